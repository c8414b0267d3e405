package com.example.onlinestudy.contract;

import com.example.onlinestudy.base.BaseView;
import com.example.onlinestudy.model.Member;

import java.util.List;

/**
 * Member management screen. The view gets separate callbacks for the whole list, the user and
 * member types, single-item changes and the empty state.
 */
public interface MemberContract {
    interface View extends BaseView{
        void showMembers(List<Member> members);
        void showUserType(int userType);
        void showMemberType(int type);
        void showMemberItem(Member member);
        void showMemberUpdated(Member member);
        void showEmpty();
        void closeDeleted();

    }

    interface Presenter extends com.example.onlinestudy.base.Presenter<View>{
        void loadMembers();
        void loadMemberPage(int page);
        /**
         * Takes a row position, not a member id.
         */
        void deleteMember(int position);
        void updateMemberInfo(Member member);
        void approveMember(Member member);
        void rejectMember(Member member);
        void addMember(Member member);
    }
}
