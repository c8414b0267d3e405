/*
 * Part of the small working replacement for the app's image picker library
 * com.pizidea.imagepicker (a modified AndroidImagePicker copy that was never published):
 * one picked image.
 */
package com.pizidea.imagepicker.bean;

public class ImageItem {
    public String path;

    public ImageItem(String path) {
        this.path = path;
    }
}
