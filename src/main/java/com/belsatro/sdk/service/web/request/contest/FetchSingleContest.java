/*
 * Fetches one contest by key in one of several data variants and stores it in Realm. The variant
 * string picks the URL path and is also passed to the parser. Static (the default) or null data
 * comes from the data service with the backend as fallback, while other variants disable the
 * data-service handler. Duplicate requests are skipped, and errors are ignored.
 */
package com.belsatro.sdk.service.web.request.contest;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.belsatro.sdk.service.web.ok.OkJsonReaderHandler;
import com.belsatro.sdk.service.web.ok.OkSimpleResponseHandler;
import com.belsatro.sdk.service.web.request.BaseBelsatroRequest;
import com.belsatro.sdk.service.web.request.dynamic.DataServiceHandler;
import com.belsatro.sdk.service.web.request.dynamic.DynamicRequest;
import com.belsatro.sdk.service.web.request.dynamic.SimpleBelsatroRequestHandler;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import java.util.Calendar;
import java.util.Date;

import okhttp3.Response;

import com.google.gson.stream.JsonReader;

public class FetchSingleContest extends DynamicRequest<JsonReader, Response> {

    private String dataType;

    public FetchSingleContest(String contestKey) {
        this(contestKey, "data_type_static");
    }

    public FetchSingleContest(String contestKey, String dataType) {
        this(contestKey, dataType, null);
    }

    public FetchSingleContest(String contestKey, String dataType, Date fileServiceTimestamp) {
        super(String.format("FetchSingleContest[%s]type[%s]", contestKey, dataType), new OkJsonReaderHandler(), new OkSimpleResponseHandler());

        this.dataType = dataType;

        // Without a timestamp, the data-service request is tagged with the start of the previous
        // minute: at 10:42:37.512 it becomes 10:41:00.000.
        if (fileServiceTimestamp == null) {
            Calendar c = Calendar.getInstance();
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            c.add(Calendar.MINUTE, -1);
            fileServiceTimestamp = c.getTime();
        }

        setShouldSkipIfAlreadyOngoing(true);

        // Both builders call getUrlPath when the request is built, so both hosts use the same
        // static, active or my-votes path.
        setRequestHandler(
                DataServiceHandler.request(
                        builder -> builder.url(BelsatroUtil.api().makeDataServiceUrl(BelsatroSettings.getString(R.string.api_basic_get_single_contest, contestKey, getUrlPath()))).get()
                ).setTimestamp(fileServiceTimestamp)
                .setEnabled(dataType == null || "data_type_static".equals(dataType))
                .setFallbackRequestHandler(
                        SimpleBelsatroRequestHandler.request(
                                builder -> builder.url(BelsatroUtil.api().makeApiUrl(BelsatroSettings.getString(R.string.api_basic_get_single_contest, contestKey, getUrlPath()))).get()
                        )
                )
        );

        setSuccessHandler((responseCode, json) -> {
            if (json != null) {
                BelsatroRealmHelper.transaction(realm -> {
                    // The parser also receives dataType. A null reader or a null result writes
                    // nothing.
                    BelsatroContestData contest = BelsatroContestData.readSingleContest(realm, json, dataType);
                    if (contest != null) {
                        realm.copyToRealmOrUpdate(contest);
                    }
                }).runTransactionSync();
            }
        });

        // Nothing to do on error at the moment
        setErrorHandler((responseCode, error) -> {
        });

    }

    @Override
    protected String getCustomIdentifier() {
        return dataType;
    }


    /**
     * Maps data_type_active to DATA_ACTIVE and data_type_my_votes to MY_VOTES. Static, null and
     * any unrecognised value fall back to DATA_STATIC.
     */
    private String getUrlPath() {
        String path = BaseBelsatroRequest.DATA_STATIC;
        if (!"data_type_static".equals(dataType)) {
            if ("data_type_active".equals(dataType)) {
                path = BaseBelsatroRequest.DATA_ACTIVE;
            } else if ("data_type_my_votes".equals(dataType)) {
                path = BaseBelsatroRequest.MY_VOTES;
            }
        }
        return path;
    }
}
