package com.example.okhttp.request;

import android.os.Parcel;
import android.os.Parcelable;

import okhttp3.Call;

/**
 * Handle on one request that is running: the okhttp3.Call it runs on. Screens keep it so they
 * can cancel the request when they close.
 *
 * It is Parcelable because model/AppRequest writes it into a Parcel. A call cannot cross a
 * parcel (it belongs to this process's OkHttpClient), so nothing of it is written, and a
 * RequestCall read back from a parcel has no call: its cancel() does nothing.
 */
public class RequestCall implements Parcelable {

    private final Call call;

    public RequestCall(Call call) {
        this.call = call;
    }

    /**
     * Cancels the request; its callback then gets no result. A call that is already done or
     * already cancelled is left as it is.
     */
    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nothing to write: the call stays in this process.
    }

    public static final Parcelable.Creator<RequestCall> CREATOR = new Parcelable.Creator<RequestCall>() {
        @Override
        public RequestCall createFromParcel(Parcel source) {
            return new RequestCall(null);
        }

        @Override
        public RequestCall[] newArray(int size) {
            return new RequestCall[size];
        }
    };
}
