/*
 * Member search list: the presenter searches by keyword, and the view receives the member list
 * together with a page number.
 */
package com.example.onlinestudy.contract;

import com.example.onlinestudy.base.BaseView;
import com.example.onlinestudy.model.Member;

import java.util.List;

public interface MemberListContract {
    interface View extends BaseView{
        void showMemberList(List<Member> memberList, int page);
    }

    interface Presenter extends com.example.onlinestudy.base.Presenter<View>{
        void searchMembers(String keyword);
    }
}
