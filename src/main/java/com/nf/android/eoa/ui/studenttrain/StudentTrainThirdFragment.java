/*
 * Lists discussion topics page by page. loadTopics fetches a page for the current area and
 * curriculum; on a fresh load it rebuilds the list as pinned topics, a divider and then posts, or
 * a no-data row. Researchers (type 1) also get area and curriculum dropdowns that are linked to
 * each other, and each change resets to page one and reloads; picking another area also shows or
 * hides the floating menu. The floating menu opens a new-topic screen, and list taps open topic
 * details; a successful return from either posts an event and reloads page one. The filters
 * currentArea and curriculumType are shared by every reload and by the search screen opened from
 * refresh.
 */
package com.nf.android.eoa.ui.studenttrain;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.ocr.ui.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nf.android.common.avoidonresult.ActivityResultHelper;
import com.nf.android.common.base.RefleshBaseAbsListItemLazyFragment;
import com.nf.android.common.expandlayout.ExpandableLayout;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.DividerItem;
import com.nf.android.common.listmodule.listitems.ItemNoData;
import com.nf.android.common.titlebar.SimpleToolbar;
import com.nf.android.eoa.event.FilterEntry;
import com.nf.android.eoa.funmodule.listmodules.listitems.LeftStateMarqueeTextViewItem;
import com.nf.android.eoa.funmodule.listmodules.listitems.TeacherCertificationItem;
import com.nf.android.eoa.network.BaseCallback;
import com.nf.android.eoa.network.EoaApi;
import com.nf.android.eoa.network.RequestManager;
import com.nf.android.eoa.protocol.response.KinderGartensGetAllTopicListRespone;
import com.nf.android.eoa.protocol.response.TeacherCertificationArea;
import com.nf.android.eoa.protocol.response.TeacherCertificationIndexRespone;
import com.nf.android.eoa.protocol.response.TeacherCertificationPost;
import com.nf.android.eoa.ui.eventtype.CurriculumTypeEnums;

