/*
 * Wraps blocking HTTP GET and form-encoded POST requests over HttpURLConnection, with async
 * variants that run the blocking call on a new thread and hand the result to a CallBack on the
 * activity's UI thread. POST bodies come from getParms, which puts a sign value first and then the
 * URL-encoded parameters. The sign is the digest from getSign(map, key) over assemble's sorted,
 * concatenated parameter values. On a non-200 status both blocking calls return the text "code=N"
 * instead of a body. After an exception doGet returns null, while doPost returns whatever body
 * text it had read. A second getSign overload signs key+value pairs and appends the appkey value
 * last.
 */
package com.dorroro.utils;

import android.app.Activity;
import android.net.Uri;

import com.blueware.agent.android.instrumentation.HttpInstrumentation;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * @desription url请求封装
 */
public class HttpUtils {

    /**
     * 超时时间
     */
    private static final int TIMEOUT_IN_MILLIONS = 5000;

    /**
     * Receives the response text on the UI thread: a body, a "code=N" status string, or null when
     * doGet failed.
     */
    public interface CallBack {
        void onRequestComplete(String result);
    }


    /**
     * 异步的Get请求
     */
    public static void doGetAsyn(final Activity activity, final String urlStr, final CallBack callBack) {
        // A fresh thread per call keeps the blocking network read off the UI thread; doGet reports
        // failure as null rather than throwing, so the callback still runs with null.
        new Thread() {
            public void run() {
                try {
                    final String result = doGet(urlStr);
                    // Posting back through runOnUiThread lets the callback touch views directly.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // With a null callBack the request still runs and its result is
                            // discarded.
                            if (callBack != null) {
                                callBack.onRequestComplete(result);
                            }
                        }
                    });
                } catch (Exception e) {
                    // Only exceptions escaping doGet or the posting step land here; the callback
                    // is then not invoked.
                    e.printStackTrace();
                }
            }

        }.start();
    }

    /**
     * 异步的Post请求
     *
     * @param activity
     * @param urlStr   请求路径
     * @param map      请求参数
     * @param callBack 请求的回调函数
     */
    public static void doPostAsyn(final Activity activity, final String urlStr, final Map<String, Object> map,
                                  final CallBack callBack) {
        // The map is read and signed on the caller's thread before the worker starts, so later
        // changes to the map do not affect this request.
        final String params = getParms(map);
        new Thread() {
            public void run() {
                try {
                    // Unlike doGet, doPost never returns null; on failure it yields the partial or
                    // empty body.
                    final String result = doPost(urlStr, params);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {  //回调函数
                            if (callBack != null) {
                                callBack.onRequestComplete(result);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }.start();
    }


    /**
     * Get请求，获得返回数据
     *
     * @param urlStr
     * @return
     */
    public static String doGet(String urlStr) {
        URL url = null;
        HttpURLConnection conn = null;
        InputStream is = null;
        ByteArrayOutputStream bos = null;
        try {
            url = new URL(urlStr);
            // The cast requires an HTTP connection; any exception from here on is caught below and
            // makes the method return null.
            conn = (HttpURLConnection) HttpInstrumentation.openConnection(url.openConnection());
            // Both timeouts are 5000 ms; a stalled connect or read throws a timeout exception,
            // which the catch turns into a null result.
            conn.setReadTimeout(TIMEOUT_IN_MILLIONS);
            conn.setConnectTimeout(TIMEOUT_IN_MILLIONS);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("connection", "Keep-Alive");
            // getResponseCode sends the request and blocks until the status line is read.
            int responseCode = conn.getResponseCode();
            L.i("code="+responseCode);
            // Any status other than 200, even another 2xx such as 204, returns a string like
            // "code=404" instead of a body, so callers must tell it apart from real content.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                return "code="+responseCode;
            }

            is = conn.getInputStream();
            bos = new ByteArrayOutputStream();
            // Copies the stream in 128-byte chunks until read returns -1 at end of stream.
            byte[] buffer = new byte[128];
            int len = 0;
            while ((len = is.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            // toString decodes the collected bytes with the platform default charset.
            bos.flush();
            // 封装返回信息
            return bos.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block also runs on the early "code=N" return, so the connection is
            // disconnected on that path as well.
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
            if (null != bos) {
                try {
                    bos.close();
                } catch (IOException e) {
                }
            }
            if (null != conn) {
                conn.disconnect();
            }
        }
        // Reached only after an exception, because both the status path and the body path return
        // earlier.
        return null;
    }


    /**
     * 向指定URL发送POST方法的请求
     *
     * @param url   发送请求的URL
     * @param param 请求的参数集合
     * @return 远程资源的响应结果
     */
    public static String doPost(String url, String param) {
        PrintWriter out = null;
        BufferedReader in = null;
        // Declared outside the try so the text collected before a failure can still be returned.
        StringBuffer result = new StringBuffer();
        try {
            URL realUrl = new URL(url);
            // 打开和URL之间的连接
            HttpURLConnection conn = (HttpURLConnection) HttpInstrumentation.openConnection(realUrl.openConnection());

            // 设置通用的请求属性
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("connection", "Keep-Alive");
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("charset", "utf-8");
            // setUseCaches(false) stops the response from being served from a cache, so every call
            // reaches the server.
            conn.setUseCaches(false);
            // 发送POST请求必须设置如下两行
            conn.setDoOutput(true);
            // Output must be enabled before getOutputStream is called or the body cannot be
            // written.
            conn.setDoInput(true);

            conn.setReadTimeout(TIMEOUT_IN_MILLIONS);
            conn.setConnectTimeout(TIMEOUT_IN_MILLIONS);

            // 获取URLConnection对象对应的输出流
            if (param != null && !param.trim().equals("")) {
                // The body is written only for a non-blank param, so an empty param sends a POST
                // with no body; PrintWriter encodes with the platform default charset, whatever
                // the charset header says.
                out = new PrintWriter(conn.getOutputStream());
                // 发送请求参数
                out.print(param);
                // flush输出流的缓冲
                out.flush();
            }
            // Completes sending the body and reads the status line.
            int responseCode = conn.getResponseCode();
            // A non-200 status returns "code=N"; the finally block still closes the writer.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                return "code="+responseCode;
            }
            // 定义BufferedReader输入流来读取URL的响应
            in = new BufferedReader(new InputStreamReader(conn.getInputStream()));

            String line = "";

            // readLine strips line terminators, so a multi-line body is joined without newlines.
            while ((line = in.readLine()) != null) {
                result.append(line);
            }
        } catch (Exception e) {
            // After a failure the method falls through and returns the lines read so far, possibly
            // an empty string.
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException ex) {
                // An IOException while closing returns the text collected so far.
                ex.printStackTrace();
                return result.toString();
            }
        }
        return result.toString();
    }


    /**
     * Builds "sign=<sign>&k1=v1&k2=v2" in map iteration order; keys are appended raw, values go
     * through String.valueOf then Uri.encode. Example: {a:1, b:"x y"} gives "sign=S&a=1&b=x%20y",
     * and a null value becomes "null".
     */
    public static String getParms(Map<String, Object> map) {
        StringBuilder sb = new StringBuilder();
        sb.append("sign=");
        // The sign is computed over the same map before its entries are appended; a null map still
        // gets a sign over an empty value string plus the key.
        sb.append(getSign(map, "YOUR_SIGN_KEY"));
        if (null != map) {
            for (Map.Entry<String, Object> entry: map.entrySet()) {
                sb.append("&");
                sb.append(entry.getKey());
                sb.append("=");
                sb.append(Uri.encode(String.valueOf(entry.getValue())));
            }
        }
        return sb.toString();
    }

    /**
     * Digests assemble(params) followed by signKey, as default-charset bytes; if anything throws,
     * the empty string is returned.
     */
    public static String getSign(Map<String, Object> params, String signKey) {
        String sign = "";
        try {
            String params_str = assemble(params);
            String signSource = params_str + signKey;
            sign = SignUtils.getMd5Digest(signSource.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sign;
    }

    /**
     * Concatenates values only, without keys, in ascending key order, skipping the key "sign"
     * (exact case). Nested Map values are flattened by the same rule and null values add nothing.
     * Example: {b:2, a:1, sign:x} gives "12"; a null or empty map gives "".
     */
    private static String assemble(Map<String, Object> data) {
        String params_str = "";
        if (data != null && !data.isEmpty()) {
            List<String> keyList = new ArrayList<String>();
            for (String key: data.keySet()) {
                keyList.add(key);
            }
            // Sorting makes the signed string independent of the map's iteration order.
            Collections.sort(keyList);
            StringBuffer sb = new StringBuffer();
            for (String key: keyList) {
                if ("sign".equals(key)) {
                    continue;
                }
                Object value = data.get(key);
                if (value instanceof Map) {
                    sb.append(assemble((Map) value));
                } else {
                    sb.append(value == null ? "" : value.toString());
                }
            }
            params_str = sb.toString();
        }
        return params_str;
    }

    /**
     * Concatenates key+value for every key in sorted order, skipping "sign" and "appkey" in any
     * case and skipping null or empty values. Array values add key+element for each non-empty
     * element, and the appkey value is appended last without its key. Example: {b:"2", a:["x",""],
     * appkey:"K"} gives "axb2K" before digesting; a null or empty map returns "".
     */
    public static String getSign(Map<String, Object> parms) {
        StringBuilder sb = new StringBuilder();
        String md5String = "";
        if (null != parms && parms.size() >= 1) {
            List<String> keys = new ArrayList<String>(parms.keySet());
            Collections.sort(keys);
            for (int i = 0; i<keys.size(); i++) {
                String key = keys.get(i);
                if (key.equalsIgnoreCase("sign")) {
                    continue;
                }
                if (key.equalsIgnoreCase("appkey")) {
                    continue;
                }
                if (null != parms.get(key) && parms.get(key).getClass().isArray()) {
                    // Array values must be object arrays for this cast to succeed.
                    Object[] valueStrings = (Object[]) parms.get(key);
                    for (Object value: valueStrings) {
                        if (null == value || value.toString().isEmpty()) {
                            continue;
                        }
                        sb.append(key + value.toString());

                    }
                } else if (null != parms.get(key) && !parms.get(key).toString().isEmpty()) {
                    sb.append(key + parms.get(key).toString());
                }

            }
            // Needs an entry under the exact key "appkey" with a non-null value; an array value
            // must be a String[], and only its first element is used.
            if (parms.get("appkey").getClass().isArray()) {
                sb.append(((String[])parms.get("appkey"))[0]);
            } else {
                sb.append(parms.get("appkey").toString());
            }
            md5String = SignUtils.getMd5Digest(sb.toString().getBytes());
        }

        return md5String;
    }
}
