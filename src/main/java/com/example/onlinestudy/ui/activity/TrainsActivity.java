/*
 * Lists training products page by page and lets the user narrow them with filters chosen in a
 * right-hand drawer. onCreate reads an optional search keyword from the launching intent, fixes
 * typeId to "2" and builds the views. The paginator asks for pages through sendRequest, which
 * posts buildProductParams to the product API and hands the result back. Each drawer row rebuilds
 * an overlay panel on tap, loads its options, and on a pick writes one shared filter field plus
 * the row label. Picks alone do not reload; confirm, cancel, the fee spinner and the search
 * keyword do.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.onlinestudy.R;
import com.example.onlinestudy.callback.RequestSender;
import com.example.onlinestudy.base.BaseToolBarActivity;
import com.example.onlinestudy.base.api.ApiClient;
import com.example.onlinestudy.base.api.ParamsMap;
import com.example.onlinestudy.config.PrefsManager;
import com.example.onlinestudy.model.City;
import com.example.onlinestudy.model.JsonOrgName;
import com.example.onlinestudy.model.Orgnazition;
import com.example.onlinestudy.model.Product;
import com.example.onlinestudy.model.Province;
import com.example.onlinestudy.model.SecondSubject;
import com.example.onlinestudy.model.Subject;
import com.example.onlinestudy.ui.adapter.SortAdapter;
import com.example.onlinestudy.ui.adapter.CityOrgAdapter;
import com.example.onlinestudy.ui.adapter.ProvinceAdapter;
import com.example.onlinestudy.ui.adapter.SecondSubjectAdapter;
import com.example.onlinestudy.ui.adapter.CityAdapter2;
import com.example.onlinestudy.ui.adapter.ForeshowAdapter;
import com.example.onlinestudy.ui.adapter.CityAdapter3;
import com.example.onlinestudy.utils.StringUtil;
import com.example.onlinestudy.utils.ToastUtils;
import com.example.onlinestudy.utils.CharacterParser;
import com.example.onlinestudy.utils.OrgnazitionComparator;
import com.example.onlinestudy.utils.LoadingDialogUtils;
import com.example.onlinestudy.utils.ViewAnimHelper;
import com.example.onlinestudy.widget.DividerItemDecoration;
import com.example.onlinestudy.widget.LoadingLayout;
import com.example.onlinestudy.widget.SideBar;
import com.example.okhttp.model.ApiResponse;
import com.example.okhttp.callback.ResultCallback;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import okhttp3.Request;

/**
 * 培训
 */
