/*
 * Builds one test row that sends FetchSingleContest for TEST_CONTEST_KEY with "data_type_static"
 * as its second argument. The ACTIVE row uses the same key with the other string, so the two rows
 * differ only in that value and their labels. Each tap clears the result strip. Success adds a
 * green ball; an error logs its integer code and adds a red ball. The unattached itemView is
 * returned for the caller to add.
 */
package com.belsatro.app.test.dataservice;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.belsatro.sdk.service.log.BelsatroLogService;
import logging.Logger2;
import com.belsatro.sdk.service.web.request.contest.FetchSingleContest;

class TestContestStatic extends BelsatroLogService {

    private static final String TAG = "TestContestStatic";

    static View create(Context context, ViewGroup parent){
        DataServiceTestViewHolder holder = DataServiceTestViewHolder.create(context, parent);
        holder.button.setText("Contest STATIC");
        holder.button.setOnClickListener( v -> {
            holder.resultsLayout.removeAllViews();
            new FetchSingleContest(DataServiceTestFragment.TEST_CONTEST_KEY, "data_type_static")
                    .setOnSuccessListener(() -> {
                        Logger2.i(TAG, "contest STATIC request success");
                        holder.addResultBall(Color.GREEN);
                    })
                    .setOnErrorListener(code -> {
                        Logger2.e(TAG, "[%d] contest STATIC request error", code);
                        holder.addResultBall(Color.RED);
                    })
                    .runRequest();
        });
        return holder.itemView;
    }
}
