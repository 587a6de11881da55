/*
 * Builds a test row whose button fetches one web-data record by a fixed key and marks the row
 * green on success or red on error.
 */
package com.belsatro.app.test.dataservice;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import logging.Logger2;
import com.belsatro.sdk.service.web.request.web.FetchWebData;

class TestWebData {

    private static final String TAG = "TestWebData";

    /**
     * Each call builds a separate holder, and the listener captures it, so the results area
     * updated is the one inside the returned itemView.
     */
    static View create(Context context, ViewGroup parent) {
        DataServiceTestViewHolder holder = DataServiceTestViewHolder.create(context, parent);

        holder.button.setText("Single WebData");
        holder.button.setOnClickListener(v -> {
            Logger2.d(TAG, "fetch WebData");
            // Clearing before each request means a finished run leaves one marker, unless replies
            // from several quick taps overlap.
            holder.resultsLayout.removeAllViews();
            new FetchWebData("ag1zfmxvdmVudGVkYXBwchQLEgdXZWJEYXRhGICAwLSF_NgJDA")
                    .setOnSuccessListener(() -> {
                        Logger2.i(TAG, "WebData request success");
                        holder.addResultBall(Color.GREEN);
                    })
                    .setOnErrorListener((error) -> {
                        Logger2.e(TAG, "[%d] WebData request error", error);
                        holder.addResultBall(Color.RED);
                    })
                    .runRequest();
        });

        return holder.itemView;
    }
}
