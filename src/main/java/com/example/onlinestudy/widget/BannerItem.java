package com.example.onlinestudy.widget;

/**
 * One page of a banner: the image it shows, the address a tap opens and its title.
 */
public interface BannerItem {

    String getShowUrl();

    String getOpenUrl();

    String getTitle();
}
