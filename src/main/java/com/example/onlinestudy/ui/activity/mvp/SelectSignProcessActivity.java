/*
 * Lets a user choose which sign-in projects of a meeting to sign into, then submits the choice.
 * onCreate copies the ids and type from the launching intent, and initViews hands all of them to
 * the presenter and starts the first load. The presenter fills the screen through showUser and
 * showProjects, and switches between loading, error and content states. Each project row toggles
 * the selected flag on its own model object and reports its index to the presenter. The sign
 * button calls submitSign. showEmpty and closeSignedIn are the callbacks for an empty choice and
 * for a finished sign-in.
 */
package com.example.onlinestudy.ui.activity.mvp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.onlinestudy.R;
import com.example.onlinestudy.base.BaseActivity;
import com.example.onlinestudy.base.IntentKeys;
import com.example.onlinestudy.model.SignInBeforeProject;
import com.example.onlinestudy.model.SignInBeforeUser;
import com.example.onlinestudy.presenter.SelectSignProcessPresenter;
import com.example.onlinestudy.contract.SignInContract;
import com.example.onlinestudy.utils.DateUtils;
import com.example.onlinestudy.utils.ToastUtils;
import com.example.onlinestudy.widget.LoadingLayout;

import java.util.List;

/**
 * @desc 选择要签到的流程的页面
 */

