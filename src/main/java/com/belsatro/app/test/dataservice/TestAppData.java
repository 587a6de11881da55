/*
 * Builds one test row for a FetchAppData request on TEST_APP_KEY. Each tap clears the row's
 * earlier balls and runs the request again. Success logs and adds a green ball; an error logs its
 * code and adds a red ball. The returned itemView is not yet attached, so the caller must add it
 * to the parent.
 */
package com.belsatro.app.test.dataservice;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import logging.Logger2;
import com.belsatro.sdk.service.web.request.app.FetchAppData;

class TestAppData {

    private static final String TAG = "TestAppData";

    static View create(Context context, ViewGroup parent){
        DataServiceTestViewHolder holder = DataServiceTestViewHolder.create(context, parent);
        holder.button.setText("Single AppData");
        holder.button.setOnClickListener( v -> {
            Logger2.d(TAG, "fetch AppData");
            holder.resultsLayout.removeAllViews();
            new FetchAppData(DataServiceTestFragment.TEST_APP_KEY)
                    .setOnSuccessListener(() -> {
                        Logger2.i(TAG, "AppData request success");
                        holder.addResultBall(Color.GREEN);
                    })
                    .setOnErrorListener(code -> {
                        Logger2.e(TAG, "[%d] AppData request error", code);
                        holder.addResultBall(Color.RED);
                    })
                    .runRequest();
        });
        return holder.itemView;
    }
}
