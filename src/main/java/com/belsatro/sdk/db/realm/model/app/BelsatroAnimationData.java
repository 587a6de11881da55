/*
 * Holds the playback settings of one animation in Realm: frame range, repeat count, pause,
 * auto-play and background flags, an embedded animation id, a Lottie animation string and
 * free-form custom data kept as JSON text. readData builds an instance in two passes. First the
 * Gson parser from BelsatroRealm.getExposeGsonParser maps the JSON onto the annotated fields. Then
 * a loop over the same JSON object sets the two fields marked not to be serialized or
 * deserialized. getCustom_data turns the stored text back into an org.json JSONObject, and all
 * accessors pass through realmGet$/realmSet$ so a managed proxy can redirect them.
 */
package com.belsatro.sdk.db.realm.model.app;

import com.belsatro.sdk.db.realm.BelsatroRealm;
import logging.Logger2;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.realm.RealmObject;
import io.realm.com_belsatro_sdk_db_realm_model_app_BelsatroAnimationDataRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("all")
public class BelsatroAnimationData extends RealmObject implements com_belsatro_sdk_db_realm_model_app_BelsatroAnimationDataRealmProxyInterface {

    private final static String TAG = "BelsatroAnimationData";

    /**
     * Its Expose setting says it is neither read nor written through Gson, so readData fills it by
     * hand from the "custom_data" object's JSON text, and getCustom_data parses it back.
     */
    @Expose(serialize = false, deserialize = false)
    private String custom_data;

    @Expose(serialize = false, deserialize = false)
    private String lottie_animation;

    /**
     * SerializedName maps the JSON key "is_pause" onto this field; is_background and is_auto_play
     * below follow the same pattern.
     */
    @Expose
    @SerializedName("is_pause")
    private boolean pause;

    /**
     * max_frame, min_frame and repeat_count have no SerializedName, so Gson matches them by field
     * name; a key missing from the JSON leaves the int at 0.
     */
    @Expose
    private int max_frame;

    @Expose
    private int min_frame;

    @Expose
    private String embedded_animation_id;

    @Expose
    @SerializedName("is_background")
    private boolean background;

    @Expose
    @SerializedName("is_auto_play")
    private boolean auto_play;

    @Expose
    private int repeat_count;

    public BelsatroAnimationData() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Returns null for null input; otherwise Gson fills the mapped fields, and then each entry is
     * scanned for the two hand-set keys. "lottie_animation" is read with getAsString and
     * "custom_data" must be a JSON object, whose text is kept. For example,
     * {"max_frame":60,"custom_data":{"a":1}} gives max_frame 60 and custom_data "{\"a\":1}". Any
     * other key is left to Gson alone. The result is an unmanaged object, not yet stored in Realm.
     */
    public static BelsatroAnimationData readData(JsonObject revJsonObject) {

        if (revJsonObject == null) {
            return null;
        }

        BelsatroAnimationData data = BelsatroRealm.getExposeGsonParser().fromJson(revJsonObject, BelsatroAnimationData.class);
        for (Map.Entry<String, JsonElement> entry : revJsonObject.entrySet()) {
            switch (entry.getKey()) {

                case "lottie_animation":
                    data.setLottie_animation(entry.getValue().getAsString());
                    break;

                case "custom_data":
                    data.setCustom_data(entry.getValue().getAsJsonObject().toString());
                    break;
            }
        }

        return data;
    }


    /**
     * Parses the stored text again on every call, so edits to the returned JSONObject are not
     * saved back. Returns null both when nothing is stored and when the text is not valid JSON;
     * only the second case logs a warning.
     */
    public JSONObject getCustom_data() {
        try {
            if (realmGet$custom_data() == null) {
                return null;
            }
            return new JSONObject(realmGet$custom_data());
        } catch (JSONException e) {
            Logger2.w(TAG, "Unable to make custom data JSON");
        }

        return null;
    }

    public String getEmbedded_animation_id() {
        return realmGet$embedded_animation_id();
    }

    public String getLottie_animation() {
        return realmGet$lottie_animation();
    }

    public int getMax_frame() {
        return realmGet$max_frame();
    }

    public int getMin_frame() {
        return realmGet$min_frame();
    }

    public int getRepeat_count() {
        return realmGet$repeat_count();
    }

    public boolean isAuto_play() {
        return realmGet$auto_play();
    }

    public boolean isBackground() {
        return realmGet$background();
    }

    public boolean isPause() {
        return realmGet$pause();
    }

    public void setAuto_play(boolean auto_play) {
        realmSet$auto_play(auto_play);
    }

    public void setBackground(boolean background) {
        realmSet$background(background);
    }

    public void setCustom_data(String custom_data) {
        realmSet$custom_data(custom_data);
    }

    public void setEmbedded_animation_id(String embedded_animation_id) {
        realmSet$embedded_animation_id(embedded_animation_id);
    }

    public void setLottie_animation(String lottie_animation) {
        realmSet$lottie_animation(lottie_animation);
    }

    public void setMax_frame(int max_frame) {
        realmSet$max_frame(max_frame);
    }

    public void setMin_frame(int min_frame) {
        realmSet$min_frame(min_frame);
    }

    public void setPause(boolean pause) {
        realmSet$pause(pause);
    }

    public void setRepeat_count(int repeat_count) {
        realmSet$repeat_count(repeat_count);
    }

    @Override
    public boolean realmGet$auto_play() {
        return auto_play;
    }

    @Override
    public boolean realmGet$background() {
        return background;
    }

    @Override
    public String realmGet$custom_data() {
        return custom_data;
    }

    @Override
    public String realmGet$embedded_animation_id() {
        return embedded_animation_id;
    }

    @Override
    public String realmGet$lottie_animation() {
        return lottie_animation;
    }

    @Override
    public int realmGet$max_frame() {
        return max_frame;
    }

    @Override
    public int realmGet$min_frame() {
        return min_frame;
    }

    @Override
    public boolean realmGet$pause() {
        return pause;
    }

    @Override
    public int realmGet$repeat_count() {
        return repeat_count;
    }

    @Override
    public void realmSet$auto_play(boolean auto_play) {
        this.auto_play = auto_play;
    }

    @Override
    public void realmSet$background(boolean background) {
        this.background = background;
    }

    @Override
    public void realmSet$custom_data(String custom_data) {
        this.custom_data = custom_data;
    }

    @Override
    public void realmSet$embedded_animation_id(String embedded_animation_id) {
        this.embedded_animation_id = embedded_animation_id;
    }

    @Override
    public void realmSet$lottie_animation(String lottie_animation) {
        this.lottie_animation = lottie_animation;
    }

    @Override
    public void realmSet$max_frame(int max_frame) {
        this.max_frame = max_frame;
    }

    @Override
    public void realmSet$min_frame(int min_frame) {
        this.min_frame = min_frame;
    }

    @Override
    public void realmSet$pause(boolean pause) {
        this.pause = pause;
    }

    @Override
    public void realmSet$repeat_count(int repeat_count) {
        this.repeat_count = repeat_count;
    }
}
