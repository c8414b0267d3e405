/*
 * Shows a paged list of videos from "/api/GetVideoList", narrowed by an optional fuzzy search
 * term, a subject category id and an area id. Paging, pull-to-refresh and loading states are
 * handled by ListPaginator: it calls sendRequest when it needs data, requestVideoList builds the
 * request from the paginator's page values plus the three filter fields, and the result goes back
 * through onDataLoaded or onLoadFailed. A right-side drawer offers a subject row and an area row.
 * Tapping a row builds its popup and loads its choices from the server. Every list click arrives
 * in onItemClick with a type code, and the handler stores the chosen id and label, opening a
 * second-level popup when the chosen item has children. A stored filter is sent only with the next
 * request; the drawer's sure and cancel buttons, clearing the search and a returned search result
 * each trigger that request by refreshing the paginator.
 */
package com.example.onlinestudy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.okhttp.callback.ResultCallback;
import com.example.okhttp.model.ApiResponse;
import com.example.onlinestudy.R;
import com.example.onlinestudy.base.BaseToolBarActivity;
import com.example.onlinestudy.base.api.ApiClient;
import com.example.onlinestudy.base.api.ParamsMap;
import com.example.onlinestudy.callback.RequestSender;
import com.example.onlinestudy.model.City;
import com.example.onlinestudy.model.Province;
import com.example.onlinestudy.model.SecondSubject;
import com.example.onlinestudy.model.Subject;
import com.example.onlinestudy.model.WonderfulVideo;
import com.example.onlinestudy.ui.adapter.CityAdapter2;
import com.example.onlinestudy.ui.adapter.CityAdapter3;
import com.example.onlinestudy.ui.adapter.CityOrgAdapter;
import com.example.onlinestudy.ui.adapter.ProvinceAdapter;
import com.example.onlinestudy.ui.adapter.SecondSubjectAdapter;
import com.example.onlinestudy.ui.adapter.WonderfulVideoAdapter;
import com.example.onlinestudy.utils.LoadingDialogUtils;
import com.example.onlinestudy.utils.ToastUtils;
import com.example.onlinestudy.utils.ViewAnimHelper;
import com.example.onlinestudy.widget.DividerItemDecoration;
import com.example.onlinestudy.widget.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * One activity serves as click listener for the main video adapter and for all four popup
 * adapters, so every list tap ends up in onItemClick and is told apart by the type argument.
 */
