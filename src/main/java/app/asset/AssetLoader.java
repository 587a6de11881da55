package app.asset;

/** Loads the asset pack state. */
public interface AssetLoader {
    /**
     * Returns the asset pack state; its type is left to implementations.
     */
    Object loadAssetPacks();
}
