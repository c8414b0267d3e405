/*
 * Displays the user's name, avatar and QR code image, all received as intent extras. start() packs
 * the three values into an intent, onCreate() reads them back, and initViews() loads both images
 * with Glide and sets the name.
 */
package com.example.onlinestudy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.onlinestudy.R;
import com.example.onlinestudy.base.BaseToolBarActivity;
import com.example.onlinestudy.base.IntentKeys;

public class MyQrCodeActivity extends BaseToolBarActivity {

    private String avatarUrl;
    private String qrCodeUrl;
    private String name;
    ImageView ivAvatar;
    ImageView ivQrCode;
    TextView tvName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_qr_code);
        toolbar = (Toolbar) findViewById(R.id.super_toolbar);
        setTitle("我的二维码");
        name = getIntent().getStringExtra(IntentKeys.userName);
        avatarUrl = getIntent().getStringExtra(IntentKeys.avatarUrl);
        qrCodeUrl = getIntent().getStringExtra(IntentKeys.qrCodeUrl);
        initViews();
    }

    private void initViews() {
        ivAvatar = (ImageView) findViewById(R.id.iv_avatar);
        ivQrCode = (ImageView) findViewById(R.id.iv_qr_code);
        tvName = (TextView) findViewById(R.id.tv_name);

        // The avatar falls back to icon_me if its image fails to load, while the QR image has no
        // fallback.
        Glide.with(this).load(avatarUrl).crossFade().error(R.drawable.icon_me).into(ivAvatar);
        Glide.with(this).load(qrCodeUrl).crossFade().into(ivQrCode);
        tvName.setText(name);
    }

    /**
     * Launching through this helper ensures the keys onCreate() reads are set; any of the values
     * may still be passed as null.
     */
    public static void start(Context context, String name, String avatarUrl, String qrCodeUrl) {
        Intent intent = new Intent(context, MyQrCodeActivity.class);
        intent.putExtra(IntentKeys.userName, name);
        intent.putExtra(IntentKeys.avatarUrl, avatarUrl);
        intent.putExtra(IntentKeys.qrCodeUrl, qrCodeUrl);
        context.startActivity(intent);
    }
}
