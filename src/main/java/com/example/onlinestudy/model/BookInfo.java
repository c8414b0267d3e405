package com.example.onlinestudy.model;

import java.util.List;

/**
 * 预约前信息 (/api/BookBefore2): the user attribute fields a booking asks for.
 */
public class BookInfo {

    private List<UserAttr> UserFieldList;

    public List<UserAttr> getUserFieldList() {
        return UserFieldList;
    }

    public void setUserFieldList(List<UserAttr> userFieldList) {
        UserFieldList = userFieldList;
    }
}
