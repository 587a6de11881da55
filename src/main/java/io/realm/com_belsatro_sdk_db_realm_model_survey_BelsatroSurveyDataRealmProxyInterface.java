package io.realm;

import com.belsatro.sdk.db.realm.model.BelsatroVideoData;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;

import java.util.Date;

/**
 * The stored fields of {@link com.belsatro.sdk.db.realm.model.survey.BelsatroSurveyData}: one get/set pair per field.
 */
public interface com_belsatro_sdk_db_realm_model_survey_BelsatroSurveyDataRealmProxyInterface {
    /**
     * allowAnonymous is a primitive boolean, so it can never be null.
     */
    public boolean realmGet$allowAnonymous();
    public void realmSet$allowAnonymous(boolean value);
    /**
     * start, end and updated are java.util.Date values: points in time without a time zone.
     */
    public Date realmGet$end();
    public void realmSet$end(Date value);
    /**
     * fields is a raw RealmList, so its element type is not fixed here and readers cast what they
     * get.
     */
    public RealmList realmGet$fields();
    public void realmSet$fields(RealmList value);
    public BelsatroImageData realmGet$image();
    public void realmSet$image(BelsatroImageData value);
    public String realmGet$key();
    public void realmSet$key(String value);
    public Date realmGet$start();
    public void realmSet$start(Date value);
    public BelsatroStyle realmGet$style();
    public void realmSet$style(BelsatroStyle value);
    public String realmGet$text();
    public void realmSet$text(String value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public Date realmGet$updated();
    public void realmSet$updated(Date value);
    public BelsatroVideoData realmGet$video();
    public void realmSet$video(BelsatroVideoData value);
}
