/*
 * Runs a looping base video for the board. getVideoView creates a VideoViewPlayer on first use,
 * and loadVideo hands it the uri and preparedListener. Once the player is prepared, the layer
 * reads the video's native size and animates the view to fill and center on the canvas. It then
 * either restores a saved position or rewinds and calls readyListener. The prepared flag gates
 * position, duration and seeking, and suspend clears it after saving playback state, so the next
 * preparation resumes instead of restarting.
 */
package com.ellezo.salt.mile.board;

import android.animation.ValueAnimator;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.lang.ref.WeakReference;

import timber.log.Timber;

public class VideoBaseLayer extends Layer
		implements VideoBaseLayerInterface {

	/**
	 * Called after a fresh load has been scaled and rewound to the start, but not after a restore
	 * that follows suspend.
	 */
	public interface VideoBaseLayerListener {
		void onReady();
	}

	/**
	 * Fired after preparation, any setRatio call, a pause that took effect and each startPlayback,
	 * so observers can re-read the layer's state.
	 */
	public interface VideoBaseLayerStateListener {
		void onStateChanged();
	}

	/**
	 * Snapshot built by getVideoInfo from the layer's uri and the native video size.
	 */
	public static class VideoBaseLayerInfo {
		private Uri uri;
		private Size size;

		VideoBaseLayerInfo(Uri uri, Size size) {
			this.uri = uri;
			this.size = size;
		}

		public Uri getUri() {
			return uri;
		}

		public Size getSize() {
			return size;
		}
	}

	private VideoViewPlayer videoView;
	/**
	 * A weak reference, so the layer does not keep its observer alive; getStateListener returns
	 * null once the observer is collected.
	 */
	private WeakReference stateListenerRef;
	private Uri uri;
	/**
	 * Starting at 1 keeps the ratios in calculateAndApply finite if setRatio runs before any video
	 * has been prepared.
	 */
	private int originalWidth = 1;
	private int originalHeight = 1;
	/**
	 * A value of 1 means no canvas size has been set yet, and onPrepared then falls back to the
	 * view's measured size.
	 */
	private int canvasWidth = 1;
	private int canvasHeight = 1;
	private CanvasRatio.Ratio ratio = CanvasRatio.Ratio.Ratio_Original;
	/**
	 * True from onPrepared until the next loadVideo, releaseVideo or suspend.
	 */
	private boolean prepared = false;

	private final VideoBaseLayerListener readyListener;

	/**
	 * Set by suspend and consumed by the next onPrepared, which seeks back to savedPosition and
	 * resumes only if wasPlaying.
	 */
	private boolean restorePending = false;
	private boolean wasPlaying = false;
	private int savedPosition = 0;


	VideoBaseLayer(Layer.LayerListener listener, VideoBaseLayerListener readyListener) {
		super(Layer.Type.VideoBase, listener);
		this.readyListener = readyListener;
	}

	/**
	 * Reached through VideoViewPlayer.onPrepared, which forwards the player it has just stored.
	 */
	MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(MediaPlayer mp) {
			prepared = true;
			Timber.d("onPrepared ");
			mp.setLooping(true);
			originalWidth = mp.getVideoWidth();
			originalHeight = mp.getVideoHeight();

			// A size already given by setRatio, for example 1080x1920, is kept; only the unset 1
			// sentinel is replaced by the view's size.
			if (canvasWidth == 1 || canvasHeight == 1) {
				canvasWidth = videoView.getWidth();
				canvasHeight = videoView.getHeight();
			}

			// Needs the native size read just above.
			calculateAndApply();

			if (restorePending) {
				videoView.seekTo(savedPosition);
				if (wasPlaying) {
					videoView.start();
				}
				restorePending = false;
			} else {
				// A fresh load starts at frame 0 and announces readiness, while a restore skips
				// readyListener.
				seekToPercent(0);
				if (readyListener != null)
					readyListener.onReady();
			}
			notifyStateChanged();
		}
	};

	/**
	 * Animates scaleX and scaleY together over 400 ms; calculateAndApply moves the pivot to the
	 * top-left corner first.
	 */
	private void animateScale(final View view, float from, float to) {
		ValueAnimator animator = ValueAnimator.ofFloat(from, to);
		animator.setDuration(400);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				view.setScaleX((float) animation.getAnimatedValue());
				view.setScaleY((float) animation.getAnimatedValue());
			}
		});
		animator.start();
	}

	/**
	 * Animates one translation axis over 400 ms, X when horizontal is true and Y otherwise.
	 */
	private void animateTranslation(final View view, float from, float to, final boolean horizontal) {
		ValueAnimator animator = ValueAnimator.ofFloat(from, to);
		animator.setDuration(400);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				if (horizontal) {
					view.setTranslationX((float) animation.getAnimatedValue());
				} else {
					view.setTranslationY((float) animation.getAnimatedValue());
				}
			}
		});
		animator.start();
	}

	// Scales the video so it fills the canvas, centering the overflowing axis.
	private void calculateAndApply() {
		Timber.d("calculateAndApply originalWidth %s, originalHeight %s, canvasWidth %s, canvasHeight %s",
				originalWidth,
				originalHeight,
				canvasWidth,
				canvasHeight);

		// Example: with a 1080x1920 canvas (0.5625) and a 1920x1080 video (1.778), ratio is about
		// 3.16, and translateX = -(1080*3.16 - 1080)/2 ≈ -1167.
		float screenRatio = (float) canvasWidth / (float) canvasHeight;
		float videoRatio = (float) originalWidth / (float) originalHeight;
		float ratio = videoRatio / screenRatio;

		float translateX = 0;
		float translateY = 0;
		float scaleX = ratio;

		// With a top-left pivot, scaling grows the view right and down, and the negative
		// translation pulls it back by half the overflow.
		videoView.setPivotX(0.0f);
		videoView.setPivotY(0.0f);

		// Inverting a ratio below 1 makes the scale max(r, 1/r), so it is never below 1. Equal
		// aspect ratios give scale 1 and no shift.
		if (scaleX < 1f) {
			scaleX = 1f / scaleX;
		}
		float scaleY = scaleX;

		// When the video is as wide as or wider than the canvas, the overflow is horizontal and X
		// shifts; otherwise only Y shifts.
		if (screenRatio <= videoRatio) {
			translateX = (-((canvasWidth * scaleX) - canvasWidth)) / 2;
		} else {
			translateY = (-((canvasHeight * scaleY) - canvasHeight)) / 2;
		}

		Timber.d("calculateAndApply scaleX %s, scaleY %s, translateX %s, translateY %s",
				scaleX,
				scaleY,
				translateX,
				translateY);
		// Each animation starts from the view's current values, so a later setRatio moves on from
		// wherever the previous transform left the view.
		animateScale(videoView, videoView.getScaleX(), scaleX);
		animateTranslation(videoView, videoView.getTranslationX(), translateX, true);
		animateTranslation(videoView, videoView.getTranslationY(), translateY, false);
	}

	private View createVideoView(final Context context) {
		videoView = new VideoViewPlayer(context);
		videoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The layer listener may be gone, so a tap reports onLayerEdited only when it is
				// still present.
				LayerListener listener = (LayerListener) listenerRef.get();
				if (listener != null ) {
					listener.onLayerEdited(VideoBaseLayer.this);
				}
			}
		});

		// Filling the parent makes the view's measured size the canvas fallback used in
		// onPrepared.
		final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		videoView.setLayoutParams(layoutParams);

		Timber.d("createVideoBaseLayer ");

		// A uri set before the view existed is loaded here, because setUri only loads when a view
		// is present.
		if (uri == null) {
			Timber.d("createVideoBaseLayer uri is NULL");
		} else {
			Timber.d("createVideoBaseLayer uri is NOT NULL: " + uri.toString());
			loadVideo();
		}
		return videoView;
	}

	/**
	 * Clears prepared first, so position and duration return -1 until the new video is ready; a
	 * null uri tears the player down instead.
	 */
	private void loadVideo() {
		prepared = false;
		if (uri == null) {
			releaseVideo();
			return;
		}
		Timber.d("loadVideoIntoView ");

		Timber.d("Uri is: %s", uri);
		videoView.setVideoURI(uri);
		videoView.setPreparedListener(preparedListener);
	}

	private void notifyStateChanged() {
		VideoBaseLayerStateListener stateListener = getStateListener();
		if (stateListener != null) {
			Timber.d("notifyStateChange");
			stateListener.onStateChanged();
		}
	}

	/**
	 * Used by setUri so a new video starts fresh rather than resuming the old one's saved
	 * position.
	 */
	private void resetPlaybackState() {
		restorePending = false;
		wasPlaying = false;
		savedPosition = 0;
	}

	private void releaseVideo() {
		prepared = false;
		videoView.stopPlayback();
		videoView.setVideoURI(null);
		videoView.releasePlayer();
	}

	@Override
	public boolean isLoaded() {
		// Loaded means a view exists and a uri is set; it says nothing about preparation.
		if (videoView == null) {
			return false;
		}
		return uri != null;
	}

	@Override
	public boolean isPrepared() {
		return prepared;
	}

	@Override
	public CanvasRatio.Ratio getRatio() {
		return ratio;
	}

	public Uri getUri() {
		return uri;
	}

	public VideoBaseLayerInfo getVideoInfo() {
		// Until the first preparation, the size reported here is the 1x1 default.
		if (uri != null && videoView != null) {
			return new VideoBaseLayerInfo(uri, new Size(originalWidth, originalHeight));
		} else {
			return null;
		}
	}

	public VideoBaseLayerStateListener getStateListener() {
		if (stateListenerRef != null) {
			return (VideoBaseLayerStateListener)stateListenerRef.get();
		}
		return null;
	}

	int getOriginalWidth() {
		return originalWidth;
	}

	int getOriginalHeight() {
		return originalHeight;
	}

	@Override
	public int getCurrentPosition() {
		// Returns -1 when not prepared or when the query throws, unlike VideoViewPlayer, which
		// returns 0 without a player.
		if (!prepared) {
			return -1;
		}
		try {
			return videoView.getCurrentPosition();
		} catch (Exception ex) {
			Timber.e(ex, "Failed getting current video position");
			return -1;
		}
	}

	@Override
	public int getDuration() {
		if (!prepared) {
			return -1;
		}
		try {
			return videoView.getDuration();
		} catch (Exception ex) {
			Timber.e(ex, "Failed getting current video duration");
			return -1;
		}
	}

	View getVideoView(Context context) {
		// Only the first call creates the view; later calls return it and ignore the context.
		if (videoView == null) {
			Timber.d("getVideoBaseView videoView == null");
			videoView = (VideoViewPlayer) createVideoView(context);
		}
		return videoView;
	}

	void fadeOutIfVisible() {
		if (videoView.getVisibility() == View.VISIBLE) {
			fadeOut();
		}
	}

	@Override
	public boolean isPlaying() {
		return videoView.isPlaying();
	}

	@Override
	public void seekToPercent(float percent) {
		if(!prepared) {
			return;
		}
		videoView.seekToPercent(percent);
	}

	void fadeOut() {
		Animation anim = AnimationUtils.loadAnimation(videoView.getContext(), android.R.anim.fade_out);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The view becomes GONE only when the fade ends, so it stays visible while fading.
				videoView.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {}
		});
		videoView.startAnimation(anim);
	}

	public void suspend() {
		// Does not stop playback and does nothing while unprepared, so a second call keeps the
		// state saved by the first.
		if (videoView != null && prepared) {
			restorePending = true;
			wasPlaying = isPlaying();
			savedPosition = getCurrentPosition();
			prepared = false;
		}
	}

	public void setRatio(CanvasRatio.Ratio ratio, Size size) {
		Timber.d("setRatio");
		this.ratio = ratio;

		// The ratio is always stored, but the canvas size changes only when a uri is set and both
		// dimensions are positive; otherwise the previous size stays.
		if (uri != null) {
			if (size.getWidth() > 0 && size.getHeight() > 0) {
				canvasWidth = size.getWidth();
				canvasHeight = size.getHeight();
				if (videoView != null) {
					calculateAndApply();
				}
			}
		}
		notifyStateChanged();
	}

	public void setUri(Uri newUri) {
		// This compares references, so an equal but distinct Uri object still reloads.
		if (uri == newUri) {
			return;
		}

		Timber.d("setUri: %s", newUri != null ? newUri.toString() : "NULL");
		uri = newUri;

		// Without a view the uri is only stored, and createVideoView loads it later.
		if (videoView != null) {
			Timber.d("loading uri to view");
			resetPlaybackState();
			loadVideo();
		}
	}

	@Override
	public void pause() {
		// Listeners are notified only when a pause actually happened.
		if (isPlaying() && videoView.canPause()) {
			videoView.pause();
			notifyStateChanged();
		}
	}

	@Override
	public void setStateListener(VideoBaseLayerStateListener stateListener) {
		// Replaces any earlier listener, which is no longer notified.
		stateListenerRef = new WeakReference<>(stateListener);
	}

	void fadeInIfHidden() {
		if (videoView.getVisibility() != View.VISIBLE) {
			fadeIn();
		}
	}

	void fadeIn() {
		Animation anim = AnimationUtils.loadAnimation(videoView.getContext(), android.R.anim.fade_in);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// The view is made visible at the start, so the fade-in can be seen.
				videoView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animation animation) {}

			@Override
			public void onAnimationRepeat(Animation animation) {}
		});
		videoView.startAnimation(anim);
	}

	@Override
	public void startPlayback() {
		videoView.start();
		notifyStateChanged();
	}

	@Override
	public Size getCanvasSize() {
		return new Size(canvasWidth, canvasHeight);
	}
}
