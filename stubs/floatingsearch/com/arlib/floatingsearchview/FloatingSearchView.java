// Stand-in for com.arlib.floatingsearchview.FloatingSearchView (2.1.1 is built on android.support
// and can't be used here). A search bar with a query EditText, an overflow menu, a progress
// indicator and a suggestions list below it; only the members the app calls.
package com.arlib.floatingsearchview;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;

import java.util.ArrayList;
import java.util.List;

public class FloatingSearchView extends LinearLayout {

    public interface OnFocusChangeListener {
        void onFocus();

        void onFocusCleared();
    }

    public interface OnQueryChangeListener {
        void onSearchTextChanged(String oldQuery, String newQuery);
    }

    public interface OnSearchListener {
        void onSuggestionClicked(SearchSuggestion searchSuggestion);

        void onSearchAction(String currentQuery);
    }

    public interface OnMenuItemClickListener {
        void onActionMenuItemSelected(MenuItem item);
    }

    public interface OnBindSuggestionCallback {
        void onBindSuggestion(View suggestionView, ImageView leftIcon, TextView textView,
                              SearchSuggestion item, int itemPosition);
    }

    private final EditText queryInput;
    private final ProgressBar progress;
    private final ImageButton menuButton;
    private final LinearLayout suggestionsList;
    private final ScrollView suggestionsScroll;
    private final List<SearchSuggestion> suggestions = new ArrayList<>();

    private PopupMenu overflowMenu;
    private OnFocusChangeListener focusListener;
    private OnQueryChangeListener queryListener;
    private OnSearchListener searchListener;
    private OnMenuItemClickListener menuItemListener;
    private OnBindSuggestionCallback bindCallback;
    private String oldQuery = "";
    private boolean dimBackground = true;
    private boolean focused;

    /**
     * This stub never reads the floatingSearch_ XML attributes in attrs, such as the hint, menu or
     * dimBackground; the library applies them.
     */
    public FloatingSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int padding = dp(8);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(padding, 0, padding, 0);
        bar.setBackgroundColor(Color.WHITE);

        queryInput = new EditText(context);
        queryInput.setId(R.id.search_bar_text);
        queryInput.setSingleLine(true);
        queryInput.setTextColor(Color.BLACK);
        queryInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        bar.addView(queryInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        progress = new ProgressBar(context);
        progress.setIndeterminate(true);
        progress.setVisibility(GONE);
        bar.addView(progress, new LayoutParams(dp(24), dp(24)));

        menuButton = new ImageButton(context);
        menuButton.setImageResource(android.R.drawable.ic_menu_more);
        menuButton.setBackgroundColor(Color.TRANSPARENT);
        menuButton.setVisibility(GONE);
        menuButton.setOnClickListener(v -> {
            if (overflowMenu != null) overflowMenu.show();
        });
        bar.addView(menuButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        suggestionsList = new LinearLayout(context);
        suggestionsList.setOrientation(VERTICAL);
        suggestionsList.setBackgroundColor(Color.WHITE);
        suggestionsScroll = new ScrollView(context);
        suggestionsScroll.addView(suggestionsList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(suggestionsScroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        queryInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                String newQuery = s.toString();
                if (newQuery.equals(oldQuery)) return;
                String previous = oldQuery;
                oldQuery = newQuery;
                if (queryListener != null) queryListener.onSearchTextChanged(previous, newQuery);
            }
        });
        queryInput.setOnFocusChangeListener((v, hasFocus) -> onQueryFocusChanged(hasFocus));
        queryInput.setOnEditorActionListener((v, actionId, event) -> {
            boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            if (actionId == EditorInfo.IME_ACTION_SEARCH || enter) {
                if (searchListener != null) searchListener.onSearchAction(getQuery());
                return true;
            }
            return false;
        });
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void onQueryFocusChanged(boolean hasFocus) {
        if (hasFocus == focused) return;
        focused = hasFocus;
        setBackgroundColor(hasFocus && dimBackground ? Color.argb(0x99, 0, 0, 0) : Color.TRANSPARENT);
        if (focusListener != null) {
            if (hasFocus) focusListener.onFocus();
            else focusListener.onFocusCleared();
        }
    }

    /** Inflates the menu shown behind the bar's overflow button. */
    public void inflateOverflowMenu(int menuId) {
        // Every item goes into the popup in this stub; the library shows items marked with
        // showAsAction as icons on the bar and only the rest in its overflow.
        overflowMenu = new PopupMenu(getContext(), menuButton);
        overflowMenu.inflate(menuId);
        overflowMenu.setOnMenuItemClickListener(item -> {
            if (menuItemListener != null) menuItemListener.onActionMenuItemSelected(item);
            return true;
        });
        menuButton.setVisibility(overflowMenu.getMenu().size() > 0 ? VISIBLE : GONE);
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        menuItemListener = listener;
    }

    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        focusListener = listener;
    }

    public void setOnQueryChangeListener(OnQueryChangeListener listener) {
        queryListener = listener;
    }

    public void setOnSearchListener(OnSearchListener listener) {
        searchListener = listener;
    }

    public void setOnBindSuggestionCallback(OnBindSuggestionCallback callback) {
        bindCallback = callback;
    }

    public void setSearchText(CharSequence text) {
        queryInput.setText(text == null ? "" : text);
        queryInput.setSelection(queryInput.getText().length());
    }

    public String getQuery() {
        return queryInput.getText().toString();
    }

    public void clearQuery() {
        queryInput.setText("");
    }

    /** Focuses (or unfocuses) the query field; returns whether the focus state changed. */
    public boolean setSearchFocused(boolean focus) {
        boolean changed = focus != focused;
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus) {
            queryInput.requestFocus();
            onQueryFocusChanged(true);
            if (imm != null) imm.showSoftInput(queryInput, 0);
        } else {
            queryInput.clearFocus();
            onQueryFocusChanged(false);
            if (imm != null) imm.hideSoftInputFromWindow(queryInput.getWindowToken(), 0);
        }
        return changed;
    }

    /** Leaves the search: drops the focus and the shown suggestions. */
    public void clearSearchFocus() {
        setSearchFocused(false);
        swapSuggestions(new ArrayList<SearchSuggestion>());
    }

    public void setQueryTextSize(int sizeSp) {
        queryInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
    }

    public void setDimBackground(boolean dim) {
        dimBackground = dim;
        if (!dim) setBackgroundColor(Color.TRANSPARENT);
    }

    public void showProgress() {
        progress.setVisibility(VISIBLE);
    }

    public void hideProgress() {
        progress.setVisibility(GONE);
    }

    /** Replaces the shown suggestions; each row goes through the bind callback. */
    public void swapSuggestions(List<? extends SearchSuggestion> newSuggestions) {
        suggestions.clear();
        suggestionsList.removeAllViews();
        if (newSuggestions == null) return;
        suggestions.addAll(newSuggestions);
        int padding = dp(8);
        for (int i = 0; i < suggestions.size(); i++) {
            final SearchSuggestion item = suggestions.get(i);
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            ImageView leftIcon = new ImageView(getContext());
            row.addView(leftIcon, new LayoutParams(dp(24), dp(24)));
            TextView textView = new TextView(getContext());
            textView.setTextColor(Color.BLACK);
            textView.setPadding(padding, 0, 0, 0);
            textView.setText(item == null ? "" : item.getBody());
            row.addView(textView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            row.setOnClickListener(v -> {
                if (searchListener != null) searchListener.onSuggestionClicked(item);
            });
            if (bindCallback != null) bindCallback.onBindSuggestion(row, leftIcon, textView, item, i);
            suggestionsList.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
