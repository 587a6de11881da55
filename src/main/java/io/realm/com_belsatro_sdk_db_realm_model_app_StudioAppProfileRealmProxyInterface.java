package io.realm;

import com.belsatro.sdk.db.realm.model.app.BelsatroAuthMethods;
import com.belsatro.sdk.db.realm.model.app.StudioProfilePhase;

/**
 * The stored fields of {@link com.belsatro.sdk.db.realm.model.app.StudioAppProfile}: one get/set pair per field.
 */
public interface com_belsatro_sdk_db_realm_model_app_StudioAppProfileRealmProxyInterface {
    /**
     * authMethods is a single link to BelsatroAuthMethods and may be null.
     */
    public BelsatroAuthMethods realmGet$authMethods();
    public void realmSet$authMethods(BelsatroAuthMethods value);
    public String realmGet$firebaseProject();
    public void realmSet$firebaseProject(String value);
    /**
     * The is-prefixed toggles are primitive booleans, so each reads false when unset and is never
     * null.
     */
    public boolean realmGet$isAgeEnabled();
    public void realmSet$isAgeEnabled(boolean value);
    public boolean realmGet$isAutoProfileImageEnabled();
    public void realmSet$isAutoProfileImageEnabled(boolean value);
    public boolean realmGet$isCityEnabled();
    public void realmSet$isCityEnabled(boolean value);
    public boolean realmGet$isForgotYourPasswordEnabled();
    public void realmSet$isForgotYourPasswordEnabled(boolean value);
    public boolean realmGet$isGenderEnabled();
    public void realmSet$isGenderEnabled(boolean value);
    public boolean realmGet$isLogoutEnabled();
    public void realmSet$isLogoutEnabled(boolean value);
    public boolean realmGet$isNameEnabled();
    public void realmSet$isNameEnabled(boolean value);
    public boolean realmGet$isProfileEnabled();
    public void realmSet$isProfileEnabled(boolean value);
    public boolean realmGet$isProfileImageEnabled();
    public void realmSet$isProfileImageEnabled(boolean value);
    /**
     * login, profile and register each link to a separate StudioProfilePhase, any of which may be
     * null.
     */
    public StudioProfilePhase realmGet$login();
    public void realmSet$login(StudioProfilePhase value);
    public StudioProfilePhase realmGet$profile();
    public void realmSet$profile(StudioProfilePhase value);
    public String realmGet$providerKey();
    public void realmSet$providerKey(String value);
    public StudioProfilePhase realmGet$register();
    public void realmSet$register(StudioProfilePhase value);
}
