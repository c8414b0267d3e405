package com.example.okhttp.model;

/**
 * 接口返回的统一外层结构：{"code":0,"message":"…","data":…,"RecordCount":0}。
 * OkHttpClientManager parses every non-String response into this class; only code 0 is a
 * success. RecordCount is the total number of rows for paged lists.
 */
public class ApiResponse<T> {

    public int code;

    public String message;

    public T data;

    public int RecordCount;

    public ApiResponse() {
    }
}
