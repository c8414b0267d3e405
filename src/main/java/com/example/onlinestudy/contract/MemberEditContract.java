/*
 * Member edit screen: the presenter changes a member's role, or its name, phone and email, by
 * string member id; the view shows one member.
 */
package com.example.onlinestudy.contract;

import com.example.onlinestudy.base.BaseView;
import com.example.onlinestudy.model.Member;

public interface MemberEditContract {
    interface View extends BaseView{
        void showMember(Member member);
    }

    interface Presenter extends com.example.onlinestudy.base.Presenter<View>{
        void updateMember(String memberId,String roleId);
        void updateMemberDetails(String memberId, String name, String phone, String email);
    }
}
