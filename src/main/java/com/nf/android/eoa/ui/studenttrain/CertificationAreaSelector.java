/*
 * Drives a dropdown list of certification areas inside an ExpandableLayout. Tapping the header
 * view toggles the layout and rotates its arrow. Tapping a row collapses the layout and reports
 * the chosen area to an OnAreaSelectListener. setSelectedArea rebuilds the rows from one area plus
 * all its descendants: flattenAreas orders them depth-first, createItem styles each one, and the
 * adapter is refreshed because it shares the items list. Through ActionCallback, a sibling
 * registered with setParent is collapsed before this one expands, and isEnabled reports this one
 * as expanded so the sibling can do the same.
 */
package com.nf.android.eoa.ui.studenttrain;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.nf.android.common.expandlayout.ExpandableLayout;
import com.nf.android.common.listmodule.ListModuleAdapter;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.StyledTextItem;
import com.nf.android.eoa.R;
import com.nf.android.eoa.protocol.response.TeacherCertificationArea;

import java.util.ArrayList;
import java.util.List;

public class CertificationAreaSelector implements AdapterView.OnItemClickListener, ActionCallback {
    ExpandableLayout expandable;
    ListView listView;
    ListModuleAdapter adapter;
    TeacherCertificationArea selectedArea;
    private ActionCallback parent;
    ImageView arrowView;
    ObjectAnimator expandArrowAnimator, collapseArrowAnimator;
    private ArrayList<AbsListItem> items;

    Context context;
    private OnAreaSelectListener listener;

    public CertificationAreaSelector(Context ctx, ViewGroup parent, ExpandableLayout expandableLayout) {
        context = ctx;

        expandable = expandableLayout;
        listView = expandableLayout.findViewById(R.id.areaList);
        items = new ArrayList<>();
        // The adapter wraps the same items list that setSelectedArea clears and refills, so
        // notifyDataSetChanged alone shows the new rows.
        adapter = new ListModuleAdapter<>(ctx, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        listView.setBackgroundColor(Color.WHITE);

        arrowView = parent.findViewById(R.id.areaDropdownBtn);
        // Keyframes from 0 to 180 degrees over 200 ms flip the arrow. The collapse animator runs
        // the same path backwards, so the two always leave the arrow in matching positions.
        expandArrowAnimator = ObjectAnimator.ofFloat(arrowView, "rotation", 0f, 45f, 90f, 180f);
        expandArrowAnimator.setDuration(200);
        expandArrowAnimator.setInterpolator(new LinearInterpolator());

        collapseArrowAnimator = ObjectAnimator.ofFloat(arrowView, "rotation", 180f, 90f, 45f, 0f);
        collapseArrowAnimator.setDuration(200);
        collapseArrowAnimator.setInterpolator(new LinearInterpolator());

        // A click on the layout's own background, outside the list rows, collapses it just like a
        // second tap on the header.
        expandableLayout.setOnClickListener(v -> {
            expandableLayout.collapse(false);
            collapseArrowAnimator.start();
        });


        parent.setOnClickListener(v -> {
            // Only one dropdown is meant to be open at a time, so before expanding, the linked
            // ActionCallback is collapsed if it reports itself expanded.
            if (!expandableLayout.isExpanded()) {
                // 当前状态为已折叠，展开之前判断其他的父级是否需要折叠
                if (this.parent != null && this.parent.isEnabled()) {
                    this.parent.onConfirm();
                }

                // Visibility is set explicitly before expand so the layout shows even if it was
                // hidden.
                expandableLayout.setVisibility(View.VISIBLE);
                expandableLayout.expand();

                expandArrowAnimator.start();
            } else {
                expandableLayout.collapse(false);

                collapseArrowAnimator.start();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no listener set, a row tap does nothing at all, not even collapse.
        if (listener != null) {
            expandable.collapse(false);
            collapseArrowAnimator.start();

            // The row's data is the TeacherCertificationArea attached in createItem, so the
            // listener receives the area object itself.
            listener.onAreaSelect(position, items.get(position).getKey(), items.get(position).getData());
        }
    }

    public interface OnAreaSelectListener {
        void onAreaSelect(int position, String itemText, Object data);
    }

    public void setOnSelectListener(OnAreaSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onConfirm() {
        expandable.collapse(false);
        collapseArrowAnimator.start();
    }

    /**
     * 设置父模块，如果父模块在展开状态，收缩；
     */
    public void setParent(ActionCallback item) {
        this.parent = item;
    }

    /**
     * Each area is added before its children, recursively, so a tree A{B{C},D} lands in target as
     * A, B, C, D. A null child list ends that branch.
     */
    public void flattenAreas(List<TeacherCertificationArea> target, List<TeacherCertificationArea> areas) {
        if (areas == null)
            return;

        for (int i = 0; i < areas.size(); i++) {
            target.add(areas.get(i));

            flattenAreas(target, areas.get(i).getChildAreaList());
        }
    }

    /**
     * True while expanded; a linked selector reads this to decide whether to call onConfirm on
     * this one.
     */
    @Override
    public boolean isEnabled() {
        return expandable.isExpanded();
    }

    /**
     * Builds one black, left-aligned row that is cut off with an ellipsis at the end. It is tagged
     * with the area name and carries the area as its data for onItemClick.
     */
    public AbsListItem createItem(TeacherCertificationArea areaItem){
        StyledTextItem result = new com.nf.android.common.listmodule.listitems.StyledTextItem(context
                , areaItem.getAreaName(), context.getResources().getColor(android.R.color.black));
        result.setBackground(context.getResources().getDrawable(2131231139));
        result.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        result.setTextSizeRes(2131165561);
        result.setTag(areaItem.getAreaName());
        result.setData(areaItem);
        result.setSeparatorVisible(true);
        result.setEllipsize(TextUtils.TruncateAt.END);

        return result;
    }

    public void setSelectedArea(TeacherCertificationArea area) {
        // Selecting the same area again skips the rebuild. The area must not be null, since equals
        // is called on it.
        if (area.equals(selectedArea))
            return;

        selectedArea = area;
        List<AbsListItem> newItems = new ArrayList<AbsListItem>();
        List<TeacherCertificationArea> areas = new ArrayList<TeacherCertificationArea>();
        areas.add(area);
        TeacherCertificationArea item;

        // The list is seeded with the selected area itself, so the rows show that area first, then
        // all its descendants in depth-first order.
        flattenAreas(areas, area.getChildAreaList());

        this.items.clear();

        if (areas.size() > 0) {
            for (int i = 0; i < areas.size(); i++) {
                item = areas.get(i);

                newItems.add(createItem(item));
            }
        }

        this.items.addAll(newItems);
        adapter.notifyDataSetChanged();
    }
}
