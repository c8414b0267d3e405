package com.example.onlinestudy.model.event;

/**
 * Posted when the comment popup closes after a comment; pos is the list position it belongs to.
 */
public class PopupCloseEvent {
    public boolean isClose;
    public int pos;

    public PopupCloseEvent(boolean isClose, int pos) {
        this.isClose = isClose;
        this.pos = pos;
    }
}
