/*
 * Single shared board that composes a canvas, an image background, a video background and a list
 * of logo and text overlays inside the canvas's RelativeLayout. Every layer it creates reports
 * removal, selection and edits through one shared layerListener. The board turns these reports
 * into BoardListener callbacks, holding that listener only weakly. When a background finishes
 * loading, the current canvas ratio is applied again so Ratio_Original can take the real media
 * size. initView or getView must run before addLogo or addText, because those add views to
 * boardView and read its context.
 */
package com.ellezo.salt.mile.board;

import android.content.Context;
import android.net.Uri;
import android.util.Size;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ellezo.salt.R;
import com.ellezo.salt.classes.Preferences;
import com.ellezo.salt.mile.model.LogoModel;
import com.ellezo.salt.mile.model.SingleImageModel;
import com.ellezo.salt.widget.logowidget.LogoView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import timber.log.Timber;

public class Board {
  /**
   * Fires once the video layer is ready; reapplying the ratio lets Ratio_Original read the video's
   * original width and height.
   */
  private VideoBaseLayer.VideoBaseLayerListener videoLayerListener = new VideoBaseLayer.VideoBaseLayerListener() {
    @Override
    public void onReady() {
      //need to adjust canvas ratio to fit video
      final CanvasRatio.Ratio ratio = getCanvasRatio();
      setCanvasRatio(ratio);
    }
  };
  /**
   * ImageLayer stores the bitmap's width and height before calling this, so setCanvasRatio sees
   * the decoded size instead of the 1x1 default.
   */
  private ImageLayer.ImageLayerListener imageLayerListener = new ImageLayer.ImageLayerListener() {
    @Override
    public void onImageLoaded() {
      //need to adjust canvas ratio to fit photo
      final CanvasRatio.Ratio ratio = getCanvasRatio();
      setCanvasRatio(ratio);
    }
  };
  /**
   * Weak, so this long-lived singleton does not keep the registered listener reachable; it is a
   * raw reference and is cast to BoardListener on each read.
   */
  private WeakReference listenerRef;
  private Layer.LayerListener layerListener = new Layer.LayerListener() {
    // Removes the view from the canvas and drops the matching entry from the overlay list before
    // the listener hears the list changed.
    @Override
    public void onLayerRemoved(Layer layer) {
      removeLayerView(layer.getView());
      if (listenerRef != null) {
        BoardListener listener = (BoardListener) listenerRef.get();
        if (listener != null) {
          listener.onLayersChanged();
        }
      }
    }

    @Override
    public void onLayerSelected(Layer layer) {
      if (listenerRef != null) {
        BoardListener listener = (BoardListener) listenerRef.get();
        if (listener != null) {
          // Only text and logo selections are forwarded; selecting any other type is ignored here.
          switch (layer.getType()) {
            case Text:
              listener.onTextLayerSelected((TextLayerInterface)layer);
              break;
            case Logo:
              listener.onLogoLayerSelected((LogoLayerInterface)layer);
              break;
          }
        }
      }

    }
    @Override
    public void onLayerEdited(Layer layer) {
      // Selection happens before the listener is told. For the image or video layer, which are not
      // in the overlay list, updateSelection marks every overlay unselected.
      selectLayer(layer);
      if (listenerRef != null) {
        BoardListener listener = (BoardListener) listenerRef.get();
        if (listener != null) {
          switch (layer.getType()) {
            case Logo:
              listener.onLogoLayerEdited((LogoLayerInterface)layer);
              break;
            case Image:
              listener.onImageLayerEdited();
              break;
            case Text:
              listener.onTextLayerEdited((TextLayerInterface)layer);
              break;
            case VideoBase:
              listener.onVideoLayerEdited((VideoBaseLayerInterface)layer);
              break;
          }
        }
      }
    }
  };
  public interface BoardListener {
    void onLogoLayerEdited(LogoLayerInterface layer);
    void onLogoLayerSelected(LogoLayerInterface layer);
    void onVideoLayerEdited(VideoBaseLayerInterface layer);
    void onImageLayerEdited();
    void onTextLayerEdited(TextLayerInterface layer);
    void onTextLayerSelected(TextLayerInterface layer);
    void onLayersChanged();
  }
  /**
   * The canvas and both background layers are kept in their own fields; the layers list holds only
   * the logo and text overlays added later.
   */
  private CanvasLayer canvasLayer = new CanvasLayer();
  private ImageLayer imageLayer = new ImageLayer(layerListener, imageLayerListener);
  private VideoBaseLayer videoBaseLayer = new VideoBaseLayer(layerListener, videoLayerListener);
  private List layers = new ArrayList( 1 );
  private RelativeLayout boardView;
  /**
   * Shared by every LogoLayer this board creates.
   */
  private Gson gson = new GsonBuilder().setPrettyPrinting().create();

