/*
 * Opens PictureSelector's image gallery with the given limit, selection mode, camera and crop
 * options. The chosen media come back to the activity's onActivityResult under requestCode.
 */
package com.bd.team.util;

import android.app.Activity;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * 打开图片选择器,结果在 onActivityResult(requestCode) 中读取
 */
public class PhotoPickUtils {

    public static void openPicker(Activity activity, int maxSelectNum, int selectionMode, boolean camera, boolean crop, int requestCode, List<LocalMedia> selected) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(maxSelectNum)
                .selectionMode(selectionMode)
                .isCamera(camera)
                .enableCrop(crop)
                .selectionMedia(selected)
                .forResult(requestCode);
    }
}
