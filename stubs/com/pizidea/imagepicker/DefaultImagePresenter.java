/*
 * Part of the small working replacement for the app's image picker library
 * com.pizidea.imagepicker (a modified AndroidImagePicker copy that was never published):
 * the presenter the app creates (SelectorPreviewActivity); it calls no member of it.
 */
package com.pizidea.imagepicker;

public class DefaultImagePresenter implements ImagePresenter {
}
