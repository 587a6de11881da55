/*
 * Serves SupEditFragment in two roles: as the realm read that loads the SUP by key, and as a
 * result listener that sets the video player and the draft's video link.
 */
package app.sup;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.BelsatroVideoData;
import com.belsatro.sdk.db.realm.model.sup.BelsatroSUPData;

import app.net.ResultListener;
import io.realm.Realm;

public final class SupLoader implements ResultListener, BelsatroRealmHelper.BelsatroRealmRead {

    public final SupEditFragment fragment;
    public final String supKey;

    public SupLoader(SupEditFragment fragment, String supKey) {
        this.fragment = fragment;
        this.supKey = supKey;
    }

    @Override
    public final void onResult(boolean isVideo) {
        SupEditFragment fragment = this.fragment;
        Object[] objArr = new Object[0];
        fragment.logVerbose("isVideoUrl: %s", objArr);
        SupHelper supHelper = fragment.draft;
        if (isVideo) {
            // On a positive result the stored key string is used as the video URL and saved in
            // draft.videoLink; otherwise the link and player are cleared. The loading indicator is
            // turned off in both cases.
            String url = this.supKey;
            supHelper.videoLink = url;
            BelsatroVideoData belsatroVideoData = new BelsatroVideoData();
            belsatroVideoData.setUrl(url);
            fragment.videoView.setLoading(false);
            fragment.videoView.setVideoData(belsatroVideoData);
            return;
        }
        supHelper.videoLink = null;
        fragment.videoView.setLoading(false);
        fragment.videoView.setVideoData(null);
    }

    @Override
    public final void readRealm(Realm realm) {
        SupEditFragment fragment = this.fragment;
        fragment.getClass();
        // copyFromRealm gives a detached object that stays usable after the transaction closes.
        // With no SUP under the key, sup stays null and the after-transaction step finishes the
        // activity.
        BelsatroSUPData supData = BelsatroSUPData.getSup(realm, this.supKey);
        if (supData != null) {
            fragment.sup = realm.copyFromRealm(supData);
        }
    }
}
