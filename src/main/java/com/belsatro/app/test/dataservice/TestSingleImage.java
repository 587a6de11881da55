/*
 * Builds a test row whose button fetches the data of one image by a fixed identifier and reports
 * the outcome as a coloured marker in the row: green on success, red on error.
 */
package com.belsatro.app.test.dataservice;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import logging.Logger2;
import com.belsatro.sdk.service.web.request.image.FetchImageData;

class TestSingleImage {

    private static final String TAG = "TestSingleImage";

    static View create(Context context, ViewGroup parent) {
        DataServiceTestViewHolder holder = DataServiceTestViewHolder.create(context, parent);

        holder.button.setText("Single image");
        holder.button.setOnClickListener(v -> {
            Logger2.d(TAG, "fetch image");
            // Earlier markers are removed first, so after one reply the results area holds just
            // that reply's marker.
            holder.resultsLayout.removeAllViews();
            new FetchImageData("78a8befa-e86d-11e9-a020-f129e125ca6f")
                    .setOnSuccessListener(() -> {
                        Logger2.i(TAG, "image request success");
                        holder.addResultBall(Color.GREEN);
                    })
                    .setOnErrorListener((error) -> {
                        Logger2.e(TAG, "[%d] image request error", error);
                        holder.addResultBall(Color.RED);
                    })
                    .runRequest();
        });

        return holder.itemView;
    }
}
