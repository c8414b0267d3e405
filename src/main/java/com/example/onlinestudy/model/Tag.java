package com.example.onlinestudy.model;

import java.io.Serializable;

/**
 * A label of /api/GetTagList; Keywords is the label text. Serializable, since AddLableActivity
 * returns the chosen ones as a Serializable extra.
 */
public class Tag implements Serializable {
    private String Keywords;

    public String getKeywords() {
        return Keywords;
    }

    public void setKeywords(String keywords) {
        Keywords = keywords;
    }
}
