package com.example.onlinestudy.presenter;

import android.content.Context;

import com.example.okhttp.callback.ResultCallback;
import com.example.okhttp.model.ApiResponse;
import com.example.onlinestudy.base.BasePresenter;
import com.example.onlinestudy.base.api.ApiClient;
import com.example.onlinestudy.base.api.ParamsMap;
import com.example.onlinestudy.config.PrefsManager;
import com.example.onlinestudy.contract.MessageListContract;
import com.example.onlinestudy.model.MyMessage;
import com.example.onlinestudy.ui.activity.MyMessageActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * Presenter for my messages: one row per meeting (or the system) with its latest message and
 * unread count, from /api/GetMyNewsList in one response. A row opens the messages of that
 * meeting, or the system messages.
 */
public class MessageListPresenter extends BasePresenter<MessageListContract.View> {

    private Context context;
    private List<MyMessage> messageList;

    public MessageListPresenter(Context context, MessageListContract.View view) {
        this.context = context;
        this.view = view;
        messageList = new ArrayList<>();
    }

    public void loadData() {
        ParamsMap params = new ParamsMap();
        params.put("userid", PrefsManager.getUserPrefs().getUserId());
        ApiClient.post(context, "/api/GetMyNewsList", params,
                new ResultCallback<ApiResponse<List<MyMessage>>>() {
                    @Override
                    public void onFailure(Request request, Exception e, String msg) {
                        if (view != null) {
                            view.hideLoading();
                        }
                    }

                    @Override
                    public void onSuccess(ApiResponse<List<MyMessage>> response) {
                        // Kept for onItemClick, whose positions index the rows just shown. The
                        // whole list comes in one response, so it is one page.
                        messageList = response.data != null ? response.data : new ArrayList<MyMessage>();
                        if (view != null) {
                            view.showMessages(response.data, 1);
                        }
                    }
                });
    }

    public void onItemClick(int position) {
        MyMessage message = messageList.get(position);
        MyMessageActivity.start(context, message.getIsSysWarn(), message.getMeetID());
    }
}
