/*
 * Pairs a Model and a Presenter for task work: image and category lookups, task lists by category
 * or headline, adding a task and placing an account order. Each Presenter method has the same
 * arguments as its Model counterpart except the HttpObserver, so the Model call is the one that
 * gets the observer for the reply. The View declares no callbacks.
 */
package com.bd.team.contract;

import com.bd.team.api.RequestType;
import com.bd.team.api.HttpObserver;
import com.bd.team.bean.TaskBean;

public interface TaskContract {
    interface Model {
        void selectSwiper(RequestType requestType, HttpObserver observer);
        void selectClassify(RequestType requestType, HttpObserver observer);
        void selectTask(int classifyId, RequestType requestType, HttpObserver observer);
        void selectTaskByHeadline(String headline, RequestType requestType, HttpObserver observer);
        void insertTask(TaskBean bean, RequestType requestType, HttpObserver observer);
        void insertAccountOrder(int id, RequestType requestType, HttpObserver observer);
    }

    interface View {
    }

    interface Presenter {
        void selectSwiper(RequestType requestType);
        void selectClassify(RequestType requestType);
        void selectTask(int classifyId, RequestType requestType);
        void selectTaskByHeadline(String headline, RequestType requestType);
        void insertTask(TaskBean bean, RequestType requestType);
        void insertAccountOrder(int id, RequestType requestType);
    }
}
