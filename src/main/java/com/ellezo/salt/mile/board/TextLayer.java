/*
 * Wraps one AutoFitEditTextView as a text layer on the canvas. getOrCreateView builds the view
 * once and routes its handle and rotation events to registered TextLayerListeners. It routes the
 * view's edit, tap and remove events to the base layer listener. Text, colour, font, spacing and
 * alignment are read from and written to the view; most getters return defaults and most setters
 * do nothing while no view exists. getTextInfo snapshots the view and turns its horizontal gravity
 * into a Layout.Alignment that depends on text direction, and listener changes made during a
 * dispatch are queued until it ends.
 */
package com.ellezo.salt.mile.board;

import android.content.Context;
import android.text.Layout;
import android.view.Gravity;
import android.view.View;

import com.ellezo.salt.widget.AutoFitEditTextView;

import java.text.Bidi;
import java.util.ArrayList;
import java.util.Iterator;

public class TextLayer extends Layer implements TextLayerInterface {

	private AutoFitEditTextView textView;

	/**
	 * Snapshot of the text view's content, style, size, rotation and placement, built by
	 * getTextInfo.
	 */
	public class TextLayerInfo extends LayerInfo {
		private String text;
		private float translationX;
		private float translationY;
		private float textSize;
		private float lineSpacing;
		private int color;
		private int widthLimit;
		private Layout.Alignment alignment;
		private String font;
		private int width;
		private int height;
		private int lineCount;
		private float rotation;
		private int alpha;

		TextLayerInfo(String text, float translationX, float translationY,
		              float textSize, int color,
		              float lineSpacing, int widthLimit,
		              Layout.Alignment alignment, String font,
		              int width, int height, int lineCount, float rotation,
		              int alpha) {
			super(LayerInfo.Type.TextInfo);
			this.text = text;
			this.translationX = translationX;
			this.translationY = translationY;
			this.textSize = textSize;
			this.lineSpacing = lineSpacing;
			this.color = color;
			this.widthLimit = widthLimit;
			this.alignment = alignment;
			this.font = font;
			this.width = width;
			this.height = height;
			this.lineCount = lineCount;
			this.rotation = rotation;
			this.alpha = alpha;
		}

		public Layout.Alignment getAlignment() {
			return alignment;
		}

		public int getColor() {
			return color;
		}

		public String getFont() {
			return font;
		}

		public int getHeight() {
			return height;
		}

		public int getLineCount() {
			return lineCount;
		}

		public float getLineSpacing() {
			return lineSpacing;
		}

		public float getRotation() {
			return rotation;
		}

		public float getTextSize() {
			return textSize;
		}

		public String getText() {
			return text;
		}

		public float getTranslationX() {
			return translationX;
		}

		public float getTranslationY() {
			return translationY;
		}

		public int getWidth() {
			return width;
		}

		public int getWidthLimit() {
			return widthLimit;
		}

	}

	TextLayer(LayerListener tListener){
		super(Type.Text, tListener);
	}


	public interface TextLayerListener {
		void onSelectionChanged(boolean handlesVisible);

		void onLayerRotationChanged(float rotation);
	}

	/**
	 * Each listener is held at most once; this list is also the lock for the queues and
	 * dispatchDepth.
	 */
	private final ArrayList listeners = new ArrayList();
	/**
	 * These queues hold changes requested during a dispatch until flushPending runs at depth zero.
	 */
	private final ArrayList pendingRemovals = new ArrayList();
	private final ArrayList pendingAdds = new ArrayList();
	/**
	 * Counts the notify loops in progress; a notify started from a callback raises it to two.
	 */
	private int dispatchDepth = 0;

	/**
	 * During a dispatch the add is only queued, because changing the list under the running
	 * iterator would throw ConcurrentModificationException. On the direct path, the contains check
	 * keeps entries unique.
	 */
	private void addListenerOrQueue(TextLayerListener textLayerListener) {
		synchronized (listeners) {
			if (dispatchDepth == 0) {
				if (listeners.contains(textLayerListener)) {
					return;
				}
				listeners.add(textLayerListener);
			} else {
				pendingAdds.add(textLayerListener);
			}
		}
	}

