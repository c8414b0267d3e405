/*
 * Collects a guest's name, sex, phone, ID number, stay dates and room count, then submits them as
 * a JSON reservation for one hotel and room type. The hotel id, room type and the allowed date
 * range arrive as intent extras set by start. Each date picker's range depends on the other chosen
 * date, so check-in always falls before leave. submit checks the input fields in a fixed order,
 * then buildReservationJson turns the field values into the request body. On success the activity
 * opens the booking-success screen and closes itself.
 */
package com.example.onlinestudy.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.example.okhttp.callback.ResultCallback;
import com.example.okhttp.model.ApiResponse;
import com.example.onlinestudy.R;
import com.example.onlinestudy.base.BaseToolBarActivity;
import com.example.onlinestudy.base.IntentKeys;
import com.example.onlinestudy.base.api.ApiClient;
import com.example.onlinestudy.config.PrefsManager;
import com.example.onlinestudy.model.Reservation;
import com.example.onlinestudy.ui.popupwindow.ChooseDateDialog;
import com.example.onlinestudy.utils.LoadingDialogUtils;
import com.example.onlinestudy.utils.PasswordUtils;
import com.example.onlinestudy.utils.StringUtil;
import com.example.onlinestudy.utils.ToastUtils;
import com.example.onlinestudy.widget.calendar.SimpleMonthAdapter;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import okhttp3.Request;

