/*
 * Pairs one SignInBeforeUser with a list of SignInBeforeProject entries and parcels both, so the
 * whole record can be passed at once. The user is written as a nested Parcelable and the list as a
 * typed list, and the Parcel constructor reads them in the same order.
 */
package com.example.onlinestudy.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SignInBefore implements Parcelable {

    private SignInBeforeUser User;
    private List<SignInBeforeProject> FeeProjectList;

    public SignInBeforeUser getUser() {
        return User;
    }

    public void setUser(SignInBeforeUser User) {
        this.User = User;
    }

    public List<SignInBeforeProject> getFeeProjectList() {
        return FeeProjectList;
    }

    public void setFeeProjectList(List<SignInBeforeProject> FeeProjectList) {
        this.FeeProjectList = FeeProjectList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.User, flags);
        // A null list is written as a length of -1, and createTypedArrayList turns that back into
        // null rather than an empty list.
        dest.writeTypedList(this.FeeProjectList);
    }

    public SignInBefore() {
    }

    protected SignInBefore(Parcel in) {
        this.User = in.readParcelable(SignInBeforeUser.class.getClassLoader());
        this.FeeProjectList = in.createTypedArrayList(SignInBeforeProject.CREATOR);
    }

    public static final Parcelable.Creator<SignInBefore> CREATOR = new Parcelable.Creator<SignInBefore>() {
        @Override
        public SignInBefore createFromParcel(Parcel source) {
            return new SignInBefore(source);
        }

        @Override
        public SignInBefore[] newArray(int size) {
            return new SignInBefore[size];
        }
    };
}
