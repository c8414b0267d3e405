/*
 * Shows a popup with a paged list of comments for the id passed in as meetid, plus a box for
 * sending a new comment. A ListPaginator drives the loading. It calls back into sendRequest, which
 * fetches the paginator's current page and hands the result back to it. A successful post clears
 * the list, rewinds the paginator to page 1, reloads, and records that a comment was added.
 * Closing cancels any pending fetch and releases the paginator. If a comment was added, closing
 * also posts a PopupCloseEvent carrying the item position given at construction.
 */
package com.example.onlinestudy.ui.popupwindow;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.okhttp.model.ApiResponse;
import com.example.okhttp.callback.ResultCallback;
import com.example.okhttp.request.RequestCall;
import com.example.onlinestudy.R;
import com.example.onlinestudy.base.api.ApiClient;
import com.example.onlinestudy.callback.RequestSender;
import com.example.onlinestudy.config.PrefsManager;
import com.example.onlinestudy.model.CircleComment;
import com.example.onlinestudy.model.CircleCommentData;
import com.example.onlinestudy.model.event.PopupCloseEvent;
import com.example.onlinestudy.ui.activity.ListPaginator;
import com.example.onlinestudy.ui.adapter.CircleCommentAdapter;
import com.example.onlinestudy.utils.LoadingDialogUtils;
import com.example.onlinestudy.utils.LoginChecker;
import com.example.onlinestudy.utils.StringUtil;
import com.example.onlinestudy.utils.SystemUtil;
import com.example.onlinestudy.utils.ToastUtils;
import com.example.onlinestudy.widget.DividerItemDecoration;
import com.example.onlinestudy.widget.LoadingLayout;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import okhttp3.Request;

public class CircleCommentPopu extends PopupWindow  implements RequestSender {

    private Context mContext;
    private View mView;
    private TextView mCloseTv;
    private LoadingLayout mFlLoding;
    private SwipeRefreshLayout mSwipeRefresh;
    private RecyclerView mRecyclerView;
    private String meetid;
    private CircleCommentAdapter circleCommentAdapter;
    private List<CircleComment> mCircleComments;
    private EditText mEtComment;
    private Button mBtSend;
    /**
     * Paging controller tied to the refresh, loading and list views; it is built in initView and
     * released in onClosePopu.
     */
    private ListPaginator<CircleComment> mViewRefresh;
    /**
     * Position of the item this popup was opened for; it is passed back unchanged in the close
     * event.
     */
    private int mCircelItemPos;
    /**
     * Set to true only in the post success callback and never cleared, so it decides whether every
     * later close of this instance posts the event.
     */
    private boolean isCommentAdded;//评论是否添加成功

    public CircleCommentPopu(Context context, String meetid, int circelItemPos) {
        super(context);
        mContext=context;
        this.meetid = meetid;
        mCircelItemPos = circelItemPos;
        initView(context);
    }