public class CheckInfoActivity extends BaseToolBarActivity implements
        View.OnClickListener {

    EditText etName, etPhone, etIdNum, etRoomCount;

    TextView tvSex, tvCheckInTime, tvLeaveTime, btnSubmit;

    /**
     * Chosen check-in day with " 00:00:01" appended, so parseDate's pattern can read it; the same
     * string is sent as the reservation's begin date. Null until a day is picked.
     */
    private String checkInDate;

    private String leaveDate;

    /**
     * Earliest and latest bookable dates from the intent, with "T" already replaced by a space so
     * they match parseDate's pattern.
     */
    private String minDateBound;

    private String maxDateBound;

    /**
     * Last picked day, handed back to the dialog as its current selection when it reopens; null
     * before the first pick.
     */
    private SimpleMonthAdapter.CalendarDay checkInDay;

    private SimpleMonthAdapter.CalendarDay leaveDay;

    private String hotelId;

    /**
     * Defaults to -1 when the intent carries no room type extra.
     */
    private int roomType;

    /**
     * name, phone, cardNo and roomCount are only written by buildReservationJson, at submit time.
     */
    private String name;

    /**
     * Index into the sex items array; 0 until the user picks, so the first item is preselected.
     */
    private int sexIndex;

    private String phone;

    private long cardNo;

    private int roomCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_info);
        initViews();
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.super_toolbar);
        setTitle(getString(R.string.fill_in_check_in_info));

        // Turns an ISO-style "dateTtime" value into "date time" for parseDate.
        minDateBound =
                getIntent().getStringExtra(IntentKeys.minDay).replaceAll("T", " ");
        maxDateBound =
                getIntent().getStringExtra(IntentKeys.maxDay).replaceAll("T", " ");
        hotelId = getIntent().getStringExtra(IntentKeys.hid);
        roomType = getIntent().getIntExtra(IntentKeys.roomType, -1);

        etName = (EditText) findViewById(R.id.et_name);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etIdNum = (EditText) findViewById(R.id.et_id_num);
        etRoomCount = (EditText) findViewById(R.id.et_room_count);

        tvSex = (TextView) findViewById(R.id.tv_sex);
        tvCheckInTime = (TextView) findViewById(R.id.tv_check_in_time);
        tvLeaveTime = (TextView) findViewById(R.id.tv_leave_time);

        btnSubmit = (TextView) findViewById(R.id.btn_submit);

        tvSex.setOnClickListener(this);
        tvCheckInTime.setOnClickListener(this);
        tvLeaveTime.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        ChooseDateDialog dialog;
        switch (view.getId()) {
            case R.id.tv_sex:
                final String[] items = getResources().getStringArray(R.array.sex_array);
                // Any index other than 0 maps to 1, so the dialog only ever preselects one of the
                // first two items.
                int currentIndex = sexIndex == 0 ? 0 : 1;
                new AlertDialog.Builder(this).setTitle(getString(R.string.sex))
                        .setSingleChoiceItems(items, currentIndex,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        tvSex.setText(items[which]);
                                        // Saved so buildReservationJson can send it, and so the
                                        // dialog reopens on the same choice.
                                        sexIndex = which;
                                        dialog.dismiss();
                                    }
                                }).create().show();
                break;
            case R.id.tv_check_in_time:
                dialog = new ChooseDateDialog(this, R.style.commentDialog);
                // The latest check-in is the day before the chosen leave day: if leave is day N,
                // check-in may be at most day N-1. Without a leave date, parseDate returns null
                // and the range ends at the max bound.
                Calendar roomDate = parseDate(leaveDate);
                if (!StringUtil.isEmptyOrNull(leaveDate) && roomDate != null) {
                    roomDate.add(Calendar.DATE, -1);
                }
                dialog.setData(parseDate(minDateBound),
                        StringUtil.isEmptyOrNull(leaveDate) ? parseDate(maxDateBound)
                                : roomDate, getString(R.string.check_in), checkInDay, 0,
                        new ChooseDateDialog.DateSelectListener() {
                            @Override
                            public void onDateStringSelected(String date) {
                                tvCheckInTime.setText(date);
                                // The suffix makes the string parseable by parseDate, which the
                                // leave picker relies on for its lower bound.
                                checkInDate = date + " 00:00:01";
                            }

                            @Override
                            public void onDateSelected(SimpleMonthAdapter.CalendarDay day) {
                                checkInDay = day;
                            }
                        });
                dialog.show();
                applyDialogStyle(dialog);
                break;
            case R.id.tv_leave_time:
                dialog = new ChooseDateDialog(this, R.style.commentDialog);
                // Mirror of the check-in case: leave must be at least one day after check-in. If
                // check-in is day N, the earliest leave is day N+1; with no check-in yet, the
                // range starts at the min bound.
                Calendar checkInDate1 = parseDate(checkInDate);
                if (!StringUtil.isEmptyOrNull(checkInDate) && checkInDate1 != null) {
                    checkInDate1.add(Calendar.DATE,
                            1);
                }
                dialog.setData(
                        StringUtil.isEmptyOrNull(checkInDate) ? parseDate(minDateBound)
                                : checkInDate1, parseDate(maxDateBound),
                        getString(R.string.leave_hotel), leaveDay, 1,
                        new ChooseDateDialog.DateSelectListener() {
                            @Override
                            public void onDateStringSelected(String date) {
                                tvLeaveTime.setText(date);
                                leaveDate = date + " 00:00:01";
                            }

                            @Override
                            public void onDateSelected(SimpleMonthAdapter.CalendarDay day) {
                                leaveDay = day;
                            }
                        });
                dialog.show();
                applyDialogStyle(dialog);
                break;
            case R.id.btn_submit:
                submit();
                break;
        }
    }

    /**
     * Packs the hotel id, room type and bookable date range into the extras that initViews reads
     * back.
     */
    public static void start(Context context, String hid, int roomId, String minDay,
                             String maxDay) {
        Intent intent = new Intent(context, CheckInfoActivity.class);
        intent.putExtra(IntentKeys.hid, hid);
        intent.putExtra(IntentKeys.roomType, roomId);
        intent.putExtra(IntentKeys.minDay, minDay);
        intent.putExtra(IntentKeys.maxDay, maxDay);
        context.startActivity(intent);
    }

    /**
     * Returns null for null, empty or unparseable input. A parsed time earlier than the current
     * moment is replaced by the current moment, so a picker range never starts in the past.
     */
    private Calendar parseDate(String date) {
        if (!StringUtil.isEmptyOrNull(date)) {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale
                    .getDefault());
            try {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(df.parse(date).getTime());
                if (calendar.getTimeInMillis() < Calendar.getInstance()
                        .getTimeInMillis()) {
                    calendar = Calendar.getInstance(); // 早于当前时间时改用当前时间
                }
                return calendar;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Shows the date dialog full width, anchored to the bottom and sliding in from the bottom. It
     * must run after show(), when the dialog window exists.
     */
    private void applyDialogStyle(ChooseDateDialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.DialogAnimationFromBottom);
            // Clearing FLAG_ALT_FOCUSABLE_IM restores the window's default input-method behaviour.
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
    }

    /**
     * Stops at the first failing check and shows its message. Empty-field checks come first, then
     * phone and ID format checks. Checking tvSex text means the user must have picked a sex in the
     * dialog.
     */
    private void submit() {
        if (TextUtils.isEmpty(etName.getText())) {
            ToastUtils.showToast(R.string.empty_name);
            return;
        }
        if (TextUtils.isEmpty(tvSex.getText())) {
            ToastUtils.showToast(R.string.empty_sex);
            return;
        }
        if (TextUtils.isEmpty(etPhone.getText())) {
            ToastUtils.showToast(R.string.empty_phone);
            return;
        }
        if (TextUtils.isEmpty(etIdNum.getText())) {
            ToastUtils.showToast(R.string.empty_id);
            return;
        }
        if (TextUtils.isEmpty(tvCheckInTime.getText())) {
            ToastUtils.showToast(R.string.empty_check_in);
            return;
        }
        if (TextUtils.isEmpty(tvLeaveTime.getText())) {
            ToastUtils.showToast(R.string.empty_leave_date);
            return;
        }
        if (TextUtils.isEmpty(etRoomCount.getText())) {
            ToastUtils.showToast(R.string.empty_room_count);
            return;
        }
        if (!PasswordUtils.isPhoneNumber(etPhone.getText().toString())) {
            ToastUtils.showToast(R.string.enter_correct_phone);
            return;
        }
        if (!PasswordUtils.isIdCardNumber(etIdNum.getText().toString())) {
            ToastUtils.showToast(R.string.enter_correct_id_num);
            return;
        }

        // Field values are read only after every check passes, so the parse calls inside receive
        // non-empty text.
        final String json = buildReservationJson();
        LoadingDialogUtils.showLoading(this);
        ApiClient.submitReservation(this, "/api/Reservation",
                PrefsManager.getUserPrefs().getToken(),
                json, new ResultCallback<ApiResponse>() {

                    @Override
                    public void onError(Request response, Exception error, String errMsg) {
                        LoadingDialogUtils.dismissLoading();
                        ToastUtils.showToast(StringUtil.isEmptyOrNull(errMsg) ? getString(
                                R.string.code_fail) : errMsg);
                    }

                    @Override
                    public void onResponse(ApiResponse result) {
                        LoadingDialogUtils.dismissLoading();
                        ToastUtils.showToast(result.message);
                        // finish() removes this form from the back stack once the success screen
                        // is opened.
                        BookSuccessActivity.start(CheckInfoActivity.this, 2);
                        finish();
                    }
                });
    }

    private String buildReservationJson() {
        name = etName.getText().toString();
        // Converts the 0-based dialog index to the value sent in the request: the first item
        // becomes 1, the second 2.
        int sex = sexIndex + 1;
        phone = etPhone.getText().toString();
        String idNumberStr = etIdNum.getText().toString();
        // The ID number is sent as a number, so the entered text is parsed as a long.
        cardNo = Long.parseLong(idNumberStr);
        roomCount = Integer.parseInt(etRoomCount.getText().toString());
        Reservation reservation = new Reservation();
        reservation.setHotelID(hotelId);
        reservation.setName(name);
        reservation.setSex(sex);
        reservation.setPhone(phone);
        reservation.setCardNo(cardNo);
        reservation.setBeginDate(checkInDate);
        reservation.setEndDate(leaveDate);
        reservation.setHotelRoomType(roomType);
        reservation.setNumber(roomCount);
        Gson gson = new Gson();
        return gson.toJson(reservation);
    }
}
