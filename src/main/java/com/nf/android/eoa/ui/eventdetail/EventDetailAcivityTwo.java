/*
 * Shows an event's detail with a 【type】 label, comment and read counts formatted with a 0 default,
 * and a four-column grid of attached images passed in as a Serializable list. onCreate reads the
 * flag first; setupViews then loads the event id and image list and builds the comment and read
 * tabs unless the flag is 10. bindData fills the text from extras, or for flag 14 requests the
 * event and lets bindEvent fill it, and in both cases builds the image grid from the intent's
 * images. Tapping a grid image opens EventImageMenu, whose dial option opens the dialer with the
 * phone number the adapter reports.
 */
package com.nf.android.eoa.ui.eventdetail;

import com.loopj.android.http.RequestParams;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nf.android.eoa.R;
import com.nf.android.eoa.adapter.ImageGridAdapter;
import com.nf.android.eoa.adapter.TabPagerAdapter;
import com.nf.android.eoa.protocol.api.ApiUrls;
import com.nf.android.eoa.protocol.response.EventBean;
import com.nf.android.eoa.protocol.response.ImageBean;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.ui.BaseActivity;
import com.nf.android.eoa.ui.BaseFragment;
import com.nf.android.eoa.utils.DensityUtils;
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
public class EventDetailAcivityTwo extends BaseActivity {

    @InjectView(R.id.type)
    private TextView typeText;
    @InjectView(R.id.attendance_detial_user_head)
    private ImageView userHeadImage;            // 用户头像

    @InjectView(R.id.attendance_detial_user_name)
    private TextView userName;                  // 用户名称
    @InjectView(R.id.attendance_detial_user_description)
    private TextView description;               // 打卡描述

    @InjectView(R.id.attendance_detial_date)
    private TextView date;                  // 打卡时间

    /** 配图 */
    @InjectView(R.id.event_images)
    private RecyclerView imageList;

    @InjectView(R.id.commen_num)
    private TextView commentNum;                    // 评论数
    @InjectView(R.id.read_num)
    private TextView readNum;                       // 以阅读数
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
    private RelativeLayout detailLayout;
    @InjectView(R.id.detail_sc)
    private ScrollView detailScroll;

    @InjectView(R.id.pager)
    private ViewPager viewPager;

    EventCommentFragment commentFragment;

    /** 事件类型 */
    private int flag;

    /** 事件 id */
    String eventId;

