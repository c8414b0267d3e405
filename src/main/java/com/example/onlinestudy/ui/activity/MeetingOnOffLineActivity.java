/*
 * Shows meeting products in a two-column grid that pages as it scrolls. The intent extra
 * "meetingType" picks the video kind or the news kind. The list can be narrowed by a fee spinner,
 * a search keyword and a right-hand drawer of filters: subject, area, organization and time range.
 * Filter choices live in string fields, and buildProductParams reads them afresh for every page
 * request; the paginator asks for pages through RequestSender.sendRequest. Each drawer item opens
 * a popup whose init method rebuilds its adapter and may fetch its list from the server, and picks
 * from every popup come back through one type-switched onItemClick. Drawer filters reach the list
 * only when the sure or cancel button clears the adapter and refreshes.
 */
package com.example.onlinestudy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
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
import android.widget.Spinner;
import android.widget.TextView;

import com.example.okhttp.callback.ResultCallback;
import com.example.okhttp.model.ApiResponse;
import com.example.onlinestudy.R;
import com.example.onlinestudy.base.BaseToolBarActivity;
import com.example.onlinestudy.base.api.ParamsMap;
import com.example.onlinestudy.base.api.ApiClient;
import com.example.onlinestudy.callback.RequestSender;
import com.example.onlinestudy.config.PrefsManager;
import com.example.onlinestudy.model.City;
import com.example.onlinestudy.model.JsonOrgName;
import com.example.onlinestudy.model.Orgnazition;
import com.example.onlinestudy.model.Product;
import com.example.onlinestudy.model.Province;
import com.example.onlinestudy.model.SecondSubject;
import com.example.onlinestudy.model.Subject;
import com.example.onlinestudy.ui.adapter.BaseListAdapter;
import com.example.onlinestudy.ui.adapter.SortAdapter;
import com.example.onlinestudy.ui.adapter.MeetingAdapter2;
import com.example.onlinestudy.ui.adapter.CityOrgAdapter;
import com.example.onlinestudy.ui.adapter.ProvinceAdapter;
import com.example.onlinestudy.ui.adapter.SecondSubjectAdapter;
import com.example.onlinestudy.ui.adapter.CityAdapter2;
import com.example.onlinestudy.ui.adapter.CityAdapter3;
import com.example.onlinestudy.utils.StringUtil;
import com.example.onlinestudy.utils.ToastUtils;
import com.example.onlinestudy.utils.OrgnazitionComparator;
import com.example.onlinestudy.utils.LoadingDialogUtils;
import com.example.onlinestudy.utils.ViewAnimHelper;
import com.example.onlinestudy.widget.LoadingLayout;
import com.example.onlinestudy.widget.SideBar;
import com.example.onlinestudy.widget.SpaceItemDecoration;
import com.example.onlinestudy.widget.DividerItemDecoration;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import okhttp3.Request;

/**
 * One instance serves several roles: click listener for its own views, request sender for the
 * paginator, and item listener for every popup adapter. The popup adapters all report through
 * onItemClick(View,int,int), and the type argument tells them apart.
 */
