/*
 * Shows a paged list of expert courses and lets the user narrow it by keyword, fee type and a
 * right-side drawer of region, organization and subject pickers. The filter state lives in fields:
 * keyword, typeId, orgId, areaId, isFee and subjectCategoryId. The pickers write only those fields
 * and their header labels. The list reloads through pageLoader.onRefresh(), which is called from
 * the spinner, the clear-keyword button, the drawer's confirm and cancel buttons and the search
 * result. pageLoader has this activity as its RequestSender, and sendRequest runs loadProducts.
 * loadProducts builds its parameters from the current field values and hands each page back to the
 * paginator. Each drawer header rebuilds its popup and fetches that popup's data again every time
 * it is tapped.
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
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.example.onlinestudy.model.JsonOrgName;
import com.example.onlinestudy.model.Orgnazition;
import com.example.onlinestudy.model.Product;
import com.example.onlinestudy.model.Province;
import com.example.onlinestudy.model.SecondSubject;
import com.example.onlinestudy.model.Subject;
import com.example.onlinestudy.ui.adapter.CityAdapter2;
import com.example.onlinestudy.ui.adapter.CityAdapter3;
import com.example.onlinestudy.ui.adapter.CityOrgAdapter;
import com.example.onlinestudy.ui.adapter.ExpertCourseAdapter;
import com.example.onlinestudy.ui.adapter.ProvinceAdapter;
import com.example.onlinestudy.ui.adapter.SecondSubjectAdapter;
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
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Request;

/**
 * 专家课程列表页
 */
