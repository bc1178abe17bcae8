/*
 * Keeps the logged-in user as a cached copy of the server's login response under the UserLogin
 * method. loginUser requests the server and stores the raw response only when its status is
 * "true". getLoginUser reads that row back and parses the user from it. logoutUser deletes every
 * UserLogin row.
 */
package com.lorvavio.cacheservices;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvavio.models.ModelTemplate;
import com.lorvavio.models.WebRequestCacheModel;
import com.lorvavio.models.user.UserModel;
import com.lorvavio.utils.HttpStateUtil;
import com.lorvavio.webservices.CommonService;

public class UserCacheService {
    private WebRequestService webRequestService;
    private Context mContext;

    public UserCacheService(Context c) {
        mContext = c;
        webRequestService = new WebRequestService(c);
    }

    /**
     * 获得当前本机已登录用户.
     */
    public UserModel getLoginUser() {
        String interfaceName = "https://api.travel-service.example:20180/Index/";
        String methodName = "UserLogin";
        // The two-argument lookup ignores options, so it finds the row stored with "UID=…" options
        // and returns the newest one by expire_time.
        String data = webRequestService.getCache(interfaceName, methodName);
        // getCache returns an empty string both when no row exists and when the database query
        // fails.
        if (data.length() == 0) {//没登录
            return null;
        } else {
            Gson gson = new Gson();
            ModelTemplate<UserModel> modelTemplate = gson.fromJson(data, new TypeToken<ModelTemplate<UserModel>>() {
            }.getType());
            return modelTemplate.getData();
        }
    }

    /**
     * 登出用户
     */
    public void logoutUser() {
        String interfaceName = "https://api.travel-service.example:20180/Index/";
        String methodName = "UserLogin";
        webRequestService.deleteCache(interfaceName, methodName);
    }

    /**
     * 用户登录
     */
    public ModelTemplate<UserModel> loginUser(String UID, String PWD) {
        String interfaceName = "https://api.travel-service.example:20180/Index/";
        String methodName = "UserLogin";
        // The request uses both credentials, but the stored row's options contain only the UID, so
        // lookups and deletes here use the two-argument forms.
        String options = "PWD=" + PWD + "&UID=" + UID;
        String authkey = String.format("%s%s", UID, PWD);
        String data;
        ModelTemplate<UserModel> modelTemplate;
        if (HttpStateUtil.isConnected(mContext)) {
            // The previous login row is removed before the request, so an unsuccessful login while
            // online leaves no cached user.
            webRequestService.deleteCache(interfaceName, methodName);
            data = CommonService.getDataByUrl(interfaceName, "UserLogin", options, authkey);
            Gson gson = new Gson();
            modelTemplate = gson.fromJson(data, new TypeToken<ModelTemplate<UserModel>>() {
            }.getType());
            // The null check covers an empty response; success is a status string equal to "true".
            if (modelTemplate != null && modelTemplate.getStatus().equals("true")) {
                WebRequestCacheModel cacheModel = new WebRequestCacheModel();
                cacheModel.setData(data);
                cacheModel.setInterfaceName(interfaceName);
                cacheModel.setMethodName(methodName);
                cacheModel.setOptions("UID=" + UID);
                webRequestService.addCache(cacheModel, 10000000L);
            }
        } else {
            // Offline, the method returns null without changing the cache.
            modelTemplate = null;
        }
        return modelTemplate;
    }
}
