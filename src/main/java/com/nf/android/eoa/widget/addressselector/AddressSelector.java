/*
 * Keeps one CodeItem per level in selected and lists the children of the current level, fetched
 * from RegionDao with the value of the parent choice. showLevel moves to a level and clears its
 * choice and all deeper ones; choose records a pick and either descends or, when the next level
 * has no entries, reports to the listener. firstLevel locks preset levels so their tabs cannot be
 * reopened. The class never shows or dismisses the dialog: the caller places getView in it, and
 * bind and setDismissListener supply what the picks and the close text report to.
 */
package com.nf.android.eoa.widget.addressselector;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks an address level by level from the region tables of RegionDao: province, city, county
 * and, where the data has them, town. A tab row shows the levels chosen so far (a tap on one goes
 * back to it) and the list shows the candidates of the current level. When a level has no
 * children the listener gets the chosen levels (province, city, county, town; missing ones null).
 * Built in code, so it needs no layout.
 */
public class AddressSelector {

    public interface OnDismissListener {
        void dismiss();
    }

    /**
     * Province, city, county, town, as indexes 0 to 3 of selected and tabs.
     */
    private static final int LEVELS = 4;

    private final Context context;
    private final LinearLayout root;
    private final TextView titleView;
    private final TextView[] tabs = new TextView[LEVELS];
    private final ListView listView;
    private final ArrayAdapter<String> adapter;

    /** The chosen item of each level. */
    private final CodeItem[] selected = new CodeItem[LEVELS];
    /** The level whose candidates the list shows, and those candidates. */
    private int level;
    /**
     * Kept in list order, so the clicked position maps straight back to its CodeItem.
     */
    private List<? extends CodeItem> candidates = new ArrayList<>();
    /** Levels below this one can't be changed (preset by the caller). */
    private int firstLevel;

    private Dialog dialog;
    private AddressSelectListener listener;
    private OnDismissListener dismissListener;

    public AddressSelector(Context context) {
        this(context, (String) null);
    }

    /** title: shown above the tabs, e.g. the current address of the field. */
    public AddressSelector(Context context, String title) {
        this.context = context;
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        titleView = text(TextUtils.isEmpty(title) ? "请选择地址" : title, 16, Color.BLACK);
        header.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView close = text("关闭", 14, Color.GRAY);
        // Close only calls the dismiss listener; with none set, the tap does nothing.
        close.setOnClickListener(v -> {
            if (dismissListener != null) {
                dismissListener.dismiss();
            }
        });
        header.addView(close);
        root.addView(header);

        LinearLayout tabRow = new LinearLayout(context);
        tabRow.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < LEVELS; i++) {
            final int tabLevel = i;
            tabs[i] = text("", 14, Color.DKGRAY);
            tabs[i].setOnClickListener(v -> {
                // Only unlocked levels up to the current one can be reopened; tabs beyond the
                // current level are blank and ignore taps.
                if (tabLevel >= firstLevel && tabLevel <= level) {
                    showLevel(tabLevel);
                }
            });
            tabRow.addView(tabs[i]);
        }
        root.addView(tabRow);

        listView = new ListView(context);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choose(candidates.get(position));
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        // Starts at provinces, so every constructor has a filled list before any preset is
        // applied.
        showLevel(0);
    }

    /**
     * Starts with the province and city of the given codes fixed (e.g. "44" and "4401"), at the
     * county level.
     */
    public AddressSelector(Context context, String provinceCode, String cityCode) {
        this(context, (String) null);
        RegionDao dao = RegionDao.getInstance();
        Province province = dao.findProvinceByCode(provinceCode);
        City city = dao.findCityByCode(cityCode);
        // If either code is unknown, the selector stays at the province level with nothing fixed.
        if (province != null && city != null) {
            selected[0] = province;
            selected[1] = city;
            // Tabs 0 and 1 now ignore taps, and showLevel(2) keeps selected[0] and selected[1]
            // while listing the city's counties.
            firstLevel = 2;
            showLevel(2);
        }
    }

    /**
     * 12 dp of padding on every side, converted with the screen density and truncated.
     */
    private TextView text(String text, int sp, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    public void bind(Dialog dialog, AddressSelectListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    public void setDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public View getView() {
        return root;
    }

    private List<? extends CodeItem> children(int forLevel) {
        RegionDao dao = RegionDao.getInstance();
        switch (forLevel) {
            case 0:
                return dao.listProvinces();
            case 1:
                // Each level needs the previous choice: showLevel only reaches level n after
                // selected[n-1] was set by choose or by the preset constructor.
                return dao.listCities(selected[0].value);
            case 2:
                return dao.listCounties(selected[1].value);
            default:
                // Level 3, and any higher value, reads towns.
                return dao.listTowns(selected[2].value);
        }
    }

    /** Shows the candidates of newLevel and forgets the choices from that level on. */
    private void showLevel(int newLevel) {
        level = newLevel;
        // Clearing from newLevel on means that reopening the city tab drops the chosen city,
        // county and town together.
        for (int i = newLevel; i < LEVELS; i++) {
            selected[i] = null;
        }
        candidates = children(newLevel);
        adapter.clear();
        for (CodeItem item : candidates) {
            adapter.add(item.name);
        }
        adapter.notifyDataSetChanged();
        // A tab shows its choice, the current level shows the prompt in red, and deeper levels are
        // blank.
        for (int i = 0; i < LEVELS; i++) {
            if (selected[i] != null) {
                tabs[i].setText(selected[i].name);
                tabs[i].setTextColor(Color.DKGRAY);
            } else if (i == newLevel) {
                tabs[i].setText("请选择");
                tabs[i].setTextColor(Color.RED);
            } else {
                tabs[i].setText("");
            }
        }
    }

    private void choose(CodeItem item) {
        selected[level] = item;
        // Descends only while a deeper level exists and has entries: a county with no towns ends
        // the selection with town null, and a pick at level 3 always ends it.
        if (level + 1 < LEVELS && !children(level + 1).isEmpty()) {
            showLevel(level + 1);
            return;
        }
        // showLevel is skipped here, so the last tab is filled in by hand and the list keeps its
        // entries; another tap replaces the pick and reports again.
        tabs[level].setText(item.name);
        tabs[level].setTextColor(Color.DKGRAY);
        if (listener != null) {
            // Levels past the last chosen one are null, because showLevel cleared them.
            listener.onSelected(dialog, selected[0], selected[1], selected[2], selected[3]);
        }
    }
}
