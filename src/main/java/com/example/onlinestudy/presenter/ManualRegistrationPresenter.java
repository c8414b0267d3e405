package com.example.onlinestudy.presenter;

import android.content.Context;

import com.example.okhttp.callback.ResultCallback;
import com.example.okhttp.model.ApiResponse;
import com.example.onlinestudy.base.BasePresenter;
import com.example.onlinestudy.base.api.ApiClient;
import com.example.onlinestudy.contract.MemberEditContract;
import com.example.onlinestudy.model.Member;
import com.example.onlinestudy.ui.activity.mvp.SelectSignProcessActivity;
import com.example.onlinestudy.utils.ToastUtils;

import okhttp3.Request;

/**
 * Presenter for manual registration. searchMember looks an account up among the organisation's
 * users (/api/SearchOrgUser) and shows the member found; registerMember takes a person without a
 * QR code, by name and phone, into the sign-in of the meeting's fee project.
 */
public class ManualRegistrationPresenter extends BasePresenter<MemberEditContract.View> {

    private Context context;

    public ManualRegistrationPresenter(Context context) {
        this.context = context;
    }

    /**
     * account is the user number typed in; groupId is the organisation searched in, as the QR
     * scan sends it.
     */
    public void searchMember(String account, String groupId) {
        view.showLoading();
        ApiClient.searchOrgUser(context, "/api/SearchOrgUser", null, groupId, account,
                new ResultCallback<ApiResponse<Member>>() {
                    @Override
                    public void onFailure(Request request, Exception e, String msg) {
                        ToastUtils.showToast(msg);
                        if (view != null) {
                            view.hideLoading();
                        }
                    }

                    @Override
                    public void onSuccess(ApiResponse<Member> response) {
                        if (view != null) {
                            view.showMember(response.data);
                        }
                    }
                });
    }

    /**
     * The sign-in screen is opened by name and phone (the form without a user id), for the
     * meeting venueId and its fee project courseId; no sign set is chosen yet.
     */
    public void registerMember(String name, String phone, String venueId, String courseId) {
        SelectSignProcessActivity.startFull(context, name, phone, venueId, courseId, null,
                SelectSignProcessActivity.MODE_ALTERNATE);
    }
}
