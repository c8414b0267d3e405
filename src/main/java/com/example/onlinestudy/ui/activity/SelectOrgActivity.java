/*
 * Lets the user pick an organization from a server-loaded list and hands the choice back to the
 * calling screen. onCreate builds the views first, then loadOrgList fetches the organizations in
 * one page, sorts them with OrgnazitionComparator and gives the same list to the ListView's
 * SortAdapter and to the search view as suggestions. Touching a letter on the SideBar jumps the
 * list to the first entry of that letter's section. Choosing an item from either the list or the
 * search suggestions ends the activity with RESULT_ORG_CODE and an Intent carrying "orgName" and
 * "orgId".
 */
package com.example.onlinestudy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.okhttp.callback.ResultCallback;
import com.example.okhttp.model.ApiResponse;
import com.example.onlinestudy.R;
import com.example.onlinestudy.base.BaseToolBarActivity;
import com.example.onlinestudy.base.api.ApiClient;
import com.example.onlinestudy.model.JsonOrgName;
import com.example.onlinestudy.model.Orgnazition;
import com.example.onlinestudy.ui.adapter.SortAdapter;
import com.example.onlinestudy.utils.OrgnazitionComparator;
import com.example.onlinestudy.utils.StringUtil;
import com.example.onlinestudy.utils.ToastUtils;
import com.example.onlinestudy.widget.OrgSelectSearchView;
import com.example.onlinestudy.widget.SideBar;

import java.util.Collections;
import java.util.List;

import okhttp3.Request;

public class SelectOrgActivity extends BaseToolBarActivity {
    private static final String TAG = "SelectOrgActivity";

    OrgSelectSearchView searchView;

    ListView orgListView;

    SortAdapter sortAdapter;

    private SideBar sideBar;

    private TextView dialogText;

    /**
     * Assigned in initViews, which runs before loadOrgList, so it exists by the time onSuccess
     * sorts with it.
     */
    private OrgnazitionComparator pinyinComparator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_org);

        initViews();
        loadOrgList();
    }

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.super_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        searchView = (OrgSelectSearchView) findViewById(R.id.search_view);
        searchView.setCursorDrawable(R.drawable.custom_cursor);
        searchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e(">>>", "searchView.setOnItemClickListener");
                // Here position indexes the search view's own adapter, not sortAdapter, so the
                // item has to be read from getmAdapter().
                Orgnazition org = (Orgnazition) searchView.getmAdapter().getItem(position);

                Intent data = new Intent();
                data.putExtra("orgName", org.getOrgName());
                data.putExtra("orgId", org.getID());

                // Both click handlers must send the same result code and the same "orgName" and
                // "orgId" keys, since the caller cannot tell which one fired.
                setResult(RESULT_ORG_CODE, data);
                finish();
            }
        });

        // The search field is open from the start; closing it leaves the screen through
        // onBackPressed in onSearchViewClosed below.
        searchView.showSearch();
        searchView.setOnQueryTextListener(new OrgSelectSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String s) {
                // Both query callbacks do nothing and return false.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }
        });
        searchView.setOnSearchViewListener(new OrgSelectSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {
            }

            @Override
            public void onSearchViewClosed() {
                onBackPressed();
            }
        });

        orgListView = (ListView) findViewById(R.id.lv_org);
        sortAdapter = new SortAdapter(this);
        orgListView.setAdapter(sortAdapter);
        orgListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Here position indexes sortAdapter, which holds the sorted list.
                Orgnazition org = (Orgnazition) sortAdapter.getItem(position);

                Intent data = new Intent();
                data.putExtra("orgName", org.getOrgName());
                data.putExtra("orgId", org.getID());

                setResult(RESULT_ORG_CODE, data);
                finish();
            }
        });


        // ---- index-bar start ---
        pinyinComparator = new OrgnazitionComparator();

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialogText = (TextView) findViewById(R.id.dialog);
        // Gives the side bar the overlay TextView from the layout.
        sideBar.setTextView(dialogText);
        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = sortAdapter.getPositionForSection(s.charAt(0));
                // A position of -1 means the adapter found no section for that letter, and the
                // list stays where it is.
                if (position != -1) {
                    orgListView.setSelection(position);
                }
            }
        });

        // --- index-bar end ---
    }

    private void loadOrgList () {
        // Asks for page "1" with a page size of "10000", so a single response carries up to 10000
        // organizations for both the list and the search.
        ApiClient.requestPage(this, "/api/GetOrgNameIdList", "1", "10000",
            new ResultCallback<ApiResponse<JsonOrgName>>() {
                @Override
                public void onFailure(Request request, Exception e, String message) {
                    // Falls back to a local error string when the server sent no message.
                    if (StringUtil.isEmptyOrNull(message)) {
                        ToastUtils.showToast(getString(R.string.register_error));
                    } else {
                        ToastUtils.showToast(message);
                    }
                }

                @Override
                public void onSuccess(ApiResponse<JsonOrgName> response) {
                    // A null body or null organization list leaves both the adapter and the
                    // suggestions unchanged.
                    if (response.data != null && response.data.getOrganizationList() != null) {
                        List<Orgnazition> orgList = response.data.getOrganizationList();

                        if (orgList != null) {
                            // Sorts in place before the adapter gets the list, so each letter's
                            // entries sit together and getPositionForSection can return where that
                            // block starts; the suggestions below get the same sorted list.
                            Collections.sort(orgList, pinyinComparator);

                            sortAdapter.updateListView(orgList);
                        } else {
                            sortAdapter.clear();
                        }

                        searchView.setSuggestions(orgList);
                    }
                }
            });
    }

    /**
     * Result code sent with every selection, whichever list it came from.
     */
    public static final int RESULT_ORG_CODE = 16091;
}
