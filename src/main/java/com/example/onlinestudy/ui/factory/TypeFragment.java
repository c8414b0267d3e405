/*
 * Shows a paged product list that a right-side drawer of drop-down filter popups, a fee spinner
 * and a keyword search narrow down. Each popup writes its choice into one of the filter string
 * fields and into a nav label. buildParams turns those fields into the query that loadProducts
 * sends whenever ListPaginator asks for a page through sendRequest. Picking a filter never reloads
 * by itself: only the drawer's confirm or cancel button, the spinner, a search result or clearing
 * the keyword refresh the list. Choosing the course type switches to a course mode that hides two
 * filters and turns the time filter into a department filter.
 */
package com.example.onlinestudy.ui.factory;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.example.onlinestudy.base.api.ApiClient;
import com.example.onlinestudy.base.api.ParamsMap;
import com.example.onlinestudy.callback.RequestSender;
import com.example.onlinestudy.model.City;
import com.example.onlinestudy.model.Department;
import com.example.onlinestudy.model.JsonOrgName;
import com.example.onlinestudy.model.Orgnazition;
import com.example.onlinestudy.model.Product;
import com.example.onlinestudy.model.Province;
import com.example.onlinestudy.model.SecondSubject;
import com.example.onlinestudy.model.Subject;
import com.example.onlinestudy.ui.activity.ListPaginator;
import com.example.onlinestudy.ui.activity.SearchActivity;
import com.example.onlinestudy.ui.activity.VideoPlayActivity;
import com.example.onlinestudy.ui.adapter.CityAdapter2;
import com.example.onlinestudy.ui.adapter.CityAdapter3;
import com.example.onlinestudy.ui.adapter.CityAdapter4;
import com.example.onlinestudy.ui.adapter.CityOrgAdapter;
import com.example.onlinestudy.ui.adapter.ProvinceAdapter;
import com.example.onlinestudy.ui.adapter.SecondSubjectAdapter;
import com.example.onlinestudy.ui.adapter.SortAdapter;
import com.example.onlinestudy.ui.adapter.TypeAdapter;
import com.example.onlinestudy.utils.CharacterParser;
import com.example.onlinestudy.utils.LoadingDialogUtils;
import com.example.onlinestudy.utils.OrgnazitionComparator;
import com.example.onlinestudy.utils.StringUtil;
import com.example.onlinestudy.utils.ToastUtils;
import com.example.onlinestudy.utils.ViewAnimHelper;
import com.example.onlinestudy.widget.DividerItemDecoration;
import com.example.onlinestudy.widget.LoadingLayout;
import com.example.onlinestudy.widget.SideBar;
import com.umeng.analytics.MobclickAgent;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import okhttp3.Request;

/**
 * One instance is the click listener for its own views, the row listener for every adapter it
 * creates and the RequestSender the product paginator calls back. So all onClick and onItemClick
 * traffic lands here and is told apart by view id or by the ITEM_ type code.
 */
