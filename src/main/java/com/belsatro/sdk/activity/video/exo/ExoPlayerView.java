/*
 * A FrameLayout that plays one video with ExoPlayer under custom controls, a thumbnail image, a
 * delayed loading spinner and an optional overlay. setVideo wraps the video data in an
 * ExoSourceState, which records started, ended, playing and a cached position. The player itself
 * is built only when playback is requested, in loadMediaSource, and is released whenever the view
 * loses a usable context (window detach, lifecycle pause or the shared player being released).
 * Player callbacks pass through updatePlayerPlaybackState, which turns raw ExoPlayer states into
 * start, end, play and pause events. Those events go to analytics and to every registered
 * ExoPlayerListener. A bitmask of invalid-context reasons decides when the cached position and
 * play intent are restored.
 */
package com.belsatro.sdk.activity.video.exo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

import com.google.android.exoplayer2.util.Util;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.OnBelsatroContentClick;
import com.belsatro.sdk.activity.video.BelsatroVideoView;
import com.belsatro.sdk.activity.video.VideoPlayer;
import com.belsatro.sdk.db.realm.model.BelsatroImageData;
import com.belsatro.sdk.db.realm.model.BelsatroVideoData;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.service.image.BelsatroImageService;
import logging.Logger2;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.BelsatroLifecycleFrameLayout;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;

/**
 * The view listens to its own player through Player.Listener and also implements
 * ExoPlayerListener, so each of its onExo handlers updates its own UI and then relays the same
 * call to registered listeners.
 */
public class ExoPlayerView extends BelsatroLifecycleFrameLayout implements VideoPlayer, Player.Listener, ExoPlayerListener {

	/**
	 * Returning true vetoes the request: setPlayWhenReady then returns before caching the value or
	 * touching the player. The initial-play spinner and the play-button hide have already happened
	 * by that point.
	 */
	public interface PlayWhenReadyListener {
		boolean onPlayWhenReady( boolean playWhenReady );
	}

    private static final String TAG = "ExoPlayerView";

	/**
	 * Fallback ratio for onMeasure when the video data has no positive aspect ratio.
	 */
	private static final float ASPECT_RATIO = 16.0f / 9;

	/**
	 * In milliseconds, so the jump buttons are labelled 10 seconds and a double tap seeks 10000
	 * ms.
	 */
	private static final int JUMP_AMOUNT = 10000;

	/**
	 * Fed by the ExoPlayerProgressTracker that loadMediaSource posts. The position in ms is
	 * narrowed to int for the seek bar.
	 */
	private final ExoPlayerProgressListener progressListener = new ExoPlayerProgressListener() {
		@Override
		public void onProgress( long progress ) {
			exoPlayerControls.setSeekBarProgress( (int) progress );
		}
	};

	/**
	 * Each invalid-context reason owns one bit (4, 2, 1), so several reasons can be pending at
	 * once in invalidContextFlags.
	 */
	private static final int INVALID_CONTEXT_PLAYER_RELEASED = 1 << 2;

	private static final int INVALID_CONTEXT_WINDOW_ATTACH = 1 << 1;

	private static final int INVALID_CONTEXT_LIFECYCLE = 1 << 0;

	/**
	 * Guarded by synchronizing on the list itself. addListener removes a listener before adding
	 * it, so each listener appears at most once.
	 */
	private final List<ExoPlayerListener> listeners = new ArrayList<>();

	/**
	 * Zero means no reason is pending and the player may run.
	 */
	private int invalidContextFlags = 0;

	// Views
	private ViewGroup exoPlayerContainer;
	private FrameLayout overlayContainer;
	private PlayerView simpleExoPlayerView;
	private ExoPlayerControls exoPlayerControls;
	private ProgressBar loadingIndicator;
	private ImageView thumbnailImageView;

	// State
	private SimpleExoPlayer player;
	private ExoPlayerOverlay exoPlayerOverlay;
	private BelsatroImageData thumbnailImageData;
    private MediaSourceFactory mediaSourceFactory;

	private boolean inFullScreen = false;
	/**
	 * Kept here because the PlayerView is recreated in initPlayer, and each new one is given this
	 * mode.
	 */
	private int resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT;
	/**
	 * The play intent that survives player release, so a reload through loadMediaSource resumes
	 * playing or stays paused as before.
	 */
	private boolean cachedPlayWhenReady;
	/**
	 * While true and not in full screen, the play button opens full screen instead of playing
	 * inline.
	 */
	private boolean fullScreenOnly = true;
    private PlayWhenReadyListener playWhenReadyListener;

