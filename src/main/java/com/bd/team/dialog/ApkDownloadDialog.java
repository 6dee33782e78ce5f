/*
 * Shows a centred progress dialog that downloads an APK on a background thread and then launches
 * the system installer. Creating the dialog requests storage permission, and on success the
 * progress bar is reset. The bar's onProgressStart callback starts downloadApk, which writes the
 * file under the app's files directory and posts progress or failure to the handler. At 100
 * percent the handler tells the DownloadCompleteListener and dismisses the dialog. The install
 * route depends on the Android version: a file URI before N, a FileProvider URI from N, and from O
 * an install-permission check first.
 */
package com.bd.team.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.bd.team.R;
import com.bd.team.util.Logger;
import com.bd.team.view.activity.other.AndroidOPermissionActivity;
import com.bd.team.widget.custom.DownProgressBar;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class ApkDownloadDialog extends BaseDialog implements DownProgressBar.LoadListener {
    /**
     * Set to 2 only when downloadApk fails. In that state a click on the progress bar resets it so
     * the download can be retried, and in any other state clicks do nothing.
     */
    private int downloadState = 0;
    private Activity activity;
    private DownProgressBar progressBar;
    /**
     * Set only when the unknown-sources grant is missing on O and above, so getApkFile can return
     * the downloaded file after the settings screen.
     */
    private File apkFile;
    private DownloadCompleteListener listener;
    private TextView statusView;
    public interface DownloadCompleteListener {
        void onDownloadComplete();
    }

    /**
     * Bound to the looper of the thread that constructs the dialog. Message 0 carries an Integer
     * percentage and message 2 signals a failure.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    //不断刷新显示我们的进度条
                    progressBar.setProgress((Integer) msg.obj);
                    // A value of 100 or more ends the download: the flag is cleared, the listener
                    // is notified and the dialog closes.
                    if ((Integer) msg.obj >= 100) {
                        statusView.setText("下载完成,等待安装");
                        downloading = false;
                        listener.onDownloadComplete();
                        dismiss();
                    } else
                        statusView.setText("正在下载文件,请稍候...");
                    break;
                case 2:
                    // Clearing the flag lets the next onProgressStart begin a fresh download.
                    downloading = false;
                    statusView.setText("下载失败,请点击重试");
                    Logger.d("下载失败");
                    break;
            }
        }
    };

    private PermissionListener permissionCallback = new PermissionListener() {
        @Override
        public void onFailed(int requestCode, List<String> deniedList) {
            // Code 200 matches the storage request made in initViews. If it is denied, a prompt is
            // offered that can open this app's settings page.
            if (requestCode == 200) {
                showSettingsPrompt();
            }
        }

        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {
            if (requestCode == 200) {
                progressBar.reset();
            }
        }
    };

    private String url;
    /**
     * Prevents a second download thread. It is set in onProgressStart and cleared by the handler
     * on completion or failure.
     */
    private boolean downloading = false;

    public ApkDownloadDialog(Activity context, String url, DownloadCompleteListener listener) {
        super(context, R.style.CustomProgressDialogTheme);
        this.url = url;
        this.activity = context;
        this.listener = listener;
    }

    private void checkInstallPermission(File file) {
        // Below O this method does nothing. downloadApk calls it only from O upward, where
        // installing packages needs a per-app grant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean installAllowed = activity.getPackageManager().canRequestPackageInstalls();
            if (!installAllowed) {
                apkFile = file;
                Intent intent = new Intent(activity, AndroidOPermissionActivity.class);
                activity.startActivityForResult(intent, 16); // 跳转到设置页
            } else {
                // 已经允许了，直接跳转安装
                startInstall(activity, file);
            }
        }
    }

    /**
     * 安装apk
     */
    public static void startInstall(Context context, File file) {
        // 使用FileProvider获取uri
        Uri data = FileProvider.getUriForFile(context, "com.bd.team.fileprovider", file);
        // NEW_TASK lets this start from a non-Activity context, and the read grant lets the
        // installer open the content URI. The authority string must match the FileProvider
        // declared for the app.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(data, "application/vnd.android.package-archive");

        context.startActivity(intent);
    }

    private void openAppSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivity(intent);
    }


    private void initViews() {
        progressBar = findViewById(R.id.downProgressBar);
        statusView = findViewById(R.id.tv_status);
        progressBar.setOnLoadListener(this);
        progressBar.reset();
        AndPermission.with(activity).requestCode(200)
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .callback(permissionCallback).start();
        progressBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a failed download makes the bar respond to clicks, for a retry.
                if (downloadState == 2) {
                    progressBar.reset();
                }
            }
        });
    }


    /**
     * 初始化窗口大小
     */
    private void initWindow() {
        getWindow().setGravity(Gravity.CENTER);
        Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The dialog is 60 percent of the display width, for example 648 px on a 1080 px screen,
        // and as tall as its content.
        params.width = (int) (defaultDisplay.getWidth() * 0.6);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }

    private void showSettingsPrompt() {
        SettingsPromptDialog dialog = new SettingsPromptDialog(activity, new SettingsPromptDialog.PromptListener() {
            @Override
            public void onConfirm() {
                openAppSettings();
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_progress);
        initWindow();
        setCanceledOnTouchOutside(false);
        initViews();
    }

    private void startDownload(String downloadUrl) {
        // The network and file work stays off the main thread, and results come back only as
        // handler messages.
        Thread thread = new Thread() {
            @Override
            public void run() {
                downloadApk(downloadUrl);
            }
        };
        thread.start();
    }

    @Override
    public void onProgressStart() {
        if (!downloading) {
            downloading = true;
            statusView.setText("正在下载文件,请稍候...");
            startDownload(url);
        }
    }

    @Override
    public void onSuccessEnd() {

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void downloadApk(String downloadUrl) {
        File file;
        try {
            URL url = new URL(downloadUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Only connection setup is limited, to 15 seconds. Any exception here or in the reads
            // below goes to the outer catch, which sets state 2.
            conn.setConnectTimeout(15000);
            InputStream is = conn.getInputStream();

            int length = conn.getContentLength();
            // This local holds the apk directory, not the apkFile field.
            File apkFile;
            // The APK stays in the app's own storage, where no other app can replace it before the
            // install.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                apkFile = new File(activity.getFilesDir().getPath() + "/apk");
            } else {
                String path = activity.getFilesDir().getPath();
                apkFile = new File(path + "/apk");
            }

            if (!apkFile.exists()) {
                apkFile.mkdirs();
            }

            //新建文件对象 然后将下载文件流以文件形式存储到这个文件中
            file = new File(apkFile.getPath(), "invest.apk");

            // The fixed name invest.apk means each download replaces the previous file.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();

            String filePath = file.getPath();
            //赋予目录和文件读取权限
            try {
                // Modes 705 on the directory and 604 on the file let other processes enter the
                // directory and read the file, as an installer must for the file URI used below N.
                // Failures are only logged.
                Runtime.getRuntime().exec("chmod 705 " + apkFile.getPath());
                Runtime.getRuntime().exec("chmod 604 " + filePath);
            } catch (Exception e) {
                e.printStackTrace();
            }

            //新建文件流 下载流里的文件过来
            FileOutputStream fos = new FileOutputStream(file);
            byte[] data = new byte[1024];
            int len;
            int percentage = 0;
            int total = 0;

            try {
                while ((len = is.read(data)) != -1) {
                    fos.write(data, 0, len);
                    total += len;

                    // A length of -1 (no Content-Length, as with a chunked reply) shows no progress
                    // until the file is complete.
                    int progress = length > 0 ? (int) ((total / (float) length) * 100) : 0;
                    // Progress messages are throttled. The first chunk always posts, and after
                    // that a message is sent only when progress is at least two above the counter,
                    // which goes up by one per message. For example, with length 10240 and
                    // 1024-byte reads, progress 10 posts and the counter becomes 1, then 20 posts
                    // because 19 > 1.
                    if (length > 0 && (percentage == 0 || progress - 1 > percentage)) {
                        percentage++;
                        handler.sendMessage(Message.obtain(handler, 0, progress));
                    }
                }
                // With no known length a single final 100 is posted, so the handler still
                // completes and dismisses.
                if (length <= 0) {
                    handler.sendMessage(Message.obtain(handler, 0, 100));
                }
            } finally {
                is.close();
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            downloadState = 2;
            handler.sendEmptyMessage(2);
            return;
        }
        int curVersion = Build.VERSION.SDK_INT;
        if (curVersion >= Build.VERSION_CODES.N  && curVersion < Build.VERSION_CODES.O) {//判断Android版本是否为24或25,是的话使用FileProvider获取地址
            startInstall(activity, file);
        } else if (curVersion < Build.VERSION_CODES.N) {
            //创建URi,指定Type打开方式
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            activity.startActivity(intent);
        } else if (curVersion >= Build.VERSION_CODES.O) {
            // From O the unknown-sources grant is checked before installing.
            checkInstallPermission(file);
        }
    }

    /**
     * Returns a file only after an install on O or above was put off for that grant; otherwise it
     * is null.
     */
    public File getApkFile() {
        return apkFile;
    }
}
