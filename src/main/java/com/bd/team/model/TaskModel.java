/*
 * Builds each task-related API call and hands it to HttpManager after RetrofitClient.request wraps
 * it with the caller's request type and observer. No state is kept between calls, so the methods
 * can be called in any order and each call starts its own request. Only selectTask chooses between
 * two endpoints.
 */
package com.bd.team.model;

import io.reactivex.Observable;

import com.bd.team.api.HttpManager;
import com.bd.team.api.HttpObserver;
import com.bd.team.api.RequestType;
import com.bd.team.api.RetrofitClient;
import com.bd.team.base.BaseHttpResponse;
import com.bd.team.bean.TaskBean;
import com.bd.team.contract.TaskContract;

import java.util.List;

public class TaskModel implements TaskContract.Model {

    @Override
    public void insertAccountOrder(int id, RequestType requestType, HttpObserver httpObserver) {
        // The id goes to the API unchanged; the request type travels with the call so the observer
        // can report which request replied.
        HttpManager.getInstance().add(RetrofitClient.getInstance().request(requestType,
                RetrofitClient.getInstance().getApiService().insertAccountOrder(id), httpObserver));
    }

    @Override
    public void insertTask(TaskBean taskInfo, RequestType requestType, HttpObserver httpObserver) {
        HttpManager.getInstance().add(RetrofitClient.getInstance().request(requestType,
                RetrofitClient.getInstance().getApiService().insertTask(taskInfo), httpObserver));
    }

    @Override
    public void selectClassify(RequestType requestType, HttpObserver httpObserver) {
        HttpManager.getInstance().add(RetrofitClient.getInstance().request(requestType,
                RetrofitClient.getInstance().getApiService().selectClassify(), httpObserver));
    }

    @Override
    public void selectSwiper(RequestType requestType, HttpObserver httpObserver) {
        HttpManager.getInstance().add(RetrofitClient.getInstance().request(requestType,
                RetrofitClient.getInstance().getApiService().selectSwiper(), httpObserver));
    }

    @Override
    public void selectTask(int classifyId, RequestType requestType, HttpObserver httpObserver) {
        // Both endpoints return the same observable type, so one variable and one request call
        // serve either choice.
        Observable<BaseHttpResponse<List<TaskBean>>> taskListRequest;
        // -1 means no filter; any other value, 0 and negatives included, is sent as a category id,
        // e.g. 4 calls selectTaskByClassify(4).
        if (classifyId == -1) {
            taskListRequest = RetrofitClient.getInstance().getApiService().selectTask();
        } else {
            taskListRequest = RetrofitClient.getInstance().getApiService().selectTaskByClassify(classifyId);
        }
        HttpManager.getInstance().add(RetrofitClient.getInstance().request(requestType, taskListRequest, httpObserver));
    }

    @Override
    public void selectTaskByHeadline(String headline, RequestType requestType, HttpObserver httpObserver) {
        HttpManager.getInstance().add(RetrofitClient.getInstance().request(requestType,
                RetrofitClient.getInstance().getApiService().selectTaskByHeadline(headline), httpObserver));
    }
}