  private Layer selectedLayer;

  /**
   * Volatile so the double-checked locking in getInstance never hands out a partly built board.
   */
  private static volatile Board instance;

  private Board() {
  }

  public static Board getInstance() {
    if (null == instance) {
      synchronized (Board.class) {
        if (null == instance) {
          instance = new Board();
        }
      }
    }
    return instance;
  }

  /**
   * Only the first layer whose ownsView matches is removed; boardView must already exist.
   */
  private void removeLayerView(View view) {
    boardView.removeView( view );
    for(int i = 0; i < layers.size(); i++) {
      if (((Layer)layers.get(i)).ownsView( view )) {
        layers.remove( i );
        break;
      }
    }
  }

  /**
   * Converts the canvas ratio to its width/height form and has each logo layer save its position
   * for that ratio.
   */
  private void updateLogoLayersRatio() {
    CanvasRatio.Ratio ratio = CanvasRatio.Ratio.getCanvasRatioFromWidthHeightRatio(canvasLayer.getRatio());
    for (Iterator iterator = layers.iterator(); iterator.hasNext(); ) {
      Layer layer = (Layer)iterator.next();
      if (layer.getType() == Layer.Type.Logo) {
        LogoLayer logoLayer = (LogoLayer)layer;
        logoLayer.savePosition( ratio );
      }
    }
  }

  /**
   * Re-selecting the current layer does nothing, so setSelected is not called again for an
   * unchanged selection.
   */
  private void selectLayer(Layer layer) {
    if (selectedLayer == null || !selectedLayer.equals( layer )) {
      selectedLayer = layer;
      updateSelection( selectedLayer );
    }
  }

  /**
   * Every overlay is compared with equals, so at most the one matching layer ends up selected.
   */
  private void updateSelection(Layer selectedLayer) {
    for (Iterator iterator = layers.iterator(); iterator.hasNext(); ) {
      Layer layer = (Layer)iterator.next();
      if (selectedLayer.equals( layer )) {
        //selected layer
        layer.setSelected(true);
      } else {
        layer.setSelected(false);
      }
    }
  }

  // 1 = image background, 2 = video background
  private int getBackgroundType() {
    // Decided by the video URI alone, so with no background at all this returns 1; the
    // has*Background checks therefore test hasBackground first.
    if (videoBaseLayer.getUri() == null ) {
      return 1;
    }
    return 2;
  }

  private Uri getImageUri() {
    return imageLayer.getUri();
  }

  private Uri getVideoUri() {
    return videoBaseLayer.getUri();
  }

  /**
   * Width and height stay 0 until a container size has been set and the canvas view exists.
   */
  private boolean hasCanvasSize() {
    return (canvasLayer != null && canvasLayer.getWidth() > 0 && canvasLayer.getHeight() > 0);
  }
  /**
   * Logo positions are saved first so they match the ratio stored next. Only the first logo layer
   * whose model is a Logo has its primary id stored; with none, the earlier preference is left as
   * it was.
   */
  public void savePreferences() {
    updateLogoLayersRatio();
    //remember last used settings
    Preferences.putIntRes(R.string.pref_last_used_canvas_ratio, Board.getInstance().getCanvasRatio().ordinal());

    for (Iterator iterator = layers.iterator(); iterator.hasNext(); ) {
      Layer layer = (Layer)iterator.next();
      if (layer.getType() == Layer.Type.Logo) {
        LogoLayer logoLayer = (LogoLayer)layer;
        SingleImageModel model = logoLayer.getModel();
        if (model.getType() == SingleImageModel.Type.Logo) {
          LogoModel logoModel = (LogoModel)model;
          Preferences.putLongRes(R.string.pref_last_used_logo_id, logoModel.getPrimaryId());
          break;
        }
      }
    }
  }