	//call with lock held
	private void flushPending() {
		// An inner dispatch returns here at depth one and leaves the flush to the outermost loop.
		if (dispatchDepth != 0) {
			return;
		}
		// Removals run before adds, and each helper re-enters the lock at depth zero. Since every
		// queued removal purges pendingAdds, whichever request came last in a dispatch decides the
		// outcome.
		if (pendingRemovals.size() > 0) {
			for (int i = 0; i < pendingRemovals.size(); i++) {
				removeListenerOrQueue((TextLayerListener) pendingRemovals.get(i));
			}
			pendingRemovals.clear();
		}
		if (pendingAdds.size() > 0) {
			for (int i = 0; i < pendingAdds.size(); i++) {
				addListenerOrQueue((TextLayerListener) pendingAdds.get(i));
			}
			pendingAdds.clear();
		}
	}


	/**
	 * Maps the Align value to a Layout.Alignment relative to the text's base direction, which Bidi
	 * finds and which defaults to left-to-right. For left-to-right or neutral text, Left gives
	 * ALIGN_NORMAL. When the base level is 1 (right-to-left), Left gives ALIGN_OPPOSITE and Right
	 * gives ALIGN_NORMAL. Center does not depend on direction.
	 */
	private Layout.Alignment toLayoutAlignment(Align align) {
		if (align == null) {
			return null;
		}
		Bidi bidi = new Bidi(getText(), Bidi.DIRECTION_DEFAULT_LEFT_TO_RIGHT);

		boolean isLTR = (bidi.getBaseLevel() == Bidi.DIRECTION_LEFT_TO_RIGHT);
		switch (align) {
			case Left:
				return isLTR ? Layout.Alignment.ALIGN_NORMAL : Layout.Alignment.ALIGN_OPPOSITE;
			case Right:
				return isLTR ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_NORMAL;
			case Center:
				return Layout.Alignment.ALIGN_CENTER;
			default:
				return null;
		}
	}

	@Override
	public int getTextColor() {
		return textView != null ? textView.getCurrentTextColor() : 0;
	}

	@Override
	public void removeListener(TextLayerListener listener) {
		removeListenerOrQueue(listener);
	}

	@Override
	protected boolean ownsView(View view) {
		return textView != null && view != null && textView.equals(view);
	}

	@Override
	protected LayerInfo getInfo() {
		// Returns null until the view exists, which also keeps getTextInfo from reading a null
		// view.
		return textView == null ? null : getTextInfo();
	}

	@Override
	public View getView() {
		return textView;
	}

	@Override
	public boolean isLoaded() {
		return textView != null;
	}

	@Override
	protected void applyRatio(CanvasRatio.Ratio ratio) {
	}

	@Override
	protected void setSelected(boolean selected) {
		if (textView != null) {
			textView.setHandlesVisibility(selected);
		}
	}

	/**
	 * Creates the view only on the first call and returns the same view afterwards, ignoring later
	 * canvas sizes.
	 */
	public View getOrCreateView(Context context, int canvasWidth, int canvasHeight) {
		if(textView == null) {
			textView = new AutoFitEditTextView(
					context,
					canvasWidth,
					canvasHeight,
					new AutoFitEditTextView.TextViewListener() {
						@Override
						public void onHandlesToggled(boolean visible) {
							notifyHandlesVisibility(visible);
						}

						@Override
						public void onRemove(AutoFitEditTextView caller) {
							LayerListener l = (LayerListener) listenerRef.get();
							if (l != null) {
								l.onLayerRemoved(TextLayer.this);
							}
						}

						@Override
						public void onRotate(int angle) {
							notifyRotation(angle);
						}

						@Override
						public void onEdit(AutoFitEditTextView caller) {
							// An edit event reports selection to the base listener, while the tap
							// handler below reports editing.
							LayerListener l = (LayerListener) listenerRef.get();
							if (l != null) {
								l.onLayerSelected(TextLayer.this);
							}

						}

						@Override
						public void onTap(AutoFitEditTextView caller) {
							LayerListener l = (LayerListener) listenerRef.get();
							if (l != null) {
								l.onLayerEdited(TextLayer.this);
							}
						}
					}
			);
		}

		return textView;
	}

	/*listeners*/
	private void notifyHandlesVisibility(boolean handlesVisible){
		synchronized (listeners) {
			// Raised for the whole loop so that listener changes made inside a callback are
			// queued.
			dispatchDepth++;
			Iterator iterator = listeners.iterator();
			while (iterator.hasNext()) {
				TextLayerListener listener = (TextLayerListener) iterator.next();
				// add accepts null, so null entries can be registered; they are skipped here.
				if (listener != null) {
					listener.onSelectionChanged(handlesVisible);
				}
			}
			dispatchDepth--;
			// Does nothing unless this was the outermost dispatch.
			flushPending();
		}
	}

