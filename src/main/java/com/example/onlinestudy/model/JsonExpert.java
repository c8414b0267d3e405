/*
 * Response wrapper that adds a single Expert as its data field on top of the ApiResponse base.
 */
package com.example.onlinestudy.model;

import com.example.okhttp.model.ApiResponse;

public class JsonExpert extends ApiResponse{

    private Expert data;

    public Expert getData() {
        return data;
    }

    public void setData(Expert data) {
        this.data = data;
    }

}
