/*
 * Declares the backend endpoints as Retrofit methods that return RxJava Observables, each wrapping
 * its payload in BaseHttpResponse. RetrofitClient builds the implementation against its base URL,
 * and callers pass the Observables to RetrofitClient.request. Reads are GETs, some with a query
 * parameter. insertTask sends a converted request body, insertAccountOrder and login send form
 * fields, and uploadFile sends one multipart part.
 */
package com.bd.team.api;

import com.bd.team.base.BaseHttpResponse;
import com.bd.team.bean.BannerBean;
import com.bd.team.bean.ClassifyBean;
import com.bd.team.bean.TaskBean;
import com.bd.team.bean.UserBean;
import com.bd.team.bean.VersionBean;

import java.util.List;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * 服务端接口,路径相对于 RetrofitClient 的服务地址
 */
public interface ApiService {

    @GET("getNewVersion")
    Observable<BaseHttpResponse<VersionBean>> getNewVersion();

    @GET("selectSwiper")
    Observable<BaseHttpResponse<List<BannerBean>>> selectSwiper();

    @GET("selectClassify")
    Observable<BaseHttpResponse<List<ClassifyBean>>> selectClassify();

    @GET("selectTask")
    Observable<BaseHttpResponse<List<TaskBean>>> selectTask();

    @GET("selectTaskByClassify")
    Observable<BaseHttpResponse<List<TaskBean>>> selectTaskByClassify(@Query("classifyId") int classifyId);

    @GET("selectTaskByHeadline")
    Observable<BaseHttpResponse<List<TaskBean>>> selectTaskByHeadline(@Query("headline") String headline);

    /**
     * The whole TaskBean becomes the request body through the Gson converter factory that
     * RetrofitClient registers.
     */
    @POST("insertTask")
    Observable<BaseHttpResponse<Object>> insertTask(@Body TaskBean taskBean);

    @FormUrlEncoded
    @POST("insertAccountOrder")
    Observable<BaseHttpResponse<Object>> insertAccountOrder(@Field("taskId") int taskId);

    @FormUrlEncoded
    @POST("login")
    Observable<BaseHttpResponse<UserBean>> login(@Field("username") String username, @Field("password") String password);

    /**
     * The caller builds the MultipartBody.Part, including its form name and file name; the reply's
     * payload is a String.
     */
    @Multipart
    @POST("uploadFile")
    Observable<BaseHttpResponse<String>> uploadFile(@Part MultipartBody.Part file);
}
