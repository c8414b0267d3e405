/*
 * Response wrapper whose data field carries one MyInfo object on top of the ApiResponse base.
 */
package com.example.onlinestudy.model;

import com.example.okhttp.model.ApiResponse;

public class JsonMyInfo extends ApiResponse{

    private MyInfo data;

    public MyInfo getData() {
        return data;
    }

    public void setData(MyInfo data) {
        this.data = data;
    }

}
