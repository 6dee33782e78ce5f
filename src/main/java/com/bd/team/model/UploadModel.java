package com.bd.team.model;

import com.bd.team.api.HttpManager;
import com.bd.team.api.HttpObserver;
import com.bd.team.api.RequestType;
import com.bd.team.api.RetrofitClient;
import com.bd.team.contract.UploadContract;

import e.b0;
import e.v;
import e.w;

import java.io.File;

public class UploadModel implements UploadContract.Model {

    /**
     * One call uploads one file. Callers with several files call it once per file, as
     * PublishTaskActivity does.
     */
    @Override
    public void upload(File imgFile, RequestType requestType, HttpObserver httpObserver) {
        b0 requestBody = b0.create(v.c("multipart/form-data"), imgFile);
        w.b_2 file = w.b_2.b("file", imgFile.getName(), requestBody);
        // Goes through the upload service and uploadRequest rather than the plain API request
        // path.
        HttpManager.getInstance().add(RetrofitClient.getInstance().uploadRequest(requestType,
                RetrofitClient.getInstance().getUploadService().uploadFile(file), httpObserver));
    }
}
