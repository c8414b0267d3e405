/*
 * Response wrapper whose data field carries one JsonOrder, a total amount with its order list, on
 * top of the ApiResponse base.
 */
package com.example.onlinestudy.model;

import com.example.okhttp.model.ApiResponse;

public class JsonOrderList extends ApiResponse {
    private JsonOrder data;

    public JsonOrder getData() {
        return data;
    }

    public void setData(JsonOrder data) {
        this.data = data;
    }
}
