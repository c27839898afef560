/*
 * Records voice clips to AMR files and plays audio through shared MediaPlayer instances.
 * getInstence hands out a single instance. startRecord, getPath and finishRecord are called in
 * that order to record a clip and learn its path. playRecord plays a file or URL, and
 * FinishPlayListener releases the player and calls the optional FinishPlayCallBack. startMusic is
 * static and keeps its own player, separate from recording and clip playback.
 */
package com.evromex.tool;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.util.UUID;

public class MyMediaPlayerTool {
    /**
     * Each recording gets a random UUID name under this fixed directory, so recordings do not
     * replace each other.
     */
    private final static String PATH = "/sdcard/LawyerUse/Record/";

    /**
     * Static, so one clip player is shared by every caller of the class.
     */
    private static MediaPlayer mPlayer = null;
    private static MyMediaPlayerTool myMediaPlayerTool = null;

    private static MediaPlayer statePlayer = null;
    private PreparePlayCallBack preparePlayCallBack;
    private FinishPlayCallBack finishPlayCallBack;
    private Context context;
    private String mFileName = null;
    private MediaRecorder mRecorder = null;
    private MyMediaPlayerTool(Context context) {
        init(context);
    }

    private void init(Context context) {
        this.context = context;
    }

    /**
     * The Context from the first call is kept for all later ones; contexts passed afterwards are
     * ignored.
     */
    public static MyMediaPlayerTool getInstence(Context context) {
        if (myMediaPlayerTool == null) {
            synchronized (MyMediaPlayerTool.class) {
                if (myMediaPlayerTool == null) {
                    myMediaPlayerTool = new MyMediaPlayerTool(context);
                }
            }
        }
        return myMediaPlayerTool;
    }

    public void startRecord() {
        // getPath returns the new name once recording has started, and null when it could not
        // start.
        mFileName = PATH + UUID.randomUUID().toString() + ".amr";
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File directory = new File(mFileName).getParentFile();
            if (!directory.exists()) {
                directory.mkdirs();
            }
            try {
                // A repeated start releases the previous recorder before a new one is built, so
                // only one recorder holds the microphone.
                if (mRecorder != null) {
                    mRecorder.release();
                    mRecorder = null;
                }
                mRecorder = new MediaRecorder();
                mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                mRecorder.setOutputFile(mFileName);
                mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                // AMR_NB works at 8000 Hz mono, which matches the rate and channel count set here.
                mRecorder.setAudioSamplingRate(8000);
                mRecorder.setAudioEncodingBitRate(64);
                mRecorder.setAudioChannels(1);
                mRecorder.prepare();
                mRecorder.start();
            } catch (Exception e) {
                Log.d("LJW", "录音开始错误" + e.toString());
                mFileName = null;
                MyPopUpBox.showMyBottomToast(context, "录音失败,无法使用语音", Toast.LENGTH_SHORT);
            }
        } else {
            mFileName = null;
            MyPopUpBox.showMyBottomToast(context, "SD卡异常,无法使用语音", Toast.LENGTH_SHORT);
        }
    }

    public String getPath() {
        return mFileName;
    }
    public void finishRecord() {

        try {
            // If startRecord failed or was never called, mRecorder is null and the resulting
            // exception is only logged.
            mRecorder.setOnErrorListener(null);
            mRecorder.setPreviewDisplay(null);
            mRecorder.stop();
            mRecorder.release();
            mRecorder = null;
        } catch (Exception e) {
            Log.d("LJW", "录音结束错误" + e.toString());
        }
    }

    public void playRecord(String url) {
        try {
            // Each call builds a fresh player and stores it in mPlayer without stopping one that
            // is already playing.
            mPlayer = new MediaPlayer();
            mPlayer.setOnCompletionListener(new FinishPlayListener());
            mPlayer.reset();
            mPlayer.setDataSource(url);
            // prepare is synchronous, so a remote url blocks the calling thread until the player
            // is ready.
            mPlayer.prepare();
            mPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            // A player that could not start is released; one still playing releases itself.
            mPlayer.release();
            mPlayer = null;
        }


    }

    public static void startMusic(Context context, int musicID) {
        // The player is created only once, so the musicID of later calls is not used, and a sound
        // that is already playing is not restarted.
        if (statePlayer == null) {
            statePlayer = MediaPlayer.create(context, musicID);
        }
        if (!statePlayer.isPlaying()) {
            statePlayer.start();
        }
    }

    public void setFinishPlay(FinishPlayCallBack finishPlayCallBack) {
        // One callback serves every clip played through this instance, and only the last one set
        // is kept.
        this.finishPlayCallBack = finishPlayCallBack;
    }

    public void setPreparePlay(PreparePlayCallBack preparePlayCallBack) {
        this.preparePlayCallBack = preparePlayCallBack;
    }

    public interface PreparePlayCallBack {
        void preparePlayCallBack();
    }

    public interface FinishPlayCallBack {
        void finishPlayCallBack();
    }

    public class PreparePlayListener implements MediaPlayer.OnPreparedListener {

        @Override
        public void onPrepared(MediaPlayer mp) {


        }
    }

    public class FinishPlayListener implements MediaPlayer.OnCompletionListener {

        @Override
        public void onCompletion(MediaPlayer mp) {
            // The finished player is released before the callback runs, so the callback must not
            // use mPlayer; a clip started since keeps playing.
            mp.release();
            if (mPlayer == mp) {
                mPlayer = null;
            }
            if (finishPlayCallBack != null) {
                finishPlayCallBack.finishPlayCallBack();
            }
        }
    }
}
