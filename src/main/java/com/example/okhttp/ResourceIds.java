/*
 * Groups one int constant, app_name, inside the nested StringIds class.
 */
package com.example.okhttp;

public final class ResourceIds {

    public static final class StringIds {
        public static final int app_name = 2131230780;
    }


}