public class ExpertCoursesActivity extends BaseToolBarActivity implements View.OnClickListener,
        RequestSender, CityOrgAdapter.OnCityOrgItemClickListener,
        ProvinceAdapter.OnProvinceItemClickListener, SecondSubjectAdapter.ItemClickListener, CityAdapter2.OnCityItemListener,
        CityAdapter3.ItemClickListener, ExpertCourseAdapter.ExpertCourseItemListener {
    /**
     * Values of the type argument that the picker adapters pass to onItemClick; the switch there
     * uses it to decide which popup's selection to apply.
     */
    private static final String TAG = "ExpertCoursesActivity";
    public static final int TYPE_PROVINCE = 1;
    public static final int TYPE_CITY = 2;
    public static final int TYPE_ORGANIZATION = 3;
    public static final int TYPE_SUBJECT = 4;
    public static final int TYPE_SECOND_SUBJECT = 7;

    /**
     * Request code for SearchActivity; onActivityResult accepts a result only when it comes back
     * with this code and result code 33.
     */
    private static final int REQUEST_CODE_SEARCH = 4;

    private LinearLayout provinceLayout;            //省
    private LinearLayout orgLayout;              //机构
    private LinearLayout subjectLayout;              //学科
    private TextView cityText;
    private TextView orgText;
    private TextView subjectText;
    private Spinner courseSpinner;//下拉框
    /**
     * The filter fields from here down to subjectCategoryId are read by buildProductParams on
     * every page request; a null or empty value is sent as an empty string.
     */
    private String keyword;//搜索关键词
    private String typeId;//课程类型id
    private String orgId;//机构id
    private String areaId;//区域id
    private String isFee;//是否收费 传1 表示默认全部 传2表示 收费 传3表示免费
    private String subjectCategoryId;//学科id

    private LoadingLayout loadingLayout;//加载进度布局
    /**
     * Owns paging, pull-to-refresh and the loading state for the product list; it is created in
     * initProductList, so it is null until initViews has run.
     */
    private ListPaginator<Product> pageLoader;//分页翻页控制器
    private View provincePopup;       //中层弹出框省布局
    private RecyclerView provinceList;         //中层弹出框省布局列表
    private ProvinceAdapter provinceAdapter;      //中层弹出框省区域
    private ImageView provinceCloseButton;   //中层弹出框省布局关闭按钮
    private List<Province> provinces;          //中层弹出框省集合
    private TextView provinceAllButton;       //中层弹出框省布局全部按钮
    private View cityPopup;        //中层弹出框市布局
    private RecyclerView cityList;          //中层弹出框市布局列表
    private CityAdapter3 cityAdapter;       //中层弹出框市区域
    private ImageView cityCloseButton;    //中层弹出框市布局关闭按钮
    private List<City> cities;           //中层弹出框市集合
    private TextView cityAllButton;        //中层弹出框市布局全部按钮
    private View orgPopup;                 //中层弹出框机构布局
    private RecyclerView orgList;                   //中层弹出框机构布局列表
    private CityOrgAdapter orgAdapter;                  //中层弹出框机构区域
    private ImageView orgCloseButton;             //中层弹出框机构布局关闭按钮
    /**
     * Full organization list from the last organization fetch; the sort tab sorts it in place and
     * shows it alphabetically. It stays null until the first successful fetch.
     */
    private List<Orgnazition> orgs;                    //中层弹出框机构集合
    private TextView orgTitle;
    private TextView recommendTab; // 推荐
    private TextView sortTab;      // 排序
    private LinearLayout orgContainer; // 包含推荐排序的布局
    private FrameLayout orgSortContainer; // 包含排序的布局
    private SideBar sideBar;              //中层弹出框机构排序布局右侧滑动分类
    private TextView sideBarDialog;       //中层弹出框机构排序布局右侧滑动分类保存字母容器
    private SortAdapter sortAdapter;      //中层弹出框机构排序布局列表
    private ListView sortListView;        //中层弹出框机构排序布局列表
    private TextView orgAllButton;        //中层弹出框机构布局全部按钮
    /**
     * Obtained through CharacterParser.getInstance() in initOrgSort.
     */
    private CharacterParser cacheHelper;//机构排序布局工具类
    private OrgnazitionComparator orgComparator;
    private View subjectPopup;             //中层弹出框学科布局
    private RecyclerView subjectList;               //中层弹出框学科布局列表
    private CityAdapter2 subjectAdapter;                //中层弹出框学科区域
    private ImageView subjectCloseButton;         //中层弹出框学科布局关闭按钮
    private TextView subjectAllButton;     //中层弹出框学科布局全部按钮
    private List<Subject> subjects;                //中层弹出框学科集合
    private View secondSubjectPopup;       //中层弹出框二级学科布局
    private RecyclerView secondSubjectList;         //中层弹出框二级学科布局列表
    private SecondSubjectAdapter secondSubjectAdapter;  //中层弹出框二级学科区域
    private ImageView secondSubjectCloseButton;   //中层弹出框二级学科布局关闭按钮
    private TextView secondSubjectAllButton;       //中层弹出框二级学科布局全部按钮
    private List<SecondSubject> secondSubjects;      //中层弹出框二级学科集合


    private SwipeRefreshLayout refreshLayout;       //下拉刷新控件
    private RecyclerView typeList;                 //列表控件
    private RecyclerView.LayoutManager layoutManager;//列表管理类
    private ExpertCourseAdapter productAdapter;          //列表条目适配器
    private DrawerLayout drawerLayout;           //抽屉布局
    private TextView typeSelectButton;               //类型选项框
    private TextView typeSureButton;               //类型选项框确定按钮
    private TextView typeCancelButton;            //类型选项框取消按钮
    private TextView searchText;               //搜索框
    private ImageView clearSearchButton;    //清除搜索关键词按钮
    private LinearLayout typeContent;          //类型选项框布局
    private LinearLayout typeNavigation;       //类型选项框上面布局
    private LinearLayout navLayout1;             //第一个标题
    private LinearLayout navLayout2;             //第二个标题
    private LinearLayout navLayout3;             //第三个标题
    private List<Product> products = new ArrayList<>();     //列表集合
    /**
     * Lets the spinner's first 全部 callback set isFee without clearing or reloading the list; every
     * later 全部 pick clears the list and reloads it.
     */
    private boolean firstLoad = true;                   //是否第一次加载
    private boolean fromHomeSearch = false;              //判断是否是从主界面搜索页面跳转过来
    /**
     * Remembered so the city pick can show a combined "province/city" label; it holds the name of
     * the last province tapped.
     */
    private String selectedProvince = "";
    private String selectedCity = "";
    /**
     * Organizations shown on the recommend tab; replaced by the hot list on every successful
     * organization fetch.
     */
    private List<Orgnazition> hotOrgs = new ArrayList<>();
    /**
     * Parent subject name, kept so a second-level pick can show "subject/second subject".
     */
    private String subjectName ="";
    private String secondSubjectName ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foreshow);
        setSupportActionBar((Toolbar) findViewById(R.id.super_toolbar));
        setTitle(getString(R.string.expert_lesson));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Intent intent = getIntent();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The keyword is taken from the intent only when the home-search flag is true, so a plain
        // launch starts with a null keyword, which buildProductParams sends as "".
        if (intent != null && intent.getBooleanExtra("isFromHomeSearch", false)) {  //从主界面搜索而来
            keyword = intent.getStringExtra("fuzzy_match");
            fromHomeSearch = intent.getBooleanExtra("isFromHomeSearch", false);
        }
        // Every product request from this screen carries this fixed course type id; nothing else
        // in the file changes it.
        typeId = "3";
        // Must run after keyword and fromHomeSearch are set, because initViews copies the keyword
        // into the search box when the screen came from home search.
        initViews();
    }


    /**
     * Fetches one page of products for the paginator's current page and filters, and reports the
     * result back to the paginator.
     */
    private void loadProducts() {
        ApiClient.requestProductList(this, "/api/GetProductList", buildProductParams(), new ResultCallback<ApiResponse<List<Product>>>() {
            @Override
            public void onError(Request request, Exception e, String message) {
                // Every request failure, whatever its cause, is reported to the paginator through
                // onLoadFailed(1).
                pageLoader.onLoadFailed(1);
            }

            @Override
            public void onResponse(ApiResponse<List<Product>> data) {
                // The server's page replaces the products field instead of being appended to it.
                // The full list is passed together with RecordCount, the total matching count, so
                // the paginator can manage the pages.
                if (data != null) {
                    products = data.data;
                    pageLoader.onDataLoaded(0, products, data.RecordCount);
                }
            }
        });
    }

    /**
     * Collects every filter into the request, so each key is always present. For example, with
     * keyword null, typeId "3" and isFee "2", it sends fuzzy_match "", type_id "3" and isfee "2".
     * The page index and size come from pageLoader.
     */
    private ParamsMap buildProductParams() {
        ParamsMap paramsMap = new ParamsMap();
        paramsMap.put("page_index", pageLoader.getPageIndex());
        paramsMap.put("page_size", pageLoader.getPageSize());
        paramsMap.put("fuzzy_match", TextUtils.isEmpty(keyword) ? "" : keyword);
        paramsMap.put("type_id", TextUtils.isEmpty(typeId) ? "" : typeId);
        paramsMap.put("organization_id", TextUtils.isEmpty(orgId) ? "" : orgId);
        paramsMap.put("area_id", TextUtils.isEmpty(areaId) ? "" : areaId);
        paramsMap.put("subject_category_id", TextUtils.isEmpty(subjectCategoryId) ? "" : subjectCategoryId);
        paramsMap.put("isfee", TextUtils.isEmpty(isFee) ? "" : isFee);
        // userid is added only when a user id is stored in preferences; otherwise the key is left
        // out.
        if (!TextUtils.isEmpty(PrefsManager.getUserPrefs().getUserId())) {
            paramsMap.put("userid", PrefsManager.getUserPrefs().getUserId());
        }
        return paramsMap;
    }

    /**
     * Used by the drawer's cancel button. It clears only the area, organization and subject
     * filters and puts their labels back to gray 全部; the keyword and isFee are left as they are.
     */
    private void resetFilters() {
        areaId = "";
        cityText.setText("全部");
        cityText.setTextColor(ContextCompat.getColor(this, R.color.font_main_gray));

        orgId = "";
        orgText.setText("全部");
        orgText.setTextColor(ContextCompat.getColor(this, R.color.font_main_gray));

        subjectCategoryId = "";
        subjectText.setText("全部");
        subjectText.setTextColor(ContextCompat.getColor(this, R.color.font_main_gray));
    }

    /**
     * Binds the views, wires click handlers and sets up the list and the spinner. It is called
     * once from onCreate.
     */
    private void initViews() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        drawerLayout = (DrawerLayout) findViewById(R.id.id_drawerlayout);
        typeList = (RecyclerView) findViewById(R.id.id_recyclerview_type);
        // Must come after refreshLayout and loadingLayout are found, because the paginator is
        // built from them.
        initProductList();
        searchText = (TextView) findViewById(R.id.tv_serch);
        searchText.setOnClickListener(this);
        clearSearchButton = (ImageView) findViewById(R.id.iv_delfuzzymatch);
        clearSearchButton.setOnClickListener(this);
        if (fromHomeSearch) {                //从主界面搜索跳转而来时显示搜索关键词
            searchText.setText(keyword);
            clearSearchButton.setVisibility(View.VISIBLE);
        }
        typeSelectButton = (TextView) findViewById(R.id.tv_selectType);
        typeSureButton = (TextView) findViewById(R.id.tv_typeselect_sure);
        typeCancelButton = (TextView) findViewById(R.id.tv_typeselect_cancel);
        typeSelectButton.setOnClickListener(this);
        typeCancelButton.setOnClickListener(this);
        typeSureButton.setOnClickListener(this);
        courseSpinner = (Spinner) findViewById(R.id.select_spinner);
        AutoUtils.autoSize(courseSpinner);
        // Setting the adapter inside this call makes the spinner deliver an initial selection
        // callback once it is laid out; firstLoad keeps that first 全部 callback from reloading the
        // list.
        initCourseSpinner();

        typeContent = (LinearLayout) findViewById(R.id.fragment_type_content);
        typeNavigation = (LinearLayout) findViewById(R.id.ll_fargment_type_navigat);
        navLayout1 = (LinearLayout) findViewById(R.id.navigat_select_1);
        // The first three navigation headers and their divider lines are hidden. Headers 4–6 are
        // reused as the region, organization and subject pickers, with their titles replaced
        // below.
        navLayout1.setVisibility(View.GONE);
        findViewById(R.id.line_bottom_select1).setVisibility(View.GONE);
        navLayout2 = (LinearLayout) findViewById(R.id.navigat_select_2);
        navLayout2.setVisibility(View.GONE);
        findViewById(R.id.line_bottom_select2).setVisibility(View.GONE);
        navLayout3 = (LinearLayout) findViewById(R.id.navigat_select_3);
        navLayout3.setVisibility(View.GONE);
        findViewById(R.id.line_bottom_select3).setVisibility(View.GONE);
        provinceLayout=(LinearLayout)findViewById(R.id.navigat_select_4);  //省
        provinceLayout.setOnClickListener(this);
        ((TextView) findViewById(R.id.navigat_select_city)).setText("地区");
        orgLayout=(LinearLayout)findViewById(R.id.navigat_select_5);  //机构
        orgLayout.setOnClickListener(this);
        ((TextView) findViewById(R.id.navigat_select_organization)).setText("机构");
        subjectLayout = (LinearLayout) findViewById(R.id.navigat_select_6);  //学科
        subjectLayout.setOnClickListener(this);
        ((TextView) findViewById(R.id.navigat_select_time)).setText("学科");
        // Value labels under each header. The pickers write the chosen name here in colorPrimary,
        // and reset paths write 全部 in gray.
        cityText = (TextView) findViewById(R.id.navigat_select_cityData);  //城市
        orgText = (TextView) findViewById(R.id.navigat_select_organizationData);  //机构
        subjectText =(TextView) findViewById(R.id.navigat_select_timeData);  //学科
    }

    /**
     * 初始化Spinner
     */
    private void initCourseSpinner() {
        // Fills the fee spinner from the course_spinner_array resource and maps the chosen label
        // to isFee: 全部→"1", 收费→"2", 免费→"3".
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                this, R.array.course_spinner_array, R.layout.myspinner_item);
        adapter.setDropDownViewResource(R.layout.myspinner_dropdown_item);
        courseSpinner.setAdapter(adapter);
        courseSpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {
                        String select = parent.getItemAtPosition(position)
                                .toString();
                        // Matching is done on the displayed label, so a label that matches none of
                        // the three branches changes nothing and does not reload.
                        if ("全部".equals(select)) {
                            isFee = "1";
                            if (!firstLoad) {
                                productAdapter.clearData();
                                pageLoader.onRefresh();
                            }
                            firstLoad = false;
                        } else if ("收费".equals(select)) {
                            isFee = "2";
                            // Clearing the adapter before onRefresh keeps rows from the previous
                            // fee filter off screen while the new first page loads.
                            productAdapter.clearData();
                            pageLoader.onRefresh();
                        } else if ("免费".equals(select)) {
                            isFee = "3";
                            productAdapter.clearData();
                            pageLoader.onRefresh();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
    }

    /**
     * Sets up the vertical course list and wraps it in a ListPaginator that drives refresh and
     * paging.
     */
    private void initProductList() {
        layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        productAdapter = new ExpertCourseAdapter(this);
        productAdapter.setListener(this);
        typeList.setAdapter(productAdapter);
        typeList.setLayoutManager(layoutManager);
        typeList.addItemDecoration(new DividerItemDecoration(this,
                LinearLayoutManager.VERTICAL));
        pageLoader = new ListPaginator<>(this, refreshLayout, loadingLayout,
                typeList, productAdapter);
        // Registers this activity so the paginator's page requests end up in sendRequest, and from
        // there in loadProducts.
        pageLoader.setRequestSender(this);
    }

    /**
     * 初始化省控件
     */
    private void initProvinceSelector() {
        // Rebuilds the province popup each time the region header is tapped; a new adapter is set
        // and the provinces are fetched again.
        boolean firstInit = provinceList == null;
        provincePopup = findViewById(R.id.ll_provinceselect_layout);
        provinceList = (RecyclerView) provincePopup.findViewById(R.id.city_list);
        provinceAdapter = new ProvinceAdapter(this);
        cityAdapter = new CityAdapter3(this);
        provinceAdapter.setListener(this);
        // firstInit is read before provinceList is assigned. Each addItemDecoration call adds
        // another decoration to a RecyclerView, so the divider is added only once across repeated
        // openings.
        if (firstInit) {
            provinceList.addItemDecoration(new DividerItemDecoration(this,
                    LinearLayoutManager.VERTICAL));
        }
        provinceList.setLayoutManager(new LinearLayoutManager(this));
        provinceList.setAdapter(provinceAdapter);

        provinceCloseButton = (ImageView) provincePopup.findViewById(R.id.iv_closePopu);
        provinceCloseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                provincePopup.setVisibility(View.GONE);
                provincePopup.startAnimation(ViewAnimHelper
                        .loadDropOutAnimation(ExpertCoursesActivity.this));
            }
        });
        provinceAllButton = (TextView) provincePopup.findViewById(R.id.tv_province_all);
        // Clears the region filter and its label but does not reload; the list changes only after
        // the drawer's confirm or cancel.
        provinceAllButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                provincePopup.setVisibility(View.GONE);
                provincePopup.startAnimation(ViewAnimHelper.loadDropOutAnimation(ExpertCoursesActivity.this));
                areaId = "";
                cityText.setText("全部");
                cityText.setTextColor(ContextCompat.getColor(ExpertCoursesActivity.this, R.color.font_main_gray));
            }
        });
        loadProvinces();
    }
    /**
     * 加载省数据
     */
    private void loadProvinces() {
        // The loading dialog shown here is dismissed in both the error and the success callbacks.
        LoadingDialogUtils.showLoading(this);
        ParamsMap paramsMap = new ParamsMap();
        // Asks for up to 100 areas starting at page index "0".
        paramsMap.put("page_index", "0");
        paramsMap.put("page_size", "100");
        ApiClient.requestAreaList(this, "/api/GetAreaList", paramsMap, new ResultCallback<ApiResponse<List<Province>>>() {
            @Override
            public void onError(Request request, Exception e, String message) {
                OkLogger.logError(TAG, "onError" + e.getMessage() + request);
                ToastUtils.showToast("别慌，请稍后再试！");
                LoadingDialogUtils.dismissLoading();
            }

            @Override
            public void onResponse(ApiResponse<List<Province>> data) {
                // The popup's province list and the provinces field are set from the same
                // response. onItemClick reads provinces by position, so both must stay in step.
                provinces = data.data;
                provinceAdapter.setData(provinces);
                OkLogger.logError(TAG, provinces.toString());
                LoadingDialogUtils.dismissLoading();
            }
        });
    }

    /**
     * 初始化市控件
     */
    private void initCitySelector() {
        // Rebuilds the city popup and its adapter; it is called only when a province with a city
        // list is picked.
        boolean firstInit = cityList == null;
        cityPopup = findViewById(R.id.ll_cityselect_layout);
        cityList = (RecyclerView) cityPopup.findViewById(R.id.city_list);
        cityAdapter = new CityAdapter3(this);
        cityAdapter.setItemClickListener(this);
        // Same guard as the province popup: the divider is added only on the first build of this
        // RecyclerView.
        if (firstInit) {
            cityList.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        }
        cityList.setLayoutManager(new LinearLayoutManager(this));
        cityList.setAdapter(cityAdapter);
        cityCloseButton = (ImageView) cityPopup.findViewById(R.id.iv_closePopu);
        cityCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cityPopup.setVisibility(View.GONE);
                cityPopup.startAnimation(ViewAnimHelper.loadDropOutAnimation(ExpertCoursesActivity.this));
            }
        });
        cityAllButton = (TextView) cityPopup.findViewById(R.id.tv_city_all);
        // Only closes the popup. areaId keeps the province ID that was set when the province was
        // tapped, so that province stays the region filter.
        cityAllButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cityPopup.setVisibility(View.GONE);
                cityPopup.startAnimation(ViewAnimHelper.loadDropOutAnimation(ExpertCoursesActivity.this));
            }
        });
    }

    /**
     * 初始化机构控件
     */
    private void initOrgSelector() {
        // Builds the organization popup with two tabs: recommend, which shows hot organizations in
        // orgList, and sort, which shows the full list A–Z in a ListView with a letter sidebar.
        boolean firstInit = orgList == null;
        orgPopup = findViewById(R.id.ll_orgselect_layout);
        orgTitle = (TextView) orgPopup.findViewById(R.id.tv_cityelect_tittle);
        orgTitle.setText("机构");
        orgTitle.setTextSize(18);
        orgContainer = (LinearLayout) orgPopup.findViewById(R.id.ll_organization);
        // The recommend and sort tab bar is shown only in this popup.
        orgContainer.setVisibility(View.VISIBLE);
        recommendTab = (TextView) orgPopup.findViewById(R.id.tv_organization_recommend);
        recommendTab.setOnClickListener(this);
        sortTab = (TextView) orgPopup.findViewById(R.id.tv_organization_sort);
        sortTab.setOnClickListener(this);
        orgList = (RecyclerView) orgPopup.findViewById(R.id.recyclerview_orgnization);
        orgList.setVisibility(View.VISIBLE);
        orgAdapter = new CityOrgAdapter(this);
        orgAdapter.setListener(this);
        if (firstInit) {
            orgList.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        }
        orgList.setLayoutManager(new LinearLayoutManager(this));
        orgList.setAdapter(orgAdapter);
        orgCloseButton = (ImageView) orgPopup.findViewById(R.id.iv_closePopu);
        orgCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orgPopup.setVisibility(View.GONE);
                orgPopup.startAnimation(ViewAnimHelper.loadDropOutAnimation(ExpertCoursesActivity.this));
            }
        });
        orgAllButton = (TextView) orgPopup.findViewById(R.id.tv_organiza_all);
        // Clears the organization filter and its label without reloading the list.
        orgAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orgPopup.setVisibility(View.GONE);
                orgPopup.startAnimation(ViewAnimHelper.loadDropOutAnimation(ExpertCoursesActivity.this));
                orgId = "";
                orgText.setText("全部");
                orgText.setTextColor(ContextCompat.getColor(ExpertCoursesActivity.this, R.color.font_main_gray));
            }
        });
        // The sort panel has to exist before loadOrganizations, because the sort tab later reads
        // orgs into sortAdapter.
        initOrgSort();
        loadOrganizations();
    }

    /**
     * 初始化机构排序控件
     */
    private void initOrgSort() {
        // Prepares the alphabetical organization panel, which stays hidden until the sort tab is
        // tapped.
        orgSortContainer = (FrameLayout) orgPopup.findViewById(R.id.fl_org_sort);
        orgSortContainer.setVisibility(View.GONE);
        cacheHelper = CharacterParser.getInstance();
        orgComparator = new OrgnazitionComparator();
        sideBar = (SideBar) orgPopup.findViewById(R.id.sidrbar);
        sideBarDialog = (TextView) orgPopup.findViewById(R.id.dialog);
        sideBar.setTextView(sideBarDialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Uses the first character of the touched letter to find the first organization in
                // that section; -1 means no entry, and the list does not move.
                int position = sortAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position);
                }
            }
        });

        sortListView = (ListView) orgPopup.findViewById(R.id.country_lvcountry);
        sortAdapter = new SortAdapter(this);
        sortListView.setAdapter(sortAdapter);

        // Selecting a sorted organization applies it the same way the TYPE_ORGANIZATION branch of
        // onItemClick does: it sets orgId and the label, then closes the popup.
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Orgnazition org = (Orgnazition) sortAdapter.getItem(position);
                orgId = org.getID();
                orgText.setText(org.getOrgName());
                orgText.setTextColor(ContextCompat.getColor(ExpertCoursesActivity.this, R.color.colorPrimary));
                orgPopup.setVisibility(View.GONE);
                orgPopup.startAnimation(ViewAnimHelper.loadDropOutAnimation(ExpertCoursesActivity.this));

            }
        });
    }

    /**
     * Fetches organizations with "1" and "10000" passed as page arguments. It fills the recommend
     * tab from the hot list and keeps the full list in orgs for the sort tab.
     */
    private void loadOrganizations(){
        LoadingDialogUtils.showLoading(ExpertCoursesActivity.this);
        ApiClient.requestOrgNameIdList(this, "/api/GetOrgNameIdList", "1", "10000", new ResultCallback<ApiResponse<JsonOrgName>>() {
            @Override
            public void onError(Request request, Exception e, String message) {
                ToastUtils.showToast(getString(R.string.register_error));
                // The server message is shown when there is one; otherwise the code_fail string is
                // used. It follows the register_error toast.
                ToastUtils.showToast(StringUtil.isEmptyOrNull(message) ? getString(R.string.code_fail) : message);
                LoadingDialogUtils.dismissLoading();
            }

            @Override
            public void onResponse(ApiResponse<JsonOrgName> apiResponse) {
                hotOrgs = apiResponse.data.getHotList();
                orgs = apiResponse.data.getOrganizationList();
                orgAdapter.setData(hotOrgs);
                LoadingDialogUtils.dismissLoading();
            }
        });
    }

    /**
     * Rebuilds the subject popup and fetches the subjects again each time the subject header is
     * tapped.
     */
    private void initSubjectSelector() {
        boolean firstInit = subjectList == null;
        subjectPopup = findViewById(R.id.ll_subjectselect_layout);
        subjectList = (RecyclerView) subjectPopup.findViewById(R.id.subject_list);
        subjectAdapter = new CityAdapter2(this);
        subjectAdapter.setListener(this);
        if (firstInit) {
            subjectList.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        }
        subjectList.setLayoutManager(new LinearLayoutManager(this));
        subjectList.setAdapter(subjectAdapter);
        subjectCloseButton = (ImageView) subjectPopup.findViewById(R.id.iv_closePopu);
        subjectCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subjectPopup.setVisibility(View.GONE);
                subjectPopup.startAnimation(ViewAnimHelper.loadDropOutAnimation(ExpertCoursesActivity.this));
            }
        });
        subjectAllButton = (TextView) subjectPopup.findViewById(R.id.tv_all);
        // Clears the subject filter and its label without reloading.
        subjectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subjectPopup.setVisibility(View.GONE);
                subjectPopup.startAnimation(ViewAnimHelper.loadDropOutAnimation(ExpertCoursesActivity.this));
                subjectCategoryId = "";
                subjectText.setText("全部");
                subjectText.setTextColor(ContextCompat.getColor(ExpertCoursesActivity.this,R.color.font_main_gray));
            }

        });
        loadSubjects();
    }

    /**
     * Rebuilds the second-level subject popup; it is called only when the picked subject has a
     * child list.
     */
    private void initSecondSubjectSelector() {
        boolean firstInit = secondSubjectList == null;
        secondSubjectPopup = findViewById(R.id.ll_secondsubjectselect_layout);
        secondSubjectList = (RecyclerView) secondSubjectPopup.findViewById(R.id.secondsubject_list);
        secondSubjectAdapter = new SecondSubjectAdapter(this);
        secondSubjectAdapter.setItemClickListener(this);
        if (firstInit) {
            secondSubjectList.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        }
        secondSubjectList.setLayoutManager(new LinearLayoutManager(this));
        secondSubjectList.setAdapter(secondSubjectAdapter);

        secondSubjectCloseButton = (ImageView) secondSubjectPopup.findViewById(R.id.iv_closePopu);
        secondSubjectCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                secondSubjectPopup.setVisibility(View.GONE);
                secondSubjectPopup.startAnimation(ViewAnimHelper.loadDropOutAnimation(ExpertCoursesActivity.this));
            }
        });
        secondSubjectAllButton = (TextView) secondSubjectPopup.findViewById(R.id.tv_all);
        // Only closes the popup. subjectCategoryId keeps the parent subject's ID, which was set
        // when the parent was tapped.
        secondSubjectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                secondSubjectPopup.setVisibility(View.GONE);
                secondSubjectPopup.startAnimation(ViewAnimHelper.loadDropOutAnimation(ExpertCoursesActivity.this));
            }
        });
    }

    /**
     * Requests subjects with page_index "1" and page_size "100". The result goes both to the popup
     * adapter and to subjects, which onItemClick reads by position.
     */
    private void loadSubjects() {
        LoadingDialogUtils.showLoading(this);
        ParamsMap paramsMap = new ParamsMap();
        paramsMap.put("page_index", "1");
        paramsMap.put("page_size", "100");
        ApiClient.requestMeetTypeList(this, "/api/GetMeetTypeList", paramsMap, new ResultCallback<ApiResponse<List<Subject>>>() {
            @Override
            public void onError(Request request, Exception e, String message) {
                OkLogger.logError(TAG, "onError" + e.getMessage() + request);
                LoadingDialogUtils.dismissLoading();
            }

            @Override
            public void onResponse(ApiResponse<List<Subject>> apiResponse) {
                subjects = apiResponse.data;
                subjectAdapter.setData(subjects);
                OkLogger.logError(TAG, apiResponse + String.valueOf(subjects));
                LoadingDialogUtils.dismissLoading();
            }

        });
    }

    /**
     * Handles taps for the organization tabs, the search box, the clear-keyword icon, the drawer
     * buttons and the three picker headers.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_organization_recommend:
                orgSortContainer.setVisibility(View.GONE);
                orgList.setVisibility(View.VISIBLE);
                recommendTab.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                sortTab.setTextColor(ContextCompat.getColor(this, R.color.font_main_gray_light));
                break;
            case R.id.tv_organization_sort:
                // The full list is sorted in place with orgComparator every time the tab is
                // tapped. If nothing has loaded yet, orgs is null and the sorted panel is cleared
                // instead.
                if (orgs != null) {
                    Collections.sort(orgs, orgComparator);
                    sortAdapter.updateListView(orgs);
                } else {
                    sortAdapter.clear();
                }
                orgList.setVisibility(View.GONE);
                orgSortContainer.setVisibility(View.VISIBLE);

                sortTab.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                recommendTab.setTextColor(ContextCompat.getColor(this, R.color.font_main_gray_light));
                break;
            case R.id.tv_serch: //点击搜索框
                // Opens SearchActivity for a result. The extras tell it which kind of search this
                // is and which screen asked, and the keyword comes back through onActivityResult.
                Intent find = new Intent();
                find.putExtra("searchType", getResources()
                        .getString(R.string.search_Course));
                find.putExtra("class", "ExpertCoursesActivity");
                find.setClass(this, SearchActivity.class);
                startActivityForResult(find, REQUEST_CODE_SEARCH);
                break;
            case R.id.iv_delfuzzymatch:
                // Drops the keyword and reloads with the other filters unchanged.
                keyword = "";
                searchText.setText("");
                clearSearchButton.setVisibility(View.GONE);
                pageLoader.onRefresh();
                break;
            case R.id.tv_selectType:    //点击搜索框中的选择按钮
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                } else {
                    drawerLayout.openDrawer(Gravity.RIGHT);
                    typeContent.setFocusable(true);
                }
                break;
            // When the drawer is open, cancel closes it, clears the region, organization and
            // subject filters, and reloads. When it is closed, the same button opens it.
            case R.id.tv_typeselect_cancel:     //点击搜索框中取消按钮
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                    productAdapter.clearData();
                    resetFilters();
                    pageLoader.onRefresh();
                } else {
                    drawerLayout.openDrawer(Gravity.RIGHT);
                }
                break;
            // Confirm applies whatever the pickers have already written to the filter fields; they
            // change nothing until this or cancel reloads the list.
            case R.id.tv_typeselect_sure:   //点击搜索框中确定按钮
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                    productAdapter.clearData();
                    pageLoader.onRefresh();
                } else {
                    drawerLayout.openDrawer(Gravity.RIGHT);
                }
                break;
            // The popup is rebuilt and its data refetched even when the drawer is closed, but it
            // is shown only while the drawer is open.
            case R.id.navigat_select_4:
                initProvinceSelector();

                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {   //点击搜索框中的标题
                    provincePopup.setVisibility(View.VISIBLE);
                    provincePopup.startAnimation(ViewAnimHelper.loadPopupInAnimation(this));
                    provincePopup.setClickable(true);
                }
                break;
            case R.id.navigat_select_5:
                initOrgSelector();
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {   //点击搜索框中的标题
                    orgPopup.setVisibility(View.VISIBLE);
                    orgPopup.startAnimation(ViewAnimHelper.loadPopupInAnimation(this));
                    orgPopup.setClickable(true);
                    // Reopening always starts on the recommend tab's colors, though the tab panel
                    // shown is whichever one was last made visible.
                    recommendTab.setTextColor(ContextCompat.getColor(ExpertCoursesActivity.this, R.color.colorPrimary));
                    sortTab.setTextColor(ContextCompat.getColor(ExpertCoursesActivity.this, R.color.font_main_gray_light));
                }
                break;
            case R.id.navigat_select_6:   //点击搜索框中的标题
                initSubjectSelector();
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    subjectPopup.setVisibility(View.VISIBLE);
                    subjectPopup.startAnimation(ViewAnimHelper.loadPopupInAnimation(this));
                    subjectPopup.setClickable(true);
                }
                break;
        }
    }


    /*列表条目点击监听事件*/
    @Override
    public void onCourseClick(View view, int id) {
        // The id argument is the row position in the adapter's current data; that row's product ID
        // is passed to VideoPlayActivity.
        VideoPlayActivity.start(this, productAdapter.getData().get(id).getID());
    }

    /*列表条目点击监听事件*/
    @Override
    public void onItemClick(View view, int id, int type) {
        // Applies a pick from one of the popups, chosen by the type constant. Each branch writes
        // the filter field and label, then closes its popup or moves on to the next level.
        switch (type) {
            case TYPE_PROVINCE:
                Province province = provinceAdapter.getItem(id);
                selectedProvince = province.getCity();
                cityText.setText(selectedProvince);
                // areaId is set to the province first. If the user then picks a city, it is
                // overwritten with the city ID; if they close the city popup or tap its 全部 button,
                // the province stays the filter.
                areaId = province.getID();
                cityText.setTextColor(ContextCompat.getColor(ExpertCoursesActivity.this, R.color.colorPrimary));

                if (province.getCityList() == null) {
                    provincePopup.setVisibility(View.GONE);
                    provincePopup.startAnimation(ViewAnimHelper.loadDropOutAnimation(this));
                } else {
                    initCitySelector();
                    // Cities are read from provinces by the same position id. This relies on the
                    // province adapter showing provinces in the order of that list.
                    cities = provinces.get(id).getCityList();
                    cityAdapter.setData(cities);
                    provincePopup.setVisibility(View.GONE);
                    if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {   //点击搜索框中的标题
                        cityPopup.setVisibility(View.VISIBLE);
                        cityPopup.startAnimation(ViewAnimHelper.loadPopupInAnimation(this));
                        cityPopup.setClickable(true);
                    }
                }
                break;
            case TYPE_CITY:
                City city = cityAdapter.getItem(id);
                selectedCity = city.getCity();
                // For example, province 广东 then city 深圳 gives the label "广东/深圳", with areaId set
                // to the city's ID.
                cityText.setText(selectedProvince + "/" + selectedCity);
                areaId = city.getID();
                cityText.setTextColor(ContextCompat.getColor(ExpertCoursesActivity.this, R.color.colorPrimary));
                cityPopup.setVisibility(View.GONE);
                cityPopup.startAnimation(ViewAnimHelper.loadDropOutAnimation(this));
                break;
            case TYPE_ORGANIZATION:
                Orgnazition org = orgAdapter.getItem(id);
                orgId = org.getID();
                orgText.setText(org.getOrgName());
                orgText.setTextColor(ContextCompat.getColor(ExpertCoursesActivity.this, R.color.colorPrimary));
                orgPopup.setVisibility(View.GONE);
                orgPopup.startAnimation(ViewAnimHelper.loadDropOutAnimation(this));
                break;
            case TYPE_SUBJECT:
                // The subject is read from the subjects field by position rather than from the
                // adapter; both were set from the same response in loadSubjects.
                Subject subject = subjects.get(id);
                subjectName = subject.getTypeName();
                subjectText.setText(subjectName);
                subjectCategoryId = subject.getID();
                subjectText.setTextColor(ContextCompat.getColor(ExpertCoursesActivity.this, R.color.colorPrimary));
                if (subject.getChildList() == null) {
                    subjectPopup.setVisibility(View.GONE);
                    subjectPopup.startAnimation(ViewAnimHelper.loadDropOutAnimation(this));
                } else {
                    initSecondSubjectSelector();
                    secondSubjects = subjects.get(id).getChildList();

                    secondSubjectAdapter.setData(secondSubjects);
                    subjectPopup.setVisibility(View.GONE);
                    if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {   //点击搜索框中的标题
                        secondSubjectPopup.setVisibility(View.VISIBLE);
                        secondSubjectPopup.startAnimation(ViewAnimHelper.loadPopupInAnimation(this));
                        secondSubjectPopup.setClickable(true);
                    }
                }
                break;
            case TYPE_SECOND_SUBJECT:
                SecondSubject secondSubject = secondSubjectAdapter.getItem(id);
                secondSubjectName = secondSubject.getTypeName();
                // The label combines the parent name saved in the TYPE_SUBJECT branch with the
                // child name, and the child's ID replaces the parent's as the filter.
                subjectText.setText(subjectName + "/" + secondSubjectName);
                subjectCategoryId = secondSubject.getID();
                subjectText.setTextColor(ContextCompat.getColor(ExpertCoursesActivity.this, R.color.colorPrimary));
                secondSubjectPopup.setVisibility(View.GONE);
                secondSubjectPopup.startAnimation(ViewAnimHelper.loadDropOutAnimation(this));
                break;
        }


    }

    /**
     * Long presses on course rows and on picker items are ignored.
     */
    @Override
    public void onCourseLongClick(View view, int id) {
    }

    @Override
    public void onItemLongClick(View view, int id, int type) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a search result with result code 33 is applied. Its fuzzy_match extra becomes the
        // keyword, the list is cleared and reloaded, and the search box shows the keyword with its
        // clear icon.
        if (requestCode == REQUEST_CODE_SEARCH && resultCode == 33) {
            keyword = data.getStringExtra("fuzzy_match");
            productAdapter.clearData();
            pageLoader.onRefresh();
            searchText.setText(keyword);
            clearSearchButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void sendRequest() {
        // Called through the RequestSender registered with pageLoader. Each call sends one product
        // request for the paginator's current page and the current filters.
        loadProducts();
    }
}
