package com.example.onlinestudy.model.event;

/**
 * Posted after a meeting member or ticket was changed; subscribers reload their lists when
 * modify is true.
 */
public class ModifyMemberEvent {
    public boolean modify;

    public ModifyMemberEvent(boolean modify) {
        this.modify = modify;
    }
}
