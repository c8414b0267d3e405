/*
 * Response wrapper whose data field carries one LaunchPageData object on top of the ApiResponse
 * base.
 */
package com.example.onlinestudy.model;

import com.example.okhttp.model.ApiResponse;

public class JsonLaunchPageData extends ApiResponse{

    private LaunchPageData data;

    public LaunchPageData getData() {
        return data;
    }

    public void setData(LaunchPageData data) {
        this.data = data;
    }

}