  /**
   * Replaces any earlier listener.
   */
  public void setListener(BoardListener listener) {
    listenerRef = new WeakReference(listener);
  }

  /**
   * For Ratio_Original, the pixel size of the active background is written into that shared
   * constant; for example a 1200x800 image sets it to 1200 wide and 800 high. The canvas then
   * resizes with an animation, the video layer gets the ratio and the target size, and each
   * overlay gets the width/height form of the ratio.
   */
  public void setCanvasRatio(CanvasRatio.Ratio ratio) {
    Timber.d("setCanvasRatio ratio is %s", ratio.toString());
    if (ratio == CanvasRatio.Ratio.Ratio_Original) {
      if (getBackgroundType() == 1) {
        ratio.setWidth( imageLayer.getWidth() );
        ratio.setHeight( imageLayer.getHeight() );
      } else {
        ratio.setWidth( videoBaseLayer.getOriginalWidth() );
        ratio.setHeight( videoBaseLayer.getOriginalHeight() );
      }
    }

    // This is the target size returned before the animation runs, or 0x0 when the canvas view has
    // not been created.
    Size size = canvasLayer.setRatio(ratio);
    videoBaseLayer.setRatio(ratio, size);
    CanvasRatio.Ratio layerRatio = CanvasRatio.Ratio.getCanvasRatioFromWidthHeightRatio(ratio);
    for (Iterator iterator = layers.iterator(); iterator.hasNext(); ) {
      Layer layer = (Layer)iterator.next();
      layer.applyRatio(layerRatio);
    }
  }

  /**
   * The canvas fits itself into this container and tells its size listeners right away.
   */
  public void setCanvasSize(int width, int height) {
    canvasLayer.setContainerSize(width, height);
  }
  
  /**
   * The URIs are compared by reference, so only the same Uri object skips the reload. The image is
   * shown and the video is cleared and faded out. Reporting an edit then deselects all overlays
   * and fires onImageLayerEdited.
   */
  public void setImageUri(Uri imageUri) {
    if (imageUri == imageLayer.getUri()) {
      return;
    }
    imageLayer.setUri(imageUri);
    imageLayer.showIfHidden();
    videoBaseLayer.setUri(null);
    videoBaseLayer.fadeOutIfVisible();
    layerListener.onLayerEdited(imageLayer);
  }

  /**
   * Mirror of setImageUri: the video is faded in, the image is cleared and hidden, and the change
   * is reported as a video layer edit.
   */
  public void setVideoUri(Uri videoUri) {
    if (videoUri == videoBaseLayer.getUri()) {
      return;
    }
    videoBaseLayer.setUri(videoUri);
    videoBaseLayer.fadeInIfHidden();
    imageLayer.setUri(null);
    imageLayer.hideIfVisible();
    layerListener.onLayerEdited(videoBaseLayer);
  }

  public void addCanvasListener(CanvasLayer.CanvasLayerListener canvasLayerListener) {
    if (canvasLayer == null) {
      return;
    }
    canvasLayer.addListener(canvasLayerListener);
  }

  public void removeCanvasListener(CanvasLayer.CanvasLayerListener canvasLayerListener) {
    canvasLayer.removeListener(canvasLayerListener);
  }

  /**
   * Silently ignored while the canvas has no size or the overlay cap is reached; otherwise the new
   * logo is sized to the canvas, added on top and selected.
   */
  public void addLogo(SingleImageModel model) {
    if (!hasCanvasSize() || !canAddMoreLayers()) {
      return;
    }
    LogoLayer layer = new LogoLayer( model, gson, layerListener );
    LogoView view = (LogoView) layer.getOrCreateView( getContext(), canvasLayer.getRatio(), canvasLayer.getWidth(), canvasLayer.getHeight() );
    boardView.addView( view );
    layers.add( layer );
    selectLayer( layer );
  }

