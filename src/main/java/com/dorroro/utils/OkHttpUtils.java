/*
 * Posts form-encoded bodies through one shared OkHttp client. Both asyncPost forms build a body
 * and go through post, which enqueues the call and relays its outcome to the caller's Callback.
 */
package com.dorroro.utils;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

/**
 * 异步 POST 表单；回调在 OkHttp 的工作线程上执行
 */
public class OkHttpUtils {
    private static final OkHttpClient client = new OkHttpClient();

    // map 的每一项是一个表单字段
    public static void asyncPost(String url, Map<String, Object> map, Callback callback) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        // Values pass through String.valueOf, so null becomes the text null and numbers their
        // decimal text; a null map sends an empty form.
        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet())
                builder.add(entry.getKey(), String.valueOf(entry.getValue()));
        }
        post(url, builder.build(), callback);
    }

    // 一个名为 key 的表单字段，值为 JSON 文本
    public static void asyncPost(String url, String key, JSONObject obj, Callback callback) {
        // A null obj is sent as the text null.
        post(url, new FormEncodingBuilder().add(key, String.valueOf(obj)).build(), callback);
    }

    private static void post(String url, RequestBody body, final Callback callback) {
        // The url must parse, or Request.Builder throws here on the calling thread.
        Request request = new Request.Builder().url(url).post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                callback.onFailure(request, e);
            }

            // 响应体读取中断（IOException）按请求失败交给 onFailure；OkHttp 自己只记日志
            @Override
            public void onResponse(Response response) throws IOException {
                try {
                    callback.onResponse(response);
                } catch (IOException e) {
                    callback.onFailure(response.request(), e);
                }
            }
        });
    }
}
