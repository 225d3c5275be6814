package com.nf.android.eoa.ui.studenttrain;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.nf.android.common.avoidonresult.ActivityResultHelper;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.BannerItem;
import com.nf.android.common.listmodule.listitems.DividerItem;
import com.nf.android.common.listmodule.listitems.ItemNoData;
import com.nf.android.common.listmodule.listitems.StyledTextItem;
import com.nf.android.common.titlebar.SimpleToolbar;
import com.nf.android.common.utils.AppStorage;
import com.nf.android.common.utils.DensityUtils;
import com.nf.android.eoa.R;
import com.nf.android.eoa.event.FilterEntry;
import com.nf.android.eoa.network.BaseCallback;
import com.nf.android.eoa.network.EoaApi;
import com.nf.android.eoa.network.RequestManager;
import com.nf.android.eoa.dsbridge.H5WebViewActivity;
import com.nf.android.eoa.funmodule.listmodules.listitems.DualActionListItem;
import com.nf.android.eoa.funmodule.listmodules.listitems.TitleListItem;
import com.nf.android.eoa.protocol.response.IntEntryRespone;
import com.nf.android.eoa.protocol.response.TeacherCertificationIndexRespone;
import com.nf.android.eoa.protocol.response.TeacherCertificationPost;
import com.nf.android.eoa.protocol.response.TeacherCertificationPublicityIcon;
import com.nf.android.eoa.protocol.response.TeacherCertificationUser;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.ui.ListViewBaseLazyFragment;
import com.nf.android.eoa.ui.eventtype.CurriculumTypeEnums;
import com.nf.android.eoa.utils.DateUtils;
import com.nf.android.eoa.utils.LogUtils;
import com.nf.android.eoa.utils.PermissionUtils;
import com.nf.android.eoa.utils.PhoneUtils;
import com.nf.android.eoa.utils.PrefsUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * This is the page that lists the info row, an optional banner, the action row, then posts or a
 * placeholder.
 */
public class StudentTrainFirstFragment extends ListViewBaseLazyFragment implements StudentTrainActivity.PageRefresher {

    TeacherCertificationIndexRespone indexResponse;

    TitleListItem infoItem;

    BannerItem imageItem;


    DualActionListItem actionItem;

