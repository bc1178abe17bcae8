package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's request base class (WeChat's app and SDK are not available here).
 */
public abstract class BaseReq {
}
