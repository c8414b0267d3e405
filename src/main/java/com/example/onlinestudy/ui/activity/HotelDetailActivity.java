/*
 * Shows one hotel's name, description and room types under a collapsing app bar, loading the hotel
 * by the ID passed in the Intent. At creation it colors the status bar, wires the room list
 * adapter, requests the hotel detail and starts listening to app bar offsets. Those offsets switch
 * the back icon, status bar color and a toolbar title between an expanded look and a collapsed
 * look. Choosing a room type opens CheckInfoActivity with the hotel's ID, that room type's ID and
 * the hotel's begin and end dates, then closes this screen.
 */
package com.example.onlinestudy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.okhttp.model.ApiResponse;
import com.example.okhttp.callback.ResultCallback;
import com.example.onlinestudy.R;
import com.example.onlinestudy.callback.OnItemLongClickListener;
import com.example.onlinestudy.base.api.ApiClient;
import com.example.onlinestudy.base.IntentKeys;
import com.example.onlinestudy.model.Hotel;
import com.example.onlinestudy.model.RoomType;
import com.example.onlinestudy.ui.adapter.RoomTypeAdapter;
import com.example.onlinestudy.utils.StringUtil;
import com.example.onlinestudy.utils.ToastUtils;
import com.example.onlinestudy.widget.ExpandableTextView;
import com.sina.weibo.sdk.utils.LogUtil;

import okhttp3.Request;

/**
 * 酒店介绍页
 */

public class HotelDetailActivity extends AppCompatActivity implements AppBarLayout.OnOffsetChangedListener, OnItemLongClickListener {
    private TextView nameText, titleText;
    private ExpandableTextView introText;
    private Toolbar toolbar;
    private AppBarLayout appBar;
    private CollapsingToolbarLayout collapsingToolbar;
    private RecyclerView roomList;
    private RoomTypeAdapter roomAdapter;
    private CoordinatorLayout coordinator;
    private Window window;
    // 酒店id
    private String hotelId;
    /**
     * Stays null until the detail response is bound in bindHotel; room selection reads its ID and
     * dates.
     */
    private Hotel hotel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_detail);
        initViews();
    }

    /**
     * Stores hotelId under IntentKeys.hid, which initViews reads back.
     */
    public static void start(Context context, String hotelId) {
        Intent starter = new Intent(context, HotelDetailActivity.class);
        starter.putExtra(IntentKeys.hid, hotelId);
        context.startActivity(starter);
    }

    private void initViews() {
        //沉浸式状态栏
        window = getWindow();
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the window paint the status bar.
        // setStatusBarColor exists only from Lollipop (API 21), which is why it is version-checked
        // here and in onOffsetChanged.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.blue_dark));
        }
        hotelId = getIntent().getStringExtra(IntentKeys.hid);
        nameText = (TextView) findViewById(R.id.tv_hotel_name);
        introText = (ExpandableTextView) findViewById(R.id.tv_hotel_introduce);
        titleText = (TextView) findViewById(R.id.super_title);

        toolbar = (Toolbar) findViewById(R.id.super_toolbar);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);
        appBar = (AppBarLayout) findViewById(R.id.app_bar);
        roomList = (RecyclerView) findViewById(R.id.recyclerView);
        // The activity acts as both context and item listener, so a chosen room type arrives in
        // onItemLongClick.
        roomAdapter = new RoomTypeAdapter(this, this);
        roomList.setLayoutManager(new LinearLayoutManager(this));
        roomList.setAdapter(roomAdapter);
        coordinator = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.nav_back_white));
        initListeners();
    }

    private void initListeners() {
        // The request starts before the offset and navigation listeners are attached. Its response
        // arrives asynchronously and is bound in bindHotel.
        loadHotel();
        appBar.addOnOffsetChangedListener(this);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Writes the same hotel name to the body text and the toolbar title. The title stays hidden
     * until the bar is mostly collapsed.
     */
    private void bindHotel(Hotel hotel) {
        this.hotel = hotel;
        nameText.setText(this.hotel.getHotelName());
        introText.setText(this.hotel.getRemark());
        roomAdapter.setRoomTypes(hotel.getRoomTypes());
        titleText.setText(this.hotel.getHotelName());

    }

    void loadHotel() {
        ApiClient.getHotelDetail(this, "/api/GetMeetHotelDetail", hotelId, new ResultCallback<ApiResponse<Hotel>>() {
            @Override
            public void onError(Request request, Exception e, String errorMessage) {
                ToastUtils.showToast(StringUtil.isEmptyOrNull(errorMessage) ? getString(R.string.code_fail) : errorMessage);
            }

            @Override
            public void onResponse(ApiResponse<Hotel> response) {
                // Passes response.data straight to bindHotel, which also hands the room types to
                // the adapter.
                bindHotel(response.data);
            }
        });

    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        // 设置 toolbar 上的文字和图标颜色，以及状态栏颜色
        offset = Math.abs(offset);
        // AppBarLayout reports offsets of zero when fully expanded and negative values while
        // collapsing, so after abs the offset is the distance scrolled, from 0 up to this total.
        int total = appBarLayout.getTotalScrollRange();
        LogUtil.i("appBar","offset:"+offset+"---total:"+total);
        // The threshold is four fifths of the scroll range in integer arithmetic. With a total of
        // 500, offsets up to 400 keep the white back icon, blue_dark status bar and hidden title;
        // from 401 the icon turns black, the status bar black, and the title shows in black. This
        // runs on every offset change, so each branch sets all three properties again.
        if (offset <= total * 4 / 5) {
            toolbar.setNavigationIcon(ContextCompat.getDrawable(HotelDetailActivity.this, R.drawable.nav_back_white));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(ContextCompat.getColor(this, R.color.blue_dark));
            }
            titleText.setVisibility(View.GONE);
        } else {
            toolbar.setNavigationIcon(ContextCompat.getDrawable(HotelDetailActivity.this, R.drawable.nav_back_black));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(ContextCompat.getColor(this, R.color.black));
            }
            titleText.setVisibility(View.VISIBLE);
            titleText.setTextColor(ContextCompat.getColor(this, R.color.black));
        }
    }

    /**
     * 选中房型后跳转到入住信息页
     *
     * @param o    选中的房型
     * @param view item 布局
     * @param i    item 在列表中的位置
     */
    @Override
        public void onItemLongClick(Object o, View view, int i) {
        RoomType type = (RoomType) o;
        // Uses the hotel bound earlier for its ID and stay dates; the chosen room type supplies
        // only its room type ID.
        CheckInfoActivity.start(this, hotel.getID(), type.getHotelRoomTypeID(), hotel.getBeginDate(), hotel.getEndDate());
        finish();
    }
}
