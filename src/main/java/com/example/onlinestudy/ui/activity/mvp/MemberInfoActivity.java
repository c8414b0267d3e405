/*
 * Shows one member's account, name and type, and lets the user add or delete that member depending
 * on the mode passed in the intent. On creation, the Member parcel, mode and venue id are read and
 * handed to MemberInfoPresenter, which fills the screen through showMemberItem or
 * showMemberUpdated. Tapping the type row asks the presenter for the available types and shows
 * them in a bottom popup. A choice goes back through the presenter and lands in showUserType or
 * showMemberType, which edit the same Member that the menu action later sends to addMember or
 * deleteMember. closeDeleted and showEmpty post a ModifyMemberEvent and close the screen.
 */
package com.example.onlinestudy.ui.activity.mvp;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.onlinestudy.R;
import com.example.onlinestudy.base.BaseActivity;
import com.example.onlinestudy.base.IntentKeys;
import com.example.onlinestudy.contract.MemberContract;
import com.example.onlinestudy.model.Member;
import com.example.onlinestudy.model.event.ModifyMemberEvent;
import com.example.onlinestudy.presenter.MemberInfoPresenter;
import com.example.onlinestudy.ui.adapter.MemberTypeAdapter;
import com.example.onlinestudy.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

//用户信息
public class MemberInfoActivity extends BaseActivity<MemberInfoPresenter> implements View.OnClickListener , MemberContract.View{

    TextView accountText;
    TextView nameText;
    TextView typeText;
    LinearLayout typeLayout;
    public static final int MODE_ADD = 0;
    public static final int MODE_DELETE = 1;
    /**
     * Parcelled in by start(). The type popup changes its type fields in place, and the menu
     * action then sends it.
     */
    private Member member;
    private String venueId;
    private int mode;
    private MenuItem addMenuItem;
    PopupWindow typePopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_info);
        initViews();
    }

    private void initViews(){
        toolbar = (Toolbar)findViewById(R.id.super_toolbar);
        setTitle("成员信息");
        // A missing extra gives -1; then no load is started and the menu item does nothing.
        mode = getIntent().getIntExtra(IntentKeys.memberInfoType,-1);
        member = getIntent().getParcelableExtra(IntentKeys.userInfo);
        venueId = getIntent().getStringExtra(IntentKeys.meetId);

        accountText = (TextView)findViewById(R.id.tv_account);
        nameText = (TextView)findViewById(R.id.tv_name);
        typeText = (TextView)findViewById(R.id.tv_type);
        typeLayout = (LinearLayout)findViewById(R.id.ll_type);
        typeLayout.setOnClickListener(this);
        presenter = new MemberInfoPresenter(this,venueId);
        presenter.attachView(this);
        // Add mode presets both userType and type to 8 before loading, so a member opened from
        // search keeps that type until the user picks another.
        if (mode == MODE_ADD){
            member.setUserType(8);
            member.setType(8);
            presenter.loadUser(member);

        }else if (mode == MODE_DELETE){
            presenter.loadMember(member);
        }
    }


    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Only typeLayout registers this listener, so any click here comes from the type row.
     */
    @Override
    public void onClick(View v) {
        presenter.loadMemberTypes();
    }

    /**
     * Reads name and typeStr, while showMemberUpdated reads userName and userTypeStr from the
     * Member.
     */
    @Override
    public void showMemberItem(Member member) {
        nameText.setText(member.getName());
        typeText.setText(member.getTypeStr());
        accountText.setText(member.getUserNo());
    }


    @Override
    public void showMemberUpdated(Member member) {
        nameText.setText(member.getUserName());
        typeText.setText(member.getUserTypeStr());
        accountText.setText(member.getUserNo());
    }

    @Override
    public void showMembers(final List<Member> members) {
        // With a null or empty list, no popup is built and the user gets a toast asking to try
        // again later.
        if (members == null || members.size() == 0){
            ToastUtils.showToast("正在获取用户类型,请稍后再试");
        }else {
            View contentView = LayoutInflater.from(this).inflate(R.layout.popu_member_type,null);
            ListView listView = (ListView)contentView.findViewById(R.id.lv_group);
            TextView cancelText = (TextView)contentView.findViewById(R.id.tv_cancel);
            // The cast requires the presenter to pass an ArrayList; any other List type throws
            // ClassCastException here.
            listView.setAdapter(new MemberTypeAdapter(this,(ArrayList<Member>) members,mode));
            typePopup = new PopupWindow(contentView);
            // A background drawable together with setFocusable(true) lets a touch outside the
            // popup, or Back, dismiss it.
            typePopup.setBackgroundDrawable(new BitmapDrawable());
            typePopup.setFocusable(true);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Add mode changes userType and delete mode changes type, matching
                    // showUserType and showMemberType.
                    if (mode == MODE_ADD){
                        presenter.changeUserType(members.get(position).getUserType());
                    }else if (mode == MODE_DELETE){
                        presenter.changeMemberType(members.get(position).getType());
                    }
                    typePopup.dismiss();
                }
            });
            cancelText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    typePopup.dismiss();
                }
            });
            typePopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            typePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            typePopup.setAnimationStyle(R.style.AnimationFromButtom);
            // Each call builds a new popup, replaces typePopup and anchors it to the bottom of the
            // decor view.
            typePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

            WindowManager.LayoutParams params=getWindow().getAttributes();
            // Dims the whole window to 80% alpha while the popup is open. The dismiss listener
            // restores full opacity whether the popup closes by a pick, by Cancel or by an outside
            // touch.
            params.alpha=0.800000f;
            getWindow().setAttributes(params);
            typePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    params.alpha = 1.000000f;
                    getWindow().setAttributes(params);
                }
            });
        }

    }

    @Override
    public void showMemberType(int type) {
        // Type changes stay on the local Member until the menu action sends it.
        member.setType(type);
        typeText.setText(member.getTypeStr());
    }

    @Override
    public void showUserType(int type) {
        member.setUserType(type);
        typeText.setText(member.getUserTypeStr());
    }

    @Override
    public void closeDeleted() {
        EventBus.getDefault().post(new ModifyMemberEvent(true));
        finish();
    }

    @Override
    public void showEmpty() {
        // Ends the screen the same way as closeDeleted.
        EventBus.getDefault().post(new ModifyMemberEvent(true));
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Both modes share one menu item whose title is set by mode; with any other mode it keeps
        // the inflated title.
        getMenuInflater().inflate(R.menu.menu_add_account,menu);
        addMenuItem = menu.findItem(R.id.add_account);
        if (mode == MODE_ADD){
            addMenuItem.setTitle("添加");
        }else if (mode == MODE_DELETE){
            addMenuItem.setTitle("删除");
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Runs the mode's action on every menu selection, using the Member with any type chosen in
        // the popup.
        if (mode == MODE_DELETE){
            presenter.deleteMember(member);
        }else if (mode == MODE_ADD){
            presenter.addMember(member);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * type is MODE_ADD or MODE_DELETE. member must be non-null, because initViews changes or loads
     * it directly in either mode.
     */
    public static void start(Context context,int type,Member member,String venueId){
        Intent intent = new Intent(context,MemberInfoActivity.class);
        intent.putExtra(IntentKeys.memberInfoType,type);
        intent.putExtra(IntentKeys.userInfo,member);
        intent.putExtra(IntentKeys.meetId,venueId);
        context.startActivity(intent);
    }
}
