/*
 * initViews inflates the bar once and wires its back, clear, text-change and editor-action
 * handlers. Every text change runs through onQueryChanged, which updates the clear button, offers
 * the text to the listener, filters the adapter otherwise and rechecks whether the list shows.
 * Filter.filter finishes off the calling thread, so the data-set observer repeats that check when
 * the adapter reports new results. searchOpen makes showSearch and closeSearch act, and notify,
 * only on a real change of state. Filtering does nothing until setSuggestions has supplied an
 * adapter.
 */
package com.example.onlinestudy.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.onlinestudy.R;
import com.example.onlinestudy.model.Orgnazition;
import com.example.onlinestudy.ui.adapter.OrgSearchAdapter;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 机构搜索框：一行搜索栏（返回、输入框、清空）和其下的机构名建议列表（OrgSearchAdapter）。
 * The bar shows after showSearch(); its back button closes it again (SearchViewListener).
 * Typed text goes to OnQueryTextListener first; when the listener does not handle it (returns
 * false) the suggestions are filtered by it (names starting with the text). The suggestion list is
 * shown while there is text and at least one suggestion matches.
 */
public class OrgSelectSearchView extends FrameLayout {

    private View searchLayout;
    private EditText searchText;
    private View clearButton;
    private ListView suggestionsList;
    private OrgSearchAdapter mAdapter;
    private OnQueryTextListener onQueryChangeListener;
    private SearchViewListener searchViewListener;
    /**
     * True between showSearch and closeSearch; a repeated call in the same state returns early and
     * fires no second callback.
     */
    private boolean searchOpen;

    /**
     * Filtering ends after onQueryChanged has already checked visibility, so the check is redone
     * here once the adapter's contents change.
     */
    private final DataSetObserver suggestionsObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            updateSuggestionsVisibility();
        }

        @Override
        public void onInvalidated() {
            updateSuggestionsVisibility();
        }
    };

    public interface OnQueryTextListener {
        /**
         * @return true if the query was handled by the listener
         */
        boolean onQueryTextSubmit(String query);

        /**
         * @return true if the change was handled by the listener (then the view does not filter)
         */
        boolean onQueryTextChange(String newText);
    }

    public interface SearchViewListener {
        void onSearchViewShown();

        void onSearchViewClosed();
    }

    public OrgSelectSearchView(Context context) {
        this(context, null);
    }

    public OrgSelectSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrgSelectSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // attachToRoot is true, so the inflated children become children of this FrameLayout and
        // the findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_org_select_search, this, true);
        searchLayout = findViewById(R.id.search_layout);
        searchText = (EditText) findViewById(R.id.search_text);
        clearButton = findViewById(R.id.search_clear);
        suggestionsList = (ListView) findViewById(R.id.suggestion_list);

        findViewById(R.id.search_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSearch();
            }
        });
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing runs the TextWatcher with empty text, which hides the clear button and,
                // through the length check, the suggestion list.
                searchText.setText(null);
            }
        });
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onQueryChanged(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action counts as a submit, not just the search key; returning true
                // consumes it.
                onSubmitQuery();
                return true;
            }
        });
        searchText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchLayout.setVisibility(GONE);
        suggestionsList.setVisibility(GONE);
        clearButton.setVisibility(GONE);
    }

    private void onQueryChanged(String text) {
        clearButton.setVisibility(text.isEmpty() ? GONE : VISIBLE);
        // Short-circuits: with no listener the view filters itself; a listener returning true
        // skips filtering, but visibility is still rechecked below.
        if (onQueryChangeListener == null || !onQueryChangeListener.onQueryTextChange(text)) {
            filterSuggestions(text);
        }
        updateSuggestionsVisibility();
    }

    private void onSubmitQuery() {
        String query = searchText.getText().toString();
        // The keyboard is hidden only when no listener handled the submit.
        if (onQueryChangeListener == null || !onQueryChangeListener.onQueryTextSubmit(query)) {
            hideKeyboard();
        }
    }

    private void filterSuggestions(String text) {
        // Empty text is not filtered, so the adapter keeps its last result; the list stays hidden
        // because updateSuggestionsVisibility also requires text.
        if (mAdapter != null && !text.isEmpty()) {
            mAdapter.getFilter().filter(text);
        }
    }

    private void updateSuggestionsVisibility() {
        // For example, three matches with one character typed show the list; clearing the text
        // hides it even though the three matches remain.
        boolean show = mAdapter != null && mAdapter.getCount() > 0
                && searchText.getText().length() > 0;
        suggestionsList.setVisibility(show ? VISIBLE : GONE);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null, so the keyboard call is skipped then.
        if (imm != null) {
            imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
        }
    }

    /**
     * 打开搜索栏并让输入框获得焦点
     */
    public void showSearch() {
        if (searchOpen) {
            return;
        }
        searchOpen = true;
        searchLayout.setVisibility(VISIBLE);
        searchText.requestFocus();
        if (searchViewListener != null) {
            searchViewListener.onSearchViewShown();
        }
    }

    /**
     * 关闭搜索栏：清空输入，收起建议
     */
    public void closeSearch() {
        if (!searchOpen) {
            return;
        }
        searchOpen = false;
        // Emptying the text first runs onQueryChanged, so the clear button is hidden before the
        // bar goes away.
        searchText.setText(null);
        searchText.clearFocus();
        hideKeyboard();
        searchLayout.setVisibility(GONE);
        suggestionsList.setVisibility(GONE);
        if (searchViewListener != null) {
            searchViewListener.onSearchViewClosed();
        }
    }

    /**
     * 设置可供搜索的机构
     */
    public void setSuggestions(List<Orgnazition> suggestions) {
        // The old adapter's observer is removed so a discarded adapter finishing a filter cannot
        // change the list's visibility.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(suggestionsObserver);
        }
        // A new adapter is built on every call, so references from an earlier getmAdapter call go
        // stale.
        mAdapter = new OrgSearchAdapter(getContext(), suggestions);
        mAdapter.registerDataSetObserver(suggestionsObserver);
        suggestionsList.setAdapter(mAdapter);
        // Reapplies whatever is already typed, so a query entered before the data arrived is
        // filtered against it.
        filterSuggestions(searchText.getText().toString());
        updateSuggestionsVisibility();
    }

    /**
     * The adapter of the suggestion list; its positions are those the item click listener gets.
     */
    public OrgSearchAdapter getmAdapter() {
        // Null until setSuggestions has been called.
        return mAdapter;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        suggestionsList.setOnItemClickListener(listener);
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        this.onQueryChangeListener = listener;
    }

    public void setOnSearchViewListener(SearchViewListener listener) {
        this.searchViewListener = listener;
    }

    /**
     * 输入框光标
     */
    public void setCursorDrawable(int drawable) {
        // From API 29 the platform setter takes the resource id directly, so reflection is only
        // used below that level.
        if (Build.VERSION.SDK_INT >= 29) {
            searchText.setTextCursorDrawable(drawable);
            return;
        }
        try {
            // Before API 29 TextView has no setter for it; the resource id lives in this field.
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            field.set(searchText, drawable);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // the platform's default cursor stays
        }
    }
}
