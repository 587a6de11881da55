/*
 * Builds one test row for FetchSingleFeedPage on TEST_FEED_PAGE_KEY, passing null as the second
 * constructor argument. Each tap clears the result strip and runs the request. Success adds a
 * green ball; an error logs its integer code and adds a red ball. The unattached itemView is
 * returned for the caller to place.
 */
package com.belsatro.app.test.dataservice;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import logging.Logger2;
import com.belsatro.sdk.service.web.request.feed.FetchSingleFeedPage;

class TestArticleFeedPage {

    private static final String TAG = "TestArticleFeedPage";

    static View create(Context context, ViewGroup parent){
        DataServiceTestViewHolder holder = DataServiceTestViewHolder.create(context, parent);
        holder.button.setText("Single Feed-page");
        holder.button.setOnClickListener( v -> {
            Logger2.d(TAG, "fetch Feed-page");
            holder.resultsLayout.removeAllViews();
            new FetchSingleFeedPage(DataServiceTestFragment.TEST_FEED_PAGE_KEY, null)
                    .setOnSuccessListener(() -> {
                        Logger2.i(TAG, "Feed-page request success");
                        holder.addResultBall(Color.GREEN);
                    })
                    .setOnErrorListener(code -> {
                        Logger2.e(TAG, "[%d] Feed-page request error", code);
                        holder.addResultBall(Color.RED);
                    })
                    .runRequest();
        });
        return holder.itemView;
    }
}
