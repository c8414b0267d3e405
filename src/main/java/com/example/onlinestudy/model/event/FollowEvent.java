/*
 * Carries whether a follow or cancel-follow request succeeded, with type holding FOLLOW_TYPE (1)
 * or CANCEL_FOLLOW_TYPE (2).
 */
package com.example.onlinestudy.model.event;

public class FollowEvent {
    public static int FOLLOW_TYPE = 1;
    public static int CANCEL_FOLLOW_TYPE = 2;

    public boolean isSuccess;
    public int type ;

    public FollowEvent(boolean isSuccess, int type) {
        this.isSuccess = isSuccess;
        this.type = type;
    }
}
