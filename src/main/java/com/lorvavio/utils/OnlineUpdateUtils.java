/*
 * Hands the download URL to whatever app handles ACTION_VIEW for it, and that app does the
 * download. setDownloadUrl must be called before check.
 */
package com.lorvavio.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 在线更新：交给系统下载并安装新版本
 */
public class OnlineUpdateUtils {
    private Context mContext;
    private String downloadUrl;

    public OnlineUpdateUtils(Context context) {
        mContext = context;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void check() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
        // Needed because mContext may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
