package com.selverex.synonym;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

public class AudioPlayer {
	
	/**
	 * prepare blocks until the audio is ready. Any failure is swallowed, and nothing plays. The
	 * player is released when the clip ends or fails.
	 */
	public static void play(Context context, String address) {
		
	    MediaPlayer mediaPlayer = new MediaPlayer();
	    Uri myUri = Uri.parse(address);
	    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
	    
	    try {
	        mediaPlayer.setDataSource(context, myUri);
	        mediaPlayer.prepare(); 
	        mediaPlayer.setOnCompletionListener(new ReleasePlayerListener());
	        mediaPlayer.start();		
	    }
	    catch (Exception e) {
	        mediaPlayer.release();
	    }
	  }
}
