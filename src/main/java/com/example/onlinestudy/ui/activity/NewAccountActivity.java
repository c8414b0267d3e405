/*
 * Lets the user assign an account for an organization by phone number. Tapping match sends the
 * phone to /api/CheckAccout. A returned account fills the name, disables the name and password
 * fields and puts a placeholder in the password, while no account leaves both fields empty and
 * editable. Editing the phone hides the fields and disables sending until a new match, and typing
 * a name re-enables sending. Sending validates the inputs and posts them to
 * /api/SingleDistributeAccount, with the outcome shown in tvTip. Umeng analytics is told about
 * pause and resume.
 */
package com.example.onlinestudy.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.okhttp.callback.ResultCallback;
import com.example.okhttp.model.ApiResponse;
import com.example.onlinestudy.R;
import com.example.onlinestudy.base.BaseToolBarActivity;
import com.example.onlinestudy.base.IntentKeys;
import com.example.onlinestudy.base.api.ApiClient;
import com.example.onlinestudy.config.PrefsManager;
import com.example.onlinestudy.model.OrgAccount;
import com.example.onlinestudy.utils.LoadingDialogUtils;
import com.example.onlinestudy.utils.PasswordUtils;
import com.example.onlinestudy.utils.StringUtil;
import com.example.onlinestudy.utils.ToastUtils;
import com.example.onlinestudy.widget.ClearEditText;
import com.umeng.analytics.MobclickAgent;

import okhttp3.Request;

public class NewAccountActivity extends BaseToolBarActivity {

