package configstore;

/** One fetch's outcome: status 0 when the backend sent new configs, which are then stored. */
public final class FetchResponse {
    public final int status;
    public final ConfigResult configs;

    public FetchResponse(int status, ConfigResult configs) {
        this.status = status;
        this.configs = configs;
    }
}
