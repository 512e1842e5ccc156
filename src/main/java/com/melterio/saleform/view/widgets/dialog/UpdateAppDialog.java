/*
 * Shows a full-screen update prompt that compares the server's Android version with the installed
 * one, then downloads and installs the new APK while showing progress in a notification.
 * setUpdateBean must be called first: it builds the download URL, prepares the notification,
 * registers a receiver for notification taps and fills in the dialog text. download starts the
 * fetch. DownLoadApkUtils callbacks update downloadState and mfProgress, and a one-second Timer
 * copies mfProgress into the notification. Tapping the notification retries after a failure or
 * installs after a success, based on downloadState.
 */
package com.melterio.saleform.view.widgets.dialog;

import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.melterio.saleform.R;
import com.melterio.saleform.dto.UpdateBean;
import com.melterio.saleform.network.NetworkMaster;
import com.melterio.saleform.network.utils.ToastUtils;
import com.melterio.saleform.utils.DensityUtils;
import com.melterio.saleform.utils.DownLoadApkUtils;

import java.io.File;
import java.math.BigDecimal;
import java.util.Timer;
import java.util.TimerTask;

public class UpdateAppDialog {

    public static final class Builder {

        private final Dialog dialog;
        private TextView mTvContent;
        private TextView mTvTitle;
        private TextView mTvConfirm;
        private TextView mTvCancel;
        public Context mContext;
        private static String TAG = "UpdataAppDialog";
        /**
         * Set only by setUpdateBean. initData and the download URL both read it, so they depend on
         * setUpdateBean having run.
         */
        private UpdateBean mUpdateBean;
        private String downLoadUrl;

        public Builder(Context context) {
            this.mContext = context;
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_update, null);
            mTvContent = view.findViewById(R.id.tv_content);
            mTvTitle = view.findViewById(R.id.tv_title);
            mTvConfirm = view.findViewById(R.id.tv_confirm);
            mTvCancel = view.findViewById(R.id.tv_cancel);
            dialog = new Dialog(context, R.style.MyDialog);
            dialog.setContentView(view);

            Window dialogWindow = dialog.getWindow();
            dialogWindow.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.x = 0;
            lp.y = 0;
            lp.width = DensityUtils.getScreenWidth(context); // 宽度
            lp.height = DensityUtils.getScreenHeight(context); // 高度
            lp.gravity = Gravity.CENTER;
            dialogWindow.setAttributes(lp);
        }

        public Builder setUpdateBean(UpdateBean updateBean){
            this.mUpdateBean = updateBean;
            // The server's relative path is joined to the host URL by plain string concatenation,
            // so any separator must come from one of the two parts.
            downLoadUrl = NetworkMaster.getInstance().getHostUrl() + mUpdateBean.getAndroid_download_url();
            // Order matters: the notification builder must exist before a download posts to it,
            // and the receiver must be registered before the notification can be tapped. initData
            // runs last to set the text and buttons.
            initNotification();
            registerReceiver();
            initData();
            return this;
        }

        private void initData() {
            // 233 为当前安装的版本号
            if (233 >= mUpdateBean.getAndroid_version()){
                mTvTitle.setText("当前版本为最新版本！");
                mTvConfirm.setOnClickListener( v -> {
                    dialog.dismiss();
                });
            }else {
                mTvTitle.setText("发现新版本，为了您更好的使用软件请下载更新！");
                mTvContent.setText("(如果安装失败请到应用市场手动更新)");
                mTvCancel.setVisibility(View.VISIBLE);
                mTvCancel.setOnClickListener(v -> {
                    dialog.dismiss();
                });
                mTvConfirm.setOnClickListener( v -> {
                    // The callback runs before the dismissal, and the dialog closes whether or not
                    // a callback is set. This class never calls download itself, so a download
                    // starts only when something calls download.
                    if (onUpdateCallback != null){
                        onUpdateCallback.onConfirm();
                    }
                    dialog.dismiss();
                });
            }
        }

        public Builder show(){
            dialog.show();
            return this;
        }