public class SelectSignProcessActivity extends BaseActivity<SelectSignProcessPresenter> implements
        View.OnClickListener, SignInContract.View{

    TextView nameView;
    TextView phoneView;
    TextView emailView;
    TextView idNumView;
    TextView signView;

    LinearLayout contentLayout;
    LoadingLayout loadingLayout;

    /**
     * These fields are filled only from intent extras in onCreate, and any extra the launcher did
     * not put stays null. startFull sends no userId, and start sends neither userName nor phone.
     */
    private String userName;
    private String phone;
    private String meetId;
    private String userId;
    private String feeProjectId;
    private String signSetId;
    private int type;

    public static final int MODE_DEFAULT = 0;
    public static final int MODE_ALTERNATE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_sign_process);
        userName = getIntent().getStringExtra(IntentKeys.userName);
        phone = getIntent().getStringExtra(IntentKeys.phone);
        meetId = getIntent().getStringExtra(IntentKeys.meetId);
        userId = getIntent().getStringExtra(IntentKeys.userId);
        feeProjectId = getIntent().getStringExtra(IntentKeys.feeProjectId);
        signSetId = getIntent().getStringExtra(IntentKeys.signSetId);
        // -1 stands for a missing type extra, although both launchers below always put one.
        type = getIntent().getIntExtra(IntentKeys.type,-1);
        initViews();
    }

    private void initViews() {
        toolbar = findViewById(R.id.super_toolbar);
        setTitle("选择签到流程");
        nameView = findViewById(R.id.tv_name);
        phoneView = findViewById(R.id.tv_phone);
        emailView = findViewById(R.id.tv_mail);
        idNumView = findViewById(R.id.tv_id_num);
        signView = findViewById(R.id.tv_sign);

        contentLayout = findViewById(R.id.ll_content);
        loadingLayout = findViewById(R.id.loading_layout);
        // A retry from the error state reloads through the presenter.
        loadingLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.loadData();
            }
        });
        // signView is the only view given this activity as its click listener, so onClick always
        // means submit.
        signView.setOnClickListener(this);

        // The presenter is built from every intent value, attached, and only then asked to load.
        presenter = new SelectSignProcessPresenter(this, userName, phone, meetId, userId, feeProjectId, signSetId, type);
        presenter.attachView(this);
        presenter.loadData();
    }

    @Override
    public void showLoading() {
        loadingLayout.showLoading();
    }

    @Override
    public void hideLoading() {
        // The error state shown here is where the retry listener above becomes reachable.
        loadingLayout.showError();
    }

    @Override
    public void showUser(SignInBeforeUser signInBeforeUser) {
        nameView.setText(signInBeforeUser.getUserName());
        phoneView.setText(signInBeforeUser.getPhone());
        emailView.setText(signInBeforeUser.getEmail());
        idNumView.setText(signInBeforeUser.getCardNo());
    }

    @Override
    public void showProjects(List<SignInBeforeProject> data) {
        // 为每个项目添加一行可选择的条目
        if(data == null || data.size() == 0) {
            // A null or empty list returns without adding rows or showing any message.
            return;
        }

        // Rows are appended to contentLayout, and nothing here removes rows added by an earlier
        // call.
        for(int i = 0; i < data.size(); i++) {
            // Final copies let the click listener below capture this iteration's index and project
            // rather than the loop variable.
            final int position = i;
            final SignInBeforeProject project = data.get(i);
            // The parent is null, so the inflater does not apply layout parameters from the item's
            // root; addView below supplies the container's defaults.
            View view = LayoutInflater.from(this).inflate(R.layout.item_select_sign,null);
            TextView titleView = view.findViewById(R.id.tv_title);
            TextView dateView = view.findViewById(R.id.tv_date);
            AppCompatCheckBox checkBox = view.findViewById(R.id.check_box);

            titleView.setText(project.getName());
            dateView.setText(DateUtils.formatDateRange(project.getStartTime(),project.getEndTime()));
            // The checkbox starts from the model's selected flag, so a project arriving already
            // selected shows as checked.
            checkBox.setChecked(project.isSelected());
            // A project whose getIsSign() is 1 is drawn in the light gray color, and every other
            // project in the darker font color, on both the title and the date.
            titleView.setTextColor(project.getIsSign() == 1
                    ? getResources().getColor(R.color.font_main_gray_light): getResources().getColor(R.color.font_main_medium_darker));
            dateView.setTextColor(project.getIsSign() == 1
                    ? getResources().getColor(R.color.font_main_gray_light): getResources().getColor(R.color.font_main_medium_darker));

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(project.getIsSign() == 1) {
                        // 已经签到过的项目不允许重复签到
                        ToastUtils.showToast("该项目已经签到过，不允许重复签到！");
                        return;
                    }
                    // The model object holds the selection, and the checkbox only mirrors it. The
                    // presenter then gets the index in the list passed to showProjects; for
                    // example, tapping the third row reports 2.
                    project.setSelected(!project.isSelected());
                    checkBox.setChecked(project.isSelected());
                    presenter.onProjectClick(position);
                }
            });
            contentLayout.addView(view);
        }
    }

    @Override
    public void showEmpty() {
        ToastUtils.showToast("请选择要签到的东西");
    }

    @Override
    public void closeSignedIn() {
        finish();
    }

    @Override
    public void onClick(View view) {
        // Submission is left to the presenter, which answers through showEmpty or closeSignedIn.
        presenter.submitSign();
    }

    @Override
    public void showContent() {
        loadingLayout.showContent();
    }

    /**
     * Sends userName and phone but no userId, so userId is null in the started screen.
     */
    public static void startFull(Context context,String userName,String phone,String meetId,String feeProjectId,String singSetId,int type) {
        Intent intent = new Intent(context,SelectSignProcessActivity.class);
        intent.putExtra(IntentKeys.userName,userName);
        intent.putExtra(IntentKeys.phone,phone);
        intent.putExtra(IntentKeys.meetId,meetId);
        intent.putExtra(IntentKeys.feeProjectId,feeProjectId);
        intent.putExtra(IntentKeys.signSetId,singSetId);
        intent.putExtra(IntentKeys.type,type);
        context.startActivity(intent);
    }

    /**
     * Sends userId but neither userName nor phone, which are then null in the started screen.
     */
    public static void start(Context context,String userId,String meetId,String feeProjectId,String singSetId,int type) {
        Intent intent = new Intent(context,SelectSignProcessActivity.class);
        intent.putExtra(IntentKeys.userId,userId);
        intent.putExtra(IntentKeys.meetId,meetId);
        intent.putExtra(IntentKeys.feeProjectId,feeProjectId);
        intent.putExtra(IntentKeys.signSetId,singSetId);
        intent.putExtra(IntentKeys.type,type);
        context.startActivity(intent);
    }

}
