package io.realm;

/**
 * The stored fields of {@link com.belsatro.sdk.db.realm.model.app.BelsatroAnimationData}: one get/set pair per field.
 */
public interface com_belsatro_sdk_db_realm_model_app_BelsatroAnimationDataRealmProxyInterface {
    /**
     * The boolean flags here cannot be null; an unset flag reads as false.
     */
    public boolean realmGet$auto_play();
    public void realmSet$auto_play(boolean value);
    public boolean realmGet$background();
    public void realmSet$background(boolean value);
    public String realmGet$custom_data();
    public void realmSet$custom_data(String value);
    public String realmGet$embedded_animation_id();
    public void realmSet$embedded_animation_id(String value);
    public String realmGet$lottie_animation();
    public void realmSet$lottie_animation(String value);
    /**
     * min_frame and max_frame are primitive ints, so an unset bound reads zero rather than null.
     */
    public int realmGet$max_frame();
    public void realmSet$max_frame(int value);
    public int realmGet$min_frame();
    public void realmSet$min_frame(int value);
    public boolean realmGet$pause();
    public void realmSet$pause(boolean value);
    public int realmGet$repeat_count();
    public void realmSet$repeat_count(int value);
}