public class TrainsActivity extends BaseToolBarActivity implements
        View.OnClickListener, RequestSender,
        CityOrgAdapter.OnCityOrgItemClickListener, ProvinceAdapter.OnProvinceItemClickListener,
        SecondSubjectAdapter.ItemClickListener, CityAdapter2.OnCityItemListener,
        ForeshowAdapter.OnForeshowItemListener,
        CityAdapter3.ItemClickListener{
    /**
     * Codes compared against the type argument of onItemClick(View,int,int) to decide which
     * selection panel handles a tap; they are only tested for equality, so each must stay distinct
     * from the others.
     */
    public static final int TYPE_PROVINCE = 1;
    public static final int TYPE_CITY = 2;
    public static final int TYPE_ORGANIZATION = 3;
    public static final int TYPE_SUBJECT = 4;
    public static final int TYPE_SECOND_SUBJECT = 7;
    private static final String TAG = "TrainsActivity";
    /**
     * Created in initRecyclerView, so it is null until initViews has run; any code that calls
     * onRefresh, including the fee spinner listener, must run after that.
     */
    private ListPaginator<Product> pagedLoader;
    /**
     * Replaced wholesale by each successful product response; taps on the list read the adapter's
     * data instead of this field.
     */
    private List<Product> products = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;
    private LoadingLayout loadingLayout;

    /**
     * Holds the filter rows; every filter panel is shown only while this drawer is open, and the
     * confirm and cancel buttons open it when it is closed.
     */
    private DrawerLayout drawerLayout;
    private RecyclerView typeRecyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private ForeshowAdapter foreshowAdapter;

    private TextView searchView;
    private TextView typeSelectView;
    private TextView typeSureView;
    private TextView typeCancelView;
    private ImageView deleteFuzzyMatchView;
    private LinearLayout fragmentTypeContent;
    private LinearLayout navigatLayout;
    private LinearLayout selectLayout1;
    private LinearLayout selectLayout2;
    private LinearLayout selectLayout3;
    private LinearLayout selectLayout4;
    private LinearLayout selectLayout5;
    private LinearLayout selectLayout6;

    private Spinner courseSpinner;
    private TextView cityDataView;
    private TextView typeDataView;
    private TextView studyMethodDataView;
    private TextView courseTypeDataView;
    private TextView organizationDataView;
    private TextView timeDataView;
    /**
     * Search keyword sent as fuzzy_match; set from the launching intent or a search result, and
     * cleared to "" by the delete icon.
     */
    private String fuzzyMatch;
    private String styleId;//条件:课程类型方法：线上或者线下
    private String typeId;//条件:课程类型Id
    private String organizationId;//条件：机构id
    private String subjectCategoryId;//条件：学科类别id
    private String areaId;//条件：城市
    /**
     * Set only by the fee spinner, to "1", "2" or "3"; resetFilters leaves it unchanged.
     */
    private String isFee;//条件：是否收费
    private String startTime;//条件：开始时间
    /**
     * startTime and endTime hold a year, a dash and a two-digit month, built in the date panel's
     * confirm handler, or "" when no time limit applies.
     */
    private String endTime;//条件:结束时间

    /**
     * Lets the fee spinner skip its refresh the first time 全部 is reported; it is cleared only in
     * the 全部 branch.
     */
    private boolean firstSelect = true;
    /**
     * True only when the launching intent carried isFromHomeSearch; initViews then shows the
     * keyword and the delete icon.
     */
    private boolean fromHomeSearch = false;

    /**
     * 风格选择
     */
    private View styleSelectView;
    private TextView styleAllView;
    private TextView styleOnlineView;
    private TextView styleOfflineView;
    private ImageView styleCloseView;


    /**
     * 学科类别选择
     */
    private View subjectSelectView;
    private RecyclerView subjectRecyclerView;
    private TextView subjectAllView;
    private CityAdapter2 subjectAdapter;
    private ImageView subjectCloseView;
    /**
     * Subject list from the last successful subject load; onItemClick indexes it by position.
     */
    private  List<Subject> subjects;
    /**
     * Name of the chosen first-level subject, used as the prefix of the row label when a
     * second-level subject is picked.
     */
    private String subjectName = "";

    private View secondSubjectSelectView;
    private RecyclerView secondSubjectRecyclerView;
    private TextView secondSubjectAllView;
    private SecondSubjectAdapter secondSubjectAdapter;
    private ImageView secondSubjectCloseView;
    /**
     * Children of the last picked subject that had any, fed to the second-level panel.
     */
    private  List<SecondSubject> secondSubjects;
    private String secondSubjectName = "";

    /**
     * 地区选择
     */
    private View provinceSelectView;
    private RecyclerView provinceRecyclerView;
    private TextView provinceAllView;
    private ProvinceAdapter provinceAdapter;
    private ImageView provinceCloseView;
    /**
     * Province list from the last successful region load; onItemClick indexes it by position to
     * reach a province's cities.
     */
    private  List<Province> provinces;
    /**
     * Name of the chosen province, used as the prefix of the row label when a city is picked.
     */
    private String provinceName = "";

    private View citySelectView;
    private RecyclerView cityRecyclerView;
    private TextView cityAllView;
    private CityAdapter3 cityAdapter;
    private ImageView cityCloseView;
    /**
     * Cities of the last picked province that had a city list.
     */
    private  List<City> cities;
    private String cityName = "";


    /**
     * 机构选择
     */
    private View organizationSelectView;
    private RecyclerView organizationRecyclerView;
    private TextView organizationAllView;
    private CityOrgAdapter organizationAdapter;
    private ImageView organizationCloseView;
    /**
     * Full organization list from the last successful load; the sort tab sorts it in place and
     * shows it, and shows nothing while it is null.
     */
    private  List<Orgnazition> organizations;
    private LinearLayout organizationLayout;
    private TextView organizationTitleView;
    private TextView organizationHeaderView;
    private TextView recommendTabView;
    private TextView sortTabView;

    private CharacterParser characterParser;
    private OrgnazitionComparator pinyinComparator;

    private TextView sideDialogView;
    /**
     * Adapter of the alphabetical tab; the sort tab feeds it the sorted full list and the side bar
     * asks it for letter positions.
     */
    private SortAdapter sortAdapter;
    private ListView sortListView;
    private SideBar sideBar;
    private FrameLayout sortLayout;

    /**
     * 时间选择
     */
    private TextView dateAllView;
    private Button dateConfirmButton;
    private ImageView dateCloseView;
    private View dateSelectView;


    /**
     * Request code for SearchActivity; onActivityResult ignores results for any other code.
     */
    private static final int REQUEST_SEARCH = 5;//搜索返回

    /**
     * The home-search extras are read before initViews, because initViews copies fuzzyMatch into
     * the search box only when fromHomeSearch is already set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foreshow);
        Toolbar toolbar = (Toolbar) findViewById(R.id.super_toolbar);
        setSupportActionBar(toolbar);
        setTitle(getString(R.string.train));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent data = getIntent();
        if (data != null) {
            // Both extras are read only when the boolean flag is true, so an intent carrying
            // fuzzy_match alone leaves the keyword null.
            if (data.getBooleanExtra("isFromHomeSearch", false)) {
                fuzzyMatch = data.getStringExtra("fuzzy_match");
                fromHomeSearch = data.getBooleanExtra("isFromHomeSearch", false);
            }
        }

        //默认typeid=2；即培训。
        typeId = "2";

        // Runs after typeId is set, so the first page request already carries type_id "2";
        // resetFilters restores the same value.
        initViews();
    }

    /**
     * Posts the current filters to the product list endpoint and reports the outcome to the
     * paginator; as a private method it is reached only through sendRequest. onFailure passes 1 to
     * onLoadFailed, and onSuccess passes 0, the page data and RecordCount to onDataLoaded.
     */
    private void loadProducts() {
        ApiClient.postRequest(this, "/api/GetProductList", buildProductParams(),
                new ResultCallback<ApiResponse<List<Product>>>() {
                    @Override
                    public void onFailure(Request call, Exception e, String message) {
                        pagedLoader.onLoadFailed(1);
                    }

                    @Override
                    public void onSuccess(ApiResponse<List<Product>> response) {
                        // The response list replaces products before being forwarded, and the
                        // server's RecordCount goes to the paginator with the page.
                        products = response.data;
                        int totalCount = response.RecordCount;
                        pagedLoader.onDataLoaded(0, products, totalCount);
                    }
                });
    }

    /**
     * Builds the request body from the paginator's page state and every filter field, turning a
     * null or empty field into "". Example: with styleId null and areaId "12", style_id is sent as
     * "" and area_id as "12". The stored user id is added only when it is non-empty, so requests
     * without one omit userid entirely.
     */
    private ParamsMap buildProductParams() {
        ParamsMap params = new ParamsMap();
        // Page index and size are read from the paginator at call time, so each request matches
        // the page it is about to fill.
        params.put("page_index", pagedLoader.getPageIndex());
        params.put("page_size", pagedLoader.getPageSize());
        params.put("fuzzy_match", TextUtils.isEmpty(fuzzyMatch) ? "" : fuzzyMatch);
        params.put("style_id", TextUtils.isEmpty(styleId) ? "" : styleId);
        params.put("type_id", TextUtils.isEmpty(typeId) ? "" : typeId);
        params.put("organization_id", TextUtils.isEmpty(organizationId) ? "" : organizationId);
        params.put("subject_category_id", TextUtils.isEmpty(subjectCategoryId) ? "" : subjectCategoryId);
        params.put("area_id", TextUtils.isEmpty(areaId) ? "" : areaId);
        Log.e(TAG,"mAreaId:"+areaId);
        params.put("isfee", TextUtils.isEmpty(isFee) ? "" : isFee);
        Log.e(TAG,"misfee:"+isFee);
        params.put("start_time", TextUtils.isEmpty(startTime) ? "" : startTime);
        params.put("end_time", TextUtils.isEmpty(endTime) ? "" : endTime);

        if (!TextUtils.isEmpty(PrefsManager.getUserPrefs().getUserId())) {
            params.put("userid", PrefsManager.getUserPrefs().getUserId());
        }
        return params;
    }

    /**
     * Returns every drawer filter to its default and each row label to a grey 全部. typeId goes back
     * to "2", not "", so the list stays limited to that type; fuzzyMatch and isFee are left alone,
     * so the search keyword and fee spinner still apply after a reset.
     */
    private void resetFilters() {
        typeId = "2";
        typeDataView.setText("全部");
        typeDataView.setTextColor(ContextCompat.getColor(this, R.color.font_main_gray));
        styleId = "";
        studyMethodDataView.setText("全部");
        studyMethodDataView.setTextColor(ContextCompat.getColor(this, R.color.font_main_gray));
        subjectCategoryId = "";
        courseTypeDataView.setText("全部");
        courseTypeDataView.setTextColor(ContextCompat.getColor(this, R.color.font_main_gray));
        areaId = "";
        cityDataView.setText("全部");
        cityDataView.setTextColor(ContextCompat.getColor(this, R.color.font_main_gray));
        organizationId = "";
        organizationDataView.setText("全部");
        organizationDataView.setTextColor(ContextCompat.getColor(this, R.color.font_main_gray));
        startTime = "";
        endTime = "";
        timeDataView.setText("全部");
        timeDataView.setTextColor(ContextCompat.getColor(this, R.color.font_main_gray));
    }

    /**
     * Looks up and wires the list, search box, drawer buttons, fee spinner and filter rows. The
     * swipe and loading layouts and the recycler view are found first because initRecyclerView
     * hands all three to the paginator.
     */
    private void initViews(){
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);

        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        drawerLayout = (DrawerLayout) findViewById(R.id.id_drawerlayout);

        /**
         * 列表
         */
        typeRecyclerView = (RecyclerView)findViewById(R.id.id_recyclerview_type);
        // Must follow the swipe and loading layout assignments above, since the paginator is
        // constructed with them.
        initRecyclerView();

        /**
         * 搜索View
         */
        searchView = (TextView) findViewById(R.id.tv_serch);
        searchView.setOnClickListener(this);
        deleteFuzzyMatchView = (ImageView) findViewById(R.id.iv_delfuzzymatch);
        deleteFuzzyMatchView.setOnClickListener(this);
        // Only when opened from the home search is the keyword shown and the delete icon made
        // visible.
        if(fromHomeSearch){
            searchView.setText(fuzzyMatch);
            deleteFuzzyMatchView.setVisibility(View.VISIBLE);
        }

        /**
         * 选择类型View
         */
        typeSelectView = (TextView) findViewById(R.id.tv_selectType);
        typeSureView = (TextView) findViewById(R.id.tv_typeselect_sure);
        typeCancelView = (TextView) findViewById(R.id.tv_typeselect_cancel);
        typeSelectView.setOnClickListener(this);
        typeCancelView.setOnClickListener(this);
        typeSureView.setOnClickListener(this);
        courseSpinner = (Spinner) findViewById(R.id.select_spinner);
        AutoUtils.autoSize(courseSpinner);
        // The spinner's listener uses foreshowAdapter and pagedLoader, which initRecyclerView has
        // already created at this point.
        initCourseSpinner();
        /**
         * 选择条件显示View
         */
        fragmentTypeContent = (LinearLayout) findViewById(R.id.fragment_type_content);
        navigatLayout = (LinearLayout) findViewById(R.id.ll_fargment_type_navigat);
        selectLayout1 = (LinearLayout) findViewById(R.id.navigat_select_1);
        // The first filter row and its divider are hidden here, and onClick has no case for that
        // row.
        selectLayout1.setVisibility(View.GONE);
        findViewById(R.id.line_bottom_select1).setVisibility(View.GONE);
        selectLayout1.setOnClickListener(this);
        selectLayout2 = (LinearLayout) findViewById(R.id.navigat_select_2);
        selectLayout2.setOnClickListener(this);
        selectLayout3 = (LinearLayout) findViewById(R.id.navigat_select_3);
        selectLayout3.setOnClickListener(this);
        selectLayout4 = (LinearLayout) findViewById(R.id.navigat_select_4);
        selectLayout4.setOnClickListener(this);
        selectLayout5 = (LinearLayout) findViewById(R.id.navigat_select_5);
        selectLayout5.setOnClickListener(this);
        selectLayout6 = (LinearLayout) findViewById(R.id.navigat_select_6);
        selectLayout6.setOnClickListener(this);
        cityDataView = (TextView) findViewById(R.id.navigat_select_cityData);
        organizationDataView = (TextView) findViewById(R.id.navigat_select_organizationData);
        courseTypeDataView = (TextView) findViewById(R.id.navigat_select_courseTypeData);
        studyMethodDataView = (TextView) findViewById(R.id.navigat_select_studymethedData);
        timeDataView = (TextView) findViewById(R.id.navigat_select_timeData);
        typeDataView = (TextView) findViewById(R.id.navigat_select_typeData);
    }
    /**
     * Fills the spinner from the course_spinner_array resource and maps each label to an isFee
     * code: 全部 to "1", 收费 to "2", 免费 to "3"; any other label changes nothing.
     */
    private void initCourseSpinner() {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                this, R.array.course_spinner_array, R.layout.myspinner_item);
        adapter.setDropDownViewResource(R.layout.myspinner_dropdown_item);
        courseSpinner.setAdapter(adapter);
        courseSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String position2 = parent.getItemAtPosition(position).toString();
                if ("全部".equals(position2)) {
                    // isFee is still set to "1" on that first call, so later page requests carry
                    // it even though no refresh is made here.
                    isFee = "1";
                    //防止初始化进来时，自动访问一次网络。
                    if (!firstSelect){
                        foreshowAdapter.clearData();
                        // Clearing the adapter first removes rows fetched under the previous fee
                        // choice before the paginator refreshes.
                        pagedLoader.onRefresh();
                    }
                    firstSelect = false;
                } else if ("收费".equals(position2)) {
                    // 收费 and 免费 always clear the list and refresh; only 全部 has the first-call
                    // check.
                    isFee = "2";
                    foreshowAdapter.clearData();
                    pagedLoader.onRefresh();
                } else if ("免费".equals(position2)) {
                    isFee = "3";
                    foreshowAdapter.clearData();
                    pagedLoader.onRefresh();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
    /**
     * Vertical product list with dividers; the adapter reports row taps back to this activity
     * through onItemClick(View,int).
     */
    private void initRecyclerView(){
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        foreshowAdapter = new ForeshowAdapter(this);
        foreshowAdapter.setListener(this);
        typeRecyclerView.setAdapter(foreshowAdapter);
        typeRecyclerView.setLayoutManager(layoutManager);
        typeRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL_LIST));
        // The paginator works over this adapter, swipe layout and loading layout.
        // setRequestSender(this) routes its page requests to sendRequest.
        pagedLoader = new ListPaginator<>(this, swipeRefreshLayout, loadingLayout, typeRecyclerView, foreshowAdapter);
        pagedLoader.setRequestSender(this);
    }

    /**
     * 初始化学习方式
     * 全部 在线 线下
     */
    private void initStyleSelect(){
        // Runs on every tap of the style row, so it looks up the same views again and replaces
        // their click listeners. Each choice writes styleId ("" for all, "1" online, "2" offline),
        // hides the panel with the drop-out animation and updates the row label, grey for all and
        // primary colour for a specific choice.
        styleSelectView = findViewById(R.id.ll_Styleselect_layout);
        styleAllView = (TextView) styleSelectView.findViewById(R.id.tv_studyselect_all);
        styleOnlineView = (TextView) styleSelectView.findViewById(R.id.tv_studyselect_online);
        styleOfflineView = (TextView) styleSelectView.findViewById(R.id.tv_studyselect_offline);
        styleCloseView = (ImageView) styleSelectView.findViewById(R.id.iv_closePopu);
        styleAllView.setOnClickListener(new View.OnClickListener() {//全部
            @Override
            public void onClick(View v) {
                styleId = "";
                styleSelectView.setVisibility(View.GONE);
                styleSelectView.startAnimation(ViewAnimHelper.loadDropOutAnimation(TrainsActivity.this));
                studyMethodDataView.setText("全部");
                studyMethodDataView.setTextColor(ContextCompat.getColor(TrainsActivity.this,R.color.font_main_gray));

            }
        });
        styleOnlineView.setOnClickListener(new View.OnClickListener() {//线上
            @Override
            public void onClick(View v) {
                styleId = "1";
                styleSelectView.setVisibility(View.GONE);
                styleSelectView.startAnimation(ViewAnimHelper.loadDropOutAnimation(TrainsActivity.this));
                studyMethodDataView.setText("线上");
                studyMethodDataView.setTextColor(ContextCompat.getColor(TrainsActivity.this,R.color.colorPrimary));
            }
        });
        styleOfflineView.setOnClickListener(new View.OnClickListener() {//线下
            @Override
            public void onClick(View v) {
                styleId = "2";
                styleSelectView.setVisibility(View.GONE);
                styleSelectView.startAnimation(ViewAnimHelper.loadDropOutAnimation(TrainsActivity.this));
                studyMethodDataView.setText("线下");
                studyMethodDataView.setTextColor(ContextCompat.getColor(TrainsActivity.this,R.color.colorPrimary));
            }
        });
        // Closing leaves styleId and the label as they were.
        styleCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                styleSelectView.setVisibility(View.GONE);
                styleSelectView.startAnimation(ViewAnimHelper.loadDropOutAnimation(TrainsActivity.this));
            }
        });
    }
    /**
     * 2.初始化机构选择
     */
    private void initOrganizationSelect(){
        // Rebuilt on every tap of the organization row: a new CityOrgAdapter is set each time and
        // the organizations are fetched again by loadOrganizations.
        organizationSelectView = findViewById(R.id.ll_orgselect_layout);
        organizationTitleView = (TextView) organizationSelectView.findViewById(R.id.tv_cityelect_tittle);
        organizationTitleView.setText("机构");
        organizationTitleView.setTextSize(18);
        organizationLayout = (LinearLayout) organizationSelectView.findViewById(R.id.ll_organization);
        organizationLayout.setVisibility(View.VISIBLE);
        recommendTabView = (TextView) organizationSelectView.findViewById(R.id.tv_organization_recommend);
        recommendTabView.setOnClickListener(this);
        sortTabView = (TextView) organizationSelectView.findViewById(R.id.tv_organization_sort);
        sortTabView.setOnClickListener(this);
        organizationRecyclerView = (RecyclerView) organizationSelectView.findViewById(R.id.recyclerview_orgnization);
        organizationRecyclerView.setVisibility(View.VISIBLE);

        organizationAdapter = new CityOrgAdapter(this);
        organizationAdapter.setListener(this);
        // The divider is added only while the recycler view has no adapter yet, which is the first
        // build; later builds skip it so dividers do not stack.
        if (organizationRecyclerView.getAdapter() == null) {
            organizationRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL_LIST));
        }
        organizationRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        organizationRecyclerView.setAdapter(organizationAdapter);

        organizationCloseView = (ImageView) organizationSelectView.findViewById(R.id.iv_closePopu);
        organizationCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                organizationSelectView.setVisibility(View.GONE);
                organizationSelectView.startAnimation(ViewAnimHelper.loadDropOutAnimation(TrainsActivity.this));
            }
        });
        organizationAllView = (TextView) organizationSelectView.findViewById(R.id.tv_organiza_all);
        organizationAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                organizationSelectView.setVisibility(View.GONE);
                organizationSelectView.startAnimation(ViewAnimHelper.loadDropOutAnimation(TrainsActivity.this));
                // Clearing organizationId makes the next request send organization_id as "".
                organizationId = "";
                organizationDataView.setText("全部");
                organizationDataView.setTextColor(ContextCompat.getColor(TrainsActivity.this,R.color.font_main_gray));
            }
        });

        // The sort list is set up hidden, so each open starts on the recommend list until the sort
        // tab is tapped.
        initOrgSort();
        loadOrganizations();
    }
    /**
     * Prepares the alphabetical tab inside the organization panel: a sorted list, hidden at first,
     * with a side letter bar that scrolls it.
     */
    private void initOrgSort(){
        sortLayout = (FrameLayout) organizationSelectView.findViewById(R.id.fl_org_sort);
        sortLayout.setVisibility(View.GONE);

        characterParser = CharacterParser.getInstance();
        pinyinComparator = new OrgnazitionComparator();

        sideBar = (SideBar) organizationSelectView.findViewById(R.id.sidrbar);
        sideDialogView = (TextView) organizationSelectView.findViewById(R.id.dialog);
        sideBar.setTextView(sideDialogView);

        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = sortAdapter.getPositionForSection(s.charAt(0));
                // -1 means no organization falls under that letter, so the list is not moved.
                if (position != -1) {
                    sortListView.setSelection(position);
                }

            }
        });

        sortListView = (ListView) organizationSelectView.findViewById(R.id.country_lvcountry);
        sortAdapter = new SortAdapter(TrainsActivity.this);
        sortListView.setAdapter(sortAdapter);

        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //这里要利用adapter.getItem(position)来获取当前position所对应的对象
                Orgnazition mOrg = (Orgnazition) sortAdapter.getItem(position);
                // The item comes from sortAdapter's own data, so the chosen id matches the sorted
                // order on screen rather than the hot list.
                organizationId = mOrg.getID();
                organizationDataView.setText(mOrg.getOrgName());
                organizationDataView.setTextColor(ContextCompat.getColor(TrainsActivity.this,
                        R.color.colorPrimary));
                organizationSelectView.setVisibility(View.GONE);
                organizationSelectView.startAnimation(ViewAnimHelper.loadDropOutAnimation(TrainsActivity.this));
            }
        });
    }
    private List<Orgnazition> hotOrganizations = new ArrayList<>();
    /**
     * Fetches organizations as a single page of up to 10000 rows behind a loading dialog that is
     * dismissed on both paths. Failure shows the server message, or the register_error string when
     * that message is empty or null.
     */
    private void loadOrganizations() {
        LoadingDialogUtils.showLoading(TrainsActivity.this);
        ApiClient.postPageRequest(TrainsActivity.this, "/api/GetOrgNameIdList",
                "1",
                "10000",
                new ResultCallback<ApiResponse<JsonOrgName>>() {
                    @Override
                    public void onFailure(Request call, Exception e, String message) {
                        if (StringUtil.isEmptyOrNull(message)) {
                            ToastUtils.showToast(getString(R.string.register_error));
                        } else {
                            ToastUtils.showToast(message);
                        }
                        LoadingDialogUtils.dismissLoading();
                    }

                    @Override
                    public void onSuccess(ApiResponse<JsonOrgName> response) {
                        // Nothing is replaced unless both data and its organization list exist;
                        // otherwise organizations and the hot list keep their previous values.
                        if (response.data != null&&
                                response.data.getOrganizationList() != null){

                            hotOrganizations = response.data.getHotList();

                            organizations = response.data.getOrganizationList();
                            // Only the hot list is shown in the recommend tab; the full list waits
                            // in organizations for the sort tab.
                            organizationAdapter.setData(hotOrganizations);
                        }
                        LoadingDialogUtils.dismissLoading();
                    }
                });

    }

    /**
     * 3.初始化时间选择
     */
    private void initDatePicker(){
        // Rebuilt on each tap of the time row: both pickers reset to the current year, month and
        // day, and the confirm button gets a new listener, so a reopened panel does not keep the
        // earlier choice on screen.
        dateSelectView = findViewById(R.id.ll_datepicker_layout);
        dateCloseView = (ImageView) dateSelectView.findViewById(R.id.iv_closePopu);
        final DatePicker dp = (DatePicker) dateSelectView.findViewById(R.id.date_picker);
        final DatePicker endDp = (DatePicker) dateSelectView.findViewById(R.id.enddate_picker);
        dateConfirmButton = (Button) dateSelectView.findViewById(R.id.date_time_set);

        Calendar c = Calendar.getInstance();
        dp.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), null);
        dp.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS); //禁止弹出软键盘
        LinearLayout mSpinners = (LinearLayout) dp.getChildAt(0);
        LinearLayout mSpinner = (LinearLayout) mSpinners.getChildAt(0);
        // Hides the third child of the picker's inner spinner row; the confirm handler reads only
        // year and month, so only those reach the filter. The end picker below gets the same
        // treatment.
        mSpinner.getChildAt(2).setVisibility(View.GONE);

        endDp.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), null);
        endDp.setDescendantFocusability(endDp.FOCUS_BLOCK_DESCENDANTS); //禁止弹出软键盘
        LinearLayout endSpinners = (LinearLayout) endDp.getChildAt(0);
        LinearLayout endSpinner = (LinearLayout) endSpinners.getChildAt(0);
        endSpinner.getChildAt(2).setVisibility(View.GONE);


        //设置时间范围

        dateConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // DatePicker months are 0-based, hence the +1; a one-digit month is padded, so
                // index 2 becomes "03" and index 10 becomes "11".
                Integer month = (dp.getMonth() + 1);
                Integer year = dp.getYear();
                String m;
                String y;
                if (month.toString().length() == 1) {
                    m = "0" + month.toString();
                }else {
                    m = month.toString();
                }
                 y = year.toString();
                Integer endMonth = (endDp.getMonth() + 1);
                Integer endYear = endDp.getYear();


                // The range is rejected when the end year is earlier, or the years match and the
                // end month is earlier; the panel then stays open and startTime and endTime are
                // unchanged. Equal year and month pass, giving a one-month range.
                if (endYear < year) {
                    ToastUtils.showToast("结束时间早于开始时间，请重选！");
                }else if (endYear.intValue() == year.intValue() && endMonth.intValue() < month.intValue()){
                    ToastUtils.showToast("结束时间早于开始时间，请重选！");
                } else {
                    String em;
                    String ey;
                    if (endMonth.toString().length()==1) {
                       em  = ("0" + endMonth.toString());
                    }else {
                        em = endMonth.toString();
                    }
                    ey = endYear.toString();
                    // For start index 0 and end index 11 in year Y, the label reads "Y/01 ~ Y/12"
                    // and the filters become "Y-01" and "Y-12".
                    String time = new String(y + "/" + m + " ~ " + ey + "/" + em );
                    timeDataView.setText(time);
                    timeDataView.setTextColor(ContextCompat.getColor(TrainsActivity.this,R.color.colorPrimary));
                    dateSelectView.setVisibility(View.GONE);
                    dateSelectView.startAnimation(ViewAnimHelper.loadDropOutAnimation(TrainsActivity.this));
                    startTime = new String(y+"-"+m);
                    endTime = new String(ey+"-"+em);
                }
            }
        });
        dateCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateSelectView.setVisibility(View.GONE);
                dateSelectView.startAnimation(ViewAnimHelper.loadDropOutAnimation(TrainsActivity.this));
            }
        });
        dateAllView = (TextView) dateSelectView.findViewById(R.id.tv_time_all);
        dateAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateSelectView.setVisibility(View.GONE);
                dateSelectView.startAnimation(ViewAnimHelper.loadDropOutAnimation(TrainsActivity.this));
                timeDataView.setText("全部");
                timeDataView.setTextColor(ContextCompat.getColor(TrainsActivity.this,R.color.font_main_gray));
                // Clearing both bounds makes start_time and end_time go out as "".
                startTime = "";
                endTime = "";
            }
        });
    }



    /**
     * 城市选择
     */
    private void initProvinceSelect(){
        // Rebuilt on each tap of the region row; it loads the province list again and registers
        // this activity for province taps.
        provinceSelectView = findViewById(R.id.ll_provinceselect_layout);
        provinceRecyclerView = (RecyclerView) provinceSelectView.findViewById(R.id.city_list);

        provinceAdapter = new ProvinceAdapter(this);
        cityAdapter = new CityAdapter3(this);
        provinceAdapter.setListener(this);
        if (provinceRecyclerView.getAdapter() == null) {
            provinceRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL_LIST));
        }
        provinceRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        provinceRecyclerView.setAdapter(provinceAdapter);

        provinceCloseView = (ImageView) provinceSelectView.findViewById(R.id.iv_closePopu);
        provinceCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                provinceSelectView.setVisibility(View.GONE);
                provinceSelectView.startAnimation(ViewAnimHelper.loadDropOutAnimation(TrainsActivity.this));
            }
        });
        provinceAllView = (TextView) provinceSelectView.findViewById(R.id.tv_province_all);
        provinceAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                provinceSelectView.setVisibility(View.GONE);
                provinceSelectView.startAnimation(ViewAnimHelper.loadDropOutAnimation(TrainsActivity.this));
                // Clearing areaId drops both the province and any city from the request.
                areaId = "";
                cityDataView.setText("全部");
                cityDataView.setTextColor(ContextCompat.getColor(TrainsActivity.this,R.color.font_main_gray));
            }
        });

        loadProvinces();
    }

    /**
     * Built only when a picked province has a city list; its adapter reports city taps to this
     * activity.
     */
    private void initCitySelect(){
        citySelectView = findViewById(R.id.ll_cityselect_layout);
        cityRecyclerView = (RecyclerView) citySelectView.findViewById(R.id.city_list);

        cityAdapter = new CityAdapter3(this);
        cityAdapter.setItemClickListener(this);
        if (cityRecyclerView.getAdapter() == null) {
            cityRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL_LIST));
        }
        cityRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        cityRecyclerView.setAdapter(cityAdapter);

        cityCloseView = (ImageView) citySelectView.findViewById(R.id.iv_closePopu);
        cityCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                citySelectView.setVisibility(View.GONE);
                citySelectView.startAnimation(ViewAnimHelper.loadDropOutAnimation(TrainsActivity.this));
            }
        });
        cityAllView = (TextView) citySelectView.findViewById(R.id.tv_city_all);
        // Only hides the panel; areaId keeps the province id written when the province was picked,
        // and the label keeps the province name.
        cityAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                citySelectView.setVisibility(View.GONE);
                citySelectView.startAnimation(ViewAnimHelper.loadDropOutAnimation(TrainsActivity.this));
            }
        });
    }

    /**
     * Requests page 1 with 100 rows of areas behind a loading dialog. On success the result is
     * kept in provinces, which onItemClick indexes by position to find a province's cities, so the
     * adapter must show this same list in the same order.
     */
    private void loadProvinces() {
        LoadingDialogUtils.showLoading(TrainsActivity.this);
        ParamsMap params = new ParamsMap();
        params.put("page_index","1");
        params.put("page_size","100");
        ApiClient.postParams(TrainsActivity.this, "/api/GetAreaList", params, new ResultCallback<ApiResponse<List<Province>>>() {

            @Override
            public void onFailure(Request call, Exception e, String message) {
                // Failure keeps any earlier provinces and shows a fixed retry message.
                ToastUtils.showToast("别慌，请稍后再试！");
                LoadingDialogUtils.dismissLoading();
            }

            @Override
            public void onSuccess(ApiResponse<List<Province>> response) {
                provinces  = response.data;
                provinceAdapter.setData(provinces);
                LoadingDialogUtils.dismissLoading();
            }
        });
    }

    /**
     * 学科类别
     */
    private void initSubjectSelect(){
        // Rebuilt on each tap of the subject row, and always refetches the first-level subjects.
        subjectSelectView = findViewById(R.id.ll_subjectselect_layout);
        subjectRecyclerView = (RecyclerView) subjectSelectView.findViewById(R.id.subject_list);

        subjectAdapter = new CityAdapter2(this);
        subjectAdapter.setListener(this);
        if (subjectRecyclerView.getAdapter() == null) {
            subjectRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL_LIST));
        }
        subjectRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        subjectRecyclerView.setAdapter(subjectAdapter);

        subjectCloseView = (ImageView) subjectSelectView.findViewById(R.id.iv_closePopu);
        subjectCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subjectSelectView.setVisibility(View.GONE);
                subjectSelectView.startAnimation(ViewAnimHelper.loadDropOutAnimation(TrainsActivity.this));
            }
        });
        subjectAllView = (TextView) subjectSelectView.findViewById(R.id.tv_all);
        subjectAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subjectSelectView.setVisibility(View.GONE);
                subjectSelectView.startAnimation(ViewAnimHelper.loadDropOutAnimation(TrainsActivity.this));
                // Clearing subjectCategoryId makes subject_category_id go out as "".
                subjectCategoryId = "";
                courseTypeDataView.setText("全部");
                courseTypeDataView.setTextColor(ContextCompat.getColor(TrainsActivity.this,R.color.font_main_gray));
            }
        });
        loadSubjects();
    }
    /**
     * Built only when a picked subject has children; its adapter reports second-level taps to this
     * activity.
     */
    private void initSecondSubjectSelect(){
        secondSubjectSelectView = findViewById(R.id.ll_secondsubjectselect_layout);
        secondSubjectRecyclerView = (RecyclerView) secondSubjectSelectView.findViewById(R.id.secondsubject_list);

        secondSubjectAdapter = new SecondSubjectAdapter(this);
        secondSubjectAdapter.setItemClickListener(this);
        if (secondSubjectRecyclerView.getAdapter() == null) {
            secondSubjectRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL_LIST));
        }
        secondSubjectRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        secondSubjectRecyclerView.setAdapter(secondSubjectAdapter);

        secondSubjectCloseView = (ImageView) secondSubjectSelectView.findViewById(R.id.iv_closePopu);
        secondSubjectCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                secondSubjectSelectView.setVisibility(View.GONE);
                secondSubjectSelectView.startAnimation(ViewAnimHelper.loadDropOutAnimation(TrainsActivity.this));
            }
        });
        secondSubjectAllView = (TextView) secondSubjectSelectView.findViewById(R.id.tv_all);
        secondSubjectAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only hides the panel; subjectCategoryId stays at the first-level subject picked
                // before it opened.
                secondSubjectSelectView.setVisibility(View.GONE);
                secondSubjectSelectView.startAnimation(ViewAnimHelper.loadDropOutAnimation(TrainsActivity.this));
            }
        });
    }
    /**
     * Requests page 1 with 100 subject types behind a loading dialog. Success keeps the list in
     * subjects, which onItemClick reads by position instead of asking the adapter, so both must
     * hold the same order. Failure only dismisses the dialog and keeps the earlier list.
     */
    private void loadSubjects() {
        LoadingDialogUtils.showLoading(TrainsActivity.this);
        ParamsMap params = new ParamsMap();
        params.put("page_index","1");
        params.put("page_size","100");
        ApiClient.postMeetTypes(TrainsActivity.this, "/api/GetMeetTypeList",
                params, new ResultCallback<ApiResponse<List<Subject>>>() {
            @Override
            public void onFailure(Request call, Exception e, String message) {
                LoadingDialogUtils.dismissLoading();
            }

            @Override
            public void onSuccess(ApiResponse<List<Subject>> response) {
                subjects = response.data;
                subjectAdapter.setData(subjects);
                Log.e(TAG, response + String.valueOf(subjects));
                LoadingDialogUtils.dismissLoading();
            }
        });
    }
    /**
     * Handles the views this activity registered as their listener: the organization tabs, the
     * search box and its delete icon, the drawer open, cancel and confirm buttons, and filter rows
     * two to six.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){

            /**
             * 机构选择
             */
            case R.id.tv_organization_recommend:
                sortLayout.setVisibility(View.GONE);
                organizationRecyclerView.setVisibility(View.VISIBLE);
                recommendTabView.setTextColor(ContextCompat.getColor(this,R.color.colorPrimary));
                sortTabView.setTextColor(ContextCompat.getColor(this,R.color.font_main_gray_light));
                break;
            case R.id.tv_organization_sort:
                // Sorts the full list in place with the comparator from initOrgSort, so later taps
                // find it already sorted; a null list, before any successful load, empties the
                // sorted view instead.
                if (organizations != null) {
                    Collections.sort(organizations, pinyinComparator);
                    sortAdapter.updateListView(organizations);
                }else {
                    sortAdapter.clear();
                }
                organizationRecyclerView.setVisibility(View.GONE);
                sortLayout.setVisibility(View.VISIBLE);
                sortTabView.setTextColor(ContextCompat.getColor(this,R.color.colorPrimary));
                recommendTabView.setTextColor(ContextCompat.getColor(this,R.color.font_main_gray_light));
                break;
            /**
             * 搜索View
             */
            case R.id.tv_serch:
                // Opens SearchActivity for a result; the keyword comes back through
                // onActivityResult.
                Intent searchInt = new Intent();
                searchInt.putExtra("searchType", getResources().getString(R.string.search_meeting));
                searchInt.putExtra("class", "TrainsActivity");
                searchInt.setClass(this, SearchActivity.class);
                startActivityForResult(searchInt, REQUEST_SEARCH);
                break;
            case R.id.iv_delfuzzymatch:
                // Clearing the keyword refreshes at once, so the next page request sends
                // fuzzy_match as "".
                fuzzyMatch ="";
                searchView.setText("");
                deleteFuzzyMatchView.setVisibility(View.GONE);
               pagedLoader.onRefresh();
            break;


            /**
             * 选择类型View
             */
            case R.id.tv_selectType:
                if( drawerLayout.isDrawerOpen(Gravity.RIGHT)){
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                }else{
                    drawerLayout.openDrawer(Gravity.RIGHT);
                }
                break;
            case R.id.tv_typeselect_cancel:
                // With the drawer open, cancel closes it, drops the shown items, resets the
                // filters and reloads; with it closed, the same button opens it instead.
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                    foreshowAdapter.clearData();
                    resetFilters();
                    pagedLoader.onRefresh();
                } else {
                    drawerLayout.openDrawer(Gravity.RIGHT);
                }
                break;
            case R.id.tv_typeselect_sure:
                // Confirm reloads with whatever filters the panels have written so far; with the
                // drawer closed it only opens it.
                if( drawerLayout.isDrawerOpen(Gravity.RIGHT)){
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                    foreshowAdapter.clearData();
                    pagedLoader.onRefresh();
                }else{
                    drawerLayout.openDrawer(Gravity.RIGHT);
                }
            break;

            /**
             * 选择条件显示View
             */
            case R.id.navigat_select_2: // 风格
                // Each row rebuilds its panel even when the drawer is closed, so the subject,
                // region and organization rows still fetch their data then; the panel itself is
                // shown only while the drawer is open.
                initStyleSelect();
                if( drawerLayout.isDrawerOpen(Gravity.RIGHT)){
                    styleSelectView.setVisibility(View.VISIBLE);
                    styleSelectView.startAnimation(ViewAnimHelper.loadPopupInAnimation(TrainsActivity.this));
                    styleSelectView.setClickable(true);//防止点击两次。会叠加。
                }
                break;
            case R.id.navigat_select_3:// 学科类别
                initSubjectSelect();
                if( drawerLayout.isDrawerOpen(Gravity.RIGHT)){
                    subjectSelectView.setVisibility(View.VISIBLE);
                    subjectSelectView.startAnimation(ViewAnimHelper.loadPopupInAnimation(TrainsActivity.this));
                    subjectSelectView.setClickable(true);
                }
                break;
            case R.id.navigat_select_4:// 地区
                initProvinceSelect();
                if( drawerLayout.isDrawerOpen(Gravity.RIGHT)){
                    provinceSelectView.setVisibility(View.VISIBLE);
                    provinceSelectView.startAnimation(ViewAnimHelper.loadPopupInAnimation(TrainsActivity.this));
                    provinceSelectView.setClickable(true);
                }
                break;
            case R.id.navigat_select_5:// 机构
                initOrganizationSelect();
                if( drawerLayout.isDrawerOpen(Gravity.RIGHT)){
                    organizationSelectView.setVisibility(View.VISIBLE);
                    organizationSelectView.startAnimation(ViewAnimHelper.loadPopupInAnimation(TrainsActivity.this));
                    organizationSelectView.setClickable(true);

                    // The rebuild has just shown the recommend list and hidden the sort layout, so
                    // the tab colours are set to match that state.
                    recommendTabView.setTextColor(ContextCompat.getColor(this,R.color.colorPrimary));
                    sortTabView.setTextColor(ContextCompat.getColor(this,R.color.font_main_gray_light));
                }
                break;
            case R.id.navigat_select_6:// 时间
                initDatePicker();
                if( drawerLayout.isDrawerOpen(Gravity.RIGHT)){
                    dateSelectView.setVisibility(View.VISIBLE);
                    dateSelectView.startAnimation(ViewAnimHelper.loadPopupInAnimation(TrainsActivity.this));
                    dateSelectView.setClickable(true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the video screen for the tapped product, read from the adapter's current data so the
     * position matches the row on screen.
     */
    @Override
    public void onItemClick(View view, int position) {
        Product product = (Product)foreshowAdapter.getData().get(position);
        VideoPlayActivity.start(this,product.getID());
    }

    /**
     * Long presses on products do nothing.
     */
    @Override
    public void onItemLongClick(View view, int position) {

    }

    /**
     * 全部 ，通用
     * @param view
     * @param position
     * @param type
     */
    @Override
    public void onItemClick(View view, int position, int type) {
        // type identifies which adapter fired. Each case reads that adapter's item, so a
        // mismatched type would read the wrong list.
        switch (type){
            // A province pick sets areaId to the province id at once. With no city list the panel
            // closes; otherwise the city panel opens with that province's cities, taken from
            // provinces at the same position.
            case TYPE_PROVINCE:
                Province p = provinceAdapter.getItem(position);
                provinceName = p.getCity();
                cityDataView.setText(provinceName);
                areaId = p.getID();
                cityDataView.setTextColor(ContextCompat.getColor(this,R.color.colorPrimary));
                if (p.getCityList() == null) {
                    provinceSelectView.setVisibility(View.GONE);
                    provinceSelectView.startAnimation(ViewAnimHelper.loadDropOutAnimation(TrainsActivity.this));
                }else{
                    initCitySelect();
                    cities = provinces.get(position).getCityList();
                    cityAdapter.setData(cities);
                    provinceSelectView.setVisibility(View.GONE);
                    if( drawerLayout.isDrawerOpen(Gravity.RIGHT)){
                        citySelectView.setVisibility(View.VISIBLE);
                        citySelectView.startAnimation(ViewAnimHelper.loadPopupInAnimation(TrainsActivity.this));
                        citySelectView.setClickable(true);
                    }
                }
                break;
            case TYPE_CITY:
                // A city pick overwrites areaId with the city id, and the label joins both names,
                // so province "A" then city "B" shows "A/B".
                City c = cityAdapter.getItem(position);
                cityName = c.getCity();
                cityDataView.setText(provinceName+"/"+cityName);
                areaId = c.getID();
                cityDataView.setTextColor(ContextCompat.getColor(this,R.color.colorPrimary));
                citySelectView.setVisibility(View.GONE);
                citySelectView.startAnimation(ViewAnimHelper.loadDropOutAnimation(TrainsActivity.this));
                break;
            case TYPE_ORGANIZATION://点击 推荐的机构名称
                // Taken from the recommend adapter, so this path only covers the hot list; the
                // sort tab has its own item handler.
                Orgnazition orgnazition = organizationAdapter.getItem(position);
                organizationId = (orgnazition.getID());
                organizationDataView.setText(orgnazition.getOrgName());
                organizationDataView.setTextColor(ContextCompat.getColor(this,R.color.colorPrimary));
                organizationSelectView.setVisibility(View.GONE);
                organizationSelectView.startAnimation(ViewAnimHelper.loadDropOutAnimation(TrainsActivity.this));
                break;
            case TYPE_SUBJECT:
                // Reads the subjects field rather than subjectAdapter. A null child list closes
                // the panel; otherwise the second-level panel opens with those children.
                Subject s = subjects.get(position);
                subjectName = s.getTypeName();
                courseTypeDataView.setText(subjectName);
                subjectCategoryId = s.getID();
                courseTypeDataView.setTextColor(ContextCompat.getColor(this,R.color.colorPrimary));
                if (subjects.get(position).getChildList() == null) {
                    subjectSelectView.setVisibility(View.GONE);
                    subjectSelectView.startAnimation(ViewAnimHelper.loadDropOutAnimation(TrainsActivity.this));
                }else{
                    initSecondSubjectSelect();
                    secondSubjects = subjects.get(position).getChildList();
                    secondSubjectAdapter.setData(secondSubjects);
                    subjectSelectView.setVisibility(View.GONE);
                    if( drawerLayout.isDrawerOpen(Gravity.RIGHT)){
                        secondSubjectSelectView.setVisibility(View.VISIBLE);
                        secondSubjectSelectView.startAnimation(ViewAnimHelper.loadPopupInAnimation(TrainsActivity.this));
                        secondSubjectSelectView.setClickable(true);
                    }
                }
                break;
            case TYPE_SECOND_SUBJECT:
                // Overwrites subjectCategoryId with the second-level id, and the label becomes
                // parent name, a slash, then child name.
                SecondSubject ss = secondSubjectAdapter.getItem(position);
                secondSubjectName = ss.getTypeName();
                courseTypeDataView.setText(subjectName+"/"+secondSubjectName);
                subjectCategoryId = ss.getID();
                courseTypeDataView.setTextColor(ContextCompat.getColor(this,R.color.colorPrimary));
                secondSubjectSelectView.setVisibility(View.GONE);
                secondSubjectSelectView.startAnimation(ViewAnimHelper.loadDropOutAnimation(TrainsActivity.this));
                break;
            default:
                break;
        }
    }

    /**
     * Long presses in the selection panels do nothing.
     */
    @Override
    public void onItemLongClick(View view, int position, int type) {

    }

    /**
     * Only REQUEST_SEARCH with result code 41 is handled: the returned fuzzy_match replaces the
     * keyword, the list is cleared and reloaded, and the search box shows the keyword with its
     * delete icon.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 返回
        if (requestCode == REQUEST_SEARCH) {
            if (resultCode == 41) { // 查询成功
                fuzzyMatch = data.getStringExtra("fuzzy_match");
                foreshowAdapter.clearData();
                pagedLoader.onRefresh();
                searchView.setText(fuzzyMatch);
                deleteFuzzyMatchView.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Called by the paginator whenever it needs a page; loadProducts rebuilds the parameters from
     * the current filter fields each time, so any filter changed since the last page affects the
     * next request.
     */
    @Override
    public void sendRequest() {
        loadProducts();
    }


}
