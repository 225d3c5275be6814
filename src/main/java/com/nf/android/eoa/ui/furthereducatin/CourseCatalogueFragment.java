/*
 * Shows a course's chapter catalogue as an expandable two-level list of chapters and course wares,
 * and turns taps on wares into purchase, playback or attachment actions. The first resume, and
 * every pull-to-refresh after it, loads the course detail when no course is set and then the
 * chapter list. Which id the chapter request uses depends on whether the course was purchased. The
 * shared course field drives request ids, row binding and click handling. Playback is announced
 * over EventBus, and updateStudyProgress takes play time back from the host, so the list redraws
 * with new study states.
 */
package com.nf.android.eoa.ui.furthereducatin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.ocr.ui.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.nf.android.common.avoidonresult.ActivityResultHelper;
import com.nf.android.common.base.LazyBaseFragment;
import com.nf.android.eoa.event.FilterEntry;
import com.nf.android.eoa.download.AttachmentReadFileActivity;
import com.nf.android.eoa.dsbridge.H5WebViewActivity;
import com.nf.android.eoa.dsbridge.JSAPI;
import com.nf.android.eoa.network.BaseCallback;
import com.nf.android.eoa.network.EoaApi;
import com.nf.android.eoa.network.RequestManager;
import com.nf.android.eoa.protocol.request.bean.EducationChapterVo;
import com.nf.android.eoa.protocol.request.bean.EducationCourseVo;
import com.nf.android.eoa.protocol.request.bean.EducationCourseWareVo;
import com.nf.android.eoa.protocol.response.CourseCatalogue;
import com.nf.android.eoa.protocol.response.EducationCourseRespone;
import com.nf.android.eoa.protocol.response.IntegerEntryRespone;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.ui.LoginActivity;
import com.nf.android.eoa.utils.DialogUtils;
import com.nf.android.eoa.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Response;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CourseCatalogueFragment extends LazyBaseFragment {
    XRecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    private RecyclerAdapter catalogueAdapter;
    /**
     * Passed unchanged to getCourseDetail; restored from the arguments Bundle in onCreateView so a
     * recreated fragment still knows which course to fetch.
     */
    private String requestKey;
    private int requestPage;
    /**
     * Guards onResume so the automatic first load runs once per instance; later reloads come only
     * from pull-to-refresh or a successful login.
     */
    private boolean hasLoaded = false;
    /**
     * Null until setCourse or loadCourse fills it; the branches that read it pick the catalogue
     * request id and the tap behaviour from it.
     */
    public EducationCourseVo course;
    /**
     * The ware last tapped for playback, kept so that tapping a different ware clears the playing
     * flag of the previous one.
     */
    private EducationCourseWareVo playingWare;

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        // Fields set in newInstance are lost when the system recreates the fragment through its
        // no-arg constructor, so the Bundle copy is read back here.
        if (getArguments() != null) {
            requestKey = getArguments().getString("requestKey");
            requestPage = getArguments().getInt("requestPage");
        }
        setContentView(2131493030);
        View headerView = findViewById(2131297120);
        headerView.setEnabled(false);
        recyclerView = (XRecyclerView) findViewById(2131296974);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // Load-more is switched off twice and noMore is set, so only pull-to-refresh can trigger
        // loading; onLoadMore below stays empty for that reason.
        recyclerView.setNoMore(true);
        recyclerView.setLoadingMoreEnabled(false);  // 设置加载更多
        recyclerView.setRefreshProgressStyle(22);  //设置刷新样式
        recyclerView.setLoadingMoreProgressStyle(7);  //设置加载更多样式
        recyclerView.setArrowImageView(2131231129);   //设置刷新的图标
        recyclerView.getDefaultFootView().setLoadingHint("自定义加载中提示"); //设置加载中的提示文案
        recyclerView.getDefaultFootView().setNoMoreHint("");  //设置已经无数据的提示文案
        recyclerView.setLimitNumberToCallLoadMore(1);
        recyclerView.setLoadingMoreEnabled(false);   //禁用加载更多
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Same branching as the first load in onResume: without a course it fetches the
                // course first, which then chains into the catalogue. A purchased course is looked
                // up by its history id, an unpurchased one by its course id, and the other id is
                // passed as null.
                if (course == null) {
                    loadCourse(getActivity(), true);
                } else {
                    if (course.everPurcharse()) {
                        loadCatalogue(getActivity(), true, null, course.getCourseHistoryId());
                    } else {
                        loadCatalogue(getActivity(), true, course.getId(), null);
                    }
                }
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Flag is set before the request starts, so a second resume while the request is in flight
        // does not start another one.
        if (!hasLoaded) {
            hasLoaded = true;
            if (course == null) {
                loadCourse(getActivity(), true);
            } else {
                if (course.everPurcharse()) {
                    loadCatalogue(getActivity(), true, null, course.getCourseHistoryId());
                } else {
                    loadCatalogue(getActivity(), true, course.getId(), null);
                }
            }
        }
    }

    /**
     * Values go both into the fields, for immediate use, and into the arguments Bundle, which
     * survives recreation.
     */
    public static CourseCatalogueFragment newInstance(String key, int page) {
        CourseCatalogueFragment courseCatalogueFragment = new CourseCatalogueFragment();
        courseCatalogueFragment.requestKey = key;
        courseCatalogueFragment.requestPage = page;
        Bundle args = new Bundle();
        args.putString("requestKey", key);
        args.putInt("requestPage", page);
        courseCatalogueFragment.setArguments(args);
        return courseCatalogueFragment;
    }

    //更新学习进度
    public void updateStudyProgress(long time, int type, EducationCourseWareVo playingWare) {
        // Type 3 always marks the ware finished. Otherwise play time is compared with the ware's
        // total time parsed as a long, for example total "600": time 600 gives status 3, time 120
        // gives status 2, and time 0 leaves the status as it was.
        try {
            if (type != 3) {
                if (time >= Long.parseLong(playingWare.getTime())) {
                    playingWare.setStudyStatus(3);
                } else {
                    if (time > 0) {
                        //学习中
                        playingWare.setStudyStatus(2);
                    }
                }
            } else {
                playingWare.setStudyStatus(3);
            }
            // Reached only when no exception occurred. A non-numeric total time throws during
            // parsing, which skips both this update and the redraw.
            playingWare.setHaveStudyTime(time);
            // Redraws all rows so bindWare recomputes the status text and percentage from the
            // updated fields.
            catalogueAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the course detail for requestKey and requestPage. A successful response that carries
     * a course replaces course. In that case it posts the new course and chains
     * into loadCatalogue. Every other outcome, including failure, shows NoDataAdapter.
     */
    public void loadCourse(Activity activity, boolean showLoading) {
        // Every request in this class builds a fresh RequestManager with the loading flag and
        // passes it to BaseCallback together with the activity.
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(showLoading);
        RequestManager requestManager = builder.build(activity);
        EoaApi eoaApi = requestManager.createService(EoaApi.class);
        eoaApi.getCourseDetail(requestKey, requestPage).enqueue(new BaseCallback<EducationCourseRespone>(activity, requestManager) {
            @Override
            public void onResponse(Call<EducationCourseRespone> call, Response<EducationCourseRespone> response) {
                super.onResponse(call, response);
                EducationCourseRespone respone = response.body();
                if (respone != null && respone.success && respone.entry != null) {
                    // Course is stored, then posted as a type 24 FilterEntry carrying it, so
                    // subscribers get the course before the catalogue request is started.
                    course = respone.entry;
                    setCourse(course);
                    FilterEntry entry = new FilterEntry(24);
                    entry.setTag(course);
                    EventBus.getDefault().post(entry);
                    // Same id choice as onRefresh: the history id for a purchased course,
                    // otherwise the course id.
                    if (course != null && course.everPurcharse()) {            //已购课程
                        loadCatalogue(getActivity(), true, null, course.getCourseHistoryId());
                    } else {
                        loadCatalogue(getActivity(), true, course.getId(), null);
                    }
                } else {
                    // An unsuccessful response or one without an entry replaces the list with
                    // NoDataAdapter instead of leaving stale rows.
                    recyclerView.setAdapter(new NoDataAdapter(getActivity()));
                }
                // Called on every path so the pull-to-refresh indicator stops whether or not data
                // arrived.
                recyclerView.refreshComplete();
            }

            @Override
            public void onFailure(Call<EducationCourseRespone> call, Throwable e) {
                super.onFailure(call, e);
                recyclerView.setAdapter(new NoDataAdapter(getActivity()));
                recyclerView.refreshComplete();
            }
        });
    }

    public void setCourse(EducationCourseVo course) {
        this.course = course;
    }

    /**
     * Builds the text string1 + string2, colours the string1 part with a colour resource, and puts
     * a CourseDetailActivity.CallPhoneSpan built from string2 over the rest. For "ab" + "123" the
     * colour covers 0 to 2 and the span covers 2 to 5.
     */
    private void applyLinkText(Activity activity, TextView tv, String string1, String string2) {
        SpannableStringBuilder builder = new SpannableStringBuilder(string1 + string2);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(activity.getResources().getColor(2131099723));
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#458BEA"));
        CourseDetailActivity.CallPhoneSpan j1 = new CourseDetailActivity.CallPhoneSpan(activity, string2);
        builder.setSpan(foregroundColorSpan, 0, string1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(j1, string1.length(), string1.length() + string2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(builder);
        // LinkMovementMethod is what routes taps on the TextView to the clickable span; without it
        // the span only draws.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Callers pass exactly one of courseId and courseHistoryId, and null for the other.
     */
    public void loadCatalogue(Activity activity, boolean showLoading, String courseId, String courseHistoryId) {
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(showLoading);
        RequestManager requestManager = builder.build(activity);
        EoaApi eoaApi = requestManager.createService(EoaApi.class);
        eoaApi.getCourseCatalogue(courseId, courseHistoryId).enqueue(new BaseCallback<CourseCatalogue>(activity, requestManager) {
            @Override
            public void onResponse(Call<CourseCatalogue> call, Response<CourseCatalogue> response) {
                super.onResponse(call, response);
                // A missing response, body or entry list shows NoDataAdapter. An empty list builds
                // an adapter but never attaches it, so the previous adapter stays on screen.
                if (response != null && response.body() != null && response.body().entry != null) {
                    List<EducationChapterVo> entry = response.body().entry;
                    catalogueAdapter = new RecyclerAdapter(getActivity());
                    if (entry.size() > 0) {
                        // Each chapter becomes one section keyed by the chapter name. A null ware
                        // list becomes an empty list so later size and get calls on the items do
                        // not fail.
                        List<SecondaryListAdapter.Section<String, EducationCourseWareVo>> groups = new ArrayList<>();
                        for (int i = 0; i < entry.size(); i++) {
                            EducationChapterVo chapter = entry.get(i);
                            List<EducationCourseWareVo> wares = chapter.getCourseWareVoList();
                            wares = (wares == null) ? new ArrayList<>() : wares;
                            groups.add(new SecondaryListAdapter.Section<>(chapter.getName(), wares));
                        }
                        // Sections are given to the adapter before it is attached, so the first
                        // layout pass already sees all groups.
                        catalogueAdapter.initExpandFlags(groups);
                        recyclerView.setAdapter(catalogueAdapter);
                        //默认展开第一节目录
                        catalogueAdapter.setExpanded(0, true);
                        catalogueAdapter.notifyItemRangeInserted(1, groups.get(0).getItems().size());
                    }
                } else {
                    recyclerView.setAdapter(new NoDataAdapter(getActivity()));
                }
                recyclerView.refreshComplete();
            }

            @Override
            public void onFailure(Call<CourseCatalogue> call, Throwable e) {
                super.onFailure(call, e);
                recyclerView.setAdapter(new NoDataAdapter(getActivity()));
                recyclerView.refreshComplete();
            }
        });
    }

    /**
     * Group rows show chapters and child rows show wares. groups2 holds the same section list that
     * is passed to the base class through updateGroups.
     */
    class RecyclerAdapter extends SecondaryListAdapter<RecyclerAdapter.GroupItemViewHolder,
            RecyclerAdapter.SubItemViewHolder> {

        private List<SecondaryListAdapter.Section<String, EducationCourseWareVo>> groups2 = new ArrayList<>();
        Animation collapseAnimation;
        Animation expandAnimation;

        public RecyclerAdapter(Context context) {
            // Both rotations have zero duration and fillAfter, so the arrow snaps at once and
            // keeps its angle. Collapse turns it from 0 to -180 degrees and expand turns it back,
            // both about the view's centre.
            collapseAnimation = new RotateAnimation(0f, -180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            collapseAnimation.setDuration(0);
            collapseAnimation.setFillAfter(true);

            expandAnimation = new RotateAnimation(-180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            expandAnimation.setDuration(0);
            expandAnimation.setFillAfter(true);
        }

        @Override
        public RecyclerView.ViewHolder createGroupViewHolder(ViewGroup parent) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(2131493208, parent, false);
            return new GroupItemViewHolder(itemView);
        }

        /**
         * Keeps a reference to the list and hands the same list to updateGroups, so the base class
         * and the bind methods here index the same sections.
         */
        public void initExpandFlags(List<SecondaryListAdapter.Section<String, EducationCourseWareVo>> groups) {
            this.groups2 = groups;
            updateGroups(this.groups2);
        }

        @Override
        public void bindGroupViewHolder(RecyclerView.ViewHolder viewHolder, int groupPosition) {

            GroupItemViewHolder holder = (GroupItemViewHolder) viewHolder;
            //记录此分组是否有数据
            List<EducationCourseWareVo> subItems = groups2.get(groupPosition).getItems();
            // Stored on the holder so onGroupExpandChanged can leave the arrow still for chapters
            // with no wares.
            holder.hasChildren = (subItems != null) && (subItems.size() > 0);
            // Index is shown 1-based and padded to two digits: group 0 shows "01", group 9 shows
            // "10", and group 11 shows "12". The name is then read at groupPosition - 1 because of
            // this increment.
            groupPosition++;
            String indexStr = groupPosition < 10 ? "0" + groupPosition : groupPosition + "";
            holder.indexView.setText(indexStr);
            holder.nameView.setText(groups2.get(groupPosition - 1).getKey());
            // Arrow background is set on every bind, because the holder may be reused for a
            // different chapter.
            holder.arrowView.setBackgroundResource(2131231037);
        }

        @Override
        public RecyclerView.ViewHolder createChildViewHolder(ViewGroup parent) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(2131493207, parent, false);
            return new SubItemViewHolder(itemView);
        }

        @Override
        public void bindChildViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int childPosition) {
            SubItemViewHolder viewHolder = (SubItemViewHolder) holder;
            // Ware is stored on the holder before binding, because onChildClick later reads
            // holder.ware to decide what a tap does.
            viewHolder.setWare(groups2.get(groupPosition).getItems().get(childPosition));
            viewHolder.bindWare();
        }

        @Override
        public void onGroupExpandChanged(Boolean previousItemState, GroupItemViewHolder holder, int groupPosition) {
            // Only chapters with wares rotate the arrow. A true previousItemState plays the expand
            // rotation back to 0 degrees, and otherwise the collapse rotation to -180 degrees.
            if (holder.hasChildren) {//若此分组有数据，则让箭头来回旋转
                if (previousItemState) {
                    holder.arrowView.startAnimation(expandAnimation);
                } else {
                    holder.arrowView.startAnimation(collapseAnimation);
                }
            }
        }

        @Override
        public void onChildClick(SubItemViewHolder holder, int groupPosition, int itemPosition) {

            // Guests are sent to LoginActivity. Only a RESULT_OK return reloads the course, so its
            // buy status is current, and posts a type 25 FilterEntry; the tapped ware is not
            // opened.
            if (!UserInfoBean.getInstance().isLogined()) {
                if (!UserInfoBean.getInstance().isLogined()) {
                    ActivityResultHelper helper = new ActivityResultHelper(getActivity());
                    helper.startForResult(new Intent(getActivity(), LoginActivity.class), new ActivityResultHelper.ActivityResultCallback() {
                        @Override
                        public void onActivityResult(int requestCode, int resultCode, Intent data) {
                            if (resultCode == Activity.RESULT_OK) {
                                loadCourse(getActivity(), true);
                                EventBus.getDefault().post(new FilterEntry(25));
                            }
                        }
                    });
                }
            } else {
                // A tap that arrives before any course has loaded just shows a toast, because
                // every branch below reads course.
                if (course == null) {
                    ToastUtils.showShortToast("entry obj is null");
                    return;
                }

                // Buy status 0 checks for an open order, and 2 shows the expiry dialog. Any other
                // value, such as 1, lets the tapped ware be played or opened.
                if (course.getBuyStatus() == 0) {  //未购买
                    //购买或者弹框
                    checkOrderStatus(getActivity(), true, course.getId());
                } else if (course.getBuyStatus() == 2) {  //已过期
                    // Dialog is created with plain text and then its content view is rewritten by
                    // applyLinkText, so the trailing number becomes a clickable span. It is
                    // centred before dialog.show runs.
                    Dialog dialog = DialogUtils.showTwoButtonDialog(getActivity(), "温馨提示", "当前课程不在有效期内，如有疑问，请联系客服010-00000000", null, "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    TextView contentView = dialog.findViewById(R.id.content);
                    contentView.setGravity(Gravity.CENTER);
                    applyLinkText(getActivity(), contentView, "当前课程不在有效期内，如有疑问，请联系客服", "010-00000000");
                    dialog.show();
                } else {
                    // Types 1 and 3 are playable. The tapped ware is flagged as playing and
                    // remembered, and a type 23 FilterEntry carrying it is posted. The full redraw
                    // then recolours the titles.
                    if (holder.ware.getType() == 1 || holder.ware.getType() == 3) {  //可播放的课件
                        holder.ware.setVideoPlaying(true);
                        // equals check keeps the flag that was just set when the same ware is
                        // tapped again.
                        if (playingWare != null && !playingWare.equals(holder.ware)) {
                            playingWare.setVideoPlaying(false);
                        }
                        playingWare = holder.ware;
                        FilterEntry event = new FilterEntry(23);
                        event.setTag(holder.ware);
                        EventBus.getDefault().post(event);
                        catalogueAdapter.notifyDataSetChanged();
                    } else {
                        // Any other type opens the attachment reader. The title falls back to
                        // "附件预览" when the ware name is empty.
                        Intent intent = new Intent(getActivity(), AttachmentReadFileActivity.class);
                        intent.putExtra("title", TextUtils.isEmpty(holder.ware.getWareName()) ? "附件预览" : holder.ware.getWareName());
                        intent.putExtra("file_url", holder.ware.getFileUrl());
                        intent.putExtra("file_name", holder.ware.getName());
                        intent.putExtra("file_no", holder.ware.getId());
                        intent.putExtra("study_status", holder.ware.getStudyStatus());

                        ActivityResultHelper helper = new ActivityResultHelper(getActivity());
                        helper.startForResult(intent, new ActivityResultHelper.ActivityResultCallback() {
                            @Override
                            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                                // Only a RESULT_OK return from the reader marks the ware finished
                                // (status 3) and redraws the list.
                                if (resultCode == Activity.RESULT_OK) {
                                    holder.ware.setStudyStatus(3);
                                    catalogueAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                }
            }

        }

        public class GroupItemViewHolder extends RecyclerView.ViewHolder {
            TextView indexView;
            TextView nameView;
            ImageView arrowView;
            /**
             * Set in bindGroupViewHolder and read in onGroupExpandChanged.
             */
            boolean hasChildren = false;

            public GroupItemViewHolder(View itemView) {
                super(itemView);
                indexView = itemView.findViewById(2131296760);
                nameView = itemView.findViewById(butterknife.R.id.title);
                arrowView = itemView.findViewById(butterknife.R.id.right_icon);
            }
        }

        public class SubItemViewHolder extends RecyclerView.ViewHolder {
            ImageView icon;
            TextView titleView;
            TextView statusView;
            /**
             * Set by setWare before bindWare, and read by bindWare and onChildClick.
             */
            EducationCourseWareVo ware;

            public SubItemViewHolder(View itemView) {
                super(itemView);
                icon = itemView.findViewById(2131296760);
                titleView = itemView.findViewById(butterknife.R.id.title);
                statusView = itemView.findViewById(butterknife.R.id.right_icon);
            }

            public void setWare(EducationCourseWareVo ware) {
                this.ware = ware;
            }

            /**
             * Starts from one default colour for title and status, no status text and icon id 0.
             * Playable wares get a status only when course buy status is 1. Attachments (type 2)
             * get one only when isHistoryWare is 1. Other types keep the defaults.
             */
            public void bindWare() {
                if (ware == null) {
                    ToastUtils.showShortToast("附件信息为空");
                    return;
                }
                int iconResId = 0, titleColor = 0x0, statuColor = 0x0;
                int type = ware.getType();
                String statusDesc = "";
                statuColor = getActivity().getResources().getColor(2131099721);
                titleColor = getActivity().getResources().getColor(2131099721);
                if (type == 1 || type == 3) {//可播放的课件
                    iconResId = type == 1 ? 2131231065 : 2131231063;
                    if (course.getBuyStatus() == 1) {     //正常
                        if (ware.getStudyStatus() == 3) {        //已学完
                            statuColor = Color.parseColor("#02BD88");
                            statusDesc = "已学完";
                        } else {
                            // This check runs before the status 2 branch, so a ware in status 2
                            // with zero study time still shows "未学习".
                            if (ware.getStudyStatus() == 1 || ware.getStudyStatus() == 0 || ware.getHaveStudyTime() == 0) {  //未学习
                                statuColor = Color.parseColor("#ff0000");
                                statusDesc = "未学习";
                            } else if (ware.getStudyStatus() == 2) {     //学习中
                                statuColor = Color.parseColor("#458BEA");
                                // Percentage uses float division: 30 of "600" gives 5 and shows
                                // "5%". 3 of "600" gives 0.5, which truncates to 0 and is raised
                                // to 1 so a started ware never shows 0%. A total that is
                                // unparseable or zero leaves the text empty.
                                float times = 0.0f;
                                try {
                                    times = Float.parseFloat(ware.getTime());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (times != 0) {
                                    int percent = (int) (ware.getHaveStudyTime() / times * 100);
                                    if (percent == 0) {
                                        percent = 1;
                                    }
                                    statusDesc = percent + "%";
                                }
                            }
                        }
                        // Title highlight follows the playing flag set in onChildClick, which is
                        // why that method redraws the whole list.
                        if (ware.isVideoPlaying()) {
                            titleColor = Color.parseColor("#458bea");
                        }
                    }

                } else if (type == 2) {//附件
                    iconResId = 2131231064;
                    // Attachment status is shown only for history wares: status 2 shows "学习中", 3
                    // shows "已学完", and anything else shows "未学习".
                    if (ware.getIsHistoryWare() == 1) {
                        if (ware.getStudyStatus() == 2) {       //学习中
                            statuColor = Color.parseColor("#458BEA");
                            statusDesc = "学习中";
                        } else if (ware.getStudyStatus() == 3) {    //学完
                            statuColor = Color.parseColor("#02BD88");
                            statusDesc = "已学完";
                        } else {   //未学
                            statuColor = Color.parseColor("#ff0000");
                            statusDesc = "未学习";
                        }
                    }
                }
                icon.setBackgroundResource(iconResId);
                titleView.setText(ware.getWareName());
                titleView.setTextColor(titleColor);
                statusView.setTextColor(statuColor);
                statusView.setText(statusDesc);
            }
        }
    }

    /**
     * Asks the server whether the course already has an order. A successful entry of 1 shows a
     * dialog about an unpaid order, and 0 opens the order confirmation page. Any other entry, an
     * unsuccessful body or a failure does nothing further here.
     */
    private void checkOrderStatus(Activity activity, boolean showLoading, String courseId) {
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(showLoading);
        RequestManager requestManager = builder.build(activity);
        EoaApi eoaApi = requestManager.createService(EoaApi.class);
        eoaApi.judgeCourseOrder(courseId).enqueue(new BaseCallback<IntegerEntryRespone>(activity, requestManager) {
            @Override
            public void onResponse(Call<IntegerEntryRespone> call, Response<IntegerEntryRespone> response) {
                super.onResponse(call, response);
                IntegerEntryRespone respone = response.body();
                if (respone != null && respone.success) {
                    int entry = respone.entry;
                    if (entry == 1) {
                        DialogUtils.showSimpleDialog(getActivity(), "提示", "您当前有该课程的未支付订单，如需重新创建订单，请先前往“我的-我的订单”删除该课程订单后再重试。", 2131099721, v -> {
                        }).show();
                    } else if (entry == 0) {
                        // initURLStart is called before LAUNCHER_AGENCY_EDUCATION_ORDERDETAIL is
                        // read to build the page address.
                        JSAPI.initURLStart();
                        Intent intent = new Intent(getActivity(), H5WebViewActivity.class);
                        Bundle b1 = new Bundle();
                        StringBuffer buffer = new StringBuffer();
                        // Query is built from the current course fields, with an empty fitYears
                        // sent as "". The timestamp differs on each launch, so each order page
                        // gets its own address.
                        buffer.append(JSAPI.LAUNCHER_AGENCY_EDUCATION_ORDERDETAIL)
                                .append("?courseId=").append(course.getId())
                                .append("&courseName=").append(course.getCourseName())
                                .append("&amount=").append(course.getNewPrice())
                                .append("&times=").append(course.getTimes())
                                .append("&fitYears=").append(TextUtils.isEmpty(course.getFitYears()) ? "" : course.getFitYears())
                                .append("&picFileUrl=").append(course.getPicFileUrl())
                                .append("&timestamp=").append(System.currentTimeMillis());
                        // Extras are grouped in one Bundle: the page address, the "确认订单" title,
                        // the cover flag and the source tag.
                        b1.putString("webview_launcher_url", buffer.toString());
                        b1.putString("title", "确认订单");
                        b1.putBoolean("isShowCover", true);
                        b1.putString("from_source", "education");
                        intent.putExtras(b1); // 放入url信息
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onFailure(Call<IntegerEntryRespone> call, Throwable e) {
                super.onFailure(call, e);
            }
        });
    }
}