    private ShareAction shareAction;
    private UMShareListener shareListener;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // The listener is a static nested class holding the activity only through a weak
        // reference, so a pending share callback does not keep this fragment alive.
        shareListener = new StudentTrainFirstFragment.ShareResultListener(getActivity());
        shareAction = new ShareAction(getActivity()).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA
                .WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.SMS)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, final SHARE_MEDIA share_media) {
                        // SMS sends a plain text message with the link. QQ asks for storage
                        // permission before sharing the web card, and nothing is shared if it is
                        // refused. All other platforms share the card directly.
                        if (share_media.equals(SHARE_MEDIA.SMS)) {
                            PhoneUtils.sendSms(getActivity(), "中小学和幼儿园教师资格考试培训中心，致追寻梦想的你：https://share.example/s/training");
                        } else if (share_media.equals(SHARE_MEDIA.QQ)) {
                            PermissionUtils.request(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE, "写卡",
                                    true, new PermissionUtils.PermissionCallback() {
                                        @Override
                                        public void onPermissionGranted(boolean granted) {
                                            if (granted) {
                                                UMWeb web = new UMWeb("https://share.example/s/training");
                                                web.setTitle("中小学和幼儿园教师资格考试培训中心");
                                                web.setDescription("致追寻梦想的你");
                                                web.setThumb(new UMImage(getActivity(), R.drawable.logo));
                                                new ShareAction(getActivity()).withMedia(web)
                                                        .setPlatform(share_media).setCallback(shareListener).share();
                                            }
                                        }
                                    });
                        } else {
                            UMWeb web = new UMWeb("https://share.example/s/training");
                            web.setTitle("中小学和幼儿园教师资格考试培训中心");
                            web.setDescription("致追寻梦想的你");//描述
                            web.setThumb(new UMImage(getActivity(), R.drawable.logo));
                            new ShareAction(getActivity()).withMedia(web).setPlatform(share_media).setCallback(shareListener).share();
                        }
                    }
                });
        loadEntry(getActivity(), true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AbsListItem item = items.get(position);
        // Only post rows get a tag, set to the post id in loadItems, so taps on the info, banner,
        // action and no-data rows return here.
        if (TextUtils.isEmpty(item.getTag())) {
            return;
        }
        Intent intent = new Intent(getContext(), TopicDetailActivity.class);
        intent.putExtra("vacationEventId", item.getTag());
        intent.putExtra("userType", indexResponse.entry.user.getType());
        new ActivityResultHelper(getActivity()).startForResult(intent, new ActivityResultHelper.ActivityResultCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    // A successful return posts FilterEntry(17) as selected and reloads the index
                    // so the list reflects changes made there.
                    FilterEntry filterEntry = new FilterEntry(17);
                    filterEntry.setSelected(true);
                    EventBus.getDefault().post(filterEntry);
                    loadIndex(getActivity(), true);
                }
            }
        });
    }

    @Override
    public void onPageResume() {
        super.onPageResume();
        // The unread count is fetched again each time this page is shown.
        loadEntry(getActivity(), true);
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
    }

    public void loadEntry(Activity activity, boolean isLoading) {
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(isLoading);
        RequestManager manager = builder.build(activity);
        manager.createService(EoaApi.class).getUnreadNum().enqueue(
                new BaseCallback<IntEntryRespone>(activity, manager) {

                    @Override
                    public void onResponse(Call<IntEntryRespone> call, Response<IntEntryRespone> response) {
                        super.onResponse(call, response);
                        if (response != null && response.body() != null && response.body().success) {
                            // This callback writes into actionItem, which loadItems creates, so
                            // the list must be built before the unread count arrives. The count
                            // becomes the badge on the left action.
                            actionItem.getLeftAction().count = response.body().entry;
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
        );
    }

    /**
     * indexResponse is assigned directly rather than through arguments. loadItems, onItemClick and
     * refresh read it without a null check, so it must be set before the view is built.
     */
    public static StudentTrainFirstFragment newInstance(TeacherCertificationIndexRespone indexResponse) {
        StudentTrainFirstFragment fragment = new StudentTrainFirstFragment();
        fragment.indexResponse = indexResponse;
        return fragment;
    }

    @Override
    public List<AbsListItem> loadItems() {
        List<AbsListItem> list = new ArrayList<>();
        TeacherCertificationUser user = indexResponse.entry.user;
        StringBuilder builder = new StringBuilder();
        builder.append("您好,");
        builder.append(user.getName());
        builder.append("(");
        builder.append(user.getAccount());
        builder.append(")");
        // Only type 0 users get the curriculum name and validity suffix.
        if (user.getType() == 0) {
            builder.append(" ");
            builder.append(CurriculumTypeEnums.getNameByValue(user.getCurriculumType()));
            builder.append("培训");

            Date current = new Date(indexResponse.entry.currentTime);
            Date start = new Date(indexResponse.entry.startTime);

            // Dates are compared as formatted strings, so the order follows formatDate's pattern.
            // The expiry date is shown only once the current day has reached the start day.
            if (DateUtils.formatDate(current).compareTo(DateUtils.formatDate(start)) >= 0) {
                builder.append(" ");
                builder.append("有效期至");
                Date end = new Date(indexResponse.entry.endTime);
                builder.append(DateUtils.formatDate(end));
            }
        }
        infoItem = new TitleListItem(getActivity(), builder.toString());
        infoItem.setImageBackground(R.drawable.info);
        list.add(infoItem);

        List<TeacherCertificationPublicityIcon> pic = indexResponse.entry.imageList;
        if (pic != null && pic.size() > 0) {
            ArrayList<String> url = new ArrayList<>();
            for (int i = 0; i < pic.size(); i++) {
                url.add(UserInfoBean.getInstance().getResUrl() + pic.get(i).getUrl());
            }
            imageItem = new BannerItem(getActivity(), url);
            imageItem.setOnBannerClickListener(position -> {
                // The banner position indexes pic, because urls were added in the same order.
                // Entries with an empty jump URL do nothing when tapped.
                TeacherCertificationPublicityIcon bean = pic.get(position);
                if (!TextUtils.isEmpty(bean.getJumpUrl())) {
                    Intent intent = new Intent(getActivity(), H5WebViewActivity.class);
                    String url1 = bean.getJumpUrl();
                    Bundle extras = new Bundle();
                    extras.putString("webview_launcher_url", url1);
                    extras.putString("title", bean.getTitle());
                    intent.putExtras(extras);
                    startActivity(intent);
                }
            });
            imageItem.setBannerHeightRatio(0.4f);
            list.add(imageItem);
        }

        DualActionListItem.ActionInfo leftAction = new DualActionListItem.ActionInfo();
        leftAction.color = Color.parseColor("#DCF8E7");
        // Type 1 users see the contact-students label; every other type sees contact-teacher.
        leftAction.text = user.getType() == 1 ? "联系学员" : "联系老师";
        leftAction.iconRes = R.drawable.ic_topic_contact;
        leftAction.listener = v -> {
            // Besides posting FilterEntry(16), the contact action reloads the unread count shown
            // on its own badge.
            EventBus.getDefault().post(new FilterEntry(16));
            loadEntry(getActivity(), true);
        };

        DualActionListItem.ActionInfo rightAction = new DualActionListItem.ActionInfo();
        rightAction.color = Color.parseColor("#DDF7FE");
        rightAction.text = "我要推广";
        rightAction.iconRes = R.drawable.ic_topic_share;
        rightAction.listener = v -> shareAction.open();
        actionItem = new DualActionListItem(getActivity(), leftAction, rightAction);
        list.add(actionItem);

        List<TeacherCertificationPost> articles = indexResponse.entry.postList;
        if (articles != null && articles.size() > 0) {
            // The divider appears only above a non-empty post list. Otherwise a placeholder takes
            // its place, with 20, 5 and 10 dp margins.
            list.add(new DividerItem(getActivity(), 13));
            for (int i = 0; i < articles.size(); i++) {
                TeacherCertificationPost bean = articles.get(i);
                StyledTextItem item = new StyledTextItem(getActivity(), bean.getTitle(), getResources().getColor(android.R.color.black));
                item.setBackground(getResources().getDrawable(R.drawable.selector_line));
                item.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                item.setTextSizeRes(R.dimen.f15);
                item.setData(bean);
                item.setSeparatorVisible(true);
                // This tag is passed as vacationEventId when the row is tapped.
                item.setTag(bean.getId());
                item.setEllipsize(TextUtils.TruncateAt.END);
                list.add(item);
            }
        } else {
            ItemNoData noData = new ItemNoData(getActivity(), "暂无内容", R.drawable.ic_subject_nodata);
            noData.setIconTopMargin(DensityUtils.dpToPx(this.getActivity(), 20.0f));
            noData.setTextTopMargin(DensityUtils.dpToPx(this.getActivity(), 5.0f));
            noData.setTextBottomMargin(DensityUtils.dpToPx(this.getActivity(), 10.0f));
            list.add(noData);
        }
        return list;
    }


    public void loadIndex(Activity activity, boolean isLoading) {
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(isLoading);
        RequestManager manager = builder.build(activity);
        manager.createService(EoaApi.class).getKinderGartensUserInfo().enqueue(
                new BaseCallback<TeacherCertificationIndexRespone>(activity, manager) {

                    @Override
                    public void onResponse(Call<TeacherCertificationIndexRespone> call, Response<TeacherCertificationIndexRespone> response) {
                        super.onResponse(call, response);
                        TeacherCertificationIndexRespone respone = response.body();
                        if (respone == null || !respone.success || getActivity() == null) {
                            return;
                        }
                        // The whole list is rebuilt only on success. A null body or a failed
                        // response keeps the current rows.
                        indexResponse = response.body();
                        items.clear();
                        items.addAll(loadItems());
                        adapter.notifyDataSetChanged();
                    }
                }
        );
    }

    @Override
    public void refresh(int type) {
        // Only type 1 is handled, and it opens the new-topic screen. Other types are ignored.
        switch (type) {
            case 1:
                Intent intent = new Intent(getActivity(), NewTopicActivity.class);
                intent.putExtra("title", "话题");
                intent.putExtra("teacherCertificationUser", indexResponse.entry.user);
                new ActivityResultHelper(getActivity()).startForResult(intent, new ActivityResultHelper.ActivityResultCallback() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        if (resultCode == Activity.RESULT_OK) {
                            FilterEntry filterEntry = new FilterEntry(17);
                            filterEntry.setSelected(true);
                            EventBus.getDefault().post(filterEntry);
                            loadIndex(getActivity(), true);
                        }
                    }
                });
                break;
        }
    }

    @Override
    public void refreshWithBar(int position, String title, SimpleToolbar titleBar, boolean isRefresh) {
        titleBar.setRightVisible(true);
        // Page 0 shows the sign-in days when user data is present. Page 1 shows the add icon with
        // empty text.
        switch (position) {
            case 0:
                titleBar.setRightImage(Color.WHITE);
                if (indexResponse.entry != null && indexResponse.entry.user != null) {
                    titleBar.setRightText("已签到:" + indexResponse.entry.user.getSignInDays() + "天");
                }
                break;
            case 1:
                titleBar.setRightImage(R.drawable.ic_add_white);
                titleBar.setRightText("");
                break;
        }
        // A refresh reloads the index and posts FilterEntry(17) as not selected. This is the
        // reverse of the selected flag posted after a screen returns OK.
        if (isRefresh) {
            loadIndex(getActivity(), true);
            FilterEntry filterEntry = new FilterEntry(17);
            filterEntry.setSelected(false);
            EventBus.getDefault().post(filterEntry);
        }
    }

    /*
     * 友盟分享回调
     */
    private static class ShareResultListener implements UMShareListener {
        private WeakReference<Activity> activityRef;

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Errors from the listed platforms are dropped. Errors from every other platform are
            // logged and written to a file.
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                    && platform != SHARE_MEDIA.EMAIL && platform != SHARE_MEDIA.FLICKR
                    && platform != SHARE_MEDIA.FOURSQUARE && platform != SHARE_MEDIA.TUMBLR
                    && platform != SHARE_MEDIA.POCKET && platform != SHARE_MEDIA.PINTEREST
                    && platform != SHARE_MEDIA.INSTAGRAM && platform != SHARE_MEDIA.GOOGLEPLUS
                    && platform != SHARE_MEDIA.YNOTE && platform != SHARE_MEDIA.EVERNOTE) {
                LogUtils.e("StudentTrainFirstFragment", "message-> " + t.getMessage());
                //App log local
                StudentTrainFirstFragment.saveShareErrorLog(activityRef.get(), t.getMessage());
            }
        }

        private ShareResultListener(Activity activity) {
            activityRef = new WeakReference<Activity>(activity);
        }
    }

    public static final String CRASH_LOG_DIR = AppStorage.getAppDir() + "/crash_log/";

    /**
     * 记录分享错误日志
     */
    private static void saveShareErrorLog(final Context ctx, String message) {
        // Nothing is written unless external storage is mounted.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return;
        }
        final File dir = new File(CRASH_LOG_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        long timestamp = System.currentTimeMillis();
        final String time =
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(
                        timestamp));

        // Only the latest message and time are kept in preferences; each error overwrites them.
        PrefsUtil.put("crash_msg_typ", message);
        PrefsUtil.put("crash_msg_time", time);

        // The name carries the time to the second, so two errors in the same second share one
        // file, and FileWriter without append replaces the earlier one.
        String fileName = "share_err" + time + ".txt";
        final File file = new File(CRASH_LOG_DIR + fileName);
        try {
            PrintWriter pw = new PrintWriter(new BufferedWriter(
                    new FileWriter(file)));
            // Only versionName and versionCode are read from the package info.
            PackageInfo pi = ctx.getPackageManager().getPackageInfo(
                    ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            pw.println("分享发生异常时间：" + time);
            pw.println("应用版本：" + pi.versionName);
            pw.println("应用版本号：" + pi.versionCode);
            pw.println("android版本号：" + Build.VERSION.RELEASE);
            pw.println("android版本号API：" + Build.VERSION.SDK_INT);
            pw.println("手机制造商:" + Build.MANUFACTURER);
            pw.println("手机型号：" + Build.MODEL);
            pw.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