        /**
         * A downloadState of 1 means a download is running, so a repeat call only shows a toast.
         * States 0, 2 and -1 all reach downLoadApk, which installs an already-finished file
         * instead of fetching it again.
         */
        public Builder download(){
            if (downloadState != 1) {
                downLoadApk();
            }else {
                ToastUtils.showCenterToast("下载中，请在通知栏查看进度");
            }
            return this;
        }

        /**
         * downloadState is 0 before any download, 1 while downloading, 2 after a success and -1
         * after a failure. The download callbacks write it; download and the notification receiver
         * read it.
         */
        private int downloadState;
        /**
         * Holds the last progress percentage rounded to one decimal place, or -1 after a failure.
         * The Timer thread reads it every second to refresh the notification.
         */
        private float mfProgress;
        private Timer timer;
        private File apkFile;
        private NotificationManager notificationManager;
        private NotificationCompat.Builder builder;
        private NotificationClickReceiver notificationClickReceiver;

        private void downLoadApk() {
            try {
                // A file left by an earlier successful attempt is installed straight away. After a
                // failure the file has been deleted, so the code falls through to a fresh
                // download.
                if (apkFile != null){
                    if (apkFile.exists()){
                        DownLoadApkUtils.installApk(mContext, downLoadUrl, apkFile);
                        return;
                    }
                }
                File file = new File(mContext.getExternalCacheDir().getAbsoluteFile().getPath() + File.separator + "downloads");
                // 判断文件目录是否存在
                if (!file.exists()) {
                    file.mkdirs();
                }
                // The current time in milliseconds prefixes the name, so each attempt writes a new
                // file. The delete-and-recreate step only matters if that name already exists.
                apkFile = new File(file.getPath(), System.currentTimeMillis() + "saleform" + ".apk");

                if (apkFile.exists()) {
                    apkFile.delete();
                    apkFile.createNewFile();
                }
                ToastUtils.showCenterToast("开始下载，请在通知栏查看进度");
                downloadState = 1;
                mfProgress = 0;
                // Notification id 100 is shared by notify, updateNotification and cancel, so all
                // of them act on the same notification.
                notificationManager.notify(100, builder.build());
                // The timer's first tick fires immediately, so the notification shows 0% before
                // any progress callback arrives.
                startTimer();
                DownLoadApkUtils.download(downLoadUrl, apkFile, new DownLoadApkUtils.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess() {
                        Log.d(TAG, "onDownloadSuccess");
                        downloadState =2;
                        notificationManager.cancel(100);
                        DownLoadApkUtils.installApk(mContext, downLoadUrl, apkFile);
                    }

                    @Override
                    public void onDownloading(float progress) {
                        Log.d(TAG, "onDownloading  : " + progress);
                        downloadState =1;
                        BigDecimal bNum = new BigDecimal(progress);
                        // Rounds the float's exact binary value to one decimal with HALF_DOWN. For
                        // example, 42.25 becomes 42.2 and 42.26 becomes 42.3.
                        mfProgress = bNum.setScale(1, BigDecimal.ROUND_HALF_DOWN).floatValue();
                    }

                    @Override
                    public void onDownloadFailed(String failedMsg) {
                        Log.d(TAG, "onDownloadFailed");
                        // Setting both fields to -1 makes the next timer tick show the failure
                        // text and stop the timer; a notification tap then retries through
                        // downLoadApk.
                        downloadState = -1;
                        mfProgress = -1;
                        if (apkFile!=null&&apkFile.exists()) {
                            apkFile.delete();
                        }
                    }
                });

            } catch (Exception ex) {
                // The catch only prints the stack trace, and nothing further is shown to the user.
                ex.printStackTrace();
            }
        }

        // 初始化通知栏
        private void initNotification() {
            try {
                notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                // Notification channels exist only from Android O. This channel turns off lights,
                // vibration and sound, so the per-second updates stay silent. Both branches pass
                // the same channel id, which the compat builder ignores below O.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    String id = "download_channel";// 渠道id
                    String description = "下载";// 渠道描述
                    int importance = NotificationManager.IMPORTANCE_DEFAULT; // 设置通知重要性
                    NotificationChannel mChannel = new NotificationChannel(id, description, importance); // 创建一个渠道对象
                    mChannel.enableLights(false);
                    mChannel.enableVibration(false);
                    mChannel.setSound(null, null);
                    notificationManager.createNotificationChannel(mChannel);
                    builder = new NotificationCompat.Builder(mContext, "download_channel");
                } else {
                    builder = new NotificationCompat.Builder(mContext, "download_channel");
                }
                // The content intent is the broadcast from createIntent, so a tap reaches
                // NotificationClickReceiver rather than opening an activity. With autoCancel
                // false, the notification stays visible after a tap while a download is running.
                builder.setContentTitle("新版本上线")
                        .setSmallIcon(mContext.getApplicationInfo().icon)
                        .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), mContext.getApplicationInfo().icon))
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setAutoCancel(false)
                        .setSound(null)
                        .setContentText("0%")
                        .setProgress(100, 0, false)
                        .setContentIntent(createIntent());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Runs on the Timer thread. A failure shows the retry text with an empty bar. Exactly 100
         * shows the completed text, fills the bar and enables auto-cancel. Otherwise a value such
         * as 42.3 shows "42.3%" with the bar at 42.
         */
        private void updateNotification(float progress) {
            // builder stays null when setUpdateBean has not run or initNotification threw, and
            // then nothing is posted.
            if (builder == null) {
                return;
            }
            if (downloadState == -1 || progress == -1) {
                builder.setContentText("下载失败,点击重新下载");
                builder.setProgress(100, 0, false);
            } else {
                if (progress == 100) {
                    builder.setContentText("下载完成,点击安装");
                    builder.setProgress(100, 100, false);
                    builder.setAutoCancel(true);
                } else {
                    builder.setContentText(progress + "%");
                    builder.setProgress(100, (int) progress, false);
                }
            }
            notificationManager.notify(100, builder.build());
        }

        private PendingIntent createIntent() {
            // The action is the package name plus a fixed suffix, the same string registerReceiver
            // filters on and onReceive checks. setPackage limits delivery to this app.
            Intent buttonIntent = new Intent(mContext.getPackageName() + ".upgrade.notification");
            buttonIntent.setPackage(mContext.getPackageName());
            buttonIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Request code 0 with FLAG_UPDATE_CURRENT means repeated calls return the same
            // PendingIntent, updated in place, rather than creating new ones.
            return PendingIntent.getBroadcast(mContext, 0, buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        private void registerReceiver() {
            notificationClickReceiver = new NotificationClickReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(mContext.getPackageName() + ".upgrade.notification");
            mContext.registerReceiver(notificationClickReceiver, filter);
        }

        // 每秒用当前进度刷新通知栏，下载结束或失败后停止
        public void startTimer() {
            // Creates a new Timer for each download. Once progress reaches -1 or 100, the task
            // cancels the timer and clears the field. For example, after a failure the first tick
            // shows the failure text and then stops.
            timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    updateNotification(mfProgress);
                    if (mfProgress == -1 || mfProgress == 100) {
                        timer.cancel();
                        timer = null;
                        return;
                    }
                }
            };
            timer.schedule(task, 0, 1000);
        }

        /**
         * A non-static inner class, so it reads the Builder's current downloadState, downLoadUrl
         * and apkFile when a tap arrives.
         */
        public class NotificationClickReceiver extends BroadcastReceiver {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ((mContext.getPackageName() + ".upgrade.notification").equals(action)) {
                    Log.d(TAG, "NotificationClickReceiver state = " + downloadState);
                    // States 0 and 1 fall to default, so a tap during a download does nothing.
                    switch (downloadState) {
                        case -1:
                            downLoadApk();
                            break;
                        case 2:
                            DownLoadApkUtils.installApk(mContext, downLoadUrl, apkFile);
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        /**
         * Package-private; it is set by setUpdateListener and called only by the confirm button in
         * the update branch.
         */
        OnUpdateCallback onUpdateCallback;
        public Builder setUpdateListener(OnUpdateCallback onUpdateCallback){
            this.onUpdateCallback = onUpdateCallback;
            return this;
        }
    }

    public interface OnUpdateCallback{
        void onConfirm();
    }

}
