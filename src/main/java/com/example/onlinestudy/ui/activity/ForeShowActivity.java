/*
 * Shows a paged list of upcoming products and lets the user narrow it with a fee spinner, a
 * free-text search, and a right-hand drawer of filters for type, study style, subject, region,
 * organization and month range. Each filter is kept in a String field, and buildProductParams
 * copies every one of them into the GetProductList request. Popups in the drawer only change those
 * fields. The list reloads when the drawer's confirm or cancel button is tapped, the fee spinner
 * changes, the search is cleared, or a search result comes back. Paging is handed to a
 * ListPaginator, which reaches the server through this activity's sendRequest.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.okhttp.OkLogger;
import com.example.okhttp.model.ApiResponse;
import com.example.okhttp.callback.ResultCallback;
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
import com.example.onlinestudy.ui.adapter.CityAdapter3;
import com.example.onlinestudy.ui.adapter.CityOrgAdapter;
import com.example.onlinestudy.ui.adapter.ForeshowAdapter2;
import com.example.onlinestudy.ui.adapter.ProvinceAdapter;
import com.example.onlinestudy.ui.adapter.SecondSubjectAdapter;
import com.example.onlinestudy.ui.adapter.SortAdapter;
import com.example.onlinestudy.ui.adapter.CityAdapter2;
import com.example.onlinestudy.utils.LoadingDialogUtils;
import com.example.onlinestudy.utils.OrgnazitionComparator;
import com.example.onlinestudy.utils.StringUtil;
import com.example.onlinestudy.utils.ToastUtils;
import com.example.onlinestudy.utils.ViewAnimHelper;
import com.example.onlinestudy.widget.DividerItemDecoration;
import com.example.onlinestudy.widget.LoadingLayout;
import com.example.onlinestudy.widget.SideBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import okhttp3.Request;

/**
 * 产品预告列表
 */
public class ForeShowActivity extends BaseToolBarActivity implements View.OnClickListener, RequestSender, CityOrgAdapter.OnCityOrgItemClickListener, ProvinceAdapter.OnProvinceItemClickListener, SecondSubjectAdapter.ItemClickListener, CityAdapter2.OnCityItemListener, CityAdapter3.ItemClickListener, ForeshowAdapter2.ForeshowItemListener {
    /**
     * View-type codes that onItemClick switches on to decide which list a click came from. All the
     * adapters report through that one callback, so a click lands in the right branch only if its
     * adapter passes the matching code.
     */
    public static final int TYPE_PRODUCT = 0,
            TYPE_PROVINCE = 1,
            TYPE_CITY = 2,
            TYPE_ORGANIZATION = 3,
            TYPE_SUBJECT = 4,
            TYPE_SECOND_SUBJECT = 7;
    private static final String TAG = "ForeShowActivity";

    private LinearLayout subjectNav, provinceNav, orgNav, dateNav;
    private TextView cityText, typeText, studyMethodText, courseTypeText, organizationText, timeText;
    private AppCompatSpinner courseSpinner;
    /**
     * These are the current filter values read by buildProductParams. Null and empty both mean "no
     * filter" and go out as an empty string. isFee holds the spinner choice as "1", "2" or "3".
     */
    private String fuzzyMatch, styleId, typeId, organizationId, subjectCategoryId, areaId, isFee, startTime, endTime, prevType;
    /**
     * Request code passed to startActivityForResult for SearchActivity. onActivityResult acts only
     * when this code comes back.
     */
    private static final int REQUEST_SEARCH = 1;//搜索

    private LoadingLayout loadingLayout;
    /**
     * Owns the paging state of the product list; buildProductParams reads the page index and size
     * from it. Created in initProductList, which must run before any refresh is requested.
     */
    private ListPaginator<Product> productPager;

    //type
    private View typePopup;
    /**
     * Second-level subjects of the first-level subject tapped last, shown in the second-subject
     * popup.
     */
    private List<SecondSubject> childSubjects;
    //产品预告省份列表
    private View provincePopup;
    private RecyclerView provinceList;
    private ProvinceAdapter provinceAdapter;
    private ImageView provinceCloseButton;
    /**
     * Latest province list from loadProvinces, replaced on each reload of that popup.
     */
    private List<Province> provinces;
    private TextView provinceAllText;
    //产品预告城市列表
    private View cityPopup;
    private RecyclerView cityList;
    private CityAdapter3 cityAdapter;
    private ImageView cityCloseButton;
    private List<City> cities;
    private TextView cityAllText;
    //产品预告机构列表
    private View orgPopup;
    private RecyclerView orgList;
    private CityOrgAdapter orgAdapter;
    private ImageView orgCloseButton;
    private TextView orgTitleText, orgRecommendText, orgSortText;
    private LinearLayout orgListLayout;
    private TextView typeAllText, typeMeetingText, typeCourseText, typeTrainText;
    private ImageView typeCloseButton;
    //study method
    private View stylePopup;
    private TextView styleAllText, styleOnlineText, styleOfflineText;
    private ImageView styleCloseButton;
    //时间选择
    private View datePopup;
    private Button dateSetButton;
    private ImageView dateCloseButton;
    private TextView timeAllText;
    //科目类型
    private View subjectPopup;
    private RecyclerView subjectList;
    private CityAdapter2 subjectAdapter;
    private ImageView subjectCloseButton;
    private TextView subjectAllText;
    /**
     * First-level subjects from loadSubjects. The TYPE_SUBJECT branch of onItemClick indexes this
     * list directly, so it must match what subjectAdapter shows.
     */
    private List<Subject> subjects;
    //二级科目类型
    private View secondSubjectPopup;
    private RecyclerView secondSubjectList;
    private SecondSubjectAdapter secondSubjectAdapter;
    private ImageView secondSubjectCloseButton;
    private TextView secondSubjectAllText;
    //排序
    private FrameLayout sortLayout;
    private SideBar sideBar;
    private TextView sideDialogText;
    private SortAdapter sortAdapter;
    private ListView sortListView;//机构排序列表
    /**
     * Used in onClick to sort allOrgs in place before the alphabetical tab displays it.
     */
    private OrgnazitionComparator orgComparator;
    private TextView orgAllText;
    //是否是从首页搜索，控制界面的显示
    private boolean fromHomeSearch;

