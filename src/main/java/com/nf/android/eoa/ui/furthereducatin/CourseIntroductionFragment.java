/*
 * Shows the details of one course as a short list of rows in an XRecyclerView with
 * pull-to-refresh. The course id and type arrive through the arguments bundle that newInstance
 * fills. A refresh calls loadCourse, which fetches the course, stores it in the static
 * currentCourse and swaps in a new CourseAdapter built from a list of row-type codes. showCourse
 * does the same on the UI thread for an entry handed in from outside. CourseAdapter carries only
 * the codes and binds every row from currentCourse, so the field must be set before the adapter
 * that reads it is installed.
 */
package com.nf.android.eoa.ui.furthereducatin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.ocr.ui.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.nf.android.common.avoidonresult.ActivityResultHelper;
import com.nf.android.common.base.LazyBaseFragment;
import com.nf.android.common.utils.DensityUtils;
import com.nf.android.eoa.event.FilterEntry;
import com.nf.android.eoa.network.BaseCallback;
import com.nf.android.eoa.network.EoaApi;
import com.nf.android.eoa.network.RequestManager;
import com.nf.android.eoa.protocol.request.bean.EducationCourseVo;
import com.nf.android.eoa.protocol.response.EducationCourseRespone;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.ui.LoginActivity;
import com.nf.android.eoa.ui.furthereducatin.viewholder.BaseViewHolder;
import com.nf.android.eoa.ui.furthereducatin.viewholder.CourseDescViewHolder;
import com.nf.android.eoa.ui.furthereducatin.viewholder.CourseInfoViewHolder;
import com.nf.android.eoa.ui.furthereducatin.viewholder.NoDataViewHolder;
import com.nf.android.eoa.utils.DialogUtils;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

   public class CourseIntroductionFragment extends LazyBaseFragment  {

    XRecyclerView recyclerView;

    private String courseId;

    private int courseType;

    /**
     * Static, so it is shared by every instance of this fragment. Rows read it when they are bound
     * and teacher clicks read it when they happen, not when the adapter is built.
     */
    static EducationCourseVo currentCourse ;

    /**
     * Must run while the fragment is attached, since it goes through getActivity(). A null entry
     * gives the single no-data row (1005) and also sets currentCourse to null. A non-null entry
     * gives 1001, plus 1002 when the description is non-empty. For example, an entry with an empty
     * description gives the list [1001], which is one row.
     */
    public void showCourse(EducationCourseVo entry){
        getActivity().runOnUiThread(()->{
            // Set before the adapter is created so the first bind sees the new course.
            currentCourse = entry;
            List<Integer> itemTypes = new ArrayList<>();
            if (entry != null){
                itemTypes.add(1001);    //课程信息
                if (!TextUtils.isEmpty(currentCourse.getCourseDesc())){ //课程内容
                    itemTypes.add(1002);
                }
                recyclerView.setAdapter(new CourseAdapter(getContext(),itemTypes));
            }else {
                itemTypes.add(1005);//课程数据为空
                recyclerView.setAdapter(new CourseAdapter(getContext(),itemTypes));
            }
            // Stops the refresh indicator whichever branch ran.
            recyclerView.refreshComplete();
        });

    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        // The bundle survives the fragment being recreated, while fields set directly by
        // newInstance do not, so the values are read back from it here.
        if (getArguments() != null){
            courseId = getArguments().getString("courseId");
            courseType = getArguments().getInt("courseType");
        }
        setContentView(2131493030);
        // The outer refresh container is turned off; refreshing goes through the XRecyclerView
        // listener set below.
        this.findViewById(R.id.swipeRefreshLayout).setEnabled(false);
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        layoutManager = new LinearLayoutManager(getActivity());
        // A 10dp gap is converted to pixels for the current screen density; SpacesItemDecoration
        // decides which rows get it.
        recyclerView.addItemDecoration(new SpacesItemDecoration(DensityUtils.dip2px(getContext(),10)));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRefreshProgressStyle(22);//设置刷新样式
        recyclerView.setLoadingMoreProgressStyle(-1);//设置加载更多样式
        recyclerView.setArrowImageView(2131231129);
        recyclerView.getDefaultFootView().setLoadingHint("自定义加载中提示");
        recyclerView.getDefaultFootView().setNoMoreHint("自定义加载完毕提示");
        recyclerView.setLimitNumberToCallLoadMore(1);
        // With load-more disabled, the list pages nothing and only pull-to-refresh triggers a
        // request.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A pull-down reloads the course and shows the loading indicator.
                loadCourse(getActivity(),true);
            }

            @Override
            public void onLoadMore() {
            }
        });
    }

    private boolean resumed;
    @Override
    public void onResume() {
        super.onResume();
        if (!resumed){
            resumed = true;
        }
    }

    /**
     * The values are stored twice: in fields for immediate use and in the arguments bundle so
     * onCreateView can restore them after recreation.
     */
    public static CourseIntroductionFragment newInstance(String courseId,int courseType){
        CourseIntroductionFragment fragment = new CourseIntroductionFragment();
        fragment.courseId = courseId;
        fragment.courseType =  courseType;
        Bundle args = new Bundle();
        args.putString("courseId", courseId);
        args.putInt("courseType", courseType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * On a successful response with an entry, it stores the course, rebuilds the list and posts
     * FilterEntry(24) tagged with the course. Any other response shows the no-data row and leaves
     * currentCourse as it was. A failure runs the base handling and ends the refresh, so the list
     * is untouched.
     */
    private void loadCourse(Activity activity, boolean isShowProgress){
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(isShowProgress);
        RequestManager requestManager = builder.build(activity);
        EoaApi api = requestManager.createService(EoaApi.class);
        // The course is requested by both courseId and courseType, as given to newInstance.
        Call<EducationCourseRespone> call = api.getCourseDetail(courseId,this.courseType);
        call.enqueue(new BaseCallback<EducationCourseRespone>(activity,requestManager){
            @Override
            public void onFailure(Call<EducationCourseRespone> call, Throwable t) {
                super.onFailure(call, t);
                recyclerView.refreshComplete();
            }

            @Override
            public void onResponse(Call<EducationCourseRespone> call, Response<EducationCourseRespone> response) {
                // The base callback runs before the list is rebuilt.
                super.onResponse(call, response);
                EducationCourseRespone courseRespone = response.body();
                List<Integer> itemTypes = new ArrayList<>();
                // All three checks must pass. For example, a body with success false but a
                // non-null entry still falls to the no-data row.
                if (courseRespone!= null&&courseRespone.success&&courseRespone.entry!=null){
                    currentCourse = courseRespone.entry;
                    itemTypes.add(1001);    //课程信息
                    if (!TextUtils.isEmpty(currentCourse.getCourseDesc())){ //课程内容
                        itemTypes.add(1002);
                    }
                    recyclerView.setAdapter(new CourseAdapter(getContext(),itemTypes));
                    // The event is posted only after the new adapter is set, and it carries the
                    // same object the rows bind to.
                    FilterEntry entry = new FilterEntry(24);
                    entry.setTag(currentCourse);
                    EventBus.getDefault().post(entry);
                }else {
                    itemTypes.add(1005);//课程数据为空
                    recyclerView.setAdapter(new CourseAdapter(getContext(),itemTypes));
                }
                recyclerView.refreshComplete();
            }
        });

    }


    /**
     * The list data is only the row-type codes; the content of every row comes from currentCourse
     * when that row is bound.
     */
    class CourseAdapter extends RecyclerView.Adapter<BaseViewHolder>{

        Context context;

        public List<Integer> itemTypes = null;

        public CourseAdapter(Context context, List<Integer> itemTypes){
            this.context = context;
            this.itemTypes = itemTypes;
        }

        @Override
        public int getItemViewType(int position) {
            // The code itself is the view type. For example, with [1001, 1002], position 1 has
            // type 1002.
            return itemTypes.get(position);
        }

        @NonNull
        @Override
        public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View root;
            BaseViewHolder holder = null;
            // Only the three codes this fragment adds are handled, and each one inflates its own
            // layout and holder.
            switch (viewType){
                case 1001:
                    root =  LayoutInflater.from(parent.getContext()).inflate(2131493275, parent, false);
                    holder = new CourseInfoViewHolder(context,root);
                    break;
                case 1002:
                    root =  LayoutInflater.from(parent.getContext()).inflate(2131493274, parent, false);
                    holder = new CourseDescViewHolder(context,root);
                    break;
                case 1005:
                    root =  LayoutInflater.from(parent.getContext()).inflate(2131493276, parent, false);
                    holder = new NoDataViewHolder(context,root);
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
            // Holder type, not position, decides how a row is bound.
            if (holder instanceof CourseInfoViewHolder){
                CourseInfoViewHolder courseInfoViewHolder = (CourseInfoViewHolder) holder;
                courseInfoViewHolder.bind(currentCourse);
                // When the user is not logged in, LoginActivity is started for a result. When
                // logged in, the teacher details are shown only if the course was bought;
                // otherwise a notice explains that the teacher cannot be viewed before purchase.
                courseInfoViewHolder.teacherView.setOnClickListener(c->{
                    if (!UserInfoBean.getInstance().isLogined()){
                        ActivityResultHelper activityResultHelper = new ActivityResultHelper(getActivity());
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        activityResultHelper.startForResult(intent,new EventResultCallback(this));
                    }else {
                        // currentCourse is read at click time, so a reload between bind and click
                        // changes what is checked.
                        if (currentCourse.everPurcharse()){
                            // The dialog is given a fixed height of 120dp, converted to pixels.
                            int dialogHeight = DensityUtils.dip2px(getActivity(),120);
                            StringBuffer message = new StringBuffer();
                            // The message has two lines: the teacher's name after a "讲师：" label,
                            // then the teacher's description after an "介绍：" label.
                            message.append("讲师：").append(currentCourse.getTeacher()).append("\n").append("介绍：").append(currentCourse.getTeacherDesc());
                            DialogUtils.showFullDialog(getActivity(),"",message.toString(),("知道了"),"",dialogHeight,2131099721,null).show();
                        }else {
                           // The confirm action is empty, so pressing it only closes the dialog.
                           Dialog dialog = DialogUtils.showTwoButtonDialog(getActivity(),"温馨提示","当前尚未购买课程，无法查看老师信息。",null,"确定",v->{

                            });
                            // The dialog's content view is looked up after creation so its text
                            // color can be changed before it is shown.
                            TextView content = dialog.findViewById(R.id.content);
                            content.setTextColor(getResources().getColor(2131099721));
                            dialog.show();
                        }
                    }

                });
            }else if (holder instanceof CourseDescViewHolder){
                CourseDescViewHolder courseDescViewHolder = (CourseDescViewHolder) holder;
                courseDescViewHolder.bind(currentCourse);
            }else if (holder instanceof NoDataViewHolder){
                NoDataViewHolder noDataViewHolder = (NoDataViewHolder) holder;
            }
        }

        @Override
        public int getItemCount() {
            // One row per code, so the count is 1 or 2 for a loaded course and 1 for the no-data
            // case.
            return itemTypes.size();
        }
    }


    LinearLayoutManager layoutManager;//列表布局管理器

    /**
     * Every row gets a bottom gap of spacing pixels except layout positions 0 and 2, which get
     * none. Positions are counted by the RecyclerView, not by the adapter.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;
        public SpacesItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = spacing;
            // With a spacing of 20px, positions 1 and 3 end with a 20px gap and positions 0 and 2
            // end with no gap.
            if (parent.getChildLayoutPosition(view) ==  0||parent.getChildLayoutPosition(view) ==  2){
                outRect.bottom = 0;
            }
        }
    }
}
