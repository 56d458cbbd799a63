/*
 * Ties one logo image model to its LogoView on the canvas. getOrCreateView builds the view once
 * and places it from the position saved for the current canvas ratio. The view's state is then
 * read back for layer info and written to storage by savePosition. Handle and rotation events from
 * the view go to registered LogoLayerListeners, while taps and removals go to the base layer
 * listener. Listener changes made during a callback are queued under the listeners lock and
 * applied after the loop ends. Several methods dereference logoView without a check, so
 * getOrCreateView must run first.
 */
package com.ellezo.salt.mile.board;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;

import com.google.gson.Gson;
import com.ellezo.salt.events.RefreshLogoListEvent;
import com.ellezo.salt.logging.Log;
import com.ellezo.salt.mile.model.LogoModel;
import com.ellezo.salt.mile.model.LogoPositionModel;
import com.ellezo.salt.mile.model.SingleImageModel;
import com.ellezo.salt.utils.LogoOperations;
import com.ellezo.salt.widget.logowidget.LogoView;

import java.util.ArrayList;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LogoLayer extends Layer implements LogoLayerInterface{

	private LogoView logoView;
	private SingleImageModel model;
	/**
	 * Copied from the model once, in the constructor; getInfo and isLoaded treat null as not
	 * loaded.
	 */
	private Uri imageUri;


	private Gson gson;
	public interface LogoLayerListener {
		void onSelectionChanged(boolean handlesVisible);

		void onLayerRotationChanged(float rotation);
	}
	/**
	 * Each listener is held at most once. The list is changed directly only when no dispatch is
	 * running, and it is also the lock for the queues and dispatchDepth.
	 */
	private final ArrayList listeners = new ArrayList();
	/**
	 * Changes requested during a dispatch wait here until flushPending runs with dispatchDepth
	 * back at zero.
	 */
	private final ArrayList pendingRemovals = new ArrayList();
	private final ArrayList pendingAdds = new ArrayList();
	/**
	 * Counts the notify loops now iterating listeners; a notify started from inside a callback
	 * raises it to two.
	 */
	private int dispatchDepth = 0;

	public LogoLayer(SingleImageModel model, Gson gson, LayerListener listener) {
	super(Type.Logo, listener);
	this.gson = gson;
	this.model = model;
	imageUri = model.getImageUri();
	}

	/**
	 * Outside a dispatch the listener is added at once, unless it is already present. During a
	 * dispatch it is only queued, because changing the list under the running iterator would throw
	 * ConcurrentModificationException. Queued duplicates are dropped by the contains check at
	 * flush.
	 */
	private void addListenerOrQueue(LogoLayerListener logoLayerListener) {
		synchronized (listeners) {
			if (dispatchDepth == 0) {
				if (listeners.contains(logoLayerListener)) {
					return;
				}
				listeners.add(logoLayerListener);
			} else {
				pendingAdds.add(logoLayerListener);
			}
		}
	}

	//call with lock held
	private void flushPending() {
		// An inner dispatch reaches here at depth one and returns, leaving the queues to the
		// outermost loop.
		if (dispatchDepth != 0) {
			return;
		}
		// Removals run before adds, and both helpers re-enter the same lock and apply directly at
		// depth zero. Because a queued removal also purges pendingAdds, the last request in a
		// dispatch wins: remove then add leaves the listener registered, while add then remove
		// leaves it out.
		if (pendingRemovals.size() > 0) {
			for (int i = 0; i < pendingRemovals.size(); i++) {
				removeListenerOrQueue((LogoLayerListener) pendingRemovals.get(i));
			}
			pendingRemovals.clear();
		}
		if (pendingAdds.size() > 0) {
			for (int i = 0; i < pendingAdds.size(); i++) {
				addListenerOrQueue((LogoLayerListener) pendingAdds.get(i));
			}
			pendingAdds.clear();
		}
	}

	/**
	 * Compares six fields by exact equality with the live view and returns true if any differ;
	 * when it returns false, savePosition skips the storage write.
	 */
	private boolean positionChanged(LogoPositionModel position) {
		return position.getWidth() != logoView.getWidth() ||
				position.getHeight() != logoView.getHeight() ||
				position.getTranslationX() != logoView.getTranslationX() ||
				position.getTranslationY() != logoView.getTranslationY() ||
				position.getRotation() != logoView.getRotation() ||
				position.getAlpha() != logoView.getLogoImageAlpha();
	}

	/*listeners*/
	private void notifyHandlesVisibility(boolean handlesVisible) {
		synchronized (listeners) {
			// Raised before iterating so that listener changes made inside a callback are queued
			// instead of applied.
			dispatchDepth++;
			Iterator iterator = listeners.iterator();
			while (iterator.hasNext()) {
				LogoLayerListener listener =
						(LogoLayerListener) iterator.next();
				// add accepts null, so null entries can exist; they are skipped here.
				if (listener != null) {
					listener.onSelectionChanged(handlesVisible);
				}
			}
			dispatchDepth--;
			flushPending();
		}
	}

	/**
	 * Uses the same queued dispatch as notifyHandlesVisibility, carrying the view's angle.
	 */
	private void notifyRotation(float rotation) {
		synchronized (listeners) {
			dispatchDepth++;
			Iterator iterator = listeners.iterator();
			while (iterator.hasNext()) {
				LogoLayerListener listener =
						(LogoLayerListener) iterator.next();
				if (listener != null) {
					listener.onLayerRotationChanged(rotation);
				}
			}
			dispatchDepth--;
			flushPending();
		}
	}

	/**
	 * Outside a dispatch the listener is removed at once. Inside one, every queued add of this
	 * listener is dropped first, so an add followed by a remove in the same callback leaves
	 * nothing to re-register.
	 */
	private void removeListenerOrQueue(LogoLayerListener logoLayerListener) {
		synchronized (listeners) {
			if (dispatchDepth == 0) {
				listeners.remove(logoLayerListener);
			} else {
				while (pendingAdds.remove(logoLayerListener)) {
				}
				pendingRemovals.add(logoLayerListener);
			}
		}
	}

	@Override
	public boolean ownsView(View view) {
		return logoView!=null&&view!=null&& logoView.equals(view);

	}

	@Override
	protected LayerInfo getInfo() {
		// Returns no info until both the image URI and the view exist.
		if(imageUri==null||logoView==null) return null;
		return createLayerInfo();
		}

	@Override
	public View getView() {
		return logoView == null ? null : logoView;
	}

	@Override
	public boolean isLoaded() {
		if(logoView==null) {
			return false;
		} else {
			return imageUri != null;
		}
	}

	@Override
	public void applyRatio(CanvasRatio.Ratio ratio) {
		// Only logo-type models carry per-ratio positions; other types are left as they are. The
		// original ratio always recentres, even if a position was saved for it, and other ratios
		// recentre when nothing was saved.
		if (model.getType() == SingleImageModel.Type.Logo) {
			if (ratio == CanvasRatio.Ratio.Ratio_Original) {
				logoView.centralize();
			} else {
				LogoPositionModel savedPosition = getPositionModel(ratio);
				if (savedPosition != null) {
					logoView.setLogoState(savedPosition.getTranslationX(), savedPosition.getTranslationY(), savedPosition.getWidth(), savedPosition.getHeight(), savedPosition.getRotation(), savedPosition.getAlpha());
				} else {
					logoView.centralize();
				}
			}
		}
	}

	@Override
	protected void setSelected(boolean selected) {
		if (logoView != null) {
			logoView.setHandlesVisibility(selected);
		}
	}

	public SingleImageModel getModel() {
		return model;
	}

	/**
	 * Reads logoView directly, so the view must exist; getInfo checks this. The single scale
	 * factor fills both scaleX and scaleY, and the constructor takes alpha before rotation.
	 */
	public LogoLayerInfo createLayerInfo() {
		LogoLayerInfo info = new LogoLayerInfo(
				model,
				imageUri,
				logoView.getTranslationX(),
				logoView.getTranslationY(),
				logoView.getScaleFactor(),
				logoView.getScaleFactor(),
				getImageAlpha(),
				getRotation()
		);
		return info;
	}

	/**
	 * Positions are keyed by the ratio's ordinal, so reordering CanvasRatio.Ratio would attach
	 * saved positions to other ratios. Returns null for non-logo models or when nothing was saved.
	 */
	public LogoPositionModel getPositionModel(CanvasRatio.Ratio ratio) {
		LogoPositionModel savedPosition = null;
		if (model.getType() == SingleImageModel.Type.Logo) {
			LogoModel logoModel = (LogoModel) model;

			savedPosition = logoModel.findPosition(ratio.ordinal());
		}
		return savedPosition;
	}

	/**
	 * Builds the view only on the first call. Later calls return the same view and ignore their
	 * arguments, so the ratio and canvas size count only the first time.
	 */
	public View getOrCreateView(Context context, CanvasRatio.Ratio ratio, int canvasWidth, int canvasHeight) {
		if (logoView == null) {
			logoView = new LogoView(
			context,
			imageUri,
			canvasWidth,
			canvasHeight,
			new LogoView.LogoViewListener() {
				@Override
				public void onHandlesVisibilityChanged(boolean logoSelected) {
					LogoLayer.this.notifyHandlesVisibility(logoSelected);

				}

				@Override
				public void onRotationChanged(int angle) {
					// The int angle widens to the float that listeners receive.
					LogoLayer.this.notifyRotation(angle);
				}

				@Override
				public void onTap(LogoView logoView) {
					// Sends a tap to the base listener as an edit of this layer; if listenerRef
					// yields null, nobody is notified.
					LayerListener listener = (LayerListener) listenerRef.get();
					if (listener != null) {
						listener.onLayerEdited(LogoLayer.this);
					}

				}

				@Override
				public void onRemove(LogoView logoView) {
					LayerListener listener = (LayerListener) listenerRef.get();
					if (listener != null) {
						listener.onLayerRemoved(LogoLayer.this);
					}
				}

			});
			LogoPositionModel savedPosition = getPositionModel(ratio);


			// Without a saved position, the view keeps the state it was constructed with.
			if (savedPosition != null) {
				logoView.setLogoState(savedPosition.getTranslationX(), savedPosition.getTranslationY(), savedPosition.getWidth(),savedPosition.getHeight(),savedPosition.getRotation(),savedPosition.getAlpha());

			}
		}

		return logoView;
	}

	/**
	 * Saves the live view state for the given ratio, for logo models only, and needs the view to
	 * exist. An existing position that has not changed returns early, so nothing is written and no
	 * event is posted.
	 */
	public void savePosition(CanvasRatio.Ratio ratio) {
		if (model.getType() == SingleImageModel.Type.Logo) {
			LogoModel logoModel = (LogoModel) model;
			LogoPositionModel position = getPositionModel(ratio);
			if (position == null) {
				//first save for this model at this ratio
				position = new LogoPositionModel(0, logoModel.getPrimaryId(),
						ratio.ordinal(),
						logoView.getWidth(),
						logoView.getHeight(),
						logoView.getTranslationX(),
						logoView.getTranslationY(),
						(float) logoView.getRotation(),
						logoView.getLogoImageAlpha()

				);
				// Appended to the model's list, so the next lookup for this ratio updates this
				// entry instead of creating another.
				logoModel.getPositions().add(position);
			} else {
				if (positionChanged(position)) {
					// Updated in place, so the model holds the new values before the write
					// finishes.
					position.setWidth(logoView.getWidth());
					position.setHeight(logoView.getHeight());
					position.setTranslationX(logoView.getTranslationX());
					position.setTranslationY(logoView.getTranslationY());
					position.setRotation((float) logoView.getRotation());
					position.setAlpha(logoView.getLogoImageAlpha());
				} else {
					return;
				}
			}
			// The write runs on the io scheduler and its result arrives on the main thread. A
			// result above zero posts RefreshLogoListEvent, and so does any error; a result of
			// zero posts nothing.
			LogoOperations.updateLogoPositionObservable(logoView.getContext(), position)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
				@Override
				public void onCompleted() {

				}

				@Override
				public void onError(Throwable e) {
					Log.i("LogoLayer", "logo position update failed: " + e);
					EventBus.getDefault().post(new RefreshLogoListEvent());
				}

				@Override
				public void onNext(Integer result) {
					if (result > 0) {
						EventBus.getDefault().post(new RefreshLogoListEvent());
					}
				}
			});
		}
	}


	@Override
	public void resetBounds() {
		// Toggles handle visibility on the view; it reads logoView without a check, so it works
		// only after getOrCreateView.
		logoView.toggleHandlesVisibility();

	}

	@Override
	public void setRotation(float rotation) {
		logoView.setRotation(rotation);
	}

	@Override
	public boolean areHandlesVisible() {
		return logoView.areHandlesVisible();
	}

	@Override
	public float getRotation() {
		// Reports 0 before the view exists.
		return logoView !=null ? logoView.getRotation() : 0f;
	}

	@Override
	public void removeListener(LogoLayer.LogoLayerListener listener) {
		removeListenerOrQueue(listener);
	}

	@Override
	public void setImageAlpha(int alpha) {
		logoView.setAndApplyImageAlpha(alpha);
	}

	@Override
	public void addListener(LogoLayer.LogoLayerListener listener) {
		addListenerOrQueue(listener);
	}

	@Override
	public int getImageAlpha() {
		// Reports full opacity, 255, before the view exists.
		return logoView !=null ? logoView.getLogoImageAlpha() : 255;
	}

	/**
	 * Read-only snapshot returned by createLayerInfo. As a non-static inner class, it also keeps a
	 * reference to its LogoLayer.
	 */
	public class LogoLayerInfo extends LayerInfo {
		private SingleImageModel model;
		private Uri imageUri;
		private float translationX;
		private float translationY;
		private float scaleX;
		private float scaleY;
		private float rotation;
		private float alpha;

		public LogoLayerInfo(
				SingleImageModel model,
				Uri imageUri,
				float translationX,
				float translationY,
				float scaleX,
				float scaleY,
				float alpha, float rotation) {
			super(LayerInfo.Type.LogoInfo);
			this.model = model;
			this.imageUri = imageUri;
			this.translationX = translationX;
			this.translationY = translationY;
			this.scaleX = scaleX;
			this.scaleY = scaleY;
			this.rotation=rotation;
			this.alpha = alpha;
		}

		public float getRotation() {
			return rotation;
		}

		public float getAlpha() {
			return alpha;
		}

		public float getScaleX() {
			return scaleX;
		}

		public float getScaleY() {
			return scaleY;
		}

		public float getTranslationX() {
			return translationX;
		}

		public float getTranslationY() {
			return translationY;
		}

		public Uri getImageUri() {
			return imageUri;
		}
	}

	/**
	 * When an animation ends, logs the view's transform matrix as JSON through MatrixWrapper and
	 * the injected Gson; start and repeat events do nothing.
	 */
	private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			Log.i("after animation: ", "  mat: " + gson.toJson(new MatrixWrapper(logoView.getMatrix()), MatrixWrapper.class));
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}
	};
}
