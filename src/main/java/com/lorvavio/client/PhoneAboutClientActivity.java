/*
 * Shows the static about-the-client page from the drawer menu by inflating its layout; it has no
 * logic of its own.
 */
package com.lorvavio.client;

import android.os.Bundle;

import com.lorvavio.commons.CommonActivity;

/**
 * 抽屉菜单，关于客户端
 *
 */
public class PhoneAboutClientActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_about_client);
    }

}
