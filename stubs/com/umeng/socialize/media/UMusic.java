/*
 * Stand-in for the Umeng social SDK's music media (share service, not served by any registry).
 * It keeps the music link it is given; nothing is shared.
 */
package com.umeng.socialize.media;

public class UMusic {
    private final String url;

    public UMusic(String url) {
        this.url = url;
    }
}
