/*
 * Builds one test row that fetches a single article by TEST_ARTICLE_KEY through
 * FetchSingleArticle. Tapping clears the row's result strip and runs the request. The success
 * listener adds a green ball, and the error listener logs the integer code and adds a red ball.
 * The returned itemView is unattached and is placed by the caller.
 */
package com.belsatro.app.test.dataservice;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import logging.Logger2;
import com.belsatro.sdk.service.web.request.article.FetchSingleArticle;

class TestArticleData {

    private static final String TAG = "TestArticleData";

    static View create(Context context, ViewGroup parent){
        DataServiceTestViewHolder holder = DataServiceTestViewHolder.create(context, parent);
        holder.button.setText("Single Article");
        holder.button.setOnClickListener( v -> {
            Logger2.d(TAG, "fetch Article");
            holder.resultsLayout.removeAllViews();
            new FetchSingleArticle(DataServiceTestFragment.TEST_ARTICLE_KEY)
                    .setOnSuccessListener(() -> {
                        Logger2.i(TAG, "Article request success");
                        holder.addResultBall(Color.GREEN);
                    })
                    .setOnErrorListener(code -> {
                        Logger2.e(TAG, "[%d] Article request error", code);
                        holder.addResultBall(Color.RED);
                    })
                    .runRequest();
        });
        return holder.itemView;
    }
}