    private void initView(Context context) {
        // Inflated without a parent, so layout params from the XML root are not applied; the view
        // then becomes the popup's content.
        mView = LayoutInflater.from(context).inflate(R.layout.comment_popu_layout, null);
        setContentView(mView);
        mCloseTv = (TextView) mView.findViewById(R.id.close_tv);
        mFlLoding = (LoadingLayout) mView.findViewById(R.id.fl_loading);
        mSwipeRefresh = (SwipeRefreshLayout) mView.findViewById(R.id.swipe_refresh_widget);
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.comment_list);
        mEtComment = (EditText) mView.findViewById(R.id.et_comment);
        mBtSend = (Button) mView.findViewById(R.id.bt_send);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext,
                DividerItemDecoration.VERTICAL_LIST));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        circleCommentAdapter = new CircleCommentAdapter(mContext);
        mRecyclerView.setAdapter(circleCommentAdapter);

        mViewRefresh = new ListPaginator<>(mContext, mSwipeRefresh, mFlLoding,
                mRecyclerView, circleCommentAdapter);
        // Registers this popup as the request sender, so each load the paginator triggers ends in
        // getPostCommentsList.
        mViewRefresh.setRequestSender(this);
        initData();
    }

    private void initData() {
        mCloseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClosePopu();
            }
        });

        mBtSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the login check fails, the popup closes instead of sending. Otherwise the
                // text is trimmed first, so input made only of spaces is rejected with a toast.
                if (LoginChecker.ensureLoggedIn(mContext)) {
                    String content = mEtComment.getText().toString().trim();
                    if (StringUtil.isEmptyOrNull(content)) {
                        ToastUtils.showToast("发送内容不能为空");
                    } else {
                        CommentPost(content);
                    }
                } else {
                    onClosePopu();
                }
            }
        });

    }

    /**
     * Handle of the latest list fetch, kept so a close can cancel it; each new fetch overwrites
     * it.
     */
    RequestCall postCommentsListRequest;

    /**
     * 获取评论列表
     */
    void getPostCommentsList() {
        // Requests the paginator's current page index and page size for meetid; the callbacks
        // report failure or the loaded list back to the paginator.
        postCommentsListRequest = ApiClient.getPostCommentsList(mContext,
                "/api/PostCommentsList",
                meetid,
                mViewRefresh.getPageIndex(),
                mViewRefresh.getPageSize(),
                new ResultCallback<ApiResponse<CircleCommentData>>() {
                    @Override
                    public void onError(Request okResp, Exception e, String errorMsg) {
                        // Errors that arrive after the popup is dismissed are ignored, so a
                        // paginator that was already released is left alone.
                        if (isShowing())
                        mViewRefresh.onLoadFailed(1);
                    }

                    @Override
                    public void onSuccess(ApiResponse<CircleCommentData> apiResponse) {
                        // A null response, or one that arrives after the popup has closed, is
                        // dropped without touching any view.
                        if (apiResponse != null) {
                            if (isShowing()) {
                                CircleCommentData data = apiResponse.data;
                                if (data == null) {
                                    mViewRefresh.onDataLoaded(0, null, apiResponse.RecordCount);
                                } else {
                                    // The header text changes only when data is present, and it
                                    // uses the total from the data object rather than RecordCount.
                                    mCircleComments = data.getPostCommentsList();
                                    Log.e("mCircleComments", mCircleComments.toString());
                                    mViewRefresh.onDataLoaded(0, mCircleComments, apiResponse.RecordCount);
                                    mCloseTv.setText(String.format(mContext.getString(R.string.comment_tv), data.getTotal() + ""));
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 提交评论
     *
     * @param content 评论内容
     */
    void CommentPost(String content) {
        // The loading dialog opens before the request and is dismissed in both callbacks.
        LoadingDialogUtils.showLoading(mContext, "正在提交...");
        String userId = PrefsManager.getUserPrefs().getUserId();
        ApiClient.postComment(mContext,
                "/api/CommentPost",
                meetid,
                userId,
                content,
                new ResultCallback<ApiResponse>() {
                    @Override
                    public void onError(Request okResp, Exception e, String errorMsg) {
                        ToastUtils.showToast(mContext.getResources().getString(R.string.error));
                        LoadingDialogUtils.dismissLoading();
                    }

                    @Override
                    public void onSuccess(ApiResponse response) {
                        LoadingDialogUtils.dismissLoading();
                        ToastUtils.showToast("评论成功！");
                        mEtComment.setText(null);
                        SystemUtil.hideKeyboard(mContext, mEtComment);
                        // The adapter is emptied and the paginator rewound to page 1 before
                        // sendRequest, so the reload starts from the first page on an empty list.
                        circleCommentAdapter.clearData();
                        mViewRefresh.setPageIndex(1);
                        isCommentAdded = true;
                        sendRequest();
                    }
                });
    }

    /**
     * Acts only while showing, so a second close does nothing. It cancels the pending list request
     * and releases the paginator before dismissing.
     */
    private void onClosePopu() {
        if (isShowing()) {
            if (postCommentsListRequest != null) {
                postCommentsListRequest.cancel();
            }
            mViewRefresh.release();
            if (isCommentAdded)//评论添加成功
                EventBus.getDefault().post(new PopupCloseEvent(true, mCircelItemPos));
            dismiss();
        }
    }

    @Override
    public void sendRequest() {
        getPostCommentsList();
    }
}