    /** 图片列表 */
    private GridLayoutManager imageLayoutManager;
    /**
     * Starts empty so that bindData's isEmpty test works when the intent has no images extra.
     */
    private ArrayList<ImageBean> images = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event_detail_activity_two);
        // 10 is the default when the extra is absent; setupViews and bindData both branch on it,
        // so it is read first.
        flag = getIntent().getIntExtra("flag", 10);
        setupViews();
        bindData();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // When the detail block is taller than half the screen height, the pager is capped at 35%
        // of it; for example, 1300 px on a 2400 px screen is over 1200, so the pager becomes 840
        // px.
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

        Intent intent = getIntent();
        eventId = intent.getStringExtra("event_id");
        // The cast is unchecked, so the extra must be an ArrayList of ImageBean; without the extra
        // the empty list stays, and bindData hides the grid.
        if(intent.hasExtra("images")) images = (ArrayList<ImageBean>) intent.getSerializableExtra("images");

        userHeadImage.setBackgroundColor(getResources().getColor(R.color.contact_v_line_color));
        // Flag 10 gets no comment or read tabs: the tab area and the input bar are hidden and
        // commentFragment stays null.
        if (flag == 10) {
            findViewById(R.id.comment_include_layout).setVisibility(View.GONE);
            bottomCommentLayout.setVisibility(View.GONE);
        } else {
            Bundle args = new Bundle();
            args.putString("eventId", eventId);

            List<BaseFragment> fragments = new ArrayList<BaseFragment>();
            commentFragment = new EventCommentFragment();
            commentFragment.setArguments(args);
            fragments.add(commentFragment);
            EventReadFragment readFragment = new EventReadFragment();
            readFragment.setArguments(args);
            fragments.add(readFragment);

            // The ScrollView is passed in before the fragments have views; EventReadFragment keeps
            // it and applies it in onViewCreated.
            commentFragment.setParentScrollView(detailScroll);
            ((EventReadFragment) fragments.get(1)).setParentScrollView(detailScroll);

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
                    // Page 0 is the comment tab, the only one that uses the input bar;
                    // requestLayout lets the pager re-measure after the bar's visibility changes.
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
        commentSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whitespace-only input only shows the prompt; otherwise both the text and the
                // EditText go to sendComment, and this listener does not clear the field itself.
                String inputContent = commentInput.getText().toString().trim();
                if (TextUtils.isEmpty(inputContent)) {
                    showToast("请输入评论内容！");
                } else {
                    commentFragment.sendComment(inputContent, commentInput);
                }
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            content.setTextIsSelectable(true);
        }

    }

    /**
     * 绑定事件
     */
    private void bindData() {
        Intent intent = getIntent();

        // Flag 14 takes its data from the server; date and counts become INVISIBLE, keeping their
        // space, until bindEvent shows them.
        if (flag == 14) {
            date.setVisibility(View.INVISIBLE);
            commentNum.setVisibility(View.INVISIBLE);
            readNum.setVisibility(View.INVISIBLE);
            requestEventDetail();
        } else {
            ImageLoaderUtils.displayImage(intent.getStringExtra("user_image"), userHeadImage);
            description.setText(null);
            // A missing count extra shows as 0; for example, no "commen" extra gives 评论(0), and a
            // "read" extra of "7" gives 已阅(7).
            commentNum.setText( String.format("评论(%s)", (intent.getStringExtra("commen") == null ? "0" : intent.getStringExtra("commen"))) );
            readNum.setText( String.format("已阅(%s)", (intent.getStringExtra("read") == null ? "0" : intent.getStringExtra("read"))) );

            // For flags other than 14 the type extra is shown inside 【】; bindEvent never sets this
            // label.
            typeText.setText("【"+intent.getStringExtra("type")+"】");

            // Flags 11 to 13 differ here only in the title; the name is always the plain user_name
            // extra.
            if (flag == 11) {
                setTitle(getString(R.string.appear_detail));
                userName.setText(intent.getStringExtra("user_name"));
            } else if (flag == 12) {
                setTitle(getString(R.string.share_detail));
                userName.setText(intent.getStringExtra("user_name"));
            } else if (flag == 13) {
                setTitle(getString(R.string.notice_detail));
                userName.setText(intent.getStringExtra("user_name"));
            }
            if (!TextUtils.isEmpty(intent.getStringExtra("content"))) {
                content.setVisibility(View.VISIBLE);
                String cu_name = intent.getStringExtra("cus_name");

                // Only flag 11 with a non-empty cus_name puts that name on its own line above the
                // content, with 10 px of extra line spacing.
                if (flag == 11 && !TextUtils.isEmpty(cu_name)) {
                    content.setLineSpacing(10, 1);
                    content.setText(cu_name + "\n" + intent.getStringExtra("content"));
                } else {
                    content.setText(intent.getStringExtra("content"));
                }
            }
            date.setText(intent.getStringExtra("date"));
        }

        // The grid is built for every flag, flag 14 included, and only from the intent's images;
        // bindEvent never touches it.
        if (!images.isEmpty()) {
            imageList.setVisibility(View.VISIBLE);

            imageLayoutManager = new GridLayoutManager(this, 4);
            imageList.setLayoutManager(imageLayoutManager);
            // Only notice events (flag 13) pass the type extra to the adapter; every other flag
            // passes an empty string.
            String type = flag==13? intent.getStringExtra("type"):"";
            ImageGridAdapter adapter = new ImageGridAdapter(this, flag, images, type);

            // The spacing resource is read in pixels and used as the gap between grid items.
            int space = getResources().getDimensionPixelSize(R.dimen.recyclerview_column_spacing);
            imageList.addItemDecoration(new ImageGridAdapter.SpaceItemDecoration(space));
            imageList.setAdapter(adapter);

            //phoneCall
            adapter.setCallback(new ImageGridAdapter.EventImageGridAdapterCallback() {
                // The menu gets a listener that acts only for the popup_photo_search view, opening
                // the dialer prefilled with "tel:" plus adapter.getPhone(); for other view ids the
                // intent stays null and nothing starts.
                @Override
                public void onImageClick(String data) {
                    View.OnClickListener listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = null;
                            switch (view.getId()) {
                                case R.id.popup_photo_search:
                                    intent = new Intent(Intent.ACTION_DIAL);
                                    intent.setData(Uri.parse("tel:"+ adapter.getPhone()));
                                    break;
                            }
                            if (intent != null) {
                                startActivity(intent);
                            }
                        }
                    };
                    EventImageMenu menu = new EventImageMenu(EventDetailAcivityTwo.this, listener);
                }
            });

            // The grid uses one 56 dp row for every four images, rounded up, so nine or more
            // images get three or more rows. For example, at density 2.0, five images give 224
            // px plus the spacing term.
            ViewGroup.LayoutParams vlp = imageList.getLayoutParams();
            vlp.height = DensityUtils.dpToPx(EventDetailAcivityTwo.this, 56)*((adapter.getItemCount()+3)/4)
                    + DensityUtils.dpToPx(EventDetailAcivityTwo.this, space);
            imageList.setLayoutParams(vlp);

        }else{
            imageList.setVisibility(View.GONE);
        }

    }

    /**
     * Fills the screen from a server EventBean for flag 14 and shows again the date and counts
     * that bindData hid. Null counts default to 0 as in bindData. event_type "report", "share" or
     * "notice" picks the title, and only "report" with a non-empty cus_name puts that name above
     * the content. No attendance branch, type label or image grid is set here.
     */
    final void bindEvent(EventBean event) {
        ImageLoaderUtils.displayImage(event.user_image, userHeadImage);
        date.setVisibility(View.VISIBLE);
        commentNum.setVisibility(View.VISIBLE);
        readNum.setVisibility(View.VISIBLE);
        description.setText(null);
        commentNum.setText( String.format("评论(%s)", (event.comments_num == null ? "0" : event.comments_num)) );
        readNum.setText( String.format("已阅(%s)", (event.reading_num == null ? "0" : event.reading_num)) );

        if ("report".equals(event.event_type)) {
            setTitle(getString(R.string.appear_detail));
        } else if ("share".equals(event.event_type)) {
            setTitle(getString(R.string.share_detail));
        } else if ("notice".equals(event.event_type)) {
            setTitle(getString(R.string.notice_detail));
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
        date.setText(event.date);

    }

    /**
     * A null parse result and a network failure both end in the same acquisition_failed toast, and
     * the hidden fields stay hidden.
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
