/*
 * Shows the experts attending one meeting in a panel with a letter side bar for jumping through a
 * list sorted by ExpertComparator. initNetData stores the meeting id and completion listener,
 * shows the loading state and fetches the whole list in one call. The response is sorted, handed
 * to the adapter and counted in the title, while the retry button on the loading layout fetches
 * again. Tapping an expert opens the detail screen. Tapping the title cancels any fetch, clears
 * the list, slides the panel out and notifies the listener.
 */
package com.example.onlinestudy.ui.popupwindow;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.okhttp.model.ApiResponse;
import com.example.okhttp.callback.ResultCallback;
import com.example.okhttp.request.RequestCall;
import com.example.onlinestudy.R;
import com.example.onlinestudy.base.api.ApiClient;
import com.example.onlinestudy.callback.CompleteListener;
import com.example.onlinestudy.callback.OnItemClickListener;
import com.example.onlinestudy.callback.RequestSender;
import com.example.onlinestudy.model.Expert;
import com.example.onlinestudy.ui.activity.ExpertDetailActivity;
import com.example.onlinestudy.ui.adapter.SortExpertAdapter;
import com.example.onlinestudy.utils.ExpertComparator;
import com.example.onlinestudy.utils.MeetingUtil;
import com.example.onlinestudy.utils.ToastUtils;
import com.example.onlinestudy.utils.ViewAnimHelper;
import com.example.onlinestudy.widget.LoadingLayout;
import com.example.onlinestudy.widget.SideBar;

import java.util.Collections;
import java.util.List;

import okhttp3.Request;

public class ExpertListLayer extends LinearLayout implements RequestSender {

    private Context mContext;
    private LoadingLayout mFlLoading;

    private ListView mLvExpert;
    private String meetId;
    private SortExpertAdapter mAdapter;
    private TextView mTvTitle;
    private ExpertComparator pinyinComparator;
    private CompleteListener listener;
    /**
     * Told when a loaded list has six or more experts; setLayerSize must have been called before
     * such a response arrives.
     */
    private SizeListener layerSize;
    RequestCall meetingExpertListRequest;

    public ExpertListLayer(Context context) {
        super(context);
        initView(context);
    }

    public ExpertListLayer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ExpertListLayer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setLayerSize(SizeListener layerSize) {
        this.layerSize = layerSize;
    }

    private void initView(Context context) {
        mContext = context;
        inflate(context, R.layout.popu_expert, this);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mFlLoading = (LoadingLayout) findViewById(R.id.loading_layout);
        mFlLoading.setOnRetryClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry switches back to the loading view before fetching again, so the error view
                // is replaced while the request runs.
                mFlLoading.showLoading();
                GetMeetingExpertList();
            }
        });
        mLvExpert = (ListView) findViewById(R.id.lv_expert);
        TextView dialog = (TextView) findViewById(R.id.dialog);
        SideBar sideBar = (SideBar) findViewById(R.id.side_bar);
        sideBar.setTextView(dialog);
        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = mAdapter.getPositionForSection(s.charAt(0));
                // A result of -1 means no expert is listed under that letter, and the list stays
                // where it is.
                if (position != -1) {
                    mLvExpert.setSelection(position);
                }

            }
        });
        mAdapter = new SortExpertAdapter(mContext);
        mLvExpert.setAdapter(mAdapter);
        pinyinComparator = new ExpertComparator();

        initData();
    }

    /**
     * 从网络获得出席专家列表
     */
    void GetMeetingExpertList() {
        // Asks for page 1 with a page size of 10000 in a single call; no further pages are
        // requested anywhere in this class.
        meetingExpertListRequest = ApiClient.getMeetingExpertList(mContext,
                "/api/GetMeetingExpertList",
                meetId,
                "1",
                "10000",
                new ResultCallback<ApiResponse<List<Expert>>>() {
                    @Override
                    public void onError(Request okResp, Exception e, String errorMsg) {
                        // A failure shows the error message as a toast and switches to the error
                        // view, whose retry button fetches again.
                        ToastUtils.showToast(errorMsg);
                        mFlLoading.showError();
                    }

                    @Override
                    public void onSuccess(ApiResponse<List<Expert>> response) {
                        initValue(response);
                    }
                });
    }

    /**
     * 展示专家数据
     */
    private void initValue(ApiResponse<List<Expert>> response) {
        List<Expert> data = response.data;
        // A null or empty list shows the empty view and a title count of "0".
        if (data == null || data.isEmpty()) {
            mFlLoading.showEmpty();
            mTvTitle.setText(MeetingUtil.buildTotalCountText(mContext, mContext.getString(R.string.medical_expert),
                    "0"));
        } else {
            //个高处理
            Collections.sort(data, pinyinComparator);
            // Example: seven experts trigger onEnoughItems and five do not. The title count comes
            // from RecordCount, not from data.size().
            if (data.size() >= 6)
                layerSize.onEnoughItems();
            mAdapter.updateListView(data);
            mTvTitle.setText(MeetingUtil.buildTotalCountText(mContext, mContext.getString(R.string.medical_expert),
                    String.valueOf(response.RecordCount)));
            mFlLoading.showContent();
        }
    }

    private void initData() {
        mAdapter.setOnItemChildClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Object obj, View view, int position) {
                // The adapter passes the tapped Expert as obj; its ID and UserID open the detail
                // screen.
                Expert expert = (Expert) obj;
                ExpertDetailActivity.launch(mContext, expert.getID(), expert.getUserID());
            }
        });
        mTvTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClosePopu();
            }
        });
    }

    public void initNetData(String meetId, CompleteListener listener) {
        this.meetId = meetId;
        this.listener = listener;

        // The loading view is shown first, and initValue or onError then replaces it with the
        // content, empty or error view.
        mFlLoading.showLoading();
        GetMeetingExpertList();
    }

    private void onClosePopu() {
        // Acts only while the layer is VISIBLE; the listener comes from initNetData and must be
        // set by then.
        if (getVisibility() == View.VISIBLE) {
            if (meetingExpertListRequest != null)
                meetingExpertListRequest.cancel();
            mAdapter.clear();
            ViewAnimHelper.slideOutToBottom(this);
            listener.onComplete();
        }
    }

    @Override
    public void sendRequest() {
        GetMeetingExpertList();
    }

    public interface SizeListener{
        void onEnoughItems();
    }
}
