/*
 * Shows the members of one meeting as a paged, pull-to-refresh list. ListPaginator drives loading
 * and calls sendRequest, which asks MemberPresenter to load members for the meeting. The presenter
 * answers through the MemberListContract.View methods, which pass data or failure back to the
 * paginator. Tapping a row opens that member's details. A ModifyMemberEvent on the default
 * EventBus with modify set triggers a refresh.
 */
package com.example.onlinestudy.ui.venue;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.onlinestudy.R;
import com.example.onlinestudy.base.BaseFragment;
import com.example.onlinestudy.base.IntentKeys;
import com.example.onlinestudy.callback.PositionListener;
import com.example.onlinestudy.callback.RequestSender;
import com.example.onlinestudy.model.Member;
import com.example.onlinestudy.model.event.ModifyMemberEvent;
import com.example.onlinestudy.presenter.MemberPresenter;
import com.example.onlinestudy.contract.MemberListContract;
import com.example.onlinestudy.ui.activity.ListPaginator;
import com.example.onlinestudy.ui.activity.mvp.MemberInfoActivity;
import com.example.onlinestudy.ui.adapter.VenueMemberAdapter;
import com.example.onlinestudy.widget.DividerItemDecoration;
import com.example.onlinestudy.widget.LoadingLayout;

import java.util.List;

public class DetailPageFragment extends BaseFragment<MemberPresenter> implements RequestSender, PositionListener, MemberListContract.View {

    LoadingLayout loadingLayout;
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;

    VenueMemberAdapter adapter;

    ListPaginator<Member> paginator;
    private String meetId;

    /**
     * The meeting ID travels in the arguments bundle, so it is kept when the fragment is
     * recreated; initData reads it back.
     */
    public static DetailPageFragment newInstance(String meetId) {
        DetailPageFragment fragment = new DetailPageFragment();
        Bundle bundle = new Bundle();
        bundle.putString(IntentKeys.meetId, meetId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        loadingLayout = rootView.findViewById(R.id.loading_layout);
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_widget);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL_LIST));
        adapter = new VenueMemberAdapter(getActivity(), this);
        recyclerView.setAdapter(adapter);
        // The paginator gets the views and the adapter, and calls sendRequest on this fragment
        // whenever it needs data.
        paginator = new ListPaginator<>(getActivity(), swipeRefreshLayout, loadingLayout,
                recyclerView, adapter);
        paginator.setRequestSender(this);

        // The presenter is attached with this fragment as its view, so its results arrive in
        // showMemberList and hideLoading.
        presenter = new MemberPresenter(getActivity());
        presenter.attachView(this);

        return rootView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_venue_member;
    }

    @Override
    protected void initData() {
        meetId = getArguments().getString(IntentKeys.meetId);
    }

    @Override
    public void showLoading() {
        loadingLayout.showLoading();
    }

    @Override
    public void hideLoading() {
        // Hiding the loader goes through the paginator's onLoadFailed rather than the loading
        // layout directly.
        paginator.onLoadFailed(1);
    }

    @Override
    public void showMemberList(List<Member> members, int total) {
        // Passes the members and the server total to the paginator, which fills the adapter.
        paginator.onDataLoaded(0, members, total);
    }

    @Override
    public void onPositionChanged(int position) {
        // Opens the member detail screen with 1, the tapped adapter item cast to Member, and the
        // meeting ID.
        MemberInfoActivity.start(getActivity(), 1, (Member) adapter.getItem(position), meetId);
    }

    @Override
    public void sendRequest() {
        presenter.loadMembers(meetId);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Registered before super.onCreate and unregistered in onDestroy, so events arrive for the
        // fragment's whole life, including while its view is gone.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @org.greenrobot.eventbus.Subscribe
    public void onModifyMemberEvent(ModifyMemberEvent event) {
        // Events with modify false are ignored.
        if (event.modify) {
            paginator.onRefresh();
        }
    }
}
