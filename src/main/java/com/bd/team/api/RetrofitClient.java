/*
 * Builds the ApiService from one shared OkHttpClient and the base URL, and runs request
 * Observables on the io scheduler. Results are delivered on the Android main thread into an
 * HttpObserver tagged with a RequestType. getBaseUrl reads the server.url system property on every
 * call, so setting that property before a service is fetched redirects that service's requests.
 */
package com.bd.team.api;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求入口
 */
public class RetrofitClient {

    private static final RetrofitClient instance = new RetrofitClient();
    private final OkHttpClient client = new OkHttpClient();

    public static RetrofitClient getInstance() {
        return instance;
    }

    /**
     * 服务地址,由系统属性 server.url 设置
     */
    public static String getBaseUrl() {
        // Falls back to the built-in address when server.url is unset. Retrofit requires a base
        // URL that ends in a slash for the relative endpoint paths.
        return System.getProperty("server.url", "http://backend.example/api/wxApp/");
    }

    public ApiService getApiService() {
        // Builds a new Retrofit on every call, so a changed server.url takes effect for services
        // fetched afterwards, while the OkHttpClient stays shared.
        return new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    public ApiService getUploadService() {
        return getApiService();
    }

    /**
     * io线程请求,主线程把结果交给带 requestType 标记的 observer
     */
    public Disposable request(RequestType requestType, Observable observable, HttpObserver observer) {
        // The tag is set before subscribing so it is in place when onNext or onError fires.
        observer.setRequestType(requestType);
        // subscribeWith returns the observer itself, a DisposableObserver, which is why the cast
        // holds; disposing it cancels the request.
        return (Disposable) observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer);
    }

    public Disposable uploadRequest(RequestType requestType, Observable observable, HttpObserver observer) {
        return request(requestType, observable, observer);
    }
}
