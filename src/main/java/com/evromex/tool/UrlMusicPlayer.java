package com.evromex.tool;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Plays a voice clip from a URL. playUrl blocks while the clip is prepared, so call it from a
 * worker thread. Both callbacks arrive on the UI thread: urlVoicePrepare when playing starts,
 * urlVoiceComplete when it ends. A clip that cannot be played fires neither.
 */
public class UrlMusicPlayer {
	private UrlVoiceCompleteCallBack urlVoiceCompleteCallBack;
	private UrlVoicePrepareCallBack urlVoicePrepareCallBack;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public void setUrlVoiceCallBack(UrlVoiceCompleteCallBack urlVoiceCompleteCallBack) {
		this.urlVoiceCompleteCallBack = urlVoiceCompleteCallBack;
	}

	public void setUrlVoicePrepareCallBack(UrlVoicePrepareCallBack urlVoicePrepareCallBack) {
		this.urlVoicePrepareCallBack = urlVoicePrepareCallBack;
	}

	public void playUrl(String url) {
		final MediaPlayer player = new MediaPlayer();
		try {
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					player.release();
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (urlVoiceCompleteCallBack != null) {
								urlVoiceCompleteCallBack.urlVoiceComplete();
							}
						}
					});
				}
			});
			player.setDataSource(url);
			player.prepare();
			player.start();
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (urlVoicePrepareCallBack != null) {
						urlVoicePrepareCallBack.urlVoicePrepare();
					}
				}
			});
		} catch (Exception e) {
			player.release();
			Log.d("LJW", "语音播放错误" + e.toString());
		}
	}

	public interface UrlVoiceCompleteCallBack {
		void urlVoiceComplete();
	}

	public interface UrlVoicePrepareCallBack {
		void urlVoicePrepare();
	}
}
