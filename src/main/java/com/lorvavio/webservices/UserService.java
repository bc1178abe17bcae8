/*
 * Requests a verification code by text message and registers a user on the Index API. Options are
 * joined as name=value pairs and sent through CommonService.getDataByUrl. The registration reply
 * is parsed into a ModelTemplate of UserModel via a Gson TypeToken, while the code request's reply
 * stays text.
 */
package com.lorvavio.webservices;

import com.google.gson.reflect.TypeToken;
import com.lorvavio.models.ModelTemplate;
import com.lorvavio.models.user.UserModel;

/**
 * 短信验证码与注册
 */
public class UserService {
    /**
     * Unlike the base addresses in the other service classes shown, this one uses https.
     */
    private static final String API = "https://api.travel-service.example:20180/Index/";

    /**
     * 向手机发送验证码
     */
    public ModelTemplate<String> generateIdentifyingCode(String phone) {
        return CommonService.parseText(CommonService.getDataByUrl(API, "GenerateIdentifyingCode", "phone=" + phone));
    }

    /**
     * 注册新用户
     */
    public ModelTemplate<UserModel> register(Integer userType, String idCard, String email, String userName,
                                             String password, String phone, String verifyCode) {
        // Options are alphabetical by name; a null userType is concatenated as the text "null".
        String options = "email=" + email +
                "&idCard=" + idCard +
                "&password=" + password +
                "&phone=" + phone +
                "&userName=" + userName +
                "&userType=" + userType +
                "&verifyCode=" + verifyCode;
        return CommonService.parse(CommonService.getDataByUrl(API, "Register", options),
                new TypeToken<ModelTemplate<UserModel>>() {
                }.getType());
    }
}
