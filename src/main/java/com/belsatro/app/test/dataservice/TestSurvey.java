/*
 * Builds a test row whose button fetches one survey by a fixed key and reports the outcome with a
 * single marker: green for success, red for error.
 */
package com.belsatro.app.test.dataservice;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import logging.Logger2;
import com.belsatro.sdk.service.web.request.survey.FetchSurvey;

class TestSurvey {

    private static final String TAG = "TestSurvey";

    static View create(Context context, ViewGroup parent) {
        DataServiceTestViewHolder holder = DataServiceTestViewHolder.create(context, parent);

        holder.button.setText("Single survey");
        holder.button.setOnClickListener(v -> {
            Logger2.d(TAG, "fetch survey");
            // Markers from earlier taps are removed before the request starts; an earlier reply
            // arriving after this point can still add its own.
            holder.resultsLayout.removeAllViews();
            new FetchSurvey("ag1zfmxvdmVudGVkYXBwciULEgVCcmFuZBiAgICQr4CaCgwLEgZTdXJ2ZXkYgIDAiozjgwsM")
                    .setOnSuccessListener(() -> {
                        Logger2.i(TAG, "survey request success");
                        holder.addResultBall(Color.GREEN);
                    })
                    .setOnErrorListener((error) -> {
                        // The error value is written into the log through its %d placeholder
                        // before the red marker is added.
                        Logger2.e(TAG, "[%d] survey request error", error);
                        holder.addResultBall(Color.RED);
                    })
                    .runRequest();
        });

        return holder.itemView;
    }
}
