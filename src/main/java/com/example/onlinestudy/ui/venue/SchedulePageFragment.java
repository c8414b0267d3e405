/*
 * Shows the registrations for one meeting as a paged, pull-to-refresh list. ListPaginator drives
 * loading and calls sendRequest, which asks VenueRegisterPresenter for the meeting's registers.
 * The presenter reports back through the VenueRegisterListContract.View methods, which pass data
 * or failure to the paginator. Tapping a row opens QrCodeActivity with that registration's project
 * and record IDs.
 */
package com.example.onlinestudy.ui.venue;

import android.os.Bundle;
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
import com.example.onlinestudy.model.VenueRegister;
import com.example.onlinestudy.presenter.VenueRegisterPresenter;
import com.example.onlinestudy.contract.VenueRegisterListContract;
import com.example.onlinestudy.ui.activity.ListPaginator;
import com.example.onlinestudy.ui.activity.QrCodeActivity;
import com.example.onlinestudy.ui.adapter.VenueRegisterAdapter;
import com.example.onlinestudy.widget.DividerItemDecoration;
import com.example.onlinestudy.widget.LoadingLayout;

import java.util.List;

public class SchedulePageFragment extends BaseFragment<VenueRegisterPresenter> implements RequestSender, PositionListener, VenueRegisterListContract.View {
    LoadingLayout loadingLayout;
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;
    VenueRegisterAdapter adapter;
    ListPaginator<VenueRegister> paginator;
    private String meetId;

    /**
     * Stores the meeting ID in the arguments bundle, where initData reads it back.
     */
    public static SchedulePageFragment newInstance(String meetId) {
        SchedulePageFragment fragment = new SchedulePageFragment();
        Bundle bundle = new Bundle();
        bundle.putString(IntentKeys.meetId, meetId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout by resource ID directly; it is the same one getLayoutId returns.
        rootView = inflater.inflate(R.layout.fragment_venue_register, container, false);
        loadingLayout = rootView.findViewById(R.id.loading_layout);
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_widget);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL_LIST));
        adapter = new VenueRegisterAdapter(getActivity(), this);
        recyclerView.setAdapter(adapter);
        // The paginator calls sendRequest on this fragment to fetch data. The presenter is
        // attached afterwards with this fragment as its view.
        paginator = new ListPaginator<>(getActivity(), swipeRefreshLayout, loadingLayout,
                recyclerView, adapter);
        paginator.setRequestSender(this);

        presenter = new VenueRegisterPresenter(getActivity());
        presenter.attachView(this);
        return rootView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_venue_register;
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
        // Hiding the loader is reported to the paginator through onLoadFailed instead of acting on
        // the loading layout.
        paginator.onLoadFailed(1);
    }

    @Override
    public void onPositionChanged(int position) {
        // Reads the tapped item from the adapter twice, once for its project ID and once for its
        // own ID, and passes both with 2 and the meeting ID.
        QrCodeActivity.startWithDetails(getActivity(), 2, meetId,
                ((VenueRegister) adapter.getItem(position)).getProjectID(), ((VenueRegister) adapter.getItem(position)).getID());
    }

    @Override
    public void showRegisters(List<VenueRegister> registers, int total) {
        // Passes the registers and the server total to the paginator, which fills the adapter.
        paginator.onDataLoaded(0, registers, total);

    }

    @Override
    public void sendRequest() {
        // Uses the meetId that initData read from the arguments.
        presenter.loadRegisters(meetId);
    }
}
