/*
 * Builds a test row whose button fetches contest participants for a fixed contest key, ordered
 * MOST_VOTED with the "data_type_active" type, and marks the result in the row: green on success,
 * red on error.
 */
package com.belsatro.app.test.dataservice;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import logging.Logger2;
import com.belsatro.sdk.service.web.request.contest.FetchContestParticipants;

class TestParticipantsActive {

    private static final String TAG = "TestParticipantsActive";

    /**
     * Each call creates its own holder and listener, so several rows can coexist, and the returned
     * itemView is that holder's root.
     */
    static View create(Context context, ViewGroup parent) {
        DataServiceTestViewHolder holder = DataServiceTestViewHolder.create(context, parent);

        holder.button.setText("Participants ACTIVE");
        holder.button.setOnClickListener(v -> {
            Logger2.d(TAG, "fetchActive");
            holder.resultsLayout.removeAllViews();
            // Only the fourth argument differs from the static participants test; the second and
            // fifth are passed as null.
            new FetchContestParticipants(
                    "ag1zfmxvdmVudGVkYXBwciYLEgVCcmFuZBiAgMCm2arwCQwLEgdDb250ZXN0GICAwLXVycAKDA",
                    null,
                    FetchContestParticipants.ParticipantOrder.MOST_VOTED,
                    "data_type_active",
                    null)
                    .setOnSuccessListener(() -> {
                        Logger2.i(TAG, "participants ACTIVE request success");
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
