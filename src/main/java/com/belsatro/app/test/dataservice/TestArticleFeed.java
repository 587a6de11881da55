/*
 * Builds one test row that runs FetchSingleFeed on TEST_FEED_KEY. Each tap empties the result
 * strip before starting a request. The outcome is shown as one ball: green from the success
 * listener, or red from the error listener after logging the integer error code. The row view is
 * returned unattached for the caller to add.
 */
package com.belsatro.app.test.dataservice;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import logging.Logger2;
import com.belsatro.sdk.service.web.request.feed.FetchSingleFeed;

class TestArticleFeed {

    private static final String TAG = "TestArticleFeed";

    static View create(Context context, ViewGroup parent){
        DataServiceTestViewHolder holder = DataServiceTestViewHolder.create(context, parent);
        holder.button.setText("Single Feed");
        holder.button.setOnClickListener( v -> {
            Logger2.d(TAG, "fetch Feed");
            holder.resultsLayout.removeAllViews();
            new FetchSingleFeed(DataServiceTestFragment.TEST_FEED_KEY)
                    .setOnSuccessListener(() -> {
                        Logger2.i(TAG, "Feed request success");
                        holder.addResultBall(Color.GREEN);
                    })
                    .setOnErrorListener(code -> {
                        Logger2.e(TAG, "[%d] Feed request error", code);
                        holder.addResultBall(Color.RED);
                    })
                    .runRequest();
        });
        return holder.itemView;
    }
}
