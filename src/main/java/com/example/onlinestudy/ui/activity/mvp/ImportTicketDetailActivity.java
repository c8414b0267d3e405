/*
 * Manual ticket import detail screen for one venue, whose id arrives in the intent under codeKey.
 * It shows a venue header and a list of venue registrations built from VenueOrderAdapter and
 * driven by a ListPaginator. This activity is the paginator's RequestSender, so each refresh or
 * load-more ends in presenter.searchVenue. The presenter answers through showVenue and
 * showVenueRegisters. Tapping the step text asks the presenter to select the venue, and
 * closeImported posts a ModifyMemberEvent before finishing.
 */
package com.example.onlinestudy.ui.activity.mvp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.onlinestudy.R;
import com.example.onlinestudy.base.BaseActivity;
import com.example.onlinestudy.base.IntentKeys;
import com.example.onlinestudy.callback.RequestSender;
import com.example.onlinestudy.contract.VenueContract;
import com.example.onlinestudy.model.Venue;
import com.example.onlinestudy.model.VenueRegister;
import com.example.onlinestudy.model.event.ModifyMemberEvent;
import com.example.onlinestudy.presenter.ImportTicketPresenter;
import com.example.onlinestudy.ui.activity.ListPaginator;
import com.example.onlinestudy.ui.adapter.VenueOrderAdapter;
import com.example.onlinestudy.widget.DividerItemDecoration;
import com.example.onlinestudy.widget.LoadingLayout;

import java.util.List;

//人工导票详情
public class ImportTicketDetailActivity extends BaseActivity<VenueContract.Presenter> implements View.OnClickListener, RequestSender,VenueContract.View{
    ImageView meetImage;
    TextView titleText;
    TextView contentText;
    TextView stepText;
    LoadingLayout loadingLayout;
    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    VenueOrderAdapter venueAdapter;
    ListPaginator<VenueRegister>listController;
    private String venueId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import_ticket_detail);
        initViews();
    }

    private void initViews(){
        toolbar = (Toolbar)findViewById(R.id.super_toolbar);
        setTitle(getString(R.string.import_ticket));

        // Set by start(); it is null when the activity is launched without that extra.
        venueId = getIntent().getStringExtra(IntentKeys.codeKey);
        meetImage = (ImageView)findViewById(R.id.image_view);
        titleText = (TextView)findViewById(R.id.tv_title);
        contentText = (TextView)findViewById(R.id.tv_content);
        stepText = (TextView)findViewById(R.id.tv_step);
        stepText.setOnClickListener(this);
        loadingLayout = (LoadingLayout)findViewById(R.id.loading_layout);
        // Retry calls the presenter directly, without resetting the paginator's page.
        // ListPaginator's constructor, which runs further down, also installs a retry listener on
        // this same layout.
        loadingLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendRequest();

            }
        });
        refreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipe_refresh_widget);
        recyclerView = (RecyclerView)findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL_LIST));
        venueAdapter = new VenueOrderAdapter(this);
        recyclerView.setAdapter(venueAdapter);
        // The constructor queues a refresh at once, but the request only runs after the handler
        // message and a 600 ms delay. Setting the sender and the presenter just afterwards is
        // therefore still in time.
        listController = new ListPaginator<>(this,refreshLayout,loadingLayout,recyclerView,venueAdapter);
        listController.setRequestSender(this);
        presenter = new ImportTicketPresenter(this,this);
    }




    @Override
    public void showLoading() {
        loadingLayout.showLoading();

    }

    /**
     * Loading ends on the error view; showVenueRegisters switches to the content view when data
     * arrives.
     */
    @Override
    public void hideLoading() {
        loadingLayout.showError();
    }

    public static void  start(Context context , String code){
        Intent intent = new Intent(context,ImportTicketDetailActivity.class);
        intent.putExtra(IntentKeys.codeKey,code);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_step:
                presenter.selectVenue(venueId);
                break;
                default:break;
        }

    }

    @Override
    public void sendRequest() {
        presenter.searchVenue(venueId);

    }

    @Override
    public void showVenue(Venue venue) {
        // The subtitle joins start time and city with a single space, and the image falls back to
        // bg_app_default if Glide fails to load it.
        titleText.setText(venue.getMeetName());
        contentText.setText(venue.getStartTime()+" "+venue.getCity());
        Glide.with(this).load(venue.getMeetPCPic()).crossFade().error(R.drawable.bg_app_default).into(meetImage);
    }

    @Override
    public void showVenueRegisters(List<VenueRegister> list) {
        loadingLayout.showContent();
        listController.onDataLoaded(0, list,1);
    }

    @Override
    public void closeImported() {
        // The ticket is imported: the screen closes after handing on a ModifyMemberEvent(true).
        org.greenrobot.eventbus.EventBus.getDefault().post(new ModifyMemberEvent(true));
        finish();
    }
}