  /**
   * Returns null when the cap is reached. Unlike addLogo, it does not check the canvas size first.
   */
  public TextLayerInterface addText() {
    if (canAddMoreLayers()) {
      TextLayer layer = new TextLayer( layerListener );
      View view = layer.getOrCreateView( getContext(), canvasLayer.getWidth(), canvasLayer.getHeight() );
      boardView.addView( view );
      layers.add( layer );
      selectLayer( layer );
      return layer;
    }
    return null;
  }
  /**
   * The cap of 50 counts overlays only, not the canvas or backgrounds.
   */
  public boolean canAddMoreLayers() {
    return layers.size() < 50;
  }

  /**
   * Child order sets drawing order: the image is drawn under the video, and overlays added later
   * sit above both.
   */
  public void initView(Context context) {
    boardView = canvasLayer.getView( context );
    boardView.addView( imageLayer.getView( context ) );
    boardView.addView( videoBaseLayer.getVideoView(context) );
  }

  /**
   * Image and video info are null when that background has no URI; layer info follows the order
   * the layers were added.
   */
  public BoardInfo getBoardInfo() {
    BoardInfo boardInfo = new BoardInfo();
    boardInfo.setCanvasInfo(canvasLayer.getInfo());
    boardInfo.setImageInfo( imageLayer.getUri() == null ? null : imageLayer.getInfo2() );
    boardInfo.setVideoInfo( videoBaseLayer.getUri() == null ? null : videoBaseLayer.getVideoInfo() );
    for (Iterator iterator = layers.iterator(); iterator.hasNext(); ) {
      Layer layer = (Layer) iterator.next();
      boardInfo.addLayerInfo( layer.getInfo() );
    }
    return boardInfo;
  }

  public View getView(Context context) {
    if (boardView == null) {
      initView( context );
    }
    return boardView;
  }

  /**
   * Returns 0 before the view exists or while it is detached from a window.
   */
  public int getViewBottom() {
    if (boardView == null || !boardView.isAttachedToWindow()) {
      return 0;
    } else {
      return boardView.getBottom();
    }
  }
  public CanvasRatio.Ratio getCanvasRatio() {
    return canvasLayer.getRatio();
  }
  public Context getContext() {
    return boardView == null ? null : boardView.getContext();
  }

  public VideoBaseLayerInterface getVideoLayer() {
    return (VideoBaseLayerInterface)videoBaseLayer;
  }

  /**
   * Any text layer counts, but a logo layer counts only when its model is of type Logo.
   */
  public boolean hasLogoOrText() {
    for (Iterator iterator = layers.iterator(); iterator.hasNext(); ) {
      Layer layer = (Layer)iterator.next();
      if (layer.getType() == Layer.Type.Logo) {
        LogoLayer logoLayer = (LogoLayer) layer;
        SingleImageModel model = logoLayer.getModel();
        if (model.getType() == SingleImageModel.Type.Logo) {
          return true;
        }
      } else if (layer.getType() == Layer.Type.Text) {
        return true;
      }
    }
    return false;
  }

  public boolean hasImageBackground() {
    return hasBackground() && getBackgroundType() == 1;
  }

  public boolean hasBackground() {
    return (getImageUri() != null || getVideoUri() != null);
  }

  public boolean hasVideoBackground() {
    return hasBackground() && getBackgroundType() == 2;
  }

  /**
   * Only the background chosen by getBackgroundType is checked. With no video and no image, the
   * image layer reports not loaded, so an empty board returns false.
   */
  public boolean allLayersLoaded() {
    if (getBackgroundType() == 1) {
      if (!imageLayer.isLoaded()) {
        return false;
      }
    } else {
      if (!videoBaseLayer.isLoaded()) {
        return false;
      }
    }
    for (Iterator iterator = layers.iterator(); iterator.hasNext(); ) {
      Layer layer = (Layer) iterator.next();
      if (!layer.isLoaded()) {
        return false;
      }
    }
    return true;
  }

  /**
   * Suspends playback only when a video URI is set.
   */
  public void pauseVideo(){
    if (videoBaseLayer.getUri() != null)
      videoBaseLayer.suspend();
  }

  /**
   * Clears the weak reference as well as the field, so later layer events reach no listener.
   */
  public void clearListener() {
    if (listenerRef != null) {
      listenerRef.clear();
    }
    listenerRef = null;
  }
}
