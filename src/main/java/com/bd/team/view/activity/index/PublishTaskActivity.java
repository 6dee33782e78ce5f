package com.bd.team.view.activity.index;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.bd.team.R;
import com.bd.team.api.RequestType;
import com.bd.team.base.BaseMvpActivity;
import com.bd.team.bean.ClassifyBean;
import com.bd.team.bean.TaskBean;
import com.bd.team.event.MessageEvent;
import com.bd.team.presenter.TaskPresenter;
import com.bd.team.presenter.UploadPresenter;
import com.bd.team.util.ImageLoader;
import com.bd.team.util.Logger;
import com.bd.team.util.PhotoPickUtils;
import com.bd.team.view.activity.other.BigImagePagerActivity;
import com.bd.team.dialog.ListDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.jingbin.library.ByRecyclerView;
import me.jingbin.library.adapter.BaseByRecyclerViewAdapter;
import me.jingbin.library.adapter.BaseByViewHolder;
import me.jingbin.library.adapter.BaseRecyclerAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Form for publishing a task. Images upload one by one as soon as they are picked. The task is
 * sent only after every field check passes and each image's upload has returned a path.
 */
public class PublishTaskActivity extends BaseMvpActivity implements View.OnClickListener {

    /**
     * 图片列表
     */
    private ByRecyclerView recyclerView;

    /**
     * 任务内容
     */
    private EditText requireEdit;

    /**
     * 任务类型
     */
    private LinearLayout classifyLayout;
    private TextView classifyText;

    /**
     * 任务标题
     */
    private EditText headlineEdit;

    /**
     * 任务金额
     */
    private EditText moneyEdit;

    /**
     * 联系人姓名
     */
    private EditText contactNameEdit;

    /**
     * 联系人电话
     */
    private EditText contactPhoneEdit;

    /**
     * 任务发布地址
     */
    private TextView addressText;

    /**
     * 任务发布详细地址
     */
    private EditText detailAddressEdit;

    /**
     * 单选框
     */
    private ImageView optionOneIcon;
    private ImageView optionTwoIcon;
    private LinearLayout optionOneLayout;
    private LinearLayout optionTwoLayout;

    /**
     * 图片适配器
     */
    private BaseByRecyclerViewAdapter imageAdapter;
    private TaskPresenter taskPresenter;
    private UploadPresenter uploadPresenter;

    /**
     * Grid items in display order. While fewer than 6 images are held, a trailing null stands for
     * the add cell, and any code that counts or indexes real images must allow for it.
     */
    private List<LocalMedia> mediaList = new ArrayList<>();
    /**
     * Server paths, one per image in grid order, so index i belongs to mediaList item i. An entry
     * stays null until that image's upload replies. This list, not mediaList, is what gets
     * published.
     */
    private List<String> imagePaths = new ArrayList<>();
    /**
     * The file each image uploads, in the same order as imagePaths.
     */
    private List<File> uploadFiles = new ArrayList<>();
    /**
     * The image whose upload is in flight. Uploads run one at a time, so each REQUEST2 reply
     * belongs to it.
     */
    private LocalMedia uploadingMedia;

    // 任务种类
    private int classifyId = -1;
    /**
     * classifyId stays -1 until a category is chosen, and publishing is refused while it is -1.
     * classifyNames matches the last category reply index for index.
     */
    List<String> classifyNames = new ArrayList<>();

