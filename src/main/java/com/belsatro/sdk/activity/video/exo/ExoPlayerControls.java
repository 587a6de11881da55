/*
 * Draws the playback controls over a video and fades them out on their own while a video plays.
 * The play-state setters (setStarted, setIsPlaying, setIsVideoEnded) and isSeeking feed
 * canAutoHide. Whenever the controls are shown, the play state changes or the view is touched, a
 * single shared hideRunnable is posted to the container after controlsFadeDelay. Each path removes
 * the earlier post first, so at most one hide is pending. Seek-bar drags go to seekListener and
 * hold back both auto-hide and outside progress updates. Tapping the overlay toggles the controls
 * with an alpha animation.
 */
package com.belsatro.sdk.activity.video.exo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;

import com.belsatro.sdk.R;
import com.belsatro.sdk.util.view.BelsatroLifecycleFrameLayout;

import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewCompat;

import support.FadeListener;

import video.SeekListener;

public class ExoPlayerControls extends BelsatroLifecycleFrameLayout {

    public static final int initialVisibility = View.VISIBLE;

    public final ViewGroup controlsContainer;
    public final ExoPlayerJumpView jumpBackButton;
    public final ExoPlayerJumpView jumpForwardButton;
    public final SeekBar seekBar;
    public final ImageButton playPauseButton;
    public final ImageButton fullScreenButton;

    public SeekListener seekListener;
    /**
     * Both delays are in milliseconds. With the defaults, controls shown while playing start
     * fading 800 ms later, and the fade to alpha 0 runs for 400 ms.
     */
    public long controlsAnimationLength = 400;
    public long controlsFadeDelay = 800;
    public boolean fadeToggleEnabled = true;
    public boolean automaticFadeEnabled = true;
    public boolean started = false;
    public boolean playing = false;
    public boolean videoEnded = false;

    /**
     * Holds the target state and is updated before any animation ends, so a tap during a fade
     * reverses toward the opposite state.
     */
    public boolean controlsVisible = true;

    /**
     * True only between the start and end of a seek-bar drag. It turns canAutoHide false and makes
     * setSeekBarProgress ignore player updates.
     */
    public boolean isSeeking;

    /**
     * Java runs the hideRunnable field initializer before this body, so the calls below can
     * already post or remove it. The starting setControlsVisible(true, true) gets past the early
     * return only because fast is true. Since started and playing are still false, no hide is
     * scheduled.
     */
    public ExoPlayerControls(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflate layout
        LayoutInflater.from(getContext()).inflate(R.layout.belsatro_sdk_exo_player_controls, this, true);

        // Bind views
        controlsContainer = findViewById(R.id.belsatro_controls_container);
        jumpBackButton = findViewById(R.id.belsatro_jump_back);
        jumpForwardButton = findViewById(R.id.belsatro_jump_forward);
        seekBar = findViewById(R.id.belsatro_seek_bar);
        playPauseButton = findViewById(R.id.belsatro_play_pause);
        fullScreenButton = findViewById(R.id.belsatro_full_screen_toggle);

        // Set instance properties
        setFocusable(true);
        setClickable(true);
        setOnClickListener(this::onControlsClicked);

        // Set starting visibility
        setControlsVisible(controlsVisible, true);

        // Set seek bar listener
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setSeekBarProgress also fires onProgressChanged, so the fromUser check keeps
                // player-driven updates from coming back as seeks. Without a listener, user moves
                // are dropped.
                if (fromUser && seekListener != null) {
                    seekListener.onSeekChanged(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Set before cancelAutoHide so canAutoHide is already false and the pending hide
                // is removed.
                isSeeking = true;

                cancelAutoHide();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // No hide is posted again on release. The next timer comes from a touch or a
                // play-state change.
                isSeeking = false;

                if (seekListener != null) {
                    seekListener.onSeekCommitted(seekBar.getProgress());
                }
            }
        });

