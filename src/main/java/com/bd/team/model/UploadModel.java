/*
 * Uploads one image file as a multipart form part named "file" under the file's own name, with a
 * multipart/form-data content type. The call comes from the separate upload service and is wrapped
 * by uploadRequest, not request, before HttpManager receives it.
 */
package com.bd.team.model;

import com.bd.team.api.HttpManager;
import com.bd.team.api.HttpObserver;
import com.bd.team.api.RequestType;
import com.bd.team.api.RetrofitClient;
import com.bd.team.contract.UploadContract;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

import java.io.File;

public class UploadModel implements UploadContract.Model {

    @Override
    public void upload(File imgFile, RequestType requestType, HttpObserver httpObserver) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), imgFile);
        MultipartBody.Part file = MultipartBody.Part.createFormData("file", imgFile.getName(), requestBody);
        HttpManager.getInstance().add(RetrofitClient.getInstance().uploadRequest(requestType,
                RetrofitClient.getInstance().getUploadService().uploadFile(file), httpObserver));
    }
}
