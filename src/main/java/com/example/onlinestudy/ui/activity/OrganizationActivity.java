/*
 * Shows a paged, searchable list of organizations that can be narrowed by area and by organization
 * level. The ListPaginator built in initList drives the list and has this activity as its
 * RequestSender. Its requests therefore go through sendRequest to loadOrganizations, whose
 * buildParams reads the page index and size back from the paginator and adds the search text,
 * areaId and orgLevelId. The search text comes from the starting intent or from SearchActivity's
 * result. Area and level come from popups inside a right-hand drawer, which fetch their lists from
 * the server each time they open. Popup choices only change fields and labels; the list reloads
 * when the drawer's confirm or cancel button is pressed, or when the search text is cleared or
 * replaced.
 */
package com.example.onlinestudy.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.okhttp.OkLogger;
import com.example.okhttp.callback.ResultCallback;
import com.example.okhttp.model.ApiResponse;
import com.example.onlinestudy.R;
import com.example.onlinestudy.base.BaseToolBarActivity;
import com.example.onlinestudy.base.api.ApiClient;
import com.example.onlinestudy.base.api.ParamsMap;
import com.example.onlinestudy.callback.RequestSender;
import com.example.onlinestudy.config.PrefsManager;
import com.example.onlinestudy.model.City;
import com.example.onlinestudy.model.OrgLevel;
import com.example.onlinestudy.model.Orgnazition;
import com.example.onlinestudy.model.Province;
import com.example.onlinestudy.ui.adapter.CityAdapter;
import com.example.onlinestudy.ui.adapter.CityAdapter3;
import com.example.onlinestudy.ui.adapter.OrganizationAdapter;
import com.example.onlinestudy.ui.adapter.ProvinceAdapter;
import com.example.onlinestudy.utils.LoadingDialogUtils;
import com.example.onlinestudy.utils.ToastUtils;
import com.example.onlinestudy.utils.ViewAnimHelper;
import com.example.onlinestudy.widget.DividerItemDecoration;
import com.example.onlinestudy.widget.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class OrganizationActivity extends BaseToolBarActivity implements View.OnClickListener
        , RequestSender, CityAdapter.CityClickListener, OrganizationAdapter.OnOrganizationItemClickListener,
        ProvinceAdapter.OnProvinceItemClickListener, CityAdapter3.ItemClickListener {

    private static final String TAG = "OrganizationActivity";
    /**
     * Each successful response replaces this list, so it holds only the most recently received
     * page.
     */
    private List<Orgnazition> organizations = new ArrayList<>();
    private LoadingLayout loadingLayout;
    protected boolean loading;
    private LinearLayout navigatSelect1Layout, navigatSelect2Layout;

    /**
     * True only when the starting intent carries isFromHomeSearch; initViews then shows the passed
     * search text and the clear button.
     */
    private boolean fromHomeSearch = false;
    protected String pageTitle;
    private TextView selectTypeText, confirmTypeText, cancelTypeText, searchText, cityValueText, levelValueText;
    private DrawerLayout drawerLayout;
    private LinearLayout typeNavLayout, typeContentLayout, navigatSelect3Layout, navigatSelect4Layout, navigatSelect5Layout,
            navigatSelect6Layout;
    private ImageView clearSearchButton;
    /**
     * Request code for SearchActivity; onActivityResult acts only on results that carry this code.
     */
    private static final int REQUEST_SEARCH = 0x00000002;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView typeRecyclerView;
    private OrganizationAdapter typeAdapter;
    /**
     * Static and public, so code outside this activity can set it without holding a reference to
     * it; onResume reloads once and then clears it.
     */
    public static boolean needRefresh;
    /**
     * Owns paging for the organization list; buildParams asks it for the page index and size of
     * the request being built.
     */
    private ListPaginator<Orgnazition> listController;
    private SwipeRefreshLayout refreshLayout;
    private View provincePopupView, cityPopupView, levelPopupView;
    private TextView allProvinceText, allCityText, allLevelText;
    private ImageView closeProvinceButton, closeCityButton, closeLevelButton;
    private CityAdapter3 cityAdapter;
    private ProvinceAdapter provinceAdapter;
    private RecyclerView provinceRecyclerView, cityRecyclerView, levelRecyclerView;
    private CityAdapter levelAdapter;
    private List<Province> provinces;
    private List<City> cities;
    private List<OrgLevel> levels;
    /**
     * Keeps the chosen province name so that a later city choice can show "province/city" in the
     * area label.
     */
    private String selectedProvince = "";
    private String selectedCity = "";
    /**
     * Mode values passed to the three-argument onItemClick; each one selects the case for one
     * popup list.
     */
    public static final int SELECT_PROVINCE = 1;
    public static final int SELECT_CITY = 2;
    public static final int SELECT_LEVEL = 5;

    /**
     * Search text sent as org_name; null or empty is sent as "".
     */
    private String fuzzyMatch;

    /**
     * areaId holds the ID of the chosen province or city, and "" means 全部. orgLevelId stays null
     * until resetFilters or a level choice sets it.
     */
    private String areaId, orgLevelId;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared right after the reload, so one request to refresh causes exactly one
        // reload.
        if (needRefresh) {
            listController.onRefresh();
            needRefresh = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foreshow);
        Toolbar toolbar = findViewById(R.id.super_toolbar);
        setSupportActionBar(toolbar);
        setTitle(getString(R.string.organization_list));
        Intent intent = getIntent();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Extras are read before initViews because initViews uses fromHomeSearch and fuzzyMatch to
        // prefill the search bar; fuzzy_match is read only when isFromHomeSearch is true, so other
        // callers start with no search text.
        if (null != intent) {
            if (intent.getBooleanExtra("isFromHomeSearch", false)) {
                fuzzyMatch = intent.getStringExtra("fuzzy_match");
                fromHomeSearch = intent.getBooleanExtra("isFromHomeSearch", false);
            }
        }
        initViews();
    }


    /**
     * Requests the page described by buildParams; a failure is reported to listController, and a
     * success hands it the data together with response.RecordCount as the total.
     */
    private void loadOrganizations() {
        ApiClient.getOrganizationList(this,
                "/api/GetOrganizationList",
                buildParams(),
                new ResultCallback<ApiResponse<List<Orgnazition>>>(){

                    @Override
                    public void onError(Request response, Exception exception, String errorMsg) {
                        listController.onLoadFailed(1);
                    }

                    @Override
                    public void onResponse(ApiResponse<List<Orgnazition>> response) {
                        organizations = response.data;
                        listController.onDataLoaded(0, organizations, response.RecordCount);
                    }
                });
    }

    /**
     * Builds the request for the current page and filters: empty or null search and area become
     * "", while org_level_id goes as stored and is therefore null before any level choice or
     * reset. For example, with no search, city ID "c1" and level ID "l2" chosen, the map holds the
     * paginator's page fields, org_name "", area_id "c1" and org_level_id "l2". userid is added
     * only when PrefsManager holds a non-empty user ID.
     */
    private ParamsMap buildParams() {
        ParamsMap params = new ParamsMap();
        params.put("page_index", listController.getPageIndex());
        params.put("page_size", listController.getPageSize());
        params.put("org_name", TextUtils.isEmpty(fuzzyMatch) ? "" : fuzzyMatch);
        params.put("area_id", TextUtils.isEmpty(areaId)? "" : areaId);
        params.put("org_level_id", orgLevelId);
        if (!TextUtils.isEmpty(PrefsManager.getUserPrefs().getUserId()))
            params.put("userid", PrefsManager.getUserPrefs().getUserId());
        return params;
    }

    //右侧弹出窗口按钮功能
    private void resetFilters() {
//        类型初始化
        areaId="";
        cityValueText.setText("全部");
        cityValueText.setTextColor(ContextCompat.getColor(this, R.color.font_main_gray));
        orgLevelId = "";
        levelValueText.setText("全部");
        levelValueText.setTextColor(ContextCompat.getColor(this, R.color.font_main_gray));
    }

    private void initViews() {

        // The refresh layout, loading layout and type recycler must be found before initList runs,
        // because initList hands them to the ListPaginator.
        refreshLayout = findViewById(R.id.swipe_refresh_widget);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        loadingLayout = findViewById(R.id.loading_layout);
        drawerLayout = findViewById(R.id.id_drawerlayout);
        typeRecyclerView = findViewById(R.id.id_recyclerview_type);
        initList();
        searchText = findViewById(R.id.tv_serch);
        searchText.setOnClickListener(this);
        clearSearchButton = findViewById(R.id.iv_delfuzzymatch);
        clearSearchButton.setOnClickListener(this);
        // When started from the home search, the passed text is shown and the clear button is made
        // visible so the user can remove it.
        if (fromHomeSearch) {
            searchText.setText(fuzzyMatch);
            clearSearchButton.setVisibility(View.VISIBLE);
        }
        selectTypeText = findViewById(R.id.tv_selectType);
        confirmTypeText = findViewById(R.id.tv_typeselect_sure);
        cancelTypeText = findViewById(R.id.tv_typeselect_cancel);
        selectTypeText.setOnClickListener(this);
        cancelTypeText.setOnClickListener(this);
        confirmTypeText.setOnClickListener(this);
        typeContentLayout = findViewById(R.id.fragment_type_content);
        typeNavLayout = findViewById(R.id.ll_fargment_type_navigat);

        // Only navigation rows 4 (area) and 6 (level) stay visible and get click handling; rows 1,
        // 2, 3 and 5 and their bottom lines are hidden, and the spinner is made invisible.
        Spinner teachingSpinner = findViewById(R.id.select_spinner);
        teachingSpinner.setVisibility(View.INVISIBLE);
        navigatSelect1Layout = findViewById(R.id.navigat_select_1);
        navigatSelect1Layout.setVisibility(View.GONE);
        findViewById(R.id.line_bottom_select1).setVisibility(View.GONE);
        navigatSelect2Layout = findViewById(R.id.navigat_select_2);
        navigatSelect2Layout.setVisibility(View.GONE);
        findViewById(R.id.line_bottom_select2).setVisibility(View.GONE);

        navigatSelect3Layout = findViewById(R.id.navigat_select_3);
        navigatSelect3Layout.setVisibility(View.GONE);
        findViewById(R.id.line_bottom_select3).setVisibility(View.GONE);
        navigatSelect4Layout = findViewById(R.id.navigat_select_4);
        navigatSelect4Layout.setOnClickListener(this);
        TextView cityText = findViewById(R.id.navigat_select_city);
        cityText.setText("地区");

        navigatSelect5Layout = findViewById(R.id.navigat_select_5);
        navigatSelect5Layout.setVisibility(View.GONE);
        findViewById(R.id.line_bottom_select5).setVisibility(View.GONE);
        navigatSelect6Layout = findViewById(R.id.navigat_select_6);
        navigatSelect6Layout.setOnClickListener(this);
        TextView timeText = findViewById(R.id.navigat_select_time);
        timeText.setText("级别");

        // These labels show the current filter choice. resetFilters and the 全部 buttons reset them.
        cityValueText = findViewById(R.id.navigat_select_cityData);
        levelValueText = findViewById(R.id.navigat_select_timeData);


    }

    private void initList() {
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        typeAdapter = new OrganizationAdapter(this, -2);
        typeAdapter.setItemListener(this);
        typeRecyclerView.setAdapter(typeAdapter);
        typeRecyclerView.setLayoutManager(layoutManager);
        typeRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        // The paginator gets the same adapter the recycler shows, and setRequestSender(this)
        // routes its page requests to sendRequest.
        listController = new ListPaginator<>(this, refreshLayout, loadingLayout, typeRecyclerView, typeAdapter);
        listController.setRequestSender(this);
    }

    /**
     * Runs on every tap of the area row: it re-finds the popup views, builds fresh adapters,
     * rebinds the buttons and fetches the provinces again.
     */
    private void initProvincePopup(){
        provincePopupView = findViewById(R.id.ll_provinceselect_layout);
        // The divider is added only on the first call, detected by provinceRecyclerView still
        // being null, so repeated openings do not stack decorations.
        boolean firstProvinceInit = provinceRecyclerView == null;
        provinceRecyclerView = provincePopupView.findViewById(R.id.city_list);
        provinceAdapter = new ProvinceAdapter(this);
        cityAdapter = new CityAdapter3(this);
        provinceAdapter.setListener(this);
        if (firstProvinceInit) {
            provinceRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        }
        provinceRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        provinceRecyclerView.setAdapter(provinceAdapter);
        closeProvinceButton = provincePopupView.findViewById(R.id.iv_closePopu);
        closeProvinceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                provincePopupView.setVisibility(View.GONE);
                provincePopupView.startAnimation(ViewAnimHelper.loadDropOutAnimation(OrganizationActivity.this));
            }
        });
        allProvinceText = provincePopupView.findViewById(R.id.tv_province_all);
        // 全部 in the province popup clears areaId to "" and turns the area label back to a gray 全部,
        // without reloading the list.
        allProvinceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                provincePopupView.setVisibility(View.GONE);
                provincePopupView.startAnimation(ViewAnimHelper.loadDropOutAnimation(OrganizationActivity.this));
                areaId = "";
                cityValueText.setText("全部");
                cityValueText.setTextColor(ContextCompat.getColor(OrganizationActivity.this, R.color.font_main_gray));
            }
        });
        loadProvinces();
    }

    /**
     * Called each time a province that has a city list is chosen; the divider follows the same
     * add-once rule, keyed on cityRecyclerView being null.
     */
    private void initCityPopup(){
        cityPopupView = findViewById(R.id.ll_cityselect_layout);
        boolean firstCityInit = cityRecyclerView == null;
        cityRecyclerView = cityPopupView.findViewById(R.id.city_list);
        cityAdapter = new CityAdapter3(this);
        cityAdapter.setItemClickListener(this);
        if (firstCityInit) {
            cityRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        }
        cityRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        cityRecyclerView.setAdapter(cityAdapter);
        closeCityButton = cityPopupView.findViewById(R.id.iv_closePopu);
        closeCityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cityPopupView.setVisibility(View.GONE);
                cityPopupView.startAnimation(ViewAnimHelper.loadDropOutAnimation(OrganizationActivity.this));
            }
        });
        allCityText = cityPopupView.findViewById(R.id.tv_city_all);
        // 全部 in the city popup only closes the popup, so areaId and the label stay at the province
        // chosen just before.
        allCityText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cityPopupView.setVisibility(View.GONE);
                cityPopupView.startAnimation(ViewAnimHelper.loadDropOutAnimation(OrganizationActivity.this));
            }
        });
    }

    /**
     * Fetches the first page of up to 100 areas in a single request behind a loading dialog; both
     * callbacks dismiss the dialog.
     */
    private void loadProvinces(){
        LoadingDialogUtils.showLoading(this);
        ParamsMap params = new ParamsMap();
        params.put("page_index","1");
        params.put("page_size", "100");
        ApiClient.getAreaList(this, "/api/GetAreaList", params, new ResultCallback<ApiResponse<List<Province>>>(){

            @Override
            public void onError(Request response, Exception exception, String errorMsg) {
                OkLogger.logError(TAG, "onError" + exception.getMessage() + response);
                ToastUtils.showToast("别慌，请稍后再试！");
                LoadingDialogUtils.dismissLoading();
            }

            @Override
            public void onResponse(ApiResponse<List<Province>> response) {
                // The same list goes to the adapter and stays in provinces, so onItemClick can
                // index it with the adapter position.
                provinces = response.data;
                provinceAdapter.setData(provinces);
                OkLogger.logError(TAG, "Provinces>>>" + provinces.toString());
                LoadingDialogUtils.dismissLoading();
            }
        });
    }

    /**
     * Reuses the subject selection layout, retitled for organization levels, and otherwise follows
     * the same pattern as the province popup.
     */
    private void initLevelPopup(){
        levelPopupView = findViewById(R.id.ll_subjectselect_layout);
        TextView textView = levelPopupView.findViewById(R.id.tv_cityelect_tittle);
        textView.setText("机构级别");
        boolean firstLevelInit = levelRecyclerView == null;
        levelRecyclerView = levelPopupView.findViewById(R.id.subject_list);
        levelAdapter = new CityAdapter(this);
        levelAdapter.setItemClickListener(this);
        if (firstLevelInit) {
            levelRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        }
        levelRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        levelRecyclerView.setAdapter(levelAdapter);
        closeLevelButton = levelPopupView.findViewById(R.id.iv_closePopu);
        closeLevelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                levelPopupView.setVisibility(View.GONE);
                levelPopupView.startAnimation(ViewAnimHelper.loadDropOutAnimation(OrganizationActivity.this));
            }
        });
        allLevelText = levelPopupView.findViewById(R.id.tv_all);
        allLevelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                levelPopupView.setVisibility(View.GONE);
                levelPopupView.startAnimation(ViewAnimHelper.loadDropOutAnimation(OrganizationActivity.this));
                orgLevelId = "";
                levelValueText.setText("全部");
                levelValueText.setTextColor(ContextCompat.getColor(OrganizationActivity.this, R.color.font_main_gray));
            }
        });
        loadLevels();
    }

    /**
     * Works like loadProvinces, except that errors are only logged and no toast is shown.
     */
    private void loadLevels(){
        LoadingDialogUtils.showLoading(this);
        ParamsMap params = new ParamsMap();
        params.put("page_index","1");
        params.put("page_size", "100");
        ApiClient.getOrganizationLevelList(this, "/api/GetOrganizationLevelList", params, new ResultCallback<ApiResponse<List<OrgLevel>>>(){

            @Override
            public void onError(Request response, Exception exception, String errorMsg) {
                Log.e(TAG, "onError" + exception.getMessage() + response);
                LoadingDialogUtils.dismissLoading();
            }

            @Override
            public void onResponse(ApiResponse<List<OrgLevel>> response) {
                // Kept so that SELECT_LEVEL can look up the tapped level by its position.
                levels = response.data;
                levelAdapter.setData(levels);
                Log.e(TAG, response + String.valueOf(levels));
                LoadingDialogUtils.dismissLoading();
            }
        });
    }



    @SuppressLint("RtlHardcoded")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens SearchActivity for a result, passing the organization search type string and
            // this screen's class name.
            case R.id.tv_serch:
                Intent intent = new Intent();
                intent.putExtra("searchType", getResources().getString(R.string.search_org));
                intent.putExtra("class", "OrganizationActivity");
                intent.setClass(this, SearchActivity.class);
                startActivityForResult(intent, REQUEST_SEARCH);
                break;
            // Clearing the search reloads at once, unlike filter changes, which wait for the
            // drawer buttons.
            case R.id.iv_delfuzzymatch:
                fuzzyMatch = "";
                searchText.setText("");
                clearSearchButton.setVisibility(View.GONE);
                listController.onRefresh();
                break;
            case R.id.tv_selectType:
                if(drawerLayout.isDrawerOpen(Gravity.RIGHT)){
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                }else {
                    drawerLayout.openDrawer(Gravity.RIGHT);
                    typeContentLayout.setFocusable(true);
                }
                break;
            // With the drawer open, cancel closes it, clears the shown list, resets both filters
            // and reloads with only the search text applied; with the drawer closed it opens the
            // drawer.
            case R.id.tv_typeselect_cancel:
                if(drawerLayout.isDrawerOpen(Gravity.RIGHT)){
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                    typeAdapter.clearData();
                    resetFilters();
                    listController.onRefresh();
                }else {
                    drawerLayout.openDrawer(Gravity.RIGHT);
                }
                break;
            // Confirm does the same but keeps the filters, so the reload applies the chosen area
            // and level.
            case R.id.tv_typeselect_sure:
                if(drawerLayout.isDrawerOpen(Gravity.RIGHT)){
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                    typeAdapter.clearData();
                    listController.onRefresh();
                }else {
                    drawerLayout.openDrawer(Gravity.RIGHT);
                }
                break;
            case R.id.navigat_select_4:
                // The popup is rebuilt and the provinces fetched on every tap, but it is shown
                // only while the drawer is open.
                initProvincePopup();
                if(drawerLayout.isDrawerOpen(Gravity.RIGHT)){
                    provincePopupView.setVisibility(View.VISIBLE);
                    provincePopupView.startAnimation(ViewAnimHelper.loadPopupInAnimation(this));
                    provincePopupView.setClickable(true);
                }
                break;
            case R.id.navigat_select_6:
                // The level popup is likewise rebuilt and refetched on each tap and shown only
                // while the drawer is open.
                initLevelPopup();
                if(drawerLayout.isDrawerOpen(Gravity.RIGHT)){
                    levelPopupView.setVisibility(View.VISIBLE);
                    levelPopupView.startAnimation(ViewAnimHelper.loadPopupInAnimation(this));
                    levelPopupView.setClickable(true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens OrgInfoActivity for the tapped organization, passing its ID as orgId.
     */
    @Override
    public void onItemClick(View view, int position) {
        Intent intent=new Intent();
        Orgnazition organization = (Orgnazition) typeAdapter.getItem(position);
        intent.putExtra("orgId", organization.getID());
        intent.setClass(OrganizationActivity.this, OrgInfoActivity.class);
        startActivity(intent);
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    @SuppressLint("RtlHardcoded")
    @Override
    public void onItemClick(View view, int position, int mode) {
        switch (mode) {
            // A province tap sets areaId to the province ID and shows its name in the primary
            // color. A null city list just closes the popup; any non-null list, even an empty one,
            // rebuilds the city popup with those cities and shows it in place of the province
            // popup while the drawer is open.
            case SELECT_PROVINCE:
                selectedProvince = provinceAdapter.getItem(position).getCity();
                cityValueText.setText(selectedProvince);
                areaId = provinces.get(position).getID();
                cityValueText.setTextColor(ContextCompat.getColor(OrganizationActivity.this, R.color.colorPrimary));
                if (null == provinces.get(position).getCityList()) {
                    provincePopupView.setVisibility(View.GONE);
                    provincePopupView.startAnimation(ViewAnimHelper.loadDropOutAnimation(OrganizationActivity.this));
                } else {
                    initCityPopup();
                    cities = provinces.get(position).getCityList();
                    cityAdapter.setData(cities);
                    provincePopupView.setVisibility(View.GONE);
                    if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                        cityPopupView.setVisibility(View.VISIBLE);
                        cityPopupView.startAnimation(ViewAnimHelper.loadPopupInAnimation(this));
                        cityPopupView.setClickable(true);
                    }
                }
                break;
            // A city tap narrows areaId to the city ID; the label joins both names, so province
            // "X" and city "Y" show "X/Y".
            case SELECT_CITY:
                City city = cityAdapter.getItem(position);
                selectedCity = city.getCity();
                areaId = city.getID();
                cityValueText.setText(selectedProvince + "/" + selectedCity);
                cityValueText.setTextColor(ContextCompat.getColor(OrganizationActivity.this, R.color.colorPrimary));
                cityPopupView.setVisibility(View.GONE);
                cityPopupView.startAnimation(ViewAnimHelper.loadDropOutAnimation(OrganizationActivity.this));
                break;
            // A level tap sets orgLevelId and shows the level's name; none of these choices reload
            // the list until the drawer is confirmed.
            case SELECT_LEVEL:
                OrgLevel level = levels.get(position);
                levelValueText.setText(level.getLevel());
                orgLevelId = level.getID();
                levelValueText.setTextColor(ContextCompat.getColor(OrganizationActivity.this, R.color.colorPrimary));
                levelPopupView.setVisibility(View.GONE);
                levelPopupView.startAnimation(ViewAnimHelper.loadDropOutAnimation(OrganizationActivity.this));
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemLongClick(View view, int position, int mode) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a REQUEST_SEARCH result with result code 0x00000011 is handled; its fuzzy_match
        // replaces the search text, the list is cleared and reloaded, and the clear button is
        // shown.
        if (REQUEST_SEARCH == requestCode && 0x00000011 == resultCode) {
            fuzzyMatch = data.getStringExtra("fuzzy_match");
            typeAdapter.clearData();
            listController.onRefresh();
            searchText.setText(fuzzyMatch);
            clearSearchButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * The RequestSender hook registered with listController in initList; every page request it
     * makes ends up here.
     */
    @Override
    public void sendRequest() {
        loadOrganizations();
    }

}
