/*
 * Shows one event's detail screen, filled either from intent extras or, for flag 14, from a server
 * request, and, unless the flag is 10, adds a two-tab pager of comments and read status under the
 * detail. onCreate reads the flag before anything else because setupViews and bindData both branch
 * on it. Flag 10 hides the comment area and shows the attendance fields. Flags 11 to 13 set a
 * title and the poster's name from extras. Flag 14 hides the date, counts and location until
 * requestEventDetail's callback hands the parsed event to bindEvent, and updateAttendanceIcons
 * serves both the extras path and the server path.
 */
package com.nf.android.eoa.ui.eventdetail;

import com.loopj.android.http.RequestParams;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nf.android.eoa.R;
import com.nf.android.eoa.adapter.TabPagerAdapter;
import com.nf.android.eoa.protocol.api.ApiUrls;
import com.nf.android.eoa.protocol.response.EventBean;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.ui.BaseActivity;
import com.nf.android.eoa.ui.BaseFragment;
import com.nf.android.common.utils.DensityUtils;
import com.nf.android.eoa.utils.HttpRequester;
import com.nf.android.eoa.utils.ImageLoaderUtils;
import com.viewpager.tabindcator.TabPageIndicator;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectResource;
import roboguice.inject.InjectView;

/**
 * 事件详情
 */
public class EventDetailAcivity extends BaseActivity {

    @InjectView(R.id.attendance_detial_user_head)
    private ImageView userHeadImage;            // 用户头像
    @InjectView(R.id.attendance_detial_bu_img)
    private ImageView attendanceBuImage;        // 补卡flag
    @InjectView(R.id.tui_or_chi_img)
    private ImageView attendanceTagImage;       // 迟到或早退标记
    @InjectView(R.id.attendance_detial_user_name)
    private TextView userName;                  // 用户名称
    @InjectView(R.id.attendance_detial_user_description)
    private TextView description;               // 打卡描述
    @InjectView(R.id.attendance_detial_user_location)
    private TextView location;                  // 打卡地点
    @InjectView(R.id.attendance_detial_date)
    TextView date;                  // 打卡时间
    @InjectView(R.id.read_num)
    private TextView readNum;                       // 已阅读数
    @InjectView(R.id.commen_num)
    private TextView commentNum;                    // 评论数
    @InjectView(R.id.attendance_detial_user_content)
    private TextView content;                   // 打卡内容

    @InjectView(R.id.comment_submit)
    private Button commentSubmit;
    @InjectView(R.id.comment_input)
    EditText commentInput;
    @InjectView(R.id.buttom_comment_ly)
    LinearLayout bottomCommentLayout;

    @InjectResource(R.array.comment_or_read)
    private String[] tabTitles;
    @InjectView(R.id.detail_ly)
    private LinearLayout detailLayout;
    @InjectView(R.id.detail_sc)
    private ScrollView detailScroll;

    @InjectView(R.id.pager)
    private ViewPager viewPager;

    /**
     * Created only when flag is not 10, and the submit button passes typed comments to it, so it
     * stays null on the attendance screen, where the comment bar is hidden.
     */
    EventCommentFragment commentFragment;

    /** 事件类型 */
    private int flag;

