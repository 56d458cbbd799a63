/*
 * Sizes and owns the canvas view as the largest box of the chosen aspect that fits the container,
 * and tells size listeners when the canvas changes. A container change lays the view out and
 * notifies at once. A ratio change animates the resize over 400 ms and notifies when it ends.
 * Listener adds and removes made during a notification are queued and applied once the outermost
 * notification finishes.
 */
package com.ellezo.salt.mile.board;

import android.content.Context;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

import com.ellezo.salt.R;
import com.ellezo.salt.classes.Preferences;

import java.util.ArrayList;
import java.util.Iterator;

public class CanvasLayer {

  /**
   * Replaced by the last saved ratio when the view is created.
   */
  private CanvasRatio.Ratio ratio = CanvasRatio.Ratio.Ratio_Original;
  private int height;
  private int width;

  private int containerWidth;
  private int containerHeight;

  private RelativeLayout canvasView;

  /**
   * Counts notifications in progress. While it is above 0 the listener list is being iterated, and
   * changing it directly would make the iterator throw ConcurrentModificationException.
   */
  private int notifyDepth = 0;
  private final ArrayList listeners = new ArrayList();
  private final ArrayList removeQueue = new ArrayList();
  private final ArrayList addQueue = new ArrayList();

  /**
   * During a notification, every pending add of this listener is discarded and the removal is
   * queued for later.
   */
  public void removeListener(CanvasLayerListener canvasLayerListener) {
    synchronized (listeners) {
      if(notifyDepth == 0) {
        listeners.remove(canvasLayerListener);
      }
      else {
        while (addQueue.remove(canvasLayerListener)) {
        }
        removeQueue.add(canvasLayerListener);
      }
    }
  }

  /**
   * The lock is reentrant, so a listener that adds or removes listeners on the same thread is not
   * blocked. Each listener gets the width and height fields as they stand at that moment.
   */
  private void notifyListeners() {
    synchronized (listeners) {
      notifyDepth++;
      for (Iterator iterator = listeners.iterator(); iterator.hasNext(); ) {
        CanvasLayerListener canvasListener = (CanvasLayerListener) iterator.next();
        if (canvasListener != null) {
          canvasListener.onCanvasSizeChanged(width, height);
        }
      }
      notifyDepth--;
      flushPending();
    }
  }

  /**
   * Runs only once the outermost notification is done. Removals are applied before adds: removing
   * a listener and then adding it during one notification leaves it registered. Adding and then
   * removing it leaves it out, because the removal already purged the add queue.
   */
  private void flushPending() {
    if(notifyDepth == 0) {
      if (removeQueue.size() > 0) {
        for(int i = 0; i < removeQueue.size(); i++)
          removeListener((CanvasLayerListener)removeQueue.get(i));
        removeQueue.clear();
      }
      if(addQueue.size() > 0) {
        for(int i = 0; i < addQueue.size(); i++)
          addListener((CanvasLayerListener)addQueue.get(i));
        addQueue.clear();
      }
    }
  }

  /**
   * Height divided by width; 0 when the width is 0, so the division never runs.
   */
  private double getContainerAspect(){
    if (containerWidth == 0) {
      return 0;
    }
    return (double)containerHeight / containerWidth;
  }

  /**
   * Example: a 1080x1920 container has aspect 1.78. A ratio of 1.0 gives 1080x1080, while a ratio
   * of 2.0 exceeds it and gives height 1920 and width 960. With a zero-width container any
   * positive ratio takes the height branch.
   */
  private void computeSize() {
    double containerAspect = getContainerAspect();
    double ratioAsDouble = this.ratio.getAspectValue();
    if (ratioAsDouble <= containerAspect) {
      this.width = containerWidth;
      this.height = (int) (this.width * ratioAsDouble);
    } else {
      this.height = containerHeight;
      this.width = (int) (this.height / ratioAsDouble);
    }
  }
  /**
   * Before the view exists the values are only stored; createView uses them later.
   */
  public void setContainerSize(int width, int height) {
    this.containerWidth = width;
    this.containerHeight = height;
    updateLayout();
  }

