/*
 * Uploads the locally stored answers of one survey as a multipart form with a single "answers"
 * part. setupRequest reads the survey from Realm, converts each answered field into a JSON object
 * whose key depends on its input type, and posts the JSON array as text to the survey's answer
 * endpoint. Answers must already be saved in Realm before the request is built, since nothing but
 * the survey key is passed in. The reply is not processed.
 */
package com.belsatro.sdk.service.web.request.survey;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.BelsatroRealmString;
import com.belsatro.sdk.db.realm.model.survey.BelsatroSurveyData;
import com.belsatro.sdk.db.realm.model.survey.SurveyFieldAnswer;
import com.belsatro.sdk.db.realm.model.survey.SurveyFieldData;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.belsatro.sdk.service.web.ok.OkJsonReaderHandler;
import com.belsatro.sdk.service.web.ok.SimpleResponseHandler;
import com.belsatro.sdk.service.web.request.BaseBelsatroRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.stream.JsonReader;

public class PostSurveyAnswers extends BaseBelsatroRequest<JsonReader, Response> {
    private final String surveyKey;

    public PostSurveyAnswers(String surveyKey) {
        // This constructor passes no name string and does not call setShouldSkipIfAlreadyOngoing,
        // unlike the other requests here.
        super(new OkJsonReaderHandler(), new SimpleResponseHandler());
        this.surveyKey = surveyKey;
    }

    @Override
    protected void setupRequest(Request.Builder builder) {
        // The builder is configured inside the transaction block, so the Realm-managed survey and
        // answer objects are read while the Realm instance is open.
        BelsatroRealmHelper.transaction(realm -> {
            MultipartBody.Builder multipart = new MultipartBody.Builder();
            multipart.setType(MultipartBody.FORM);

            BelsatroSurveyData surveyData = BelsatroSurveyData.getSurvey(realm, surveyKey);
            try {
                JSONArray jsonArray = new JSONArray();
                // Fields are visited in the order the survey stores them, and that order carries
                // into the array.
                for (SurveyFieldData fieldData : surveyData.getSurvey_fields()) {
                    SurveyFieldAnswer fieldAnswer = fieldData.getAnswer();
                    JSONObject field = new JSONObject();
                    field.put("field_id",fieldData.getField_id());
                    // A field without an answer is left out of the array entirely, not sent with
                    // only its id.
                    if(fieldAnswer != null) {
                        int answerType = -1;
                        // The input type is first mapped to a numeric code, then the code picks
                        // the JSON key. An unlisted type leaves -1, so the field goes out with
                        // only field_id. For example, "date" maps to 2 and is sent as
                        // value_string.
                        switch (fieldData.getInput_type()) {
                            case "checkbox":
                                answerType = 1;
                                break;
                            case "toggle":
                                answerType = 0;
                                break;
                            case "text":
                            case "date":
                                answerType = 2;
                                break;
                            case "number":
                                answerType = 3;
                                break;
                            case "images":
                                answerType = 4;
                                break;
                            case "slider":
                                answerType = 6;
                                break;
                            case "select_multiple":
                                answerType = 7;
                                break;
                        }

                        // Every branch uses putOpt, which adds nothing when the value is null, so
                        // a missing text or number leaves just field_id.
                        switch (answerType) {
                            case 1:
                            case 0:
                                field.putOpt("value_boolean", fieldAnswer.isValueBoolean());
                                break;
                            case 2:
                                field.putOpt("value_string",fieldAnswer.getValueString());
                                break;
                            case 3:
                                field.putOpt("value_number",fieldAnswer.getValueNumber());
                                break;
                            case 4:
                                // Images and multiple selections both send the stored string
                                // values in order, under image_ids and value_ids respectively.
                                JSONArray imageIds = new JSONArray();
                                for(BelsatroRealmString value : fieldAnswer.getValues()){
                                    imageIds.put(value.getValue());
                                }
                                field.putOpt("image_ids",imageIds);
                                break;
                            case 7:
                            case 5:
                                JSONArray valueIds = new JSONArray();
                                for(BelsatroRealmString value : fieldAnswer.getValues()){
                                    valueIds.put(value.getValue());
                                }
                                field.putOpt("value_ids",valueIds);
                                break;
                            // Sliders share the value_number key with number fields.
                            case 6://slider
                                field.putOpt("value_number",fieldAnswer.getValueNumber());
                                break;
                            default:
                        }
                        jsonArray.put(field);
                    }
                }
                d("Survey Answer JSON: %s",jsonArray.toString(2));
                // The array is sent as one text form part, not as a JSON request body. If a
                // JSONException occurs, no answers part is added.
                multipart.addFormDataPart("answers", jsonArray.toString());
            } catch (JSONException e) {
                w(e, "Error making Survey Answer JSON");
            }
            String url = BelsatroUtil.api().makeApiUrl(BelsatroSettings.getString(R.string.api_answer_survey,surveyKey));
            builder.url(url).post(multipart.build());
        }).runTransactionSync();
    }

    @Override
    public void handleSuccessResult(int responseCode, JsonReader result) {

    }

    @Override
    public void handleErrorResult(int responseCode, Response result) {

    }
}
