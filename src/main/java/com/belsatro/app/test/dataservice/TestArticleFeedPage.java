package com.belsatro.app.test.dataservice;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.belsatro.sdk.service.log.QLog;
import com.belsatro.sdk.service.web.request.feed.FetchSingleFeedPage;

/**
 * Row that fetches a single feed page and reports the result.
 */
class TestArticleFeedPage {

    private static final String TAG = "TestArticleFeedPage";

    static View create(Context context, ViewGroup parent){
        DataServiceTestViewHolder holder = DataServiceTestViewHolder.create(context, parent);
        holder.button.setText("Single Feed-page");
        holder.button.setOnClickListener( v -> {
            QLog.d(TAG, "fetch Feed-page");
            holder.resultsLayout.removeAllViews();
            // The second argument is passed as null for this request.
            new FetchSingleFeedPage(DataServiceTestFragment.TEST_FEED_PAGE_KEY, null)
                    .setOnSuccessListener(() -> {
                        QLog.i(TAG, "Feed-page request success");
                        holder.addResultBall(Color.GREEN);
                    })
                    .setOnErrorListener(code -> {
                        QLog.e(TAG, "[%d] Feed-page request error", code);
                        holder.addResultBall(Color.RED);
                    })
                    .runRequest();
        });
        return holder.itemView;
    }
}