	/**
	 * The action codes tell handleResponse() whether a reply came from the check or from the
	 * distribution.
	 */
	public static int ACTION_CHECK = 1;
	public static int ACTION_DISTRIBUTE = 2;
	private Button btnMatch;
	private Button btnSend;
	private ClearEditText etPhone;
	private ClearEditText etName;
	private EditText etPassword;
	private TextView tvTip;
	private View layoutNamePassword;
	private TextWatcher phoneWatcher;
	private TextWatcher nameWatcher;
	private String name;
	private String password;
	private String phone;
	private String token;
	private String orgName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_account);
		setSupportActionBar((Toolbar) findViewById(R.id.super_toolbar));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle(getString(R.string.new_account));
		initData();
		initListeners();
	}

	private void initData() {
		token = PrefsManager.getUserPrefs().getToken();
		// The organization name sent with each distribution is read from the orderDetailId extra.
		orgName = getIntent().getStringExtra(IntentKeys.orderDetailId);
		btnMatch = (Button) findViewById(R.id.bt_match);
		layoutNamePassword = findViewById(R.id.layout_name_password);
		btnSend = (Button) findViewById(R.id.bt_send);
		etPhone = (ClearEditText) findViewById(R.id.et_phone);
		etName = (ClearEditText) findViewById(R.id.et_name);
		etPassword = (EditText) findViewById(R.id.et_password);
		tvTip = (TextView) findViewById(R.id.tv_tip);
	}

	private void initListeners() {
		phoneWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any phone edit discards the previous match. Clearing the name also fires
				// nameWatcher, but with empty text it leaves send disabled.
				layoutNamePassword.setVisibility(View.INVISIBLE);
				clearFields();
				btnSend.setEnabled(false);
			}
		};
		nameWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// isPhoneValid() tests the phone stored at the last match or send click, not the
				// text currently being typed.
				if (isPhoneValid()) {
					if (!StringUtil.isEmptyOrNull(s.toString())) {
						btnSend.setEnabled(true);
					}
				}
			}
		};
		etPhone.addTextChangedListener(phoneWatcher);
		etName.addTextChangedListener(nameWatcher);

		btnMatch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The phone field is captured only here and in the send click.
				phone = etPhone.getText().toString().trim();
				if (isPhoneValid()) {
					checkAccount();
				}
			}
		});
		btnSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The inputs are re-read on every click, so the values checked in validateInput() always
				// match what is submitted.
				phone = etPhone.getText().toString().trim();
				name = etName.getText().toString().trim();
				password = etPassword.getText().toString().trim();
				if (validateInput()) {
					submitAccount();
				}
			}
		});
	}

	void checkAccount() {
		// A failure only shows a toast, while success passes the reply to handleResponse() as a
		// check.
		ApiClient.checkAccount(this, "/api/CheckAccout",
				phone, new ResultCallback<ApiResponse<OrgAccount>>() {

					@Override
					public void onError(Request request, Exception e,
							String responseCode) {
						ToastUtils.showToast(R.string.error);
					}

					@Override
					public void onResponse(ApiResponse<OrgAccount> response) {
						handleResponse(response, ACTION_CHECK);
					}
				});
	}

	boolean isPhoneValid() {
		return !StringUtil.isEmptyOrNull(phone);
	}

	/**
	 * Checks run in order: phone, then name, then password. An empty password, the pwd_stars
	 * placeholder left by a match, or one that passes PasswordUtils is accepted; any other
	 * password shows the enter_password toast and returns false.
	 */
	boolean validateInput() {
		boolean result = false;
		if (StringUtil.isEmptyOrNull(phone)) {
			ToastUtils.showToast(getString(R.string.enter_phone_or_account));
		} else if (StringUtil.isEmptyOrNull(name)) {
			ToastUtils.showToast("请输入姓名");
		} else if (StringUtil.isEmptyOrNull(password)
				|| StringUtil.equalsSafe(password, getString(R.string.pwd_stars))
				|| PasswordUtils.isValidPassword(password)) {
			result = true;
		} else {
			ToastUtils.showToast(getString(R.string.enter_password));
		}
		return result;
	}

	void submitAccount() {
		LoadingDialogUtils.showLoading(this);
		ApiClient.distributeAccount(
				this,
				"/api/SingleDistributeAccount",
				token, orgName, phone, name, password,
				new ResultCallback<ApiResponse<OrgAccount>>() {

					@Override
					public void onError(Request request, Exception e, String message) {
						LoadingDialogUtils.dismissLoading();
						// A non-empty error message from the server is shown inline in tvTip;
						// otherwise a generic error toast is shown.
						if (StringUtil.isEmptyOrNull(message)) {
							ToastUtils.showToast(R.string.error);
						} else {
							tvTip.setText(message);
						}
					}

					@Override
					public void onResponse(ApiResponse<OrgAccount> response) {
						LoadingDialogUtils.dismissLoading();
						handleResponse(response, ACTION_DISTRIBUTE);
					}
				});
	}

	private void handleResponse(ApiResponse<OrgAccount> response, int action) {
		// For a check, null data means no existing account; for a distribution the data is ignored
		// and only the success tip is shown.
		OrgAccount account = response.data;
		if (action == ACTION_CHECK) {
			fillAccount(account);
		} else {
			tvTip.setText(R.string.offer_success);
		}
	}

	private void clearFields() {
		etName.setText(null);
		etPassword.setText(null);
		tvTip.setText(null);
	}

	private void fillAccount(OrgAccount account) {
		if (account == null) {
			etName.setEnabled(true);
			etPassword.setEnabled(true);
			clearFields();
		} else {
			// A matched account's name and password are locked so that the placeholder cannot be
			// edited.
			etName.setEnabled(false);
			etPassword.setEnabled(false);
			etName.setText(account.getUserName());
			// This placeholder is what validateInput() accepts in place of a real password for a matched
			// account.
			etPassword.setText(R.string.pwd_stars);
			tvTip.setText(R.string.pwd_tip);
		}
		// The fields are revealed in both branches, since either way the user continues by
		// pressing send.
		layoutNamePassword.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The Umeng session calls are paired in onPause and onResume so that the pause and resume
		// reports match.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
