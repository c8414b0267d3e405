/*
 * Response wrapper whose data field carries a single MainProductList on top of the ApiResponse
 * base.
 */
package com.example.onlinestudy.model;

import com.example.okhttp.model.ApiResponse;

public class JsonMainProductList extends ApiResponse{

    private MainProductList data;

    public MainProductList getData() {
        return data;
    }

    public void setData(MainProductList data) {
        this.data = data;
    }

}