import retrofit2.Call;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class StudentTrainThirdFragment extends RefleshBaseAbsListItemLazyFragment implements AdapterView.OnItemClickListener, StudentTrainActivity.PageRefresher {


    ViewGroup leftContainer;
    TextView areaText;
    ExpandableLayout areaLayout;
    ViewGroup rightContainer;
    TextView curriculumText;

    ExpandableLayout curriculumLayout;

    /**
     * Only created for researchers; for teachers it stays null, which loadTopics checks before
     * using it.
     */
    CertificationAreaSelector areaFilter;
    CurriculumFilterView curriculumFilter;

    /**
     * Curriculum code sent with every topic request; seeded from the user in newInstance and, for
     * researchers, replaced by the high-school code when it is 0.
     */
    int curriculumType;

    TeacherCertificationIndexRespone certificationIndex;


    FabMenu fabMenu;
    ItemNoData noDataItem;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);

        fabMenu = new FabMenu(getActivity(), (ViewGroup) findViewById(R.id.fabLayout));

        noDataItem = new ItemNoData(getActivity());

        refreshListView.setBackgroundColor(getResources().getColor(R.color.colorBackground));//微背景

        leftContainer = (ViewGroup) findViewById(R.id.left);
        areaText = (TextView) findViewById(R.id.txtArea);
        // Needs certificationIndex set through newInstance before the view is created.
        areaText.setText(certificationIndex.entry.user.getAreaName());
        ImageView areaArrow = (ImageView) findViewById(R.id.imgAreaArrow);


        rightContainer = (ViewGroup) findViewById(R.id.right);
        curriculumText = (TextView) findViewById(R.id.txtCurriculum);
        curriculumText.setText(CurriculumTypeEnums.highschool.getCodeName());
        ImageView curriculumArrow = (ImageView) findViewById(R.id.imgCurriculumArrow);


        if (certificationIndex.entry.user.getType() == 1) {
            //只要是教研员这里就显示出来筛选项
            leftContainer.setVisibility(View.VISIBLE);
            rightContainer.setVisibility(View.VISIBLE);

            /****************************************************************************
             *  课程分类筛选
             ***************************************************************************/
            curriculumLayout = (ExpandableLayout) findViewById(R.id.curriculumLayout);

            // 默认高中学段。
            curriculumType = curriculumType == 0 ? CurriculumTypeEnums.highschool.getCodeValue() : curriculumType;

            CurriculumTypeEnums defaultCurriculum = CurriculumTypeEnums.fromValue(curriculumType);

            curriculumText.setText(defaultCurriculum.getCodeName());

            curriculumFilter = new CurriculumFilterView(getActivity(),
                    rightContainer, curriculumLayout,
                    curriculumType == 0 ? CurriculumTypeEnums.highschool : defaultCurriculum);

            // Reloads only when the chosen code differs from the current one, keeping the current
            // area; page one with isLoadMore false makes the list get replaced rather than
            // extended.
            curriculumFilter.setOnSelectListener((position, name, value) -> {
                if (curriculumType != value) {
                    curriculumText.setText(name);
                    curriculumType = value;
                    pageIndex = 1;
                    isLoadMore = false;
                    loadTopics(getActivity(), true, currentArea.getId(), curriculumType, pageIndex, 10);

                }

            });

            /*****************************************************************************
             * 区域筛选(只有所选区域是自己的区域时，才显示悬浮菜单)
             ******************************************************************************/
            areaLayout = (ExpandableLayout) findViewById(R.id.areaLayout);
            areaFilter = new CertificationAreaSelector(getActivity(),
                    leftContainer, areaLayout);
            // The two dropdowns are linked both ways, each given the other as parent.
            areaFilter.setParent(curriculumFilter);
            curriculumFilter.setParent(areaFilter);

            // The chosen data is cast to TeacherCertificationArea, and picking the same area does
            // nothing. A new area reloads page one, then shows the menu only when its area path
            // equals the user's, so picking any other area hides it.
            areaFilter.setOnSelectListener((position, name, data) -> {
                TeacherCertificationArea area = (TeacherCertificationArea) data;
                if (!currentArea.equals(area)) {
                    areaText.setText(name);

                    currentArea = area;

                    pageIndex = 1;
                    isLoadMore = false;
                    loadTopics(getActivity(), true, currentArea.getId(), curriculumType, pageIndex, 10);

                    boolean shouldShowFab = currentArea.getAreaPath().equals(certificationIndex.entry.user.getAreaPath());
                    fabMenu.setVisible(shouldShowFab);
                }
            });

            // Position 0 is the contact option, and its label depends on the user type.
            fabMenu.setLabel(0, "联系学员");
        } else {
            fabMenu.setLabel(0, "联系老师");
        }
        fabMenu.setListener(new FabMenu.MenuListener() {

            @Override
            public void onOptionClick(int position, String title) {
                // Position 1 opens the new-topic screen with the user attached; any other
                // position, such as the contact entry at 0, posts FilterEntry(16).
                if (position == 1) {
                    //发帖
                    Intent intent = new Intent(getActivity(), NewTopicActivity.class);
                    intent.putExtra("title", "话题");
                    intent.putExtra("teacherCertificationUser", certificationIndex.entry.user);
                    new ActivityResultHelper(getActivity()).startForResult(intent,
                            new ActivityResultHelper.ActivityResultCallback() {
                                @Override
                                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                                    // Only RESULT_OK counts: it posts a selected FilterEntry(17)
                                    // and reloads page one as a fresh list, so the list is
                                    // rebuilt.
                                    if (resultCode == Activity.RESULT_OK) {
                                        FilterEntry event = new FilterEntry(17);
                                        event.setSelected(true);
                                        EventBus.getDefault().post(event);

                                        isLoadMore = false;
                                        pageIndex = 1;
                                        loadTopics(getActivity(), true, currentArea.getId(), curriculumType, pageIndex, 10);
                                    }
                                }
                            });

                } else {
                    EventBus.getDefault().post(new FilterEntry(16));
                }

            }

            @Override
            public void onOverlayClick() {
                fabMenu.collapse();
            }

        });

        // The first load uses the user's own area id and the curriculum code set above; for
        // teachers that code is the user's stored one, unchanged.
        loadTopics(getActivity(), true, certificationIndex.entry.user.getAreaId(), curriculumType, pageIndex, 10);

    }

    /**
     * Built in newInstance from the user's area id and path and replaced only through the area
     * filter; every later request and the search screen use its id.
     */
    private TeacherCertificationArea currentArea;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView positions run one ahead of listItems, so position 1 is the first item. Only
        // rows whose tag was set to a post id, pinned or normal topics, open the detail screen.
        AbsListItem item = listItems.get(position - 1);
        if (!TextUtils.isEmpty(item.getTag())) {

            // Compared by id here, while the menu visibility on area change compares area paths.
            boolean isSameArea = certificationIndex.entry.user.getAreaId().equals(currentArea.getId());

            Intent intent = new Intent(getContext(), TopicDetailActivity.class);
            intent.putExtra("vacationEventId", item.getTag());
            intent.putExtra("userType", certificationIndex.entry.user.getType());
            // Replying is allowed only while the floating menu's main button is visible.
            intent.putExtra("canReply", fabMenu.isMainVisible());
            intent.putExtra("isSameArea", isSameArea);

            new ActivityResultHelper(getActivity()).startForResult(intent,
                    new ActivityResultHelper.ActivityResultCallback() {
                        @Override
                        public void onActivityResult(int requestCode, int resultCode, Intent data) {
                            if (resultCode == Activity.RESULT_OK) {
                                FilterEntry event = new FilterEntry(17);
                                event.setSelected(true);
                                EventBus.getDefault().post(event);

                                isLoadMore = false;
                                pageIndex = 1;
                                loadTopics(getActivity(), true, currentArea.getId(), curriculumType, pageIndex, 10);
                            }
                        }
                    });

        }

    }

    /**
     * Seeds the filters from the user: the curriculum code, and an area holding only the user's
     * path and id, which the area listener compares against later picks.
     */
    public static StudentTrainThirdFragment newInstance(TeacherCertificationIndexRespone certificationIndex) {
        StudentTrainThirdFragment f = new StudentTrainThirdFragment();
        f.certificationIndex = certificationIndex;

        f.curriculumType = certificationIndex.entry.user.getCurriculumType();

        TeacherCertificationArea area = new TeacherCertificationArea();
        area.setAreaPath(certificationIndex.entry.user.getAreaPath());
        area.setId(certificationIndex.entry.user.getAreaId());
        f.currentArea = area;

        return f;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_post;
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        super.onPullUpToRefresh(refreshView);

        // Requests pageIndex as it stands after the base class handling, keeping the current area
        // and curriculum.
        loadTopics(getActivity(), true, currentArea.getId(), curriculumType, pageIndex, 10);
    }

    @Override
    public List<? extends AbsListItem> createItems() {
        return new ArrayList<AbsListItem>();
    }

    /**
     * pageNo and pageSize go straight into the request, and callers pass 10 per page. Any response
     * ends the pull-to-refresh state first, whatever its success flag and whether or not the
     * fragment is still attached.
     */
    public void loadTopics(Activity context, boolean bar, String areaId, int curriculumType, int pageNo, int pageSize) {
        RequestManager.Builder requestBuilder = new RequestManager.Builder();
        requestBuilder.setShowLoading(bar);
        RequestManager requestManager = requestBuilder.build(context);
        EoaApi eoaApi = requestManager.createService(EoaApi.class);
        eoaApi.getKinderGartensAllTopicList(pageNo, pageSize, areaId, curriculumType)
                .enqueue(new BaseCallback<KinderGartensGetAllTopicListRespone>(context, requestManager) {

                    @Override
                    public void onResponse(Call<KinderGartensGetAllTopicListRespone> call, Response<KinderGartensGetAllTopicListRespone> response) {
                        super.onResponse(call, response);
                        refreshListView.onRefreshComplete();
                        KinderGartensGetAllTopicListRespone respone = response.body();
                        if (respone != null && respone.success && getActivity() != null) {
                            // A fresh load clears the list, syncs the area filter from the reply's
                            // userArea and puts pinned topics first, closed by a divider; a
                            // load-more only appends posts.
                            if (!isLoadMore) {
                                listItems.clear();

                                if (areaFilter != null)
                                    areaFilter.setSelectedArea(respone.entry.userArea);

                                List<TeacherCertificationPost> topList = respone.entry.topList;
                                if (topList != null && topList.size() > 0) {
                                    for (int i = 0; i < topList.size(); i++) {
                                        LeftStateMarqueeTextViewItem topItem = new LeftStateMarqueeTextViewItem(getActivity());
                                        topItem.setContent("置顶");
                                        topItem.setContentTextColor(getActivity().getResources().getColor(R.color.colorWhite));
                                        topItem.setContentBackground(R.drawable.ic_item_on_top);
                                        topItem.setTitleTextColor(getActivity().getResources().getColor(R.color.forecolorlightgrey2));
                                        topItem.setTitle(topList.get(i).getTitle());
                                        // The tag holds the post id that onItemClick passes to the
                                        // detail screen.
                                        topItem.setTag(topList.get(i).getId());
                                        listItems.add(topItem);
                                    }
                                    listItems.add(new DividerItem(getActivity(), 13));
                                }

                            }
                            List<TeacherCertificationPost> postList = respone.entry.postList;
                            if (postList != null && postList.size() > 0) {
                                for (int i = 0; i < postList.size(); i++) {
                                    AbsListItem topItem = new TeacherCertificationItem(getActivity(), postList.get(i));
                                    listItems.add(topItem);
                                    topItem.setTag(postList.get(i).getId());
                                }
                            }

                            // The no-data row is added only on page one with nothing to show, e.g.
                            // no pinned topics and no posts; an empty later page leaves the list
                            // as it is.
                            if (pageIndex == 1 && listItems.size() == 0) {
                                listItems.add(noDataItem);
                            }

                            adapter.notifyDataSetChanged();

                        }

                    }
                });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        super.onPullDownToRefresh(refreshView);
        //只显示置顶一次
        int size = listItems.size();
        // A divider as the last row means pinned topics were shown with no posts after them; it is
        // removed before the reload.
        if (size > 0) {
            if (listItems.get(size - 1) instanceof DividerItem) {
                listItems.remove(size - 1);
            }
        }

        loadTopics(getActivity(), true, currentArea.getId(), curriculumType, pageIndex, 10);
    }

    /**
     * func is not used; this opens the search screen with the current area id, curriculum code and
     * user type.
     */
    @Override
    public void refresh(int func) {
        //搜索
        Intent intent = new Intent(getActivity(), PostSearchActivity.class);
        intent.putExtra("areaId", currentArea.getId());
        intent.putExtra("curriculumType", curriculumType);
        intent.putExtra("userType", certificationIndex.entry.user.getType());
        startActivity(intent);
    }

    /**
     * Sets the toolbar to a search icon with empty text; when show is true it also reloads page
     * one as a fresh list.
     */
    @Override
    public void refreshWithBar(int func, String tag, SimpleToolbar simpleToolbar, boolean show) {
        simpleToolbar.setRightVisible(true);
        simpleToolbar.setRightIcon(R.drawable.ic_common_search);
        simpleToolbar.setRightText("");
        if (show) {
            pageIndex = 1;
            isLoadMore = false;
            loadTopics(getActivity(), true, currentArea.getId(), curriculumType, pageIndex, 10);
        }
    }
}
