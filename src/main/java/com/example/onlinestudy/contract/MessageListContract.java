/*
 * Paged message list: the presenter loads a page by number or refreshes, and the view receives the
 * messages with an int length.
 */
package com.example.onlinestudy.contract;

import com.example.onlinestudy.base.BaseView;
import com.example.onlinestudy.model.MyMessage;

import java.util.List;

public interface MessageListContract {
    interface View extends BaseView{
        void showMessages(List<MyMessage> messageList,int len);
    }

    interface Presenter extends com.example.onlinestudy.base.Presenter<View>{
        void loadMessagePage(int page);
        void refreshMessages();
    }
}
