/*
 * OkHttp interceptor base that hands each response body, as text, to a subclass before the
 * response moves on. intercept(Chain) forwards the request, buffers the whole body, and gunzips a
 * copy when the Content-Encoding header is gzip. It then decodes the text with the content type's
 * charset, or UTF-8, and passes the response, URL and text to the abstract intercept, whose return
 * value replaces the response.
 */
package com.bd.team.base;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;

import okio.Buffer;
import okio.BufferedSource;
import okio.GzipSource;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public abstract class ResponseBodyInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        final Request requestInfo = chain.request();
        final String url = requestInfo.url().toString();
        Response response = chain.proceed(requestInfo);
        ResponseBody responseBody = response.body();
        if (responseBody != null) {
            long contentLength = responseBody.contentLength();
            BufferedSource source = responseBody.source();
            // Loads the whole body into the source's buffer. Only clones of that buffer are read,
            // so the original bytes stay for whoever reads the body later.
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.buffer();
            if ("gzip".equals(response.headers().get("Content-Encoding"))) {
                GzipSource gzippedResponseBody = new GzipSource(buffer.clone());
                buffer = new Buffer();
                buffer.writeAll(gzippedResponseBody);
            }
            MediaType contentType = responseBody.contentType();
            Charset charset = StandardCharsets.UTF_8;
            if (contentType != null && contentType.charset(StandardCharsets.UTF_8) != null) {
                charset = contentType.charset(StandardCharsets.UTF_8);
            }
            // Skipped only when the declared length is 0. An unknown length of -1 is still read.
            if (charset != null && contentLength != 0) {
                final Buffer bufferClone = buffer.clone();
                final String responseString = bufferClone.readString(charset);
                response = intercept(response, url, responseString);
            }
        }
        return response;
    }

    /**
     * 在响应体存在且长度不为0时调用
     *
     * @param response 服务器响应
     * @param url      请求地址
     * @param body     服务器响应体
     * @return Response对象
     */
    public abstract Response intercept(Response response, String url, String body);
}