	/**
	 * Null means no video is set, and most methods then return early.
	 */
	private ExoSourceState sourceState;

	// Interfaces
	private final ExoPlayerControls.SeekBarListener seekBarListener = new ExoPlayerSeekBarListener( this );
	/**
	 * In full screen this closes the player: it releases it, logs a cancel and finishes the
	 * hosting Activity. Inline it opens full screen and passes on whether the video is currently
	 * playing.
	 */
	private final View.OnClickListener onFullScreenClick = v -> {
		if( inFullScreen ){
			releasePlayer();
			if( sourceState != null ){
				sourceState.getAnalytics().logVideoCancel();
			}
			if( getContext() instanceof Activity ){
				( (Activity) getContext() ).finish();
			}
		} else if( sourceState != null ){
			openInFullScreen( isPlaying() );
		}
	};
	private final View.OnClickListener onPlayClick = view -> {
		if( fullScreenOnly && !inFullScreen ){
			openInFullScreen( true );
		} else {
			if( sourceState != null ){
				// Neither started nor ended means this is the first play of the video.
				if( !sourceState.isVideoStarted() && !sourceState.isVideoEnded() ){
					// Initial playing of the video
					setPlayWhenReady( true );
					return;
				} else if( sourceState.isVideoEnded() ){
					seekTo( 0 );
					setPlayWhenReady( true );
					return;
				}
			}
			// Once the video is under way, the button simply toggles play and pause.
			setPlayWhenReady( !isPlaying() );
		}
	};
	/**
	 * Posted with a 200 ms delay and cancelled on the next state change, so buffering shorter than
	 * that never shows the spinner.
	 */
	private final Runnable showLoadingIndicator = () -> loadingIndicator.setVisibility( VISIBLE );

	// Source objects
	private BelsatroImageService imageService;

	public ExoPlayerView(Context context) {
		super(context);
		init();
	}

	public ExoPlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ExoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	/**
	 * Falls back to the external link when the source is "external" or the direct URL is empty.
	 * For example, source "external" with a non-empty URL still returns the external link, and
	 * null data returns null.
	 */
	private static String getVideoUrl( BelsatroVideoData videoData ){
		if( videoData == null ) return null;
		String videoUrl = videoData.getVideoUrl();
		String source = videoData.getSource();
		boolean useExternal = "external".equals( source ) || TextUtils.isEmpty( videoUrl );

		return useExternal ? videoData.getExternal_link() : videoUrl;
	}

	/////////////////////////////////////////////////////////////////////////////////////////
	////******************************* Component Init Work ******************************////
	///////////////////////////////////////////////////////////////////////////////////////

	private void init(){
		// Inflating with attachToRoot true makes this view the parent of the layout, so the
		// findViewById calls below search its children.
		LayoutInflater.from( getContext() ).inflate( R.layout.exo_player_layout, this, true );

		thumbnailImageView = findViewById( R.id.exo_player_thumbnail_image_view );
		exoPlayerContainer = findViewById( R.id.exo_player_player_container );
		exoPlayerControls = findViewById( R.id.exo_player_controls_root );
		loadingIndicator = findViewById( R.id.exo_player_loading_indicator );
		overlayContainer = findViewById( R.id.exo_player_overlay_container );

		// Init settings
		exoPlayerControls.setPlayButtonVisibility( true );
		exoPlayerControls.setFullScreenToggleEnabled( true );
		exoPlayerControls.setOnSeekListener( seekBarListener );
		exoPlayerControls.setOnFullScreenClick( onFullScreenClick );
		exoPlayerControls.setOnPlayPauseClick( onPlayClick );
		// 10000 ms converts to 10 seconds for the button label.
		exoPlayerControls.getJumpBackButton().setJumpAmountSeconds( (int) TimeUnit.MILLISECONDS.toSeconds( JUMP_AMOUNT ) );
		exoPlayerControls.getJumpForwardButton().setJumpAmountSeconds( (int) TimeUnit.MILLISECONDS.toSeconds( JUMP_AMOUNT ) );
		// Seeks relative to the live player position. With no player the tap does nothing, and the
		// cached position is left unchanged.
		exoPlayerControls.getJumpBackButton().setOnDoubleClickListener( v -> {
            if( player != null ){
                player.seekTo( player.getCurrentPosition() - JUMP_AMOUNT );
            }
        } );
		exoPlayerControls.getJumpForwardButton().setOnDoubleClickListener( v -> {
            if( player != null ){
                player.seekTo( player.getCurrentPosition() + JUMP_AMOUNT );
            }
        } );
		setKeepScreenOn( true );
		setFocusable( false );
		setClickable( false );
		setBackgroundColor( Color.BLACK );

		// Used for image retrieval
		if( !isInEditMode() ){
			imageService = BelsatroImageService.getInstance();
			BelsatroUtil.color().setupSpinnerColorResource( loadingIndicator, R.color.belsatro_primary );
		}
	}

