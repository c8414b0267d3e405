/*
 * Lets the user build a set of tag labels and hand them back to the caller. Labels come from three
 * places: tags passed in the intent, suggestions tapped in a server-loaded list, and typed text.
 * Typed text is added on the Done key, or automatically when it exactly matches a loaded tag.
 * labelChooser shows the chips and selectedTags holds the matching Tag objects; each add path
 * updates both, and removing a chip drops the matching tags. The done menu item returns
 * selectedTags and finishes.
 */
package com.example.onlinestudy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.example.okhttp.callback.ResultCallback;
import com.example.okhttp.model.ApiResponse;
import com.example.onlinestudy.R;
import com.example.onlinestudy.base.BaseToolBarActivity;
import com.example.onlinestudy.base.api.ApiClient;
import com.example.onlinestudy.base.api.ParamsMap;
import com.example.onlinestudy.model.Tag;
import com.example.onlinestudy.utils.LoadingDialogUtils;
import com.example.onlinestudy.utils.SystemUtil;
import com.example.onlinestudy.utils.ToastUtils;
import com.example.onlinestudy.widget.AutoLabelUI;
import com.example.onlinestudy.widget.DividerItemDecoration;
import com.example.onlinestudy.widget.Label;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Request;

public class AddLableActivity extends BaseToolBarActivity {

