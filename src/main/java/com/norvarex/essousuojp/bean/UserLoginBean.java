/*
 * Gson maps the JSON keys user_type and avatar straight onto these fields.
 */
package com.norvarex.essousuojp.bean;

/**
 * 登录用户：会员类型、头像序号
 */
public class UserLoginBean {
    private int user_type;
    private int avatar;

    public int getUser_type() {
        return user_type;
    }

    public int getAvatar() {
        return avatar;
    }
}
