package com.example.onlinestudy.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.onlinestudy.R;

import java.util.Locale;
import java.util.Random;

/**
 * 学习签到对话框：shows a random 4-digit check code that the learner types back within
 * ANSWER_SECONDS, which proves someone is watching. The right code reports onSignConfirmed and
 * waits for the caller's answer (setSignState); a wrong code reports onSignFailed(FAIL_WRONG_CODE)
 * and time running out onSignFailed(FAIL_TIME_OUT), both closing the dialog. It cannot be
 * cancelled with back or an outside tap.
 */
public class SignDialog extends Dialog {

    public static final int FAIL_TIME_OUT = 0;
    public static final int FAIL_WRONG_CODE = 1;

    /** Waiting for the code. */
    public static final int STATE_WAITING = 0;
    /** The code was right and the sign is being submitted. */
    public static final int STATE_SUBMITTING = 1;
    /** Submitting failed; the learner may press sign again. */
    public static final int STATE_SUBMIT_FAILED = 2;

    private static final int ANSWER_SECONDS = 60;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String code;
    private SignDialogListener listener;
    private int secondsLeft;
    private int state = STATE_WAITING;

    private TextView tipView, codeView, stateView;
    private EditText codeInput;
    private Button signButton;

    private final Runnable countdown = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            if (secondsLeft <= 0) {
                dismiss();
                if (listener != null) {
                    listener.onSignFailed(FAIL_TIME_OUT);
                }
            } else {
                showSecondsLeft();
                handler.postDelayed(this, 1000);
            }
        }
    };

    public SignDialog(Context context, int themeResId) {
        super(context, themeResId);
        code = String.format(Locale.ROOT, "%04d", new Random().nextInt(10000));
        setCancelable(false);
    }

    public void setSignDialogListener(SignDialogListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_study_sign);
        tipView = (TextView) findViewById(R.id.tv_sign_tip);
        codeView = (TextView) findViewById(R.id.tv_sign_code);
        stateView = (TextView) findViewById(R.id.tv_sign_state);
        codeInput = (EditText) findViewById(R.id.et_sign_code);
        signButton = (Button) findViewById(R.id.btn_sign);
        codeView.setText(code);
        signButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkCode();
            }
        });
        setSignState(state);
    }

    private void checkCode() {
        if (code.equals(codeInput.getText().toString().trim())) {
            setSignState(STATE_SUBMITTING);
            if (listener != null) {
                listener.onSignConfirmed();
            }
        } else {
            dismiss();
            if (listener != null) {
                listener.onSignFailed(FAIL_WRONG_CODE);
            }
        }
    }

    /**
     * STATE_WAITING and STATE_SUBMIT_FAILED give the learner ANSWER_SECONDS again to press sign;
     * STATE_SUBMITTING holds the countdown and the button.
     */
    public void setSignState(int state) {
        this.state = state;
        if (signButton == null) {
            // Not shown yet: onCreate applies the state.
            return;
        }
        handler.removeCallbacks(countdown);
        if (state == STATE_SUBMITTING) {
            signButton.setEnabled(false);
            signButton.setText(R.string.study_sign_submitting);
            stateView.setVisibility(View.GONE);
        } else {
            signButton.setEnabled(true);
            signButton.setText(R.string.study_sign_submit);
            if (state == STATE_SUBMIT_FAILED) {
                stateView.setText(R.string.study_sign_submit_failed);
                stateView.setVisibility(View.VISIBLE);
            } else {
                stateView.setVisibility(View.GONE);
            }
            secondsLeft = ANSWER_SECONDS;
            showSecondsLeft();
            handler.postDelayed(countdown, 1000);
        }
    }

    private void showSecondsLeft() {
        tipView.setText(getContext().getString(R.string.study_sign_tip, secondsLeft));
    }

    @Override
    public void dismiss() {
        handler.removeCallbacks(countdown);
        super.dismiss();
    }

    public interface SignDialogListener {
        /**
         * @param type FAIL_TIME_OUT or FAIL_WRONG_CODE
         */
        void onSignFailed(int type);

        void onSignConfirmed();
    }
}
