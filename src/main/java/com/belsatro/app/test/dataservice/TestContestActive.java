/*
 * Builds one test row that sends FetchSingleContest for TEST_CONTEST_KEY with "data_type_active"
 * as its second argument. This pairs with the STATIC row, which sends the same key with the other
 * string. Each tap clears the result strip first. Success adds a green ball; an error logs its
 * integer code and adds a red ball. Logging goes through the static Logger2 calls with TAG, and
 * the unattached row view is returned to the caller.
 */
package com.belsatro.app.test.dataservice;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.belsatro.sdk.service.log.BelsatroLogService;
import logging.Logger2;
import com.belsatro.sdk.service.web.request.contest.FetchSingleContest;

class TestContestActive extends BelsatroLogService {

    private static final String TAG = "TestContestStatic";

    static View create(Context context, ViewGroup parent){
        DataServiceTestViewHolder holder = DataServiceTestViewHolder.create(context, parent);
        holder.button.setText("Contest ACTIVE");
        holder.button.setOnClickListener( v -> {
            holder.resultsLayout.removeAllViews();
            new FetchSingleContest(DataServiceTestFragment.TEST_CONTEST_KEY, "data_type_active")
                    .setOnSuccessListener(() -> {
                        Logger2.i(TAG, "contest ACTIVE request success");
                        holder.addResultBall(Color.GREEN);
                    })
                    .setOnErrorListener(code -> {
                        Logger2.e(TAG, "[%d] contest ACTIVE request error", code);
                        holder.addResultBall(Color.RED);
                    })
                    .runRequest();
        });
        return holder.itemView;
    }
}
