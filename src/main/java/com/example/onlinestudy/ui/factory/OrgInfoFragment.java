/*
 * Shows one organization's products in a two-column pull-to-refresh grid and opens a product's
 * video when one is tapped. The arguments choose the product type and the organization.
 * ListPaginator owns paging, the refresh layout and the loading view, and asks this fragment for
 * each page through sendRequest. loadProducts sends the paginator's page index and size, with both
 * ids, to the product-list endpoint and hands the result back to the paginator, which fills the
 * adapter.
 */
package com.example.onlinestudy.ui.factory;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.onlinestudy.R;
import com.example.onlinestudy.base.api.ApiClient;
import com.example.onlinestudy.base.api.ParamsMap;
import com.example.onlinestudy.callback.RequestSender;
import com.example.onlinestudy.model.Product;
import com.example.onlinestudy.ui.activity.ListPaginator;
import com.example.onlinestudy.ui.activity.VideoPlayActivity;
import com.example.onlinestudy.ui.adapter.MeetingAdapter2;
import com.example.onlinestudy.widget.LoadingLayout;
import com.example.onlinestudy.widget.SpaceItemDecoration;
import com.example.okhttp.model.ApiResponse;
import com.example.okhttp.callback.ResultCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import okhttp3.Request;

public class OrgInfoFragment extends ScrollAbleFragment implements RequestSender, MeetingAdapter2.MeetingClickListener {

    private static final String TAG = "OrgInfoFragment";

    private static final int SPAN_COUNT = 2;

    private View rootView;

    private RecyclerView recyclerView;

    private RecyclerView.LayoutManager layoutManager;

    private MeetingAdapter2 adapter;

    private List<Product> products;

    private ListPaginator<Product> pageLoader;

    /**
     * Type id sent to the server; it stays null when the "flag" argument is neither 0 nor 1, and
     * buildParams then sends an empty string.
     */
    private String typeId;

    private String orgId;

    private LoadingLayout loadingLayout;

    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public View getRecyclerView(){
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_org_info, container, false);

        // getArguments() is used without a null check, so the fragment must be created with a
        // Bundle holding "flag" and "orgId".
        Bundle  bundle= getArguments();
        int flag = bundle.getInt("flag");
        // Maps flag 0 to type "1" and flag 1 to type "2"; e.g. flag 1 gives type_id "2" in the
        // request.
        if(flag == 0) {
            typeId = "1";
        } else if (flag == 1) {
            typeId = "2";
        }

        orgId = bundle.getString("orgId");

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.id_swiperefreshlayout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.id_recyclerview);

        recyclerView.addItemDecoration(new SpaceItemDecoration(20));
        layoutManager = new GridLayoutManager(getActivity(), SPAN_COUNT, GridLayoutManager.VERTICAL,false);

        adapter = new MeetingAdapter2(getActivity());
        adapter.setItemClickListener(this);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        loadingLayout = (LoadingLayout) rootView.findViewById(R.id.loading_layout);
        // The paginator gets the same RecyclerView and adapter that were just attached.
        // Registering this fragment as its sender routes the paginator's page requests into
        // loadProducts.
        pageLoader = new ListPaginator<>(getActivity(), swipeRefreshLayout, loadingLayout, recyclerView, adapter);
        pageLoader.setRequestSender(this);


        return rootView;

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    private void loadProducts() {
        ApiClient.request(getActivity(), "/api/GetProductList", buildParams(), new ResultCallback<ApiResponse<List<Product>>>() {
            @Override
            public void onError(Request request, Exception e, String error) {
                pageLoader.onLoadFailed(1);
            }

            @Override
            public void onSuccess(ApiResponse<List<Product>> response) {
                products = response.data;
                // The received page is also kept in products; the paginator gets it together with
                // the response's RecordCount.
                pageLoader.onDataLoaded(0, products, response.RecordCount);
            }
        });
    }

    private ParamsMap buildParams() {
        ParamsMap map = new ParamsMap();
        map.put("page_index", pageLoader.getPageIndex());
        map.put("page_size", pageLoader.getPageSize());
        // Null or empty ids are sent as empty strings rather than left out; e.g. a null orgId
        // gives organization_id "".
        map.put("type_id", TextUtils.isEmpty(typeId) ? "" : typeId);

        map.put("organization_id", TextUtils.isEmpty(orgId) ? "" : orgId);

        return map;
    }


    @Override
    public void onItemClick(View v, int pos) {
        // Reads the tapped item from the adapter's current data, not from products, which only
        // holds the last page received.
        VideoPlayActivity.start(getActivity(), ((Product) adapter.getData().get(pos)).getID());
    }

    @Override
    public void onItemLongClick(View v, int pos) {

    }

    @Override
    public void sendRequest() {
        loadProducts();
    }

    @Override
    public void onResume() {
        super.onResume();
        // super.onResume first starts the ScrollAbleFragment page, so both page names are tracked
        // while this fragment is resumed.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
}
