/*
 * Extends VideoView to keep the MediaPlayer it receives in onPrepared, so position, duration and
 * release go directly to that player. Preparation is forwarded to the single listener set with
 * setPreparedListener. The constructor registers the view as its own prepared and completion
 * listener, and any other prepared listener is rejected. Before preparation or after
 * releasePlayer, position and duration read 0.
 */
package com.ellezo.salt.mile.board;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.VideoView;

public class VideoViewPlayer extends VideoView
		implements MediaPlayer.OnCompletionListener,
		MediaPlayer.OnPreparedListener {

	private MediaPlayer player;
	private MediaPlayer.OnPreparedListener preparedListener;

	// Maps a 0-100 volume to a logarithmic player volume.
	private void setVolume(int newVol){
		int maxVol = 100;
		// Example: 90 inverts to 10, log 10 / log 100 = 0.5, so the volume is 0.5. An input of 100
		// gives full volume 1, and 0 gives silence. The player must already be set.
		newVol = maxVol - newVol;
		float log1=(float)((newVol > 0 ? java.lang.Math.log(newVol) : 0.0)/java.lang.Math.log(maxVol));
		float vol = 1f-log1;
		player.setVolume(vol, vol);
	}

	public VideoViewPlayer(Context context) {
		super(context);
		attachListeners();
	}

	public void setPreparedListener(MediaPlayer.OnPreparedListener preparedListener) {
		this.preparedListener = preparedListener;
	}

	public void attachListeners() {
		setOnPreparedListener(this);
		setOnCompletionListener(this);
	}

	public void releasePlayer() {
		if (player != null) {
			player.release();
			player = null;
		}
	}

	public void seekToPercent(float percent) {
		// Takes a percent from 0 to 100; 50 on a 60000 ms video seeks to 30000. Without a player
		// the duration is 0, so it seeks to 0.
		super.seekTo((int)((percent * getDuration())/100f));
	}

	@Override
	public int getCurrentPosition() {
		if (player == null) {
			return 0;
		}
		return player.getCurrentPosition();
	}

	@Override
	public int getDuration() {
		if (player == null) {
			return 0;
		}
		return player.getDuration();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// The player is stored before forwarding, so queries made inside the listener already
		// reach it.
		player = mp;
		if (preparedListener != null) {
			preparedListener.onPrepared(mp);
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {

	}

	// Only this view may register itself; callers use setPreparedListener.
	@Override
	public void setOnPreparedListener(MediaPlayer.OnPreparedListener onPreparedListener) {
		if (onPreparedListener != this) {
			throw new RuntimeException("You cannot use this function from outside of this class, use addOnPreparedListener instead");
		}
		super.setOnPreparedListener(onPreparedListener);
	}
}
