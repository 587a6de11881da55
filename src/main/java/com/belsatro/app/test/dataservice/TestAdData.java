/*
 * Builds one test row whose button, on each tap, clears earlier result balls and sends a
 * FetchAdData request for TEST_AD_KEY. The success listener logs and adds a green ball. The error
 * listener logs the numeric error code and adds a red ball, so each tap starts from an empty
 * strip.
 */
package com.belsatro.app.test.dataservice;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import logging.Logger2;
import com.belsatro.sdk.service.web.request.ad.FetchAdData;

class TestAdData {

    private static final String TAG = "TestAdData";

    static View create(Context context, ViewGroup parent){
        DataServiceTestViewHolder holder = DataServiceTestViewHolder.create(context, parent);
        holder.button.setText("Single Ad-Data");
        holder.button.setOnClickListener( v -> {
            Logger2.d(TAG, "fetch AdData");
            holder.resultsLayout.removeAllViews();
            new FetchAdData(DataServiceTestFragment.TEST_AD_KEY)
                    .setOnSuccessListener(() -> {
                        Logger2.i(TAG, "AdData request success");
                        holder.addResultBall(Color.GREEN);
                    })
                    .setOnErrorListener(code -> {
                        Logger2.e(TAG, "[%d] AdData request error", code);
                        holder.addResultBall(Color.RED);
                    })
                    .runRequest();
        });
        // Returns the unattached row root; DataServiceTestFragment adds it to its list.
        return holder.itemView;
    }
}
