/*
 * Sends a user's survey answers to the API as an authorized JSON POST. The constructor only keeps
 * the survey id and the answer map, and addHeaders does all the work. It turns each answer into an
 * object holding field_id plus one value key chosen by the answer type, and gathers these objects
 * under "answer". It then builds the URL from a string resource with the user key as "u", and sets
 * the JSON as the POST body.
 */
package app.survey;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.RequestBody;
import okhttp3.MultipartBody;

import com.belsatro.sdk.db.realm.model.survey.SurveyAnswerData;
import com.belsatro.sdk.service.web.request.BelsatroWebRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import belsatro.sdk.core.BelsatroSdk;
import belsatro.sdk.core.UserSession;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.stream.JsonReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.net.FileParser;
import app.net.OkWebRequest;
import app.net.TextParser;

public final class SubmitSurveyRequest extends BelsatroWebRequest {

    public final String surveyId;
    public final Map<String, SurveyAnswerData> answers;

    /**
     * The caller's map is stored as given, not copied, so changes made to it before addHeaders
     * runs reach the request body.
     */
    public SubmitSurveyRequest(String surveyId, HashMap<String, SurveyAnswerData> answers) {
        super(new TextParser(), new FileParser(2));
        this.surveyId = surveyId;
        this.answers = answers;
        sendAuthorization = true;
    }

    @Override
    public final void onSuccessResult(int status, Object result) {
        JsonReader body = (JsonReader) result;
    }

    @Override
    public final void onErrorResult(int status, Object result) {
        Response body = (Response) result;
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void addHeaders(Request.Builder builder) {

        HashMap<String, String> map = new HashMap<>();

        // Multipart form setup; its result is not used further.
        new MultipartBody.Builder().setType(MultipartBody.FORM);

        JSONObject json = new JSONObject();

        try {

            JSONArray array = new JSONArray();
            // Keys are only used to look entries up, since field_id comes from each value. HashMap
            // iteration has no fixed order, so the entries may appear in any order.
            for (String key : answers.keySet()) {

                SurveyAnswerData value = answers.get(key);
                JSONObject answer = new JSONObject();

                answer.put("field_id", value.getFieldID());

                // A type that matches no case still adds an entry holding just field_id.
                switch (value.getType()) {

                    case "toggle":
                    case "checkbox": {
                        answer.putOpt("value_boolean", value.isValueBoolean());
                        break;
                    }

                    case "dropdown_list": {
                        // Only the first selected value is sent; an empty value list sends the
                        // entry without value_string.
                        answer.putOpt("value_string", value.getValues().isEmpty()
                                ? null : new ArrayList<>(value.getValues()).get(0));
                        break;
                    }

                    case "text":
                    case "email":
                    case "name": {
                        // putOpt drops the key when the value is null, so a missing text answer
                        // sends only field_id.
                        answer.putOpt("value_string", value.getValueString());
                        break;
                    }

                    case "date":
                    case "birthday":
                    case "number":
                    case "slider": {
                        answer.putOpt("value_number", value.getValueNumber());
                        break;
                    }

                    case "image": {

                        // Creating list for images
                        JSONArray images = new JSONArray();
                        for (String image : value.getValues()) images.put(image);
                        answer.putOpt("images", images);
                        break;
                    }

                    case "multiple_choice": {

                        RealmList<String> values = value.getValues();
                        JSONArray ids = new JSONArray();

                        for (int i = 0; i < values.size(); i++) {
                            ids.put(values.get(i));
                        }

                        answer.putOpt("value_ids", ids);
                        break;
                    }
                }

                array.put(answer);
                // Each pass re-puts the same array, so "answer" ends up holding every entry; with
                // an empty map the key is never set and the body is {}.
                json.put("answer", array);
            }

            // The indented form is for the log only; the body below uses the compact toString.
            logDebug("Survey Answer JSON: %s", json.toString(2));
        } catch (JSONException e) {
            // On a JSON error the request still goes out, carrying whatever json held when the
            // exception was thrown.
            logError(e, "Error making Survey Answer JSON");
        }

        map.put("u", UserSession.getUserKey());
        // 2131951644: string resource holding the survey answer path
        String url = BelsatroUtil.api().makeApiUrl(BelsatroSdk.getStringRes(2131951644, surveyId), map);
        builder.url(url);

        // POST request to server, with answers that user made.
        builder.method("POST", RequestBody.create(json.toString(), OkWebRequest.JSON_MEDIA_TYPE));
    }
}
