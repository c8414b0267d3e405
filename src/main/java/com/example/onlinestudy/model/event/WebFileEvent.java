package com.example.onlinestudy.model.event;

/**
 * url is the address of a file a web page asked to download.
 */
public class WebFileEvent {
    public String url;

    public WebFileEvent(String url) {
        this.url = url;
    }
}
