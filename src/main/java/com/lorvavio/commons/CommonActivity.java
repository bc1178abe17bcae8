/*
 * Gates subclasses on LoginService.loginUser. The check runs only once, inside onCreate, so a
 * later login or logout is not checked again here.
 */
package com.lorvavio.commons;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lorvavio.client.UserLoginActivity;
import com.lorvavio.services.LoginService;

/**
 * 页面基类：需要登录的页面在 super.onCreate 之前调用 setNeedCheckedLogin(true)，未登录时转到登录页面并关闭本页面
 */
public class CommonActivity extends Activity {
    private boolean needCheckedLogin = false;

    protected void setNeedCheckedLogin(boolean needCheckedLogin) {
        this.needCheckedLogin = needCheckedLogin;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (needCheckedLogin && LoginService.loginUser == null) {
            startActivity(new Intent(this, UserLoginActivity.class));
            // finish() does not end onCreate, so subclass code after super.onCreate still runs
            // with loginUser null.
            finish();
        }
    }
}
