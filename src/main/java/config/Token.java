package config;

import org.json.JSONObject;

/** Fetched config: the experiment arms and the values, as JSON. */
public class Token {
    public JSONObject armsJson = new JSONObject();
    public JSONObject valuesJson = new JSONObject();
}
