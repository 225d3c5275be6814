/*
 * Shows one course's detail screen. It plays the chosen courseware in an embedded ExoPlayer above
 * intro, catalogue and comment tabs, and starts the purchase, exam and comment requests.
 * initIntent reads the course id and source, initView wires the views and calls loadCourse, and
 * onResume builds the player through initPlayer. The course response fills the fragments and posts
 * FilterEntry 25. EventBus FilterEntry events with id 24 (course refreshed) or 23 (courseware
 * picked) then arrive at getPlayerUrl. The player and playerView are static, and study progress is
 * uploaded through saveStudyProgress on courseware switches, on pause and whenever playback stops.
 */
package com.nf.android.eoa.ui.furthereducatin;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.material.tabs.TabLayout;
import com.nf.android.common.avoidonresult.ActivityResultHelper;
import com.nf.android.common.utils.ResourceUtils;
import com.nf.android.eoa.EOAApplication;
import com.nf.android.eoa.R;
import com.nf.android.eoa.event.FilterEntry;
import com.nf.android.eoa.network.BaseCallback;
import com.nf.android.eoa.network.EoaApi;
import com.nf.android.eoa.network.RequestManager;
import com.nf.android.eoa.dsbridge.H5WebViewActivity;
import com.nf.android.eoa.dsbridge.JSAPI;
import com.nf.android.eoa.protocol.request.OrderRequest;
import com.nf.android.eoa.protocol.request.bean.EducationCourseVo;
import com.nf.android.eoa.protocol.request.bean.EducationCourseWareVo;
import com.nf.android.eoa.protocol.response.BaseRespone;
import com.nf.android.eoa.protocol.response.CourseStudyStateRespone;
import com.nf.android.eoa.protocol.response.EducationCourseRespone;
import com.nf.android.eoa.protocol.response.IntegerEntryRespone;
import com.nf.android.eoa.protocol.response.StringEntryRespone;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.ui.LoginActivity;
import com.nf.android.eoa.ui.furthereducatin.videoguesture.GestruePlayerView;
import com.nf.android.eoa.ui.furthereducatin.videoguesture.GesturePlayerActivity;
import com.nf.android.eoa.utils.DialogUtils;
import com.nf.android.eoa.utils.PermissionUtils;
import com.nf.android.eoa.utils.PhoneUtils;
import com.nf.android.eoa.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

public class CourseDetailActivity extends GesturePlayerActivity {
    /**
     * Separate controller panel, used because the player view's own controller is switched off in
     * initView; the fullscreen button and the exo_progress time bar are looked up inside it.
     */
    PlayerControlView controlView;

    /**
     * Both factories are rebuilt in initPlayer each time a player is created; the courseware
     * switch in getPlayerUrl uses mediaSourceFactory, so it relies on initPlayer having run.
     */
    private DataSource.Factory dataSourceFactory;
    private com.google.android.exoplayer2.source.ProgressiveMediaSource.Factory mediaSourceFactory;

    /**
     * Static, so it is shared by every instance; onResume reassigns it to this activity's view,
     * and onDestroy clears it only while it still points there.
     */
    public static GestruePlayerView playerView;
    /**
     * Static and null after releasePlayer; onResume creates a new one when it finds null.
     */
    public static ExoPlayer player;
    /**
     * Set when the fullscreen player is launched; while true, onPause and onStop leave the shared
     * player running instead of releasing it.
     */
    boolean launchingPlayer;

    /**
     * Snapshot written by savePlaybackState just before release and read back by initPlayer;
     * resetPlaybackState sets unset markers so the first prepare starts at the beginning.
     */
    private boolean resumePlayWhenReady;
    private int resumeWindow;
    private long resumePosition;

    // 当前播放的课件
    private EducationCourseWareVo currentWare;

    DefaultTimeBar timeBar;

    /**
     * True while the current courseware is not finished (study status other than 3). The time
     * bar's touch listener returns it, so drags are consumed and cannot seek, and the gesture view
     * gets the opposite value for fast-forward/rewind. STATE_ENDED sets it false.
     */
    private boolean timeBarEnable;

    /**
     * Order matches the fragments list built in initTabs, and the tab-position checks (1 =
     * catalogue, 2 = comments) depend on it.
     */
    private String[] tabTitles = {"介绍", "目录", "评价"};

    private List<Fragment> fragments;

    private ViewPager viewPager;

    private TabLayout tabLayout;

    private Button buyButton;

    private ImageView coverImage;

    private ViewGroup buyBar;
    private Button examButton;

