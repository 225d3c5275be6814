/*
 * Search variant of the toolbar. The view under the title id is an EditText here, so the hint and
 * text-change hooks go to that input instead of a title label. initViews must run before either
 * hook is used.
 */
package com.nf.android.eoa.titlebar;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;

import com.nf.android.common.titlebar.SimpleToolbar;
import com.nf.android.eoa.R;

public class SearchToolBar extends SimpleToolbar {


    private EditText searchInput;

    public SearchToolBar(Context context) {
        this(context, null);
    }

    public SearchToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }




    @Override
    public void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.search_toolbar_layout, this);

        searchInput = findViewById(R.id.title_tv);
        cancelText = findViewById(R.id.cancel_tv);
    }

    @Override
    public SimpleToolbar setHint(String text) {
        searchInput.setHint(text);
        return this;
    }

    /**
     * addTextChangedListener appends, so each call adds another watcher and the earlier ones keep
     * receiving changes.
     */
    public void setOnTextChangeListener(TextWatcher watcher) {
        searchInput.addTextChangedListener(watcher);
    }
}
