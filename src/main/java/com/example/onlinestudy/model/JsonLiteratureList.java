/*
 * Response wrapper whose data field carries a list of Literature entries on top of the ApiResponse
 * base; data stays null until set.
 */
package com.example.onlinestudy.model;

import com.example.okhttp.model.ApiResponse;

import java.util.List;

public class JsonLiteratureList extends ApiResponse {

    private List<Literature> data;

    public List<Literature> getData() {
        return data;
    }

    public void setData(List<Literature> data) {
        this.data = data;
    }
}
