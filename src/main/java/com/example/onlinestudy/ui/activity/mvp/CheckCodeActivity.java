/*
 * Check-ticket screen that inflates activity_check_code on creation and looks up its loading
 * layout, image, four text views and code list into fields for later use.
 */
package com.example.onlinestudy.ui.activity.mvp;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.onlinestudy.R;
import com.example.onlinestudy.base.BaseActivity;
import com.example.onlinestudy.contract.Contract;
import com.example.onlinestudy.presenter.CheckCodePresenter;
import com.example.onlinestudy.widget.LoadingLayout;

//验票页面
public class CheckCodeActivity extends BaseActivity<CheckCodePresenter> implements Contract.View {

    LoadingLayout loadingLayout;
    ImageView imageView;
    TextView titleText;
    TextView typeText;
    TextView priceText;
    TextView countText;
    RecyclerView codeRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_code);
        initViews();
    }
    /**
     * Must run after setContentView, because every lookup searches the inflated layout; an id that
     * is not found leaves its field null.
     */
    private void initViews(){
        loadingLayout = (LoadingLayout)findViewById(R.id.loading_layout);
        imageView = (ImageView)findViewById(R.id.image_view);
        titleText = (TextView)findViewById(R.id.tv_title);
        typeText = (TextView)findViewById(R.id.tv_type);
        priceText = (TextView)findViewById(R.id.tv_price);
        countText = (TextView)findViewById(R.id.tv_count);
        codeRecyclerView = (RecyclerView)findViewById(R.id.rv_code);

    }




    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
