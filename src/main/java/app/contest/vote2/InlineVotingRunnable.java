/*
 * Attaches or detaches a presenter's vote listener for a BelsatroInlineVotingView, with the
 * direction fixed by the mode given at construction. Both lifecycle hooks call run, so one
 * instance does the same thing on resume and on pause. Mode 0 installs fresh callbacks on the
 * presenter, connects, then loads; other modes disconnect and drop those callbacks.
 */
package app.contest.vote2;

import app.contest.vote.ContestDataPresenter;

import android.text.TextUtils;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.belsatro.sdk.util.view.reaction.BelsatroInlineVotingView;

public final class InlineVotingRunnable implements Runnable, DefaultLifecycleObserver {
    // The inline voting view's lifecycle helper runs mode 0 on resume and mode 1 on pause.
    @Override
    public void onResume(LifecycleOwner owner) { run(); }

    @Override
    public void onPause(LifecycleOwner owner) { run(); }

    @Override
    public final void run() { // mode 0 connects the presenter and loads, any other mode disconnects it
        switch(mode)
        {
            case 0:
                // Without a container or a contest key nothing is connected or loaded.
                if(view.container == null || TextUtils.isEmpty(view.contestKey))
                    return;
                final ContestDataPresenter data;
                if((data = view.presenter) != null)
                {
                    // Two separate callback instances are installed, one as callback and one as
                    // request, both in mode 0.
                    data.callback = new InlineVotingCallback(view, 0);
                    data.request = new InlineVotingCallback(view, 0);
                    data.connectVoteListener2();
                }
                // A view that has a context but no presenter gets neither cleared nor loaded.
                if(view.getContext() == null)
                {
                    view.items.clear();
                    view.container.removeAllViews();
                }
                else if(data != null)
                    data.load2();
                break;
            default:
                final ContestDataPresenter activePresenter;
                if((activePresenter = view.presenter) != null)
                {
                    activePresenter.disconnectVoteListener2();
                    view.presenter.callback = null;
                    view.presenter.request = null;
                }
        }
    }

    public final int mode;
    public final BelsatroInlineVotingView view;
    public InlineVotingRunnable(final BelsatroInlineVotingView view, final int mode) {
        this.mode = mode;
        this.view = view;
    }
}