	/**
	 * True only when flag is the only bit set. For example, flags 0b011 with flag 0b010: the AND
	 * gives 0b010, but the OR gives 0b011, so the result is false. With flags 0b010 it is true,
	 * and with flags 0 it is false.
	 */
	private boolean isOnlyInvalidContextFlag( int flag ){
		return ( invalidContextFlags & flag ) == flag && ( invalidContextFlags | flag ) == flag;
	}

	/**
	 * Stored even when no PlayerView exists, so initPlayer applies it later.
	 */
	private void setExoPlayerResizeMode( int exoPlayerResizeMode ){
		resizeMode = exoPlayerResizeMode;
		if( simpleExoPlayerView != null ){
			simpleExoPlayerView.setResizeMode( exoPlayerResizeMode );
		}
	}

	private void setInvalidContextFlag( int flag ){
		invalidContextFlags |= flag;
	}

	/**
	 * Until the video has started, and outside full screen, the controls are kept visible and
	 * cannot be faded or clicked. This keeps the play button reachable.
	 */
	private void updateControlsLock(){
		boolean allowSwitchToFullScreen = sourceState != null && ( sourceState.isVideoStarted() || inFullScreen );

		if( allowSwitchToFullScreen ) {
			exoPlayerControls.setClickable( true );
			exoPlayerControls.setFadeToggleEnabled( true );
		} else {
			exoPlayerControls.setClickable( false );
			exoPlayerControls.setFadeToggleEnabled( false );
			exoPlayerControls.changeControlsVisibility( true, true );
		}
	}

	/**
	 * Turns raw player state into at most one event per call. Trace: the first READY with
	 * playWhenReady true sets playing and, because started is false, fires onExoVideoStart. A
	 * later ENDED, with started true and ended false, fires onExoVideoEnd. A pause in between,
	 * with started true, fires onExoPause.
	 */
	private void updatePlayerPlaybackState( int playbackState, boolean playWhenReady, int playWhenReadyChangeReason ){
		// If we don't have a source state, we can't do anything.
		if( sourceState == null ) return;
		// If the player is idle, there is nothing to update.
		if( playbackState == Player.STATE_IDLE ) return;

		// Compared before setPlaying overwrites the old value. Otherwise play and pause changes
		// could not be detected.
		boolean playWhenReadyChanged = playWhenReady != sourceState.isPlaying();
		sourceState.setPlaying( playWhenReady );

		// If we're going to play now, we have not ended any more.
		if( sourceState.isPlaying() ){
			sourceState.setVideoEnded( false );
		}
		// If we started playing now, start the video. Keep track.
		if( playbackState == Player.STATE_READY && sourceState.isPlaying() && !sourceState.isVideoStarted() ){
			sourceState.setVideoStarted( true );
			onExoVideoStart();
		}
		// If we previously started the video and now ended, stop playback.
		// Also keep track of ending - we don't reset this until playing again.
		else if( sourceState.isVideoStarted() && !sourceState.isVideoEnded()
				&& ( playbackState == Player.STATE_ENDED || playWhenReadyChangeReason == 5 /*Player.PLAY_WHEN_READY_CHANGE_REASON_END_OF_MEDIA_ITEM*/ ) ){
			// Playing is cleared before onExoVideoEnd pauses the player. When that pause comes
			// back through onPlayWhenReadyChanged, it finds no change and started false, so it
			// sends no extra pause event.
			sourceState.setPlaying( false );
			sourceState.setVideoStarted( false );
			sourceState.setVideoEnded( true );
			onExoVideoEnd();
		}
		// This is where the player is paused or played normally.
		// Send the correct event to analytics.
		else if( playWhenReadyChanged && sourceState.isVideoStarted() && !sourceState.isVideoEnded() ){
			if( sourceState.isPlaying() ){
				onExoPlay();
			} else {
				onExoPause();
			}
		}
	}

