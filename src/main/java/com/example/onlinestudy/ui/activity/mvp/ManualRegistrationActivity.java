/*
 * Name-and-phone form that works in one of two modes taken from the launching intent: registering
 * a member for a venue and course, or searching a group for an existing account. Text watchers
 * copy each field into inputName and inputPhone, and the submit button checks those copies before
 * calling the presenter. In search mode, a found member closes this screen and opens
 * MemberInfoActivity in add mode, and a QR code menu entry is offered.
 */
package com.example.onlinestudy.ui.activity.mvp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.onlinestudy.R;
import com.example.onlinestudy.base.BaseActivity;
import com.example.onlinestudy.base.IntentKeys;
import com.example.onlinestudy.contract.MemberEditContract;
import com.example.onlinestudy.model.Member;
import com.example.onlinestudy.presenter.ManualRegistrationPresenter;
import com.example.onlinestudy.ui.activity.QrCodeActivity;
import com.example.onlinestudy.utils.LoadingDialogUtils;
import com.example.onlinestudy.utils.StringUtil;
import com.example.onlinestudy.utils.ToastUtils;

//手动注册
public class ManualRegistrationActivity extends BaseActivity<ManualRegistrationPresenter> implements MemberEditContract.View {
    EditText nameEdit;
    EditText phoneEdit;
    TextView submitButton;
    LinearLayout phoneLayout;
    /**
     * Stored under scanTypeSecond. Any other value, including the -1 default when the extra is
     * absent, gives a blank title and a submit button that does nothing.
     */
    public static final int MODE_REGISTER = 0;//注册
    public static final int MODE_SEARCH = 1;//搜索
    /**
     * These mirror the edit texts after each change. Both stay null until the user types, and the
     * submit checks pass them through StringUtil.isEmptyOrNull.
     */
    String inputName;
    String inputPhone;
    private String groupId;
    private String venueId;
    /**
     * Only startWithCourse supplies this extra; after start() it is null, and registerMember
     * receives null.
     */
    private String courseId;
    private int mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual_registration);
        initViews();

    }

    private void initViews(){
        mode = getIntent().getIntExtra(IntentKeys.scanTypeSecond,-1);
        groupId = getIntent().getStringExtra(IntentKeys.orgId);
        venueId = getIntent().getStringExtra(IntentKeys.meetId);
        courseId = getIntent().getStringExtra(IntentKeys.feeProjectId);
        toolbar = (Toolbar)findViewById(R.id.super_toolbar);
        nameEdit = (EditText)findViewById(R.id.tv_name);
        phoneEdit = (EditText)findViewById(R.id.tv_phone);
        submitButton = (TextView)findViewById(R.id.tv_search);
        phoneLayout = (LinearLayout)findViewById(R.id.ll_phone);
        // Needs mode and the looked-up views, so it must stay after both.
        updateTitleAndFields();
        // The presenter is attached before the listeners below can call it.
        presenter = new ManualRegistrationPresenter(this);
        presenter.attachView(this);
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                inputName = nameEdit.getText().toString();
            }
        });

        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                inputPhone = phoneEdit.getText().toString();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search needs only the account typed in the name field, while register needs both
                // name and phone. A failed check shows a toast and sends nothing.
                if (mode == MODE_SEARCH){
                    if (!StringUtil.isEmptyOrNull(inputName)){
                        presenter.searchMember(inputName,groupId);
                    }else {
                        ToastUtils.showToast("请输入账号！");
                    }

                }else if (mode == MODE_REGISTER){
                    if (!StringUtil.isEmptyOrNull(inputPhone)&&!StringUtil.isEmptyOrNull(inputName)){
                        presenter.registerMember(inputName,inputPhone,venueId,courseId);
                    }else {
                        ToastUtils.showToast("请输入姓名和手机号");
                    }
                }

            }
        });
    }


    private void updateTitleAndFields() {
        if (mode == MODE_REGISTER) {
            setTitle("手动注册");
            submitButton.setText(R.string.register);
        } else if (mode == MODE_SEARCH) {
            setTitle("添加成员");
            submitButton.setText(R.string.search_hint);
            // Search mode hides the phone row and reuses the name field for the account.
            phoneLayout.setVisibility(View.GONE);
            nameEdit.setHint("账号");
        } else {
            setTitle("");
        }
    }


    @Override
    public void showLoading() {
        LoadingDialogUtils.showLoading(this);
    }

    @Override
    public void hideLoading() {
        LoadingDialogUtils.dismissLoading();
    }

    @Override
    public void showMember(Member member) {
        LoadingDialogUtils.dismissLoading();
        if (mode == MODE_REGISTER){

        }else if (mode == MODE_SEARCH) {
            // Finishing before starting the next screen keeps this form off the back stack, so
            // Back from MemberInfoActivity skips it. The member opens in add mode with the same
            // venue id.
            finish();
                MemberInfoActivity.start(this, MemberInfoActivity.MODE_ADD, member, venueId);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only search mode gets the QR code action. mode is already set, because onCreate runs
        // before the menu is built.
        if (mode == MODE_SEARCH) {
            getMenuInflater().inflate(R.menu.menu_qr_code, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens QrCodeActivity with the venue id, then still passes the item to the superclass.
        if (item.getItemId() == R.id.action_qr_code  && mode == MODE_SEARCH){
            QrCodeActivity.start(this,0,venueId);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Puts mode, venue id and group id into the extras that initViews reads; no course id is sent.
     */
    public static void start(Context context,int mode,String venueId,String groupId){
        Intent intent = new Intent(context,ManualRegistrationActivity.class);
        intent.putExtra(IntentKeys.scanTypeSecond,mode);
        intent.putExtra(IntentKeys.meetId,venueId);
        intent.putExtra(IntentKeys.orgId,groupId);
        context.startActivity(intent);
    }

    /**
     * Same as start, plus feeProjectId, which initViews reads into courseId for registration.
     */
    public static void startWithCourse(Context context,int mode,String venueId,String groupId,String courseId){
        Intent intent = new Intent(context,ManualRegistrationActivity.class);
        intent.putExtra(IntentKeys.scanTypeSecond,mode);
        intent.putExtra(IntentKeys.meetId,venueId);
        intent.putExtra(IntentKeys.orgId,groupId);
        intent.putExtra(IntentKeys.feeProjectId,courseId);
        context.startActivity(intent);
    }
}
