/*
 * Part of the small working replacement for the app's image picker library
 * com.pizidea.imagepicker (a modified AndroidImagePicker copy that was never published):
 * the type of the picker's image presenter. The app only creates one and keeps it; it calls
 * no member of it.
 */
package com.pizidea.imagepicker;

public interface ImagePresenter {
}
