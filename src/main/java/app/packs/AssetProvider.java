package app.packs;

/** Gives the asset pack state (or, for a session check, whether an update is accepted). */
public interface AssetProvider {
    /**
     * Callers cast the result according to what they asked for: pack state or an acceptance flag.
     */
    Object loadAssetPacks();
}
