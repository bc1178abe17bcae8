package com.lorvavio.models;

/**
 * 没有任何字段的空模型.
 */

public class EmptyModel {
}
