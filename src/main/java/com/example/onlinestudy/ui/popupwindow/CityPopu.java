/*
 * Implements a two-step province-then-city picker in a popup that writes the chosen pair into a
 * TextView supplied by the caller. Each step's list is ten generated sample names. The first tap
 * records a province name in a StringBuilder and switches the list to city names. The second tap
 * appends the city, shows the combined text in the caller's view in the primary colour, and closes
 * the popup.
 */
package com.example.onlinestudy.ui.popupwindow;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.onlinestudy.R;
import com.example.onlinestudy.model.TestModel;
import com.example.onlinestudy.ui.adapter.ProvinceAdapter;
import com.example.onlinestudy.utils.ToastUtils;
import com.example.onlinestudy.widget.DividerItemDecoration;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;

public class CityPopu extends PopupWindow implements ProvinceAdapter.OnProvinceItemClickListener {

    private Context mContext;
    private View mView;
    private TextView mTv;
    /**
     * Accumulates the chosen names across both taps; it is never cleared, so a later pick on the
     * same instance appends to the earlier text.
     */
    private StringBuilder mSb = new StringBuilder();
    private TextView tv_tittle;
    private ImageView mCloseIv;
    /**
     * False while provinces are listed and true after a province tap; nothing in this class sets
     * it back to false.
     */
    private boolean isTypeCity;
    private RecyclerView mRecyclerView;
    private ProvinceAdapter mAdapter;
    private ArrayList<TestModel> mcitys;

    public CityPopu(Context context, TextView tv) {
        super(context);
        mContext=context;
        mTv = tv;
        initView(context);
    }


    private void initView(Context context){
        mView = LayoutInflater.from(context).inflate(R.layout.provinceselect_popu_layout, null);
        mView.setVisibility(View.VISIBLE);
        // Scales the inflated view with the AutoLayout library before it is set as the content.
        AutoUtils.autoSize(mView);
        setContentView(mView);
        tv_tittle = (TextView) mView.findViewById(R.id.tv_cityelect_tittle);
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.city_list);
        mAdapter=new ProvinceAdapter(context);
        mAdapter.setListener(this);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext,
                DividerItemDecoration.VERTICAL_LIST));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
        mCloseIv = (ImageView) mView.findViewById(R.id.iv_closePopu);
        mCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClosePopu();
            }
        });
        initProviceData();
    }

    private void initProviceData() {
        mcitys=new ArrayList<>();
        // Generates ten entries, "海南省0" through "海南省9"; initCityData does the same with "三亚市".
        for (int i=0;i<10;i++){
            TestModel testModel=new TestModel();
            testModel.setName("海南省"+i);
            mcitys.add(testModel);
        }
    }

    private void initCityData(){
        mcitys=new ArrayList<>();
        for (int i=0;i<10;i++){
            TestModel testModel=new TestModel();
            testModel.setName("三亚市"+i);
            mcitys.add(testModel);
        }
    }

    private void onClosePopu() {
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onItemClick(View view, int position, int viewType) {
        if (!isTypeCity) {
            // The name is read before the list is cleared and replaced, because initCityData swaps
            // in a new list.
            mSb.append(mcitys.get(position).getName());
            mcitys.clear();
            initCityData();
            tv_tittle.setText("选择城市");
            isTypeCity = true;
        } else if (isTypeCity) {
            ToastUtils.showToast(mcitys.get(position).getName());
            mSb.append(mcitys.get(position).getName());
            // Example: tapping position 3 and then position 2 leaves the caller's view showing
            // "海南省3三亚市2".
            mTv.setText(mSb.toString());
            mTv.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
            onClosePopu();
        }
    }

    @Override
    public void onItemLongClick(View view, int position, int viewType) {

    }


}