public class MeetingOnOffLineActivity extends BaseToolBarActivity implements View.OnClickListener,
        RequestSender, MeetingAdapter2.MeetingClickListener, CityOrgAdapter.OnCityOrgItemClickListener, ProvinceAdapter.OnProvinceItemClickListener,
        SecondSubjectAdapter.ItemClickListener, CityAdapter2.OnCityItemListener, CityAdapter3.ItemClickListener {

    private static final String TAG = "MeetOnOffLineActivity";
    private static final int SPAN_COUNT = 2;
    /**
     * Read once in onCreate, with MEETING_TYPE_VIDEO as the default. It picks the adapter kind and
     * the prevType/styleId values sent to the server.
     */
    private int meetingType;//1：会议视频；2：会议资讯
    private SwipeRefreshLayout refreshLayout;
    private LoadingLayout loadingLayout;
    /**
     * Holds the page index and page size that buildProductParams sends. Refreshes and loaded pages
     * go through it.
     */
    private ListPaginator<Product> productPager;
    private RecyclerView typeRecycler;
    private GridLayoutManager gridLayoutManager;
    private MeetingAdapter2 productAdapter;
    /**
     * Replaced by each successful product response, so it holds only the last page received, not
     * the whole list.
     */
    private List<Product> products = new ArrayList<>();
    private DrawerLayout drawerLayout;
    private LinearLayout fragmentTypeLayout;
    private LinearLayout navigatLayout;
    private TextView selectTypeText, typeSelectSureText, typeSelectCancelText;
    private TextView searchText;
    private ImageView clearFuzzyImage;
    /**
     * Request code for SearchActivity; onActivityResult only acts on results that carry it.
     */
    private static final int REQUEST_SEARCH = 8;
    /**
     * Search keyword returned by SearchActivity. Null or empty is sent as an empty fuzzy_match
     * value.
     */
    private String fuzzyMatch;
    /**
     * Stays true until the spinner first reports the "全部" entry. This keeps the selection event
     * that comes from setting the spinner's adapter from starting a second request.
     */
    private boolean initialLoad = true;
    private Spinner courseSpinner;
    /**
     * Filter values for the product request. A null or empty value means no filter and is sent as
     * "" by buildProductParams.
     */
    private String styleId, typeId, organizationId, subjectCategoryId, areaId, isFee, startTime, endTime, prevType;
    private LinearLayout navigatSelect1Layout, navigatSelect2Layout, navigatSelect3Layout, navigatSelect5Layout,
            navigatSelect6Layout, navigatSelect4Layout;
    private TextView cityText, organizationText, courseTypeText,timeText;

    //机构选择
    private ImageView organizationCloseImage;
    private TextView organizationAllText;
    private TextView organizationTitleText;
    private LinearLayout organizationListLayout;
    private TextView recommendText, sortText;
    private RecyclerView organizationRecycler;
    private CityOrgAdapter organizationAdapter;
    private View organizationLayout;
    private List<Orgnazition> hotOrganizations = new ArrayList<>();
    private List<Orgnazition> organizations = new ArrayList<>();
    private FrameLayout organizationSortLayout;
    private SortAdapter sortAdapter;
    private SideBar sideBar;
    private TextView dialogText;
    private ListView sortListView;
    private OrgnazitionComparator organizationComparator;

    //时间选择
    private Button dateTimeSetButton;
    private ImageView datePickerCloseImage;
    private TextView timeAllText;
    private View datePickerLayout;

    //一级科目选择
    private View subjectLayout;
    private RecyclerView subjectRecycler;
    private CityAdapter2 subjectAdapter;
    private List<Subject> subjects;
    private ImageView subjectCloseImage;
    private TextView subjectAllText;

    //二级科目选择
    private View secondSubjectLayout;
    private RecyclerView secondSubjectRecycler;
    private SecondSubjectAdapter secondSubjectAdapter;
    private List<SecondSubject> secondSubjects;
    private ImageView secondSubjectCloseImage;
    private TextView secondSubjectAllText;

    //省份选择
    private View provinceLayout;
    private RecyclerView provinceRecycler;
    private ProvinceAdapter provinceAdapter;
    private List<Province> provinces;
    private ImageView provinceCloseImage;
    private TextView provinceAllText;

    //城市选择
    private View cityLayout;
    private RecyclerView cityRecycler;
    private CityAdapter3 cityAdapter;
    private ImageView cityCloseImage;
    private TextView cityAllText;
    private List<City> cities;
    /**
     * First-level names are kept so that a second-level pick can label the filter as
     * "first/second".
     */
    private String subjectName = "";
    private String secondSubjectName = "";
    private String provinceName = "";
    private String cityName = "";

    /**
     * The switch in onItemClick(View,int,int) compares its type argument with these values to
     * decide which popup the click came from.
     */
    public static final int ITEM_PROVINCE = 1;
    public static final int ITEM_CITY = 2;
    public static final int ITEM_ORGANIZATION = 3;
    public static final int ITEM_SUBJECT = 4;
    public static final int ITEM_SECOND_SUBJECT = 7;
    /**
     * Values of the "meetingType" extra, also passed to MeetingAdapter2 to choose how it renders
     * items.
     */
    public static final int MEETING_TYPE_VIDEO = 1;
    public static final int MEETING_TYPE_NEWS = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foreshow);
        setSupportActionBar((Toolbar) findViewById(R.id.super_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        meetingType = getIntent().getIntExtra("meetingType", MEETING_TYPE_VIDEO);
        if (meetingType == MEETING_TYPE_VIDEO) {
            prevType = "2";
            setTitle("会议视频");
        } else {
            prevType = "";//不传递任何值
            styleId = "2";
            setTitle("参会资讯");
        }
        // Both kinds send type_id "1".
        typeId = "1";
        initViews();
    }

    /**
     * Finds the list views and wires the search, drawer and filter controls. typeRecycler must be
     * assigned before initProductList, which attaches the adapter and layout manager to it.
     */
    private void initViews() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        drawerLayout = (DrawerLayout) findViewById(R.id.id_drawerlayout);
        typeRecycler = (RecyclerView) findViewById(R.id.id_recyclerview_type);
        // Adds the fixed gap of 20 between grid cells.
        typeRecycler.addItemDecoration(new SpaceItemDecoration(20));
        // initProductList must run before initCourseSpinner, because the spinner listener uses
        // productAdapter and productPager.
        initProductList();

        searchText = (TextView) findViewById(R.id.tv_serch);
        searchText.setOnClickListener(this);
        clearFuzzyImage = (ImageView) findViewById(R.id.iv_delfuzzymatch);
        clearFuzzyImage.setOnClickListener(this);
        selectTypeText = (TextView) findViewById(R.id.tv_selectType);
        typeSelectSureText = (TextView) findViewById(R.id.tv_typeselect_sure);
        typeSelectCancelText = (TextView) findViewById(R.id.tv_typeselect_cancel);
        selectTypeText.setOnClickListener(this);
        typeSelectCancelText.setOnClickListener(this);
        typeSelectSureText.setOnClickListener(this);

        // Spinner（收费/全部）
        courseSpinner = (Spinner) findViewById(R.id.select_spinner);
        // Scales the spinner to the screen, using the AutoLayout library's sizing.
        AutoUtils.autoSize(courseSpinner);
        initCourseSpinner();
        fragmentTypeLayout = (LinearLayout) findViewById(R.id.fragment_type_content);
        navigatLayout = (LinearLayout) findViewById(R.id.ll_fargment_type_navigat);

        // Filter entries 1 and 2 and their underlines are hidden for this screen. Only entries 3
        // to 6 get click listeners.
        navigatSelect1Layout = (LinearLayout) findViewById(R.id.navigat_select_1);
        navigatSelect1Layout.setVisibility(View.GONE);
        findViewById(R.id.line_bottom_select1).setVisibility(View.GONE);
        navigatSelect2Layout = (LinearLayout) findViewById(R.id.navigat_select_2);
        navigatSelect2Layout.setVisibility(View.GONE);
        findViewById(R.id.line_bottom_select2).setVisibility(View.GONE);
        navigatSelect3Layout = (LinearLayout) findViewById(R.id.navigat_select_3);
        navigatSelect3Layout.setOnClickListener(this);
        navigatSelect4Layout = (LinearLayout) findViewById(R.id.navigat_select_4);
        navigatSelect4Layout.setOnClickListener(this);
        navigatSelect5Layout = (LinearLayout) findViewById(R.id.navigat_select_5);
        navigatSelect5Layout.setOnClickListener(this);
        navigatSelect6Layout = (LinearLayout) findViewById(R.id.navigat_select_6);
        navigatSelect6Layout.setOnClickListener(this);
        cityText = (TextView) findViewById(R.id.navigat_select_cityData);
        organizationText = (TextView) findViewById(R.id.navigat_select_organizationData);
        courseTypeText = (TextView) findViewById(R.id.navigat_select_courseTypeData);
        timeText=(TextView) findViewById(R.id.navigat_select_timeData);
    }

    //（收费/全部）
    private void initCourseSpinner() {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.course_spinner_array, R.layout.myspinner_item);
        adapter.setDropDownViewResource(R.layout.myspinner_dropdown_item);
        courseSpinner.setAdapter(adapter);
        // 选择listener
        courseSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                //在这里获取选择的项
                String str = adapterView.getItemAtPosition(i).toString();
                if ("全部".equals(str)) {
                    isFee = "1";
                    //防止初始化，会发送网络请求
                    if (!initialLoad) {
                        // Clears the old rows before the refresh so items from the previous fee
                        // filter do not stay on screen.
                        productAdapter.clearData();
                        productPager.onRefresh();
                    }
                    initialLoad = false;
                } else if ("收费".equals(str)) {
                    isFee = "2";
                    productAdapter.clearData();
                    productPager.onRefresh();
                } else if ("免费".equals(str)) {
                    isFee = "3";
                    productAdapter.clearData();
                    productPager.onRefresh();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Builds the grid, the adapter and the paginator. The span lookup reads productAdapter even
     * though the adapter is created a few lines later; this works because the lookup only runs at
     * layout time, after the adapter exists. The paginator gets this activity as its
     * RequestSender, and that sendRequest runs requestProducts.
     */
    private void initProductList() {
        gridLayoutManager = new GridLayoutManager(this, SPAN_COUNT, LinearLayoutManager.VERTICAL, false);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int itemViewType = productAdapter.getItemViewType(position);
                // The load-more footer row spans the whole width (SPAN_COUNT, 2
                // columns). Every other row takes one column.
                return itemViewType == BaseListAdapter.TYPE_LOAD_MORE ? gridLayoutManager.getSpanCount() : 1;
            }
        });
        // Only the two known kinds create an adapter; the same kind value is passed on to
        // MeetingAdapter2.
        if (meetingType == MEETING_TYPE_VIDEO) {
            productAdapter = new MeetingAdapter2(this, MEETING_TYPE_VIDEO);
        } else if (meetingType == MEETING_TYPE_NEWS) {
            productAdapter = new MeetingAdapter2(this, MEETING_TYPE_NEWS);
        }
        productAdapter.setItemClickListener(this);
        typeRecycler.setAdapter(productAdapter);
        typeRecycler.setLayoutManager(gridLayoutManager);
        productPager = new ListPaginator<>(this, refreshLayout, loadingLayout, typeRecycler, productAdapter);
        productPager.setRequestSender(this);
    }

    /**
     * 请求会议数据
     */
    private void requestProducts() {
        ApiClient.requestProductList(this, "/api/GetProductList", buildProductParams(), new ResultCallback<ApiResponse<List<Product>>>() {
            @Override
            public void onError(Request call, Exception e, String msg) {
                productPager.onLoadFailed(1);
            }

            @Override
            public void onResponse(ApiResponse<List<Product>> response) {
                products = response.data;
                productPager.onDataLoaded(0, products, response.RecordCount);
            }
        });
    }

    /**
     * Every filter key is always present, with "" in place of null or empty values. "userid" is
     * added only when the stored user id is non-empty. Example: news kind, no drawer filters,
     * spinner on "全部" gives style_id "2", type_id "1", prevType "", isfee "1", and empty
     * organization, subject, area and time values, plus the pager's page index and size.
     */
    private ParamsMap buildProductParams() {
        ParamsMap params = new ParamsMap();
        params.put("page_index", productPager.getPageIndex());
        params.put("page_size", productPager.getPageSize());
        params.put("fuzzy_match", (TextUtils.isEmpty(fuzzyMatch)) ? "" : fuzzyMatch);
        params.put("style_id",(TextUtils.isEmpty(styleId) )? "" :styleId);
        params.put("type_id",(TextUtils.isEmpty(typeId) )? "" :typeId);
        params.put("prevType", (TextUtils.isEmpty(prevType)) ? "" : prevType);
        params.put("organization_id", (TextUtils.isEmpty(organizationId)) ? "" : organizationId);
        params.put("subject_category_id", (TextUtils.isEmpty(subjectCategoryId)) ? "" : subjectCategoryId);
        params.put("area_id", (TextUtils.isEmpty(areaId)) ? "" : areaId);
        params.put("isfee", (TextUtils.isEmpty(isFee)) ? "" : isFee);
        params.put("start_time", (TextUtils.isEmpty(startTime)) ? "" : startTime);
        params.put("end_time", (TextUtils.isEmpty(endTime)) ? "" : endTime);
        if(!TextUtils.isEmpty(PrefsManager.getUserPrefs().getUserId())){
            params.put("userid",PrefsManager.getUserPrefs().getUserId());
        }
        return params;
    }

    /**
     * Clears the subject, area, organization and time filters and puts their labels back to "全部"
     * in gray. It leaves alone isFee, fuzzyMatch, styleId, typeId and prevType. It does not
     * reload; the cancel handler clears the adapter and refreshes after calling it.
     */
    private void resetFilters() {
        subjectCategoryId = "";
        courseTypeText.setText("全部");
        courseTypeText.setTextColor(ContextCompat.getColor(this, R.color.font_main_gray));
        areaId = "";
        cityText.setText("全部");
        cityText.setTextColor(ContextCompat.getColor(this, R.color.font_main_gray));
        organizationId = "";
        organizationText.setText("全部");
        organizationText.setTextColor(ContextCompat.getColor(this, R.color.font_main_gray));
        startTime = "";
        endTime = "";
        timeText.setText("全部");
        timeText.setTextColor(ContextCompat.getColor(this, R.color.font_main_gray));
    }

    /**
     * Runs each time the organization entry is clicked. Each run builds a new CityOrgAdapter,
     * re-binds every listener and fetches the organization list again. The popup has two tabs: a
     * recommended tab that shows the hot list in the RecyclerView, and a sorted tab that shows the
     * full list in a ListView with a letter sidebar. "All" clears organizationId and greys the
     * label; the close icon only hides the popup.
     */
    private void initOrgPopup() {
        organizationLayout = findViewById(R.id.ll_orgselect_layout);
        organizationTitleText = (TextView) organizationLayout.findViewById(R.id.tv_cityelect_tittle);
        organizationTitleText.setText("机构");
        /*设置字体大小*/
        organizationTitleText.setTextSize(18);
        organizationListLayout = (LinearLayout) organizationLayout.findViewById(R.id.ll_organization);
        organizationListLayout.setVisibility(View.VISIBLE);
        recommendText = (TextView) organizationLayout.findViewById(R.id.tv_organization_recommend);
        recommendText.setOnClickListener(this);
        sortText = (TextView) organizationLayout.findViewById(R.id.tv_organization_sort);
        sortText.setOnClickListener(this);
        organizationRecycler = (RecyclerView) organizationLayout.findViewById(R.id.recyclerview_orgnization);
        organizationRecycler.setVisibility(View.VISIBLE);
        organizationAdapter = new CityOrgAdapter(this);
        organizationAdapter.setListener(this);
        // A layout manager is set only after this check, so the divider is added only on the first
        // run. Without the check, every reopening would stack another divider.
        if (organizationRecycler.getLayoutManager() == null) organizationRecycler.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL_LIST));
        organizationRecycler.setLayoutManager(new LinearLayoutManager(this));
        organizationRecycler.setAdapter(organizationAdapter);
        organizationCloseImage = (ImageView) organizationLayout.findViewById(R.id.iv_closePopu);
        organizationCloseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                organizationLayout.setVisibility(View.GONE);
                organizationLayout.startAnimation(ViewAnimHelper.loadDropOutAnimation(MeetingOnOffLineActivity.this));
            }
        });
        organizationAllText = (TextView) organizationLayout.findViewById(R.id.tv_organiza_all);
        organizationAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                organizationLayout.setVisibility(View.GONE);
                organizationLayout.startAnimation(ViewAnimHelper.loadDropOutAnimation(MeetingOnOffLineActivity.this));
                organizationId = "";
                organizationText.setText("全部");
                organizationText.setTextColor(ContextCompat.getColor(MeetingOnOffLineActivity.this, R.color.font_main_gray));
            }
        });
        initOrgSort();
        requestOrgs();
    }

    /**
     * Sets up the alphabetical tab, hidden until the sort tab is chosen. It is filled in onClick
     * from the organizations list.
     */
    private void initOrgSort() {
        organizationSortLayout = (FrameLayout) organizationLayout.findViewById(R.id.fl_org_sort);
        organizationSortLayout.setVisibility(View.GONE);
        organizationComparator = new OrgnazitionComparator();
        sideBar = (SideBar) organizationLayout.findViewById(R.id.sidrbar);
        dialogText = (TextView) organizationLayout.findViewById(R.id.dialog);
        sideBar.setTextView(dialogText);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Only the first character of the touched letter is used. A position of -1 means
                // no entry starts in that section, so the list does not scroll.
                int position = sortAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position);
                }
            }
        });
        sortListView = (ListView) organizationLayout.findViewById(R.id.country_lvcountry);
        sortAdapter = new SortAdapter(this);
        sortListView.setAdapter(sortAdapter);
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Picking a sorted entry sets the organization filter and its label just as a
                // recommended pick does, then closes the popup.
                Orgnazition organization = (Orgnazition) sortAdapter.getItem(position);
                organizationId = organization.getID();
                organizationText.setText(organization.getOrgName());
                organizationText.setTextColor(ContextCompat.getColor(MeetingOnOffLineActivity.this, R.color.colorPrimary));
                organizationLayout.setVisibility(View.GONE);
                organizationLayout.startAnimation(ViewAnimHelper.loadDropOutAnimation(MeetingOnOffLineActivity.this));
            }
        });
    }

    /**
     * Asks for page "1" with size "10000", which loads the list in one request. The loading dialog
     * is dismissed in both callbacks.
     */
    private void requestOrgs() {
        LoadingDialogUtils.showLoading(this);
        ApiClient.requestOrgNameIdList(this, "/api/GetOrgNameIdList", "1", "10000", new ResultCallback<ApiResponse<JsonOrgName>>() {
            @Override
            public void onError(Request call, Exception e, String msg) {
                // Shows the server's message, or the generic failure string when the message is
                // null or empty.
                ToastUtils.showToast(StringUtil.isEmptyOrNull(msg) ? getString(R.string.code_fail) : msg);
                LoadingDialogUtils.dismissLoading();
            }

            @Override
            public void onResponse(ApiResponse<JsonOrgName> response) {
                // The stored lists are replaced only when the organization list is non-null;
                // otherwise they keep their earlier values. The hot list feeds the recommended
                // tab, and the full list waits for the sort tab.
                if (response.data.getOrganizationList() != null) {
                    hotOrganizations = response.data.getHotList();
                    organizations = response.data.getOrganizationList();
                    organizationAdapter.setData(hotOrganizations);
                }
                LoadingDialogUtils.dismissLoading();
            }
        });
    }

    /**
     * 一级科目
     */
    private void initSubjectPopup(){
        subjectLayout = findViewById(R.id.ll_subjectselect_layout);
        //获取布局文件中的RecyclerView
        subjectRecycler = (RecyclerView) subjectLayout.findViewById(R.id.subject_list);
        //创建适配器
        subjectAdapter = new CityAdapter2(this);
        //设置RecyclerView的监听
        subjectAdapter.setListener(this);
        //为RecyclerView添加分隔线
        if (subjectRecycler.getLayoutManager() == null) subjectRecycler.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL_LIST));
        //设置垂直的线形布局
        subjectRecycler.setLayoutManager(new LinearLayoutManager(this));
        //将adapter设置RecyclerView
        subjectRecycler.setAdapter(subjectAdapter);
        subjectCloseImage = (ImageView) subjectLayout.findViewById(R.id.iv_closePopu);
        subjectCloseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subjectLayout.setVisibility(View.GONE);
                subjectLayout.startAnimation(ViewAnimHelper.loadDropOutAnimation(MeetingOnOffLineActivity.this));
            }
        });
        subjectAllText = (TextView)subjectLayout.findViewById(R.id.tv_all);
        subjectAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subjectLayout.setVisibility(View.GONE);
                subjectLayout.startAnimation(ViewAnimHelper.loadDropOutAnimation(MeetingOnOffLineActivity.this));
                subjectCategoryId = "";
                courseTypeText.setText("全部");
                courseTypeText.setTextColor(ContextCompat.getColor(MeetingOnOffLineActivity.this, R.color.font_main_gray));
            }
        });
        requestSubjects();
    }

    /**
     * 二级科目
     */
    private void initSecondSubjectPopup(){
        secondSubjectLayout = findViewById(R.id.ll_secondsubjectselect_layout);
        //获取布局文件中的RecyclerView
        secondSubjectRecycler = (RecyclerView) secondSubjectLayout.findViewById(R.id.secondsubject_list);
        //创建适配器
        secondSubjectAdapter = new SecondSubjectAdapter(this);
        //设置RecyclerView的监听
        secondSubjectAdapter.setItemClickListener(this);
        //为RecyclerView添加分隔线
        if (secondSubjectRecycler.getLayoutManager() == null) secondSubjectRecycler.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL_LIST));
        //设置垂直的线形布局
        secondSubjectRecycler.setLayoutManager(new LinearLayoutManager(this));
        //将adapter设置RecyclerView
        secondSubjectRecycler.setAdapter(secondSubjectAdapter);
        secondSubjectCloseImage = (ImageView) secondSubjectLayout.findViewById(R.id.iv_closePopu);
        secondSubjectCloseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                secondSubjectLayout.setVisibility(View.GONE);
                secondSubjectLayout.startAnimation(ViewAnimHelper.loadDropOutAnimation(MeetingOnOffLineActivity.this));
            }
        });
        secondSubjectAllText = (TextView)secondSubjectLayout.findViewById(R.id.tv_all);
        secondSubjectAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                secondSubjectLayout.setVisibility(View.GONE);
                secondSubjectLayout.startAnimation(ViewAnimHelper.loadDropOutAnimation(MeetingOnOffLineActivity.this));
            }
        });
    }

    /**
     * Loads up to 100 subjects from page 1. The result goes into subjects, which ITEM_SUBJECT
     * indexes by the clicked position, so the list and the adapter must hold the same order.
     */
    private void requestSubjects(){
        LoadingDialogUtils.showLoading(this);
        ParamsMap params = new ParamsMap();
        params.put("page_index", "1");
        params.put("page_size", "100");
        ApiClient.requestMeetTypeList(this, "/api/GetMeetTypeList", params, new ResultCallback<ApiResponse<List<Subject>>>() {
            @Override
            public void onError(Request call, Exception e, String msg) {
                Log.e(TAG, "onError" + e.getMessage() + call);
                LoadingDialogUtils.dismissLoading();
            }

            @Override
            public void onResponse(ApiResponse<List<Subject>> response) {
                subjects = response.data;
                subjectAdapter.setData(subjects);
                Log.e(TAG, response + String.valueOf(subjects));
                LoadingDialogUtils.dismissLoading();
            }
        });

    }

    /**
     * 省份
     */
    private void initProvincePopup(){
        provinceLayout = findViewById(R.id.ll_provinceselect_layout);
        //获取布局文件中的RecyclerView
        provinceRecycler = (RecyclerView) provinceLayout.findViewById(R.id.city_list);
        //创建适配器
        provinceAdapter = new ProvinceAdapter(this);
        cityAdapter = new CityAdapter3(this);
        //设置RecyclerView的监听
        provinceAdapter.setListener(this);
        //为RecyclerView添加分隔线
        if (provinceRecycler.getLayoutManager() == null) provinceRecycler.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL_LIST));
        //设置垂直的线形布局
        provinceRecycler.setLayoutManager(new LinearLayoutManager(this));
        //将adapter设置RecyclerView
        provinceRecycler.setAdapter(provinceAdapter);
        provinceCloseImage = (ImageView) provinceLayout.findViewById(R.id.iv_closePopu);
        provinceCloseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                provinceLayout.setVisibility(View.GONE);
                provinceLayout.startAnimation(ViewAnimHelper.loadDropOutAnimation(MeetingOnOffLineActivity.this));
            }
        });
        provinceAllText = (TextView)provinceLayout.findViewById(R.id.tv_province_all);
        provinceAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                provinceLayout.setVisibility(View.GONE);
                provinceLayout.startAnimation(ViewAnimHelper.loadDropOutAnimation(MeetingOnOffLineActivity.this));
                areaId = "";
                cityText.setText("全部");
                cityText.setTextColor(ContextCompat.getColor(MeetingOnOffLineActivity.this, R.color.font_main_gray));
            }
        });
        requestProvinces();
    }

    /**
     * 城市
     */
    private void initCityPopup(){
        cityLayout = findViewById(R.id.ll_cityselect_layout);
        //获取布局文件中的RecyclerView
        cityRecycler = (RecyclerView) cityLayout.findViewById(R.id.city_list);
        //创建适配器
        cityAdapter = new CityAdapter3(this);
        //设置RecyclerView的监听
        cityAdapter.setItemClickListener(this);
        //为RecyclerView添加分隔线
        if (cityRecycler.getLayoutManager() == null) cityRecycler.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL_LIST));
        //设置垂直的线形布局
        cityRecycler.setLayoutManager(new LinearLayoutManager(this));
        //将adapter设置RecyclerView
        cityRecycler.setAdapter(cityAdapter);
        cityCloseImage = (ImageView)cityLayout.findViewById(R.id.iv_closePopu);
        cityCloseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cityLayout.setVisibility(View.GONE);
                cityLayout.startAnimation(ViewAnimHelper.loadDropOutAnimation(MeetingOnOffLineActivity.this));
            }
        });
        cityAllText = (TextView)cityLayout.findViewById(R.id.tv_city_all);
        cityAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cityLayout.setVisibility(View.GONE);
                cityLayout.startAnimation(ViewAnimHelper.loadDropOutAnimation(MeetingOnOffLineActivity.this));
            }
        });
    }

    /**
     * Loads up to 100 provinces from page 1 into provinces. ITEM_PROVINCE indexes that list by
     * position. A failure logs the error, shows a fixed toast and dismisses the loading dialog.
     */
    private void requestProvinces(){
        LoadingDialogUtils.showLoading(this);
        ParamsMap params = new ParamsMap();
        params.put("page_index","1");
        params.put("page_size", "100");
        ApiClient.requestAreaList(this, "/api/GetAreaList",params, new ResultCallback<ApiResponse<List<Province>>>() {
            @Override
            public void onError(Request call, Exception e, String msg) {
                Log.e(TAG,"onError" + e.getMessage() + call);
                ToastUtils.showToast("别慌，请稍后再试！");
                LoadingDialogUtils.dismissLoading();
            }
            @Override
            public void onResponse(ApiResponse<List<Province>> response) {
                provinces = response.data;
                provinceAdapter.setData(provinces);
                Log.e(TAG,provinces.toString());
                LoadingDialogUtils.dismissLoading();
            }

        });

    }


    /**
     * Builds the month-range picker. Both pickers start at today's date and only their year and
     * month are read. Confirming sets startTime and endTime as "year-month" strings and shows a
     * "year/month ~ year/month" label. "All" clears both times; the close icon only hides the
     * popup.
     */
    private void initDatePopup() {
        datePickerLayout = findViewById(R.id.ll_datepicker_layout);
        datePickerCloseImage = (ImageView) datePickerLayout.findViewById(R.id.iv_closePopu);
        final DatePicker datePicker = (DatePicker) datePickerLayout.findViewById(R.id.date_picker);
        final DatePicker endDatePicker = (DatePicker) datePickerLayout.findViewById(R.id.enddate_picker);
        dateTimeSetButton = (Button) datePickerLayout.findViewById(R.id.date_time_set);
        Calendar calendar = Calendar.getInstance();
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
        // Blocking descendant focus keeps the keyboard from opening on the picker's fields, so
        // values change only through the spinners.
        datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        //隐藏第三个选择列
        ((LinearLayout) ((LinearLayout) datePicker.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
        endDatePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
        endDatePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        ((LinearLayout) ((LinearLayout) endDatePicker.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
        dateTimeSetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // DatePicker months start at 0, so one is added and one-digit months are padded.
                // Month index 2 becomes 3 and then "03"; index 10 becomes "11".
                Integer startMonth = datePicker.getMonth() + 1;
                Integer startYear = datePicker.getYear();
                String startMonthString = null, startYearString = null;
                if(startMonth.toString().length()==1){
                    startMonthString = "0"+startMonth.toString();
                }else{
                    startMonthString = startMonth.toString();
                }
                startYearString = startYear.toString();
                Integer endMonth = endDatePicker.getMonth() + 1;
                Integer endYear = endDatePicker.getYear();
                String endMonthString = null, endYearString = null;
                // An end year before the start year, or the same year with an earlier month, only
                // shows a toast. The popup stays open and no field changes. The same start and end
                // month is accepted.
                if(endYear<startYear){
                    ToastUtils.showToast("结束时间早于开始时间，请重选！");
                }else if(endYear.intValue()==startYear.intValue()&&endMonth<startMonth){
                    ToastUtils.showToast("结束时间早于开始时间，请重选！");
                }else{
                    if(endMonth.toString().length()==1){
                        endMonthString = "0"+endMonth.toString();
                    }else{
                        endMonthString = endMonth.toString();
                    }
                    endYearString = endYear.toString();
                    // The label uses "/" between year and month, while the request values built
                    // below use "-".
                    String dateTime = startYearString + "/" + startMonthString + " ~ " + endYearString + "/" + endMonthString;

                    timeText.setText(dateTime);
                    timeText.setTextColor(ContextCompat.getColor(MeetingOnOffLineActivity.this, R.color.colorPrimary));
                    datePickerLayout.setVisibility(View.GONE);
                    datePickerLayout.startAnimation(ViewAnimHelper.loadDropOutAnimation(MeetingOnOffLineActivity.this));
                    startTime = startYearString + "-" + startMonthString;
                    endTime = endYearString + "-" + endMonthString;
                }
            }
        });
        datePickerCloseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePickerLayout.setVisibility(View.GONE);
                datePickerLayout.startAnimation(ViewAnimHelper.loadDropOutAnimation(MeetingOnOffLineActivity.this));
            }
        });
        timeAllText = (TextView)datePickerLayout.findViewById(R.id.tv_time_all);
        timeAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePickerLayout.setVisibility(View.GONE);
                datePickerLayout.startAnimation(ViewAnimHelper.loadDropOutAnimation(MeetingOnOffLineActivity.this));
                timeText.setText("全部");
                timeText.setTextColor(ContextCompat.getColor(MeetingOnOffLineActivity.this, R.color.font_main_gray));
                startTime = "";
                endTime = "";
            }
        });
    }

    /**
     * Item click from MeetingAdapter2. It opens VideoPlayActivity with the ID of the product at
     * that position in the adapter's data, for both meeting kinds.
     */
    @Override
    public void onItemClick(View itemView, int position) {
        //跳转视频播放页
        VideoPlayActivity.start(this, ((Product) productAdapter.getData().get(position)).getID());
    }

    @Override
    public void onItemLongClick(View itemView, int position) {
    }

    /**
     * Called by the paginator whenever it needs a page. It always goes to requestProducts.
     */
    @Override
    public void sendRequest() {
        requestProducts();
    }

    /**
     * Handles every click this activity registered for: the organization tabs, search, clearing
     * the keyword, the drawer buttons and filter entries 3 to 6.
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.tv_organization_recommend:
                organizationSortLayout.setVisibility(View.GONE);
                organizationRecycler.setVisibility(View.VISIBLE);
                recommendText.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                sortText.setTextColor(ContextCompat.getColor(this, R.color.font_main_gray_light));
                break;
            case R.id.tv_organization_sort:
                // Sorts the organizations list in place on each tap, then hands it to the sort
                // adapter. A null list empties that adapter.
                if (organizations != null) {
                    //数组排序
                    Collections.sort(organizations, organizationComparator);
                    //传值
                    sortAdapter.updateListView(organizations);
                } else {
                    sortAdapter.clear();
                }
                organizationRecycler.setVisibility(View.GONE);
                organizationSortLayout.setVisibility(View.VISIBLE);
                sortText.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                recommendText.setTextColor(ContextCompat.getColor(this, R.color.font_main_gray_light));
                break;
            case R.id.tv_serch:
                // Opens SearchActivity for a result. The keyword comes back in onActivityResult.
                intent = new Intent();
                intent.putExtra("searchType", getResources().getString(R.string.search_meeting));
                intent.putExtra("class", "MeetOnOffLineActivity");
                intent.setClass(MeetingOnOffLineActivity.this, SearchActivity.class);
                startActivityForResult(intent, REQUEST_SEARCH);
                break;
            case R.id.iv_delfuzzymatch:
                // Clears the keyword and its clear icon, then refreshes with an empty fuzzy_match.
                fuzzyMatch = "";
                searchText.setText("");
                clearFuzzyImage.setVisibility(View.GONE);
                productPager.onRefresh();
                break;
            //抽屉
            case R.id.tv_selectType:
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                } else {
                    drawerLayout.openDrawer(Gravity.RIGHT);
                }
                break;
            // With the drawer open, cancel closes it, resets the drawer filters and reloads. With
            // it closed, the button only opens the drawer.
            case R.id.tv_typeselect_cancel:
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                    productAdapter.clearData();
                    resetFilters();
                    productPager.onRefresh();
                } else {
                    drawerLayout.openDrawer(Gravity.RIGHT);
                }
                break;
            // Sure reloads with whatever drawer filters are now set. Filter picks made in the
            // popups have no effect on the list until this runs.
            case R.id.tv_typeselect_sure:
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                    productAdapter.clearData();
                    productPager.onRefresh();
                } else {
                    drawerLayout.openDrawer(Gravity.RIGHT);
                }
                break;
            //筛选的内容
            case R.id.navigat_select_3://课程类型
                // Each filter entry runs its init method, and fetch where it has one, whether or
                // not the drawer is open. The popup is shown only when the drawer is open.
                initSubjectPopup();
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    subjectLayout.setVisibility(View.VISIBLE);
                    subjectLayout.startAnimation(ViewAnimHelper.loadPopupInAnimation(MeetingOnOffLineActivity.this));
                    subjectLayout.setClickable(true);
                }
                break;
            case R.id.navigat_select_4://区域
                initProvincePopup();
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    provinceLayout.setVisibility(View.VISIBLE);
                    provinceLayout.startAnimation(ViewAnimHelper.loadPopupInAnimation(MeetingOnOffLineActivity.this));
                    provinceLayout.setClickable(true);
                }
                break;
            case R.id.navigat_select_5://机构
                initOrgPopup();
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    organizationLayout.setVisibility(View.VISIBLE);
                    organizationLayout.startAnimation(ViewAnimHelper.loadPopupInAnimation(MeetingOnOffLineActivity.this));
                    organizationLayout.setClickable(true);
                    recommendText.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                    sortText.setTextColor(ContextCompat.getColor(this, R.color.font_main_gray_light));
                }
                break;
            case R.id.navigat_select_6://时间
                initDatePopup();
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    datePickerLayout.setVisibility(View.VISIBLE);
                    datePickerLayout.startAnimation(ViewAnimHelper.loadPopupInAnimation(MeetingOnOffLineActivity.this));
                    datePickerLayout.setClickable(true);
                }
                break;
            default:
                break;
        }
    }
    /**
     * Shared item callback for the organization, subject, second-subject, province and city
     * adapters, told apart by type. First-level picks set the filter id at once. If the pick has
     * children, the matching second-level popup opens (only while the drawer is open). Otherwise
     * the popup closes.
     */
    @Override
    public void onItemClick(View itemView, int position, int type) {
        switch (type) {
            case ITEM_ORGANIZATION:
                Orgnazition organization = organizationAdapter.getItem(position);
                organizationId = organization.getID();
                organizationText.setText(organization.getOrgName());
                organizationText.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                organizationLayout.setVisibility(View.GONE);
                organizationLayout.startAnimation(ViewAnimHelper.loadDropOutAnimation(MeetingOnOffLineActivity.this));
                break;
            //一级分类
            case ITEM_SUBJECT:
                // Looks up the item in subjects by position rather than asking the adapter. The id
                // is set before the child check, so a parent with children still filters by its
                // own id until a child is picked.
                Subject subject = subjects.get(position);
                subjectName = subject.getTypeName();
                courseTypeText.setText(subjectName);
                subjectCategoryId = subject.getID();
                courseTypeText.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                if (subject.getChildList()==null){
                    subjectLayout.setVisibility(View.GONE);
                    subjectLayout.startAnimation(ViewAnimHelper.loadDropOutAnimation(MeetingOnOffLineActivity.this));
                }else{
                    initSecondSubjectPopup();
                    secondSubjects = subjects.get(position).getChildList();
                    secondSubjectAdapter.setData(secondSubjects);
                    subjectLayout.setVisibility(View.GONE);
                    if (drawerLayout.isDrawerOpen(Gravity.RIGHT)){
                        secondSubjectLayout.setVisibility(View.VISIBLE);
                        secondSubjectLayout.startAnimation(ViewAnimHelper.loadPopupInAnimation(MeetingOnOffLineActivity.this));
                        secondSubjectLayout.setClickable(true);
                    }
                }
                break;
            //二级分类
            case ITEM_SECOND_SUBJECT:
                SecondSubject secondSubject = secondSubjectAdapter.getItem(position);
                secondSubjectName = secondSubject.getTypeName();
                // Example: subject "A" then child "B" gives the label "A/B", and subjectCategoryId
                // becomes B's id in place of A's.
                courseTypeText.setText(subjectName + "/" + secondSubjectName);
                subjectCategoryId = secondSubject.getID();
                courseTypeText.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                secondSubjectLayout.setVisibility(View.GONE);
                secondSubjectLayout.startAnimation(ViewAnimHelper.loadDropOutAnimation(MeetingOnOffLineActivity.this));
                break;
            case ITEM_PROVINCE:
                // Takes the province from provinces by position; its display name comes from
                // getCity. As with subjects, areaId holds the province id until a city is picked.
                Province province = provinces.get(position);
                provinceName = province.getCity();
                cityText.setText(provinceName);
                areaId = province.getID();
                cityText.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                if (province.getCityList()==null){
                    provinceLayout.setVisibility(View.GONE);
                    provinceLayout.startAnimation(ViewAnimHelper.loadDropOutAnimation(MeetingOnOffLineActivity.this));
                }else{
                    initCityPopup();
                    cities = province.getCityList();
                    cityAdapter.setData(cities);
                    provinceLayout.setVisibility(View.GONE);
                    if (drawerLayout.isDrawerOpen(Gravity.RIGHT)){
                        cityLayout.setVisibility(View.VISIBLE);
                        cityLayout.startAnimation(ViewAnimHelper.loadPopupInAnimation(MeetingOnOffLineActivity.this));
                        cityLayout.setClickable(true);
                    }
                }
                break;
            case ITEM_CITY:
                // The city id replaces the province id in areaId, and the label becomes
                // "province/city".
                City city = cityAdapter.getItem(position);
                cityName = city.getCity();
                cityText.setText(provinceName+"/"+cityName);
                areaId = city.getID();
                cityText.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                cityLayout.setVisibility(View.GONE);
                cityLayout.startAnimation(ViewAnimHelper.loadDropOutAnimation(MeetingOnOffLineActivity.this));
                break;
        }
    }

    @Override
    public void onItemLongClick(View itemView, int position, int type) {

    }

    /**
     * Acts only on REQUEST_SEARCH with result code 129. It takes the "fuzzy_match" extra as the
     * keyword, clears the list and reloads, then shows the keyword and the clear icon.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SEARCH && resultCode == 129) {
            fuzzyMatch = data.getStringExtra("fuzzy_match");
            productAdapter.clearData();
            productPager.onRefresh();
            searchText.setText(fuzzyMatch);
            clearFuzzyImage.setVisibility(View.VISIBLE);
        }
    }

}
