package configstore;

import java.util.Date;
import java.util.Map;

/** A fetched or active config: its values and fetch time. */
public final class ConfigResult {
    public final Map<String, String> values;
    public final Date fetchTime;

    public ConfigResult(Map<String, String> values, Date fetchTime) {
        this.values = values;
        this.fetchTime = fetchTime;
    }
}
