/*
 * Builds a test row whose button sends a my-images fetch, passing null to the request, and shows
 * the result as one coloured marker: green on success, red on error.
 */
package com.belsatro.app.test.dataservice;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import logging.Logger2;
import com.belsatro.sdk.service.web.request.user.FetchMyImages;

class TestMyImages {

    private static final String TAG = "TestMyImages";

    static View create(Context context, ViewGroup parent) {
        DataServiceTestViewHolder holder = DataServiceTestViewHolder.create(context, parent);

        holder.button.setText("My images");
        holder.button.setOnClickListener(v -> {
            Logger2.d(TAG, "fetch My images");
            // Old markers are cleared first so only the latest tap's outcome shows, though a
            // slower reply from an earlier tap can still add one afterwards.
            holder.resultsLayout.removeAllViews();
            new FetchMyImages(null)
                    .setOnSuccessListener(() -> {
                        Logger2.i(TAG, "My images request success");
                        holder.addResultBall(Color.GREEN);
                    })
                    .setOnErrorListener((error) -> {
                        Logger2.e(TAG, "[%d] My images request error", error);
                        holder.addResultBall(Color.RED);
                    })
                    .runRequest();
        });

        return holder.itemView;
    }
}