        // Set initials
        jumpBackButton.setForward(false);
        jumpForwardButton.setForward(true);
    }

    public void setPlayButtonVisibility(boolean visibility) {
        playPauseButton.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    /**
     * Playing implies started and clears the ended flag. The hide timer is restarted on every
     * call, whether playing or paused.
     */
    public void setIsPlaying(boolean isPlaying) {
        this.playing = isPlaying;
        if (isPlaying) {
            setStarted(true);
            this.videoEnded = false;
        }
        // While videoEnded is set, the replay icon set by setIsVideoEnded stays.
        if (!videoEnded) {
            // Don't change the state to anything else but the replay icon if video has ended
            playPauseButton.setImageResource(isPlaying ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        }
        // Show controls on play state changed
        controlsContainer.removeCallbacks(this.hideRunnable);
        // Example: playing with automaticFadeEnabled and no drag in progress means the hide is
        // posted for controlsFadeDelay (800 ms). Paused means nothing is posted.
        if (canAutoHide()) {
            controlsContainer.postDelayed(this.hideRunnable, controlsFadeDelay);
        }
    }

    /**
     * Ending shows the controls at once with the replay icon. Un-ending calls
     * setIsPlaying(playing) to put back the play or pause icon.
     */
    public void setIsVideoEnded(boolean videoEnded) {
        this.videoEnded = videoEnded;
        if (this.videoEnded) {
            playPauseButton.setImageResource(R.drawable.belsatro_sdk_ic_replay);
            setControlsVisible(true, true);
        } else {
            setIsPlaying(playing);
        }
        // With videoEnded true, canAutoHide is false, so any pending hide is removed and the
        // replay controls stay up.
        cancelAutoHide();
    }

    /**
     * The jump buttons are made visible in both cases. Only the seek bar depends on started.
     */
    public void setStarted(boolean started) {
        this.started = started;
        jumpBackButton.setVisibility(View.VISIBLE);
        jumpForwardButton.setVisibility(View.VISIBLE);
        seekBar.setVisibility(started ? View.VISIBLE : View.GONE);
        cancelAutoHide();
    }

    /**
     * One shared instance, because removeCallbacks matches by identity. Each post can then be
     * cancelled through this same reference.
     */
    public final Runnable hideRunnable = () -> setControlsVisible(false, false);

    /**
     * Clears the pending hide only when auto-hide is not allowed right now. If it is allowed, an
     * already scheduled hide keeps running.
     */
    public final void cancelAutoHide() {
        if (!canAutoHide()) {
            controlsContainer.removeCallbacks(this.hideRunnable);
        }
    }

    public final void setControlsVisible(final boolean isVisible, final boolean fast) {

        // An unchanged state with fast false only re-checks auto-hide. A fast call always applies
        // the state again, as the constructor needs.
        if (controlsVisible == isVisible && !fast) {
            // Already set
            cancelAutoHide();
            return;
        }
        controlsVisible = isVisible;

        controlsContainer.removeCallbacks(this.hideRunnable);
        // Stops a running fade so it can't overwrite the alpha set below.
        controlsContainer.animate().cancel();
        if (fast) {
            // Directly set
            controlsContainer.setAlpha(isVisible ? 1f : 0f);
            controlsContainer.setVisibility(isVisible ? View.VISIBLE : View.GONE);

            // Only showing schedules a hide. Hiding directly leaves nothing pending.
            if (isVisible) {
                if (canAutoHide()) {
                    controlsContainer.removeCallbacks(this.hideRunnable);
                    controlsContainer.postDelayed(this.hideRunnable, controlsFadeDelay);
                }
            }
        } else {
            // animate
            FadeListener listener = new FadeListener(this, isVisible);
            // This path only animates alpha toward the target over controlsAnimationLength. It
            // neither sets the container's visibility nor posts a hide here.
            ViewPropertyAnimatorCompat animator = ViewCompat.animate(controlsContainer);
            animator.setDuration(controlsAnimationLength);
            animator.alpha(isVisible ? 1f : 0f);
            animator.setListener(listener);
            // The animator holds the view weakly, so the animation only starts if the container is
            // still alive.
            animator.start();
        }
    }

    public final boolean canAutoHide() {
        return automaticFadeEnabled && started && playing && !videoEnded && !isSeeking;
    }

    private void onControlsClicked(View v) {
        // Animate show:
        boolean shouldShow = fadeToggleEnabled;
        // When fadeToggleEnabled is false, taps on the overlay do nothing.
        if (shouldShow) {
            setControlsVisible(!controlsVisible, false);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every new touch restarts the hide countdown, but only while the controls are visible and
        // auto-hide is allowed.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            controlsContainer.removeCallbacks(this.hideRunnable);
            if (controlsVisible && canAutoHide()) {
                controlsContainer.postDelayed(this.hideRunnable, controlsFadeDelay);
            }
        }
        // Never intercepts, so the child buttons and seek bar still get the whole gesture.
        return false;
    }

    public void setControlsAnimationLength(long controlsAnimationLength) {
        this.controlsAnimationLength = controlsAnimationLength;
    }

    public void setControlsFadeDelay(long controlsFadeDelay) {
        this.controlsFadeDelay = controlsFadeDelay;
    }

    public void setFadeToggleEnabled(boolean fadeToggleEnabled) {
        this.fadeToggleEnabled = fadeToggleEnabled;
        cancelAutoHide();
    }

    public void setAutomaticFadeEnabled(boolean automaticFadeEnabled) {
        this.automaticFadeEnabled = automaticFadeEnabled;
        cancelAutoHide();
    }

    public void setOnSeekListener(SeekListener seekListener) {
        this.seekListener = seekListener;
    }

    public void setSeekBarMax(int max) {
        seekBar.setMax(max);
    }

    /**
     * Skipping updates while dragging keeps the thumb under the user's finger instead of jumping
     * to the playback position.
     */
    public void setSeekBarProgress(int progress) {
        // Don't update when user is seeking
        if (!isSeeking) {
            seekBar.setProgress(progress);
        }
    }

    public void setOnPlayPauseClick(OnClickListener listener) {
        playPauseButton.setOnClickListener(listener);
    }

    public void setFullScreenToggleEnabled(boolean fullScreenToggleEnabled) {
        fullScreenButton.setVisibility(fullScreenToggleEnabled ? View.VISIBLE : View.GONE);
    }

    public void setOnFullScreenClick(OnClickListener listener) {
        fullScreenButton.setOnClickListener(listener);
    }

    public ExoPlayerJumpView getJumpBackButton() {
        return jumpBackButton;
    }

    public ExoPlayerJumpView getJumpForwardButton() {
        return jumpForwardButton;
    }
}
