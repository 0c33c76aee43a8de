package com.norvarex.essousuojp.bean;

/**
 * 登录用户：手机号、会员类型、头像序号
 */
public class UserLoginBean {
    private String mobile;
    private int user_type;
    private int avatar;

    public String getMobile() {
        return mobile;
    }

    public int getUser_type() {
        return user_type;
    }

    public int getAvatar() {
        return avatar;
    }
}
