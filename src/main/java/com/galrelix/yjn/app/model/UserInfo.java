package com.galrelix.yjn.app.model;

/**
 * 本地保存的当前登录用户（SPUtils.getUserInfoBean），属性与AppUser相同
 */
@SuppressWarnings("serial")
public class UserInfo extends AppUser {
}
