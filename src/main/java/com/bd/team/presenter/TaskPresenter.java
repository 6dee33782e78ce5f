/*
 * Connects task screens to TaskModel: each method forwards its arguments and request type,
 * together with an observer built from the attached view. Every observer handles a reply the same
 * way, so a view tells the replies apart only by the request type it chose. The view must be
 * attached before any call, since the observer is built from mView and uses it on reply.
 */
package com.bd.team.presenter;

import com.bd.team.api.HttpObserver;
import com.bd.team.api.RequestType;
import com.bd.team.base.BaseHttpResponse;
import com.bd.team.base.BasePresenter;
import com.bd.team.bean.TaskBean;
import com.bd.team.contract.TaskContract;
import com.bd.team.model.TaskModel;

public class TaskPresenter extends BasePresenter implements TaskContract.Presenter {

    /**
     * TaskModel keeps no fields, so one instance serves every call of this presenter.
     */
    private TaskModel model = new TaskModel();

    @Override
    public void insertAccountOrder(int taskId, RequestType requestType) {
        model.insertAccountOrder(taskId, requestType, new HttpObserver(mView) {
            @Override
            public void getSuccess(Object data, RequestType requestType) {
                // The indicator is hidden before the code check, so it closes whether the server
                // accepts or refuses.
                mView.hideLoading();
                BaseHttpResponse info = (BaseHttpResponse) data;
                // Only code 0 counts as success; any other value sends info.msg to onError instead
                // of the payload.
                if (info.code == 0){
                    mView.onSuccess(info.data,requestType);
                }else {
                    mView.onError(info.msg,requestType);
                }
            }
        });
    }

    @Override
    public void insertTask(TaskBean taskInfo, RequestType requestType) {
        model.insertTask(taskInfo, requestType, new HttpObserver(mView) {
            @Override
            public void getSuccess(Object data, RequestType requestType) {
                mView.hideLoading();
                BaseHttpResponse info = (BaseHttpResponse) data;
                if (info.code == 0){
                    // info.data is passed on uncast; the view must cast it to the type this
                    // request returns.
                    mView.onSuccess(info.data,requestType);
                }else {
                    mView.onError(info.msg,requestType);
                }
            }
        });
    }

    @Override
    public void selectClassify(RequestType requestType) {
        model.selectClassify(requestType, new HttpObserver(mView) {
            @Override
            public void getSuccess(Object data, RequestType requestType) {
                mView.hideLoading();
                BaseHttpResponse info = (BaseHttpResponse) data;
                if (info.code == 0){
                    // The category list reaches the view as a plain Object; PublishTaskActivity
                    // casts it to a list of ClassifyBean.
                    mView.onSuccess(info.data,requestType);
                }else {
                    mView.onError(info.msg,requestType);
                }
            }
        });
    }

    @Override
    public void selectSwiper(RequestType requestType) {
        // Same reply handling as the other methods; only the model call differs.
        model.selectSwiper(requestType, new HttpObserver(mView) {
            @Override
            public void getSuccess(Object data, RequestType requestType) {
                mView.hideLoading();
                BaseHttpResponse info = (BaseHttpResponse) data;
                if (info.code == 0){
                    mView.onSuccess(info.data,requestType);
                }else {
                    mView.onError(info.msg,requestType);
                }
            }
        });
    }

    /**
     * -1 asks for all tasks, any other classifyId the tasks of that category.
     */
    @Override
    public void selectTask(int classifyId, RequestType requestType) {
        // classifyId goes to the model unchanged; the -1 check is made in TaskModel.selectTask.
        model.selectTask(classifyId, requestType, new HttpObserver(mView) {
            @Override
            public void getSuccess(Object data, RequestType requestType) {
                mView.hideLoading();
                BaseHttpResponse info = (BaseHttpResponse) data;
                if (info.code == 0){
                    mView.onSuccess(info.data,requestType);
                }else {
                    mView.onError(info.msg,requestType);
                }
            }
        });
    }

    @Override
    public void selectTaskByHeadline(String headline, RequestType requestType) {
        // headline is forwarded as given; an empty string is not rejected here.
        model.selectTaskByHeadline(headline, requestType, new HttpObserver(mView) {
            @Override
            public void getSuccess(Object data, RequestType requestType) {
                mView.hideLoading();
                BaseHttpResponse info = (BaseHttpResponse) data;
                if (info.code == 0){
                    mView.onSuccess(info.data,requestType);
                }else {
                    mView.onError(info.msg,requestType);
                }
            }
        });
    }
}
