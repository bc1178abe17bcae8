/*
 * A single static field shared across the process; CommonActivity and AccountFragment read it to
 * gate pages.
 */
package com.lorvavio.services;

import com.lorvavio.models.user.UserModel;

/**
 * 当前登录用户，未登录时为 null
 */
public class LoginService {
    public static UserModel loginUser;
}