    private SwipeRefreshLayout swipeRefresh;
    /**
     * Replaced, not appended, by each page's response before being passed to the pager.
     */
    private List<Product> products = new ArrayList<>();
    private RecyclerView productRecycler;
    private RecyclerView.LayoutManager layoutManager;
    private ForeshowAdapter2 productAdapter;
    /**
     * The spinner fires onItemSelected once when it is first set up. This flag lets that first
     * "全部" callback pass without clearing and refreshing the list; after it, every "全部" selection
     * triggers a reload.
     */
    private boolean firstLoad = true;//标记是否第一次spinner初始化时onItemSelected

    /**
     * Names remembered from the first-level pick so the second-level pick can build a combined
     * label like "province/city" or "subject/sub-subject".
     */
    private String secondSubjectName = "";
    private String selectedProvinceName = "";
    private String selectedCityName = "";
    /**
     * hotOrgs fills the recommended tab and allOrgs the alphabetical tab. Both are replaced
     * together when loadOrganizations gets a non-null organization list.
     */
    private List<Orgnazition> hotOrgs = new ArrayList<>();
    private List<Orgnazition> allOrgs = new ArrayList<>();//所有机构（带首字母）
    private String selectedSubjectName = "";
    private DrawerLayout drawer;
    private TextView selectTypeText, typeSureText, typeCancelText, searchText;
    private ImageView clearFuzzyButton;
    private LinearLayout typeContent, navContent, typeNav, styleNav;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Defaults are set before initViews because initViews reads fromHomeSearch and fuzzyMatch
        // to decide what to show.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foreshow);
        Toolbar toolbar = (Toolbar) findViewById(R.id.super_toolbar);
        setSupportActionBar(toolbar);
        setTitle(R.string.trailer);//预告
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // styleId starts empty (all styles). prevType is fixed at "1" and is sent on every request
        // unless the screen was opened from the home search.
        styleId = "";
        prevType = "1";
        Intent intent = getIntent();
        if (intent != null) {
            // Opening from the home search carries the query text in and forces typeId to "1". The
            // type nav is hidden later, so this value cannot be changed on this screen.
            if (intent.getBooleanExtra("isFromHomeSearch", false)) {//如是从首页搜索，则不用显示类型选择项
                fuzzyMatch = intent.getStringExtra("fuzzy_match");
                setTitle(R.string.title_meeting);
                styleId = "";
                typeId = "1";
                fromHomeSearch = intent.getBooleanExtra("isFromHomeSearch", false);
            }
        }
        // Must come after the intent has been read; see the fromHomeSearch checks inside
        // initViews.
        initViews();
    }

    /**
     * Fetches one page of products with the current filters. The pager is told of success or
     * failure so it can update its own views. Only reached through sendRequest.
     */
    private void loadProducts() {
        ApiClient.requestProductList(this, "/api/GetProductList", buildProductParams(), new ResultCallback<ApiResponse<List<Product>>>() {
            @Override
            public void onError(Request request, Exception e, String info) {
                productPager.onLoadFailed(1);
            }

            @Override
            public void onResponse(ApiResponse<List<Product>> response) {
                // The response's data list and its RecordCount total are both handed to the pager.
                products = response.data;
                productPager.onDataLoaded(0, products, response.RecordCount);
            }
        });
    }

    /**
     * Builds the product query from the pager's paging state and every filter field. Each null or
     * empty filter becomes "" rather than being left out, so the server always receives the same
     * set of keys. The exceptions are prevType, left out for home-search launches, and userid,
     * added only when a user id is stored.
     */
    private ParamsMap buildProductParams() {
        ParamsMap params = new ParamsMap();
        // Page index and size come from the pager, so paging is advanced there, not here.
        params.put("page_index", productPager.getPageIndex());
        params.put("page_size", productPager.getPageSize());
        params.put("fuzzy_match", TextUtils.isEmpty(fuzzyMatch) ? "" : fuzzyMatch);
        params.put("style_id", TextUtils.isEmpty(styleId) ? "" : styleId);
        // For a home-search launch the request has no prevType key at all, even though the field
        // still holds "1".
        if (!fromHomeSearch) {//不是从首页搜索时
            params.put("prevType", TextUtils.isEmpty(prevType) ? "" : prevType);
        }
        params.put("type_id", TextUtils.isEmpty(typeId) ? "" : typeId);
        params.put("organization_id", TextUtils.isEmpty(organizationId) ? "" : organizationId);
        params.put("subject_category_id", TextUtils.isEmpty(subjectCategoryId) ? "" : subjectCategoryId);
        params.put("area_id", TextUtils.isEmpty(areaId) ? "" : areaId);
        params.put("isfee", TextUtils.isEmpty(isFee) ? "" : isFee);
        params.put("start_time", TextUtils.isEmpty(startTime) ? "" : startTime);
        params.put("end_time", TextUtils.isEmpty(endTime) ? "" : endTime);
        // Requests without a logged-in user simply have no userid key.
        if (!TextUtils.isEmpty(PrefsManager.getUserPrefs().getUserId())) {
            params.put("userid", PrefsManager.getUserPrefs().getUserId());
        }
        return params;
    }

    //重置所有筛选条件
    private void resetFilters() {
        // Clears every drawer filter and resets each nav label to "全部" in gray. The fee spinner
        // and the search text are left as they are. Callers clear the adapter and refresh
        // afterwards. For a home-search launch typeId goes back to "1" instead of empty, because
        // the type nav is hidden and the user cannot pick it again.
        typeId = "";
        if (fromHomeSearch) {//如果是从首页搜索的
            typeId = "1";
        }
        typeText.setText(R.string.all);
        typeText.setTextColor(ContextCompat.getColor(this, R.color.font_main_gray));
        styleId = "";
        studyMethodText.setText(R.string.all);
        studyMethodText.setTextColor(ContextCompat.getColor(this, R.color.font_main_gray));
        subjectCategoryId = "";
        courseTypeText.setText(R.string.all);
        courseTypeText.setTextColor(ContextCompat.getColor(this, R.color.font_main_gray));
        areaId = "";
        cityText.setText(R.string.all);
        cityText.setTextColor(ContextCompat.getColor(this, R.color.font_main_gray));
        organizationId = "";
        organizationText.setText(R.string.all);
        organizationText.setTextColor(ContextCompat.getColor(this, R.color.font_main_gray));
        startTime = "";
        endTime = "";
        timeText.setText(R.string.all);
        timeText.setTextColor(ContextCompat.getColor(this, R.color.font_main_gray));
    }

    /**
     * Looks up the main views and wires click listeners to this activity's onClick. Filter popups
     * are not set up here; each is built when its nav row is tapped.
     */
    private void initViews() {
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        swipeRefresh.setColorSchemeResources(R.color.colorPrimary);
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        drawer = (DrawerLayout) findViewById(R.id.id_drawerlayout);
        productRecycler = (RecyclerView) findViewById(R.id.id_recyclerview_type);
        // Must run before initSpinner. The spinner's first selection callback can touch
        // productAdapter and productPager, which are created here.
        initProductList();
        searchText = (TextView) findViewById(R.id.tv_serch);
        searchText.setOnClickListener(this);
        clearFuzzyButton = (ImageView) findViewById(R.id.iv_delfuzzymatch);
        clearFuzzyButton.setOnClickListener(this);
        selectTypeText = (TextView) findViewById(R.id.tv_selectType);
        typeSureText = (TextView) findViewById(R.id.tv_typeselect_sure);
        typeCancelText = (TextView) findViewById(R.id.tv_typeselect_cancel);
        selectTypeText.setOnClickListener(this);
        typeCancelText.setOnClickListener(this);
        typeSureText.setOnClickListener(this);
        courseSpinner = (AppCompatSpinner) findViewById(R.id.select_spinner);
        initSpinner();
        typeContent = (LinearLayout) findViewById(R.id.fragment_type_content);
        navContent = (LinearLayout) findViewById(R.id.ll_fargment_type_navigat);
        typeNav = (LinearLayout) findViewById(R.id.navigat_select_1);
        typeNav.setOnClickListener(this);
        // A home-search launch removes the type nav row so typeId stays at "1".
        if (fromHomeSearch) {
            typeNav.setVisibility(View.GONE);
        }
        styleNav = (LinearLayout) findViewById(R.id.navigat_select_2);
        styleNav.setOnClickListener(this);
        subjectNav = (LinearLayout) findViewById(R.id.navigat_select_3);
        subjectNav.setOnClickListener(this);
        provinceNav = (LinearLayout) findViewById(R.id.navigat_select_4);
        provinceNav.setOnClickListener(this);
        orgNav = (LinearLayout) findViewById(R.id.navigat_select_5);
        orgNav.setOnClickListener(this);
        dateNav = (LinearLayout) findViewById(R.id.navigat_select_6);
        dateNav.setOnClickListener(this);

        cityText = (TextView) findViewById(R.id.navigat_select_cityData);
        organizationText = (TextView) findViewById(R.id.navigat_select_organizationData);
        courseTypeText = (TextView) findViewById(R.id.navigat_select_courseTypeData);
        studyMethodText = (TextView) findViewById(R.id.navigat_select_studymethedData);

        timeText = (TextView) findViewById(R.id.navigat_select_timeData);
        typeText = (TextView) findViewById(R.id.navigat_select_typeData);
        // Shows the incoming query in the search box, along with the button that clears it.
        if (fromHomeSearch) {
            searchText.setText(fuzzyMatch);
            clearFuzzyButton.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Fills the fee spinner from a string-array resource and maps its labels to isFee codes.
     */
    private void initSpinner() {
        // 创建适配器
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                this, R.array.course_spinner_array, R.layout.myspinner_item);
        adapter.setDropDownViewResource(R.layout.myspinner_dropdown_item);
        // 加载适配器
        courseSpinner.setAdapter(adapter);
        courseSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                String selectTypeStr = parent.getItemAtPosition(position)
                        .toString();
                // The code compares label text, not position, so it depends on the resource array
                // holding exactly these strings. Any other label leaves isFee and the list
                // unchanged.
                if ("全部".equals(selectTypeStr)) {
                    // "全部" maps to "1". It reloads only after the first callback, which fires
                    // during setup; see firstLoad.
                    isFee = "1";
                    if (!firstLoad) {
                        productAdapter.clearData();
                        productPager.onRefresh();
                    }
                    firstLoad = false;
                } else if ("收费".equals(selectTypeStr)) {
                    // "收费" maps to "2" and "免费" to "3". Both clear the shown items before
                    // refreshing, so old rows don't linger while the new page loads.
                    isFee = "2";
                    productAdapter.clearData();
                    productPager.onRefresh();
                } else if ("免费".equals(selectTypeStr)) {
                    isFee = "3";
                    productAdapter.clearData();
                    productPager.onRefresh();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Sets up the product RecyclerView and wraps it in a ListPaginator with the swipe-refresh and
     * loading views.
     */
    private void initProductList() {
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        productAdapter = new ForeshowAdapter2(this);
        productAdapter.setListener(this);
        productRecycler.setAdapter(productAdapter);
        productRecycler.setLayoutManager(layoutManager);
        productRecycler.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        productPager = new ListPaginator<>(this, swipeRefresh, loadingLayout, productRecycler, productAdapter);
        // The pager is given this activity as its RequestSender, so its page requests come back
        // through sendRequest and loadProducts.
        productPager.setRequestSender(this);
    }

    //类型选择弹层初始化
    private void initTypePopup() {
        // Runs on every tap of the type nav row, looking up the views again and re-attaching
        // listeners. Choices here only set typeId and the label; the list reloads when the
        // drawer's confirm button is tapped.
        typePopup = findViewById(R.id.ll_typeselect_layout);
        typeAllText = (TextView) typePopup.findViewById(R.id.tv_typeselect_all);
        typeMeetingText = (TextView) typePopup.findViewById(R.id.tv_typeselect_meeting);
        typeCourseText = (TextView) typePopup.findViewById(R.id.tv_typeselect_Course);
        // The course option and its divider are hidden, so only all, meeting ("1") and training
        // ("2") can be chosen.
        typeCourseText.setVisibility(View.GONE);
        typePopup.findViewById(R.id.view_bottom_course).setVisibility(View.GONE);
        typeTrainText = (TextView) typePopup.findViewById(R.id.tv_typeselect_train);
        typeCloseButton = (ImageView) typePopup.findViewById(R.id.iv_closePopu);

        typeAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typeId = "";
                typePopup.setVisibility(View.GONE);
                // Each option hides the popup with the drop-out animation. A chosen value is shown
                // in the primary color; "全部" goes back to gray.
                typePopup.startAnimation(ViewAnimHelper.loadDropOutAnimation(ForeShowActivity.this));
                typeText.setText("全部");
                typeText.setTextColor(ContextCompat.getColor(ForeShowActivity.this, R.color.font_main_gray));
            }
        });
        typeMeetingText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typeId = "1";
                typePopup.setVisibility(View.GONE);
                typePopup.startAnimation(ViewAnimHelper.loadDropOutAnimation(ForeShowActivity.this));
                typeText.setText("会议");
                typeText.setTextColor(ContextCompat.getColor(ForeShowActivity.this, R.color.colorPrimary));
            }
        });
        typeTrainText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typeId = "2";
                typePopup.setVisibility(View.GONE);
                typePopup.startAnimation(ViewAnimHelper.loadDropOutAnimation(ForeShowActivity.this));
                typeText.setText("培训");
                typeText.setTextColor(ContextCompat.getColor(ForeShowActivity.this, R.color.colorPrimary));
            }
        });
        typeCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typePopup.setVisibility(View.GONE);
                typePopup.startAnimation(ViewAnimHelper.loadDropOutAnimation(ForeShowActivity.this));
            }
        });
    }

    //线上线下初始化
    private void initStylePopup() {
        // Same pattern as the type popup: empty means all, "1" is online and "2" is offline. Only
        // the field and label change; there is no reload here.
        stylePopup = findViewById(R.id.ll_Styleselect_layout);
        styleAllText = (TextView) stylePopup.findViewById(R.id.tv_studyselect_all);
        styleOnlineText = (TextView) stylePopup.findViewById(R.id.tv_studyselect_online);
        styleOfflineText = (TextView) stylePopup.findViewById(R.id.tv_studyselect_offline);
        styleCloseButton = (ImageView) stylePopup.findViewById(R.id.iv_closePopu);
        styleAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                styleId = "";
                stylePopup.setVisibility(View.GONE);
                stylePopup.startAnimation(ViewAnimHelper.loadDropOutAnimation(ForeShowActivity.this));
                studyMethodText.setText("全部");
                studyMethodText.setTextColor(ContextCompat.getColor(ForeShowActivity.this, R.color.font_main_gray));
            }
        });
        styleOnlineText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                styleId = "1";
                stylePopup.setVisibility(View.GONE);
                stylePopup.startAnimation(ViewAnimHelper.loadDropOutAnimation(ForeShowActivity.this));
                studyMethodText.setText("线上");
                studyMethodText.setTextColor(ContextCompat.getColor(ForeShowActivity.this, R.color.colorPrimary));
            }
        });
        styleOfflineText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                styleId = "2";
                stylePopup.setVisibility(View.GONE);
                stylePopup.startAnimation(ViewAnimHelper.loadDropOutAnimation(ForeShowActivity.this));
                studyMethodText.setText("线下");
                studyMethodText.setTextColor(ContextCompat.getColor(ForeShowActivity.this, R.color.colorPrimary));
            }
        });
        styleCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stylePopup.setVisibility(View.GONE);
                stylePopup.startAnimation(ViewAnimHelper.loadDropOutAnimation(ForeShowActivity.this));
            }
        });
    }

    /**
     * Rebuilt on every tap of the organization nav row. A new adapter is created each time and
     * stays empty until loadOrganizations answers, so each opening fetches the organizations
     * again. The recommended list is visible and the alphabetical layout hidden by default.
     */
    private void initOrgPopup() {
        orgPopup = findViewById(R.id.ll_orgselect_layout);
        orgTitleText = (TextView) orgPopup.findViewById(R.id.tv_cityelect_tittle);//标题机构
        orgTitleText.setText("机构");
        orgTitleText.setTextSize(18);
        orgListLayout = (LinearLayout) orgPopup.findViewById(R.id.ll_organization);
        orgListLayout.setVisibility(View.VISIBLE);
        orgRecommendText = (TextView) orgPopup.findViewById(R.id.tv_organization_recommend);
        orgRecommendText.setOnClickListener(this);
        orgSortText = (TextView) orgPopup.findViewById(R.id.tv_organization_sort);
        orgSortText.setOnClickListener(this);
        orgList = (RecyclerView) orgPopup.findViewById(R.id.recyclerview_orgnization);
        orgList.setVisibility(View.VISIBLE);
        orgAdapter = new CityOrgAdapter(this);
        orgAdapter.setListener(this);
        // After the first call the list already has an adapter. This check stops a new divider
        // decoration from stacking up each time the popup is reopened.
        if (orgList.getAdapter() == null) {
            orgList.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        }
        orgList.setLayoutManager(new LinearLayoutManager(this));
        orgList.setAdapter(orgAdapter);
        orgCloseButton = (ImageView) orgPopup.findViewById(R.id.iv_closePopu);
        orgCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orgPopup.setVisibility(View.GONE);
                orgPopup.startAnimation(ViewAnimHelper.loadDropOutAnimation(ForeShowActivity.this));

            }
        });
        orgAllText = (TextView) orgPopup.findViewById(R.id.tv_organiza_all);
        orgAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orgPopup.setVisibility(View.GONE);
                orgPopup.startAnimation(ViewAnimHelper.loadDropOutAnimation(ForeShowActivity.this));
                organizationId = "";
                organizationText.setText("全部");
                organizationText.setTextColor(ContextCompat.getColor(ForeShowActivity.this, R.color.font_main_gray));
            }
        });
        // The sort views must exist before loadOrganizations runs, since the sort tab reads
        // sortAdapter once allOrgs arrives.
        initOrgSort();
        loadOrganizations();
    }

    //机构排序初始化
    private void initOrgSort() {
        sortLayout = (FrameLayout) orgPopup.findViewById(R.id.fl_org_sort);
        // Starts hidden; the sort button in onClick swaps it with the recommended list.
        sortLayout.setVisibility(View.GONE);
        orgComparator = new OrgnazitionComparator();
        sideBar = (SideBar) orgPopup.findViewById(R.id.sidrbar);
        sideDialogText = (TextView) orgPopup.findViewById(R.id.dialog);//中间dialog显示文字
        sideBar.setTextView(sideDialogText);
        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = sortAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position);
                }
            }
        });
        sortListView = (ListView) orgPopup.findViewById(R.id.country_lvcountry);
        sortAdapter = new SortAdapter(this);
        sortListView.setAdapter(sortAdapter);
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking from the alphabetical list sets the same organizationId and label as
                // picking from the recommended list in onItemClick.
                Orgnazition orgnazition = (Orgnazition) sortAdapter.getItem(position);
                organizationId = orgnazition.getID();
                organizationText.setText(orgnazition.getOrgName());
                organizationText.setTextColor(ContextCompat.getColor(ForeShowActivity.this, R.color.colorPrimary));
                orgPopup.setVisibility(View.GONE);
                orgPopup.startAnimation(ViewAnimHelper.loadDropOutAnimation(ForeShowActivity.this));
            }
        });
    }

    //加载全部机构
    private void loadOrganizations() {
        LoadingDialogUtils.showLoading(this);
        // Asks for page "1" with size "10000" so the whole organization list arrives in one
        // response.
        ApiClient.requestOrgNameList(ForeShowActivity.this, "/api/GetOrgNameIdList", "1", "10000", new ResultCallback<ApiResponse<JsonOrgName>>() {

            @Override
            public void onError(Request request, Exception e, String info) {
                // On failure two toasts are shown. The second uses the server's info text, or a
                // generic string when info is null or empty.
                ToastUtils.showToast(getString(R.string.register_error));
                LoadingDialogUtils.dismissLoading();
                ToastUtils.showToast(StringUtil.isEmptyOrNull(info) ? getString(R.string.code_fail) : info);
            }

            @Override
            public void onResponse(ApiResponse<JsonOrgName> response) {

                // Both lists are replaced only when the full organization list is present.
                // Otherwise the previous hotOrgs and allOrgs stay.
                if (null != response.data.getOrganizationList()) {
                    hotOrgs = response.data.getHotList();
                    allOrgs = response.data.getOrganizationList();
                    orgAdapter.setData(hotOrgs);
                }
                LoadingDialogUtils.dismissLoading();
            }
        });
    }

    //时间选择器初始化
    private void initDatePopup() {
        datePopup = findViewById(R.id.ll_datepicker_layout);
        dateCloseButton = (ImageView) datePopup.findViewById(R.id.iv_closePopu);
        final DatePicker datePicker = (DatePicker) datePopup.findViewById(R.id.date_picker);
        final DatePicker endDatePicker = (DatePicker) datePopup.findViewById(R.id.enddate_picker);
        dateSetButton = (Button) datePopup.findViewById(R.id.date_time_set);
        Calendar calendar = Calendar.getInstance();
        // Both pickers start on today. Blocking descendant focus stops their inner fields from
        // taking focus.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
        datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        // Hides the third child of the picker's first nested layout. The casts assume the platform
        // picker is built from nested LinearLayouts at these positions; a different inner
        // structure would throw here.
        LinearLayout ll = (LinearLayout) ((LinearLayout) datePicker.getChildAt(0)).getChildAt(0);
        ll.getChildAt(2).setVisibility(View.GONE);
        endDatePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
        endDatePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        LinearLayout ll2 = (LinearLayout) ((LinearLayout) endDatePicker.getChildAt(0)).getChildAt(0);
        ll2.getChildAt(2).setVisibility(View.GONE);
        dateSetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getMonth is zero-based, so 1 is added. For example, index 2 becomes 3, which is
                // padded to "03", while 11 becomes 12 and stays as is.
                Integer month = datePicker.getMonth() + 1;
                Integer year = datePicker.getYear();
                String monthRes = "";
                if (month.toString().length() == 1) {
                    monthRes = "0" + month.toString();
                } else {
                    monthRes = month.toString();
                }
                String yearRes = year.toString();
                Integer endMonth = endDatePicker.getMonth() + 1;
                Integer endYear = endDatePicker.getYear();
                // Only year and month are compared, so an equal start and end month is accepted. A
                // start of year Y month 5 with an end of year Y month 2 is rejected, and so is any
                // end year earlier than the start year. Both rejections keep the popup open and
                // leave startTime and endTime unchanged.
                if (endYear < year) {
                    ToastUtils.showToast("结束时间早于开始时间，请重选！");
                    return;
                } else if (endYear.intValue() == year.intValue() && endMonth < month) {
                    ToastUtils.showToast("结束时间早于开始时间，请重选！");
                    return;
                }
                String endMonthRes = "";
                if (endMonth.toString().length() == 1) {
                    endMonthRes = "0" + endMonth.toString();
                } else {
                    endMonthRes = endMonth.toString();
                }
                String endYearRes = endYear.toString();
                // The label reads like "Y/03 ~ Y/05". The values sent to the server use a dash
                // instead, like "Y-03", and are stored only after validation passes.
                String dateRes = yearRes + "/" + monthRes + " ~ " + endYearRes + "/" + endMonthRes;
                timeText.setText(dateRes);
                timeText.setTextColor(ContextCompat.getColor(ForeShowActivity.this, R.color.colorPrimary));
                datePopup.setVisibility(View.GONE);
                datePopup.startAnimation(ViewAnimHelper.loadDropOutAnimation(ForeShowActivity.this));
                startTime = yearRes + "-" + monthRes;
                endTime = endYearRes + "-" + endMonthRes;
            }
        });
        dateCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePopup.setVisibility(View.GONE);
                datePopup.startAnimation(ViewAnimHelper.loadDropOutAnimation(ForeShowActivity.this));
            }
        });
        // Clears both bounds so the range filter is dropped from the next request (sent as empty
        // strings).
        timeAllText = (TextView) datePopup.findViewById(R.id.tv_time_all);
        timeAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePopup.setVisibility(View.GONE);
                datePopup.startAnimation(ViewAnimHelper.loadDropOutAnimation(ForeShowActivity.this));
                timeText.setText("全部");
                timeText.setTextColor(ContextCompat.getColor(ForeShowActivity.this, R.color.font_main_gray));
                startTime = "";
                endTime = "";
            }
        });
    }


    //初始化省份
    private void initProvincePopup() {
        // Rebuilt on each tap of the region nav row, and it loads the province list again every
        // time. Tapping a province reaches onItemClick with TYPE_PROVINCE.
        provincePopup = findViewById(R.id.ll_provinceselect_layout);
        provinceList = (RecyclerView) provincePopup.findViewById(R.id.city_list);
        provinceAdapter = new ProvinceAdapter(this);
        cityAdapter = new CityAdapter3(this);
        provinceAdapter.setListener(this);
        if (provinceList.getAdapter() == null) {
            provinceList.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        }
        provinceList.setLayoutManager(new LinearLayoutManager(this));
        provinceList.setAdapter(provinceAdapter);
        provinceCloseButton = (ImageView) provincePopup.findViewById(R.id.iv_closePopu);
        provinceCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                provincePopup.setVisibility(View.GONE);
                provincePopup.startAnimation(ViewAnimHelper.loadDropOutAnimation(ForeShowActivity.this));
            }
        });
        provinceAllText = (TextView) provincePopup.findViewById(R.id.tv_province_all);
        provinceAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                provincePopup.setVisibility(View.GONE);
                provincePopup.startAnimation(ViewAnimHelper.loadDropOutAnimation(ForeShowActivity.this));
                // Clearing areaId removes the region filter, whether a province or a city had been
                // chosen.
                areaId = "";
                cityText.setText("全部");
                cityText.setTextColor(ContextCompat.getColor(ForeShowActivity.this, R.color.font_main_gray));
            }
        });
        loadProvinces();
    }

    //初始化城市
    private void initCityPopup() {
        // Opened from onItemClick when the tapped province has a city list. That caller sets this
        // adapter's data right after this method returns.
        cityPopup = findViewById(R.id.ll_cityselect_layout);
        cityList = (RecyclerView) cityPopup.findViewById(R.id.city_list);
        cityAdapter = new CityAdapter3(this);
        cityAdapter.setItemClickListener(this);
        if (cityList.getAdapter() == null) {
            cityList.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        }
        cityList.setLayoutManager(new LinearLayoutManager(this));
        cityList.setAdapter(cityAdapter);
        cityCloseButton = (ImageView) cityPopup.findViewById(R.id.iv_closePopu);
        cityCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cityPopup.setVisibility(View.GONE);
                cityPopup.startAnimation(ViewAnimHelper.loadDropOutAnimation(ForeShowActivity.this));
            }
        });
        cityAllText = (TextView) cityPopup.findViewById(R.id.tv_city_all);
        // Only closes the popup. areaId and the label keep the province set just before, so "all
        // cities" filters by the whole province.
        cityAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cityPopup.setVisibility(View.GONE);
                cityPopup.startAnimation(ViewAnimHelper.loadDropOutAnimation(ForeShowActivity.this));
            }
        });
    }

    /**
     * Fetches up to 100 provinces in one page and fills provinceAdapter. A loading dialog covers
     * the call and is dismissed on both paths.
     */
    private void loadProvinces() {
        LoadingDialogUtils.showLoading(this);
        ParamsMap params = new ParamsMap();
        params.put("page_index", "1");
        params.put("page_size", "100");

        ApiClient.requestAreaList(this, "/api/GetAreaList", params, new ResultCallback<ApiResponse<List<Province>>>() {
            @Override
            public void onError(Request request, Exception e, String info) {
                OkLogger.logError(TAG, "onError" + e.getMessage() + request);
                ToastUtils.showToast("别慌，请稍后再试！");
                LoadingDialogUtils.dismissLoading();
            }

            @Override
            public void onResponse(ApiResponse<List<Province>> response) {
                // provinces must stay in step with the adapter; onItemClick reads provinces
                // through provinceAdapter.getItem.
                provinces = response.data;
                provinceAdapter.setData(provinces);
                OkLogger.logError(TAG, "" + provinces.toString());
                LoadingDialogUtils.dismissLoading();
            }
        });
    }

    //一级科目初始化
    private void initSubjectPopup() {
        // Rebuilt and reloaded on each tap of the subject nav row. A subject tap is handled in
        // onItemClick with TYPE_SUBJECT.
        subjectPopup = findViewById(R.id.ll_subjectselect_layout);
        //获取数据一级科目列表
        subjectList = (RecyclerView) subjectPopup.findViewById(R.id.subject_list);
        subjectAdapter = new CityAdapter2(this);
        subjectAdapter.setListener(this);
        if (subjectList.getAdapter() == null) {
            subjectList.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        }
        subjectList.setLayoutManager(new LinearLayoutManager(this));
        subjectList.setAdapter(subjectAdapter);
        subjectCloseButton = (ImageView) subjectPopup.findViewById(R.id.iv_closePopu);
        subjectCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subjectPopup.setVisibility(View.GONE);
                subjectPopup.startAnimation(ViewAnimHelper.loadDropOutAnimation(ForeShowActivity.this));
            }
        });
        subjectAllText = (TextView) subjectPopup.findViewById(R.id.tv_all);
        subjectAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subjectPopup.setVisibility(View.GONE);
                subjectPopup.startAnimation(ViewAnimHelper.loadDropOutAnimation(ForeShowActivity.this));
                // Clears the subject filter, including any second-level choice, since both levels
                // write subjectCategoryId.
                subjectCategoryId = "";
                courseTypeText.setText("全部");
                courseTypeText.setTextColor(ContextCompat.getColor(ForeShowActivity.this, R.color.font_main_gray));
            }
        });
        loadSubjects();
    }

    //二级科目初始化
    private void initSecondSubjectPopup() {
        // Opened from onItemClick when a first-level subject has children. The caller fills the
        // adapter right after.
        secondSubjectPopup = findViewById(R.id.ll_secondsubjectselect_layout);
        //二级科目列表
        secondSubjectList = (RecyclerView) secondSubjectPopup.findViewById(R.id.secondsubject_list);
        secondSubjectAdapter = new SecondSubjectAdapter(this);
        secondSubjectAdapter.setItemClickListener(this);
        if (secondSubjectList.getAdapter() == null) {
            secondSubjectList.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        }
        secondSubjectList.setLayoutManager(new LinearLayoutManager(this));
        secondSubjectList.setAdapter(secondSubjectAdapter);
        secondSubjectCloseButton = (ImageView) secondSubjectPopup.findViewById(R.id.iv_closePopu);
        secondSubjectCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                secondSubjectPopup.setVisibility(View.GONE);
                secondSubjectPopup.startAnimation(ViewAnimHelper.loadDropOutAnimation(ForeShowActivity.this));
            }
        });
        secondSubjectAllText = (TextView) secondSubjectPopup.findViewById(R.id.tv_all);
        // Only closes the popup. subjectCategoryId keeps the first-level subject's id, so "all"
        // here filters by the parent subject.
        secondSubjectAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                secondSubjectPopup.setVisibility(View.GONE);
                secondSubjectPopup.startAnimation(ViewAnimHelper.loadDropOutAnimation(ForeShowActivity.this));
            }
        });
    }

    /**
     * Fetches up to 100 first-level subjects. On error the dialog is dismissed and the message
     * logged, but nothing is shown to the user.
     */
    private void loadSubjects() {
        LoadingDialogUtils.showLoading(this);
        ParamsMap params = new ParamsMap();
        params.put("page_index", "1");
        params.put("page_size", "100");

        ApiClient.requestMeetTypeList(this, "/api/GetMeetTypeList", params, new ResultCallback<ApiResponse<List<Subject>>>() {
            @Override
            public void onError(Request request, Exception e, String info) {
                OkLogger.logError(TAG, "onError" + e.getMessage() + request);
                LoadingDialogUtils.dismissLoading();
            }

            @Override
            public void onResponse(ApiResponse<List<Subject>> response) {
                // Stored in the field as well as the adapter, because onItemClick looks subjects
                // up by position in this list.
                subjects = response.data;
                subjectAdapter.setData(subjects);
                OkLogger.logError(TAG, "" + response + String.valueOf(subjects));
                LoadingDialogUtils.dismissLoading();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Handles every view wired to this activity. Drawer nav rows build their popup first and
        // show it only while the right drawer is open, so the data loads in init still run when it
        // is closed.
        switch (v.getId()) {
            case R.id.tv_organization_recommend://推荐
                // Switches the organization popup back to the recommended (hot) list and swaps the
                // tab colors.
                sortLayout.setVisibility(View.GONE);
                orgList.setVisibility(View.VISIBLE);
                orgRecommendText.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                orgSortText.setTextColor(ContextCompat.getColor(this, R.color.font_main_gray_light));
                break;
            case R.id.tv_organization_sort://排序
                // Sorts allOrgs in place on each tap and hands it to the side-bar list. A null
                // list clears that list instead.
                if (null != allOrgs) {
                    Collections.sort(allOrgs, orgComparator);
                    sortAdapter.updateListView(allOrgs);
                } else {
                    sortAdapter.clear();
                }
                orgList.setVisibility(View.GONE);
                sortLayout.setVisibility(View.VISIBLE);
                orgSortText.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                orgRecommendText.setTextColor(ContextCompat.getColor(this, R.color.font_main_gray_light));
                break;
            case R.id.tv_serch://搜索
                // SearchActivity is told the search type and which screen launched it. The result
                // comes back in onActivityResult under REQUEST_SEARCH.
                Intent intent = new Intent();
                intent.putExtra("searchType", getResources().getString(R.string.search_meeting));//回传类型
                intent.putExtra("class", "ForeShowActivity");

                intent.setClass(ForeShowActivity.this, SearchActivity.class);
                startActivityForResult(intent, REQUEST_SEARCH);

                break;
            case R.id.iv_delfuzzymatch://清除搜索条件
                // Clearing the query refreshes right away, without clearing the adapter first as
                // the other reload paths do.
                fuzzyMatch = "";
                searchText.setText("");
                clearFuzzyButton.setVisibility(View.GONE);
                productPager.onRefresh();
                break;
            case R.id.tv_selectType://筛选
                if (drawer.isDrawerOpen(Gravity.RIGHT)) {
                    drawer.closeDrawer(Gravity.RIGHT);
                } else {
                    drawer.openDrawer(Gravity.RIGHT);
                }
                break;
            case R.id.tv_typeselect_cancel:
                // Cancel resets every drawer filter and reloads. If the drawer is closed, it opens
                // it instead, and the same goes for confirm.
                if (drawer.isDrawerOpen(Gravity.RIGHT)) {
                    drawer.closeDrawer(Gravity.RIGHT);
                    productAdapter.clearData();
                    resetFilters();
                    productPager.onRefresh();
                } else {
                    drawer.openDrawer(Gravity.RIGHT);
                }
                break;
            case R.id.tv_typeselect_sure:
                // Confirm applies whatever the popups stored in the filter fields: it clears the
                // shown items and refreshes the pager.
                if (drawer.isDrawerOpen(Gravity.RIGHT)) {
                    drawer.closeDrawer(Gravity.RIGHT);
                    productAdapter.clearData();
                    productPager.onRefresh();
                } else {
                    drawer.openDrawer(Gravity.RIGHT);
                }
                break;
            //类型
            case R.id.navigat_select_1:
                // The type row is already hidden for home-search launches; this check keeps typeId
                // from changing even if the row is clicked.
                if (!fromHomeSearch) {//如果不是从主页搜索，则显示
                    initTypePopup();
                    if (drawer.isDrawerOpen(Gravity.RIGHT)) {
                        typePopup.setVisibility(View.VISIBLE);
                        typePopup.startAnimation(ViewAnimHelper.loadPopupInAnimation(this));
                        typePopup.setClickable(true);
                    }
                }
                break;
            //线上线下
            case R.id.navigat_select_2:
                initStylePopup();
                if (drawer.isDrawerOpen(Gravity.RIGHT)) {
                    stylePopup.setVisibility(View.VISIBLE);
                    stylePopup.startAnimation(ViewAnimHelper.loadPopupInAnimation(this));
                    stylePopup.setClickable(true);
                }
                break;
            //科目类型
            case R.id.navigat_select_3:
                initSubjectPopup();
                if (drawer.isDrawerOpen(Gravity.RIGHT)) {
                    subjectPopup.setVisibility(View.VISIBLE);
                    subjectPopup.startAnimation(ViewAnimHelper.loadPopupInAnimation(this));
                    subjectPopup.setClickable(true);
                }
                break;
            //省份
            case R.id.navigat_select_4:
                initProvincePopup();
                if (drawer.isDrawerOpen(Gravity.RIGHT)) {
                    provincePopup.setVisibility(View.VISIBLE);
                    provincePopup.startAnimation(ViewAnimHelper.loadPopupInAnimation(this));
                    provincePopup.setClickable(true);
                }
                break;
            //机构
            case R.id.navigat_select_5:
                // After showing the organization popup, the tab colors are reset to mark the
                // recommended tab. initOrgPopup has already made that list visible and hidden the
                // sort layout.
                initOrgPopup();
                if (drawer.isDrawerOpen(Gravity.RIGHT)) {
                    orgPopup.setVisibility(View.VISIBLE);
                    orgPopup.startAnimation(ViewAnimHelper.loadPopupInAnimation(this));
                    orgPopup.setClickable(true);
                    orgRecommendText.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                    orgSortText.setTextColor(ContextCompat.getColor(this, R.color.font_main_gray_light));
                }
                break;
            //时间
            case R.id.navigat_select_6:
                initDatePopup();
                if (drawer.isDrawerOpen(Gravity.RIGHT)) {
                    datePopup.setVisibility(View.VISIBLE);
                    datePopup.startAnimation(ViewAnimHelper.loadPopupInAnimation(this));
                    datePopup.setClickable(true);
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onItemClick(View view, int position, int viewType) {
        // One callback serves the product list and all the filter lists; see the TYPE_ constants.
        switch (viewType) {
            case TYPE_PRODUCT:
                // The product id is read from the adapter's own data, not from the products field,
                // which holds only the last page.
                VideoPlayActivity.start(this, ((Product) productAdapter.getData().get(position)).getID());
                break;
            case TYPE_PROVINCE:
                // Picking a province sets areaId to its id at once, so closing the city popup
                // afterwards still leaves a province-level filter.
                Province province = provinceAdapter.getItem(position);
                selectedProvinceName = province.getCity();
                cityText.setText(selectedProvinceName);
                areaId = province.getID();
                cityText.setTextColor(ContextCompat.getColor(ForeShowActivity.this, R.color.colorPrimary));
                //如果没有下级目录
                if (null == province.getCityList()) {
                    provincePopup.setVisibility(View.GONE);
                    provincePopup.startAnimation(ViewAnimHelper.loadDropOutAnimation(ForeShowActivity.this));
                    //如果有下级目录
                } else {
                    initCityPopup();
                    cities = province.getCityList();
                    cityAdapter.setData(cities);
                    provincePopup.setVisibility(View.GONE);
                    if (drawer.isDrawerOpen(Gravity.RIGHT)) {
                        cityPopup.setVisibility(View.VISIBLE);
                        cityPopup.startAnimation(ViewAnimHelper.loadPopupInAnimation(this));
                        cityPopup.setClickable(true);
                    }
                }
                break;
            case TYPE_CITY:
                // A city replaces the province's areaId. The label joins both names: province "A"
                // and city "B" show as "A/B".
                City city = cityAdapter.getItem(position);
                selectedCityName = city.getCity();
                areaId = city.getID();
                cityText.setText(selectedProvinceName + "/" + selectedCityName);
                areaId = city.getID();
                cityText.setTextColor(ContextCompat.getColor(ForeShowActivity.this, R.color.colorPrimary));
                cityPopup.setVisibility(View.GONE);
                cityPopup.startAnimation(ViewAnimHelper.loadDropOutAnimation(ForeShowActivity.this));
                break;
            case TYPE_ORGANIZATION:
                // Picking from the recommended list; the alphabetical list sets the same fields in
                // its own listener.
                Orgnazition orgnazition = orgAdapter.getItem(position);
                organizationId = orgnazition.getID();
                organizationText.setText(orgnazition.getOrgName());
                organizationText.setTextColor(ContextCompat.getColor(ForeShowActivity.this, R.color.colorPrimary));
                orgPopup.setVisibility(View.GONE);
                orgPopup.startAnimation(ViewAnimHelper.loadDropOutAnimation(ForeShowActivity.this));
                break;
            case TYPE_SUBJECT:
                // The subject is read from the subjects field by position, unlike the other
                // branches, which ask their adapter.
                Subject subject = subjects.get(position);
                selectedSubjectName = subject.getTypeName();
                courseTypeText.setText(selectedSubjectName);
                subjectCategoryId = subject.getID();
                courseTypeText.setTextColor(ContextCompat.getColor(ForeShowActivity.this, R.color.colorPrimary));
                //如果没有下级目录
                if (null == subject.getChildList()) {
                    subjectPopup.setVisibility(View.GONE);
                    subjectPopup.startAnimation(ViewAnimHelper.loadDropOutAnimation(ForeShowActivity.this));
                    //如果有下级目录
                } else {
                    initSecondSubjectPopup();
                    childSubjects = subjects.get(position).getChildList();
                    secondSubjectAdapter.setData(childSubjects);
                    subjectPopup.setVisibility(View.GONE);
                    if (drawer.isDrawerOpen(Gravity.RIGHT)) {
                        secondSubjectPopup.setVisibility(View.VISIBLE);
                        secondSubjectPopup.startAnimation(ViewAnimHelper.loadPopupInAnimation(this));
                        secondSubjectPopup.setClickable(true);
                    }
                }

                break;
            case TYPE_SECOND_SUBJECT:
                // The second-level id replaces the first-level one in subjectCategoryId. The label
                // reads parent/child, e.g. "X/Y" for subject X and sub-subject Y.
                SecondSubject subject2 = secondSubjectAdapter.getItem(position);
                secondSubjectName = subject2.getTypeName();
                courseTypeText.setText(selectedSubjectName + "/" + secondSubjectName);
                subjectCategoryId = subject2.getID();
                courseTypeText.setTextColor(ContextCompat.getColor(ForeShowActivity.this, R.color.colorPrimary));
                secondSubjectPopup.setVisibility(View.GONE);
                secondSubjectPopup.startAnimation(ViewAnimHelper.loadDropOutAnimation(ForeShowActivity.this));

                break;
        }
    }

    @Override
    public void onItemLongClick(View itemView, int position, int viewType) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 9 from the search screen is acted on; any other result leaves the
        // current query as it is.
        if (requestCode == REQUEST_SEARCH && resultCode == 9) {
            // The new query is stored before onRefresh, so the reloaded page is filtered by it.
            // The search box and clear button are updated afterwards.
            fuzzyMatch = data.getStringExtra("fuzzy_match");
            productAdapter.clearData();
            productPager.onRefresh();
            searchText.setText(fuzzyMatch);
            clearFuzzyButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void sendRequest() {
        loadProducts();
    }
}
