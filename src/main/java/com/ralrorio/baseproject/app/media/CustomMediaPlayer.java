/*
 * Plays sound clips from app assets or http URLs through a lazily created singleton that keeps one
 * MediaPlayer per path, keyed by the MD5 of the path string. playAudio creates or reuses the
 * player for a path, and stopAudio stops and releases one or all of them and drops them from the
 * shared map.
 */
package com.ralrorio.baseproject.app.media;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;

import com.ralrorio.baseproject.util.Util;

import java.util.HashMap;

public class CustomMediaPlayer {

	private static CustomMediaPlayer instance;

	/**
	 * Maps the MD5 of a path to its live player; entries leave when playback completes or
	 * stopAudio runs.
	 */
	HashMap<String, MediaPlayer> players;

	public static void stopAudio(String audioName) {
		if (instance == null) {
			return;
		}
		if (audioName != null && !audioName.equals("all")) {
			// Hashed the same way as in playAudio, so the name must be the exact path string used
			// to start the clip.
			audioName = Util.md5(audioName);
			MediaPlayer player = instance.players.get(audioName);
			if (player != null) {
				player.stop();
				player.release();
				instance.players.remove(audioName);
			}
		} else {
			// Reached for null or "all": releases every player before clearing the map.
			for (MediaPlayer player : instance.players.values()) {
				player.stop();
				player.release();
			}
			instance.players.clear();
		}
	}

	public CustomMediaPlayer() {
		players = new HashMap<String, MediaPlayer>();
	}

	public static void playAudio(String pathName, boolean loop, Context context) {
		if (instance == null) {
			instance = new CustomMediaPlayer();
		}
		try {
			final String playerKey = Util.md5(pathName);
			MediaPlayer player = instance.players.get(playerKey);
			if (player == null) {
				player = new MediaPlayer();
				// Paths starting with http are streamed; anything else is opened as an asset file.
				if (pathName.startsWith("http")) {
					player.setAudioStreamType(AudioManager.STREAM_MUSIC);
					player.setDataSource(pathName);
				} else {
					AssetFileDescriptor descriptor = context.getAssets()
							.openFd(pathName);
					player.setDataSource(descriptor.getFileDescriptor(),
							descriptor.getStartOffset(), descriptor.getLength());
					descriptor.close();
				}
				instance.players.put(playerKey, player);
			}
			if (player.isPlaying()) {
				// Calling again while the clip plays restarts it from the beginning instead of
				// layering a second copy.
				player.seekTo(0);
			} else {
				player.setLooping(loop);
				player.prepare();
				final MediaPlayer finalPlayer = player;
				player.setOnPreparedListener(new OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						finalPlayer.start();
					}
				});
				player.setOnCompletionListener(new OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						finalPlayer.stop();
						finalPlayer.release();
						// Removing the entry makes the next playAudio for this path build a fresh
						// player.
						instance.players.remove(playerKey);
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