public class WonderfulVideoActivity extends BaseToolBarActivity implements
        View.OnClickListener, RequestSender,CityOrgAdapter.OnCityOrgItemClickListener,
        ProvinceAdapter.OnProvinceItemClickListener, SecondSubjectAdapter.ItemClickListener,
        CityAdapter2.OnCityItemListener,WonderfulVideoAdapter.ItemClickListener,
        CityAdapter3.ItemClickListener {

    //从主页进行模糊搜索进入这个页面
    private boolean fromHomeSearch = false;

    //该列表为主要页面的视频列表
    private List<WonderfulVideo> videoList = new ArrayList<>();


    private LoadingLayout loadingLayout;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView videoRecyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private WonderfulVideoAdapter videoAdapter;
    /**
     * Owns the page index and page size read by buildVideoParams, so it must exist before the
     * first request; it is created in initVideoList.
     */
    private ListPaginator<WonderfulVideo> pagingController;
    private TextView selectTypeButton; // 筛选按钮
    private TextView typeSelectSureButton;  // 筛选弹出界面确定按钮
    private TextView typeSelectCancelButton;  // 筛选弹出界面取消按钮
    private TextView searchTextView, timeValueText,typeValueText;  // 搜索文本框
    private ImageView clearFuzzyMatchButton;  // 清除模糊查询按钮
    private DrawerLayout drawerLayout;  // 筛选侧滑弹出框
    private LinearLayout typeContentLayout, navigationLayout, navSelect1Layout, navSelect2Layout,navStudyMethodLayout, navTypeLayout;  // 筛选栏信息框
    private TextView courseTypeValueText, organizationValueText, cityValueText, studyMethodValueText;  // 筛选栏各项的已选值
    /**
     * Holds either a first-level subject id or a second-level one, depending on the last popup
     * pick. Null or empty means no subject filter, and buildVideoParams sends "" in both cases.
     */
    private String subjectCategoryId;

    /**
     * Holds either a province id or a city id from the area popups. Null or empty is sent as ""
     * and means no area filter.
     */
    private String areaId;
    private AppCompatSpinner selectSpinner;  // 下拉列表
    private LinearLayout navSubjectButton;  // 科目按钮
    private LinearLayout navProvinceButton;  // 地址按钮



    // 类型选择需要的View
    private RecyclerView subjectRecyclerView;  // 科目弹出界面列表
    /**
     * This adapter, the popup views and the divider setup are rebuilt on every tap of the subject
     * row in initSubjectPopup.
     */
    private CityAdapter2 subjectAdapter;  // 科目列表适配器
    private View subjectPopupLayout;  // 科目弹出界面
    private ImageView subjectCloseButton;  // 科目界面关闭按钮
    private TextView subjectAllButton;  // 科目界面全部按钮
    private List<Subject> subjectList;

    private RecyclerView secondSubjectRecyclerView;  // 二级科目弹出界面列表
    private SecondSubjectAdapter secondSubjectAdapter;  // 科目列表适配器
    private View secondSubjectPopupLayout;  // 二级科目弹出界面
    private ImageView secondSubjectCloseButton;  // 二级科目界面关闭按钮
    private TextView secondSubjectAllButton;  // 二级科目界面全部按钮
    private List<SecondSubject> secondSubjectList;

    private RecyclerView provinceRecyclerView;  // 地区弹出界面列表
    private ProvinceAdapter provinceAdapter;  // 地区列表适配器
    private View provincePopupLayout;  // 地区弹出界面
    private ImageView provinceCloseButton;  // 地区界面关闭按钮
    private TextView provinceAllButton;  // 地区界面全部按钮
    private List<Province> provinceList;

    private RecyclerView cityRecyclerView;  // 地区弹出界面列表
    private CityAdapter3 cityAdapter;  // 市级列表适配器
    private View cityPopupLayout;  // 市级弹出界面
    private ImageView cityCloseButton;  // 市级界面关闭按钮
    private TextView cityAllButton;  // 市级界面全部按钮
    private List<City> cityList;

    /**
     * The parent names are kept so that a later second-level pick can show "parent/child" in the
     * drawer, for example subjectName "A" plus secondSubjectName "B" gives "A/B".
     */
    private String subjectName = "", secondSubjectName = "", cityName = "", provinceNameValue = "";

    // 根据item的type分别进行区分，播放是type=0，省是type=1，市是type=2，科目是type=4，二级科目是type=7
    public static final int TYPE_VIDEO = 0;
    public static final int TYPE_PROVINCE = 1;
    public static final int TYPE_CITY = 2;
    public static final int TYPE_RESERVED = 3;
    public static final int TYPE_SUBJECT = 4;
    public static final int TYPE_SECOND_SUBJECT = 7;

    /**
     * Request code for SearchActivity; onActivityResult reacts only to results carrying this code.
     */
    private static final int REQUEST_SEARCH = 1;
    private boolean isFromHomeSearchValue = true;



    // 获取主页跳转进行模糊查询的查询内容
    private String fuzzyMatch;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wonderful_video);
        Toolbar toolbar = (Toolbar) findViewById(R.id.super_toolbar);
        setSupportActionBar(toolbar);
        setTitle(R.string.wonderful_video);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // 接收其他页面跳转过来所携带的数据
        Intent intent = getIntent();
        // fuzzyMatch is read only when the "isFromHomeSearch" extra is true. Otherwise it stays
        // null, and buildVideoParams sends "" for it.
        if (intent != null) {
            boolean fromSearch = intent.getBooleanExtra("isFromHomeSearch", false);
            if (fromSearch) {
                fuzzyMatch = intent.getStringExtra("fuzzy_match");
                // This reads the same extra already checked above, so inside this branch
                // fromHomeSearch always becomes true.
                fromHomeSearch = intent.getBooleanExtra("isFromHomeSearch", false);
            }
        }
        // Runs after the extras are read because initViews copies fuzzyMatch into the search box
        // when fromHomeSearch is set.
        initViews();
    }

    /**
     * 请求视频列表
     */
    private void requestVideoList(){
        // The parameters are built fresh on every call, so a page request always carries the
        // filter values current at that moment.
        ParamsMap paramsMap = buildVideoParams();
        ApiClient.getVideoList(this, "/api/GetVideoList",
                paramsMap, new ResultCallback<ApiResponse<List<WonderfulVideo>>>() {
                    @Override
                    public void onError(Request call, Exception e, String errorMessage) {
                        // A failed request is reported to the paginator so it can leave its
                        // refreshing or loading state; the list content is not touched here.
                        pagingController.onLoadFailed(1);
                    }

                    @Override
                    public void onResponse(final ApiResponse<List<WonderfulVideo>> response) {
                        // The page's records replace videoList. They go to the paginator together
                        // with the server's RecordCount, and the paginator passes them on to the
                        // adapter it wraps.
                        videoList = response.data;
                        pagingController.onDataLoaded(0, videoList, response.RecordCount);
                    }
                });
    }
    /**
     * 组装请求的数据
     * @return ParamsMap参数类
     */
    private ParamsMap buildVideoParams() {
        ParamsMap paramsMap = new ParamsMap();
        // Page index and size come from the paginator, so the request always matches the page the
        // paginator is waiting for.
        paramsMap.put("page_index", pagingController.getPageIndex());
        paramsMap.put("page_size", pagingController.getPageSize());
        // Null and empty values are both sent as "". For example, before any drawer pick
        // subjectCategoryId is null, and the request still carries subject_category_id = "".
        paramsMap.put("fuzzy_match", TextUtils.isEmpty(fuzzyMatch) ? "" : fuzzyMatch);
        paramsMap.put("subject_category_id", TextUtils.isEmpty(subjectCategoryId) ? "" : subjectCategoryId);
        paramsMap.put("area_id", TextUtils.isEmpty(areaId) ? "" : areaId);
        return paramsMap;
    }

    /**
     * 重置科目和地区筛选条件
     */
    private void resetFilters(){
        // Clears only the subject and area filters and their labels, leaving fuzzyMatch alone. The
        // caller clears the list and refreshes afterwards so the cleared values take effect.
        subjectCategoryId = "";
        courseTypeValueText.setText(R.string.all);
        courseTypeValueText.setTextColor(ContextCompat.getColor(this,
                R.color.font_main_gray));

        areaId = "";
        cityValueText.setText(R.string.all);
        cityValueText.setTextColor(ContextCompat.getColor(this,
                R.color.font_main_gray));
    }

    private void initViews() {
        // 下拉刷新
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // 加载布局
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        drawerLayout = (DrawerLayout) findViewById(R.id.id_drawerlayout);
        // The refresh layout, loading layout and this RecyclerView must be assigned before
        // initVideoList runs, because that method hands all three to the ListPaginator
        // constructor.
        videoRecyclerView = (RecyclerView) findViewById(R.id.id_recyclerview_type);
        // 初始化中间的列表界面，即正常界面
        initVideoList();

        // 顶端模糊查询的搜索栏
        searchTextView = (TextView) findViewById(R.id.tv_serch);
        searchTextView.setOnClickListener(this);

        // 顶端取消搜索查询的按钮
        clearFuzzyMatchButton = (ImageView) findViewById(R.id.iv_delfuzzymatch);
        clearFuzzyMatchButton.setOnClickListener(this);
        // 筛选按钮
        selectTypeButton = (TextView) findViewById(R.id.tv_selectType);
        // 筛选内确认按钮
        typeSelectSureButton = (TextView) findViewById(R.id.tv_typeselect_sure);
        // 筛选内取消按钮
        typeSelectCancelButton = (TextView) findViewById(R.id.tv_typeselect_cancel);
        selectTypeButton.setOnClickListener(this);
        typeSelectCancelButton.setOnClickListener(this);
        typeSelectSureButton.setOnClickListener(this);

        // 下拉列表，此页面不显示
        selectSpinner = (AppCompatSpinner) findViewById(R.id.select_spinner);
        // The spinner is part of the shared layout; it is hidden here because this screen does not
        // use it.
        selectSpinner.setVisibility(View.INVISIBLE);

        // 筛选侧滑弹出框布局
        typeContentLayout = (LinearLayout) findViewById(R.id.fragment_type_content);
        navigationLayout = (LinearLayout) findViewById(R.id.ll_fargment_type_navigat);
        navSelect1Layout = (LinearLayout) findViewById(R.id.navigat_select_1);
        // Of the six drawer rows, the subject row (select_3) and the area row (select_4) are the
        // only ones that stay visible and get click handlers; the rest are hidden below.
        navSelect1Layout.setVisibility(View.GONE);
        navSelect2Layout = (LinearLayout) findViewById(R.id.navigat_select_2);
        navSelect2Layout.setVisibility(View.GONE);

        // 科目按钮
        navSubjectButton = (LinearLayout) findViewById(R.id.navigat_select_3);
        navSubjectButton.setOnClickListener(this);

        // 地区按钮
        navProvinceButton = (LinearLayout) findViewById(R.id.navigat_select_4);  // 地区按钮
        navProvinceButton.setOnClickListener(this);

        navStudyMethodLayout = (LinearLayout) findViewById(R.id.navigat_select_5);
        navStudyMethodLayout.setVisibility(View.GONE);

        // 类型按钮
        navTypeLayout = (LinearLayout) findViewById(R.id.navigat_select_6);  // 选择类型按钮
        navTypeLayout.setVisibility(View.GONE);

        // Of these value labels, only cityValueText and courseTypeValueText are written anywhere
        // in this activity.
        cityValueText = (TextView) findViewById(R.id.navigat_select_cityData);
        organizationValueText = (TextView) findViewById(R.id.navigat_select_organizationData);
        courseTypeValueText = (TextView) findViewById(R.id.navigat_select_courseTypeData);
        studyMethodValueText = (TextView) findViewById(R.id.navigat_select_studymethedData);
        timeValueText = (TextView)findViewById(R.id.navigat_select_timeData);
        typeValueText = (TextView)findViewById(R.id.navigat_select_typeData);

        // 从主页搜索跳转过来的
        if (fromHomeSearch){
            // A search term passed in from the home page is shown in the search box, and the clear
            // button becomes visible so the user can remove it.
            searchTextView.setText(fuzzyMatch);
            clearFuzzyMatchButton.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 初始化视频列表
     */
    private void initVideoList() {

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // The adapter reports taps with TYPE_VIDEO through this activity's onItemClick.
        videoAdapter = new WonderfulVideoAdapter(this);
        videoAdapter.setItemClickListener(this);
        videoRecyclerView.setAdapter(videoAdapter);
        videoRecyclerView.setLayoutManager(layoutManager);
        videoRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL_LIST));
        // The paginator wraps the same adapter, refresh layout and loading layout.
        // setRequestSender(this) then routes its data requests to sendRequest.
        pagingController = new ListPaginator<>(this, refreshLayout, loadingLayout, videoRecyclerView, videoAdapter);
        pagingController.setRequestSender(this);

    }

    /**
     * 初始化地点弹出框
     */
    private void initProvincePopup() {
        // Runs on every tap of the area row, so the adapters are recreated and the province list
        // is fetched again each time.
        provincePopupLayout = findViewById(R.id.ll_provinceselect_layout);
        provinceRecyclerView = (RecyclerView) provincePopupLayout.findViewById(R.id.city_list);
        provinceAdapter = new ProvinceAdapter(this);
        cityAdapter = new CityAdapter3(this);
        provinceAdapter.setListener(this);

        // 地区选择界面
        if (provinceRecyclerView.getAdapter() == null) {
            provinceRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL_LIST));
        }
        provinceRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        provinceRecyclerView.setAdapter(provinceAdapter);
        provinceCloseButton = (ImageView) provincePopupLayout.findViewById(R.id.iv_closePopu);
        provinceCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                provincePopupLayout.setVisibility(View.GONE);
                provincePopupLayout.startAnimation(ViewAnimHelper.loadDropOutAnimation(WonderfulVideoActivity.this));
            }
        });
        // 地区界面全部
        provinceAllButton = (TextView) provincePopupLayout.findViewById(R.id.tv_province_all);
        provinceAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing "all" here removes the area filter at once by emptying areaId. The list
                // itself changes only on the next refresh.
                provincePopupLayout.setVisibility(View.GONE);
                provincePopupLayout.startAnimation(ViewAnimHelper.loadDropOutAnimation(WonderfulVideoActivity.this));
                areaId = "";
                cityValueText.setText("全部");
                cityValueText.setTextColor(ContextCompat.getColor(WonderfulVideoActivity.this,
                        R.color.font_main_gray));
            }
        });
        loadProvinces();
    }

    /**
     * 初始化地点市级单位弹出框
     */
    private void initCityPopup() {
        // Called for each province that has cities. The city adapter and its click listener are
        // recreated every time.
        cityPopupLayout = findViewById(R.id.ll_cityselect_layout);
        cityRecyclerView = (RecyclerView) cityPopupLayout.findViewById(R.id.city_list);
        cityAdapter = new CityAdapter3(this);
        cityAdapter.setItemClickListener(this);

        // 地区选择界面
        if (cityRecyclerView.getAdapter() == null) {
            cityRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL_LIST));
        }
        cityRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        cityRecyclerView.setAdapter(cityAdapter);
        cityCloseButton = (ImageView) cityPopupLayout.findViewById(R.id.iv_closePopu);
        cityCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cityPopupLayout.setVisibility(View.GONE);
                cityPopupLayout.startAnimation(ViewAnimHelper.loadDropOutAnimation(WonderfulVideoActivity.this));
            }
        });
        // 地区界面全部
        cityAllButton = (TextView) cityPopupLayout.findViewById(R.id.tv_city_all);
        cityAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button only hides the popup. areaId keeps the province id stored when that
                // province was tapped, so the whole province stays selected.
                cityPopupLayout.setVisibility(View.GONE);
                cityPopupLayout.startAnimation(ViewAnimHelper.loadDropOutAnimation(WonderfulVideoActivity.this));
            }
        });
    }

    /**
     * 加载地区信息，供popup选择
     */
    private void loadProvinces() {
        // A blocking loading dialog is shown, and both callbacks dismiss it. On failure a toast is
        // shown and the province adapter keeps its current data.
        LoadingDialogUtils.showLoading(this);
        ParamsMap paramsMap = new ParamsMap();
        // The request asks for page 1 with a size of 100, so only what the server returns in that
        // single page is offered for selection.
        paramsMap.put("page_index", "1");
        paramsMap.put("page_size", "100");
        ApiClient.getAreaList(this, "/api/GetAreaList", paramsMap, new ResultCallback<ApiResponse<List<Province>>>() {
            @Override
            public void onError(Request call, Exception e, String errorMessage) {
                ToastUtils.showToast("别慌，请稍后再试！");
                LoadingDialogUtils.dismissLoading();
            }

            @Override
            public void onResponse(ApiResponse<List<Province>> response) {
                // Province clicks read their item back through provinceAdapter.getItem, so the
                // adapter's data set here is what position indexes refer to.
                provinceList = response.data;
                provinceAdapter.setData(provinceList);
                LoadingDialogUtils.dismissLoading();
            }
        });
    }

    /**
     * 初始化科目类型弹出框
     */
    private void initSubjectPopup() {
        // 科目选择界面
        subjectPopupLayout = findViewById(R.id.ll_subjectselect_layout);
        subjectRecyclerView = (RecyclerView) subjectPopupLayout.findViewById(R.id.subject_list);
        subjectAdapter = new CityAdapter2(this);
        subjectAdapter.setListener(this);

        // 科目选择界面
        if (subjectRecyclerView.getAdapter() == null) {
            subjectRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL_LIST));
        }
        subjectRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        subjectRecyclerView.setAdapter(subjectAdapter);
        subjectCloseButton = (ImageView) subjectPopupLayout.findViewById(R.id.iv_closePopu);
        subjectCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subjectPopupLayout.setVisibility(View.GONE);
                subjectPopupLayout.startAnimation(ViewAnimHelper.loadDropOutAnimation(WonderfulVideoActivity.this));
            }
        });
        // 科目界面全部
        subjectAllButton = (TextView) subjectPopupLayout.findViewById(R.id.tv_all);
        // "All" clears subjectCategoryId and resets the label to gray, dropping the subject filter
        // from the next request.
        subjectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subjectPopupLayout.setVisibility(View.GONE);
                subjectPopupLayout.startAnimation(ViewAnimHelper.loadDropOutAnimation(WonderfulVideoActivity.this));
                subjectCategoryId = "";
                courseTypeValueText.setText("全部");
                courseTypeValueText.setTextColor(ContextCompat.getColor(WonderfulVideoActivity.this,
                        R.color.font_main_gray));
            }
        });
        // Like the area popup, subjects are reloaded from the server on every tap of the subject
        // row.
        loadSubjects();
    }

    /**
     * 初始化二级科目类型弹出框
     */
    private void initSecondSubjectPopup() {
        // 科目选择界面
        secondSubjectPopupLayout = findViewById(R.id.ll_secondsubjectselect_layout);
        secondSubjectRecyclerView = (RecyclerView) secondSubjectPopupLayout.findViewById(R.id.secondsubject_list);
        secondSubjectAdapter = new SecondSubjectAdapter(this);
        secondSubjectAdapter.setItemClickListener(this);

        // 科目选择界面
        if (secondSubjectRecyclerView.getAdapter() == null) {
            secondSubjectRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL_LIST));
        }
        secondSubjectRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        secondSubjectRecyclerView.setAdapter(secondSubjectAdapter);
        secondSubjectCloseButton = (ImageView) secondSubjectPopupLayout.findViewById(R.id.iv_closePopu);
        secondSubjectCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                secondSubjectPopupLayout.setVisibility(View.GONE);
                secondSubjectPopupLayout.startAnimation(ViewAnimHelper.loadDropOutAnimation(WonderfulVideoActivity.this));
            }
        });
        // 科目界面全部
        secondSubjectAllButton = (TextView) secondSubjectPopupLayout.findViewById(R.id.tv_all);
        secondSubjectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button only hides the popup. subjectCategoryId keeps the first-level id
                // stored when the parent subject was tapped.
                secondSubjectPopupLayout.setVisibility(View.GONE);
                secondSubjectPopupLayout.startAnimation(ViewAnimHelper.loadDropOutAnimation(WonderfulVideoActivity.this));
            }
        });
    }

    /**
     * 加载科目信息，供popup选择
     */
    private void loadSubjects() {
        // On error the dialog is dismissed silently, with no toast, and the subject list keeps its
        // previous contents.
        LoadingDialogUtils.showLoading(this);
        ParamsMap paramsMap = new ParamsMap();
        paramsMap.put("page_index", "1");
        paramsMap.put("page_size", "100");
        ApiClient.getMeetTypeList(this, "/api/GetMeetTypeList", paramsMap, new ResultCallback<ApiResponse<List<Subject>>>() {
            @Override
            public void onError(Request call, Exception e, String errorMessage) {
                LoadingDialogUtils.dismissLoading();
            }

            @Override
            public void onResponse(ApiResponse<List<Subject>> response) {
                // onItemClick indexes subjectList directly with the adapter position. That works
                // because the adapter is given this same list on the next line.
                subjectList = response.data;
                subjectAdapter.setData(subjectList);
                LoadingDialogUtils.dismissLoading();
            }
        });
    }



    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            // 搜索按钮
            case R.id.tv_serch:
                Intent intent = new Intent();
                // Tells SearchActivity what kind of search to offer and which screen called it.
                // The result comes back through onActivityResult with REQUEST_SEARCH.
                intent.putExtra("searchType", getResources().getString(R.string.search_meeting));
                intent.putExtra("class", "WonderfulVideoActivity");
                intent.setClass(this, SearchActivity.class);
                startActivityForResult(intent, REQUEST_SEARCH);
                break;

            // 搜索取消按钮
            case R.id.iv_delfuzzymatch:
                // The term is emptied before the refresh so the next request sends fuzzy_match =
                // "".
                fuzzyMatch = "";
                searchTextView.setText("");
                clearFuzzyMatchButton.setVisibility(View.GONE);
                pagingController.onRefresh();
                break;

            // 筛选外层按钮
            case R.id.tv_selectType:
                // 如果侧滑打开了，就关闭，关闭了就打开
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                } else
                    drawerLayout.openDrawer(Gravity.RIGHT);
                break;

            // 筛选内取消按钮
            case R.id.tv_typeselect_cancel:
                // With the drawer open, cancel closes it, empties the list, clears the subject and
                // area filters and reloads. With the drawer closed, the same button opens it.
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                    videoAdapter.clearData();
                    resetFilters();
                    pagingController.onRefresh();
                } else
                    drawerLayout.openDrawer(Gravity.RIGHT);
                break;
            // 筛选内确定按钮
            case R.id.tv_typeselect_sure:
                // The filters were already stored in fields by the popup clicks, so confirming
                // just closes the drawer, empties the list and reloads with those values.
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                    videoAdapter.clearData();
                    pagingController.onRefresh();
                } else {
                    drawerLayout.openDrawer(Gravity.RIGHT);
                }
                break;

            // 课程科目按钮
            case R.id.navigat_select_3:
                // 初始化科目选择布局
                initSubjectPopup();
                // The popup is rebuilt and its subjects are fetched even when the drawer is
                // closed, but it is shown only while the drawer is open.
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    subjectPopupLayout.setVisibility(View.VISIBLE);
                    subjectPopupLayout.startAnimation(ViewAnimHelper.loadPopupInAnimation(this));
                    subjectPopupLayout.setClickable(true);
                }
                break;

            // 课程地区按钮
            case R.id.navigat_select_4:
                // 初始化地区选择布局
                initProvincePopup();
                // As with subjects, provinces are fetched on every tap, and the popup appears only
                // while the drawer is open.
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    provincePopupLayout.setVisibility(View.VISIBLE);
                    provincePopupLayout.startAnimation(ViewAnimHelper.loadPopupInAnimation(this));
                    provincePopupLayout.setClickable(true);
                }
                break;

        }

    }

    @Override
    public void onItemClick(View view, int position, int type) {
        // The type comes from whichever adapter reported the tap, matching the TYPE_ constants
        // declared above.
        switch (type) {
            case TYPE_VIDEO:
                // The tapped video is taken from the adapter's current data, and its meeting and
                // schedule ids are passed to VideoPlayActivity.
                WonderfulVideo video = videoAdapter.getData().get(position);
                VideoPlayActivity.start(this, video.getMeetingID(), video.getScheduleID());
                break;

            // 处理popup中点击省份的列表项
            case TYPE_PROVINCE:
                Province province = provinceAdapter.getItem(position);
                // The province is selected as soon as it is tapped, with label and areaId both
                // set. For example, tapping province P sets the label to "P" and areaId to P's id;
                // tapping city C next changes them to "P/C" and C's id.
                provinceNameValue = province.getCity();
                cityValueText.setText(provinceNameValue);
                areaId = province.getID();
                cityValueText.setTextColor(ContextCompat.getColor(this,
                        R.color.colorPrimary));
                // 如果省下没有市级单位了就直接选择了
                if (province.getCityList() == null) {
                    provincePopupLayout.setVisibility(View.GONE);
                    provincePopupLayout.startAnimation(ViewAnimHelper.loadDropOutAnimation(this));
                } else {
                    // 初始化地区选择布局
                    initCityPopup();
                    // Only a null city list skips this branch, so a province with an empty list
                    // still opens the city popup, just with no rows.
                    cityList = province.getCityList();
                    cityAdapter.setData(cityList);
                    provincePopupLayout.setVisibility(View.GONE);
                    if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                        cityPopupLayout.setVisibility(View.VISIBLE);
                        cityPopupLayout.startAnimation(ViewAnimHelper.loadPopupInAnimation(this));
                        cityPopupLayout.setClickable(true);
                    }
                }
                break;

            // 处理popup中点击市级单位的列表项
            case TYPE_CITY:
                City city = cityAdapter.getItem(position);
                cityName = city.getCity();
                areaId = city.getID();
                // provinceNameValue was saved at the province step and gives the combined
                // "province/city" label.
                cityValueText.setText(provinceNameValue + "/" + cityName);
                cityValueText.setTextColor(ContextCompat.getColor(this,
                        R.color.colorPrimary));
                cityPopupLayout.setVisibility(View.GONE);
                cityPopupLayout.startAnimation(ViewAnimHelper.loadDropOutAnimation(this));
                break;

            // 处理popup中点击科目的列表项
            case TYPE_SUBJECT:
                // Unlike the other cases, this one reads from subjectList rather than the adapter,
                // relying on loadSubjects having set both from the same list.
                Subject subject = subjectList.get(position);
                subjectName = subject.getTypeName();
                courseTypeValueText.setText(subjectName);
                subjectCategoryId = subject.getID();
                courseTypeValueText.setTextColor(ContextCompat.getColor(this,
                        R.color.colorPrimary));
                // 如果科目没有二级科目的话
                if (subject.getChildList() == null) {
                    subjectPopupLayout.setVisibility(View.GONE);
                    subjectPopupLayout.startAnimation(ViewAnimHelper.loadDropOutAnimation(this));
                } else {
                    // 初始化二级科目选择布局
                    initSecondSubjectPopup();
                    secondSubjectList = subjectList.get(position).getChildList();
                    secondSubjectAdapter.setData(secondSubjectList);
                    subjectPopupLayout.setVisibility(View.GONE);
                    if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                        secondSubjectPopupLayout.setVisibility(View.VISIBLE);
                        secondSubjectPopupLayout.startAnimation(ViewAnimHelper.loadPopupInAnimation(this));
                        secondSubjectPopupLayout.setClickable(true);
                    }
                }
                break;

            // 处理popup中点击二级科目的列表项
            case TYPE_SECOND_SUBJECT:
                SecondSubject secondSubject = secondSubjectAdapter.getItem(position);
                secondSubjectName = secondSubject.getTypeName();
                // subjectName was saved at the first-level step, and the stored id is replaced by
                // the second-level one.
                courseTypeValueText.setText(subjectName + "/" + secondSubjectName);
                subjectCategoryId = secondSubject.getID();
                courseTypeValueText.setTextColor(ContextCompat.getColor(this,
                        R.color.colorPrimary));
                secondSubjectPopupLayout.setVisibility(View.GONE);
                secondSubjectPopupLayout.startAnimation(ViewAnimHelper.loadDropOutAnimation(this));
                break;
        }
    }

    /**
     * Long presses are ignored for every item type.
     */
    @Override
    public void onItemLongClick(View view, int position, int type) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 如果搜索页面有返回值的话，就重新获取数据
        if (requestCode == REQUEST_SEARCH && resultCode == 145) {
            // fuzzyMatch is updated before the refresh so the reload request already carries the
            // new term.
            fuzzyMatch = data.getStringExtra("fuzzy_match");
            videoAdapter.clearData();
            pagingController.onRefresh();
            searchTextView.setText(fuzzyMatch);
            clearFuzzyMatchButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void sendRequest() {
        requestVideoList();
    }

}
