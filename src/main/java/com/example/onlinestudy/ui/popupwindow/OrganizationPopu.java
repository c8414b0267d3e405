/*
 * Shows a popup for choosing organizations and writing the choice into a TextView passed in by the
 * caller. The recommended list keeps chosen entries in mCitysSelected based on each row's checked
 * state. The confirm button joins their names with commas into that TextView, recolors it and
 * closes the popup. A second, alphabetically indexed list uses a SideBar so that touching a letter
 * jumps to the first entry with that letter.
 */
package com.example.onlinestudy.ui.popupwindow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.onlinestudy.R;
import com.example.onlinestudy.model.Orgnazition;
import com.example.onlinestudy.ui.adapter.SortAdapter;
import com.example.onlinestudy.ui.adapter.CityOrgAdapter;
import com.example.onlinestudy.utils.CharacterParser;
import com.example.onlinestudy.utils.OrgnazitionComparator;
import com.example.onlinestudy.utils.ToastUtils;
import com.example.onlinestudy.widget.SideBar;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class OrganizationPopu extends PopupWindow implements View.OnClickListener {
    private View mView;
    private TextView tv_tittle;
    private ListView lv_organization;
    private TextView getTv_organization_sort;
    private LinearLayout ll_organization;
    private TextView tv_organization_recommend;
    /**
     * Rows of the recommended list; a click looks up its organization here by position, so indexes
     * must match the list.
     */
    private List<Orgnazition> msortModels = new ArrayList<>();
    /**
     * Organizations chosen in the recommended list, in the order they were checked; confirm joins
     * them in this order.
     */
    private ArrayList<Orgnazition> mCitysSelected = new ArrayList<>();
    private ArrayList<Orgnazition> mCitySorted = new ArrayList<>();
    private CityOrgAdapter mlistviewAdapter;
    private StringBuilder mSb = new StringBuilder();
    private Context mContext;
    private TextView mTv;
    private TextView tv_organiza_sure;
    private RecyclerView mRecyclerView;
    private ImageView mCloseIv;
    private FrameLayout mFrameLayoutorgSorted;
    private ListView msortListview;
    private CharacterParser characterParser;
    private OrgnazitionComparator pinyinComparator;
    private SideBar sideBar;
    private TextView dialog;
    private SortAdapter adapter;
    private RecyclerView sortRecyclerView;


    /**
     * textView receives the joined names on confirm.
     */
    public OrganizationPopu(Context context, TextView textView) {
        super(context);
        mContext = context;
        mTv = textView;
        initView(context);
    }

    private void initView(Context context) {
        mView = LayoutInflater.from(context).inflate(R.layout.orgselect_popu_layout, null);
        mView.setVisibility(View.VISIBLE);
        // Scales the inflated view with AutoUtils before it becomes the content view.
        AutoUtils.autoSize(mView);
        setContentView(mView);
        tv_tittle = mView.findViewById(R.id.tv_cityelect_tittle);
        tv_tittle.setText("单位");
        tv_tittle.setTextSize(18);


        tv_organiza_sure = mView.findViewById(R.id.tv_organiza_sure);
        tv_organiza_sure.setVisibility(View.VISIBLE);
        tv_organiza_sure.setOnClickListener(this);

        ll_organization = mView.findViewById(R.id.ll_organization);
        ll_organization.setVisibility(View.VISIBLE);
        tv_organization_recommend = mView.findViewById(R.id.tv_organization_recommend);
        tv_organization_recommend.setOnClickListener(this);


        getTv_organization_sort = mView.findViewById(R.id.tv_organization_sort);
        getTv_organization_sort.setOnClickListener(this);
        lv_organization = mView.findViewById(R.id.lv_organization);
        lv_organization.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The ListView has already changed the row's checked state when this runs, so
                // isItemChecked gives the new state. A checked row is added and an unchecked one
                // has its first equal entry removed.
                Orgnazition orgnazition = msortModels.get(i);
                mlistviewAdapter.notifyDataSetChanged();
                boolean checked = lv_organization.isItemChecked(i);
                if (checked) {
                    mCitysSelected.add(orgnazition);
                } else {
                    mCitysSelected.remove(orgnazition);
                }
            }
        });
        mCloseIv = mView.findViewById(R.id.iv_closePopu);
        mCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClosePopu();
            }
        });

        //初始化序列化的布局的试图
        initSortViews();
    }

    private void onClosePopu() {
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            //默认推荐的显示
            case R.id.tv_organization_recommend:
                // Clearing msortModels leaves the recommended list with no rows to map clicks to
                // until it is filled again.
                msortModels.clear();
                mFrameLayoutorgSorted.setVisibility(View.GONE);
                lv_organization.setVisibility(View.VISIBLE);
                break;

            //选中单位后，显示在传入的文本控件中
            case R.id.tv_organiza_sure:
                // mSb is a field, so it is cleared before each confirm. Names are joined with a comma.
                mSb.setLength(0);
                for (int i = 0; i < mCitysSelected.size(); i++) {
                    if (i > 0) {
                        mSb.append(",");
                    }
                    mSb.append(mCitysSelected.get(i).getOrgName());
                }
                // With nothing selected the joined text is empty, so the target TextView is
                // cleared but still recolored.
                mTv.setText(mSb.toString());
                ToastUtils.showToast(mSb.toString());
                mTv.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                onClosePopu();
                break;
        }
    }


    /**
     * 初始化序列的一些空间
     */
    private void initSortViews() {
        // Builds the indexed list: the SideBar shows the touched letter in the dialog view and
        // scrolls the list to it.
        mFrameLayoutorgSorted = mView.findViewById(R.id.fl_org_sort);
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new OrgnazitionComparator();
        sideBar = (SideBar) mView.findViewById(R.id.sidrbar);
        dialog = (TextView) mView.findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    msortListview.setSelection(position);
                }
            }
        });

        msortListview = (ListView) mView.findViewById(R.id.country_lvcountry);
        adapter = new SortAdapter(mContext);
        msortListview.setAdapter(adapter);
        msortListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Clicking a row here only shows the organization's name and does not add it to
                // the selection.
                Orgnazition orgnazition = (Orgnazition) adapter.getItem(position);
                Toast.makeText(mContext, orgnazition.getOrgName(),
                        Toast.LENGTH_SHORT).show();
            }
        });

    }
}
