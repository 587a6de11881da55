/*
 * Builds a test row whose button fetches the same single contest participant as the active test
 * but with the "data_type_static" type, marking success in green and errors in red.
 */
package com.belsatro.app.test.dataservice;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.belsatro.sdk.service.log.BelsatroLogService;
import logging.Logger2;
import com.belsatro.sdk.service.web.request.contest.FetchSingleParticipant;

class TestSingleParticipantStatic extends BelsatroLogService {

    private static final String TAG = "TestSingleParticipantStatic";

    /**
     * Each call makes its own holder, and only its itemView is returned, so the button and results
     * layout are reached solely through the holder the listener captures.
     */
    static View create(Context context, ViewGroup parent) {
        DataServiceTestViewHolder holder = DataServiceTestViewHolder.create(context, parent);

        holder.button.setText("Single Participant STATIC");
        holder.button.setOnClickListener(v -> {
            // Results are cleared on each tap so the marker reflects the latest request.
            holder.resultsLayout.removeAllViews();
            new FetchSingleParticipant(
                    "ag1zfmxvdmVudGVkYXBwcj4LEgVCcmFuZBiAgMCm2arwCQwLEgdDb250ZXN0GICAwLXVycAKDAsSC1BhcnRpY2lwYW50GICAwI2is-ELDA",
                    "data_type_static")
                    .setOnSuccessListener(() -> {
                        Logger2.i(TAG, "participant STATIC request success");
                        holder.addResultBall(Color.GREEN);
                    })
                    .setOnErrorListener((error) -> {
                        Logger2.e(TAG, "[%d] participant STATIC request error", error);
                        holder.addResultBall(Color.RED);
                    })
                    .runRequest();
        });

        return holder.itemView;
    }
}
