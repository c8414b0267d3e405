package com.example.onlinestudy.presenter;

import android.content.Context;

import com.example.okhttp.callback.ResultCallback;
import com.example.okhttp.model.ApiResponse;
import com.example.onlinestudy.base.BasePresenter;
import com.example.onlinestudy.base.api.ApiClient;
import com.example.onlinestudy.base.api.ParamsMap;
import com.example.onlinestudy.config.PrefsManager;
import com.example.onlinestudy.contract.SignInContract;
import com.example.onlinestudy.model.SignInBefore;
import com.example.onlinestudy.model.SignInBeforeProject;
import com.example.onlinestudy.model.SignInBeforeUser;
import com.example.onlinestudy.utils.LoadingDialogUtils;
import com.example.onlinestudy.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * Presenter for on-site sign-in. loadData asks /api/SignInBefore for the person (found by the
 * scanned user id, or by name and phone for a manual registration) and the fee projects of the
 * meeting that person may sign in to; the view ticks projects, and submitSign signs the ticked
 * ones in through /api/SignIn, after which the view closes.
 */
public class SelectSignProcessPresenter extends BasePresenter<SignInContract.View> {

    private Context context;
    private String userName;
    private String phone;
    private String meetId;
    private String userId;
    private String feeProjectId;
    private String signSetId;
    private int type;

    private SignInBeforeUser user;
    private List<SignInBeforeProject> projects = new ArrayList<>();
    /** The ticked projects, in the order they were ticked. */
    private List<SignInBeforeProject> selectedProjects = new ArrayList<>();

    public SelectSignProcessPresenter(Context context, String userName, String phone, String meetId,
                                      String userId, String feeProjectId, String signSetId, int type) {
        this.context = context;
        this.userName = userName;
        this.phone = phone;
        this.meetId = meetId;
        this.userId = userId;
        this.feeProjectId = feeProjectId;
        this.signSetId = signSetId;
        this.type = type;
    }

    public void loadData() {
        view.showLoading();
        ParamsMap params = new ParamsMap();
        params.put("userid", userId);
        params.put("username", userName);
        params.put("phone", phone);
        params.put("meetid", meetId);
        params.put("feeprojectid", feeProjectId);
        params.put("signsetid", signSetId);
        params.put("type", type);
        ApiClient.post(context, "/api/SignInBefore", params,
                new ResultCallback<ApiResponse<SignInBefore>>() {
                    @Override
                    public void onFailure(Request request, Exception e, String msg) {
                        ToastUtils.showToast(msg);
                        if (view != null) {
                            view.hideLoading();
                        }
                    }

                    @Override
                    public void onSuccess(ApiResponse<SignInBefore> response) {
                        user = response.data.getUser();
                        projects = response.data.getFeeProjectList();
                        selectedProjects.clear();
                        if (view != null) {
                            view.showUser(user);
                            view.showProjects(projects);
                            view.showContent();
                        }
                    }
                });
    }

    /** The view has flipped the project's selected flag; the ticked list follows it. */
    public void onProjectClick(int position) {
        SignInBeforeProject project = projects.get(position);
        if (project.isSelected()) {
            if (!selectedProjects.contains(project)) {
                selectedProjects.add(project);
            }
        } else {
            selectedProjects.remove(project);
        }
    }

    /**
     * Nothing ticked only shows the view's hint. The ticked projects go as their order detail ids,
     * comma separated; the signed-in user is sent as the operator.
     */
    public void submitSign() {
        if (selectedProjects.isEmpty()) {
            view.showEmpty();
            return;
        }
        StringBuilder orderDetailIds = new StringBuilder();
        for (SignInBeforeProject project : selectedProjects) {
            if (orderDetailIds.length() > 0) {
                orderDetailIds.append(',');
            }
            orderDetailIds.append(project.getOrderDetailID());
        }
        LoadingDialogUtils.showLoading(context);
        ParamsMap params = new ParamsMap();
        params.put("userid", user.getID());
        params.put("operator", PrefsManager.getUserPrefs().getUserId());
        params.put("meetid", meetId);
        params.put("signsetid", signSetId);
        params.put("orderdetailids", orderDetailIds.toString());
        params.put("type", type);
        ApiClient.post(context, "/api/SignIn", params, new ResultCallback<ApiResponse>() {
            @Override
            public void onFailure(Request request, Exception e, String msg) {
                LoadingDialogUtils.dismissLoading();
                ToastUtils.showToast(msg);
            }

            @Override
            public void onSuccess(ApiResponse response) {
                LoadingDialogUtils.dismissLoading();
                ToastUtils.showToast(response.message);
                if (view != null) {
                    view.closeSignedIn();
                }
            }
        });
    }
}
