package com.norvarex.essousuojp.model;

/**
 * 用户中心的模型，页面不向它请求数据
 */
public class UserCenterModel {
}
