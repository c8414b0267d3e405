/*
 * Response wrapper that carries a list of ExpertVideo entries as its data field on top of the
 * ApiResponse base.
 */
package com.example.onlinestudy.model;

import com.example.okhttp.model.ApiResponse;

import java.util.List;

public class JsonExpertVideoLIst extends ApiResponse {
    private List<ExpertVideo> data;

    public List<ExpertVideo> getData() {
        return data;
    }

    public void setData(List<ExpertVideo> data) {
        this.data = data;
    }
}
