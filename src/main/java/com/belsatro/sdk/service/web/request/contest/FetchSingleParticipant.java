/*
 * Fetches one contest participant by key and stores it in Realm. The request goes first through a
 * data-service handler and falls back to the plain API handler. Both build the URL from the same
 * format string, using the key and a path chosen by the data type. For the active data type,
 * choosing the path also stamps the primary handler with a minute-truncated time, which that
 * handler appends as a query parameter. On success the parsed participant is written in a
 * synchronous transaction; on failure an error is logged.
 */
package com.belsatro.sdk.service.web.request.contest;

import android.text.TextUtils;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestParticipant;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.belsatro.sdk.service.web.ok.OkJsonReaderHandler;
import com.belsatro.sdk.service.web.ok.OkSimpleResponseHandler;
import com.belsatro.sdk.service.web.request.dynamic.DataServiceHandler;
import com.belsatro.sdk.service.web.request.dynamic.DynamicRequest;
import com.belsatro.sdk.service.web.request.dynamic.RequestHandler;
import com.belsatro.sdk.service.web.request.dynamic.SimpleBelsatroRequestHandler;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import io.realm.Realm;

import java.util.Calendar;
import java.util.Date;

import okhttp3.Response;

import com.google.gson.stream.JsonReader;

public class FetchSingleParticipant extends DynamicRequest<JsonReader, Response> {

    private final String participantKey;
    private final RequestHandler<JsonReader, Response> dataServiceHandler;
    private String dataType;

    public FetchSingleParticipant(String participantKey) {
        // Leaving out the data type means the static path is used and no active-update time is
        // recorded.
        this(participantKey, "data_type_static");
    }

    public FetchSingleParticipant(final String participantKey, String dataType) {
        // The ID string embeds both key and data type, e.g.
        // "FetchSingleParticipant[42][data_type_active]", so fetches that differ in either one get
        // different IDs.
        super(String.format("FetchSingleParticipant[%s][%s]", participantKey, dataType), new OkJsonReaderHandler(), new OkSimpleResponseHandler());
        this.participantKey = participantKey;
        this.dataType = dataType;
        setShouldSkipIfAlreadyOngoing(true);

        // These lambdas run only when the request is set up, and by then this field is assigned,
        // so getUrlPath can reach it.
        dataServiceHandler = DataServiceHandler.request(builder -> {
            builder.url(BelsatroUtil.api().makeDataServiceUrl(BelsatroSettings.getString(R.string.api_get_single_participant, participantKey, getUrlPath())));
            builder.get();
        }).setFallbackRequestHandler(SimpleBelsatroRequestHandler.request(builder -> {
                    builder.url(BelsatroUtil.api().makeApiUrl(BelsatroSettings.getString(R.string.api_get_single_participant, participantKey, getUrlPath())));
                    builder.get();
                })
        );

        setRequestHandler(dataServiceHandler);

        setSuccessHandler((code, result) -> {
            if (result != null) {
                BelsatroRealmHelper.transaction( (Realm realm) -> {
                    BelsatroContestParticipant parcipantData = BelsatroContestParticipant.readSingleContestParticipant(realm, result);
                    if (parcipantData == null) {
                        return;
                    }
                    // Only non-static fetches record when the participant's active data was last
                    // refreshed.
                    if (!"data_type_static".equals(dataType)) {
                      parcipantData.setInternalActiveDataUpdateTime(new Date());
                    }
                    realm.copyToRealmOrUpdate(parcipantData);
                    d("dataType is set to " + dataType);
                    d("Participant text is "+parcipantData.getText());
                    d("Participant status is "+parcipantData.getStatus());
                    d("Participant running_number is "+parcipantData.getRunning_number());

                }).runTransactionSync();
            }
        });

        setErrorHandler((code, response) -> e("Fetch of participant %s failed!",participantKey));
    }

    private String getUrlPath() {
        String path = DATA_STATIC;
        // A null or empty data type is mapped to "", so the switch does not throw on null and
        // falls through to the static default.
        switch (TextUtils.isEmpty(dataType) ? "" : dataType) {
            case "data_type_active":
                path = DATA_ACTIVE;
                // Seconds and milliseconds are zeroed, so 14:37:52.318 becomes 14:37:00.000 and
                // every fetch within the same minute carries the same timestamp.
                Calendar instance = Calendar.getInstance();
                instance.set(Calendar.SECOND, 0);
                instance.set(Calendar.MILLISECOND, 0);
                // The stamp always goes to the primary handler, even when getUrlPath runs inside
                // the fallback's URL lambda; the fallback handler adds no timestamp parameter.
                dataServiceHandler.setTimestamp(instance.getTime());
                break;
            case "data_type_static":
            default:
                break;
        }
        return path;
    }

}
