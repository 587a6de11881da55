/*
 * Builds a test row whose button fetches one contest participant by a fixed key with the
 * "data_type_active" type and shows a green marker on success or a red one on error.
 */
package com.belsatro.app.test.dataservice;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import logging.Logger2;
import com.belsatro.sdk.service.web.request.contest.FetchSingleParticipant;

class TestSingleParticipantActive {

    private static final String TAG = "TestSingleParticipantActive";

    static View create(Context context, ViewGroup parent) {
        DataServiceTestViewHolder holder = DataServiceTestViewHolder.create(context, parent);

        holder.button.setText("Single Participant ACTIVE");
        holder.button.setOnClickListener(v -> {
            Logger2.d(TAG, "fetchActive");
            // Clearing first keeps one marker per answered tap.
            holder.resultsLayout.removeAllViews();
            // The key and type are fixed, so every tap repeats the same request; the static
            // single-participant test sends the same key with "data_type_static".
            new FetchSingleParticipant(
                    "ag1zfmxvdmVudGVkYXBwcj4LEgVCcmFuZBiAgMCm2arwCQwLEgdDb250ZXN0GICAwLXVycAKDAsSC1BhcnRpY2lwYW50GICAwI2is-ELDA",
                    "data_type_active")
                    .setOnSuccessListener(() -> {
                        Logger2.i(TAG, "participant ACTIVE request success");
                        holder.addResultBall(Color.GREEN);
                    })
                    .setOnErrorListener((error) -> {
                        Logger2.e(TAG, "[%d] participant ACTIVE request error", error);
                        holder.addResultBall(Color.RED);
                    })
                    .runRequest();
        });

        return holder.itemView;
    }
}
