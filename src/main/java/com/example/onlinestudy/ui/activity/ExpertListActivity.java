/*
 * Shows a paged list of experts that can be narrowed by a search term and by area, organization
 * and department, with the filters chosen in a right-side drawer. Each filter choice only stores
 * an ID and updates a label, and nothing is fetched at that point. The list reloads when the
 * drawer is confirmed or cancelled, when a search term is set or cleared, or when needRefresh is
 * set. On a reload, the ListPaginator calls sendRequest, and buildExpertParams turns the current
 * fields into request parameters. Each selector popup is rebuilt and its data fetched again every
 * time its drawer row is tapped. Taps in the popups arrive at one onItemClick overload, which
 * branches on a selectType code.
 */
package com.example.onlinestudy.ui.activity;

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
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.okhttp.OkLogger;
import com.example.okhttp.callback.ResultCallback;
import com.example.okhttp.model.ApiResponse;
import com.example.okhttp.request.RequestCall;
import com.example.onlinestudy.R;
import com.example.onlinestudy.base.BaseToolBarActivity;
import com.example.onlinestudy.base.api.ApiClient;
import com.example.onlinestudy.base.api.ParamsMap;
import com.example.onlinestudy.callback.RequestSender;
import com.example.onlinestudy.config.PrefsManager;
import com.example.onlinestudy.model.AppRequest;
import com.example.onlinestudy.model.City;
import com.example.onlinestudy.model.Department;
import com.example.onlinestudy.model.Expert;
import com.example.onlinestudy.model.JsonOrgName;
import com.example.onlinestudy.model.Orgnazition;
import com.example.onlinestudy.model.Province;
import com.example.onlinestudy.model.SecondeDepartment;
import com.example.onlinestudy.ui.adapter.CityAdapter3;
import com.example.onlinestudy.ui.adapter.CityAdapter4;
import com.example.onlinestudy.ui.adapter.CityOrgAdapter;
import com.example.onlinestudy.ui.adapter.ExpertAdapter;
import com.example.onlinestudy.ui.adapter.ProvinceAdapter;
import com.example.onlinestudy.ui.adapter.SecondDepartmentAdapter;
import com.example.onlinestudy.ui.adapter.SortAdapter;
import com.example.onlinestudy.utils.CharacterParser;
import com.example.onlinestudy.utils.LoadingDialogUtils;
import com.example.onlinestudy.utils.OrgnazitionComparator;
import com.example.onlinestudy.utils.StringUtil;
import com.example.onlinestudy.utils.ToastUtils;
import com.example.onlinestudy.utils.ViewAnimHelper;
import com.example.onlinestudy.widget.DividerItemDecoration;
import com.example.onlinestudy.widget.LoadingLayout;
import com.example.onlinestudy.widget.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Request;

/**
 * Implements RequestSender so the paginator can call back into sendRequest whenever it needs a
 * page. The adapter listener interfaces route taps on experts and on selector rows into the two
 * onItemClick overloads.
 */
