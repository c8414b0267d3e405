/*
 * Lists a study plan's videos for one mode (sign-in, sign-out or review) and keeps the list in
 * step with sign events posted on the default EventBus. newInstance stores the mode and plan id as
 * arguments. onCreate reads them along with the user id and registers for events, which onDestroy
 * undoes. The list, adapter and ListPaginator are built only when loadData runs, and the paginator
 * fetches through sendRequest, which posts the user id, plan id and mode to the video-list
 * endpoint. Tapping a row opens the study player for that video.
 */
package com.example.onlinestudy.ui.factory;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.onlinestudy.R;
import com.example.onlinestudy.base.LazyFragment;
import com.example.onlinestudy.base.IntentKeys;
import com.example.onlinestudy.base.api.ApiClient;
import com.example.onlinestudy.callback.RequestSender;
import com.example.onlinestudy.config.PrefsManager;
import com.example.onlinestudy.model.event.StudySignEvent;
import com.example.onlinestudy.model.study.StudyVideo;
import com.example.onlinestudy.ui.activity.ListPaginator;
import com.example.onlinestudy.ui.activity.StudyVideoPlayActivity;
import com.example.onlinestudy.ui.adapter.StudyVideoCheckAdapter;
import com.example.onlinestudy.utils.StringUtil;
import com.example.onlinestudy.widget.DividerItemDecoration;
import com.example.onlinestudy.widget.LoadingLayout;
import com.example.okhttp.model.ApiResponse;
import com.example.okhttp.callback.ResultCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class StudyVideoFragment extends LazyFragment implements RequestSender, StudyVideoCheckAdapter.ItemClickListener {
    public static final int MODE_SIGN_IN = 0;
    public static final int MODE_SIGN_OUT = 1;
    public static final int MODE_REVIEW = 2;

    /**
     * Holds one of the MODE_ constants; it is also sent to the server as text, e.g. MODE_REVIEW as
     * "2".
     */
    private int type;
    private int courseId;
    private String userId;
    private LoadingLayout loadingLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private StudyVideoCheckAdapter adapter;
    private List<StudyVideo> videos;
    private ListPaginator<StudyVideo> pageLoader;


    public static StudyVideoFragment newInstance(int type, int courseId) {
        StudyVideoFragment fragment = new StudyVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(IntentKeys.type, type);
        bundle.putInt(IntentKeys.studyPlanId, courseId);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, type and courseId keep their default of 0, that is MODE_SIGN_IN and
        // plan 0.
        if (getArguments() != null) {
            type = getArguments().getInt(IntentKeys.type);
            courseId = getArguments().getInt(IntentKeys.studyPlanId);
        }
        userId = PrefsManager.getUserPrefs().getUserId();
        //注册eventbus
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_study_video, container, false);
        recyclerView = (RecyclerView) mView.findViewById(R.id.rv_study_video);
        swipeRefreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.srl);
        loadingLayout = (LoadingLayout) mView.findViewById(R.id.loading_layout);
        // Only looks up views; the adapter and paginator are attached later, in setupList.
        return mView;
    }

    private void setupList() {
        adapter = new StudyVideoCheckAdapter(getActivity());
        adapter.setItemClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL_LIST));
        recyclerView.setAdapter(adapter);

        // Starts empty, so onStudySign ignores events until a load succeeds and replaces this
        // list.
        videos = new ArrayList<>();

        pageLoader = new ListPaginator<>(getActivity(), swipeRefreshLayout, loadingLayout, recyclerView, adapter);
        pageLoader.setRequestSender(this);
    }

    @Override
    public void onItemClick(View v, int pos, String SN) {
        StudyVideoPlayActivity.start(getActivity(), courseId, SN, (StudyVideo) adapter.getItem(pos));
    }

    @Override
    public void sendRequest() {
        loadVideos();
    }

    private void loadVideos() {
        // The endpoint is built from the stored server base URL on each call, so a changed base
        // URL applies to the next request.
        ApiClient.requestStudyVideos(getActivity(), PrefsManager.getServerPrefs().getBaseUrl() + "/web/study/videoListByStudy", userId, courseId, Integer.toString(type), new ResultCallback<ApiResponse<List<StudyVideo>>>() {
            @Override
            public void onError(Request request, Exception e, String error) {
                pageLoader.onLoadFailed(1);
            }

            @Override
            public void onSuccess(ApiResponse<List<StudyVideo>> response) {
                videos = response.data;
                // The received list becomes videos, the same list that onStudySign edits in place.
                pageLoader.onDataLoaded(0, videos, 1);
            }
        });
    }

    @Override
    public void loadData() {
        setupList();
    }

    @Override
    public void onVisible() {

    }

    @Override
    public void onFirstHidden() {

    }

    @Override
    public void onHidden() {

    }

    @Subscribe
    public void onStudySign(StudySignEvent event) {
        // Acts only on sign events, and only after a non-empty list has loaded.
        if (event.isSign && videos != null && videos.size() != 0) {
            // In sign-out mode a signed video whose check type is 2 is appended. The loop below
            // then finds it but does nothing for this mode.
            if (type == MODE_SIGN_OUT && event.studyVideo.getCheckType() == 2) {
                videos.add(event.studyVideo);
                adapter.setData(videos);
            }
            for (int i = 0; i < videos.size(); i++) {
                if (StringUtil.equalsSafe(event.studyVideo.getVideoNumber(), videos.get(i).getVideoNumber())) {
                    switch (type) {
                        case MODE_SIGN_IN:
                            // Sign-in mode moves a matching video on in two steps. Check type 0
                            // becomes 1 and the video stays listed; a later event for the same
                            // video, now at 1, removes it.
                            if (videos.get(i).getCheckType() == 0) {
                                videos.get(i).setCheckType(videos.get(i).getCheckType() + 1);
                                adapter.notifyDataSetChanged();
                            } else if (videos.get(i).getCheckType() == 1) {
                                videos.remove(i);
                                adapter.setData(videos);
                            }
                            break;
                        case MODE_REVIEW:
                            // Review mode raises the check type on every matching event, e.g. 1
                            // becomes 2, then falls through to the default break.
                            videos.get(i).setCheckType(videos.get(i).getCheckType() + 1);
                            adapter.notifyDataSetChanged();
                        default:
                            break;
                    }

                }
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus stops delivering events to a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

}
