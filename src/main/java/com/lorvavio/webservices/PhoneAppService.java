/*
 * Calls two actions of the PhoneApp endpoint: the latest client version for a platform, and
 * sending user feedback. Each request is an action name plus a name=value option string given to
 * CommonService.getDataByUrl. The reply is parsed into a ModelTemplate of the model named by the
 * TypeToken.
 */
package com.lorvavio.webservices;

import com.google.gson.reflect.TypeToken;
import com.lorvavio.models.ModelTemplate;
import com.lorvavio.models.phoneapp.FeedbackModel;
import com.lorvavio.models.phoneapp.SystemInfoModel;

/**
 * 客户端版本检测与意见反馈
 */
public class PhoneAppService {
    private static final String PHONE_APP = "http://faq.travel-service.example/PhoneApp/";

    /**
     * 获得平台（如 "ANDROID"）的最新客户端版本
     */
    public ModelTemplate<SystemInfoModel> checkSystem(String platform) {
        // The platform string is the single option, sent exactly as passed.
        return CommonService.parse(CommonService.getDataByUrl(PHONE_APP, "CheckSystem", "platform=" + platform),
                new TypeToken<ModelTemplate<SystemInfoModel>>() {
                }.getType());
    }

    /**
     * 提交意见反馈
     */
    public ModelTemplate<FeedbackModel> addFeedback(String content, String email, String phone) {
        // Content, email and phone go in as given, so any of them may be empty or the text "null"
        // if a null is passed.
        String options = "content=" + content +
                "&email=" + email +
                "&phone=" + phone;
        return CommonService.parse(CommonService.getDataByUrl(PHONE_APP, "AddFeedback", options),
                new TypeToken<ModelTemplate<FeedbackModel>>() {
                }.getType());
    }
}
