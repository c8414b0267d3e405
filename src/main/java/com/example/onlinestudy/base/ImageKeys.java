/*
 * Holds the string key that names the delete-image action.
 */
package com.example.onlinestudy.base;

public class ImageKeys {
    /**
     * 删除一张图片
     */
    public static String deleteImageAction = "delete_image";
}
