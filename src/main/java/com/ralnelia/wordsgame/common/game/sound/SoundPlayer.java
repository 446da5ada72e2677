/*
 * Plays raw audio resources through MediaPlayer using a static context that must be set first,
 * which App does in onCreate. Each play() call builds a new player that releases itself when
 * playback completes.
 */
package com.ralnelia.wordsgame.common.game.sound;

import android.content.Context;
import android.media.MediaPlayer;

public class SoundPlayer {

	static Context context;

	private MediaPlayer player;

	public static SoundPlayer create() {
		return new SoundPlayer();
	}

	public static void setContext(Context context) {
		SoundPlayer.context = context;
	}

	public void play(int audioResourceId) {
		player = MediaPlayer.create(context, audioResourceId);
		player.start();
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
	}

	public void stop() {
		try {
			if (player != null) {
				player.stop();
				player.release();
			}
		} catch (IllegalStateException ise) {

			ise.getMessage();
		}
	}
}