    private ViewGroup suggestionBar;
    EditText commentInput;
    TextView submitView;
    /**
     * Both come from the launching intent and are sent to the fragments and to getCourseDetail;
     * sourceType falls back to 4.
     */
    private String courseId;
    private int sourceType;

    private CourseIntroductionFragment introFragment;

    private CourseCatalogueFragment catalogueFragment;

    private CourseSuggestionFragment suggestionFragment;

    /**
     * Latest course from loadCourse or from event 24; null until the first response arrives, which
     * is why the click handlers and tab listener check it.
     */
    EducationCourseVo course;

    /**
     * Runs on the main thread in posting order. Id 24 refreshes the course-dependent UI, id 23
     * switches the player to another courseware, and other ids are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void getPlayerUrl(FilterEntry entry) {
        switch (entry.getId()) {
            case 24:
                // 拿到课程的数据更新内容
                EducationCourseVo updateCourse = null;
                if (entry.getTag() instanceof EducationCourseVo) {
                    updateCourse = (EducationCourseVo) entry.getTag();
                }
                // A missing or wrongly typed tag falls back to a full reload from the server
                // instead of a local update.
                if (updateCourse == null) {
                    loadCourse(getActivity(), true);
                    return;
                }
                course = updateCourse;
                if (catalogueFragment != null) {
                    catalogueFragment.setCourse(course);
                }
                boolean showBuy = false;
                if (suggestionFragment != null) {
                    suggestionFragment.setEditState(course.getBuyStatus());
                    suggestionFragment.setDeleteState(course.getStatus());
                }

                // Only the bar of the visible tab is updated here; the tab listener sets the bars
                // again whenever the tab changes.
                if (tabLayout.getSelectedTabPosition() == 1) {
                    // The exam button shows only when needTest is 1 and buyStatus is 1; for
                    // example needTest 1 with buyStatus 2 gives GONE.
                    examButton.setVisibility(course.getNeedTest() == 1 ? course.getBuyStatus() == 1 ? View.VISIBLE : View.GONE : View.GONE);
                } else if (tabLayout.getSelectedTabPosition() == 2){
                    suggestionBar.setVisibility(course.getBuyStatus() == 1 && course.getStatus() == 1 ? View.VISIBLE : View.GONE);
                }
                // For example status 1 with buyStatus 0 shows the buy bar, while status 1 with
                // buyStatus 1, or any status other than 1, hides it.
                if (course.getStatus() == 1 && course.getBuyStatus() != 1) {
                    // 课程开放，但是未购买状态
                    showBuy = true;
                } else {
                    showBuy = false;
                }
                buyBar.setVisibility(showBuy ? View.VISIBLE : View.GONE);
                break;
            case 23:
                coverImage.setVisibility(View.GONE);
                controlView.setVisibility(View.VISIBLE);
                // Unchecked cast: an id-23 event must carry an EducationCourseWareVo tag.
                EducationCourseWareVo vo = (EducationCourseWareVo) entry.getTag();
                // Picking the courseware that is already playing does nothing, so its position is
                // kept.
                if (currentWare != null && currentWare.equals(vo)) {
                    return;
                }
                // Uploads the outgoing courseware's progress while the player still holds its
                // position; this must run before the seek and prepare below replace it.
                saveStudyProgress(currentWare);
                currentWare = vo;
                long studyTimeInner = currentWare.getHaveStudyTime();
                long durationTimeInner = 0;
                try {
                    // The duration arrives as a string; if parsing fails it stays 0, which makes
                    // the resume check false, so playback starts from the beginning.
                    durationTimeInner = Long.parseLong(currentWare.getTime());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 记录历史新学习，如果未学完，则需要恢复
                boolean needRecoveryInner = studyTimeInner > 0 && studyTimeInner < durationTimeInner;
                if (needRecoveryInner) {
                    // The seek is issued before prepare, and prepare's resetPosition argument is
                    // false in this case, so the saved position survives preparation.
                    player.seekTo(0, studyTimeInner);
                }
                // With resetPosition true (no resume), playback restarts at the beginning;
                // resetState false keeps the player's other state. playWhenReady is not changed
                // here.
                player.prepare(mediaSourceFactory.createMediaSource(Uri.parse(currentWare.getFileUrl())), !needRecoveryInner, false);
                // Study status 3 means finished (see saveStudyProgress), and only a finished
                // courseware allows seeking gestures.
                timeBarEnable = currentWare.getStudyStatus() != 3;
                if (playerView != null) {
                    playerView.setFF_REWGestureEnable(!timeBarEnable);
                }
                break;

        }
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        // Reads the "id" and "source" extras. A missing or non-numeric source throws
        // NumberFormatException and falls back to 4.
        courseId = intent.getStringExtra("id");
        String sourceTypeStr = intent.getStringExtra("source");
        try {
            sourceType = Integer.parseInt(sourceTypeStr);
        } catch (NumberFormatException e) {
            sourceType = 4;
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Registered before loadCourse can trigger events, and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        // Tabs and fragments are created first so that the fragment fields exist when the course
        // response or events use them.
        initTabs();
        playerView = (GestruePlayerView) findViewById(R.id.player_view);
        playerView.setControllerAutoShow(false);

        // The player view's own controller is disabled; controlView takes its place and the parent
        // click toggles it.
        playerView.setUseController(false);

        controlView = (PlayerControlView) findViewById(R.id.control_view);
        coverImage = (ImageView) findViewById(R.id.image_cover);
        examButton = (Button) findViewById(R.id.exam_entry_bar);
        suggestionBar = findViewById(R.id.suggestion_bar);
        commentInput = findViewById(R.id.edit_common);
        submitView = findViewById(R.id.tv_submit);
        // Stays disabled until the text watcher sees a non-empty input, and goes back to disabled
        // when submitComment clears the field.
        submitView.setEnabled(false);
        commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String message = String.valueOf(s);
                submitView.setEnabled(!TextUtils.isEmpty(message));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        submitView.setOnClickListener(v -> {
            String message = commentInput.getText().toString();
            if (TextUtils.isEmpty(message)) return;
            submitComment(getActivity(), true, message);
        });

        timeBar = controlView.findViewById(R.id.exo_progress);
        playerView.setFF_REWGestureEnable(!timeBarEnable);
        // The listener reads the field on every touch, so later changes to timeBarEnable take
        // effect without registering it again.
        timeBar.setOnTouchListener((v, event) -> timeBarEnable);

        buyBar = findViewById(R.id.button_bar);
        buyButton = (Button) findViewById(R.id.buy_button);
        // A logged-out user is sent to LoginActivity with a result callback. A logged-in user with
        // course type 2 gets a zero-price order created directly, and any other course first goes
        // through the pending-order check.
        buyButton.setOnClickListener(v -> {
            if (!UserInfoBean.getInstance().isLogined()) {
                final ActivityResultHelper resultHelper = new ActivityResultHelper(getActivity());
                Intent i_agency = new Intent(getActivity(),LoginActivity.class);
                resultHelper.startForResult(i_agency,new CourseDetailResultCallback(this) );
            } else {
                if (course != null && course.getCourseType() == 2) {
                    createOrder(course.getId());
                } else {
                    openOrderPage(getActivity(), true, course.getId());
                }
            }
        });
        examButton.setOnClickListener(v -> {
            if (course == null) {
                return;
            }
            // buyStatus 1 starts the exam check; buyStatus 2 shows the out-of-validity dialog with
            // a tappable phone number; any other value does nothing.
            if (course.getBuyStatus() == 1) {
                openExam(getActivity(), true, course.getCourseHistoryId());
            } else if (course.getBuyStatus() == 2){
                Dialog dialog = DialogUtils.showTwoButtonDialog(getActivity(), "温馨提示", "当前课程不在有效期内，如有疑问，请联系客服020-00000000", null, "确定", view -> {

                });
                TextView content = dialog.findViewById(R.id.content);
                content.setGravity(Gravity.CENTER);
                // Rewrites the dialog text so the number part becomes clickable. The prefix must
                // match the start of the message given to showTwoButtonDialog.
                setPhoneLinkText(getActivity(),  content, "当前课程不在有效期内，如有疑问，请联系客服", "020-00000000");
                dialog.show();
            }
        });
        View touchSheet = findViewById(R.id.parent);
        // Tapping the screen area toggles the custom controller.
        touchSheet.setOnClickListener(v -> {
            if (controlView.isVisible()) {
                controlView.hide();
            } else {
                controlView.show();
            }
        });

        ImageButton switchFullScreen = findViewById(R.id.exo_fullscreen);
        switchFullScreen.setOnClickListener(v -> {
            // Fullscreen needs a selected courseware, because its URL and id are passed to the
            // player activity.
            if (currentWare == null) {
                return;
            }

            // Marks the launch so onPause and onStop keep the shared static player alive, and
            // detaches the controller so this screen stops driving it meanwhile.
            launchingPlayer = true;
            controlView.setPlayer(null);
            final ActivityResultHelper activityResultHell = new ActivityResultHelper(getActivity());
            Intent i = new Intent(getActivity(), ExoSurfacePlayerActivity.class);
            i.putExtra("exoplayer_uri", Uri.parse(currentWare.getFileUrl()));
            i.putExtra("courseId", currentWare.getId());
            // Passes the seek lock so the fullscreen player applies the same rule; the result goes
            // to PlayerResultCallback.
            i.putExtra("isTimeBarEnable", timeBarEnable);
            activityResultHell.startForResult(i, new PlayerResultCallback(this));
        });
        // Clears the resume snapshot before the first initPlayer, so no stale seek is applied.
        resetPlaybackState();
        loadCourse(getActivity(), true);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Another instance may already have reassigned the static view in its own onResume; in
        // that case it is left in place.
        if (playerView == findViewById(R.id.player_view)) {
            playerView = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Skipped while the fullscreen player is launching, when no player exists, or when the
        // static view belongs to another activity. Otherwise progress is uploaded, and
        // releasePlayer saves the position for onResume.
        if (launchingPlayer || player == null || playerView != findViewById(R.id.player_view)) {
            return;
        }
        saveStudyProgress(currentWare);
        releasePlayer();
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean showBuy = false;
        if (course != null && course.getStatus() == 1 && course.getBuyStatus() != 1) {
            showBuy = true;
        }
        // The bar is hidden only when the user is logged in and the course does not need buying. A
        // logged-out user always sees it, so the login flow starts from the buy button.
        buyBar.setVisibility(UserInfoBean.getInstance().isLogined() && !showBuy ? View.GONE : View.VISIBLE);
        // Reclaims the static view for this activity; onPause and onStop compare against it before
        // releasing the player.
        playerView = (GestruePlayerView) findViewById(R.id.player_view);
        // Rebuilds the player after a release in onPause or onStop, restoring the saved position.
        if (player == null) {
            initPlayer();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Same guard as onPause. If onPause already released the player, it is null and this
        // returns early.
        if (launchingPlayer || player == null || playerView != findViewById(R.id.player_view)) {
            return;
        }
        releasePlayer();

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_course_detail;
    }

    @Override
    protected void setTitleBar() {
        titleBar.setBackVisible(true);
        titleBar.setBackIcon(R.drawable.icon_account_back);
        titleBar.setTitle("课程详情");
        titleBar.setTitleColor(0xffffffff);

    }

    /**
     * Builds the three fragments in tab-title order and binds them to the pager and tab layout.
     */
    private void initTabs() {
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        fragments = new ArrayList<>();
        introFragment = CourseIntroductionFragment.newInstance(courseId, sourceType);
        fragments.add(introFragment);
        catalogueFragment = CourseCatalogueFragment.newInstance(courseId, sourceType);
        fragments.add(catalogueFragment);
        suggestionFragment = CourseSuggestionFragment.newInstance(courseId);
        fragments.add(suggestionFragment);
        BaseFragmentAdapter adapter = new BaseFragmentAdapter(getSupportFragmentManager(), fragments, tabTitles, 1);
        // A limit equal to the page count keeps all three fragments alive, so the activity can
        // call them while their pages are off-screen.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(adapter);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab 0 hides both bars. Tabs 1 and 2 change nothing while the course is still
                // null.
                switch (tab.getPosition()) {
                    case 0:
                        suggestionBar.setVisibility(View.GONE);
                        examButton.setVisibility(View.GONE);
                        break;
                    case 1:
                        if(course != null){
                            examButton.setVisibility(course.getNeedTest() == 1 ? course.getBuyStatus() == 1 ? View.VISIBLE : View.GONE : View.GONE);
                            suggestionBar.setVisibility(View.GONE);
                        }
                        break;
                    case 2:
                        if (course != null) {
                            examButton.setVisibility(View.GONE);
                            suggestionBar.setVisibility(course.getBuyStatus() == 1 && course.getStatus() == 1 ? View.VISIBLE : View.GONE);

                        }
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        tabLayout.setEnabled(false);
    }

    /**
     * Creates the player with a progressive media source over the application's data source
     * factory and a dummy DRM manager. It attaches the player to both views and re-prepares the
     * current courseware if one was playing before release.
     */
    void initPlayer() {
        com.google.android.exoplayer2.drm.DrmSessionManager drmSessionManager = com.google.android.exoplayer2.drm.DrmSessionManager.getDummyDrmSessionManager();
        dataSourceFactory = EOAApplication.getInstance().createDataSourceFactory();
        mediaSourceFactory =  new com.google.android.exoplayer2.source.ProgressiveMediaSource.Factory(dataSourceFactory);
        mediaSourceFactory.setDrmSessionManager(drmSessionManager);

        player = new SimpleExoPlayer.Builder(getApplicationContext())
                .build();
        // True after resetPlaybackState; after a release it carries the value the old player had.
        player.setPlayWhenReady(resumePlayWhenReady);
        player.setRepeatMode(Player.REPEAT_MODE_OFF);
        player.addListener(new Player.EventListener() {
            @Override
            public void onIsPlayingChanged(boolean playWhenReady) {
                if (!playWhenReady) {
                    saveStudyProgress(currentWare);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // Any buffering while paused forces playback on, so a prepare or seek that buffers
                // also starts playing.
                if (playbackState == Player.STATE_BUFFERING && !playWhenReady) {
                    player.setPlayWhenReady(true);

                }
                if (playbackState == Player.STATE_BUFFERING) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
                // Reaching the end unlocks seeking: the time bar passes touches through and the
                // fast-forward/rewind gestures are enabled.
                if (playbackState == Player.STATE_ENDED) {
                    timeBarEnable = false;
                    if (playerView != null) {
                        playerView.setFF_REWGestureEnable(!timeBarEnable);
                    }
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        });
        controlView.setPlayer(player);
        playerView.setFF_REWGestureEnable(!timeBarEnable);
        playerView.setPlayer(player);
        if (currentWare != null) {
            // The window index is unset only before the first release. For example, a player
            // released at position 45000 is rebuilt, seeked to 45000 and prepared without
            // resetting position.
            boolean haveResumePosition = resumeWindow != C.INDEX_UNSET;
            if (haveResumePosition) {
                player.seekTo(resumeWindow, resumePosition);

            }
            player.prepare(mediaSourceFactory.createMediaSource(Uri.parse(currentWare.getFileUrl())),
                    !haveResumePosition, false);
        }
    }

    @Override
    public PlayerControlView getControlView() {
        return controlView;
    }

    @Override
    public GestruePlayerView getPlayerView() {
        return playerView;
    }

    /**
     * Asks the server for the study state of the course history record. An unfinished study
     * (status other than 3) gets a reminder dialog, testOver 1 opens the result page, and anything
     * else opens the exam page. The URLs use course's courseHistoryId.
     */
    private void openExam(Activity activity, boolean showDialog, String id) {
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(showDialog);
        RequestManager requestManager = builder.build(activity);
        EoaApi eoaApi = requestManager.createService(EoaApi.class);
        eoaApi.getCourseStudyStatus(id).enqueue(new BaseCallback<CourseStudyStateRespone>(activity, requestManager) {
            @Override
            public void onFailure(Call<CourseStudyStateRespone> call, Throwable t) {
                super.onFailure(call, t);
            }

            @Override
            public void onResponse(Call<CourseStudyStateRespone> call, Response<CourseStudyStateRespone> response) {
                super.onResponse(call, response);
                if (response.body() == null || !response.body().success) {
                    return;
                }
                CourseStudyStateRespone.Entry courseResultEntry = response.body().entry;
                // Ends here so no exam page opens while courseware is unfinished.
                if (courseResultEntry.studyStatus != 3) {
                    // 还有课程未学习完的，弹出弹框，提示完成
                    Dialog alertDialog = DialogUtils.showTwoButtonDialog(CourseDetailActivity.this.getActivity(), "温馨提示", "请先学习完课程目录中的课件，\n再进行综合考试。", null, "确定", view -> {

                    });
                    TextView content = alertDialog.findViewById(R.id.content);
                    content.setGravity(Gravity.CENTER);
                    content.setTextColor(getResources().getColor(R.color.color_657a90));
                    alertDialog.show();
                    return;
                }
                if (courseResultEntry.testOver == 1) {
                    // 已经考完，查看考试结果
                    JSAPI.initURLStart();
                    Intent i_agency = new Intent(CourseDetailActivity.this.getActivity(),
                            H5WebViewActivity.class);
                    Bundle bundle_agency = new Bundle();

                    // The current time is appended so that each launch URL differs.
                    bundle_agency.putString(
                            "webview_launcher_url",
                            JSAPI.LAUNCHER_AGENCY_EXAM_RESULT + "?" + "courseHistoryId=" + course.getCourseHistoryId() + "&timestamp="
                                    + System.currentTimeMillis());

                    bundle_agency.putString("title", "考试结果");

                    bundle_agency.putBoolean("isShowCover", true);
                    bundle_agency.putString("from_source", "education");
                    i_agency.putExtras(bundle_agency);
                    startActivity(i_agency);
                } else {
                    // 考试，或者重新考试
                    JSAPI.initURLStart();
                    Intent i_agency = new Intent(CourseDetailActivity.this.getActivity(),
                            H5WebViewActivity.class);
                    Bundle bundle_agency = new Bundle();

                    bundle_agency.putString(
                            "webview_launcher_url",
                            JSAPI.LAUNCHER_AGENCY_EXAM + "?" + "courseHistoryId=" + course.getCourseHistoryId() + "&timestamp="
                                    + System.currentTimeMillis());

                    bundle_agency.putString("title", "考试");

                    bundle_agency.putBoolean("isShowCover", true);
                    bundle_agency.putString("from_source", "exam");
                    i_agency.putExtras(bundle_agency);
                    startActivity(i_agency);
                }
            }
        });
    }


    /**
     * Checks for an existing unpaid order for the course before opening the order confirmation
     * page; entry values other than 0 or 1 do nothing.
     */
    private void openOrderPage(Activity activity, boolean showDialog, String id) {
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(showDialog);
        RequestManager requestManager = builder.build(activity);
        EoaApi eoaApi = requestManager.createService(EoaApi.class);
        eoaApi.judgeCourseOrder(id).enqueue(new BaseCallback<IntegerEntryRespone>(activity, requestManager) {
            @Override
            public void onFailure(Call<IntegerEntryRespone> call, Throwable t) {
                super.onFailure(call, t);
            }

            @Override
            public void onResponse(Call<IntegerEntryRespone> call, Response<IntegerEntryRespone> response) {
                super.onResponse(call, response);
                IntegerEntryRespone inner = response.body();
                if (inner == null || !inner.success) {
                    return;
                }

                // entry 为 0，表示课程不存在支付中的订单，
                // entry 为 1，表示课程存在支付中的订单
                int status = inner.entry;
                if (status == 1) {
                    Dialog alertDialog = DialogUtils.showSimpleDialog(CourseDetailActivity.this.getActivity(), "提示",
                            "您当前有该课程的未支付订单，如需重新创建订单，" +
                                    "请先前往“我的-我的订单”删除该课程订单后再重试。",

                            R.color.color_657a90,
                            view -> {

                            });
                    alertDialog.show();
                } else if (status == 0) {
                    JSAPI.initURLStart();
                    Intent i_agency = new Intent(CourseDetailActivity.this.getActivity(),
                            H5WebViewActivity.class);
                    Bundle bundle_agency = new Bundle();

                    // The course fields are concatenated straight into the query string; fitYears
                    // is sent as empty text when it is null or empty.
                    bundle_agency.putString(
                            "webview_launcher_url",

                            JSAPI.LAUNCHER_AGENCY_EDUCATION_ORDERDETAIL +
                                    "?courseId=" + course.getId() +
                                    "&courseName=" + course.getCourseName() +
                                    "&amount=" + course.getNewPrice() +
                                    "&times=" + course.getTimes() +
                                    "&fitYears=" + (TextUtils.isEmpty(course.getFitYears()) ? "" : course.getFitYears()) +
                                    "&picFileUrl=" + course.getPicFileUrl() +
                                    "&timestamp="
                                    + System.currentTimeMillis());
                    bundle_agency.putString("title", "确认订单");
                    bundle_agency.putBoolean("isShowCover", true);
                    bundle_agency.putString("from_source", "education");
                    i_agency.putExtras(bundle_agency);
                    startActivity(i_agency);

                }
            }
        });
    }

    /**
     * Maps the player state to study status 1, 2 or 3 and uploads it without a loading dialog. It
     * reads the player, so the player must exist whenever vo is not null.
     */
    private void saveStudyProgress(EducationCourseWareVo vo) {
        if (vo == null) return;
        long time = player.getCurrentPosition();
        int status = player.getPlaybackState();
        long progress = 0;
        // 学习状态：1 未开始，2 学习中，3 已学完
        if (status != Player.STATE_ENDED) {
            progress = time;
            if (vo.getStudyStatus() != 3) {
                if (time > 0) {
                    status = 2;
                } else {
                    status = 1;
                }
            } else {
                status = 3;
            }
        } else {
            status = 3;
        }
        // The finish flag is 1 only if the courseware was already marked finished before this
        // call; ending playback now sends status 3 with finish 0.
        uploadStudyState(getActivity(), false, vo, progress, status, vo.getStudyStatus() == 3 ? 1 : 0);
    }


    private void resetPlaybackState() {
        resumePlayWhenReady = true;
        // Unset markers tell initPlayer there is no saved position to seek to.
        resumeWindow = C.INDEX_UNSET;
        resumePosition = C.TIME_UNSET;
    }

    private void savePlaybackState() {
        if (player != null) {
            resumePlayWhenReady = player.getPlayWhenReady();
            resumeWindow = player.getCurrentWindowIndex();
            // Negative positions are clamped to 0 before being stored for the next seek.
            resumePosition = Math.max(0, player.getCurrentPosition());

        }
    }

    /**
     * Saves the resume snapshot before release and nulls the static player, which makes onResume
     * build a new one.
     */
    private void releasePlayer() {
        if (player != null) {
            savePlaybackState();
            player.release();
            player = null;
        }
    }


    /**
     * Clickable phone span. A tap shows a confirm dialog; the confirm button (exit_submit)
     * requests CALL_PHONE permission and then dials, or shows a toast when permission is refused.
     */
    static class CallPhoneSpan extends ClickableSpan {
        Activity activity;
        String phoneNumber;
        public CallPhoneSpan(Activity activity, String phoneNumber) {
            this.activity = activity;
            this.phoneNumber = phoneNumber;
        }

        @Override
        public void onClick(View widget) {


            DialogUtils.showConfirmDialog(activity, phoneNumber + "\n" + activity.getString(R.string.servier_time),
                    activity.getString(R.string.cancel), "呼叫", new DialogUtils.InputConfirmListener() {
                        @Override
                        public void onClick(Dialog dialog, View button, String remark) {
                            dialog.dismiss();
                            if (button.getId() == R.id.exit_submit) {
                                PermissionUtils.requestPermission(activity, Manifest.permission.CALL_PHONE,
                                        "拨打电话权限", new PermissionUtils.PermissionCallback() {
                                            @Override
                                            public void onPermissionGranted(boolean isGranted) {
                                                if (isGranted) {
                                                    PhoneUtils.callPhone(activity, phoneNumber);
                                                } else {
                                                    ToastUtils.showShortToast("无法获取拨打电话权限");
                                                }
                                            }
                                        });
                            }

                        }
                    });
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#458BEA"));
            ds.setUnderlineText(false);
        }
    }

    /**
     * The prefix gets a resource color and the number gets the click span. For example, a
     * 20-character prefix and a 12-character number put the span at 20 to 32. LinkMovementMethod
     * is required for the span to receive taps.
     */
    private void setPhoneLinkText(Activity activity, TextView tv, String prefixStr, String phoneNumber) {
        String mTextStr = prefixStr + phoneNumber;
        SpannableStringBuilder mBuilder = new SpannableStringBuilder(mTextStr);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
                activity.getResources().getColor(2131099723));

        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(
                Color.parseColor("#458BEA"));
        CallPhoneSpan callPhoneSpan = new CallPhoneSpan(activity, phoneNumber);
        mBuilder.setSpan(foregroundColorSpan, 0, prefixStr.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mBuilder.setSpan(callPhoneSpan,
                prefixStr.length(),
                prefixStr.length() + phoneNumber.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv.setText(mBuilder);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Posts the comment for this course. On a successful body it clears the input, which also
     * disables the submit button through the text watcher, and reloads the comment list.
     */
    private void submitComment(Activity activity, boolean showLoading, String content) {
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(showLoading);
        RequestManager requestManager = builder.build(activity);
        requestManager.createService(EoaApi.class).publishCourseComment(content, courseId)
                .enqueue(new BaseCallback<StringEntryRespone>(activity, requestManager) {
                    @Override
                    public void onFailure(Call<StringEntryRespone> call, Throwable t) {
                        super.onFailure(call, t);
                    }

                    @Override
                    public void onResponse(Call<StringEntryRespone> call, Response<StringEntryRespone> response) {
                        super.onResponse(call, response);
                        StringEntryRespone bean = response.body();
                        if (bean == null || !bean.success) {
                            return;
                        }
                        commentInput.setText("");

                        suggestionFragment.loadComments(activity, true, false);
                    }
                });
    }

    /**
     * Records progress for one courseware. The catalogue is refreshed from the locally computed
     * progress and status on any response, even an unsuccessful body, but not on network failure.
     */
    private void uploadStudyState(Activity activity, boolean showLoading, EducationCourseWareVo vo, long progress, int status, int finish) {
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(showLoading);
        RequestManager requestManager = builder.build(activity);
        requestManager.createService(EoaApi.class).recordStudyTime(vo.getId(), progress, status, finish)
                .enqueue(new BaseCallback<CourseStudyStateRespone>(activity, requestManager) {
                    @Override
                    public void onFailure(Call<CourseStudyStateRespone> call, Throwable t) {
                        super.onFailure(call, t);
                    }

                    @Override
                    public void onResponse(Call<CourseStudyStateRespone> call, Response<CourseStudyStateRespone> response) {
                        if (catalogueFragment != null) {
                            catalogueFragment.updateStudyProgress(progress, status, vo);
                        }
                        super.onResponse(call, response);
                    }
                });
    }

    /**
     * Fetches the course by courseId and sourceType and applies it to the whole screen: cover
     * image, buy bar, fragments and the bar of the current tab. It also posts FilterEntry 25 once
     * the course is stored.
     */
    final void loadCourse(Activity activity, boolean showLoading) {
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(showLoading);
        RequestManager requestManager = builder.build(activity);
        EoaApi eoaApi = requestManager.createService(EoaApi.class);
        eoaApi.getCourseDetail(courseId, sourceType).enqueue(new BaseCallback<EducationCourseRespone>(activity, requestManager) {
            @Override
            public void onFailure(Call<EducationCourseRespone> call, Throwable t) {
                super.onFailure(call, t);
            }

            @Override
            public void onResponse(Call<EducationCourseRespone> call, Response<EducationCourseRespone> response) {
                super.onResponse(call, response);
                EducationCourseRespone bean = response.body();
                if (bean == null || !bean.success) {
                    return;
                }
                EducationCourseVo loadedCourse = bean.entry;
                if (loadedCourse == null) return;
                course = loadedCourse;
                Glide.with(CourseDetailActivity.this.getActivity()).applyDefaultRequestOptions(ResourceUtils.getPlaceholderOptions(R.drawable.img_home_chanel)).load(course.getPicFileUrl()).into(coverImage);
                boolean showBuy = false;
                if (course.getStatus() == 1
                        && course.getBuyStatus() != 1) {
                    showBuy = true;
                }
                buyBar.setVisibility(showBuy ? View.VISIBLE : View.GONE);
                EventBus.getDefault().post(new FilterEntry(25));
                if (catalogueFragment != null) {
                    catalogueFragment.setCourse(course);
                    // Bought or expired courses (buyStatus 1 or 2) load the catalogue by course
                    // history id; others load it by course id.
                    if (course.getBuyStatus() == 1
                            || course.getBuyStatus() == 2) {
                        catalogueFragment.loadCatalogue(CourseDetailActivity.this.getActivity(), true, null, course.getCourseHistoryId());

                    } else {
                        catalogueFragment.loadCatalogue(CourseDetailActivity.this.getActivity(), true, course.getId(), null);

                    }
                }
                if (introFragment != null) {
                    introFragment.showCourse(course);
                }

                if (suggestionFragment != null) {
                    suggestionFragment.setEditState(course.getBuyStatus());
                    suggestionFragment.setDeleteState(course.getStatus());
                }

                if (tabLayout.getSelectedTabPosition() == 1) {
                    examButton.setVisibility(course.getNeedTest() == 1 ? course.getBuyStatus() == 1 ? View.VISIBLE : View.GONE : View.GONE);
                } else if (tabLayout.getSelectedTabPosition() == 2) {
                    suggestionBar.setVisibility(course.getBuyStatus() == 1 && course.getStatus() == 1 ? View.VISIBLE : View.GONE);
                    if (suggestionFragment != null) {
                        suggestionFragment.updateLoginPanel();
                    }
                }
            }
        });
    }

    /**
     * Submits a zero-price order for the course. On a successful body it opens the exam list page
     * and finishes this activity.
     */
    private void createOrder(String courseId) {
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(true);
        RequestManager requestManager = builder.build(getActivity());
        EoaApi eoaApi = requestManager.createService(EoaApi.class);
        OrderRequest request = new OrderRequest();
        request.courseId = courseId;
        request.newPrice = 0;

        eoaApi.submitCourseOrder(request).enqueue(new BaseCallback<BaseRespone>(getActivity(), requestManager) {
            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                super.onFailure(call, t);
            }

            @Override
            public void onResponse(Call<BaseRespone> call, Response<BaseRespone> response) {
                super.onResponse(call, response);
                if (response.body() == null || !response.body().success) {
                    return;
                }
                JSAPI.initURLStart();
                Intent i_agency = new Intent(CourseDetailActivity.this.getActivity(),
                        H5WebViewActivity.class);
                Bundle bundle_agency = new Bundle();

                bundle_agency.putString(
                        "webview_launcher_url",
                        JSAPI.LAUNCHER_AGENCY_EDUCATION_EXAM + "?"
                                + "timestamp="
                                + System.currentTimeMillis());

                bundle_agency.putString("title", "我的考试");

                bundle_agency.putBoolean("isShowCover", true);
                bundle_agency.putString("from_source", "education");
                i_agency.putExtras(bundle_agency);
                startActivity(i_agency);
                finish();
            }
        });
    }
}
