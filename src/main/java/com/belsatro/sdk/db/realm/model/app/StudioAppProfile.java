/*
 * Holds the app's user-profile configuration, decoded from JSON by readAppProfile through
 * BelsatroRealm's Gson parser. It has a provider key and a Firebase project key, nine boolean
 * switches for profile features, an auth methods object, and three phase objects for register,
 * login and profile. The booleans are primitives, so a switch whose key is absent reads as false
 * rather than null, while the String and object fields stay null. Public is, get and set methods
 * forward to realmGet$ and realmSet$ counterparts. The boolean setters drop the is prefix but
 * still write the is-named field.
 */
package com.belsatro.sdk.db.realm.model.app;

import com.belsatro.sdk.db.realm.BelsatroRealm;
import com.google.gson.JsonObject;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.com_belsatro_sdk_db_realm_model_app_StudioAppProfileRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StudioAppProfile extends RealmObject
        implements com_belsatro_sdk_db_realm_model_app_StudioAppProfileRealmProxyInterface {

    /**
     * Stored under the JSON key provider_key. Its format and presence are not checked, so it is
     * null when the key is absent.
     */
    @SerializedName("provider_key")
    @Expose
    private String providerKey;

    /**
     * The JSON key is firebase_project_key, while the field and its accessors drop the Key suffix.
     * Renaming either side must keep the SerializedName value unchanged, or decoding silently
     * leaves this field null.
     */
    @SerializedName("firebase_project_key")
    @Expose
    private String firebaseProject;

    /**
     * register, login and profile are three independent StudioProfilePhase references, each
     * decoded from its own JSON object. One being null says nothing about the others.
     */
    @SerializedName("register")
    @Expose
    private StudioProfilePhase register;

    @SerializedName("login")
    @Expose
    private StudioProfilePhase login;

    /**
     * Defaults to false when the key is missing, as do the other eight switches. A switch reads
     * true only when the JSON supplies a true value for it.
     */
    @SerializedName("is_profile_image_enabled")
    @Expose
    private boolean isProfileImageEnabled;

    @SerializedName("is_name_enabled")
    @Expose
    private boolean isNameEnabled;

    @SerializedName("is_gender_enabled")
    @Expose
    private boolean isGenderEnabled;

    @SerializedName("is_age_enabled")
    @Expose
    private boolean isAgeEnabled;

    @SerializedName("is_city_enabled")
    @Expose
    private boolean isCityEnabled;

    @SerializedName("is_logout_enabled")
    @Expose
    private boolean isLogoutEnabled;

    @SerializedName("is_forgot_your_password_enabled")
    @Expose
    private boolean isForgotYourPasswordEnabled;

    /**
     * A separate value from the field-level switches such as isNameEnabled. Nothing in this class
     * makes those switches depend on this one.
     */
    @SerializedName("is_profile_enabled")
    @Expose
    private boolean isProfileEnabled;

    @SerializedName("is_auto_profile_image_enabled")
    @Expose
    private boolean isAutoProfileImageEnabled;

    /**
     * auth_methods decodes into a nested BelsatroAuthMethods object, and the field is null if the
     * key is absent.
     */
    @SerializedName("auth_methods")
    @Expose
    private BelsatroAuthMethods authMethods;

    @SerializedName("profile")
    @Expose
    private StudioProfilePhase profile;

    /**
     * Realm and Gson both need this no-argument constructor. On a managed proxy it injects
     * the object context first.
     */
    public StudioAppProfile() {
        // Managed Realm proxies need their object context injected
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public static StudioAppProfile readAppProfile(Realm realm, JsonObject json) {
        // Gson builds a fresh unmanaged object, skips unknown keys and ignores realm. For example,
        // {"is_age_enabled": true} yields isAgeEnabled() true, every other switch false and every
        // String or object field null.
        StudioAppProfile object = BelsatroRealm.getGsonParser().fromJson(json, StudioAppProfile.class);
        return object;
    }

    public BelsatroAuthMethods getAuthMethods() {
        return realmGet$authMethods();
    }

    public String getFirebaseProject() {
        return realmGet$firebaseProject();
    }

    public StudioProfilePhase getLogin() {
        return realmGet$login();
    }

    public StudioProfilePhase getProfile() {
        return realmGet$profile();
    }

    public String getProviderKey() {
        return realmGet$providerKey();
    }

    public StudioProfilePhase getRegister() {
        return realmGet$register();
    }

    /**
     * Boolean getters keep the is prefix of their field and read through realmGet$, so a managed
     * proxy answers from its stored row.
     */
    public boolean isAgeEnabled() {
        return realmGet$isAgeEnabled();
    }

    public boolean isAutoProfileImageEnabled() {
        return realmGet$isAutoProfileImageEnabled();
    }

    public boolean isCityEnabled() {
        return realmGet$isCityEnabled();
    }

    public boolean isForgotYourPasswordEnabled() {
        return realmGet$isForgotYourPasswordEnabled();
    }

    public boolean isGenderEnabled() {
        return realmGet$isGenderEnabled();
    }

    public boolean isLogoutEnabled() {
        return realmGet$isLogoutEnabled();
    }

    public boolean isNameEnabled() {
        return realmGet$isNameEnabled();
    }

    public boolean isProfileEnabled() {
        return realmGet$isProfileEnabled();
    }

    public boolean isProfileImageEnabled() {
        return realmGet$isProfileImageEnabled();
    }

    /**
     * Setter names drop the is prefix, so setAgeEnabled writes realmSet$isAgeEnabled. The other
     * eight boolean setters map the same way.
     */
    public void setAgeEnabled(boolean ageEnabled) {
        realmSet$isAgeEnabled(ageEnabled);
    }

    public void setAuthMethods(BelsatroAuthMethods authMethods) {
        realmSet$authMethods(authMethods);
    }

    public void setAutoProfileImageEnabled(boolean autoProfileImageEnabled) {
        realmSet$isAutoProfileImageEnabled(autoProfileImageEnabled);
    }

    public void setCityEnabled(boolean cityEnabled) {
        realmSet$isCityEnabled(cityEnabled);
    }

    public void setFirebaseProject(String firebaseProject) {
        realmSet$firebaseProject(firebaseProject);
    }

    public void setForgotYourPasswordEnabled(boolean forgotYourPasswordEnabled) {
        realmSet$isForgotYourPasswordEnabled(forgotYourPasswordEnabled);
    }

    public void setGenderEnabled(boolean genderEnabled) {
        realmSet$isGenderEnabled(genderEnabled);
    }

    public void setLogin(StudioProfilePhase login) {
        realmSet$login(login);
    }

    public void setLogoutEnabled(boolean logoutEnabled) {
        realmSet$isLogoutEnabled(logoutEnabled);
    }

    public void setNameEnabled(boolean nameEnabled) {
        realmSet$isNameEnabled(nameEnabled);
    }

    public void setProfile(StudioProfilePhase profile) {
        realmSet$profile(profile);
    }

    public void setProfileEnabled(boolean profileEnabled) {
        realmSet$isProfileEnabled(profileEnabled);
    }

    public void setProfileImageEnabled(boolean profileImageEnabled) {
        realmSet$isProfileImageEnabled(profileImageEnabled);
    }

    public void setProviderKey(String providerKey) {
        realmSet$providerKey(providerKey);
    }

    public void setRegister(StudioProfilePhase register) {
        realmSet$register(register);
    }

    @Override
    public BelsatroAuthMethods realmGet$authMethods() {
        return authMethods;
    }

    @Override
    public String realmGet$firebaseProject() {
        return firebaseProject;
    }

    /**
     * A plain field read on this class. A managed proxy subclass overrides it to read from the
     * Realm.
     */
    @Override
    public boolean realmGet$isAgeEnabled() {
        return isAgeEnabled;
    }

    @Override
    public boolean realmGet$isAutoProfileImageEnabled() {
        return isAutoProfileImageEnabled;
    }

    @Override
    public boolean realmGet$isCityEnabled() {
        return isCityEnabled;
    }

    @Override
    public boolean realmGet$isForgotYourPasswordEnabled() {
        return isForgotYourPasswordEnabled;
    }

    @Override
    public boolean realmGet$isGenderEnabled() {
        return isGenderEnabled;
    }

    @Override
    public boolean realmGet$isLogoutEnabled() {
        return isLogoutEnabled;
    }

    @Override
    public boolean realmGet$isNameEnabled() {
        return isNameEnabled;
    }

    @Override
    public boolean realmGet$isProfileEnabled() {
        return isProfileEnabled;
    }

    @Override
    public boolean realmGet$isProfileImageEnabled() {
        return isProfileImageEnabled;
    }

    @Override
    public StudioProfilePhase realmGet$login() {
        return login;
    }

    @Override
    public StudioProfilePhase realmGet$profile() {
        return profile;
    }

    @Override
    public String realmGet$providerKey() {
        return providerKey;
    }

    @Override
    public StudioProfilePhase realmGet$register() {
        return register;
    }

    @Override
    public void realmSet$authMethods(BelsatroAuthMethods authMethods) {
        this.authMethods = authMethods;
    }

    @Override
    public void realmSet$firebaseProject(String firebaseProject) {
        this.firebaseProject = firebaseProject;
    }

    /**
     * On an unmanaged instance this updates only this object. The change is saved only if the
     * profile is later copied into a Realm.
     */
    @Override
    public void realmSet$isAgeEnabled(boolean isAgeEnabled) {
        this.isAgeEnabled = isAgeEnabled;
    }

    @Override
    public void realmSet$isAutoProfileImageEnabled(boolean isAutoProfileImageEnabled) {
        this.isAutoProfileImageEnabled = isAutoProfileImageEnabled;
    }

    @Override
    public void realmSet$isCityEnabled(boolean isCityEnabled) {
        this.isCityEnabled = isCityEnabled;
    }

    @Override
    public void realmSet$isForgotYourPasswordEnabled(boolean isForgotYourPasswordEnabled) {
        this.isForgotYourPasswordEnabled = isForgotYourPasswordEnabled;
    }

    @Override
    public void realmSet$isGenderEnabled(boolean isGenderEnabled) {
        this.isGenderEnabled = isGenderEnabled;
    }

    @Override
    public void realmSet$isLogoutEnabled(boolean isLogoutEnabled) {
        this.isLogoutEnabled = isLogoutEnabled;
    }

    @Override
    public void realmSet$isNameEnabled(boolean isNameEnabled) {
        this.isNameEnabled = isNameEnabled;
    }

    @Override
    public void realmSet$isProfileEnabled(boolean isProfileEnabled) {
        this.isProfileEnabled = isProfileEnabled;
    }

    @Override
    public void realmSet$isProfileImageEnabled(boolean isProfileImageEnabled) {
        this.isProfileImageEnabled = isProfileImageEnabled;
    }

    /**
     * Stores the caller's reference as is. If the same StudioProfilePhase is passed to both
     * setLogin and setRegister, the two fields share one object.
     */
    @Override
    public void realmSet$login(StudioProfilePhase login) {
        this.login = login;
    }

    @Override
    public void realmSet$profile(StudioProfilePhase profile) {
        this.profile = profile;
    }

    @Override
    public void realmSet$providerKey(String providerKey) {
        this.providerKey = providerKey;
    }

    /**
     * Each of the fifteen fields here has exactly one realmGet$ and one realmSet$. A new field
     * therefore needs both methods to satisfy the proxy interface, plus a public getter and setter
     * that forward to them.
     */
    @Override
    public void realmSet$register(StudioProfilePhase register) {
        this.register = register;
    }
}