    private String currentImagePath = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_publish_task;
    }

    /**
     * 初始化图片九宫格
     */
    private void initImageGrid() {
        imageAdapter = new BaseRecyclerAdapter<LocalMedia>(R.layout.recyclerview_picture_item) {
            @Override
            protected void bindView(BaseByViewHolder<LocalMedia> holder, LocalMedia item, int position) {
                // A null item is the add cell. It shows the add icon and hides the remove button,
                // so the placeholder itself can never be removed.
                if (item != null) {
                    holder.setVisible(R.id.iv_remove, true);
                    ImageLoader.getInstance().loadImage(PublishTaskActivity.this, item.getPath(), holder.getView(R.id.riv));
                } else {
                    holder.setVisible(R.id.iv_remove, false);
                    ((ImageView) holder.getView(R.id.riv)).setImageDrawable(getResources().getDrawable(R.drawable.ic_add_red_18dp));
                }
                holder.addOnClickListener(R.id.riv);
                holder.addOnClickListener(R.id.iv_remove);
            }
        };
        recyclerView.setOnItemChildClickListener(new ByRecyclerView.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(View view, int position) {
                switch (view.getId()) {
                    case R.id.riv:
                        // Tapping the add cell drops the trailing null before the picker opens, so
                        // only real images are handed over. An empty list is passed as null
                        // instead.
                        if (mediaList.get(position) == null) {
                            mediaList.remove(mediaList.size() - 1);
                            //打开图片选择器
                            PhotoPickUtils.openPicker(PublishTaskActivity.this, 6, PictureConfig.MULTIPLE, false, false, 1, mediaList.size() == 0 ? null : mediaList);
                        } else {
                            BigImagePagerActivity.start(PublishTaskActivity.this, imagePaths, position);
                        }
                        break;
                    case R.id.iv_remove:
                        // The lists are removed at the same index, as imagePaths and uploadFiles
                        // hold one entry per image, in grid order. A full grid has no add cell,
                        // so removing an image brings it back.
                        mediaList.remove(position);
                        imagePaths.remove(position);
                        uploadFiles.remove(position);
                        if (!mediaList.contains(null))
                            mediaList.add(null);
                        imageAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(imageAdapter);
        //初始化添加图标
        if (mediaList.size() < 6)
            mediaList.add(null);
        imageAdapter.setNewData(mediaList);
    }

    /**
     * Uploads the first image that has no path yet, tagged REQUEST2, unless an upload is in flight.
     */
    private void uploadNext() {
        int next = imagePaths.indexOf(null);
        if (uploadingMedia == null && next >= 0) {
            uploadingMedia = mediaList.get(next);
            uploadPresenter.upload(uploadFiles.get(next), RequestType.REQUEST2);
        }
    }

    @Override
    public void initView() {
        taskPresenter = new TaskPresenter();
        taskPresenter.attachView(this);
        uploadPresenter = new UploadPresenter();
        uploadPresenter.attachView(this);
        setLeftBtnClick();
        setTitleStr("发布悬赏");
        setRightStrClick("发布", this);
        recyclerView = findViewById(R.id.recyclerView);
        classifyLayout = findViewById(R.id.classifyLayout);
        classifyText = findViewById(R.id.classifyText);
        requireEdit = findViewById(R.id.requireEdit);
        headlineEdit = findViewById(R.id.headlineEdit);
        moneyEdit = findViewById(R.id.moneyEdit);
        contactNameEdit = findViewById(R.id.contactNameEdit);
        contactPhoneEdit = findViewById(R.id.contactPhoneEdit);
        addressText = findViewById(R.id.addressText);
        detailAddressEdit = findViewById(R.id.detailAddressEdit);
        optionOneIcon = findViewById(R.id.optionOneIcon);
        optionTwoIcon = findViewById(R.id.optionTwoIcon);
        optionOneLayout = findViewById(R.id.optionOneLayout);
        optionTwoLayout = findViewById(R.id.optionTwoLayout);


        classifyLayout.setOnClickListener(this);
        optionOneLayout.setOnClickListener(this);
        optionTwoLayout.setOnClickListener(this);
        addressText.setOnClickListener(this);

        initImageGrid();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 图片选择结果回调
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (requestCode == 1) {
                // mediaList, imagePaths and uploadFiles are rebuilt from the returned selection, so
                // that selection must be the full set of images, not only the new ones.
                mediaList.clear();
                imagePaths.clear();
                uploadFiles.clear();
                // 逐个上传
                for (int i = 0; i < selectList.size(); i++) {
                    if (selectList.get(i).isCut()) {
                        currentImagePath = selectList.get(i).getCutPath();
                    } else if (selectList.get(i).isCompressed()) {
                        currentImagePath = selectList.get(i).getCompressPath();
                    } else {
                        currentImagePath = selectList.get(i).getPath();
                    }
                    // Each image gets its own upload, sent by uploadNext, and onSuccess puts the
                    // returned path at the image's index.
                    uploadFiles.add(new File(currentImagePath));
                    imagePaths.add(null);
                }
                // Only the last image's path is logged, because currentImagePath is overwritten on
                // every pass.
                Logger.d("选取的图片地址" + currentImagePath);
                mediaList.addAll(selectList);
                uploadNext();
                // Re-adds the add cell unless the grid is already full at 6.
                if (mediaList.size() < 6)
                    mediaList.add(null);
                imageAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == 1) {
            // The picker was cancelled: the add cell taken off when it opened comes back.
            mediaList.add(null);
            imageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.classifyLayout:
                // The loading dialog opened here is closed in onSuccess or onError for REQUEST0.
                showDialog();
                taskPresenter.selectClassify(RequestType.REQUEST0);
                break;
            case R.id.optionOneLayout:
                // Only the two icons are swapped to show the chosen option. Nothing else records
                // the choice.
                optionOneIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_yidong));
                optionTwoIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_yuandian));
                break;
            case R.id.optionTwoLayout:
                optionOneIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_yuandian));
                optionTwoIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_yidong));
                break;
            case R.id.addressText:
                // The chosen address comes back as a type-3 MessageEvent handled in
                // refreshMessages, not as an activity result.
                startActivity(new Intent(this, LocationActivity.class));
                break;
            // Checks run in form order and stop at the first empty field, so each tap shows at
            // most one toast.
            case R.id.right_layout:
                // 任务内容
                if (TextUtils.isEmpty(getText(requireEdit))){
                    showToast("请填写任务内容");
                    return;
                }
                // 任务种类
                if (classifyId == -1){
                    showToast("请选择任务类型");
                    return;
                }
                // 任务标题
                if (TextUtils.isEmpty(getText(headlineEdit))){
                    showToast("请填写任务目标");
                    return;
                }
                // 任务金额
                if (TextUtils.isEmpty(getText(moneyEdit))){
                    showToast("请填写任务金额");
                    return;
                }
                // 联系人姓名
                if (TextUtils.isEmpty(getText(contactNameEdit))){
                    showToast("请填写联系人姓名");
                    return;
                }
                // 联系人电话
                if (TextUtils.isEmpty(getText(contactPhoneEdit))){
                    showToast("请填写联系方式");
                    return;
                }
                // 任务发布地址
                if (TextUtils.isEmpty(addressText.getText().toString())){
                    showToast("请选择任务地址");
                    return;
                }
                // 任务发布详细地址
                if (TextUtils.isEmpty(getText(detailAddressEdit))){
                    showToast("请输入详细任务地址");
                    return;
                }
                // 附件: every image needs its uploaded path
                if (imagePaths.size() <= 0 || imagePaths.contains(null)){
                    showToast("请上传附件");
                    return;
                }
                TaskBean taskInfo = new TaskBean();
                taskInfo.setAccountId("");
                taskInfo.setHeadline(getText(headlineEdit));
                taskInfo.setRequire(getText(requireEdit));
                taskInfo.setName(getText(contactNameEdit));
                taskInfo.setPhone(getText(contactPhoneEdit));
                // Text like "12.5" becomes 12.5. Text that is not a number, such as ".", is
                // refused like an empty amount.
                try {
                    taskInfo.setMoney(Double.parseDouble(getText(moneyEdit)));
                } catch (NumberFormatException e) {
                    showToast("请填写任务金额");
                    return;
                }
                taskInfo.setClassifyId(classifyId);
                taskInfo.setImgList(imagePaths);
                taskInfo.setPlace(addressText.getText().toString() + getText(detailAddressEdit));
                // Closed again by onSuccess for REQUEST1, which also finishes the screen, or by
                // onError.
                showDialog();
                taskPresenter.insertTask(taskInfo, RequestType.REQUEST1);
                break;
        }
    }

    @Override
    public void onSuccess(Object data, RequestType requestType) {
        switch (requestType) {
            case REQUEST0:
                dismissDialog();
                classifyNames.clear();
                // REQUEST0 data is read as a category list. Names are rebuilt from scratch, so
                // repeated taps do not pile up entries.
                for (ClassifyBean classifyBean : (List<ClassifyBean>) data){
                    classifyNames.add(classifyBean.getName());
                }
                ListDialog dialog = new ListDialog(this, classifyNames, new ListDialog.ItemSelectListener() {
                    @Override
                    public void onItemSelected(String content, int position) {
                        classifyText.setText(content);
                        // position indexes the same reply that filled classifyNames, so the id
                        // matches the tapped name.
                        classifyId = ((List<ClassifyBean>) data).get(position).getId();
                    }
                });
                dialog.show();
                break;
            case REQUEST1:
                dismissDialog();
                finish();
                break;
            case REQUEST2:
                dismissDialog();
                // The path goes to the index of the image that was uploading. It is dropped when
                // that image was removed meanwhile. Then the next image uploads.
                int uploaded = mediaList.indexOf(uploadingMedia);
                uploadingMedia = null;
                if (uploaded >= 0) {
                    imagePaths.set(uploaded, (String) data);
                }
                uploadNext();
                break;
        }
    }

    @Override
    public void onError(String msg, RequestType requestType) {
        // Any failed request, whatever its type, closes the loading dialog and shows the server's
        // message. An image whose upload failed has no path to publish, so it leaves the grid.
        dismissDialog();
        showToast(msg);
        if (requestType == RequestType.REQUEST2) {
            int failed = mediaList.indexOf(uploadingMedia);
            uploadingMedia = null;
            if (failed >= 0) {
                mediaList.remove(failed);
                imagePaths.remove(failed);
                uploadFiles.remove(failed);
                if (!mediaList.contains(null))
                    mediaList.add(null);
                imageAdapter.notifyDataSetChanged();
            }
            uploadNext();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void refreshMessages(MessageEvent event) {
        // Type 3 is posted by LocationActivity, with the picked address as a String.
        if (event.getCode() == 3) {
            addressText.setText((String) event.getData());
        }
    }
}
