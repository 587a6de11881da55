/*
 * Forwards two callbacks to a ContestShareFragment. Participant updates from the contest presenter
 * go to setupContentData, and loaded bitmaps go to setupHeight to size the footer image; the cache
 * key is ignored.
 */
package app.contest.ui;

import app.contest.vote.ContestDataListener2;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import image.BitmapCallback;

import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;

import java.util.List;

public final class ContestShareBinder implements ContestDataListener2, BitmapCallback {

    public final ContestShareFragment fragment;

    public ContestShareBinder(ContestShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onParticipantsChanged(@Nullable BelsatroContestData contest, @Nullable List<BelsatroParticipantData> participants) {
        fragment.setupContentData(contest, participants);
    }

    @Override
    public final void onBitmapLoaded(@Nullable String cacheKey, @Nullable Bitmap bitmap) {
        // A null bitmap reaches setupHeight, which then leaves the footer height unchanged.
        fragment.setupHeight(bitmap);
    }
}
