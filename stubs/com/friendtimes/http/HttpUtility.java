// Working replacement for the outside HTTP library: HttpUtility sends form and JSON requests over okhttp 3
// and answers through StringCallback on the client's worker thread.
package com.friendtimes.http;

import com.alibaba.fastjson.JSON;
import com.friendtimes.http.callback.StringCallback;
import com.friendtimes.http.config.HttpMethod;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class HttpUtility {
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    private static final HttpUtility instance = new HttpUtility();

    private volatile OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .build();

    private HttpUtility() {
    }

    public static HttpUtility getInstance() {
        return instance;
    }

    /** Every later request passes through the interceptor. */
    public synchronized HttpUtility addInterceptor(Interceptor interceptor) {
        client = client.newBuilder().addInterceptor(interceptor).build();
        return this;
    }

    /** GET puts the params in the query, POST sends them form-encoded. */
    public void execute(HttpMethod method, String url, Map<String, ?> params, StringCallback callback) {
        Request.Builder builder = new Request.Builder();
        if (method == HttpMethod.GET) {
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            if (params != null) {
                for (Map.Entry<String, ?> e : params.entrySet()) {
                    urlBuilder.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
                }
            }
            builder.url(urlBuilder.build()).get();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, ?> e : params.entrySet()) {
                    form.add(e.getKey(), String.valueOf(e.getValue()));
                }
            }
            builder.url(url).post(form.build());
        }
        enqueue(builder.build(), callback);
    }

    /** POSTs the body as a JSON object with the given headers; a null callback ignores the answer. */
    public void jsonRequest(String url, Map<String, ?> body, Map<String, String> headers, StringCallback callback) {
        Request.Builder builder = new Request.Builder().url(url)
                .post(RequestBody.create(JSON_TYPE, JSON.toJSONString(body)));
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                builder.header(e.getKey(), e.getValue());
            }
        }
        enqueue(builder.build(), callback);
    }

    private void enqueue(Request request, final StringCallback callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) callback.onError(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (callback == null) return;
                    if (!response.isSuccessful()) {
                        callback.onError(call, response, new IOException("HTTP " + response.code() + " " + response.message()));
                        return;
                    }
                    String text;
                    try {
                        text = response.body() == null ? "" : response.body().string();
                    } catch (IOException e) {
                        callback.onError(call, e);
                        return;
                    }
                    callback.onResponse(text);
                } finally {
                    response.close();
                }
            }
        });
    }
}
