package com.example.onlinestudy.model;

/**
 * A label of /api/GetTagList; Keywords is the label text.
 */
public class Tag {
    private String Keywords;

    public String getKeywords() {
        return Keywords;
    }

    public void setKeywords(String keywords) {
        Keywords = keywords;
    }
}
