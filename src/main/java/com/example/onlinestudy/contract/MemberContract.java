package com.example.onlinestudy.contract;

import com.example.onlinestudy.base.BaseView;
import com.example.onlinestudy.model.Member;

import java.util.List;

/**
 * Member management screen. The view gets separate callbacks for the whole list, the count,
 * single-item changes and the empty state.
 */
public interface MemberContract {
    interface View extends BaseView{
        void showMembers(List<Member> members);
        void showMemberCount(int count);
        void showMemberRemoved(int position);
        void showMemberItem(Member member);
        void showMemberUpdated(Member member);
        void showEmpty();
        void hideLoading2();

    }

    interface Presenter extends com.example.onlinestudy.base.Presenter<View>{
        void loadMembers();
        void loadMemberPage(int page);
        /**
         * Takes a row position, not a member id. The view is told about removals by position
         * through showMemberRemoved.
         */
        void deleteMember(int position);
        void updateMemberInfo(Member member);
        void approveMember(Member member);
        void rejectMember(Member member);
        void addMember(Member member);
    }
}
