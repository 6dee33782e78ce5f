// Stand-in for the PictureSelector library (com.luck.picture.lib): only the members this app calls.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import com.luck.picture.lib.config.PictureSelectionModel;
import com.luck.picture.lib.entity.LocalMedia;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {

    /** 由 forResult 设置：此前已选的图片、最多张数与用来读取所选内容的 Context */
    public static List<LocalMedia> selection = new ArrayList<>();
    public static int maxSelectNum;
    public static Context context;

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity);
    }

    /** 此前已选的图片加上本次新选的图片，最多 maxSelectNum 张 */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>(selection);
        ClipData clip = data.getClipData();
        for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
            result.add(new LocalMedia(path(clip.getItemAt(i).getUri())));
        }
        if (clip == null && data.getData() != null) {
            result.add(new LocalMedia(path(data.getData())));
        }
        return new ArrayList<>(result.subList(0, Math.min(maxSelectNum, result.size())));
    }

    /** file:// 直接取路径；content:// 复制到缓存目录，以便按文件上传 */
    private static String path(Uri uri) {
        if (!"content".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            File file = File.createTempFile("pick", ".jpg", context.getCacheDir());
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            return file.getPath();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
