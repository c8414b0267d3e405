/*
 * Shows a list of paid products after a successful payment. start() packs the products into the
 * intent as a Parcelable ArrayList, and initViews reads them back under the same
 * IntentKeys.productDetailName key and hands them to a ProductDetailAdapter in a vertical list
 * with dividers.
 */
package com.example.onlinestudy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.example.onlinestudy.R;
import com.example.onlinestudy.base.BaseToolBarActivity;
import com.example.onlinestudy.base.IntentKeys;
import com.example.onlinestudy.model.ProductDetail;
import com.example.onlinestudy.ui.adapter.ProductDetailAdapter;
import com.example.onlinestudy.widget.DividerItemDecoration;

import java.util.List;

public class PaySuccessMultipleOrderActivity extends BaseToolBarActivity {

    private RecyclerView recyclerView;

    private ProductDetailAdapter adapter;

    private List<ProductDetail> products;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success_multiple_order);
        // The inherited toolbar field is filled from the layout before initToolbarNavigation(true)
        // is called.
        toolbar = findViewById(R.id.super_toolbar);
        initToolbarNavigation(true);
        setTitle(getString(R.string.pay_success));
        initViews();
    }

    private void initViews() {
        // This list is exactly what start() put in the intent; an empty list leaves the screen
        // with no rows.
        products = getIntent().getParcelableArrayListExtra(IntentKeys.productDetailName);
        recyclerView = findViewById(R.id.recyclerview);
        adapter = new ProductDetailAdapter(this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL, 20));
        recyclerView.setAdapter(adapter);
        adapter.setItems(products);
    }

    /**
     * The products go in as a list of Parcelables.
     */
    public static void start(Context context, List<ProductDetail> products) {
        Intent intent = new Intent(context, PaySuccessMultipleOrderActivity.class);
        // The products are copied into a new ArrayList because putParcelableArrayListExtra takes
        // an ArrayList; a null products list makes that constructor throw before the activity
        // starts.
        intent.putParcelableArrayListExtra(IntentKeys.productDetailName, new java.util.ArrayList<>(products));
        context.startActivity(intent);
    }
}