    private static final String TAG = "AddLableActivity";
    private  AutoLabelUI labelChooser;
    private View labelLayout;
    private EditText labelInput;
    private RecyclerView suggestionList;
    private TagAdapter suggestionAdapter;
    /**
     * Full tag list from the last successful server load. It is null until then, and filterTags
     * treats null as no suggestions.
     */
    private List<Tag> allTags;
    /**
     * Tags behind the visible labels, returned to the caller. It is created in initListeners, so
     * no add path may run before that.
     */
    private ArrayList<Tag> selectedTags;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_lable);
        setSupportActionBar((Toolbar) findViewById(R.id.super_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.add_label));

        // Order matters here. initViews finds the views and creates the adapter, initListeners then
        // creates selectedTags and wires the list, and handleIntentTags needs both.
        initViews();
        initListeners();
        handleIntentTags();
    }

    /**
     * Seeds labels from the "tags" string array extra, skipping null or empty entries. The label
     * keeps the text as given, but the Tag keywords have all whitespace stripped; for example,
     * "big data" is shown as typed but stored as "bigdata". Entries are not checked against
     * existing labels here.
     */
    private void handleIntentTags() {
        Intent intent = getIntent();
        String[] tags = intent.getStringArrayExtra("tags");
        if (tags != null && tags.length > 0) {
            for (String tag : tags) {
                if (!TextUtils.isEmpty(tag)) {
                    labelChooser.addLabel(tag);
                    Tag t = new Tag();
                    t.setKeywords(tag.replaceAll("\\s*", ""));
                    selectedTags.add(t);
                    labelLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void initViews() {
        labelLayout = findViewById(R.id.layout_choose_label);
        labelChooser = findViewById(R.id.label_choose);
        labelInput = findViewById(R.id.ed_label);
        labelInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the IME Done action is consumed; other actions return false so default
                // handling still applies. Text is added only when it is non-empty and no label has
                // exactly that text, and the input is then cleared. A duplicate or empty Done is
                // still consumed but adds nothing.
                if (i == EditorInfo.IME_ACTION_DONE) {
                    if (!containsLabel(labelChooser.getLabels(), textView.getText().toString()) && !TextUtils.isEmpty(textView.getText().toString())) {
                        labelChooser.addLabel(textView.getText().toString());
                        Tag t = new Tag();
                        t.setKeywords(textView.getText().toString());
                        selectedTags.add(t);
                        labelLayout.setVisibility(View.VISIBLE);
                        textView.setText("");
                    }
                    return true;
                }
                return false;
            }
        });
        suggestionList = findViewById(R.id.recyclerview_label);
        // The adapter is only created here; initListeners attaches it to the list and sets its
        // click listener.
        suggestionAdapter = new TagAdapter(this);
    }

    private void initListeners() {
        selectedTags = new ArrayList<>();
        suggestionList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL_LIST));
        suggestionList.setLayoutManager(new LinearLayoutManager(this));
        suggestionList.setAdapter(suggestionAdapter);
        // A tapped suggestion is added unless a label with the same text exists. The Tag object
        // from the server list itself goes into selectedTags.
        suggestionAdapter.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onTagClick(Tag tag) {
                if (!containsLabel(labelChooser.getLabels(), tag.getKeywords())) {
                    labelChooser.addLabel(tag.getKeywords());
                    selectedTags.add(tag);
                    labelLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // The load starts before the text watcher is attached. Until the response arrives, allTags
        // is null and typing filters nothing.
        loadTagList();

        labelInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit re-filters on the trimmed text. filterTags may also add a label as a
                // side effect.
                suggestionAdapter.setTags(filterTags(editable.toString().trim()));
            }
        });

        labelChooser.setOnLabelsEmptyListener(new AutoLabelUI.OnLabelsEmptyListener() {
            @Override
            public void onLabelsEmpty() {
                // Hides the chip area once the last label is removed; each add path shows it
                // again.
                labelLayout.setVisibility(View.GONE);
            }
        });

        labelChooser.setOnRemoveLabelListener(new AutoLabelUI.OnRemoveLabelListener() {
            @Override
            public void onLabelRemoved(View removedView, int position) {
                // Removes every selected tag whose keywords equal the removed label's text,
                // ignoring whitespace, so duplicates are removed together.
                String removedText = ((Label)removedView).getText().toString().replaceAll("\\s*", "");
                Iterator<Tag> iterator = selectedTags.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().getKeywords().replaceAll("\\s*", "").equals(removedText) ) {
                        iterator.remove();
                    }
                }
            }
        });
    }

    void loadTagList() {
        // Requests the first page of at most 100 tags behind a loading dialog that both callbacks
        // dismiss. Tags beyond that page never appear as suggestions.
        LoadingDialogUtils.showLoading(this);
        ParamsMap params = new ParamsMap();
        params.put("page_index", "1");
        params.put("page_size", "100");
        ApiClient.post(this, "/api/GetTagList", params, new ResultCallback<ApiResponse<List<Tag>>>() {
            @Override
            public void onError(Request request, Exception e, String response) {
                ToastUtils.showToast("别慌，请稍后再试！");
                LoadingDialogUtils.dismissLoading();
            }

            @Override
            public void onSuccess(ApiResponse<List<Tag>> response) {
                allTags = response.data;
                suggestionAdapter.setTags(allTags);
                LoadingDialogUtils.dismissLoading();
            }
        });
    }

    /**
     * A label counts as present when its text equals tag exactly. For example, a label
     * "android" does not cover "and".
     */
    private boolean containsLabel(List<Label> labels, String tag) {
        if (labels == null || labels.isEmpty()) {
            return false;
        }
        for (Label label : labels) {
            if (label.getText().toString().equals(tag)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the loaded tags whose keywords contain filter, in server order, and auto-selects any
     * tag whose keywords equal filter exactly. Example: with tags "java" and "javascript", typing
     * "java" lists both and adds a "java" label, while "jav" lists both and adds nothing.
     */
    private List<Tag> filterTags(String filter) {
        List<Tag> tags = new ArrayList<>();
        if (allTags != null && allTags.size() > 0) {
            for (Tag tag : allTags) {
                if (tag.getKeywords().contains(filter)) {
                    tags.add(tag);
                }
                if (tag.getKeywords().equals(filter) && !containsLabel(labelChooser.getLabels(), tag.getKeywords())) {
                    labelChooser.addLabel(tag.getKeywords());
                    selectedTags.add(tag);
                    labelLayout.setVisibility(View.VISIBLE);
                }
            }
        }
        return tags;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_done, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.lable_done:
                // The caller reads the chosen tags from the "result" extra and must match this
                // exact result code. The keyboard is hidden before finishing.
                Intent intent = new Intent();
                intent.putExtra("result", selectedTags);
                setResult(538313766, intent);
                SystemUtil.hideKeyboard(AddLableActivity.this);
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Adapter for the suggestion list. It holds the list reference given to setTags rather than a
     * copy, so after a load it displays allTags itself.
     */
    public class TagAdapter extends RecyclerView.Adapter {
        protected Context context;
        private OnTagClickListener listener;
        private List<Tag> tags;

        public TagAdapter(Context context) {
            this.context = context;
            this.tags = new ArrayList<>();
        }

        public void setOnTagClickListener(OnTagClickListener listener) {
            this.listener = listener;
        }

        /**
         * A null list keeps the current one, but the view is refreshed either way.
         */
        public void setTags(List<Tag> tags) {
            if (tags != null) {
                this.tags = tags;
            }
            this.notifyDataSetChanged();
        }

        /**
         * Clears the held list in place, which after setTags(allTags) empties allTags too.
         */
        public void clearTags() {
            this.tags.clear();
            this.notifyDataSetChanged();
        }

        /**
         * Inflates each row from item_label and scales it with AutoUtils. The second argument
         * receives the view type from onCreateViewHolder.
         */
        public TagViewHolder createHolder(ViewGroup parent, int position) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_label, parent, false);
            AutoUtils.autoSize(view);
            return new TagViewHolder(view);
        }

        public void bindHolder(TagViewHolder holder, int position) {
            final Tag tag = tags.get(position);
            holder.tagText.setText(tag.getKeywords());
            // Only the text view is clickable; it passes the bound Tag to the listener given to
            // setOnTagClickListener. The Tag is also stored as the row's view tag.
            holder.tagText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onTagClick(tag);
                }
            });
            holder.itemView.setTag(tag);
        }

        @Override
        public int getItemCount() {
            return tags.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((TagViewHolder) holder, position);
        }

        public class TagViewHolder extends RecyclerView.ViewHolder {
            public TextView tagText;

            public TagViewHolder(View itemView) {
                super(itemView);
                tagText = itemView.findViewById(R.id.tv_lable);
            }
        }

    }

    /**
     * Callback for a tapped suggestion row, receiving the Tag bound to it.
     */
    public interface OnTagClickListener {
        void onTagClick(Tag tag);
    }
}
