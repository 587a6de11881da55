package configstore;

import java.util.Date;

import org.json.JSONObject;

/** A fetched or active config: its values and the experiment arms, as JSON, and its fetch time. */
public final class ConfigResult {
    public final JSONObject valuesJson;
    public final Date fetchTime;
    /**
     * Starts empty, so a config without experiments still has arms JSON to read.
     */
    public JSONObject armsJson = new JSONObject();

    public ConfigResult(JSONObject valuesJson, Date fetchTime) {
        this.valuesJson = valuesJson;
        this.fetchTime = fetchTime;
    }
}
