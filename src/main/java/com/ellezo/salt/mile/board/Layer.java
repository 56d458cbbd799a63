/*
 * Abstract base for board layers, holding a fixed type and a weak reference to the layer listener.
 * Its hooks for ratio, ownership, info, view and selection do nothing by default, so each subclass
 * overrides only what it uses.
 */
package com.ellezo.salt.mile.board;

import android.view.View;

import java.lang.ref.WeakReference;

public abstract class Layer {
  protected WeakReference listenerRef;
  public interface LayerListener {
    void onLayerRemoved(Layer layer);
    void onLayerSelected(Layer layer);
    void onLayerEdited(Layer layer);
  };

  enum Type {
    Image,
    VideoBase,
    Logo,
    Text
  }

  private final Type type;

  Layer(Type type, LayerListener listener) {
    this.type = type;
    listenerRef = new WeakReference(listener);
  }

  protected void applyRatio( CanvasRatio.Ratio ratio ) {
    //do nothing
  }

  /**
   * Based on object identity, so copies never share an id, though identity hash codes are not
   * guaranteed unique.
   */
  public int getId() {
    return System.identityHashCode( this );
  }

  protected abstract boolean isLoaded();

  /**
   * Returning false means a layer that does not override this is never matched in removeLayerView.
   */
  protected boolean ownsView(View view) {
    return false;
  }

  protected LayerInfo getInfo() {
    return null;
  }

  public Type getType() {
    return type;
  }

  protected View getView() {
    return null;
  }

  protected void setSelected(boolean selected) {

  }
}
