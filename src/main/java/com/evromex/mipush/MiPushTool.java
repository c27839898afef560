/*
 * Registers this app with Xiaomi push using the APP_ID and APP_KEY constants, but only when
 * running in the app's main process.
 */
package com.evromex.mipush;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.evromex.lawyeruse.util.Utils;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

public class MiPushTool {
    public static final String APP_ID = "YOUR_MIPUSH_APP_ID";
    public static final String APP_KEY = "YOUR_MIPUSH_APP_KEY";

    Context context;

    public MiPushTool(Context context){
        this.context = context;
    }
    public void registerPush() {
        if (shouldInit()) {
            Log.d(Utils.TAG, "律师端小米推送开始注册");
            MiPushClient.registerPush(context, APP_ID, APP_KEY);
        }
    }

    /**
     * Returns true when a running process entry has this process's pid and a name equal to the
     * package name, which is the default process name. Other named processes get false and skip
     * registration.
     */
    private boolean shouldInit() {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }
}
