/*
 * Shows the code items of one type as a single-choice list and returns the tapped one to the
 * caller. initIntent reads the "type" extra, which initView needs, so it must run first; initView
 * loads that type's CodeItems from RegionDao and lists their names. A tap returns the chosen name
 * as "code_name" and its value as "code_value" with RESULT_OK, then finishes.
 */
package com.nf.android.eoa.ui.business.entrytable;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.BindView;

import com.nf.android.common.base.ImmersiveBaseActivity;
import com.nf.android.eoa.R;
import com.nf.android.eoa.widget.addressselector.CodeItem;
import com.nf.android.eoa.widget.addressselector.RegionDao;

import java.util.ArrayList;
import java.util.List;

public class SelectBasicListActivity extends ImmersiveBaseActivity {

    private static final String TAG = SelectBasicListActivity.class.getSimpleName();

    @BindView(R.id.listview) ListView listView;

    /**
     * names is filled from items in order, so a list position indexes both lists alike.
     */
    private List<String> names = new ArrayList<>();
    private List<CodeItem> items;

    private String type;

    @Override
    protected void initIntent(Intent data) {
        super.initIntent(data);
        type = data.getStringExtra("type");
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_select_basic_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // An empty or missing type leaves items null, giving an empty list with nothing to tap.
        if (!TextUtils.isEmpty(type)) {
            items = RegionDao.getInstance().listCodeItems(type);
        }

        if (items != null && items.size() > 0) {
            String msg = "list size: " + items.size();
            for (CodeItem item : items) {
                names.add(item.getName());
            }
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.hobbies_item_single_choice, R.id.hobby, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent();
                // The position is always valid in items, since each shown name came from the item
                // at the same index.
                intent.putExtra("code_name", names.get(position));
                intent.putExtra("code_value", items.get(position).value);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        listView.setBackgroundColor(getResources().getColor(R.color.bg_page_gra));
    }

    @Override
    protected void setTitleBar() {
        titleBar.setBarColor(Color.WHITE).setTitleText(getString(R.string.filter_industry));
    }
}
