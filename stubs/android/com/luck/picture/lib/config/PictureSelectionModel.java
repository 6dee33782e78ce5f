// Stand-in for the PictureSelector library (com.luck.picture.lib): only the members this app calls.
package com.luck.picture.lib.config;

import android.app.Activity;
import android.content.Intent;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import java.util.ArrayList;
import java.util.List;

public class PictureSelectionModel {

    private final Activity activity;
    private int maxSelectNum = 9;
    private int selectionMode = PictureConfig.MULTIPLE;
    private List<LocalMedia> selectionMedia;

    public PictureSelectionModel(Activity activity) {
        this.activity = activity;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel selectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    /** 不提供拍照 */
    public PictureSelectionModel isCamera(boolean camera) {
        return this;
    }

    /** 不提供裁剪 */
    public PictureSelectionModel enableCrop(boolean crop) {
        return this;
    }

    public PictureSelectionModel selectionMedia(List<LocalMedia> selectionMedia) {
        this.selectionMedia = selectionMedia;
        return this;
    }

    /** 打开系统图片选择器，结果由 PictureSelector.obtainMultipleResult 读取 */
    public void forResult(int requestCode) {
        PictureSelector.selection = selectionMedia == null ? new ArrayList<>() : new ArrayList<>(selectionMedia);
        PictureSelector.maxSelectNum = maxSelectNum;
        PictureSelector.context = activity.getApplicationContext();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, selectionMode == PictureConfig.MULTIPLE);
        activity.startActivityForResult(intent, requestCode);
    }
}
