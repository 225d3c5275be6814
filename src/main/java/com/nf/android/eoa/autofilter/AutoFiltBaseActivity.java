/*
 * Shows a list of items supplied by a subclass, narrows it as the user types, and returns the
 * tapped item's key to the caller. The launching intent supplies the title and a search flag.
 * initView wires the list adapter and a text watcher that re-filters on every edit. onItemClick
 * copies the chosen key into the input box, packs it under "autofilter_result" with RESULT_OK and
 * finishes. The views are injected by the generated binding class, so they are null until binding
 * has run.
 */
package com.nf.android.eoa.autofilter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.BindView;

import common.ui.list.filter.adapter.FilterableListAdapter;

import com.nf.android.common.base.ImmersiveBaseActivity;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.eoa.R;

import java.util.List;

public abstract class AutoFiltBaseActivity extends ImmersiveBaseActivity implements AdapterView.OnItemClickListener {
    @BindView(R.id.et_autofiter_input)
    public EditText inputText;
    @BindView(R.id.lv_autofiter_list)
    public ListView listView;
    /**
     * Created in initView and null before it, so both the text watcher and onItemClick depend on
     * initView having run first.
     */
    protected FilterableListAdapter<AbsListItem> adapter;
    private List<AbsListItem> items;
    private String title;
    protected boolean needSearch;
    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        title = intent.getStringExtra("autofilter_title");
        intent.getStringExtra("autofilter_input_hint");
        needSearch = intent.getBooleanExtra("autofilter_need_search", true);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        inputText.setHint("请输入搜索内容");
        items = loadItems();
        adapter = new FilterableListAdapter<>(this, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters with the whole current text on each keystroke, so clearing the box
                // filters with the empty string.
                adapter.getFilter().filter(inputText.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public abstract List<AbsListItem> loadItems();

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AbsListItem tmp = adapter.getItem(position);
        // Setting the text also fires the watcher, which runs one more filter pass before finish.
        // The result extra is read back from the box, so it equals the item's key.
        inputText.setText(tmp.getKey());
        Intent resultIntent = new Intent();
        resultIntent.putExtra("autofilter_result", inputText.getText().toString());
        setResult(Activity.RESULT_OK, resultIntent);
        this.finish();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_autofilterlist;
    }

    @Override
    protected void setTitleBar() {
        titleBar.setTitle(title);
        titleBar.setTitleColor(Color.WHITE);
    }
}
