/*
 * Builds a test row whose button fetches one shop by a fixed key and shows the result as a
 * coloured marker in the row: green on success, red on error.
 */
package com.belsatro.app.test.dataservice;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import logging.Logger2;
import com.belsatro.sdk.service.web.request.shop.FetchBelsatroShop;

class TestSingleShop {

    private static final String TAG = "TestSingleShop";

    static View create(Context context, ViewGroup parent) {
        DataServiceTestViewHolder holder = DataServiceTestViewHolder.create(context, parent);

        holder.button.setText("Single shop");
        holder.button.setOnClickListener(v -> {
            Logger2.d(TAG, "fetch image");
            // Each tap clears older markers first, so repeated taps against the same fixed key
            // show only the latest outcome unless an earlier reply lands later.
            holder.resultsLayout.removeAllViews();
            new FetchBelsatroShop("ag1zfmxvdmVudGVkYXBwchELEgRTaG9wGICAwN695dEKDA")
                    .setOnSuccessListener(() -> {
                        Logger2.i(TAG, "shop request success");
                        holder.addResultBall(Color.GREEN);
                    })
                    .setOnErrorListener((error) -> {
                        Logger2.e(TAG, "[%d] shop request error", error);
                        holder.addResultBall(Color.RED);
                    })
                    .runRequest();
        });

        return holder.itemView;
    }
}
