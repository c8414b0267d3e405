/*
 * Collects a comment for a video, posts it to the server, and tells the caller whether it was
 * published or abandoned. setData must run before the dialog is first shown, since onCreate
 * prefills the input from initialText, and later calls use videoId, userId and the listener. The
 * state field is set to pending when the views are set up and flips to published only in the
 * success callback. dismiss reads it to decide whether to hand the typed text back through
 * onCancelled. A text watcher enables the publish button whenever the input is non-empty and
 * disables it when the input is empty.
 */
package com.example.onlinestudy.ui.popupwindow;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.onlinestudy.R;
import com.example.onlinestudy.base.api.ApiClient;
import com.example.onlinestudy.config.PrefsManager;
import com.example.onlinestudy.utils.StringUtil;
import com.example.onlinestudy.utils.SystemUtil;
import com.example.onlinestudy.utils.ToastUtils;
import com.example.okhttp.model.ApiResponse;
import com.example.okhttp.callback.ResultCallback;

import okhttp3.Request;

public class CommentDialog extends Dialog {

    /**
     * Records whether the current text has been published, which decides whether dismiss reports a
     * cancellation.
     */
    private static final int STATE_PENDING = 0, STATE_PUBLISHED = 1;
    private Context context;
    private CommentListener listener;
    private int sourceType, state;
    private String videoId, userId, initialText;
    private EditText commentInput;
    private TextView publishView;

    public CommentDialog(Context context) {
        super(context);
        this.context = context;
    }

    public CommentDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    protected CommentDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_study_video_add_comment_layer);
        initViews();
    }

    public void setData(String videoId, String userId, String initialText, int sourceType, CommentListener listener) {
        this.videoId = videoId;
        this.userId = userId;
        this.initialText = initialText;
        this.sourceType = sourceType;
        this.listener = listener;
    }

    private void initViews() {
        commentInput = (EditText) findViewById(R.id.et_comment);
        publishView = (TextView) findViewById(R.id.tv_publish);
        setupListeners();
    }

    private void setupListeners() {
        state = STATE_PENDING;
        // Restores initialText with the cursor at its end and enables publish at once, because the
        // text watcher is attached only afterwards and so does not fire for this setText.
        if (!StringUtil.isEmptyOrNull(initialText)) {
            commentInput.setText(initialText);
            commentInput.setSelection(initialText.length());
            publishView.setEnabled(true);
        }
        publishView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publishComment();
            }
        });
        commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                publishView.setEnabled(!StringUtil.isEmptyOrNull(commentInput.getText().toString()));
            }
        });
    }

    /**
     * Posts the input text as it is at send time, together with videoId and userId, to a URL built
     * from the stored server base URL. On failure the server message is shown, or a default toast
     * when that message is empty, and the dialog stays open so the user can try again.
     */
    private void publishComment() {
        ApiClient.postComment(context,
                PrefsManager.getServerPrefs().getBaseUrl() + "/web/studyVideoDiscuss/insertDiscuss",
                videoId, commentInput.getText().toString(), userId,
                new ResultCallback<ApiResponse<Object>>() {
                    @Override
                    public void onFailure(Request response, Exception e, String message) {
                        if (StringUtil.isEmptyOrNull(message))
                            ToastUtils.showToast("发布失败");
                        else ToastUtils.showToast(message);
                    }

                    @Override
                    public void onSuccess(ApiResponse<Object> response) {
                        ToastUtils.showToast("发布成功");
                        // Set before dismiss so the override below skips onCancelled for a
                        // published comment.
                        state = STATE_PUBLISHED;
                        listener.onPublished();
                        dismiss();
                    }
                });
    }

    /**
     * Also runs after a successful publish. The typed text goes back through onCancelled only
     * while the state is still pending, and then the keyboard is hidden before the window closes.
     */
    @Override
    public void dismiss() {
        // 未发布时把已输入的内容交回调用方
        if (state == STATE_PENDING)
            listener.onCancelled(commentInput.getText().toString());
        SystemUtil.hideKeyboard(context, commentInput);
        super.dismiss();
    }

    public interface CommentListener {
        void onPublished();

        void onCancelled(String comment);
    }
}
