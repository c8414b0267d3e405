/*
 * Shows one order either as a list of codes or as its detail items, chosen by the codeOrDetail
 * intent extra. initViews builds only one adapter and pager pair, and the other pair stays null
 * for the life of the screen. The active pager's request sender calls presenter.loadOrderDetail
 * with the order id, passing 2 in code mode and 1 in detail mode. The presenter fills the header
 * through showOrder and the list through showCodes or showOrderItems. hideLoading reports failure
 * to whichever pager exists, and code taps go to openCode by index.
 */
package com.example.onlinestudy.ui.activity.mvp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.onlinestudy.R;
import com.example.onlinestudy.base.BaseActivity;
import com.example.onlinestudy.base.IntentKeys;
import com.example.onlinestudy.callback.PositionListener;
import com.example.onlinestudy.callback.RequestSender;
import com.example.onlinestudy.model.Code;
import com.example.onlinestudy.model.OrderCopy;
import com.example.onlinestudy.model.OrderItem;
import com.example.onlinestudy.presenter.CodeListPresenter;
import com.example.onlinestudy.contract.OrderContract;
import com.example.onlinestudy.ui.activity.ListPaginator;
import com.example.onlinestudy.ui.adapter.CodeAdapter;
import com.example.onlinestudy.ui.adapter.OrderItemAdapter;
import com.example.onlinestudy.utils.BigDecimalUtils;
import com.example.onlinestudy.widget.DividerItemDecoration;
import com.example.onlinestudy.widget.LoadingLayout;

import java.util.List;

/**
 * @desc 订单的时候购买之后查看订单的二维码的界面
 */

public class WatchCodeAndDetailActivity extends BaseActivity<CodeListPresenter> implements
        PositionListener, OrderContract.View{

    LoadingLayout loadingLayout;
    SwipeRefreshLayout refreshLayout;
    TextView meetNameView;
    TextView typeView;
    TextView priceView;
    TextView countView;
    ImageView imageView;

    RecyclerView recyclerView;

    //查看二维码的适配器
    CodeAdapter codeAdapter;
    //查看详情的适配器
    OrderItemAdapter orderAdapter;

    /**
     * After initViews exactly one of these is non-null, matching the mode, and the callbacks below
     * depend on that.
     */
    ListPaginator<Code> codePager;
    ListPaginator<OrderItem> orderPager;

    /**
     * Read once from the intent; the request senders read this field each time they run.
     */
    private String orderId;
    //查看二维码
    public static final int MODE_CODE = 0;
    //查看详情
    public static final int MODE_DETAIL = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_code_and_detail);
        initViews();
    }

    private void initViews() {
        toolbar = findViewById(R.id.super_toolbar);
        loadingLayout = findViewById(R.id.loading_layout);
        refreshLayout = findViewById(R.id.swipe_refresh_widget);

        imageView = findViewById(R.id.image_view);
        meetNameView = findViewById(R.id.tv_title);
        typeView = findViewById(R.id.tv_type);
        priceView = findViewById(R.id.tv_price);
        countView = findViewById(R.id.tv_count);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        recyclerView.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL_LIST));

        orderId = getIntent().getStringExtra(IntentKeys.orderIdKey);
        // Any value other than MODE_CODE selects the detail view, including the -1 default that
        // applies when the extra is missing.
        if(getIntent().getIntExtra(IntentKeys.codeOrDetail,-1) == MODE_CODE) {
            setTitle(getString(R.string.watch_code));
            // Only the code adapter gets this activity as a second argument, which is how code
            // taps reach onPositionChanged.
            codeAdapter = new CodeAdapter(this,this);
            recyclerView.setAdapter(codeAdapter);
            codePager = new ListPaginator<>(this, refreshLayout, loadingLayout,recyclerView,codeAdapter);
            // The anonymous sender reads presenter only when the pager calls it; presenter is
            // assigned at the end of initViews.
            codePager.setRequestSender(new RequestSender() {
                @Override
                public void sendRequest() {
                    presenter.loadOrderDetail(2,orderId);
                }
            });
        } else {
            setTitle(getString(R.string.order_detail));
            orderAdapter = new OrderItemAdapter(this);
            recyclerView.setAdapter(orderAdapter);
            orderPager = new ListPaginator<>(this,refreshLayout,loadingLayout,recyclerView,orderAdapter);
            orderPager.setRequestSender(new RequestSender() {
                @Override
                public void sendRequest() {
                    presenter.loadOrderDetail(1,orderId);
                }
            });
        }

        // The presenter is created after both branches, so it exists before any request sender can
        // use it.
        presenter = new CodeListPresenter(this);
        presenter.attachView(this);
    }

    @Override
    public void showLoading() {
        loadingLayout.showLoading();
    }

    @Override
    public void hideLoading() {
        // The null checks are needed because only the pager for the active mode was created.
        if(orderPager != null) {
            orderPager.onLoadFailed(1);
        }
        if(codePager != null) {
            codePager.onLoadFailed(1);
        }
    }

    public static void start(Context context,int mode,String orderId) {
        Intent intent = new Intent(context,WatchCodeAndDetailActivity.class);
        // mode is only compared against MODE_CODE, so any other value opens the detail view.
        intent.putExtra(IntentKeys.codeOrDetail,mode);
        intent.putExtra(IntentKeys.orderIdKey,orderId);
        context.startActivity(intent);
    }

    /**
     * Code点击
     */
    @Override
    public void onPositionChanged(int position) {
        // Only the index is forwarded; the presenter resolves which code to open.
        presenter.openCode(position);
    }

    //更新Order的视图
    @Override
    public void showOrder(OrderCopy orderCopy) {
        meetNameView.setText(orderCopy.getMeetName());
        // String concatenation prints a null type or package name as the text null.
        typeView.setText("类型:" + orderCopy.getTypeName() + ";套餐:" + orderCopy.getPackageName());
        // For example, a quantity of 3 is shown as x3.
        countView.setText(TextUtils.concat("x",String.valueOf(orderCopy.getQuantity())));
        // The cast holds because TextUtils.concat returns a plain String when none of its
        // arguments is Spanned.
        String priceStr = (String) TextUtils.concat("￥", BigDecimalUtils.formatTwoDecimals(String.valueOf(orderCopy.getFee())));
        SpannableString ss = new SpannableString(priceStr);
        // The span from 0 to 1 covers only the leading ￥ sign and draws it at 80% of the price's
        // text size.
        ss.setSpan(new RelativeSizeSpan(0.8f),0,1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceView.setText(ss);
        // The meeting picture is loaded into the header, and bg_app_default is shown if loading
        // fails.
        com.bumptech.glide.Glide.with(this).load(orderCopy.getMeetPCPic()).crossFade().error(R.drawable.bg_app_default).into(imageView);
    }

    @Override
    public void showCodes(List<Code> codes) {
        // The page is always 1, and this is only usable in code mode, since codePager is null
        // otherwise.
        codePager.onDataLoaded(0,codes,1);
    }

    @Override
    public void showOrderItems(List<OrderItem> orderItems) {
        // The page is always 1, and this is only usable in detail mode, since orderPager is null
        // otherwise.
        orderPager.onDataLoaded(0,orderItems,1);
    }

}
