/*
 * Collects the Disposables of started requests in one CompositeDisposable, held by a single shared
 * instance; add is the only way in.
 */
package com.bd.team.api;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 保存进行中的请求
 */
public class HttpManager {

    private static final HttpManager instance = new HttpManager();
    private final CompositeDisposable requests = new CompositeDisposable();

    public static HttpManager getInstance() {
        return instance;
    }

    public void add(Disposable request) {
        requests.add(request);
    }
}