    /**事件 id*/
    String eventId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event_detail_activity);
        // 10 is the default when the extra is absent, so an intent without a flag renders as an
        // attendance record.
        flag = getIntent().getIntExtra("flag", 10);
        setupViews();
        bindData();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus gain after layout, and only on screens that have the pager (flag not
        // 10). When the detail block is taller than half the screen, the pager is capped at 35% of
        // the screen height; for example, on a 2000 px screen a 1100 px detail exceeds 1000, so
        // the pager gets 700 px. A shorter detail leaves the pager's layout params untouched.
        if (hasFocus && flag != 10) {
            android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.height = detailLayout.getMeasuredHeight();
            if (params.height > getResources().getDisplayMetrics().heightPixels * 0.5) {
                params.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.35);
                viewPager.setLayoutParams(params);
            }
        }
    }

    /**
     * 初始化
     */
    @SuppressLint("NewApi")
    private void setupViews() {
        // The event id goes into both tab fragments' arguments and into the flag 14 detail
        // request, so it is read here, before either uses it.
        eventId = getIntent().getStringExtra("event_id");
        userHeadImage.setBackgroundColor(getResources().getColor(R.color.contact_v_line_color));
        // Attendance records get no comment or read list, so the whole tab area and the bottom
        // input bar are hidden and no fragments are created.
        if (flag == 10) {
            findViewById(R.id.comment_include_layout).setVisibility(View.GONE);
            bottomCommentLayout.setVisibility(View.GONE);
        } else {
            // Both fragments read the id under the key "eventId", which differs from the intent's
            // "event_id" key.
            Bundle args = new Bundle();
            args.putString("eventId", eventId);

            List<BaseFragment> fragments = new ArrayList<BaseFragment>();
            commentFragment = new EventCommentFragment();
            commentFragment.setArguments(args);
            fragments.add(commentFragment);
            EventReadFragment readFragment = new EventReadFragment();
            readFragment.setArguments(args);
            fragments.add(readFragment);

            // The fragments receive the outer ScrollView before their views exist;
            // EventReadFragment stores it and applies it to its list in onViewCreated, so setting
            // it this early works.
            commentFragment.setParentScrollView(detailScroll);
            ((EventReadFragment) fragments.get(1)).setParentScrollView(detailScroll);

            // Tab titles from the comment_or_read array pair by position with the fragment list:
            // index 0 is comments, index 1 is read status.
            TabPagerAdapter viewPageAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
            viewPager.setAdapter(viewPageAdapter);
            viewPager.setPadding(0, 0, 0, 0);

            setIgnoreViewPage(viewPager);

            TabPageIndicator mIndicator = (TabPageIndicator) findViewById(R.id.indicator);
            mIndicator.setViewPager(viewPager);
            mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void onPageSelected(int i) {
                    // Page 0 is the comment tab, the only one that uses the input bar, so the bar
                    // is hidden on the read tab; requestLayout lets the pager re-measure after the
                    // bar's visibility changes.
                    if (i == 0) {
                        bottomCommentLayout.setVisibility(View.VISIBLE);
                    } else {
                        bottomCommentLayout.setVisibility(View.GONE);
                    }
                    viewPager.requestLayout();
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }
            });
        }
        // The map screen is given this intent's own extras, not the displayed text, so for flag 14
        // it shows the intent's location and date rather than the ones bindEvent took from the
        // server.
        location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EventDetailAcivity.this, MapViewActivity.class);
                intent.putExtra("loc_lng", getIntent().getStringExtra("loc_lng"));
                intent.putExtra("loc_lat", getIntent().getStringExtra("loc_lat"));
                intent.putExtra("loc_str", getIntent().getStringExtra("loc_str"));
                intent.putExtra("date", getIntent().getStringExtra("date"));
                startActivity(intent);
            }
        });
        commentSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Input is trimmed, so text made only of whitespace counts as empty and just shows
                // the prompt; otherwise the comment fragment posts it and the field is cleared
                // right away, without waiting for the post's result.
                String inputContent = commentInput.getText().toString().trim();
                if (TextUtils.isEmpty(inputContent)) {
                    showToast("请输入评论内容！");
                } else {
                    commentFragment.postComment(inputContent, eventId);
                    commentInput.setText("");
                }
            }
        });
        // Body text is made selectable only on API 11 and later, where setTextIsSelectable exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            content.setTextIsSelectable(true);
        }

    }

    /**
     * 绑定事件
     */
    private void bindData() {
        Intent intent = getIntent();
        location.setText(intent.getStringExtra("loc_str"));
        // In the flag 10 branch this value is split on a space: a value "D T" puts "D" in front of
        // the clock-in or clock-out label and shows "T" as the date text.
        String dateStr = intent.getStringExtra("date");

        date.setText(dateStr);
        // Flag 14 fills the fields from the server instead of from extras; the date, counts and
        // location become INVISIBLE, which keeps their space, until bindEvent makes them visible
        // again.
        if (flag == 14) {
            date.setVisibility(View.INVISIBLE);
            readNum.setVisibility(View.INVISIBLE);
            commentNum.setVisibility(View.INVISIBLE);
            location.setVisibility(View.INVISIBLE);
            requestEventDetail();
        } else {
            ImageLoaderUtils.displayImage(intent.getStringExtra("user_image"), userHeadImage);
            // Cleared here so that only the attendance branch puts any description text on screen.
            description.setText(null);
            readNum.setText(intent.getStringExtra("read"));
            commentNum.setText(intent.getStringExtra("commen"));

            if (flag == 10) {
                setTitle(getString(R.string.attendance_detail));
                String worktype = intent.getStringExtra("worktype");
                description.setVisibility(View.VISIBLE);
                description.setText(intent.getStringExtra("desc"));
                String[] dateParts = dateStr.split(" ");
                // Worktype "0" or "1" replaces the desc extra with a clock-in or clock-out label
                // built on the date part; any other worktype keeps desc as shown.
                if ("0".equals(worktype)) {
                    description.setText(dateParts[0] + "上班打卡时间");
                } else if ("1".equals(worktype)) {
                    description.setText(dateParts[0] + "下班打卡时间");
                }
                updateAttendanceIcons(intent.getStringExtra("type"), intent.getStringExtra("worktime"), worktype);
                userName.setText(intent.getStringExtra("user_name"));
                readNum.setVisibility(View.GONE);
                commentNum.setVisibility(View.GONE);
                // Drops the icons from date and location and copies the description's colour and
                // size onto the date; pxToSp is needed because getTextSize returns pixels while
                // setTextSize(float) takes sp.
                date.setCompoundDrawables(null, null, null, null);
                date.setTextColor(description.getTextColors());
                date.setTextSize(DensityUtils.pxToSp(getActivity(), description.getTextSize()));
                date.setText(dateParts[1]);
                location.setCompoundDrawables(null, null, null, null);
            } else {
                // Flags 11 and 13 show the name as "type(user_name)" and flag 12 shows the bare
                // name; any other flag sets no title or name here.
                if (flag == 11) {
                    setTitle(getString(R.string.appear_detail));
                    userName.setText(intent.getStringExtra("type") + "(" + intent.getStringExtra("user_name") + ")");
                } else if (flag == 12) {
                    setTitle(getString(R.string.share_detail));
                    userName.setText(intent.getStringExtra("user_name"));
                } else if (flag == 13) {
                    setTitle(getString(R.string.notice_detail));
                    userName.setText(intent.getStringExtra("type") + "(" + intent.getStringExtra("user_name") + ")");
                }
            }
            if (!TextUtils.isEmpty(intent.getStringExtra("content"))) {
                content.setVisibility(View.VISIBLE);
                String cu_name = intent.getStringExtra("cus_name");

                // For flag 11, a non-empty cus_name goes on its own line above the content, with
                // 10 px of extra line spacing; empty content leaves the body view as the layout
                // set it.
                if (flag == 11 && !TextUtils.isEmpty(cu_name)) {
                    content.setLineSpacing(10, 1);
                    content.setText(cu_name + "\n" + intent.getStringExtra("content"));
                } else {
                    content.setText(intent.getStringExtra("content"));
                }
            }
        }

    }

    /**
     * Fills the screen from a server EventBean for flag 14 and undoes the INVISIBLE states
     * bindData set. event_type stands in for the flag: "attendance" matches flag 10 and hides the
     * comment area here, because the pager was already built; "report" matches flag 11, including
     * the cus_name prefix; "share" and "notice" match 12 and 13. The date is shown unsplit and the
     * name without a type prefix.
     */
    final void bindEvent(EventBean event) {
        ImageLoaderUtils.displayImage(event.user_image, userHeadImage);
        date.setVisibility(View.VISIBLE);
        readNum.setVisibility(View.VISIBLE);
        commentNum.setVisibility(View.VISIBLE);
        location.setVisibility(View.VISIBLE);
        description.setText(null);
        readNum.setText(event.reading_num);
        commentNum.setText(event.comments_num);

        if ("attendance".equals(event.event_type)) {
            setTitle(getString(R.string.attendance_detail));
            findViewById(R.id.comment_include_layout).setVisibility(View.GONE);
            description.setVisibility(View.VISIBLE);
            description.setText(event.kq_desc);
            readNum.setVisibility(View.GONE);
            commentNum.setVisibility(View.GONE);
            updateAttendanceIcons(event.kq_type, event.worktime, event.worktype);
        } else {
            if ("report".equals(event.event_type)) {
                setTitle(getString(R.string.appear_detail));
            } else if ("share".equals(event.event_type)) {
                setTitle(getString(R.string.share_detail));
            } else if ("notice".equals(event.event_type)) {
                setTitle(getString(R.string.notice_detail));
            }
        }
        if (!TextUtils.isEmpty(event.content)) {
            content.setVisibility(View.VISIBLE);
            if ("report".equals(event.event_type) && !TextUtils.isEmpty(event.cus_name)) {
                content.setLineSpacing(10, 1);
                content.setText(event.cus_name + "\n" + event.content);
            } else {
                content.setText(event.content);
            }
        }
        userName.setText(event.user_name);
        location.setText(event.loc_str);
        date.setText(event.date);

    }

    /**
     * The 补卡 image shows only when kqType is "1". The chi drawable appears for worktype "0" with a
     * negative worktime and the tui drawable for worktype "1" with a positive one; for example,
     * worktype "0" with worktime "-5" shows chi, while "0" hides the tag. worktime is parsed only
     * for those two worktypes and must then be an integer string, or Integer.valueOf throws
     * NumberFormatException.
     */
    private void updateAttendanceIcons(String kqType, String worktime, String worktype) {
        attendanceBuImage.setVisibility("1".equals(kqType) ? View.VISIBLE : View.GONE);
        if ("0".equals(worktype) && Integer.valueOf(worktime) < 0) {
            attendanceTagImage.setBackgroundResource(R.drawable.chi);
            attendanceTagImage.setVisibility(View.VISIBLE);
        } else if ("1".equals(worktype) && Integer.valueOf(worktime) > 0) {
            attendanceTagImage.setBackgroundResource(R.drawable.tui);
            attendanceTagImage.setVisibility(View.VISIBLE);
        } else {
            attendanceTagImage.setVisibility(View.GONE);
        }
    }

    /**
     * A null parse result and a network failure both show the same acquisition_failed toast, and
     * the fields hidden by bindData stay hidden.
     */
    private void requestEventDetail() {
        HttpRequester httpRequester = new HttpRequester(this);
        RequestParams requestParams = new RequestParams();
        requestParams.put("company_id", UserInfoBean.getInstance().getCompany_id());
        requestParams.put("eventid", eventId);
        httpRequester.request(ApiUrls.EVENT_DETAIL, requestParams);
        httpRequester.setCallback(new HttpRequester.DataCallBack() {
            @Override
            public void onSuccess(Object obj) {
                EventBean event = EventBean.parseEventBean((JSONObject) obj);
                if (event != null) {
                    bindEvent(event);
                } else {
                    showToast(getString(R.string.acquisition_failed));
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                showToast(getString(R.string.acquisition_failed));
            }
        });
    }
}