  /**
   * Returns the target size at once, before the animation reaches it.
   */
  public Size setRatio(CanvasRatio.Ratio ratio) {
    this.ratio = ratio;
    if (canvasView != null) {
      computeSize();
      animateResize(canvasView, this.width, this.height);
      return new Size(this.width, this.height);
    }
    return new Size( 0, 0);
  }
  /**
   * Applies the new size without animation and notifies listeners synchronously.
   */
  private void updateLayout() {
    if (canvasView == null) {
      return;
    }
    computeSize();
    RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(width, height);
    canvasView.setLayoutParams(rl);
    notifyListeners();
  }

  /**
   * When no notification is running, duplicates are ignored. Queued adds are not checked here, but
   * flushPending adds them through this method at depth 0, so duplicates are rejected then.
   */
  public void addListener(CanvasLayerListener canvasLayerListener) {
    synchronized (listeners) {
      if (notifyDepth == 0) {
        if (listeners.contains(canvasLayerListener))
          return;
        listeners.add(canvasLayerListener);
      }
      else {
        addQueue.add(canvasLayerListener);
      }
    }
  }
  /**
   * Restores the last saved ratio, defaulting to Ratio_Original, and sizes the inflated view from
   * whatever container size was stored.
   */
  public RelativeLayout createView(Context context) {
    ratio = CanvasRatio.Ratio.fromOrdinal(Preferences.getIntRes(R.string.pref_last_used_canvas_ratio, CanvasRatio.Ratio.Ratio_Original.ordinal()));
    View originalView = LayoutInflater.from(context).inflate( R.layout.canvas_layout, null, false );
    RelativeLayout fpv = (RelativeLayout) originalView;
    computeSize();
    RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(this.width, this.height);
    fpv.setLayoutParams(rl);
    return fpv;
  }

  /**
   * Interpolates from the view's measured size; for example, going from 1080 to 960 wide gives
   * 1020 at halfway.
   */
  public void animateResize(final View view, final int newWidth, final int newHeight) {
    final int startWidth = view.getMeasuredWidth();
    final int startHeight = view.getMeasuredHeight();
    final int diffWidth = newWidth - startWidth;
    final int diffHeight = newHeight - startHeight;
    Animation animation = new Animation() {
      private boolean notifyPending = true;
      // At time 1 the exact targets are set, avoiding truncation by the int cast. notifyPending
      // makes listeners hear about it only once, even if this is called again at time 1.
      @Override
      protected void applyTransformation(float interpolatedTime, Transformation t) {
        view.getLayoutParams().width = interpolatedTime == 1 ? newWidth : (int)(startWidth + diffWidth * interpolatedTime);
        view.getLayoutParams().height = interpolatedTime == 1 ? newHeight : (int)(startHeight + diffHeight * interpolatedTime);

        view.requestLayout();
        if(interpolatedTime == 1 && notifyPending) {
          //Here is a view already resized to future size, notify all about it
          notifyListeners();
          notifyPending = false;
        }
      }

      @Override
      public boolean willChangeBounds() {
        return true;
      }
    };
    animation.setDuration(400);
    view.startAnimation(animation);
  }
  /**
   * The view is created once and reused.
   */
  public RelativeLayout getView(Context context) {
    if (canvasView == null) {
      canvasView = createView(context);
    }
    return canvasView;
  }

  public int getHeight() {
    return height;
  }

  /**
   * Captures ratio and size as they are now; later changes do not touch it.
   */
  public CanvasLayerInfo getInfo() {
    return new CanvasLayerInfo( ratio, width, height );
  }

  public int getWidth() {
    return width;
  }
  public CanvasRatio.Ratio getRatio() {
    return ratio;
  }

  public interface CanvasLayerListener {
    void onCanvasSizeChanged(int width, int height);
  }

  public class CanvasLayerInfo {
    private int height;
    private int width;
    private CanvasRatio.Ratio ratio;
    public CanvasLayerInfo(CanvasRatio.Ratio ratio, int width, int height) {
      this.ratio = ratio;
      this.width = width;
      this.height = height;
    }

    public int getHeight() {
      return height;
    }

    public int getWidth() {
      return width;
    }

    public CanvasRatio.Ratio getRatio() {
      return ratio;
    }
  }

}
