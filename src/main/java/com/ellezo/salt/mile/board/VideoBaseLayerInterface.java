/*
 * Declares the playback controls and state queries of a video base layer, covering preparation,
 * position, ratio, canvas size and a state listener.
 */
package com.ellezo.salt.mile.board;

import android.util.Size;

public interface VideoBaseLayerInterface extends LayerInterface {
    boolean isPrepared();

    int getCurrentPosition();

    int getDuration();

    CanvasRatio.Ratio getRatio();

    boolean isPlaying();

    void seekToPercent(float percent);

    void pause();

    void setStateListener(VideoBaseLayer.VideoBaseLayerStateListener stateListener);

    void startPlayback();

    Size getCanvasSize();
}
