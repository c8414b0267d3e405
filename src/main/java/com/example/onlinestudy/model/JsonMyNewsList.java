/*
 * Response wrapper whose data field carries a list of MyNews items on top of the ApiResponse base.
 */
package com.example.onlinestudy.model;

import com.example.okhttp.model.ApiResponse;

import java.util.List;

public class JsonMyNewsList extends ApiResponse {

    private List<MyNews> data;

    public List<MyNews> getData() {
        return data;
    }

    public void setData(List<MyNews> data) {
        this.data = data;
    }


}
