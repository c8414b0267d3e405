package com.example.onlinestudy.base.api;

/**
 * 用户类型
 */
public enum UserType {

    /**
     * 会员用户
     */
    Vip("会员用户",5),
    /**
     * 团体用户
     */
    Group("团体用户",6);

    /**
     * The server's user type codes, the same as MyInfo.USER_TYPE_MEMBER and
     * MyInfo.USER_TYPE_GROUP_USER.
     */
    private int type;
    private String str;

    UserType(String str, int type) {
        this.type = type;
        this.str = str;
    }

    public int type() {
        return type;
    }

    public String str() {
        return str;
    }

}
