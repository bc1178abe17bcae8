/*
 * Performs every server call as a blocking form POST and turns the JSON reply into ModelTemplate
 * objects. getDataByUrl rebuilds the options string into an encoded form body, posts it to
 * interfaceName + methodName and returns the body text, or "" on any failure. parse and parseText
 * then map that text and return null when it is not the expected JSON. Calls must run off the main
 * thread, since Android forbids network I/O there.
 */
package com.lorvavio.webservices;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.lorvavio.models.ModelTemplate;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 服务器接口调用：POST interfaceName + methodName，表单 application/x-www-form-urlencoded（UTF-8），
 * 参数为 options 各项，带 key 时再加 key；返回 {"status","msg","data"}（data 见 models）。
 * http://api.travel-service.example:20180/Index/ 各方法及参数（成功 status "true"；GenerateIdentifyingCode、Register、UserLogin
 *   走 https）：
 *   GetAllStartStation; GetAllTerminalStation tyId; GetSchedule departDate,ecode,ename,fromTime,scode,toTime,tyId;
 *   GetServerNowDate（返回纯文本 yyyy-MM-dd HH:mm:ss）; GetSeatInfo departDate,departTime,ecode,regularNo,scode,tyId
 *   （data 余票数）; GetServiceFee, GetInsuranceInfo（data 为 ServiceFeeModel / InsuranceModel 对象）;
 *   AddOrder connecter,passengers,schedule（三项均为 JSON，data 为 OrderModel，DepartureDate 为 "/Date(毫秒)/"）;
 *   GetPayType; GetPayUrl orderId,payTypeId（data 支付页面网址）; GenerateIdentifyingCode phone;
 *   Register email,idCard,password,phone,userName,userType,verifyCode; UserLogin PWD,UID,key;
 *   GetUserOrders page,size,statusKey,userKey,key（msg 为订单总数）; GetOrderAndTicketByOrderId orderId,userKey,key。
 * http://faq.travel-service.example/PhoneApp/（成功 status "200"）：CheckSystem platform; AddFeedback content,email,phone;
 *   GetFAQList limit。
 */
public class CommonService {

    public static String getDataByUrl(String interfaceName, String methodName, String options) {
        // The same call with no key parameter added.
        return getDataByUrl(interfaceName, methodName, options, null);
    }

    /**
     * 阻塞调用，失败时返回 ""
     */
    public static String getDataByUrl(String interfaceName, String methodName, String options, String key) {
        HttpURLConnection conn = null;
        try {
            // The split turns "a=1&b=x&y" into "a=1" and "b=x&y", because "y" has no "=" after it.
            // Values may therefore contain &, but not & followed by letters and "=".
            StringBuilder form = new StringBuilder();
            // 值未编码：只有后接 "名称=" 的 & 才分隔参数
            for (String pair : options.split("&(?=[A-Za-z]+=)")) {
                int i = pair.indexOf('=');
                // Pieces with no name before "=" are dropped, such as the "" that an empty options
                // string gives, or "=5".
                if (i > 0) {
                    // Only the value is encoded; the name is copied as given.
                    form.append(form.length() == 0 ? "" : "&").append(pair.substring(0, i)).append('=')
                            .append(URLEncoder.encode(pair.substring(i + 1), "UTF-8"));
                }
            }
            if (key != null) {
                form.append(form.length() == 0 ? "" : "&").append("key=").append(URLEncoder.encode(key, "UTF-8"));
            }
            conn = (HttpURLConnection) new URL(interfaceName + methodName).openConnection();
            // Allows 15 s to connect and 30 s for each read; a timeout ends in the catch and
            // returns "".
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            // Any status other than 200 gives "", the same result as a network error, so callers
            // cannot tell the two apart.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } catch (Exception e) {
            return "";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 解析返回的 JSON，失败时返回 null
     */
    static <T> ModelTemplate<T> parse(String json, Type type) {
        try {
            // type must describe the whole ModelTemplate, for example one built from a TypeToken.
            // Malformed JSON is caught and yields null, and Gson also returns null for "".
            return new Gson().fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * data 为字符串的返回；data 为对象时交给调用者的是它的 JSON 文本
     */
    static ModelTemplate<String> parseText(String json) {
        try {
            // Input that is not an object, including the "" from a failed call, throws here and
            // yields null.
            JsonObject o = JsonParser.parseString(json).getAsJsonObject();
            JsonElement data = o.get("data");
            // Object or array data is turned into its JSON text first, so {"data":{"a":1}} gets
            // the string "{\"a\":1}" as data and fits ModelTemplate<String>. Plain string data
            // passes through as it is.
            if (data != null && (data.isJsonObject() || data.isJsonArray())) {
                o.addProperty("data", data.toString());
            }
            return new Gson().fromJson(o, new TypeToken<ModelTemplate<String>>() {
            }.getType());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
