/*
 * Provides an in-layout comment panel: it inflates the same layout as the comment popup, lists
 * comments page by page through a ListPaginator, and posts new ones. initNetData must run before
 * any loading or posting, because it sets the id and the completion listener and creates the
 * paginator that calls back into sendRequest. After a successful post, the list is emptied,
 * rewound to page 1 and fetched again. Closing cancels any pending fetch, clears the adapter,
 * slides the panel out and notifies the completion listener.
 */
package com.example.onlinestudy.ui.popupwindow;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.okhttp.model.ApiResponse;
import com.example.okhttp.callback.ResultCallback;
import com.example.okhttp.request.RequestCall;
import com.example.onlinestudy.R;
import com.example.onlinestudy.base.api.ApiClient;
import com.example.onlinestudy.callback.CompleteListener;
import com.example.onlinestudy.callback.RequestSender;
import com.example.onlinestudy.config.PrefsManager;
import com.example.onlinestudy.model.VideoComment;
import com.example.onlinestudy.model.VideoCommentData;
import com.example.onlinestudy.ui.activity.ListPaginator;
import com.example.onlinestudy.ui.adapter.VideoCommentAdapter;
import com.example.onlinestudy.utils.LoadingDialogUtils;
import com.example.onlinestudy.utils.LoginChecker;
import com.example.onlinestudy.utils.MeetingUtil;
import com.example.onlinestudy.utils.StringUtil;
import com.example.onlinestudy.utils.SystemUtil;
import com.example.onlinestudy.utils.ToastUtils;
import com.example.onlinestudy.utils.ViewAnimHelper;
import com.example.onlinestudy.widget.DividerItemDecoration;
import com.example.onlinestudy.widget.LoadingLayout;

import java.util.List;

import okhttp3.Request;

public class CommentLayer extends LinearLayout implements RequestSender {
    private Context mContext;
    private TextView mCloseTv;
    private LoadingLayout mFlLoding;
    private SwipeRefreshLayout mSwipeRefresh;
    private RecyclerView mRecyclerView;
    private String meetid;
    private VideoCommentAdapter mAdapter;
    private List<VideoComment> mComments;
    private EditText mEtComment;
    private Button mBtSend;
    private ListPaginator<VideoComment> mViewRefresh;
    private CompleteListener listener;

    public CommentLayer(Context context) {
        super(context);
        initView(context);
    }

    public CommentLayer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommentLayer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * All three constructors end here, so the views, adapter and listeners exist whether the layer
     * is created from code or from XML.
     */
    private void initView(Context context) {
        mContext = context;
        // Inflates into this LinearLayout itself, so the findViewById calls below search the
        // inflated children.
        inflate(context, R.layout.comment_popu_layout, this);
        mCloseTv = (TextView) findViewById(R.id.close_tv);
        mFlLoding = (LoadingLayout) findViewById(R.id.fl_loading);
        mSwipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        mRecyclerView = (RecyclerView) findViewById(R.id.comment_list);
        mEtComment = (EditText) findViewById(R.id.et_comment);
        mBtSend = (Button) findViewById(R.id.bt_send);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext,
                DividerItemDecoration.VERTICAL_LIST));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new VideoCommentAdapter(mContext);
        mRecyclerView.setAdapter(mAdapter);
        initData();
    }

    private void initData() {
        mCloseTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClosePopu();
            }
        });

        mBtSend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the user is not logged in, the panel closes; when logged in, text that is
                // blank after trimming only produces a toast.
                if (LoginChecker.ensureLoggedIn(mContext)) {
                    String content = mEtComment.getText().toString().trim();
                    if (StringUtil.isEmptyOrNull(content)) {
                        ToastUtils.showToast("发送内容不能为空");
                    } else {
                        addComment(content);
                    }
                } else {
                    onClosePopu();
                }
            }
        });
    }

    /**
     * 初始化网络
     */
    public void initNetData(String meetid, CompleteListener completeListener) {
        this.meetid = meetid;
        listener = completeListener;

        // The paginator is created here rather than in initView, so mViewRefresh stays null until
        // this method has run.
        mViewRefresh = new ListPaginator<>(mContext, mSwipeRefresh, mFlLoding,
                mRecyclerView, mAdapter);
        mViewRefresh.setRequestSender(this);
    }

    /**
     * Handle of the latest list request; each fetch overwrites it and a close cancels it.
     */
    RequestCall videoCommentsRequest;

    /**
     * 获取评论列表
     */
    void getVideoComments() {
        // Fetches the paginator's current page for meetid and reports the outcome back to the
        // paginator.
        videoCommentsRequest = ApiClient.getOnlineCommentList(mContext,
                "/api/GetOnlineCommentList",
                meetid,
                mViewRefresh.getPageIndex(),
                mViewRefresh.getPageSize(),
                new ResultCallback<ApiResponse<VideoCommentData>>() {
                    @Override
                    public void onError(okhttp3.Request okResp, Exception e, String errorMsg) {
                        mViewRefresh.onLoadFailed(1);
                    }

                    @Override
                    public void onSuccess(ApiResponse<VideoCommentData> apiResponse) {
                        VideoCommentData data = apiResponse.data;
                        // With no data, the paginator gets a null list and the header shows a
                        // count of "0". Otherwise the total is first formatted through comment_tv
                        // and then combined with the online_comment label.
                        if (data == null) {
                            mViewRefresh.onDataLoaded(0, null, apiResponse.RecordCount);
                            mCloseTv.setText(MeetingUtil.buildTotalCountText(mContext, mContext.getString(R.string.online_comment),
                                    "0"));
                        } else {
                            mComments = data.getOnlineCommentList();
                            mViewRefresh.onDataLoaded(0, mComments, apiResponse.RecordCount);
                            String total = String.format(mContext.getString(R.string.comment_tv), data.getTotalCount() + "");
                            mCloseTv.setText(MeetingUtil.buildTotalCountText(mContext, mContext.getString(R.string.online_comment), total));
                        }
                    }
                });
    }

    /**
     * 提交评论
     *
     * @param content 评论内容
     */
    void addComment(String content) {
        // The loading dialog is dismissed in both outcomes of the post.
        LoadingDialogUtils.showLoading(mContext, "正在提交...");
        String userId = PrefsManager.getUserPrefs().getUserId();
        ApiClient.addComment(mContext,
                "/api/AddComment",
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
                        // sendRequest, so the refetch begins with the first page on an empty list.
                        mAdapter.clearData();
                        mViewRefresh.setPageIndex(1);
                        sendRequest();
                    }
                });
    }

    private void onClosePopu() {
        // Acts only while the layer is VISIBLE; the listener from initNetData must be non-null by
        // then.
        if (getVisibility() == View.VISIBLE) {
            if (videoCommentsRequest != null) {
                videoCommentsRequest.cancel();
            }
            mAdapter.clearData();
            // The slide-out animation starts before the completion listener is told.
            ViewAnimHelper.slideOutToBottom(this);
            listener.onComplete();
        }
    }

    @Override
    public void sendRequest() {
        getVideoComments();
    }
}