	/**
	 * Uses the same queued dispatch as above, carrying the view's angle widened from int.
	 */
	private void notifyRotation(float rotation){
		synchronized (listeners) {
			dispatchDepth++;
			Iterator iterator = listeners.iterator();
			while (iterator.hasNext()) {
				TextLayerListener listener = (TextLayerListener) iterator.next();
				if (listener != null) {
					listener.onLayerRotationChanged(rotation);
				}
			}
			dispatchDepth--;
			flushPending();
		}
	}

	/**
	 * Outside a dispatch the listener is removed directly. Inside one, every queued add of this
	 * listener is purged before the removal is queued, so add then remove in one callback leaves
	 * the listener absent.
	 */
	private void removeListenerOrQueue(TextLayerListener contentViewListener) {
		synchronized (listeners) {
			if (dispatchDepth == 0) {
				listeners.remove(contentViewListener);
			} else {
				while (pendingAdds.remove(contentViewListener)) {
				}
				pendingRemovals.add(contentViewListener);
			}
		}
	}

	@Override
	public void resetBounds() {
		// Needs the view to exist, as do setRotation and areHandlesVisible.
		textView.toggleHandles();
	}

	@Override
	public void setRotation(float rotation) {
		textView.setRotation(rotation);
	}

	@Override
	public boolean areHandlesVisible() {
		return textView.isHandlesVisible();
	}

	@Override
	public float getRotation() {
		return textView != null ? textView.getRotation() : 0f;
	}

	@Override
	public String getText() {
		// Returns an empty string rather than null when there is no view.
		return textView != null ? textView.getText().toString() : "";
	}

	@Override
	public String getFont() {
		return textView != null ? textView.getFont() : null;
	}

	@Override
	public float getLineSpacing() {
		return textView != null ? textView.getLineSpacingExtra() : 0f;
	}

	@Override
	public void setAlignment(Align align) {
		if (textView != null) {
			// Each alignment is combined with TOP, and getAlignment relies on that to recognise
			// Center.
			switch (align) {
				case Center:
					textView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
					break;
				case Left:
					textView.setGravity(Gravity.TOP | Gravity.LEFT);
					break;
				case Right:
					textView.setGravity(Gravity.TOP | Gravity.RIGHT);
					break;
			}
		}
	}

	@Override
	public void addListener(TextLayerListener listener) {
		addListenerOrQueue(listener);
	}

	@Override
	public void setTextColor(int color) {
		if (textView != null) {
			textView.setTextColor(color);
		}
	}

	@Override
	public void setLineSpacing(float spacing) {
		if (textView != null) {
			textView.setLineSpacingExtra(spacing);
		}
	}

	@Override
	public void setFont(String fileName) {
		if (textView != null) {
			textView.setFont(fileName);
		}
	}

	@Override
	public TextLayer.TextLayerInfo getTextInfo() {
		// Reads the view directly, so the view must exist; getInfo checks this. The alignment
		// comes from the view's gravity through getAlignment and is then mapped by text direction.
		return new TextLayerInfo(
				textView.getText().toString(),
				textView.getTranslationX(),
				textView.getTranslationY(),
				textView.getTextSize(),
				textView.getCurrentTextColor(),
				textView.getLineSpacingExtra(),
				textView.getWidthLimit(),
				toLayoutAlignment(getAlignment()),
				getFont(),
				textView.getWidth(),
				textView.getHeight(),
				textView.getLineCount(),
				textView.getRotation(),
				textView.getTextAlpha()
		);
	}

	@Override
	public Align getAlignment() {
		if (textView == null) return null;
		// Center matches only the exact TOP plus CENTER_HORIZONTAL value that setAlignment writes,
		// so centring with any other vertical gravity returns null. Left and right come from the
		// horizontal bits alone; for example, TOP|LEFT masks to LEFT.
		int gravity = textView.getGravity();
		if (gravity == (Gravity.TOP | Gravity.CENTER_HORIZONTAL)) {
			return Align.Center;
		}
		switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {

			case Gravity.LEFT:
				return Align.Left;
			case Gravity.RIGHT:
				return Align.Right;
		}
		return null;
	}

	@Override
	public void setText(String text) {
		if (textView != null) {
			textView.setText(text);
		}
	}
}