public class ExpertListActivity
        extends BaseToolBarActivity
        implements View.OnClickListener,
        RequestSender,
        CityOrgAdapter.OnCityOrgItemClickListener,
        ProvinceAdapter.OnProvinceItemClickListener,
        SecondDepartmentAdapter.ItemClickListener,
        CityAdapter3.ItemClickListener,
        CityAdapter4.CityItemClickListener,
        ExpertAdapter.ExpertItemClickListener {
    /**
     * These are the selectType codes that the selector adapters pass to onItemClick(View,int,int).
     * The switch there branches on them, so each adapter must report the value that matches its
     * own branch.
     */
    public static final int PROVINCE_SELECT = 1;
    public static final int CITY_SELECT = 2;
    public static final int ORG_SELECT = 3;
    public static final int DEPARTMENT_SELECT = 6;
    public static final int SECOND_DEPARTMENT_SELECT = 9;
    /**
     * Request code for the search screen, matched in onActivityResult. It shares the value 3 with
     * ORG_SELECT, but the two are compared in different places, so they never meet.
     */
    private static final int REQUEST_SEARCH = 3;
    private static final String TAG = "ExpertListActivity";
    /**
     * Public and static so that another screen can ask for a reload. This class reads it on each
     * resume and clears it after reloading.
     */
    public static boolean needRefresh = false;
    private LinearLayout selectLayout3;

    private LinearLayout provinceSelectLayout;
    private LinearLayout orgSelectLayout;
    private LinearLayout departmentSelectLayout;
    private TextView cityDataText;
    private TextView orgDataText;
    private TextView departmentDataText;
    /**
     * These are the current filter values read by buildExpertParams. Null and empty both mean no
     * filter, because both are sent as an empty string.
     */
    private String fuzzyMatch;
    private String areaId;
    private String orgId;
    private String departmentId;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView typeList;
    private ExpertAdapter typeAdapter;
    /**
     * Drives paging, pull-to-refresh and the loading layout. It asks for data through sendRequest
     * and gets the outcome back through onDataLoaded or onLoadFailed.
     */
    private ListPaginator<Expert> listController;
    private DrawerLayout drawerLayout;
    private LoadingLayout loadingLayout;
    private TextView selectTypeButton,typeSureButton, typeCancelButton,searchText;
    private ImageView clearFuzzyButton;
    private LinearLayout typeContentLayout;
    private LinearLayout typeNavigatLayout;
    /**
     * Holds the page from the most recent response. Each response replaces it rather than adding
     * to it, and the list is then handed to listController.
     */
    private List<Expert> experts = new ArrayList<>();

    //地区
    private List<Province> provinces;
    private LinearLayout selectLayout1;
    private LinearLayout selectLayout2;

    private View provinceLayout;
    private RecyclerView provinceList;
    private ProvinceAdapter provinceAdapter;
    private ImageView closeProvinceButton;
    private TextView provinceAllButton;

    private View cityLayout;
    private RecyclerView cityList;
    private CityAdapter3 cityAdapter;
    private ImageView closeCityButton;

    private List<Department> departments;

    private TextView subjectAllButton;

    private View secondLayout;
    private RecyclerView secondList;
    private SecondDepartmentAdapter secondAdapter;
    private ImageView closeSecondButton;
    private TextView secondAllButton;

    //城市
    private List<City> cities;
    private TextView cityAllButton;
    //机构
    private View orgLayout;
    private RecyclerView orgList;
    private CityOrgAdapter orgAdapter;
    private ImageView closeOrgButton;
    //推荐医院
    private List<Orgnazition> hotOrgs = new ArrayList<>();
    //所有机构
    private List<Orgnazition> orgList_all;



    /**
     * True only when the activity was started from the home search with a term. In that case
     * initViews puts the term in the search box and shows the clear button.
     */
    private boolean fromHomeSearch = false;

    private TextView orgTitleText;
    private TextView orgHeaderText;
    private TextView orgRecommendTab;
    private TextView orgSortTab;
    private LinearLayout orgContainer;
    //机构的排序列
    private FrameLayout sortLayout;
    private SideBar sideBar;
    private TextView letterDialogText;
    private SortAdapter sortAdapter;
    private ListView sortListView;
    private TextView orgAllButton;
    private CharacterParser characterParser;
    /**
     * Orders orgList_all for the alphabetical tab of the organization selector.
     */
    private OrgnazitionComparator pinyinComparator;

    private View subjectLayout;
    private RecyclerView subjectList;
    private CityAdapter4 subjectAdapter;
    private ImageView closeSubjectButton;

    /**
     * cityName keeps the chosen province's name so that a later city pick can show a
     * "province/city" label. For example, province P followed by city C shows P/C.
     */
    private String citySubName = "";
    private String cityName = "";

    /**
     * departmentName keeps the first-level name for the same kind of two-part label when a
     * second-level department is picked.
     */
    private String departmentName = "";
    private String secondDepartmentName = "";
    /**
     * The second-level entries of the department most recently picked. They are set on
     * secondAdapter, which the SECOND_DEPARTMENT_SELECT branch reads back by position.
     */
    private List<SecondeDepartment> secondDepartments;

    /**
     * Reads the home-screen search term before initViews, because initViews relies on
     * fromHomeSearch and fuzzyMatch to prefill the search box. The term is taken only when
     * isFromHomeSearch is true. Otherwise fuzzyMatch stays null, and buildExpertParams sends it as
     * an empty string.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foreshow);
        Toolbar toolbar = findViewById(R.id.super_toolbar);
        setSupportActionBar(toolbar);
        setTitle(getString(R.string.expert_list));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Intent intent = getIntent();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (intent != null && intent.getBooleanExtra("isFromHomeSearch", false)) {
            fuzzyMatch = intent.getStringExtra("fuzzy_match");
            fromHomeSearch = intent.getBooleanExtra("isFromHomeSearch", false);
        }
        initViews();
    }

    /**
     * listController is always created by initViews during onCreate, so it is non-null here. The
     * flag is cleared before onRefresh, so one request from another screen causes exactly one
     * reload.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (needRefresh) {
            needRefresh = false;
            listController.onRefresh();
        }
    }

    /**
     * Runs when listController asks for a page through sendRequest. It builds the parameters from
     * the current filters and page, then reports success or failure back to listController. The
     * call is registered through addRequest together with this class and a tag.
     */
    private void requestExpertList() {
        Class clazz = ExpertListActivity.class;
        RequestCall requestCall = ApiClient.requestExpertList(
                this,
                "/api/GetExpertList",
                buildExpertParams(),
                new ResultCallback<ApiResponse<List<Expert>>>() {
                    @Override
                    public void onError(Request call, Exception e, String message) {
                        listController.onLoadFailed(1);
                    }

                    @Override
                    public void onResponse(ApiResponse<List<Expert>> response) {
                        // The response body replaces experts, and the server's RecordCount is
                        // passed along with it to listController.
                        experts = response.data;
                        listController.onDataLoaded(0, experts, response.RecordCount);
                    }
                });
        addRequest(new AppRequest(clazz, requestCall, true, "expertListRequst"));
    }

    /**
     * Every filter key is always sent, and an empty value means unfiltered. For example, with only
     * an organization chosen, org_id carries its ID while fuzzy_match, areaid and department_id
     * are all "". The page index and size come from listController, so this must run only after
     * initTypeList has built it. userid is added only when the stored user ID is non-empty.
     */
    private ParamsMap buildExpertParams() {
        ParamsMap map = new ParamsMap();
        map.put("page_index", listController.getPageIndex());
        map.put("page_size", listController.getPageSize());
        map.put("fuzzy_match", TextUtils.isEmpty(fuzzyMatch) ? "" : fuzzyMatch);
        map.put("org_id", TextUtils.isEmpty(orgId) ? "" : orgId);
        map.put("areaid", TextUtils.isEmpty(areaId) ? "" : areaId);
        map.put("department_id", TextUtils.isEmpty(departmentId) ? "" : departmentId);
        if(!TextUtils.isEmpty(PrefsManager.getUserPrefs().getUserId())){
            map.put("userid", PrefsManager.getUserPrefs().getUserId());
        }
        return map;
    }

    /**
     * Clears the three drawer filters and returns their labels to grey 全部. fuzzyMatch is left
     * alone, so a search term survives a reset. The list changes only when the caller refreshes
     * afterwards, as the cancel branch of onClick does.
     */
    private void resetFilters() {
        areaId = "";
        cityDataText.setText("全部");
        cityDataText.setTextColor(ContextCompat.getColor(
                ExpertListActivity.this,
                R.color.font_main_gray));

        orgId = "";
        orgDataText.setText("全部");
        orgDataText.setTextColor(ContextCompat.getColor(
                ExpertListActivity.this,
                R.color.font_main_gray));

        departmentId = "";
        departmentDataText.setText("全部");
        departmentDataText.setTextColor(ContextCompat.getColor(
                ExpertListActivity.this,
                R.color.font_main_gray));
    }

    /**
     * Sets up the expert list and the search box first, then the drawer rows. The layout holds
     * more filter rows than this screen uses: rows 1 to 3 and the spinner are hidden, and rows 4
     * to 6 are retitled as area, organization and department.
     */
    private void initViews() {
        refreshLayout = findViewById(R.id.swipe_refresh_widget);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        loadingLayout = findViewById(R.id.loading_layout);
        drawerLayout = findViewById(R.id.id_drawerlayout);

        typeList = findViewById(R.id.id_recyclerview_type);
        // Must run after refreshLayout and loadingLayout have been found, because the
        // ListPaginator is built from them.
        initTypeList();

        searchText = findViewById(R.id.tv_serch);
        searchText.setOnClickListener(this);
        clearFuzzyButton = findViewById(R.id.iv_delfuzzymatch);
        clearFuzzyButton.setOnClickListener(this);
        if (fromHomeSearch) {
            searchText.setText(fuzzyMatch);
            clearFuzzyButton.setVisibility(View.VISIBLE);
        }

        selectTypeButton = findViewById(R.id.tv_selectType);
        typeSureButton = findViewById(R.id.tv_typeselect_sure);
        typeCancelButton = findViewById(R.id.tv_typeselect_cancel);
        selectTypeButton.setOnClickListener(this);
        typeCancelButton.setOnClickListener(this);
        typeSureButton.setOnClickListener(this);

        typeContentLayout = findViewById(R.id.fragment_type_content);
        typeNavigatLayout = findViewById(R.id.ll_fargment_type_navigat);

        //隐藏多余的控件
        Spinner spinner = findViewById(R.id.select_spinner);
        spinner.setVisibility(View.INVISIBLE);

        selectLayout1 = findViewById(R.id.navigat_select_1);
        selectLayout1.setVisibility(View.GONE);
        findViewById(R.id.line_bottom_select1).setVisibility(View.GONE);

        selectLayout2 = findViewById(R.id.navigat_select_2);
        selectLayout2.setVisibility(View.GONE);
        findViewById(R.id.line_bottom_select2).setVisibility(View.GONE);

        selectLayout3 = findViewById(R.id.navigat_select_3);
        selectLayout3.setVisibility(View.GONE);
        findViewById(R.id.line_bottom_select3).setVisibility(View.GONE);

        provinceSelectLayout = findViewById(R.id.navigat_select_4);
        provinceSelectLayout.setOnClickListener(this);
        TextView cityTitle = findViewById(R.id.navigat_select_city);
        cityTitle.setText("地区");

        orgSelectLayout = findViewById(R.id.navigat_select_5);
        orgSelectLayout.setOnClickListener(this);
        TextView orgTitle = findViewById(R.id.navigat_select_organization);
        orgTitle.setText("机构");

        departmentSelectLayout = findViewById(R.id.navigat_select_6);
        departmentSelectLayout.setOnClickListener(this);
        TextView departmentTitle = findViewById(R.id.navigat_select_time);
        departmentTitle.setText("科室");

        cityDataText = findViewById(R.id.navigat_select_cityData);
        orgDataText = findViewById(R.id.navigat_select_organizationData);
        departmentDataText = findViewById(R.id.navigat_select_timeData);

    }

    /**
     * Builds the expert list and the paginator on top of it. setRequestSender links the paginator
     * back to this activity, so its later page requests reach sendRequest.
     */
    private void initTypeList() {
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        typeAdapter = new ExpertAdapter(this, 1);
        typeAdapter.setClickListener(this);
        typeList.setAdapter(typeAdapter);
        typeList.setLayoutManager(layoutManager);
        typeList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL_LIST));
        listController = new ListPaginator<>(
                this,
                refreshLayout,
                loadingLayout,
                typeList,
                typeAdapter);
        listController.setRequestSender(this);
    }

    /**
     * 初始化省
     */
    private void initProvincePopup() {
        provinceLayout = findViewById(R.id.ll_provinceselect_layout);
        provinceList = provinceLayout.findViewById(R.id.city_list);
        provinceAdapter = new ProvinceAdapter(this);
        cityAdapter = new CityAdapter3(this);
        provinceAdapter.setListener(this);
        if (provinceList.getAdapter() == null) {
            provinceList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL_LIST));
        }
        provinceList.setLayoutManager(new LinearLayoutManager(this));
        provinceList.setAdapter(provinceAdapter);
        closeProvinceButton = provinceLayout.findViewById(R.id.iv_closePopu);
        closeProvinceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                provinceLayout.setVisibility(View.GONE);
                provinceLayout.startAnimation(ViewAnimHelper.loadDropOutAnimation(ExpertListActivity.this));
            }
        });
        provinceAllButton = provinceLayout.findViewById(R.id.tv_province_all);
        provinceAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the area filter, including any city chosen earlier. The list reloads only
                // when the drawer is confirmed.
                provinceLayout.setVisibility(View.GONE);
                provinceLayout.startAnimation(ViewAnimHelper.loadDropOutAnimation(ExpertListActivity.this));
                areaId = "";
                cityDataText.setText("全部");
                cityDataText.setTextColor(ContextCompat.getColor(ExpertListActivity.this, R.color.font_main_gray));
            }
        });
        loadProvinces();
    }

    /**
     * 初始化二级地区(城市)
     */
    private void initCityPopup() {
        // Called from the PROVINCE_SELECT branch when a province has cities; the caller fills the
        // adapter right afterwards. The 全部 button here only closes the popup, so areaId keeps the
        // province ID that was set just before.
        cityLayout = findViewById(R.id.ll_cityselect_layout);
        cityList = cityLayout.findViewById(R.id.city_list);
        cityAdapter = new CityAdapter3(this);
        cityAdapter.setItemClickListener(this);
        if (cityList.getAdapter() == null) {
            cityList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL_LIST));
        }
        cityList.setLayoutManager(new LinearLayoutManager(this));
        cityList.setAdapter(cityAdapter);
        closeCityButton = cityLayout.findViewById(R.id.iv_closePopu);
        closeCityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cityLayout.setVisibility(View.GONE);
                cityLayout.startAnimation(ViewAnimHelper.loadDropOutAnimation(ExpertListActivity.this));
            }
        });
        cityAllButton = cityLayout.findViewById(R.id.tv_city_all);
        cityAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cityLayout.setVisibility(View.GONE);
                cityLayout.startAnimation(ViewAnimHelper.loadDropOutAnimation(ExpertListActivity.this));
            }
        });
    }

    /**
     * 加载地区
     */
    private void loadProvinces() {
        // Shows the loading dialog and dismisses it in both callbacks. It asks for page 0 with up
        // to 100 areas. Each Province carries its cities, which onItemClick later reads through
        // getCityList.
        LoadingDialogUtils.showLoading(this);
        ParamsMap map = new ParamsMap();
        map.put("page_index", "0");
        map.put("page_size", "100");
        ApiClient.requestAreaList(this, "/api/GetAreaList", map, new ResultCallback<ApiResponse<List<Province>>>() {
            @Override
            public void onError(Request call, Exception e, String message) {
                Log.e(TAG, "onError" + e.getMessage() + call);
                ToastUtils.showToast("别慌，请稍后再试！");
                LoadingDialogUtils.dismissLoading();
            }

            @Override
            public void onResponse(ApiResponse<List<Province>> response) {
                // The PROVINCE_SELECT branch indexes this list by position, so it has to stay the
                // same list the adapter shows.
                provinces = response.data;
                provinceAdapter.setData(provinces);
                OkLogger.logError(TAG, provinces.toString());
                LoadingDialogUtils.dismissLoading();
            }
        });
    }



    /**
     * 初始化机构
     */
    private void initOrgPopup() {
        // Reuses the shared popup layout: it retitles it and shows the organization container with
        // its two tabs, with the recommended tab as the starting view. Like the other selectors,
        // it is rebuilt and its data fetched again on each tap of the organization row.
        orgLayout = findViewById(R.id.ll_orgselect_layout);
        orgTitleText = orgLayout.findViewById(R.id.tv_cityelect_tittle);
        orgTitleText.setText("机构");
        orgTitleText.setTextSize(18);
        orgContainer = orgLayout.findViewById(R.id.ll_organization);
        orgContainer.setVisibility(View.VISIBLE);
        orgRecommendTab = orgLayout.findViewById(R.id.tv_organization_recommend);
        orgRecommendTab.setOnClickListener(this);
        orgSortTab = orgLayout.findViewById(R.id.tv_organization_sort);
        orgSortTab.setOnClickListener(this);
        orgList = orgLayout.findViewById(R.id.recyclerview_orgnization);
        orgList.setVisibility(View.VISIBLE);
        orgAdapter = new CityOrgAdapter(this);
        orgAdapter.setListener(this);
        if (orgList.getAdapter() == null) {
            orgList.addItemDecoration(new DividerItemDecoration(
                    this,
                    DividerItemDecoration.VERTICAL_LIST));
        }
        orgList.setLayoutManager(new LinearLayoutManager(this));
        orgList.setAdapter(orgAdapter);
        closeOrgButton = orgLayout.findViewById(R.id.iv_closePopu);
        closeOrgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orgLayout.setVisibility(View.GONE);
                orgLayout.startAnimation(ViewAnimHelper.loadDropOutAnimation(ExpertListActivity.this));
            }
        });
        orgAllButton = orgLayout.findViewById(R.id.tv_organiza_all);
        orgAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the organization filter without reloading. The list reloads only when the
                // drawer is confirmed.
                orgLayout.setVisibility(View.GONE);
                orgLayout.startAnimation(ViewAnimHelper.loadDropOutAnimation(ExpertListActivity.this));
                orgId = "";
                orgDataText.setText("全部");
                orgDataText.setTextColor(ContextCompat.getColor(ExpertListActivity.this, R.color.font_main_gray));
            }
        });
        initOrgSortPopup();
        loadOrganizations();
    }

    /**
     * 初始化机构排序列表
     */
    private void initOrgSortPopup() {
        // The alphabetical view stays hidden until the sort tab is picked in onClick. The side bar
        // scrolls the list to the first entry for the touched letter. When getPositionForSection
        // returns -1 because no entry starts with that letter, the list stays where it is.
        sortLayout = orgLayout.findViewById(R.id.fl_org_sort);
        sortLayout.setVisibility(View.GONE);

        characterParser = CharacterParser.getInstance();
        pinyinComparator = new OrgnazitionComparator();
        sideBar = orgLayout.findViewById(R.id.sidrbar);
        letterDialogText = orgLayout.findViewById(R.id.dialog);
        sideBar.setTextView(letterDialogText);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                int position = sortAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position);
                }
            }
        });
        sortListView = orgLayout.findViewById(R.id.country_lvcountry);
        sortAdapter = new SortAdapter(this);
        sortListView.setAdapter(sortAdapter);
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // Sets the same filter as the recommended tab. The item is read from sortAdapter so
            // that the position matches the sorted rows on screen.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Orgnazition orgnazition = (Orgnazition) sortAdapter.getItem(position);
                orgId = orgnazition.getID();
                orgDataText.setText(orgnazition.getOrgName());
                orgDataText.setTextColor(ContextCompat.getColor(
                        ExpertListActivity.this,
                        R.color.colorPrimary));
                orgLayout.setVisibility(View.GONE);
                orgLayout.startAnimation(ViewAnimHelper.loadDropOutAnimation(ExpertListActivity.this));
            }
        });
    }

    /**
     * 加载机构
     */
    private void loadOrganizations() {
        // Fetches up to 10000 organizations in one request from page 1. The response holds both a
        // recommended list and the full list. On error two toasts appear, the second showing the
        // server message or a fallback text when the message is empty.
        LoadingDialogUtils.showLoading(this);
        ApiClient.requestOrgNameList(this, "/api/GetOrgNameIdList", "1", "10000", new ResultCallback<ApiResponse<JsonOrgName>>() {
            @Override
            public void onError(Request call, Exception e, String message) {
                ToastUtils.showToast(getString(R.string.register_error));
                LoadingDialogUtils.dismissLoading();
                ToastUtils.showToast(StringUtil.isEmptyOrNull(message) ? getString(R.string.code_fail) : message);
            }

            @Override
            public void onResponse(ApiResponse<JsonOrgName> response) {
                // Both lists are taken only when the full list is present. Otherwise hotOrgs and
                // orgList_all keep their earlier values, and orgList_all may still be null.
                if (response.data.getOrganizationList() != null) {
                    hotOrgs = response.data.getHotList();
                    orgList_all = response.data.getOrganizationList();
                    orgAdapter.setData(hotOrgs);
                }
                LoadingDialogUtils.dismissLoading();
            }
        });
    }

    /**
     * First-level department selector, rebuilt and fetched again on each tap of the department
     * row. Its 全部 button clears departmentId, which removes the filter at both department levels.
     */
    private void initSubjectPopup() {
        subjectLayout = findViewById(R.id.ll_subjectselect_layout);
        TextView title = subjectLayout.findViewById(R.id.tv_cityelect_tittle);
        title.setText("一级科室");
        subjectList = subjectLayout.findViewById(R.id.subject_list);
        subjectAdapter = new CityAdapter4(this);
        subjectAdapter.setListener(this);
        if (subjectList.getAdapter() == null) {
            subjectList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL_LIST));
        }
        subjectList.setLayoutManager(new LinearLayoutManager(this));
        subjectList.setAdapter(subjectAdapter);
        closeSubjectButton = subjectLayout.findViewById(R.id.iv_closePopu);
        closeSubjectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subjectLayout.setVisibility(View.GONE);
                subjectLayout.startAnimation(ViewAnimHelper.loadDropOutAnimation(ExpertListActivity.this));
            }
        });
        subjectAllButton = subjectLayout.findViewById(R.id.tv_all);
        subjectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subjectLayout.setVisibility(View.GONE);
                subjectLayout.startAnimation(ViewAnimHelper.loadDropOutAnimation(ExpertListActivity.this));
                departmentId = "";
                departmentDataText.setText("全部");
                departmentDataText.setTextColor(ContextCompat.getColor(ExpertListActivity.this, R.color.font_main_gray));
            }
        });

        loadDepartments();
    }

    /**
     * 初始化二级科室
     */
    private void initSecondSubjectPopup() {
        secondLayout = findViewById(R.id.ll_secondsubjectselect_layout);
        TextView title = secondLayout.findViewById(R.id.tv_cityelect_tittle);
        title.setText("二级科室");
        secondList = secondLayout.findViewById(R.id.secondsubject_list);
        secondAdapter = new SecondDepartmentAdapter(this);
        secondAdapter.setItemClickListener(this);
        if (secondList.getAdapter() == null) {
            secondList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL_LIST));
        }
        secondList.setLayoutManager(new LinearLayoutManager(this));
        secondList.setAdapter(secondAdapter);
        closeSecondButton = secondLayout.findViewById(R.id.iv_closePopu);
        closeSecondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                secondLayout.setVisibility(View.GONE);
                secondLayout.startAnimation(ViewAnimHelper.loadDropOutAnimation(ExpertListActivity.this));
            }
        });
        secondAllButton = secondLayout.findViewById(R.id.tv_all);
        secondAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                secondLayout.setVisibility(View.GONE);
                secondLayout.startAnimation(ViewAnimHelper.loadDropOutAnimation(ExpertListActivity.this));
            }
        });
    }

    /**
     * 加载科室
     */
    private void loadDepartments() {
        // Fetches up to 10000 departments from page 1, and each Department may carry second-level
        // entries. On error it only logs and dismisses the dialog, so the selector stays empty.
        LoadingDialogUtils.showLoading(this);
        ParamsMap map = new ParamsMap();
        map.put("page_index", "1");
        map.put("page_size", "10000");
        ApiClient.requestDepartmentList(this, "/api/GetDepartmentList", map, new ResultCallback<ApiResponse<List<Department>>>() {
            @Override
            public void onError(Request call, Exception e, String message) {
                Log.e(TAG, "onError" + e.getMessage() + call);
                LoadingDialogUtils.dismissLoading();
            }

            @Override
            public void onResponse(ApiResponse<List<Department>> response) {
                // The DEPARTMENT_SELECT branch indexes departments by position, so this list must
                // match what subjectAdapter shows.
                departments = response.data;
                subjectAdapter.setData(departments);
                OkLogger.logError(TAG, response + String.valueOf(departments));
                LoadingDialogUtils.dismissLoading();
            }
        });
    }

    /**
     * Handles the organization tabs, the search bar, the drawer buttons and the three selector
     * rows. Each selector row builds its popup first, whatever the drawer state, and shows it only
     * when the drawer is open.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_organization_recommend:
                sortLayout.setVisibility(View.GONE);
                orgList.setVisibility(View.VISIBLE);
                orgSortTab.setTextColor(ContextCompat.getColor(ExpertListActivity.this, R.color.font_main_gray_light));
                orgRecommendTab.setTextColor(ContextCompat.getColor(ExpertListActivity.this, R.color.colorPrimary));
                break;
            case R.id.tv_organization_sort:
                // orgList_all is null until loadOrganizations succeeds, and in that case the
                // alphabetical list is emptied instead. The sort works in place, so the list stays
                // sorted for later taps.
                if (orgList_all != null) {
                    Collections.sort(orgList_all, pinyinComparator);
                    sortAdapter.updateListView(orgList_all);
                } else {
                    sortAdapter.clear();
                }
                orgList.setVisibility(View.GONE);
                sortLayout.setVisibility(View.VISIBLE);
                orgSortTab.setTextColor(ContextCompat.getColor(ExpertListActivity.this, R.color.colorPrimary));
                orgRecommendTab.setTextColor(ContextCompat.getColor(ExpertListActivity.this, R.color.font_main_gray_light));
                break;
            // Opens the search screen for a result, and onActivityResult takes the new term back.
            case R.id.tv_serch:
                Intent intent = new Intent();
                intent.putExtra("searchType", getResources().getString(R.string.search_expert));
                intent.putExtra("class","ExpertListActivity");
                intent.setClass(ExpertListActivity.this, SearchActivity.class);
                startActivityForResult(intent, REQUEST_SEARCH);
                break;
            case R.id.iv_delfuzzymatch:
                // Clearing the term reloads at once, without waiting for the drawer to be
                // confirmed.
                fuzzyMatch = "";
                searchText.setText("");
                clearFuzzyButton.setVisibility(View.GONE);
                listController.onRefresh();
                break;
            case R.id.tv_selectType:
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                } else {
                    drawerLayout.openDrawer(Gravity.RIGHT);
                    typeContentLayout.setFocusable(true);
                }
                break;
            case R.id.tv_typeselect_cancel:
                // With the drawer open, cancel closes it, empties the list, drops all three drawer
                // filters and reloads. With the drawer closed, it opens the drawer instead.
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                    typeAdapter.clearData();
                    resetFilters();
                    listController.onRefresh();

                } else {
                    drawerLayout.openDrawer(Gravity.RIGHT);
                }
                break;
            case R.id.tv_typeselect_sure:
                // Confirm applies whatever IDs the selectors have already stored, since picking
                // only sets fields. The adapter is emptied before the reload, so old rows are not
                // shown while the new page loads.
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                    typeAdapter.clearData();
                    listController.onRefresh();
                } else {
                    drawerLayout.openDrawer(Gravity.RIGHT);
                }
                break;
            case R.id.navigat_select_4:
                initProvincePopup();
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    provinceLayout.setVisibility(View.VISIBLE);
                    provinceLayout.startAnimation(ViewAnimHelper.loadPopupInAnimation(ExpertListActivity.this));
                    provinceLayout.setClickable(true);
                }
                break;
            case R.id.navigat_select_5:
                // Resets the tab colours to match the recommended view that initOrgPopup has just
                // made visible.
                initOrgPopup();
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    orgLayout.setVisibility(View.VISIBLE);
                    orgLayout.startAnimation(ViewAnimHelper.loadPopupInAnimation(ExpertListActivity.this));
                    orgLayout.setClickable(true);
                    orgRecommendTab.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                    orgSortTab.setTextColor(ContextCompat.getColor(this, R.color.font_main_gray_light));
                }
                break;
            case R.id.navigat_select_6:
                initSubjectPopup();
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    subjectLayout.setVisibility(View.VISIBLE);
                    subjectLayout.startAnimation(ViewAnimHelper.loadPopupInAnimation(ExpertListActivity.this));
                    subjectLayout.setClickable(true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the detail screen with both the expert ID and the user ID of the tapped item.
     */
    @Override
    public void onItemClick(View view, int position) {
        ExpertDetailActivity.launch(this, ((Expert) typeAdapter.getItem(position)).getID(), ((Expert) typeAdapter.getItem(position)).getUserID());
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }

    /**
     * Shared handler for the selector adapters, with selectType choosing the branch. Each branch
     * stores the ID to filter on and a label, and turns the label to the primary colour. None of
     * the branches reloads the list; that waits for confirm.
     */
    @Override
    public void onItemClick(View view, int position, int selectType) {
        switch (selectType) {
            case DEPARTMENT_SELECT:
                // The position indexes departments directly, so it relies on the adapter showing
                // departments in the same order.
                Department department = departments.get(position);
                departmentDataText.setText(department.getDepartName());
                departmentId = department.getID();
                departmentName = department.getDepartName();
                departmentDataText.setTextColor(ContextCompat.getColor(ExpertListActivity.this, R.color.colorPrimary));
                // A department with no second level ends the choice here. Otherwise its second
                // level opens. For example, picking D shows D with D's ID; then picking sub-entry
                // S changes the label to D/S and departmentId to S's ID.
                if (department.getSecondeDepartment() == null) {
                    subjectLayout.setVisibility(View.GONE);
                    subjectLayout.startAnimation(ViewAnimHelper.loadDropOutAnimation(ExpertListActivity.this));
                } else {
                    initSecondSubjectPopup();
                    secondDepartments = department.getSecondeDepartment();
                    secondAdapter.setData(secondDepartments);
                    subjectLayout.setVisibility(View.GONE);
                    if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                        secondLayout.setVisibility(View.VISIBLE);
                        secondLayout.startAnimation(ViewAnimHelper.loadPopupInAnimation(ExpertListActivity.this));
                        secondLayout.setClickable(true);
                    }
                }
                break;
            case SECOND_DEPARTMENT_SELECT:
                // The first-level name from the earlier pick becomes the prefix of the label.
                SecondeDepartment secondeDepartment = (SecondeDepartment) secondAdapter.getItem(position);
                secondDepartmentName = secondeDepartment.getDepartName();
                departmentDataText.setText(departmentName + "/" + secondDepartmentName);
                departmentId = secondeDepartment.getID();
                departmentDataText.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                secondLayout.setVisibility(View.GONE);
                secondLayout.startAnimation(ViewAnimHelper.loadDropOutAnimation(ExpertListActivity.this));
                break;
            case ORG_SELECT:
                // Sets the same filter as the alphabetical tab, but reads the item from the
                // recommended adapter.
                Orgnazition theOrganization = orgAdapter.getItem(position);
                orgId = theOrganization.getID();
                orgDataText.setText(theOrganization.getOrgName());
                orgDataText.setTextColor(ContextCompat.getColor(
                        ExpertListActivity.this,
                        R.color.colorPrimary));
                orgLayout.setVisibility(View.GONE);
                orgLayout.startAnimation(ViewAnimHelper.loadDropOutAnimation(ExpertListActivity.this));
                break;
            case PROVINCE_SELECT:
                Province province = provinceAdapter.getItem(position);
                // The province name goes into cityName so that a later city pick can show the
                // province/city label.
                cityName = province.getCity();
                cityDataText.setText(cityName);
                areaId = province.getID();
                cityDataText.setTextColor(ContextCompat.getColor(ExpertListActivity.this, R.color.colorPrimary));
                if (province.getCityList() == null) {
                    provinceLayout.setVisibility(View.GONE);
                    provinceLayout.startAnimation(ViewAnimHelper.loadDropOutAnimation(ExpertListActivity.this));
                } else {
                    initCityPopup();
                    // Cities are read from provinces at the same position as the adapter item.
                    // Both come from the list set in loadProvinces.
                    cities = provinces.get(position).getCityList();
                    cityAdapter.setData(cities);
                    provinceLayout.setVisibility(View.GONE);
                    if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                        cityLayout.setVisibility(View.VISIBLE);
                        cityLayout.startAnimation(ViewAnimHelper.loadPopupInAnimation(ExpertListActivity.this));
                        cityLayout.setClickable(true);
                    }
                }
                break;
            case CITY_SELECT:
                City city = cityAdapter.getItem(position);
                // Picking a city replaces the province's areaId with the city's ID, narrowing the
                // area. For example, P then C gives the label P/C and areaId set to C's ID.
                citySubName = city.getCity();
                cityDataText.setText(cityName + "/" + citySubName);
                areaId = city.getID();
                cityDataText.setTextColor(ContextCompat.getColor(ExpertListActivity.this, R.color.colorPrimary));
                cityLayout.setVisibility(View.GONE);
                cityLayout.startAnimation(ViewAnimHelper.loadDropOutAnimation(ExpertListActivity.this));
                break;
        }
    }

    @Override
    public void onItemLongClick(View view, int position, int selectType) {
    }

    /**
     * Applies the returned term only when the search screen answers with result code 25. Any other
     * result leaves the term and the list unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SEARCH && resultCode == 25) {
            fuzzyMatch = data.getStringExtra("fuzzy_match");
            typeAdapter.clearData();
            listController.onRefresh();
            searchText.setText(fuzzyMatch);
            clearFuzzyButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Entry point that listController calls whenever it needs a page, for example on refresh.
     * buildExpertParams then reads the page index and size back from it.
     */
    @Override
    public void sendRequest() {
        requestExpertList();
    }
}
