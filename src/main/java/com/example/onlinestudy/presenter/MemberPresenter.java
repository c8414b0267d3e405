/*
 * Fetches the members of the meeting whose id is passed to loadMembers and hands the list to the
 * view while it is still set. Apart from the context it keeps no state, so each call is an
 * independent request.
 */
package com.example.onlinestudy.presenter;

import android.content.Context;

import com.example.okhttp.callback.ResultCallback;
import com.example.okhttp.model.ApiResponse;
import com.example.onlinestudy.base.BasePresenter;
import com.example.onlinestudy.base.api.ApiClient;
import com.example.onlinestudy.base.api.ParamsMap;
import com.example.onlinestudy.contract.MemberListContract;
import com.example.onlinestudy.model.Member;

import java.util.List;

import okhttp3.Request;

/**
 * Presenter for the members (managers, sign-in staff) of one meeting, from
 * /api/MeetingManagerList in one response.
 */
public class MemberPresenter extends BasePresenter<MemberListContract.View> {

    private Context context;

    public MemberPresenter(Context context) {
        this.context = context;
    }

    public void loadMembers(String meetId) {
        ParamsMap params = new ParamsMap();
        // The meeting id is the only parameter; no page index, page size or token is sent.
        params.put("meetid", meetId);
        ApiClient.post(context, "/api/MeetingManagerList", params,
                new ResultCallback<ApiResponse<List<Member>>>() {
                    @Override
                    public void onFailure(Request request, Exception e, String msg) {
                        // On failure only the loading state is cleared; no message is shown to the
                        // user.
                        if (view != null) {
                            view.hideLoading();
                        }
                    }

                    @Override
                    public void onSuccess(ApiResponse<List<Member>> response) {
                        // The whole list is one page.
                        if (view != null) {
                            // response.data is passed through unchanged, with no check or copy.
                            view.showMemberList(response.data, 1);
                        }
                    }
                });
    }
}
