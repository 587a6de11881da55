package app.geolocation;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;
import android.webkit.GeolocationPermissions;

import androidx.core.content.ContextCompat;

import app.auth.ui.ContentClickListener;
import app.contest.vote.ContestDataPresenter;
import app.contest.vote.VoteChangeListener;
import app.ui.util.ResultCallback;

import belsatro.sdk.core.BelsatroSdk;
import belsatro.sdk.core.StartScreenHelper;

import com.belsatro.sdk.R;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import java.util.List;

import ui.toast.ImageToast;

/**
 * Work posted to the main thread (or kept for later), picked by kind:
 * 0 answers a web page's location request with whether the app now has location access,
 * 2 hands a start screen key to its callback, 3 hands the start screen key read from preferences
 * to its callback, 8 hands a loaded typeface to its callback, 11 applies a reloaded participant
 * list to the contest presenter, 12 thanks for a vote with the participant's image, 13 opens an
 * app's default screen and closes the launching activity.
 */
public final class CallbackPost implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public CallbackPost(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        switch (kind) {
            case 0:
                // The permission is read when this runs, not when it is posted, so a grant given
                // in between counts.
                boolean granted = ContextCompat.checkSelfPermission(BelsatroSdk.getContext(),
                        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
                ((GeolocationPermissions.Callback) first).invoke((String) second, granted, false);
                return;
            case 3:
                ((ResultCallback<String>) second).onResult(((StartScreenHelper) first).startScreenKey);
                return;
            case 11:
                // first must be a vote listener whose target is a ContestDataPresenter. The list
                // is replaced before the ready notice, so listeners see the new participants.
                ContestDataPresenter presenter = (ContestDataPresenter) ((VoteChangeListener) first).target;
                presenter.updateParticipants((List) second);
                presenter.notifyParticipantsReady();
                return;
            case 12: {
                View layout = (View) first;
                ImageToast toast = new ImageToast(layout.getContext());
                toast.toastView.textView.setText(R.string.belsatro_thank_you_for_your_vote);
                // second is the key of the participant's image.
                toast.showImage(BelsatroUtil.image().getImageChooserForKey((String) second));
                toast.show();
                return;
            }
            case 13: {
                Activity activity = (Activity) first;
                ContentClickListener listener = new ContentClickListener();
                listener.setScreenKey((String) second);
                // Started before finish(), while the activity still serves as the context for the
                // intent.
                activity.startActivity(listener.buildIntent(activity, false));
                activity.finish();
                return;
            }
            // Any kind not handled above falls through to here and needs a ResultCallback in
            // first.
            default:
                // 2 and 8: the value goes to the callback as it is.
                ((ResultCallback<Object>) first).onResult(second);
        }
    }
}
