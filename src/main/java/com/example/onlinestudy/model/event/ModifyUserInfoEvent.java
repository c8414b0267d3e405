package com.example.onlinestudy.model.event;

/**
 * paramName is the edited field's key (e.g. "nick_name"), paramContent its new text.
 */
public class ModifyUserInfoEvent {
    public String paramName;
    public String paramContent;

    public ModifyUserInfoEvent(String paramName, String paramContent) {
        this.paramName = paramName;
        this.paramContent = paramContent;
    }
}
