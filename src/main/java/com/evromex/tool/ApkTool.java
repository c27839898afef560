/*
 * Compares the installed version name with a server version, offers an update dialog, downloads
 * the package on a background thread and starts installation when the download completes.
 * checkVersion builds a MyDioLog whose yes button starts downloadApk. The download thread reports
 * progress and failure only through handler, which updates the same dialog held in md and calls
 * updateApk at 100 percent. updateApk installs only when isSignedLikeInstalled finds the running
 * app's package name and signatures, and otherwise deletes the file. apkFile and fileLength are
 * written by the download thread and read by the handler.
 */
package com.evromex.tool;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;
import com.evromex.lawyerUser.R;
import com.evromex.url.UrlAddress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

public class ApkTool {

    /**
     * Shared between checkVersion and handler; progress and failure messages are ignored while it
     * is null.
     */
    private MyDioLog md = null;
    private int fileLength = 0;
    private Context context;
    private File apkFile;
    /**
     * Runs on the thread that created ApkTool. The download thread posts what == 1 with arg1 as a
     * percentage, or what == 2 when the download fails. Installation starts only when arg1 is
     * exactly 100.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (null != md) {
                    md.changeTitle("下载进度:" + msg.arg1 + "%");
                    if (msg.arg1 == 100) {
                        md.dialogDismiss();
                        updateApk(context, apkFile);
                    }
                }
            } else if (msg.what == 2 && null != md) {
                md.dialogDismiss();
                MyPopUpBox.showMyBottomToast(context, R.string.nonet, Toast.LENGTH_SHORT);
            }
        }

    };

    /**
     * Versions are compared as exact strings, so any difference, older or newer, offers an update;
     * with matching versions a one-button notice appears only when isMenu is false.
     */
    public void checkVersion(Context context, String version, final String url, boolean isMenu) {
        this.context = context;
        String oldVersion = getVersion(context);
        if (oldVersion.equals(version)) {
            if (!isMenu) {
                md = new MyDioLog(context, "当前已是最新版本");
                md.onlyOneBt();
            }
        } else {
            md = new MyDioLog(context, "您当前的版本为" + oldVersion + "，可以更新到" + version + "。");
            // Keeps the dialog open after the yes tap so its title can show download progress.
            md.dialogNotDismiss();
            md.changeBtName("更新", "取消");
            md.yesLight();
            md.setOnChooseYes(new MyDioLog.ChooseYes() {

                @Override
                public void ChooseYes() {
                    // Hides cancel and makes the yes button unclickable, so it cannot be tapped
                    // again while the download runs.
                    md.onlyOneBt();
                    md.cantClick();
                    md.changeBtName("正在下载", "取消");
                    // The url argument is a path that is appended to UrlAddress.URL.
                    downloadApk(UrlAddress.URL + url);
                }
            });
        }
    }

    private void downloadApk(final String apkUrl) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(apkUrl);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    connection.setConnectTimeout(5000);
                    // Any non-200 response is reported as a failed download.
                    if (HttpURLConnection.HTTP_OK == connection.getResponseCode()) {
                        InputStream inputStream = connection.getInputStream();
                        // The length comes from the response header and is the divisor for every
                        // progress value below.
                        fileLength = connection.getContentLength();
                        Log.d("LJW", "软件长度为:" + connection.getContentLength());
                        if (null != inputStream) {
                            apkFile = getFile(url);
                            FileOutputStream fileOutputStream = new FileOutputStream(apkFile);
                            byte[] buffer = new byte[1024];
                            int len = 0;
                            int downloaded = 0;
                            while (-1 != (len = inputStream.read(buffer))) {
                                fileOutputStream.write(buffer, 0, len);
                                downloaded += len;
                                Log.d("LJW", "" + downloaded);
                                Message msg = new Message();
                                msg.what = 1;
                                // progress in percent, computed in long to avoid overflow on large files
                                msg.arg1 = (int) (downloaded * 100L / fileLength);
                                // One message is sent per read of up to 1024 bytes, so the handler
                                // often sees the same percentage several times.
                                handler.sendMessage(msg);
                            }
                            fileOutputStream.flush();
                            fileOutputStream.close();
                        }
                        inputStream.close();
                    } else {
                        handler.sendEmptyMessage(2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("LJW", e.toString());
                    handler.sendEmptyMessage(2);
                }
            }
        }).start();
    }

    /**
     * 获取文件保存路径
     */
    protected File getFile(URL url) {
        // Every download goes to the same file under a fixed path, and FileOutputStream truncates
        // any earlier copy.
        File file = null;
        String fileName = "lawyer.apk";
        String path = "/sdcard/LawyerUse/apkDownload/";

        file = new File(path);
        if (!file.exists()) {
            // If the directories cannot be made, opening the stream later throws and the download
            // thread reports failure through what == 2.
            file.mkdirs();
        }
        return new File(file, fileName);
    }

    private void updateApk(Context context, File apkFile) {
        if (!isSignedLikeInstalled(context, apkFile)) {
            Log.d("LJW", "安装包签名与当前应用不一致");
            // A package that fails the check is removed and nothing is installed; the only trace
            // is the log line.
            apkFile.delete();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apkFile),
                "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * 校验安装包与当前应用包名及签名一致
     */
    private boolean isSignedLikeInstalled(Context context, File apkFile) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(
                apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        // getPackageArchiveInfo returns null when the file cannot be parsed as a package.
        if (archiveInfo == null || archiveInfo.signatures == null
                || !context.getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo installedInfo = packageManager.getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares element by element, so both sides must hold the same
            // signatures in the same order.
            return installedInfo.signatures != null
                    && Arrays.equals(archiveInfo.signatures, installedInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 获取版本号
     */
    private String getVersion(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packInfo = null;
        String version = null;
        try {
            packInfo = packageManager.getPackageInfo(context.getPackageName(),
                    0);
            version = packInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns null when the package lookup fails.
        return version;
    }
}