    // Exposed methods

	@SuppressWarnings( "WeakerAccess" )
	public void addListener( ExoPlayerListener listener ){
		removeListener( listener ); // Removes any duplicate listeners
		synchronized( listeners ){
			listeners.add( listener );
		}
	}


	/**
	 * The tracker captures the current player reference, which is why loadMediaSource calls this
	 * after initPlayer. Keep the returned tracker to cancel it with removeProgressListener.
	 */
	public ExoPlayerProgressTracker addProgressListener( ExoPlayerProgressListener listener ){
		ExoPlayerProgressTracker runnable = new ExoPlayerProgressTracker( player, listener, this );
		post( runnable );
		return runnable;
	}

	// Public events for lifecycle

	@Override
	public void attach( ViewGroup viewGroup ){
		// Fills the given parent in both directions.
		setLayoutParams( new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT ) );
		viewGroup.addView( this );
	}

	/**
	 * A custom factory wins if it is set and returns non-null. Otherwise an HTTP progressive
	 * source is built with 8000 ms connect and read timeouts, and with redirects allowed between
	 * http and https.
	 */
	protected MediaSource buildMediaSource( Uri uri ){
        if( mediaSourceFactory != null ) {
            MediaSource customMedia = mediaSourceFactory.buildMediaSource( uri );
            if( customMedia != null ) return customMedia;
        }
		DefaultBandwidthMeter defaultBandwidthMeter = new DefaultBandwidthMeter
				.Builder( getContext() )
				.build();

		DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory( getContext(),
				defaultBandwidthMeter,
				new DefaultHttpDataSource.Factory()
						.setUserAgent( Util.getUserAgent( getContext(), "com.belsatro.sdk" ) )
						.setTransferListener( null )
						.setConnectTimeoutMs( 8000 )
						.setReadTimeoutMs( 8000 )
						.setAllowCrossProtocolRedirects( true )
		);

		DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
		return new ProgressiveMediaSource.Factory( dataSourceFactory, extractorsFactory )
				.createMediaSource( MediaItem.fromUri( uri ) );
	}

	/**
	 * For example, flags 0b110 cleared of 0b010 become 0b100.
	 */
	public void clearInvalidContextFlag( int flag ){
		invalidContextFlags &= ~flag;
	}

	/**
	 * Removing the view runs onDetachedFromWindow, which caches state and releases the player. The
	 * lifecycle flag is then set as well, and a cancel is logged for analytics.
	 */
	@Override
	public void detach( ViewGroup viewGroup ){
		viewGroup.removeView( this );
		setInvalidContextFlag( INVALID_CONTEXT_LIFECYCLE );
		releasePlayer();
		if( sourceState != null ){
			sourceState.getAnalytics().logVideoCancel();
		}
		super.onDestroy(); // This is sort of a hack.
	}

	@SuppressWarnings( "WeakerAccess" )
	public long getContentPosition(){
		// Cached content position should be used when there is no player - it will remain unchanged.
		return player == null ? ( sourceState != null ? sourceState.getCachedContentPosition() : 0 ) : player.getCurrentPosition();
	}

	public ExoPlayerControls getControlsLayout(){
		return this.exoPlayerControls;
	}

	/**
	 * Without a player, this returns the duration stored in the video data, or 0 when no video is
	 * set.
	 */
	public long getDuration(){
		// The video data duration should be used when there is no player.
		return player == null ? ( sourceState != null ? sourceState.getVideoData().getDuration() : 0 ) : player.getDuration();
	}

	public FrameLayout getOverlayContainer(){
		return overlayContainer;
	}

	@Override
	public long getPosition(){
		return getContentPosition();
	}

	public ImageView getThumbnailImageView(){ // Allows ImageView settings to be changed outside of here
		return thumbnailImageView;
	}

	///////////////////////////////////////////////////////////////////////////////////////////
	/////************************** Media Source and PlayerService **************************////
	/////////////////////////////////////////////////////////////////////////////////////////

	protected void initPlayer(){
		// Ensure player is released
		releasePlayer();

		// Setup player
		clearInvalidContextFlag( INVALID_CONTEXT_PLAYER_RELEASED );
		// The callback marks the player-released reason and runs the invalid-context path, which
		// caches play intent and position and then drops this view's player. The flag is cleared
		// again on the next initPlayer.
		player = BelsatroExoPlayer.createInstance( getContext(), () -> {
			setInvalidContextFlag( INVALID_CONTEXT_PLAYER_RELEASED );
			onExoInvalidContext();
		} );
		// Registers this view for the player's state, play-when-ready and error callbacks.
		player.addListener( this );

		// Setup PlayerView
		simpleExoPlayerView = new PlayerView( getContext() );
		simpleExoPlayerView.setLayoutParams( new FrameLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT ) );
		simpleExoPlayerView.setResizeMode( resizeMode );
		// The built-in controller is turned off because ExoPlayerControls provides the UI.
		simpleExoPlayerView.setUseController( false );
		simpleExoPlayerView.setControllerAutoShow( false );

		simpleExoPlayerView.setBackgroundColor( Color.BLACK );

		simpleExoPlayerView.setPlayer( player );
		// Add the player view to index 0 of exoPlayerContainer
		exoPlayerContainer.addView( simpleExoPlayerView, 0 );
	}

	@SuppressWarnings( "WeakerAccess" )
	public boolean isPlaying(){
		// Reports the play intent, not actual frames, so it stays true while the player buffers.
		return player != null && player.getPlayWhenReady();
	}

	/**
	 * Order matters here. initPlayer replaces any old player, play intent is applied before
	 * prepare, and the seek to the cached position restores where playback stopped. For example, a
	 * pause at 42000 ms that is cached on invalidation resumes at 42000 ms.
	 */
	protected void loadMediaSource(){
		if( sourceState == null ){
			return;
		}
		// In full screen, before the first start, the controls are hidden while the video loads.
		if( !sourceState.isVideoStarted() && inFullScreen ){
			exoPlayerControls.changeControlsVisibility( false, true );
		}
		String videoUrl = getVideoUrl( sourceState.getVideoData() );
		// Nothing can be played, so any existing player is dropped and none is created.
		if( TextUtils.isEmpty( videoUrl ) ){
			// There is no media source to be attached to this player - unload it.
			releasePlayer();
			return;
		}

		initPlayer();
		if( player == null ){
			// The player is null. Abort.
			return;
		}
		// Set up the UI
		exoPlayerControls.setIsPlaying( cachedPlayWhenReady );
		// Prepare the playing video
		player.setPlayWhenReady( cachedPlayWhenReady );
		if( sourceState != null ){
			sourceState.getAnalytics().setPlayedVideoUrl( videoUrl );
		}
		MediaSource mediaSource = buildMediaSource( Uri.parse( videoUrl ) );
		player.setMediaSource( mediaSource );
		player.prepare();
		player.seekTo( sourceState.getCachedContentPosition() );
		// Starts the seek-bar updates for the new player.
		addProgressListener( progressListener ); // Controls SeekBar
	}

	/////////////////////////////////////////////////////////////////////////////////////////
	/////************************************ Exo Events ***********************************////
	///////////////////////////////////////////////////////////////////////////////////////

	@Override
	protected void onAttachedToWindow(){
		super.onAttachedToWindow();
		// The view resumes only when window attachment was the sole reason. For example, after a
		// detach and a pause (0b011), attaching leaves 0b001, and onResume then finds lifecycle as
		// the only reason and restores playback.
		if( isOnlyInvalidContextFlag( INVALID_CONTEXT_WINDOW_ATTACH ) ){
			onExoValidContext();
		}
		clearInvalidContextFlag( INVALID_CONTEXT_WINDOW_ATTACH );
	}

	@Override
	protected void onDetachedFromWindow(){
		super.onDetachedFromWindow();
		// Runs even if another reason is already set. The state is cached only while a player
		// exists, so a second call keeps the first cached values.
		setInvalidContextFlag( INVALID_CONTEXT_WINDOW_ATTACH );
		onExoInvalidContext();
	}

	/**
	 * The player is always released and listeners are notified with the original error, which may
	 * be null.
	 */
	public void onExoError( ExoPlaybackException error ){
		String msg = "ExoPlaybackException: null";
		if( error != null ){
			switch( error.type ){
				case ExoPlaybackException.TYPE_RENDERER:
					msg = "RendererException: \n" + error.getRendererException().getMessage();
					break;

				case ExoPlaybackException.TYPE_UNEXPECTED:
				case 3:
					msg = "UnexpectedException: \n" + error.getUnexpectedException().getMessage();
					break;

				case ExoPlaybackException.TYPE_SOURCE:
					// Dropping the source state makes later play requests return early. Because
					// setVideo compares against this state, passing the same video again is
					// treated as new and reloads it.
					sourceState = null;
					msg = "SourceException: \n" + error.getSourceException().getMessage();
					break;
			}
		}
		releasePlayer();
		Logger2.w( TAG, "onExoError: %s", msg );
		synchronized( listeners ){
			for( ExoPlayerListener listener : listeners ){
				listener.onExoError( error );
			}
		}
	}

	@Override
	public void onExoInvalidContext(){
		if( player != null ){
			cachedPlayWhenReady = player.getPlayWhenReady();
			if( sourceState != null ){
				sourceState.setCachedContentPosition( getContentPosition() );
			}
		}
		releasePlayer();
		synchronized( listeners ){
			for( ExoPlayerListener listener : listeners ){
				listener.onExoInvalidContext();
			}
		}
	}

	/**
	 * Syncs the play-pause button with the new state and then relays the event.
	 */
	@Override
	public void onExoPause(){
		Logger2.d( TAG, "onExoPause" );
		exoPlayerControls.setIsPlaying( false );
		synchronized( listeners ){
			for( ExoPlayerListener listener : listeners ){
				listener.onExoPause();
			}
		}
	}

	@Override
	public void onExoPlay(){
		Logger2.d( TAG, "onExoPlay" );
		exoPlayerControls.setIsPlaying( true );
		synchronized( listeners ){
			for( ExoPlayerListener listener : listeners ){
				listener.onExoPlay();
			}
		}
	}

	@Override
	public void onExoToggleControls( boolean visible ){
		synchronized( listeners ){
			for( ExoPlayerListener listener : listeners ){
				listener.onExoToggleControls( visible );
			}
		}
	}

	@Override
	public void onExoValidContext(){
		// The player is rebuilt only for a video the user had already started or finished. A
		// never-started video keeps its thumbnail and gets no player. An ended video is reloaded
		// paused at its cached position.
		if( sourceState != null && ( sourceState.isVideoStarted() || sourceState.isVideoEnded() ) ){
			if( player == null ){
				loadMediaSource();
			}
			if( sourceState.isVideoStarted() && cachedPlayWhenReady ){
				setPlayWhenReady( true );
			}
		}
		synchronized( listeners ){
			for( ExoPlayerListener listener : listeners ){
				listener.onExoValidContext();
			}
		}
	}

	@Override
	public void onExoVideoEnd(){
		// This pauses the player, brings back the thumbnail and logs the end. Because started is
		// now false, updateControlsLock locks the controls visible unless the view is in full
		// screen.
		setPlayWhenReady( false );

		thumbnailImageView.setVisibility( VISIBLE );
		updateControlsLock();
		exoPlayerControls.setIsVideoEnded( true );

		if( sourceState != null ){
			sourceState.getAnalytics().logVideoEnd();
		}

		synchronized( listeners ){
			for( ExoPlayerListener listener : listeners ){
				listener.onExoVideoEnd();
			}
		}
	}

	@Override
	public void onExoVideoStart(){
		// The thumbnail is hidden and, now that started is true, updateControlsLock unlocks the
		// controls.
		thumbnailImageView.setVisibility( GONE );
		updateControlsLock();
		exoPlayerControls.setStarted( true );
		exoPlayerControls.setIsPlaying( true );

		if( sourceState != null ){
			sourceState.getAnalytics().logPlayStart();
		}

		synchronized( listeners ){
			for( ExoPlayerListener listener : listeners ){
				listener.onExoVideoStart();
			}
		}
	}

	@Override
	protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec ){
		// The exo player component
		super.onMeasure( widthMeasureSpec, heightMeasureSpec );

		// Measured state values contain the mode, meaning we have to mask off states by using MeasureSpec.UNSPECIFIED
		float modeWidth = MeasureSpec.getMode( widthMeasureSpec );
		float modeHeight = MeasureSpec.getMode( heightMeasureSpec );
		// Only when a dimension is unconstrained is the view measured a second time, with exact
		// sizes derived from the aspect ratio.
		if( modeWidth == MeasureSpec.UNSPECIFIED || modeHeight == MeasureSpec.UNSPECIFIED ){
			// If the modes require no size, calculate dimensions with the aspect ratio.
			float aspect = sourceState != null ? sourceState.getVideoData().getAspectRatio() : 0;
			int[] dims = BelsatroVideoView.getDimensFromRatio( this, widthMeasureSpec, heightMeasureSpec, aspect > 0 ? aspect : ASPECT_RATIO );

			super.onMeasure( MeasureSpec.makeMeasureSpec( dims[ 0 ], MeasureSpec.EXACTLY ),
					MeasureSpec.makeMeasureSpec( dims[ 1 ], MeasureSpec.EXACTLY ) );
		}
	}

	@Override
	public void onPause(){
		super.onPause();
		// The flag is set before invalidating, so onResume can tell whether lifecycle was the only
		// pending reason.
		setInvalidContextFlag( INVALID_CONTEXT_LIFECYCLE );
		onExoInvalidContext();
	}

	@Override
	public void onPlayWhenReadyChanged( boolean playWhenReady, int playWhenReadyChangeReason ){
		// Pairs the new intent with the player's current playback state so both pass through the
		// same state machine.
		updatePlayerPlaybackState( player.getPlaybackState(), playWhenReady, playWhenReadyChangeReason );
	}

	/**
	 * This method updates the UI.
	 * It also updates the analytics player state if the state has changed.
	 * */
	@Override
	public void onPlaybackStateChanged( int playbackState ){
		if( playbackState == Player.STATE_READY && player != null ) {
			// The seek-bar range is set once the duration is known in READY, narrowed to int
			// milliseconds.
			exoPlayerControls.setSeekBarMax( (int) player.getContentDuration() );
		}

		if( playbackState != Player.STATE_BUFFERING
				&& playbackState != Player.STATE_IDLE ) {
			// The button hidden by an initial play comes back once the player is neither buffering
			// nor idle.
			exoPlayerControls.setPlayButtonVisibility( true );
		}

		// && binds tighter than ||, so the spinner shows for IDLE with a video set, or for
		// BUFFERING while play is intended.
		boolean makeVisible = playbackState == Player.STATE_IDLE && sourceState != null
				// This indicates failure in loading
				|| playbackState == Player.STATE_BUFFERING && player.getPlayWhenReady();

		if( makeVisible ) {
			loadingIndicator.removeCallbacks( showLoadingIndicator );
			// Any pending show is removed first, so at most one delayed show is queued.
			loadingIndicator.postDelayed( showLoadingIndicator, 200 );
		} else {
			loadingIndicator.removeCallbacks( showLoadingIndicator );
			loadingIndicator.setVisibility( GONE );
		}
		// Reason 0 is passed here, so the end branch depends on the player reporting STATE_ENDED.
		updatePlayerPlaybackState( playbackState, player.getPlayWhenReady(), 0 );
	}

	@Override
	public void onPlayerError( ExoPlaybackException error ){
		onExoError( error );
	}

	@Override
	public void onResume(){
		super.onResume();
		// Mirrors onAttachedToWindow: playback resumes only when lifecycle was the sole reason,
		// and the bit is cleared either way.
		if( isOnlyInvalidContextFlag( INVALID_CONTEXT_LIFECYCLE ) ){
			onExoValidContext();
		}
		clearInvalidContextFlag( INVALID_CONTEXT_LIFECYCLE );
	}

	@SuppressWarnings( "WeakerAccess" )
	public void openInFullScreen( boolean playing ){
		// The position is passed only while a player exists. Otherwise the full-screen view is
		// opened without one.
		if( sourceState == null ) return;
		OnBelsatroContentClick onContentClick = new OnBelsatroContentClick()
				.setData( sourceState.getVideoData() );
		if( thumbnailImageData != null ){
			onContentClick.setImageID( thumbnailImageData.getImage_id() );
		}
        onContentClick.setIsPlaying( playing );
		if( player != null ){
		    onContentClick.setPosition( getContentPosition() );
        }
		onContentClick.openContent();
	}

	@Override
	public void pause(){
		setPlayWhenReady( false );
	}

	@Override
	public void play(){
		setPlayWhenReady( true );
	}

	/**
	 * Drops the PlayerView, releases the player and then the shared BelsatroExoPlayer. With
	 * nothing loaded, the call only resets the play button.
	 */
	public void releasePlayer(){
		exoPlayerControls.setIsPlaying( false );
		boolean hasPlayer = player != null;
		if( simpleExoPlayerView != null ){
			removeView( simpleExoPlayerView );
			exoPlayerContainer.removeAllViews();
			simpleExoPlayerView = null;
		}
		if( hasPlayer ){
			player.release();
			player = null;
			BelsatroExoPlayer.release();
		}
	}

	public void removeListener( ExoPlayerListener listener ){
		synchronized( listeners ){
			listeners.remove( listener );
		}
	}

	@SuppressWarnings( "WeakerAccess" )
	public void removeProgressListener( ExoPlayerProgressTracker listener ){
		// Cancels the tracker if it is still queued on this view.
		removeCallbacks( listener );
	}

	@Override
	public void seekTo( long timestamp ){

		if( sourceState != null ){
			sourceState.setCachedContentPosition( timestamp );
		}

		if( player != null ){
			player.seekTo( timestamp );
		}
	}

	/**
	 * The previous overlay is unbound and removed before the new one is attached. -1 is
	 * MATCH_PARENT in both directions.
	 */
	public void setExoPlayerOverlay( ExoPlayerOverlay exoPlayerOverlay ){
		if( this.exoPlayerOverlay != null ){
			overlayContainer.removeAllViews();
			this.exoPlayerOverlay.unbind();
		}
		this.exoPlayerOverlay = exoPlayerOverlay;
		if( this.exoPlayerOverlay != null ){
			View view = exoPlayerOverlay.getView();
			overlayContainer.addView( view, new FrameLayout.LayoutParams( -1, -1 ) );
			exoPlayerOverlay.bind( this );
		}
	}

	public void setFullScreenOnly( boolean fullScreenOnly ){
		this.fullScreenOnly = fullScreenOnly;
	}

	/**
	 * Entering full screen can unlock the controls before the video starts.
	 */
	public void setInFullScreen( boolean inFullScreen ){
		this.inFullScreen = inFullScreen;
		updateControlsLock();
	}

	public void setMediaSourceFactory(MediaSourceFactory factory) {
		this.mediaSourceFactory = factory;
	}

	@SuppressWarnings( "WeakerAccess" )
	public void setPlayWhenReady( boolean playWhenReady ){
		boolean isInitialPlay = playWhenReady && sourceState != null && !sourceState.isVideoStarted() && !sourceState.isVideoEnded();
		if( isInitialPlay ){
			showLoadingIndicator.run();
			exoPlayerControls.setPlayButtonVisibility( false );
		}
        if( playWhenReadyListener != null && playWhenReadyListener.onPlayWhenReady( playWhenReady ) ) return;
		cachedPlayWhenReady = playWhenReady;
		if( player != null ){
			player.setPlayWhenReady( playWhenReady );
		} else if( playWhenReady ){
			loadMediaSource();
		}
	}

	public void setPlayWhenReadyListener( PlayWhenReadyListener listener ){
	    playWhenReadyListener = listener;
    }

	public void setScaleType( ImageView.ScaleType scaleType ){
		thumbnailImageView.setScaleType( scaleType );
		// FIT_CENTER maps to fit, and every other scale type, for example CENTER_CROP, maps to
		// fill.
		switch( scaleType ){
			case FIT_CENTER:
				setExoPlayerResizeMode( AspectRatioFrameLayout.RESIZE_MODE_FIT );
				break;
			default:
				setExoPlayerResizeMode( AspectRatioFrameLayout.RESIZE_MODE_FILL );
		}
	}

	@Override
	public void setThumbnail( BelsatroImageData image ){
		thumbnailImageData = image;
		if( image != null ){
			thumbnailImageData.getImageChooser().to( thumbnailImageView );
		} else {
			imageService.clearTag( thumbnailImageView );
			thumbnailImageView.setImageBitmap( null );
		}
		thumbnailImageView.setVisibility( VISIBLE );
	}

	@Override
	public void setVideo( BelsatroVideoData videoData ){
		BelsatroVideoData oldVideo = sourceState != null ? sourceState.getVideoData() : null;
		boolean compareRef = oldVideo == videoData;
		boolean compareId = oldVideo != null && videoData != null && oldVideo.getVideo_id().equals( videoData.getVideo_id() );
		if( compareRef || compareId ) return; // Do nothing if the video is the same
		// Clean up first
		releasePlayer();
		// Setup for new load or playback
		if( videoData == null ){
			// Clean up and return.
			sourceState = null;
			fullScreenOnly = true;
			return;
		}

		sourceState = new ExoSourceState( videoData );
		setThumbnail( videoData.getImage() );
		updateControlsLock();
		setPlayWhenReady( cachedPlayWhenReady );
	}

	@Override
	public void setStyle( BelsatroStyle style ){}
}
