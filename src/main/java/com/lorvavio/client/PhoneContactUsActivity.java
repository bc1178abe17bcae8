/*
 * Shows the static contact-us page from the drawer menu by setting its layout; nothing else runs
 * here.
 */
package com.lorvavio.client;

import android.os.Bundle;

import com.lorvavio.commons.CommonActivity;

/**
 * @Description: 抽屉菜单的成员，联系我们
 *
 */
public class PhoneContactUsActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_contact_us);
    }
}
