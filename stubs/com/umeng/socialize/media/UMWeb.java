/*
 * Stand-in for the Umeng social SDK's web-link media (share service, not served by any registry).
 * It keeps the link it is given; nothing is shared.
 */
package com.umeng.socialize.media;

public class UMWeb {
    private final String url;

    public UMWeb(String url) {
        this.url = url;
    }
}
