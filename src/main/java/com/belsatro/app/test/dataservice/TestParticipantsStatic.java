/*
 * Builds a test row whose button fetches contest participants for the same fixed contest key as
 * the active test, ordered MOST_VOTED with the "data_type_static" type, and shows a green marker
 * on success or a red one on error.
 */
package com.belsatro.app.test.dataservice;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.belsatro.sdk.service.log.BelsatroLogService;
import logging.Logger2;
import com.belsatro.sdk.service.web.request.contest.FetchContestParticipants;

class TestParticipantsStatic extends BelsatroLogService {

    private static final String TAG = "TestParticipantStatic";

    static View create(Context context, ViewGroup parent) {
        DataServiceTestViewHolder holder = DataServiceTestViewHolder.create(context, parent);

        holder.button.setText("Participants STATIC");
        holder.button.setOnClickListener(v -> {
            // Clearing on every tap keeps only the newest outcome, but a reply from an earlier
            // request that is still pending can add a marker after it.
            holder.resultsLayout.removeAllViews();
            new FetchContestParticipants("ag1zfmxvdmVudGVkYXBwciYLEgVCcmFuZBiAgMCm2arwCQwLEgdDb250ZXN0GICAwLXVycAKDA",
                    null,
                    FetchContestParticipants.ParticipantOrder.MOST_VOTED,
                    "data_type_static",
                    null)
                    .setOnSuccessListener(() -> {
                        Logger2.i(TAG, "participants STATIC request success");
                        holder.addResultBall(Color.GREEN);
                    })
                    .setOnErrorListener((error) -> {
                        // The error value is written into the log through its %d placeholder
                        // before the red marker is added.
                        Logger2.e(TAG, "[%d] participant STATIC request error", error);
                        holder.addResultBall(Color.RED);
                    })
                    .runRequest();
        });

        return holder.itemView;
    }
}
