package com.lorvavio.models.phoneapp;

/**
 * 意见反馈的返回数据（客户端不读取其内容）
 */
public class FeedbackModel {
}
