/*
 * While the service is alive, sends a fixed text to the stored phone number every 40 seconds,
 * starting after a 5 second delay, unless the stored user is a lawyer. The timer thread only posts
 * an empty message. handler does the check and the send on the thread that created the service.
 */
package com.evromex.mipush;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.evromex.lawyerUser.R;
import com.evromex.lawyeruse.emctool.EMChatTool;
import com.evromex.lawyeruse.util.Utils;
import com.evromex.tool.ShareData;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 检测服务，发送打招唿信息
 *
 *
 */
public class CheckMiService extends Service {
    ShareData sd;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // sd must be set before the timer is scheduled, because handler reads it on every tick.
        if (sd == null) {
            sd = new ShareData(this);
        }
        // 发信息..........
        timer.schedule(timerTask, 5000, 40000);// 延时5000ms后执行，之后每40000ms
        // 执行一次
    }

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (!sd.getIsLawyer()) {
                EMChatTool.sendText(sd.getPhone(), getString(R.string.roger_lauren_text));
                Log.d(Utils.TAG, "自发信息发送");
            }
        }
    };

    Timer timer = new Timer();
    TimerTask timerTask = new TimerTask() {

        @Override
        public void run() {
            // 需要做的事:发送消息
            handler.sendEmptyMessage(0);
        }
    };

    /**
     * 销毁
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops all future ticks. A cancelled Timer cannot be scheduled again.
        timer.cancel();
    }
}
