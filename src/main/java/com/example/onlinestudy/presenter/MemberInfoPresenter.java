/*
 * Keeps the meeting id from construction and the member currently shown, which loadUser sets in
 * add mode and loadMember sets in delete mode. changeMemberType reads that stored member, while
 * deleteMember and addMember work on the member passed to them. changeUserType only updates the
 * view and sends nothing, and addMember sends whatever userType the passed member carries. Each
 * request shows the view's loading state, toasts failures and updates the view only while it is
 * still set.
 */
package com.example.onlinestudy.presenter;

import android.content.Context;

import com.example.okhttp.callback.ResultCallback;
import com.example.okhttp.model.ApiResponse;
import com.example.onlinestudy.base.BasePresenter;
import com.example.onlinestudy.base.api.ApiClient;
import com.example.onlinestudy.base.api.ParamsMap;
import com.example.onlinestudy.contract.MemberContract;
import com.example.onlinestudy.model.Member;
import com.example.onlinestudy.model.MyInfo;
import com.example.onlinestudy.utils.ToastUtils;

import java.util.ArrayList;

import okhttp3.Request;

/**
 * Presenter for one member of the meeting venueId. In add mode the member is an organisation
 * user not yet in the meeting: its type is chosen locally and sent with addMember
 * (/api/AddMeetManager). In delete mode it is an existing member: a type change goes to
 * /api/ModifiedMeetManagerType at once, and deleteMember removes it (/api/DeleteMeetManager).
 */
public class MemberInfoPresenter extends BasePresenter<MemberContract.View> {

    private Context context;
    private String venueId;
    /**
     * The member shown, set by loadUser or loadMember.
     */
    private Member member;

    public MemberInfoPresenter(Context context, String venueId) {
        this.context = context;
        this.venueId = venueId;
    }

    /**
     * Calls the view directly with no null check, so a view must be set before this runs.
     */
    public void loadUser(Member member) {
        this.member = member;
        view.showMemberUpdated(member);
    }

    /**
     * Stores the member that a later changeMemberType will modify.
     */
    public void loadMember(Member member) {
        this.member = member;
        view.showMemberItem(member);
    }

    /** The types a meeting's staff member may have (as the server takes them), for the view to choose from. */
    public void loadMemberTypes() {
        // Each choice sets type and userType to the same constant, so the view can read either
        // field; for example the second entry carries MyInfo.USER_TYPE_ORG_MAN in both.
        ArrayList<Member> types = new ArrayList<>();
        for (int type : new int[]{MyInfo.USER_TYPE_ORG_MANAGER, MyInfo.USER_TYPE_ORG_MAN, MyInfo.LIVE_SIGN_ER}) {
            Member choice = new Member();
            choice.setType(type);
            choice.setUserType(type);
            types.add(choice);
        }
        view.showMembers(types);
    }

    /**
     * Nothing is sent here; the chosen type reaches the server later, through addMember, as the
     * member's userType.
     */
    public void changeUserType(int userType) {
        view.showUserType(userType);
    }

    /**
     * memberType is final because the success callback reads it to update the view.
     */
    public void changeMemberType(final int memberType) {
        ParamsMap params = new ParamsMap();
        // Requires loadMember or loadUser to have run first; with no member stored, member.getID()
        // throws a NullPointerException before any request is made.
        params.put("id", member.getID());
        params.put("meetid", venueId);
        params.put("type", memberType);
        view.showLoading();
        ApiClient.post(context, "/api/ModifiedMeetManagerType", params,
                new ResultCallback<ApiResponse>() {
                    @Override
                    public void onFailure(Request request, Exception e, String msg) {
                        ToastUtils.showToast(msg);
                        if (view != null) {
                            view.hideLoading();
                        }
                    }

                    @Override
                    public void onSuccess(ApiResponse response) {
                        if (view != null) {
                            view.hideLoading();
                            // The shown type changes only after the server accepts it, so a failed
                            // request leaves the old type on screen.
                            view.showMemberType(memberType);
                        }
                    }
                });
    }

    /**
     * Uses the member argument, not the stored field; on success the server's message is toasted
     * and the view closes.
     */
    public void deleteMember(Member member) {
        ParamsMap params = new ParamsMap();
        params.put("id", member.getID());
        params.put("meetid", venueId);
        view.showLoading();
        ApiClient.post(context, "/api/DeleteMeetManager", params,
                new ResultCallback<ApiResponse>() {
                    @Override
                    public void onFailure(Request request, Exception e, String msg) {
                        ToastUtils.showToast(msg);
                        if (view != null) {
                            view.hideLoading();
                        }
                    }

                    @Override
                    public void onSuccess(ApiResponse response) {
                        ToastUtils.showToast(response.message);
                        if (view != null) {
                            view.hideLoading();
                            view.closeDeleted();
                        }
                    }
                });
    }

    public void addMember(Member member) {
        ParamsMap params = new ParamsMap();
        params.put("meetid", venueId);
        // Identifies the person by getUserID, whereas changing the type and deleting identify the
        // meeting member by getID.
        params.put("userid", member.getUserID());
        params.put("type", member.getUserType());
        view.showLoading();
        ApiClient.post(context, "/api/AddMeetManager", params,
                new ResultCallback<ApiResponse>() {
                    @Override
                    public void onFailure(Request request, Exception e, String msg) {
                        ToastUtils.showToast(msg);
                        if (view != null) {
                            view.hideLoading();
                        }
                    }

                    @Override
                    public void onSuccess(ApiResponse response) {
                        ToastUtils.showToast(response.message);
                        if (view != null) {
                            view.hideLoading();
                            // After a successful add the view is switched to its empty state
                            // rather than closed.
                            view.showEmpty();
                        }
                    }
                });
    }
}
