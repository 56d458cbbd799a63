/*
 * Snapshot holder filled by Board.getBoardInfo: canvas info, image and video info (null when that
 * background is absent) and one info per overlay layer, in the order they were added.
 */
package com.ellezo.salt.mile.board;

import java.util.ArrayList;
import java.util.List;

public class BoardInfo {
  private ImageLayer.ImageLayerInfo imageInfo;
  private CanvasLayer.CanvasLayerInfo canvasInfo;
  /**
   * getLayers returns this list itself, so callers see and can change the stored entries.
   */
  private List layers = new ArrayList();
  private VideoBaseLayer.VideoBaseLayerInfo videoInfo;

  public void addLayerInfo(LayerInfo layerInfo) {
    layers.add(layerInfo);
  }

  public CanvasLayer.CanvasLayerInfo getCanvasInfo() {
    return canvasInfo;
  }

  public ImageLayer.ImageLayerInfo getImageInfo() {
    return imageInfo;
  }
  public List<LayerInfo> getLayers() {
    return layers;
  }
  public VideoBaseLayer.VideoBaseLayerInfo getVideoInfo() {
    return videoInfo;
  }

  public void setCanvasInfo(CanvasLayer.CanvasLayerInfo canvasInfo) { this.canvasInfo = canvasInfo; }

  public void setImageInfo(ImageLayer.ImageLayerInfo imageInfo) { this.imageInfo = imageInfo; }

  public void setVideoInfo(VideoBaseLayer.VideoBaseLayerInfo videoBaseLayerInfo) { this.videoInfo = videoBaseLayerInfo; }
}