public class TypeFragment extends Fragment implements View.OnClickListener,
        RequestSender,
        CityOrgAdapter.OnCityOrgItemClickListener,
        ProvinceAdapter.OnProvinceItemClickListener,
        SecondSubjectAdapter.ItemClickListener,
        CityAdapter2.OnCityItemListener,
        TypeAdapter.OnTypeItemListener,
        CityAdapter3.ItemClickListener,
        CityAdapter4.CityItemClickListener {
    /**
     * Codes the adapters pass as the third argument of onItemClick, where the switch picks a
     * branch by them. Each code must differ from the others, or two kinds of row would share one
     * branch.
     */
    public static final int ITEM_CITY = 2;
    public static final int ITEM_PRODUCT = 0;
    public static final int ITEM_PROVINCE = 1;
    public static final int ITEM_ORGANIZATION = 3;
    public static final int ITEM_SUBJECT = 4;
    public static final int ITEM_DEPARTMENT = 6;
    public static final int ITEM_SECOND_SUBJECT = 7;
    /**
     * Request code for SearchActivity. onActivityResult acts only on results carrying it. It lives
     * apart from the ITEM_ codes even where the numbers coincide.
     */
    private static final int REQUEST_SEARCH = 6;
    private static final String TAG = "TypeFragment";
    /**
     * Inflated once and kept for the life of the fragment, so later onCreateView calls reuse the
     * same tree, bindings and listeners instead of inflating again.
     */
    private View rootView;
    /**
     * Replaced by each successful product response just before it is handed to the paginator;
     * nothing else in this class reads it.
     */
    private List<Product> products = new ArrayList<Product>();
    private SwipeRefreshLayout refreshLayout;
    private LoadingLayout loadingLayout;
    private RecyclerView typeRecyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private TypeAdapter productAdapter;
    /**
     * Owns the page index and page size that buildParams reads, and its onRefresh is what every
     * filter change here calls to start a fresh query.
     */
    private ListPaginator<Product> productPager;
    private DrawerLayout drawerLayout;
    private TextView searchText;
    private TextView selectTypeText;

    private TextView typeSureText;
    private TextView typeCancelText;
    private LinearLayout contentLayout;

    /**
     * 下拉筛选控件
     */
    private LinearLayout provinceNavItem;
    private LinearLayout typeNavItem;
    private LinearLayout subjectNavItem;
    private LinearLayout organizationNavItem;
    private LinearLayout timeNavItem;
    private LinearLayout navigatLayout;
    private LinearLayout styleNavItem;
    private TextView typeText;
    private TextView provinceText;
    private TextView organizationText;
    private TextView timeText;

    private Spinner courseSpinner;

    //---地区页面控件
    private View provincePopup;
    private ProvinceAdapter provinceAdapter;
    private List<Province> provinces;
    private CityAdapter3 cityAdapter;
    private List<City> cities;
    private List<Orgnazition> organizations;
    private RecyclerView cityList;
    private RecyclerView provinceList;
    //---
    private CityAdapter4 departmentAdapter;

    /**
     * Filter values read by buildParams. Null or "" goes out as an empty string, which is also
     * what each "全部" choice stores. They change only through popups, resets and the search flow,
     * and take effect on the next refresh.
     */
    private String styleId;
    private String typeId;
    private String subjectId;
    private String areaId;
    private String organizationId;
    /**
     * Keyword returned by SearchActivity in onActivityResult; the delete icon clears it back to ""
     * and refreshes.
     */
    private String fuzzyMatch;
    /**
     * Year-month strings built by the date popup, year + "-" + two-digit month, for example year +
     * "-03"; empty when no range is chosen.
     */
    private String startTime;
    private String endTime;

    private TextView typeAllText;
    private View typePopup;
    private TextView typeMeetingText;
    private TextView typeCourseText;
    private TextView typeTrainText;
    private ImageView typeCloseButton;

    private TextView styleText;
    private TextView styleAllText;
    private ImageView styleCloseButton;
    private View stylePopup;
    private TextView styleOnlineText;
    private TextView styleOfflineText;

    private TextView cityText;
    private TextView cityAllText;
    private ImageView cityCloseButton;
    private View cityPopup;

    private TextView provinceAllText;
    private ImageView provinceCloseButton;

    private TextView organizationAllText;
    private TextView subjectText;
    private TextView subjectAllText;
    private ImageView subjectCloseButton;
    private RecyclerView subjectList;
    private View subjectPopup;
    private CityAdapter2 subjectAdapter;
    private List<Subject> subjects;

    private TextView secondSubjectAllText;
    private ImageView secondSubjectCloseButton;
    private RecyclerView secondSubjectList;
    private View secondSubjectPopup;
    private SecondSubjectAdapter secondSubjectAdapter;
    private List<SecondSubject> secondSubjects;

    private View departmentPopup;
    private RecyclerView departmentList;
    private ImageView departmentCloseButton;
    private List<Department> departments;
    private ImageView dateCloseButton;
    private TextView dateAllText;
    private View datePopup;
    private Button dateSetButton;

    private ImageView organizationCloseButton;
    private View organizationPopup;
    private CityOrgAdapter organizationAdapter;
    private List<Orgnazition> hotOrganizations = new ArrayList<Orgnazition>();
    private TextView popupTitleText;
    private LinearLayout organizationLayout;
    private TextView recommendTab;
    private TextView sortTab;
    private ListView countryListView;
    private FrameLayout sortLayout;
    private SideBar sideBar;
    private TextView sideBarDialogText;
    private SortAdapter sortAdapter;
    private TextView orgHeaderText;
    private CharacterParser pinyinHelper;
    private OrgnazitionComparator pinyinComparator;
    /**
     * True until the spinner's first "全部" callback has been seen. That callback then only records
     * isFee, so attaching the adapter does not clear and reload the list.
     */
    private boolean isInitialSpinner = true;
    /**
     * Set by the course type and cleared by every other type and by drawer cancel. While true, the
     * sixth nav item opens departments instead of dates and ITEM_DEPARTMENT clicks take effect.
     */
    private boolean isCourseMode;
    /**
     * Fee filter from the spinner: "1", "2" or "3" for its three labels. Null until the spinner
     * first reports a selection; buildParams then sends it as "".
     */
    private String isFee;
    /**
     * Set only by a department pick in course mode. Cleared by resetFilters, resetCourseFilters
     * and the date popup's "全部".
     */
    private String departmentId;
    /**
     * Display names remembered between the two levels of a picker, so the second-level pick can
     * show "parent/child". For example, subject A then its child B gives the label "A/B".
     */
    private String subjectNameValue = "";
    private String secondSubjectNameValue = "";
    private String provinceNameValue="";
    private String cityNameValue = "";

    /**
     * Creates the fragment without arguments; every field starts from its declared default.
     */
    public static TypeFragment newInstance() {
        TypeFragment fragment = new TypeFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Writes nothing into the bundle, so filter values are not carried across a recreation by this
     * method.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflation and bindViews run only on the first call. Later calls get the same views with
        // their listeners and adapters already in place.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_type, container, false);
            bindViews(rootView);
        }
        // A reused rootView can still be attached to the container of the previous view. A view
        // may have only one parent, and adding it again while attached would throw, so it is
        // detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Runs on every view creation, so coming back shows all six labels as "全部" with their
        // fields cleared. The spinner's isFee, the keyword and the course-mode layout keep their
        // state, and no reload is started here.
        resetFilters();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Builds the vertical product list and its paginator. The paginator receives the refresh
     * layout, loading layout, list and adapter, and this fragment as request sender. It must run
     * before initCourseSpinner, whose handler calls productAdapter and productPager.
     */
    private void initProductList() {
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        productAdapter = new TypeAdapter(getActivity());
        productAdapter.setListener(this);
        typeRecyclerView.setAdapter(productAdapter);
        typeRecyclerView.setLayoutManager(layoutManager);
        typeRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL_LIST));

        productPager = new ListPaginator<>(getActivity(), refreshLayout, loadingLayout, typeRecyclerView, productAdapter);
        productPager.setRequestSender(this);
    }

    /**
     * Requests the current page with the current filters. On success the page and the server's
     * RecordCount go to onDataLoaded. On error only a log line and onLoadFailed follow, and
     * products keeps its previous value.
     */
    private void loadProducts() {
        ApiClient.getProductList(getActivity(), "/api/GetProductList", buildParams(), new ResultCallback<ApiResponse<List<Product>>>() {
            @Override
            public void onError(Request request, Exception e, String str) {
                Log.e(TAG, "onError" + e.getMessage() + request);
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
     * Reads page index and size from productPager at call time, so it reflects whichever page the
     * paginator is asking for. Every key is always present; TextUtils.isEmpty turns both null and
     * "" into "". For example, a freshly created fragment sends empty strings for every filter,
     * including isfee.
     */
    private ParamsMap buildParams() {
        ParamsMap params = new ParamsMap();
        params.put("page_index", productPager.getPageIndex());
        params.put("page_size", productPager.getPageSize());
        params.put("fuzzy_match", TextUtils.isEmpty(fuzzyMatch) ? "" : fuzzyMatch);
        params.put("style_id", TextUtils.isEmpty(styleId) ? "" : styleId);
        params.put("type_id", TextUtils.isEmpty(typeId) ? "" : typeId);
        Log.e(TAG, "mTypeId:" + typeId);
        params.put("organization_id", TextUtils.isEmpty(organizationId) ? "" : organizationId);
        params.put("subject_category_id", TextUtils.isEmpty(subjectId) ? "" : subjectId);
        params.put("area_id", TextUtils.isEmpty(areaId) ? "" : areaId);
        params.put("isfee", TextUtils.isEmpty(isFee) ? "" : isFee);
        Log.e(TAG, "misfee:" + isFee);
        params.put("start_time", TextUtils.isEmpty(startTime) ? "" : startTime);
        params.put("end_time", TextUtils.isEmpty(endTime) ? "" : endTime);
        params.put("departmentid", TextUtils.isEmpty(departmentId) ? "" : departmentId);
        return params;
    }

    /**
     * Restores all six nav labels to gray "全部" and clears type, style, subject, area,
     * organization, time range and department. It leaves fuzzyMatch, isFee and isCourseMode alone
     * and does not reload; callers wanting new results call productPager.onRefresh afterwards.
     */
    private void resetFilters() {
        typeId = "";
        typeText.setText("全部");
        typeText.setTextColor(ContextCompat.getColor(getActivity(), R.color.font_main_gray));
        styleId = "";
        styleText.setText("全部");
        styleText.setTextColor(ContextCompat.getColor(getActivity(), R.color.font_main_gray));
        subjectId = "";
        subjectText.setText("全部");
        subjectText.setTextColor(ContextCompat.getColor(getActivity(), R.color.font_main_gray));
        areaId = "";
        cityText.setText("全部");
        cityText.setTextColor(ContextCompat.getColor(getActivity(), R.color.font_main_gray));
        organizationId = "";
        organizationText.setText("全部");
        organizationText.setTextColor(ContextCompat.getColor(getActivity(), R.color.font_main_gray));
        startTime = "";
        endTime = "";
        departmentId = "";
        timeText.setText("全部");
        timeText.setTextColor(ContextCompat.getColor(getActivity(), R.color.font_main_gray));
    }

    /**
     * Finds the views in the inflated tree and registers this fragment as their click listener.
     * initProductList runs before initCourseSpinner because the spinner handler uses the adapter
     * and paginator. The nav label TextViews are found last, which works because resetFilters
     * reads them only after bindViews returns.
     */
    private void bindViews(View view) {
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_widget);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);

        loadingLayout = (LoadingLayout) view.findViewById(R.id.loading_layout);
        drawerLayout = (DrawerLayout) rootView.findViewById(R.id.id_drawerlayout);
        typeRecyclerView = (RecyclerView) rootView.findViewById(R.id.id_recyclerview_type);
        initProductList();
        searchText = (TextView) view.findViewById(R.id.tv_serch);
        searchText.setOnClickListener(this);
        clearFuzzyButton = (ImageView) rootView.findViewById(R.id.iv_delfuzzymatch);
        clearFuzzyButton.setOnClickListener(this);
        selectTypeText = (TextView) rootView.findViewById(R.id.tv_selectType);
        typeSureText = (TextView) rootView.findViewById(R.id.tv_typeselect_sure);
        typeCancelText = (TextView) rootView.findViewById(R.id.tv_typeselect_cancel);
        selectTypeText.setOnClickListener(this);
        typeCancelText.setOnClickListener(this);
        typeSureText.setOnClickListener(this);

        // 主页面
        courseSpinner = (Spinner) view.findViewById(R.id.select_spinner);
        initCourseSpinner();
        contentLayout = (LinearLayout) rootView.findViewById(R.id.fragment_type_content);
        navigatLayout = (LinearLayout) rootView.findViewById(R.id.ll_fargment_type_navigat);

        //下拉筛选列表
        typeNavItem = (LinearLayout) view.findViewById(R.id.navigat_select_1);
        // The six nav items all route to onClick, where ids navigat_select_1 to _6 open the type,
        // style, subject, area, organization and time-or-department popups.
        typeNavItem.setOnClickListener(this);
        styleNavItem = (LinearLayout) view.findViewById(R.id.navigat_select_2);
        styleNavItem.setOnClickListener(this);
        subjectNavItem = (LinearLayout) view.findViewById(R.id.navigat_select_3);
        subjectNavItem.setOnClickListener(this);
        provinceNavItem = (LinearLayout) view.findViewById(R.id.navigat_select_4);
        provinceNavItem.setOnClickListener(this);
        organizationNavItem = (LinearLayout) view.findViewById(R.id.navigat_select_5);
        organizationNavItem.setOnClickListener(this);
        timeNavItem = (LinearLayout) view.findViewById(R.id.navigat_select_6);
        timeNavItem.setOnClickListener(this);
        cityText = (TextView) view.findViewById(R.id.navigat_select_cityData);
        organizationText = (TextView) view.findViewById(R.id.navigat_select_organizationData);
        subjectText = (TextView) view.findViewById(R.id.navigat_select_courseTypeData);
        styleText = (TextView) view.findViewById(R.id.navigat_select_studymethedData);
        timeText = (TextView) view.findViewById(R.id.navigat_select_timeData);
        typeText = (TextView) view.findViewById(R.id.navigat_select_typeData);
    }

    /**
     * Fills the fee spinner from a string array resource and maps its labels to isFee. Only the
     * "全部" branch consults isInitialSpinner; the other two labels always clear the adapter and
     * refresh.
     */
    private void initCourseSpinner() {
        ArrayAdapter<CharSequence> mAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.course_spinner_array, R.layout.myspinner_item);
        mAdapter.setDropDownViewResource(R.layout.myspinner_dropdown_item);
        AutoUtils.autoSize(courseSpinner);

        courseSpinner.setAdapter(mAdapter);

        courseSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Matching is on the label text, so the array resource must hold exactly these
                // strings. Any other label leaves isFee unchanged and triggers nothing.
                String selectString = parent.getItemAtPosition(position).toString();
                if ("全部".equals(selectString)) {
                    isFee = "1";
                    // Spinner reports its initial selection through this callback once an adapter
                    // is set, and this check keeps that report from reloading the list. Example:
                    // first call sets isFee "1" with no refresh; a later return to "全部" sets "1",
                    // clears and refreshes.
                    if (!isInitialSpinner) {
                        productAdapter.clearData();
                        productPager.onRefresh();
                    }
                    isInitialSpinner = false;
                } else if ("收费".equals(selectString)) {
                    isFee = "2";
                    productAdapter.clearData();
                    productPager.onRefresh();
                } else if ("免费".equals(selectString)) {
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

    //学科分类
    private void initSubjectPopup() {
        // Rebuilt on every tap of the subject nav item: a new CityAdapter2 replaces the old one
        // and loadSubjects fetches the list again. The popup is made visible by onClick before the
        // response arrives, so rows appear when setData runs.
        subjectPopup = rootView.findViewById(R.id.ll_subjectselect_layout);
        subjectList = (RecyclerView) subjectPopup.findViewById(R.id.subject_list);
        subjectAdapter = new CityAdapter2(getActivity());
        subjectAdapter.setListener(this);
        // An adapter is present only after the first build, so the divider is added once and
        // repeated opens do not stack dividers. The same check appears in every popup builder
        // below.
        if (subjectList.getAdapter() == null) {
            subjectList.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL_LIST));
        }
        subjectList.setLayoutManager(new LinearLayoutManager(getActivity()));
        subjectList.setAdapter(subjectAdapter);
        subjectCloseButton = (ImageView) subjectPopup.findViewById(R.id.iv_closePopu);
        // Close only hides the popup; whatever subject was chosen earlier stays in subjectId and
        // on the label.
        subjectCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subjectPopup.setVisibility(View.GONE);
                subjectPopup.startAnimation(ViewAnimHelper.loadDropOutAnimation(getActivity()));
            }

        });
        subjectAllText = (TextView) subjectPopup.findViewById(R.id.tv_all);
        subjectAllText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // subjectId may hold a top-level or a child id at this point; both are cleared
                // along with the composite label.
                subjectPopup.setVisibility(View.GONE);
                subjectPopup.startAnimation(ViewAnimHelper.loadDropOutAnimation(getActivity()));
                subjectId = "";
                subjectText.setText("全部");
                subjectText.setTextColor(ContextCompat.getColor(getActivity(), R.color.font_main_gray));
            }
        });
        loadSubjects();
    }

    /**
     * Built from onItemClick when a top-level subject has a child list, which is then handed to
     * this adapter. Its "全部" and close buttons only hide the popup, so subjectId keeps the parent
     * id set one step earlier.
     */
    private void initSecondSubjectPopup() {
        secondSubjectPopup = rootView.findViewById(R.id.ll_secondsubjectselect_layout);
        secondSubjectList = (RecyclerView) secondSubjectPopup.findViewById(R.id.secondsubject_list);
        secondSubjectAdapter = new SecondSubjectAdapter(getActivity());
        secondSubjectAdapter.setItemClickListener(this);
        if (secondSubjectList.getAdapter() == null) {
            secondSubjectList.addItemDecoration(new DividerItemDecoration(
                    getActivity(), DividerItemDecoration.VERTICAL_LIST));
        }
        secondSubjectList.setLayoutManager(new LinearLayoutManager(getActivity()));
        secondSubjectList.setAdapter(secondSubjectAdapter);
        secondSubjectCloseButton = (ImageView) secondSubjectPopup.findViewById(R.id.iv_closePopu);
        secondSubjectCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                secondSubjectPopup.setVisibility(View.GONE);
                secondSubjectPopup.startAnimation(ViewAnimHelper.loadDropOutAnimation(getActivity()));
            }

        });
        secondSubjectAllText = (TextView) secondSubjectPopup.findViewById(R.id.tv_all);
        secondSubjectAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                secondSubjectPopup.setVisibility(View.GONE);
                secondSubjectPopup.startAnimation(ViewAnimHelper.loadDropOutAnimation(getActivity()));
            }
        });
    }

    /**
     * Fetches up to 100 subject types in one page, with a loading dialog that both callbacks
     * dismiss. On error no message is shown and subjects keeps its previous value.
     */
    private void loadSubjects() {
        //网络请求先显示加载动画
        LoadingDialogUtils.showLoading(getActivity());

        ParamsMap params = new ParamsMap();
        params.put("page_index", "1");
        params.put("page_size", "100");

        ApiClient.getMeetTypeList(getActivity(), "/api/GetMeetTypeList", params, new ResultCallback<ApiResponse<List<Subject>>>() {

            @Override
            public void onError(Request request, Exception e, String str) {
                LoadingDialogUtils.dismissLoading();
            }

            @Override
            public void onResponse(ApiResponse<List<Subject>> response) {
                // ITEM_SUBJECT clicks index into subjects by adapter position, so the field and
                // the adapter must hold the same list.
                subjects = response.data;
                subjectAdapter.setData(subjects);
                Log.e(TAG, response + String.valueOf(subjects));
                LoadingDialogUtils.dismissLoading();
            }
        });
    }

    //地区
    private void initProvincePopup() {
        // Rebuilt on each tap of the area nav item, with a fresh ProvinceAdapter and a fresh
        // province load. The cityAdapter created here gets no listener; initCityPopup builds its
        // own CityAdapter3 before any city list is filled.
        provincePopup = rootView.findViewById(R.id.ll_provinceselect_layout);
        provinceList = (RecyclerView) provincePopup.findViewById(R.id.city_list);
        provinceAdapter = new ProvinceAdapter(getActivity());
        cityAdapter = new CityAdapter3(getActivity());
        provinceAdapter.setListener(this);
        if (provinceList.getAdapter() == null) {
            provinceList.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL_LIST));
        }
        provinceList.setLayoutManager(new LinearLayoutManager(getActivity()));
        provinceList.setAdapter(provinceAdapter);
        provinceCloseButton = (ImageView) provincePopup.findViewById(R.id.iv_closePopu);
        provinceCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                provincePopup.setVisibility(View.GONE);
                provincePopup.startAnimation(ViewAnimHelper.loadDropOutAnimation(getActivity()));
            }

        });
        provinceAllText = (TextView) provincePopup.findViewById(R.id.tv_province_all);
        provinceAllText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // areaId may hold a province or a city id here; either is cleared and the label
                // goes back to gray "全部".
                provincePopup.setVisibility(View.GONE);
                provincePopup.startAnimation(ViewAnimHelper.loadDropOutAnimation(getActivity()));
                areaId = "";
                cityText.setText("全部");
                cityText.setTextColor(ContextCompat.getColor(getActivity(), R.color.font_main_gray));

            }
        });

        loadProvinces();
    }

    /**
     * Second level of the area picker, built from onItemClick when the chosen province has a city
     * list. Its "全部" and close buttons only hide it, so areaId stays the province id picked just
     * before.
     */
    private void initCityPopup() {
        cityPopup = rootView.findViewById(R.id.ll_cityselect_layout);
        cityList = (RecyclerView) cityPopup.findViewById(R.id.city_list);
        cityAdapter = new CityAdapter3(getActivity());
        cityAdapter.setItemClickListener(this);
        if (cityList.getAdapter() == null) {
            cityList.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL_LIST));
        }
        cityList.setLayoutManager(new LinearLayoutManager(getActivity()));
        cityList.setAdapter(cityAdapter);
        cityCloseButton = (ImageView) cityPopup.findViewById(R.id.iv_closePopu);
        cityCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cityPopup.setVisibility(View.GONE);
                cityPopup.startAnimation(ViewAnimHelper.loadDropOutAnimation(getActivity()));
            }

        });
        cityAllText = (TextView) cityPopup.findViewById(R.id.tv_city_all);
        cityAllText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cityPopup.setVisibility(View.GONE);
                cityPopup.startAnimation(ViewAnimHelper.loadDropOutAnimation(getActivity()));
            }
        });


    }

    /**
     * Fetches up to 100 provinces in one page. Each province can carry its own city list, so the
     * city level needs no second request. An error shows a toast; both paths dismiss the loading
     * dialog.
     */
    private void loadProvinces() {
        LoadingDialogUtils.showLoading(getActivity());

        ParamsMap params = new ParamsMap();
        params.put("page_index", "1");
        params.put("page_size", "100");

        ApiClient.getAreaList(getActivity(), "/api/GetAreaList", params, new ResultCallback<ApiResponse<List<Province>>>() {

            @Override
            public void onError(Request request, Exception e, String str) {
                ToastUtils.showToast("别慌，请稍后再试！");
                LoadingDialogUtils.dismissLoading();
            }

            @Override
            public void onResponse(ApiResponse<List<Province>> response) {
                // ITEM_PROVINCE looks up provinces.get(position), so this field has to be the same
                // list the adapter displays.
                provinces = response.data;
                provinceAdapter.setData(provinces);
                Log.e(TAG, provinces.toString());
                LoadingDialogUtils.dismissLoading();
            }
        });

    }

    //机构
    private void initOrganizationPopup() {
        // Rebuilt on every tap of the organization nav item. It opens on the recommended tab with
        // the RecyclerView shown, while initOrganizationSort hides the sorted section. It then
        // loads both the hot list and the full organization list in one request.
        organizationPopup = rootView.findViewById(R.id.ll_orgselect_layout);
        popupTitleText = (TextView) organizationPopup.findViewById(R.id.tv_cityelect_tittle);
        popupTitleText.setText("单位");
        popupTitleText.setTextSize(18);
        organizationLayout = (LinearLayout) organizationPopup.findViewById(R.id.ll_organization);
        organizationLayout.setVisibility(View.VISIBLE);
        recommendTab = (TextView) organizationPopup.findViewById(R.id.tv_organization_recommend);
        recommendTab.setOnClickListener(this);
        sortTab = (TextView) organizationPopup.findViewById(R.id.tv_organization_sort);
        sortTab.setOnClickListener(this);
        organizationList = (RecyclerView) organizationPopup.findViewById(R.id.recyclerview_orgnization);
        organizationList.setVisibility(View.VISIBLE);
        organizationAdapter = new CityOrgAdapter(getActivity());
        organizationAdapter.setListener(this);
        if (organizationList.getAdapter() == null) {
            organizationList.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL_LIST));
        }
        organizationList.setLayoutManager(new LinearLayoutManager(getActivity()));
        organizationList.setAdapter(organizationAdapter);
        organizationCloseButton = (ImageView) organizationPopup.findViewById(R.id.iv_closePopu);
        organizationCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                organizationPopup.setVisibility(View.GONE);
                organizationPopup.startAnimation(ViewAnimHelper.loadDropOutAnimation(getActivity()));
            }

        });
        organizationAllText = (TextView) organizationPopup.findViewById(R.id.tv_organiza_all);
        organizationAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the organization filter whichever tab it was picked from.
                organizationPopup.setVisibility(View.GONE);
                organizationPopup.startAnimation(ViewAnimHelper.loadDropOutAnimation(getActivity()));
                organizationId = "";
                organizationText.setText("全部");
                organizationText.setTextColor(ContextCompat.getColor(getActivity(), R.color.font_main_gray));
            }
        });
        initOrganizationSort();
        loadOrganizations();
    }

    /**
     * Sets up the alphabetical view of all organizations: a ListView fed by SortAdapter, plus a
     * SideBar that jumps to the first row for a touched letter. Rows arrive only when the sort tab
     * is tapped in onClick.
     */
    private void initOrganizationSort() {
        sortLayout = (FrameLayout) organizationPopup.findViewById(R.id.fl_org_sort);
        sortLayout.setVisibility(View.GONE);
        pinyinHelper = CharacterParser.getInstance();
        pinyinComparator = new OrgnazitionComparator();
        sideBar = (SideBar) organizationPopup.findViewById(R.id.sidrbar);
        sideBarDialogText = (TextView) organizationPopup.findViewById(R.id.dialog);
        sideBar.setTextView(sideBarDialogText);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = sortAdapter.getPositionForSection(s.charAt(0));
                // getPositionForSection answers -1 when no row starts with the touched letter; the
                // list then stays where it is.
                if (position != -1) {
                    countryListView.setSelection(position);
                }
            }
        });
        // The sidebar listener reads countryListView only when touched, by which time this
        // assignment has run.
        countryListView = (ListView) organizationPopup.findViewById(R.id.country_lvcountry);
        sortAdapter = new SortAdapter(getActivity());
        countryListView.setAdapter(sortAdapter);
        countryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is read from sortAdapter, not from organizations, so the pick is
                // whatever the sorted list displays at that position.
                Orgnazition orgnazition = (Orgnazition) sortAdapter.getItem(position);
                organizationId = orgnazition.getID();
                organizationText.setText(orgnazition.getOrgName());
                organizationText.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                organizationPopup.setVisibility(View.GONE);
                organizationPopup.startAnimation(ViewAnimHelper.loadDropOutAnimation(getActivity()));
            }
        });
    }

    /**
     * Requests page "1" with a size of "10000" in one call. The hot and full lists are both taken
     * only when the full list is non-null; otherwise neither field changes. A null data object
     * shows the server message, or the code_fail string when the message is empty.
     */
    private void loadOrganizations() {
        LoadingDialogUtils.showLoading(getActivity());

        ApiClient.getOrgNameIdList(getActivity(), "/api/GetOrgNameIdList", "1", "10000", new ResultCallback<ApiResponse<JsonOrgName>>() {
            @Override
            public void onError(Request request, Exception e, String str) {
                ToastUtils.showToast(getString(R.string.register_error));
                LoadingDialogUtils.dismissLoading();
            }

            @Override
            public void onResponse(ApiResponse<JsonOrgName> response) {
                if (response.data != null) {
                    if (response.data.getOrganizationList() != null) {
                        hotOrganizations = response.data.getHotList();

                        organizations = response.data.getOrganizationList();
                        // The popup opens on the recommended tab, so the adapter gets the hot
                        // list; the full list waits in organizations for the sort tab.
                        organizationAdapter.setData(hotOrganizations);
                    }
                } else {
                    ToastUtils.showToast(StringUtil.isEmptyOrNull(response.message) ?
                            getString(R.string.code_fail) : response.message);
                }
                LoadingDialogUtils.dismissLoading();
            }
        });
    }

    /**
     * Shown by onActivityResult while a search keyword is active and hidden again when the keyword
     * is cleared.
     */
    private ImageView clearFuzzyButton;
    private RecyclerView organizationList;

    //类型 全部 会议 课程 培训 选择弹出框
    private void initTypePopup() {
        // All, meeting, course and training store typeId "", "1", "3" and "2". Leaving course mode
        // restores the meeting layout and calls resetFilters, which also clears typeId, so the
        // meeting and training handlers set it again. Example: in course mode, training gives
        // typeId "2", reset makes it "", then it is set back to "2".
        typePopup = rootView.findViewById(R.id.ll_typeselect_layout);
        typeAllText = (TextView) typePopup.findViewById(R.id.tv_typeselect_all);
        typeMeetingText = (TextView) typePopup.findViewById(R.id.tv_typeselect_meeting);
        typeCourseText = (TextView) typePopup.findViewById(R.id.tv_typeselect_Course);
        typeTrainText = (TextView) typePopup.findViewById(R.id.tv_typeselect_train);
        typeCloseButton = (ImageView) typePopup.findViewById(R.id.iv_closePopu);

        typeAllText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                typeId = "";
                typePopup.setVisibility(View.GONE);
                typePopup.startAnimation(ViewAnimHelper.loadDropOutAnimation(getActivity()));
                typePopup.setClickable(false);
                typeText.setText("全部");
                typeText.setTextColor(ContextCompat.getColor(getActivity(), R.color.font_main_gray));
                if (isCourseMode) {
                    showMeetingFilters();
                    resetFilters();
                }
                isCourseMode = false;
            }
        });
        typeMeetingText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                typeId = "1";
                typePopup.setVisibility(View.GONE);
                typePopup.startAnimation(ViewAnimHelper.loadDropOutAnimation(getActivity()));
                typePopup.setClickable(false);
                typeText.setText("会议");
                typeText.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                if (isCourseMode) {
                    showMeetingFilters();
                    resetFilters();
                    typeId = "1";
                    typeText.setText("会议");
                    typeText.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                }
                isCourseMode = false;
            }
        });
        typeCourseText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                typeId = "3";
                typePopup.setVisibility(View.GONE);
                typePopup.startAnimation(ViewAnimHelper.loadDropOutAnimation(getActivity()));
                typePopup.setClickable(false);
                typeText.setText("课程");
                typeText.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                // Course mode hides style and subject and relabels the area and sixth items.
                // resetCourseFilters then clears style, subject, startTime, endTime and department.
                isCourseMode = true;
                hideMeetingFilters();
                resetCourseFilters();
            }
        });
        typeTrainText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                typeId = "2";
                typePopup.setVisibility(View.GONE);
                typePopup.startAnimation(ViewAnimHelper.loadDropOutAnimation(getActivity()));
                typePopup.setClickable(false);
                typeText.setText("培训");
                typeText.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                if (isCourseMode) {
                    showMeetingFilters();
                    resetFilters();
                    typeId = "2";
                    typeText.setText("培训");
                    typeText.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                }
                isCourseMode = false;
            }
        });
        typeCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typePopup.setVisibility(View.GONE);
                typePopup.startAnimation(ViewAnimHelper.loadDropOutAnimation(getActivity()));
                typePopup.setClickable(false);
            }
        });
    }

    /**
     * Course-mode reset: clears style, subject, startTime, endTime and department only. Area and
     * organization keep their values.
     */
    private void resetCourseFilters() {
        styleId = "";
        styleText.setText("全部");
        styleText.setTextColor(ContextCompat.getColor(getActivity(), R.color.font_main_gray));
        subjectId = "";
        subjectText.setText("全部");
        subjectText.setTextColor(ContextCompat.getColor(getActivity(), R.color.font_main_gray));
        startTime = "";
        endTime = "";
        departmentId = "";
        timeText.setText("全部");
        timeText.setTextColor(ContextCompat.getColor(getActivity(), R.color.font_main_gray));
    }

    /**
     * Hides the style and subject items with their divider lines and relabels the area,
     * organization and sixth items. The sixth item still calls onClick, which checks isCourseMode
     * to open departments rather than dates.
     */
    private void hideMeetingFilters() {
        styleNavItem.setVisibility(View.GONE);
        rootView.findViewById(R.id.line_bottom_select2).setVisibility(View.GONE);
        subjectNavItem.setVisibility(View.GONE);
        rootView.findViewById(R.id.line_bottom_select3).setVisibility(View.GONE);
        ((TextView) rootView.findViewById(R.id.navigat_select_city)).setText("地区");
        organizationNavItem = (LinearLayout) rootView.findViewById(R.id.navigat_select_5);
        organizationNavItem.setOnClickListener(this);
        ((TextView) rootView.findViewById(R.id.navigat_select_organization)).setText("机构");
        timeNavItem = (LinearLayout) rootView.findViewById(R.id.navigat_select_6);
        timeNavItem.setOnClickListener(this);
        ((TextView) rootView.findViewById(R.id.navigat_select_time)).setText("科室");

    }

    /**
     * Reverses hideMeetingFilters: style, subject and their lines reappear, and the area and sixth
     * labels return to their meeting wording. It does not touch isCourseMode; every caller clears
     * the flag itself.
     */
    private void showMeetingFilters() {
        styleNavItem.setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.line_bottom_select2).setVisibility(View.VISIBLE);
        subjectNavItem.setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.line_bottom_select3).setVisibility(View.VISIBLE);
        ((TextView) rootView.findViewById(R.id.navigat_select_city)).setText("地点");
        organizationNavItem.setOnClickListener(this);
        ((TextView) rootView.findViewById(R.id.navigat_select_organization)).setText("机构");
        timeNavItem.setOnClickListener(this);
        ((TextView) rootView.findViewById(R.id.navigat_select_time)).setText("时间");

    }

    //方式 线上 线下 选择弹出框
    private void initStylePopup() {
        // All, online and offline store "", "1" and "2" in styleId and update the style label;
        // close keeps the current value. Handlers are re-registered each time the nav item is
        // tapped.
        stylePopup = rootView.findViewById(R.id.ll_Styleselect_layout);
        styleAllText = (TextView) stylePopup.findViewById(R.id.tv_studyselect_all);
        styleOnlineText = (TextView) stylePopup.findViewById(R.id.tv_studyselect_online);
        styleOfflineText = (TextView) stylePopup.findViewById(R.id.tv_studyselect_offline);
        styleCloseButton = (ImageView) stylePopup.findViewById(R.id.iv_closePopu);

        styleAllText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                styleId = "";
                stylePopup.setVisibility(View.GONE);
                stylePopup.startAnimation(ViewAnimHelper.loadDropOutAnimation(getActivity()));
                styleText.setText("全部");
                styleText.setTextColor(ContextCompat.getColor(getActivity(), R.color.font_main_gray));
            }
        });
        styleOnlineText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                styleId = "1";
                stylePopup.setVisibility(View.GONE);
                stylePopup.startAnimation(ViewAnimHelper.loadDropOutAnimation(getActivity()));
                styleText.setText("线上");
                styleText.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
            }
        });
        styleOfflineText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                styleId = "2";
                stylePopup.setVisibility(View.GONE);
                stylePopup.startAnimation(ViewAnimHelper.loadDropOutAnimation(getActivity()));
                styleText.setText("线下");
                styleText.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
            }
        });
        styleCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stylePopup.setVisibility(View.GONE);
                stylePopup.startAnimation(ViewAnimHelper.loadDropOutAnimation(getActivity()));
            }
        });
    }

    //时间
    private void initDatePopup() {
        // Two DatePickers choose a start month and an end month. Both are reset to the current
        // date each time the popup is built, so an earlier choice is not shown again even though
        // startTime and endTime still hold it.
        datePopup = rootView.findViewById(R.id.ll_datepicker_layout);
        dateCloseButton = (ImageView) datePopup.findViewById(R.id.iv_closePopu);
        final DatePicker datePicker = (DatePicker) datePopup.findViewById(R.id.date_picker);
        final DatePicker endDatePicker = (DatePicker) datePopup.findViewById(R.id.enddate_picker);

        dateSetButton = (Button) datePopup.findViewById(R.id.date_time_set);
        Calendar calendar = Calendar.getInstance();
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), null);
        datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);//禁止编辑
        // Only year and month are read below. The third child of each picker's first inner row is
        // hidden by walking the picker's own layout by index, so this depends on that layout
        // keeping its shape.
        LinearLayout rootLayout = (LinearLayout) datePicker.getChildAt(0);
        ((LinearLayout) rootLayout.getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
        endDatePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), null);
        endDatePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);//禁止编辑
        rootLayout = (LinearLayout) endDatePicker.getChildAt(0);
        ((LinearLayout) rootLayout.getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
        dateSetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getMonth is zero-based, hence the +1. One-digit months get a leading zero:
                // picker month 2 becomes 3 and then "03", while month 11 stays "11".
                Integer tStartMonth = datePicker.getMonth() + 1;
                Integer tStartYear = datePicker.getYear();
                String startMonth = tStartMonth.toString();
                String startYear = tStartYear.toString();
                if (tStartMonth.toString().length() == 1) {
                    startMonth = "0" + tStartMonth.toString();
                }

                Integer tEndMonth = endDatePicker.getMonth() + 1;
                Integer tEndYear = endDatePicker.getYear();

                // End must not come before start: years are compared first, then months within one
                // year. Equality uses intValue because == on two Integer objects compares
                // references, which can be false for equal years outside the small cached range.
                // Example: same year, start 5, end 4 shows a toast and returns.
                if ((tEndYear < tStartYear)) {
                    ToastUtils.showToast("结束时间早于开始时间，请重选！");
                    return;
                } else if (tEndYear.intValue() == tStartYear.intValue() && tEndMonth < tStartMonth) {
                    ToastUtils.showToast("结束时间早于开始时间，请重选！");
                    return;
                }
                String endMonth = tEndMonth.toString();
                String endYear = tEndYear.toString();
                if (tEndMonth.toString().length() == 1) {
                    endMonth = "0" + tEndMonth.toString();
                }
                // The label uses "/" and " ~ " for display, while the request fields below use
                // year + "-" + month; only the latter reach buildParams.
                String TimeString = startYear + "/" + startMonth+" ~ "+endYear + "/" + endMonth;
                timeText.setText(TimeString);
                timeText.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                datePopup.setVisibility(View.GONE);
                datePopup.startAnimation(ViewAnimHelper.loadDropOutAnimation(getActivity()));
                //设置请求参数
                startTime = startYear + "-" + startMonth;
                endTime = endYear + "-" + endMonth;
            }
        });
        dateCloseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                datePopup.setVisibility(View.GONE);
                datePopup.startAnimation(ViewAnimHelper.loadDropOutAnimation(getActivity()));
            }
        });

        dateAllText = (TextView) datePopup.findViewById(R.id.tv_time_all);
        dateAllText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Also clears departmentId, since the sixth nav item holds either a time range or
                // a department and this resets both.
                datePopup.setVisibility(View.GONE);
                datePopup.startAnimation(ViewAnimHelper.loadDropOutAnimation(getActivity()));
                timeText.setText("全部");
                timeText.setTextColor(ContextCompat.getColor(getActivity(), R.color.font_main_gray));
                startTime = "";
                endTime = "";
                departmentId = "";
            }
        });
    }

    /**
     * Starts the Umeng page record under "TypeFragment"; onPause ends it with the same name.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("TypeFragment");
        Log.i("Fragment", "onResume2");
    }

    //科室
    private void initDepartmentPopup() {
        // Reuses the subject popup's layout and its subject_list RecyclerView, retitles it and
        // swaps in a CityAdapter4, so departmentPopup and subjectPopup are one view. The subject
        // nav item is hidden in course mode, the only mode that reaches here. If the subject popup
        // was built first, the adapter check adds no second divider.
        departmentPopup = rootView.findViewById(R.id.ll_subjectselect_layout);
        ((TextView) departmentPopup.findViewById(R.id.tv_cityelect_tittle)).setText("科室");
        departmentList = (RecyclerView) departmentPopup.findViewById(R.id.subject_list);
        departmentAdapter = new CityAdapter4(getActivity());
        departmentAdapter.setListener(this);
        if (departmentList.getAdapter() == null) {
            departmentList.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL_LIST));
        }
        departmentList.setLayoutManager(new LinearLayoutManager(getActivity()));
        departmentList.setAdapter(departmentAdapter);
        departmentCloseButton = (ImageView) departmentPopup.findViewById(R.id.iv_closePopu);
        departmentCloseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                departmentPopup.setVisibility(View.GONE);
                departmentPopup.startAnimation(ViewAnimHelper.loadDropOutAnimation(getActivity()));
            }

        });
        loadDepartments();
    }

    /**
     * Fetches up to 100 departments in one page; departments backs the position lookups in the
     * ITEM_DEPARTMENT branch.
     */
    private void loadDepartments() {
        LoadingDialogUtils.showLoading(getActivity());

        ParamsMap params = new ParamsMap();
        params.put("page_index", "1");
        params.put("page_size", "100");
        ApiClient.getDepartmentList(getActivity(), "/api/GetDepartmentList", params, new ResultCallback<ApiResponse<List<Department>>>() {

            @Override
            public void onError(Request request, Exception e, String str) {
                LoadingDialogUtils.dismissLoading();
            }

            @Override
            public void onResponse(ApiResponse<List<Department>> response) {
                departments = response.data;
                departmentAdapter.setData(departments);
                Log.e(TAG, response + String.valueOf(departments));
                LoadingDialogUtils.dismissLoading();
            }
        });
    }


    /**
     * Nav items build their popup first and show it only while the right drawer is open. Building
     * still starts the popup's network load and loading dialog even when the drawer is closed.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_organization_recommend:
                // Switches back to the hot-list RecyclerView and swaps the tab colours; no data is
                // reloaded.
                sortLayout.setVisibility(View.GONE);
                organizationList.setVisibility(View.VISIBLE);
                recommendTab.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                sortTab.setTextColor(ContextCompat.getColor(getActivity(), R.color.font_main_gray_light));
                break;
            case R.id.tv_organization_sort:
                // Sorts the full list in place each time the tab is tapped. If the organization
                // load has not produced a list yet, the sorted view is emptied instead.
                if (organizations != null) {
                    Collections.sort(organizations, pinyinComparator);
                    sortAdapter.updateListView(organizations);
                } else {
                    sortAdapter.clear();
                }
                organizationList.setVisibility(View.GONE);
                sortLayout.setVisibility(View.VISIBLE);
                sortTab.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                recommendTab.setTextColor(ContextCompat.getColor(getActivity(), R.color.font_main_gray_light));
                break;
            case R.id.tv_serch:
                // SearchActivity gets the search type string and this class name; its result comes
                // back to onActivityResult under REQUEST_SEARCH.
                Intent intent = new Intent();
                intent.putExtra("searchType", getResources().getString(R.string.search_type));
                intent.putExtra("class", "TypeFragment");
                intent.setClass(getActivity(), SearchActivity.class);
                startActivityForResult(intent, REQUEST_SEARCH);
                break;
            case R.id.iv_delfuzzymatch:
                // Clears the keyword and hides the delete icon before refreshing, so the next
                // buildParams sends an empty fuzzy_match.
                fuzzyMatch = "";
                searchText.setText("");
                clearFuzzyButton.setVisibility(View.GONE);
                productPager.onRefresh();
                break;
            case R.id.tv_selectType:
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                } else {
                    drawerLayout.openDrawer(Gravity.RIGHT);
                    navigatLayout.setClickable(true);
                }
                break;
            case R.id.tv_typeselect_cancel:
                // With the drawer open, cancel discards every drawer filter, returns to the
                // meeting layout and reloads. isFee and fuzzyMatch survive because resetFilters
                // does not touch them. With the drawer closed it only opens it.
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                    resetFilters();
                    if (isCourseMode) {
                        showMeetingFilters();
                    }
                    isCourseMode = false;
                    productPager.onRefresh();
                } else {
                    drawerLayout.openDrawer(Gravity.RIGHT);
                }
                break;
            case R.id.tv_typeselect_sure:
                // Confirm is the point where drawer choices reach the server: closing the drawer
                // and calling onRefresh sends the fields the popups have written.
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                    productPager.onRefresh();
                } else {
                    drawerLayout.openDrawer(Gravity.RIGHT);
                }

                break;
            case R.id.navigat_select_1:

                // Each tap rebuilds the popup and re-registers its handlers before showing it.
                initTypePopup();
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    typePopup.setVisibility(View.VISIBLE);
                    typePopup.startAnimation(ViewAnimHelper.loadPopupInAnimation(getActivity()));
                    typePopup.setClickable(true);
                }
                break;
            case R.id.navigat_select_2:
                initStylePopup();
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    stylePopup.setVisibility(View.VISIBLE);
                    stylePopup.startAnimation(ViewAnimHelper.loadPopupInAnimation(getActivity()));
                    stylePopup.setClickable(true);
                }
                break;
            case R.id.navigat_select_3:
                initSubjectPopup();
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    subjectPopup.setVisibility(View.VISIBLE);
                    subjectPopup.startAnimation(ViewAnimHelper.loadPopupInAnimation(getActivity()));
                    subjectPopup.setClickable(true);
                }
                break;
            case R.id.navigat_select_4:
                initProvincePopup();
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    provincePopup.setVisibility(View.VISIBLE);
                    provincePopup.startAnimation(ViewAnimHelper.loadPopupInAnimation(getActivity()));
                    provincePopup.setClickable(true);
                }
                break;
            case R.id.navigat_select_5:
                initOrganizationPopup();
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    organizationPopup.setVisibility(View.VISIBLE);
                    organizationPopup.startAnimation(ViewAnimHelper.loadPopupInAnimation(getActivity()));
                    organizationPopup.setClickable(true);
                    // The rebuilt popup always starts on the hot list, so the tab colours are set
                    // to match it.
                    recommendTab.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                    sortTab.setTextColor(ContextCompat.getColor(getActivity(), R.color.font_main_gray_light));
                }
                break;
            case R.id.navigat_select_6:
                // The same nav item opens departments in course mode and the date range otherwise;
                // both write to timeText and are cleared together.
                if (isCourseMode) {
                    initDepartmentPopup();
                    if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                        departmentPopup.setVisibility(View.VISIBLE);
                        departmentPopup.startAnimation(ViewAnimHelper.loadPopupInAnimation(getActivity()));
                        departmentPopup.setClickable(true);
                    }
                } else {
                    initDatePopup();
                    if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                        datePopup.setVisibility(View.VISIBLE);
                        datePopup.startAnimation(ViewAnimHelper.loadPopupInAnimation(getActivity()));
                        datePopup.setClickable(true);
                    }
                }
                break;

        }
    }


    /**
     * Row clicks from every adapter land here, told apart by the type code. Most branches read the
     * row by position from the list field that was loaded into the matching adapter.
     */
    @Override
    public void onItemClick(View view, int position, int type) {
        switch (type) {
            case ITEM_SUBJECT:
                // subjectId first takes the parent id. With children, the second-level popup opens
                // and a child pick overwrites it. Without children the popup closes and the parent
                // id stays as the filter.
                Subject subjectParent = subjects.get(position);
                subjectNameValue =  subjectParent.getTypeName();
                subjectText.setText(subjectNameValue);
                subjectId = subjectParent.getID();
                subjectText.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                if (subjectParent.getChildList() == null) {
                    subjectPopup.setVisibility(View.GONE);
                    subjectPopup.startAnimation(ViewAnimHelper.loadDropOutAnimation(getActivity()));
                } else {
                    initSecondSubjectPopup();
                    secondSubjects = subjects.get(position).getChildList();
                    secondSubjectAdapter.setData(secondSubjects);
                    subjectPopup.setVisibility(View.GONE);
                    if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                        secondSubjectPopup.setVisibility(View.VISIBLE);
                        secondSubjectPopup.startAnimation(ViewAnimHelper.loadPopupInAnimation(getActivity()));
                        secondSubjectPopup.setClickable(true);
                    }
                }
                break;

            case ITEM_SECOND_SUBJECT:
                // The label combines the remembered parent name with the child name, and subjectId
                // switches to the child's id.
                SecondSubject secondSubject = secondSubjectAdapter.getItem(position);
                secondSubjectNameValue = secondSubject.getTypeName();
                subjectText.setText(subjectNameValue+"/"+secondSubjectNameValue);
                subjectId = secondSubject.getID();
                subjectText.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                secondSubjectPopup.setVisibility(View.GONE);
                secondSubjectPopup.startAnimation(ViewAnimHelper.loadDropOutAnimation(getActivity()));
                break;
            case ITEM_ORGANIZATION:
                // Rows come from the hot list, the only list this adapter is given.
                Orgnazition organizationItem = organizationAdapter.getItem(position);
                organizationId = organizationItem.getID();
                organizationText.setText(organizationItem.getOrgName());
                organizationText.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                organizationPopup.setVisibility(View.GONE);
                organizationPopup.startAnimation(ViewAnimHelper.loadDropOutAnimation(getActivity()));
                break;
            case ITEM_PRODUCT:
                // Opens the player for the tapped product using its ID; this branch does not touch
                // any filter.
                Product product = (Product) productAdapter.getData().get(position);
                VideoPlayActivity.start(getActivity(), product.getID());
                break;
            case ITEM_PROVINCE:
                // Same two-level pattern as subjects: areaId takes the province id, and a city
                // pick in the follow-up popup replaces it.
                Province province = provinces.get(position);
                provinceNameValue=province.getCity();
                cityText.setText(provinceNameValue);
                areaId = province.getID();
                cityText.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                if (province.getCityList() == null) {
                    provincePopup.setVisibility(View.GONE);
                    provincePopup.startAnimation(ViewAnimHelper.loadDropOutAnimation(getActivity()));
                } else {
                    initCityPopup();
                    cities = provinces.get(position).getCityList();
                    cityAdapter.setData(cities);
                    provincePopup.setVisibility(View.GONE);
                    if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                        cityPopup.setVisibility(View.VISIBLE);
                        cityPopup.startAnimation(ViewAnimHelper.loadPopupInAnimation(getActivity()));
                        cityPopup.setClickable(true);
                    }
                }
                break;
            case ITEM_CITY:
                // The label becomes "province/city" from provinceNameValue, and areaId becomes the
                // city's id.
                City city = cityAdapter.getItem(position);
                cityNameValue = city.getCity();
                cityText.setText(provinceNameValue+"/"+cityNameValue);
                areaId = city.getID();
                cityText.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                cityPopup.setVisibility(View.GONE);
                cityPopup.startAnimation(ViewAnimHelper.loadDropOutAnimation(getActivity()));

                break;
            case ITEM_DEPARTMENT:
                // Department rows are honoured only in course mode; outside it this click does
                // nothing.
                if (isCourseMode) {
                    Department department = departments.get(position);
                    timeText.setText(department.getDepartName());
                    departmentId = department.getID();
                    timeText.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                    departmentPopup.setVisibility(View.GONE);
                    departmentPopup.startAnimation(ViewAnimHelper.loadDropOutAnimation(getActivity()));
                }
                break;


        }
    }

    @Override
    public void onItemLongClick(View view, int position, int type) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on REQUEST_SEARCH with result code 49. The keyword is stored before onRefresh
        // so the new query carries it; the adapter is cleared first so old rows do not stay on
        // screen.
        if (requestCode == REQUEST_SEARCH && resultCode == 49) {
            fuzzyMatch = data.getStringExtra("fuzzy_match");
            productAdapter.clearData();
            productPager.onRefresh();
            searchText.setText(fuzzyMatch);
            clearFuzzyButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called through RequestSender; every page request, first or later, goes through loadProducts
     * with the filters current at that moment.
     */
    @Override
    public void sendRequest() {
        loadProducts();
    }

    /**
     * Ends the Umeng page record started in onResume under the same name.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TypeFragment");
    }
}
