/*
 * Hosts the app's main tabbed screen: a ViewPager whose pages come from pageFragments, paired with
 * a CustomRadioGroup menu that both follows and drives the selected page.
 * UserInfoBean.isGraduate() decides the tab set: two pages (business, me) or five (message,
 * contact, business, work, me). The same flag decides which fragments are restored or saved across
 * recreation and which fragment gets forwarded activity results. initView registers a broadcast
 * receiver and an EventBus subscriber, which onDestroy unregisters, then starts background
 * services, checks for updates and uploads a crash log. A QR scan started from the title bar ends
 * in queryCompanyByParams, which opens one of two company-entry screens depending on the shape of
 * the server's entry field.
 */
package com.nf.android.eoa.ui.main;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.loopj.android.http.RequestParams;
import com.nf.android.common.avoidonresult.ActivityResultHelper;
import com.nf.android.common.base.ImmersiveBaseActivity;
import com.nf.android.common.utils.AppBroadcastActions;
import com.nf.android.common.utils.AppStorage;
import com.nf.android.eoa.EOAApplication;
import com.nf.android.eoa.R;
import com.nf.android.eoa.crash.CrashHandler;
import com.nf.android.eoa.event.FilterEntry;
import com.nf.android.eoa.network.BaseCallback;
import com.nf.android.eoa.network.EoaApi;
import com.nf.android.eoa.network.RequestManager;
import com.nf.android.eoa.protocol.request.URLConstant;
import com.nf.android.eoa.protocol.request.WorkAlertAPI;
import com.nf.android.eoa.protocol.response.FindCompanyListRespone;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.protocol.response.Vesion2ResponeEnity;
import com.nf.android.eoa.qrcode.zxing.CaptureActivity;
import com.nf.android.eoa.service.AutoAttendanceService;
import com.nf.android.eoa.service.LocMonitorService;
import com.nf.android.eoa.titlebar.MainTitlebar;
import com.nf.android.eoa.ui.StartActivity;
import com.nf.android.eoa.ui.business.TabBusinessFragmentNew;
import com.nf.android.eoa.ui.business.apphr.CompanyInfo;
import com.nf.android.eoa.ui.business.apphr.EntryCompanyListAtivity;
import com.nf.android.eoa.ui.contactnew.ContactFragment;
import com.nf.android.eoa.ui.contactnew.ContactSearchActivity;
import com.nf.android.eoa.ui.mine.TabMeFragment;
import com.nf.android.eoa.update.UpdateDialogController;
import com.nf.android.eoa.update.UpdateState;
import com.nf.android.eoa.utils.AsyncHttpClientUtil;
import com.nf.android.eoa.utils.DialogUtils;
import com.nf.android.eoa.utils.JsonUtils;
import com.nf.android.eoa.utils.LoadingUtil;
import com.nf.android.eoa.utils.PermissionUtils;
import com.nf.android.eoa.utils.PhoneUtils;
import com.nf.android.eoa.utils.PrefsUtil;
import com.nf.android.eoa.utils.ToastUtils;
import com.nf.android.eoa.widget.CustomRadioGroup;

import retrofit2.Call;
import retrofit2.Response;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends ImmersiveBaseActivity {

  /**
   * Request codes compared in onActivityResult: 200 and 201 go to chatHistoryFragment, 202 and 203
   * to contactFragment, and any other code is handled as a possible QR scan result, which proceeds
   * only for 11002.
   */
  public static int chatRequestCode = 200;
  public static int chatRequestCodeSecond = 201;
  public static int contactRequestCode = 202;
  public static int contactRequestCodeSecond = 203;
  @BindView(R.id.menu)
  CustomRadioGroup menu;
  @BindView(R.id.viewPager)
  ViewPager viewPager;
  private ChatAllHistoryFragment chatHistoryFragment;
  private ContactFragment contactFragment;
  private TabBusinessFragmentNew businessFragment;
  private TabWorkFragment workFragment;
  private TabMeFragment meFragment;
  /**
   * Parallel to tabTitles and pageFragments: index i holds the unselected icon of menu item i, and
   * the next array holds its selected icon; setupViewPager fills all of them with the same length.
   */
  private int[] menuIconResIds;
  private int[] menuIconSelectedResIds;
  private MainPagerAdapter pagerAdapter;
  /**
   * Set from onPageSelected, or from the pager at the end of setupViewPager; the title bar's
   * right-button listener and handleEvent use it to pick the current page.
   */
  private int currentPageIndex;
  /**
   * Receives download progress from UpdateDialogController, which is built with this handler in
   * initView; msg.obj must hold an Integer, or the unboxing cast throws. The handler is bound to
   * the looper of the thread that constructs the activity.
   */
  private Handler messageHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      updateHelper.updateProgress((int) msg.obj);
    }
  };
  /**
   * Handles the two actions registered in initView. The exit action finishes this activity, shows
   * the optional "desc" text, clears the saved auto_login flag and reopens StartActivity with
   * is_exit=true. Any other action, that is the data-change action, is relayed as a to-do list
   * broadcast.
   */
  private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent.getAction().equals(AppBroadcastActions.getInstance().getExitAction())) {
        finish();
        if (intent.hasExtra("desc")) {
          ToastUtils.showLongToast(intent.getStringExtra("desc"));
        }
        PrefsUtil.remove("auto_login");
        Intent mainIntent = new Intent(MainActivity.this, StartActivity.class);
        mainIntent.putExtra("is_exit", true);
        startActivity(mainIntent);
      } else {
        Intent intent1 = new Intent("com.nf.eoa.ACTION_TODO_EVENT_LIST");
        MainActivity.this.getActivity().sendBroadcast(intent1);
      }
    }
  };
  private UpdateDialogController updateHelper;

  @Override
  protected int getLayout() {
    return R.layout.activity_xml_main;
  }

  /**
   * 事件处理：关闭主页或切换标题栏右侧按钮显示
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void handleEvent(FilterEntry entry) {
    // Id 100 is posted by showExitConfirmDialog, so confirming exit reaches every subscriber to
    // that id. Id 15 toggles the right title-bar button only while page 1 is shown, which is the
    // contact tab in the five-page layout.
    switch (entry.getId()) {
      case 100:
        MainActivity.this.finish();
        break;
      case 15: {
        if (currentPageIndex == 1) {
          mainTitlebar.setRightVisible(entry.isSelected());
        }
        break;
      }
    }
  }

  /**
   * Same object as titleBar, cast in setTitleBar; initView, ContactFragment.newInstance and
   * setupViewPager dereference it, so setTitleBar must have run first.
   */
  MainTitlebar mainTitlebar;

  @Override
  protected void setTitleBar() {
    mainTitlebar = (MainTitlebar) titleBar;
    mainTitlebar.setBackVisible(false).setTitleColor(Color.WHITE).setTitle("通讯录");
    mainTitlebar.setRightIcon(R.mipmap.icon_qr_code);
    // The right button acts per page: on the contact page it opens the add popup, on the business
    // page it starts the QR scan after the camera permission is granted; taps on other pages do
    // nothing.
    mainTitlebar.setRightClickListener(v -> {
      Fragment fragment = pageFragments[currentPageIndex];
      if (fragment == contactFragment) {
        contactFragment.showAddPopup();
      } else if (fragment == businessFragment) {
        requestCameraPermission();
      }
    });
    mainTitlebar.setActionIcon(R.mipmap.titlebar_search).setActionClickListener(v -> {
      // The search result is delivered to MainContactResultCallback through ActivityResultHelper,
      // not through the request-code routing in onActivityResult.
      new ActivityResultHelper(getActivity()).startForResult(new Intent(getActivity(), ContactSearchActivity.class), new MainContactResultCallback(this));
    });
  }

  @Override
  public void initView(Bundle savedInstanceState) {
    viewPager.setBackgroundColor(getResources().getColor(R.color.color_theme));
    IntentFilter filter = new IntentFilter();
    filter.addAction(AppBroadcastActions.getInstance().getExitAction());
    filter.addAction("com.nf.android.eoa.ACTION_DATA_CHANG");
    registerReceiver(actionReceiver, filter);
    // On recreation, fragments are fetched back under the class-name keys written by
    // onSaveInstanceState, so the keys and the isGraduate branch must match there. When the user
    // role list is null, this path is skipped and new fragments are created instead.
    if (savedInstanceState != null && UserInfoBean.getInstance().getUserRoleList() != null) {
      boolean isGraduate = UserInfoBean.getInstance().isGraduate();
      if (isGraduate) {
        businessFragment = (TabBusinessFragmentNew) getSupportFragmentManager().getFragment(savedInstanceState, TabBusinessFragmentNew.class.getName());
        meFragment = (TabMeFragment) getSupportFragmentManager().getFragment(savedInstanceState, TabMeFragment.class.getName());
      } else {
        chatHistoryFragment = (ChatAllHistoryFragment) getSupportFragmentManager().getFragment(savedInstanceState, ChatAllHistoryFragment.class.getName());
        contactFragment = (ContactFragment) getSupportFragmentManager().getFragment(savedInstanceState, ContactFragment.class.getName());
        businessFragment = (TabBusinessFragmentNew) getSupportFragmentManager().getFragment(savedInstanceState, TabBusinessFragmentNew.class.getName());
        workFragment = (TabWorkFragment) getSupportFragmentManager().getFragment(savedInstanceState, TabWorkFragment.class.getName());
        meFragment = (TabMeFragment) getSupportFragmentManager().getFragment(savedInstanceState, TabMeFragment.class.getName());
      }
    } else {
      /*首次创建实例化*/
      if (UserInfoBean.getInstance().isGraduate()) {
        businessFragment = new TabBusinessFragmentNew();
        meFragment = new TabMeFragment();
        reportPushIdentifier();
      } else {
        chatHistoryFragment = ChatAllHistoryFragment.newInstance(false);
        contactFragment = ContactFragment.newInstance(mainTitlebar, false);
        businessFragment = new TabBusinessFragmentNew();
        workFragment = new TabWorkFragment();
        meFragment = new TabMeFragment();
        initExtraFragments();
        /*开启定位服务*/
        startService(new Intent(this, LocMonitorService.class));
        WorkAlertAPI.getWorkTimeAndSetAlarm(this);//获取上班时间设置上班提醒时间
        reportPushIdentifier();
      }
    }
    // Must run after the fragment fields are assigned, because it copies them into pageFragments.
    setupViewPager();
    EventBus.getDefault().register(this);
    UserInfoBean.getInstance().isGraduate();
    loadAppVersion();
    // UpdateState flags are static and shared: upgrading is reset here and in onDestroy, and an
    // update check runs only when no download is already in progress.
    updateHelper = new UpdateDialogController(this, messageHandler);
    UpdateState.upgrading = false;
    if (!UpdateState.downloading) {
      updateHelper.checkUpdate(false, false);
    }
    /**判断是否打开了自动打卡功能*/
    if (UserInfoBean.getInstance().isWhetherAutoPunchCard()) {
      PermissionUtils.requestPermissions(getActivity(), true, "您已开启自动打卡功能，", new PermissionUtils.PermissionCallback() {
        @Override
        public void onPermissionGranted(boolean result) {
          if (result) {
            //开启自动打卡功能
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
              startForegroundService(new Intent(getApplicationContext(), AutoAttendanceService.class));
            } else {
              startService(new Intent(getApplicationContext(), AutoAttendanceService.class));
            }
          }
        }
      });
    } else {
      Intent intent = new Intent(getActivity().getApplicationContext(), AutoAttendanceService.class);
      intent.putExtra("startFlag", 1);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        getActivity().startForegroundService(intent);
      } else {
        getActivity().startService(intent);
      }

    }
    /**上传奔溃日志*/
    uploadCrashReports();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data); // hands fragments (ActivityResultHelper) their results
    // Chat and contact results are forwarded only for non-graduate users, because graduate users
    // never create those fragments and the fields stay null.
    if (requestCode == chatRequestCode || requestCode == chatRequestCodeSecond) {
      if (!UserInfoBean.getInstance().isGraduate()) {
        chatHistoryFragment.onActivityResult(requestCode, resultCode, data);
      }
    } else if (requestCode == contactRequestCodeSecond || requestCode == contactRequestCode) {
      if (!UserInfoBean.getInstance().isGraduate()) {
        contactFragment.onActivityResult(requestCode, resultCode, data);
      }
    } else {
      // Only code 11002, the CaptureActivity launch in requestCameraPermission, is parsed further;
      // a null intent or null extras are dropped without a message.
      if (requestCode != 11002 || data == null) return;
      Bundle bundle = data.getExtras();
      if (bundle == null) {
        return;
      }
      String scanResult = bundle.getString("qr_scan_result");
      String string = "scanResult==>" + scanResult;
      if (!TextUtils.isEmpty(scanResult)) {
        // The payload is the segment after the first '?' with "params=" removed. Example:
        // "x/y?params=abc123" splits into ["x/y", "params=abc123"], giving "abc123". An empty
        // scan, or text without "params=", shows the toast saying this is not an entry QR code.
        if (scanResult.contains("params=")) {
          String[] array = scanResult.split("\\?");
          String params = null;
          if (array != null && array.length > 1) {
            if (!TextUtils.isEmpty(array[1])) {
              params = array[1].replace("params=", "");
            }
          }
          if (!TextUtils.isEmpty(params)) {
            queryCompanyByParams(params);
          }
        } else {
          ToastUtils.showLongToast("此二维码不是入职登记二维码，请确认正确的入职登记二维码。");
        }
      } else {
        ToastUtils.showLongToast("此二维码不是入职登记二维码，请确认正确的入职登记二维码。");
      }
    }

  }

  @Override
  public void onBackPressed() {
    // Back first goes to the contact fragment when it is the current page, and the exit dialog
    // appears only if the fragment does not consume it; every other page goes straight to the
    // dialog.
    int index = viewPager.getCurrentItem();
    Fragment fragment = pagerAdapter.getItem(index);
    if (fragment == contactFragment && contactFragment.onBackPressed()) {
      return;
    } else {
      showExitConfirmDialog();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    unregisterReceiver(actionReceiver);
    EventBus.getDefault().unregister(this);
    UpdateState.upgrading = false;
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    if (intent != null) {
      intent.getBooleanExtra("from_push", false);
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    // Stores each fragment under its class name so initView can fetch it back; the set written
    // follows isGraduate, matching the restore branch.
    super.onSaveInstanceState(outState);
    boolean isGraduate = UserInfoBean.getInstance().isGraduate();
    if (isGraduate) {
      getSupportFragmentManager()
          .putFragment(outState, TabBusinessFragmentNew.class.getName(), businessFragment);
      getSupportFragmentManager()
          .putFragment(outState, TabMeFragment.class.getName(), meFragment);
    } else {
      getSupportFragmentManager()
          .putFragment(outState, ChatAllHistoryFragment.class.getName(), chatHistoryFragment);
      getSupportFragmentManager()
          .putFragment(outState, ContactFragment.class.getName(), contactFragment);
      getSupportFragmentManager()
          .putFragment(outState, TabBusinessFragmentNew.class.getName(), businessFragment);
      getSupportFragmentManager()
          .putFragment(outState, TabWorkFragment.class.getName(), workFragment);
      getSupportFragmentManager()
          .putFragment(outState, TabMeFragment.class.getName(), meFragment);
    }
  }

  /**
   * On grant, opens CaptureActivity with request code 11002, whose result onActivityResult parses;
   * on denial nothing happens.
   */
  public void requestCameraPermission() {
    PermissionUtils.requestPermission(mContext,
        Manifest.permission.CAMERA, "读取相机权限",
        new PermissionUtils.PermissionCallback() {
          @Override
          public void onPermissionGranted(boolean result) {
            if (result) {
              Intent i = new Intent(mContext, CaptureActivity.class);
              startActivityForResult(i, 11002);
            }
          }
        });
  }

  public void refreshMessageBadge() {
    // Menu item 0 is the message tab; graduate users have no chat fragment, so their count is 0.
    int messageCount = (chatHistoryFragment == null) ? 0 : chatHistoryFragment.getUnreadCount();
    menu.setItemNewsCount(0, messageCount);

  }

  public CustomRadioGroup getMenu() {
    return this.menu;
  }

  /**
   * Builds tabTitles, pageFragments and both icon arrays with matching lengths and adds one menu
   * item per index. It then links menu and pager both ways: a menu change moves the pager without
   * animation, and scrolling moves the menu indicator.
   */
  public void setupViewPager() {
    mainTitlebar.setActionVisible(false).setRightVisible(true);
    String[] tabTitles;
    if (UserInfoBean.getInstance().isGraduate()) {
      tabTitles = new String[]{getString(R.string.tab_main_business),
          getString(R.string.tab_main_me)};
      titleBar.setTitle(getString(R.string.tab_main_business));
      pageFragments = new Fragment[]{businessFragment, meFragment};
      menuIconResIds = new int[]{R.mipmap.tab_main_business, R.mipmap.tab_main_me};

      menuIconSelectedResIds = new int[]{R.mipmap.tab_main_business_selected,
          R.mipmap.tab_main_me_selected};

    } else {
      tabTitles = new String[]{getString(R.string.tab_main_message),
          getString(R.string.tab_main_contact), getString(R.string.tab_main_business),
          getString(R.string.tab_main_work), getString(R.string.tab_main_me)};
      titleBar.setTitle(getString(R.string.tab_main_business));
      pageFragments = new Fragment[]{chatHistoryFragment, contactFragment, businessFragment,
          workFragment, meFragment};

      menuIconResIds = new int[]{R.mipmap.tab_main_message, R.mipmap.tab_main_contact,
          R.mipmap.tab_main_business, R.mipmap.tab_main_work, R.mipmap.tab_main_me};
      menuIconSelectedResIds = new int[]{R.mipmap.tab_main_message_selected,
          R.mipmap.tab_main_contact_selected,
          R.mipmap.tab_main_business_selected,
          R.mipmap.tab_main_work_selected,
          R.mipmap.tab_main_me_selected};
    }

    for (int i = 0; i < menuIconResIds.length; i++) {
      menu.addItem(menuIconResIds[i], menuIconSelectedResIds[i], tabTitles[i]);
    }
    // Non-graduate users start on page 2, the business tab. The jump below happens before the
    // page-change listener is attached, so currentPageIndex is read back from the pager at the end
    // rather than set by onPageSelected.
    menu.setCheckedIndex(viewPager.getCurrentItem());
    menu.setOnItemChangedListener(() ->
        viewPager.setCurrentItem(menu.getCheckedIndex(), false)
    );

    pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
    viewPager.setAdapter(pagerAdapter);
    if (!UserInfoBean.getInstance().isGraduate()) {
      viewPager.setCurrentItem(2);
    }
    // A limit of 5 keeps every page of either layout alive, so switching tabs does not destroy
    // fragment views.
    viewPager.setOffscreenPageLimit(5);
    viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While the pager moves, the indicator is drawn between the checked item and a neighbour:
        // if the reported left page equals the checked index the pair is (checked, checked+1),
        // else (checked-1, checked). Example: with 2 checked, dragging toward page 3 reports
        // position 2 and gives (2,3); dragging toward page 1 reports position 1 and gives (1,2).
        // At rest, with offset 0, the menu is checked to the page.
        if (positionOffset != 0) {
          int indexF = 0;
          int indexS = 0;
          if (position == menu.getCheckedIndex()) {
            indexF = menu.getCheckedIndex();
            indexS = menu.getCheckedIndex() + 1;
          } else {
            indexF = menu.getCheckedIndex() - 1;
            indexS = menu.getCheckedIndex();
          }
          menu.setIndicatorOffset(indexF, indexS, positionOffset);
        } else {
          menu.setCheckedIndex(position);
        }
      }

      @Override
      public void onPageSelected(int position) {
        String string = "onPageSelected==>" + position;
        // Both title-bar buttons are hidden first, then shown again per page. For graduate users
        // the QR button shows on page 0. For other users, search and add show on page 1 (contact)
        // and the QR button on page 2 (business).
        currentPageIndex = position;
        mainTitlebar.setRightVisible(false);
        mainTitlebar.setActionVisible(false);
        if (UserInfoBean.getInstance().isGraduate()) {
          titleBar.setTitle(tabTitles[position]);
          if (position == 0) {
            titleBar.setRightVisible(true).setRightIcon(R.mipmap.icon_qr_code);
          } else {
            titleBar.setRightVisible(false);
          }
        } else {
          titleBar.setTitle(tabTitles[position]);
          mainTitlebar.setActionVisible(position == 1);
          if (position == 1) {
            titleBar.setRightVisible(true).setRightIcon(R.mipmap.titlebar_add);
            titleBar.setTitle(getString(R.string.tab_main_contact));
            Fragment fragment = pageFragments[position];
            if (fragment == contactFragment) {
              contactFragment.onResumeLazy();
            }
          } else if (position == 2) {
            titleBar.setRightVisible(true).setRightIcon(R.mipmap.icon_qr_code);
          }

          // Page 0 (messages) gets the theme colour behind the pager and every other page the dark
          // primary colour; graduate users keep the colour set in initView.
          boolean isTheme = (position == 0);
          viewPager.setBackgroundColor(getResources().getColor(isTheme ? R.color.color_theme : R.color.colorPrimaryDark));

        }
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    });
    currentPageIndex = viewPager.getCurrentItem();
  }

  private void initExtraFragments() {

  }

  /**
   * Uploads at most one log, the first path listed in the crash directory, and only when external
   * storage is mounted.
   */
  private void uploadCrashReports() {

    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
      List<String> files = AppStorage.listFilePaths(CrashHandler.crashLogDir, false);
      if (files != null && files.size() > 0) {
        File crashFile = new File(files.get(0));
        if (crashFile.exists()) {
          uploadCrashLog(crashFile);
        }
      }
    }
  }

  /**
   * Copies this package's version name and code into static fields on EOAApplication; if the
   * lookup fails, they keep their previous values.
   */
  private void loadAppVersion() {
    PackageInfo packageInfo;
    try {
      String packageName = this.getPackageName();
      packageInfo = this.getPackageManager().getPackageInfo(packageName, 0);
      EOAApplication.versionName = packageInfo.versionName;
      EOAApplication.versionCode = packageInfo.versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
  }

  /**
   * Registers this device for push with the server. Hyphens in the device identifier become
   * underscores, and dev_id falls back to an empty string when no device_imei preference is
   * stored.
   */
  private void reportPushIdentifier() {
    String strapnId = PhoneUtils.getDeviceIdentifier(MainActivity.this).replace("-", "_");
    AsyncHttpClientUtil httpClient = new AsyncHttpClientUtil(MainActivity.this, false);
    RequestParams params = new RequestParams();
    params.put("user_id", UserInfoBean.getInstance().getId());
    params.put("source", "Android");
    params.put("dev_id", PrefsUtil.getString("device_imei", ""));
    params.put("apn_identifier", strapnId);
    params.put("current_version", LoadingUtil.getAppVersionName(MainActivity.this));
    httpClient.request(URLConstant.SET_PUSH_IDENTIFIER, params);
  }

  private void showExitConfirmDialog() {
    DialogUtils.showConfirmDialog(MainActivity.this, getString(R.string.confirm_exit_message), getString(R.string.constant_cancel),
        getString(R.string.constant_confirm),
        new DialogUtils.InputConfirmListener() {

          @Override
          public void onClick(Dialog dialog, View v, String data) {
            // Only the exit button finishes the activity; any other button just closes the dialog.
            // Before finishing, the attendance service is started with startFlag=1, and id 100 is
            // posted so handleEvent and other subscribers close too.
            if (v.getId() == R.id.exit_submit) {
              /*启动自动打卡服务*/
              Intent intent = new Intent(getActivity().getApplicationContext(), AutoAttendanceService.class);
              intent.putExtra("startFlag", 1);
              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getActivity().startForegroundService(intent);
              } else {
                getActivity().startService(intent);
              }
              EventBus.getDefault().post(new FilterEntry(100));
              MainActivity.this.finish();
            }
            dialog.dismiss();
          }
        }
    );
  }

  /**
   * Serves fragments from pageFragments by position, so the array must be filled before the
   * adapter is attached.
   */
  private class MainPagerAdapter extends FragmentPagerAdapter {

    public MainPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public int getCount() {
      return pageFragments.length;
    }

    @Override
    public Fragment getItem(int position) {
      return pageFragments[position];
    }

  }

  /**
   * Page order shared by the adapter, the title-bar listener and onPageSelected; index i matches
   * menu item i.
   */
  Fragment[] pageFragments;

  /**
   * Sends the scanned params to verifyQrCode with a loading indicator and inspects entry by its
   * runtime type. A non-empty list uses its first element's id, groupName and entryDay to open the
   * apphr EntryCompanyListAtivity. A map is turned into HelperEntry for the entryhelper screen.
   */
  private void queryCompanyByParams(String tag) {
    RequestManager.Builder b = new RequestManager.Builder();
    b.setShowLoading(true);
    RequestManager mRequestManager = b.build(mContext);
    Call<FindCompanyListRespone> call = mRequestManager.createService(EoaApi.class).verifyQrCode(tag);
    call.enqueue(new BaseCallback<FindCompanyListRespone>(mContext, mRequestManager) {
      @Override
      public void onFailure(Call<FindCompanyListRespone> call, Throwable t) {
        super.onFailure(call, t);
      }

      @Override
      public void onResponse(Call<FindCompanyListRespone> call,
                             Response<FindCompanyListRespone> response) {
        super.onResponse(call, response);
        FindCompanyListRespone result = response.body();
        if (result != null && result.success) {
          Object  entry=result.entry;
          if(entry instanceof List){
            List<LinkedTreeMap<String, Object>> entryList = (List<LinkedTreeMap<String, Object>>) entry;
            if(entryList!=null&&entryList.size()>0){
              String id = String.valueOf(entryList.get(0).get("id"));
              String companyName = String.valueOf(entryList.get(0).get("groupName"));
              String enterTime = "由HR填写";
              // entryDay is used only when it is a string; otherwise the default text, which says
              // HR fills it in, is passed on.
              Object enterTimeObject = entryList.get(0).get("entryDay");
              if (enterTimeObject instanceof String){
                enterTime = String.valueOf(enterTimeObject);
              }
              if (!TextUtils.isEmpty(id)) {
                // Marks the user as invited before the company screen opens.
                UserInfoBean.getInstance().setIsInvite(1);
                CompanyInfo info = new CompanyInfo(id, companyName, enterTime);
                Intent intent = new Intent(MainActivity.this.mContext, EntryCompanyListAtivity.class);
                intent.putExtra("companyInfo", info);
                MainActivity.this.startActivity(intent);
              }
            }
            return;
          }else if(entry instanceof Map){
            Map<String, Object> entryMap = (Map<String, Object>) entry;
            Gson gson = new Gson();
            // The map is written back to JSON so that JsonUtils can build the typed HelperEntry
            // from Gson's generic map form.
            FindCompanyListRespone.HelperEntry helperEntry = (FindCompanyListRespone.HelperEntry) JsonUtils.fromJson(gson.toJson(entryMap), (Type) FindCompanyListRespone.HelperEntry.class);
            if(helperEntry!=null){
              Intent intent = new Intent(MainActivity.this.getActivity(), com.nf.android.eoa.ui.business.entryhelper.EntryCompanyListAtivity.class);
              intent.putExtra("helperEntry", helperEntry);
              MainActivity.this.startActivity(intent);
            }
            return;
          }
        }
      }
    });
  }

  /**
   * Posts the log file with device, OS and app version, plus the crash type and time kept in
   * preferences; loginName is sent only when a mobile number is known. The crash directory is
   * deleted only after a successful upload, so a failed upload leaves the log for the next
   * initView.
   */
  private void uploadCrashLog(File crashFile) {
    try {
      PackageManager packageManager = this.getPackageManager();
      PackageInfo packageInfo = packageManager.getPackageInfo(
          getPackageName(), PackageManager.GET_ACTIVITIES);
      AsyncHttpClientUtil httpClient = new AsyncHttpClientUtil(MainActivity.this, false);
      RequestParams params = new RequestParams();
      if (!TextUtils.isEmpty(UserInfoBean.getInstance().getUser_mobile())) {
        params.put("loginName", UserInfoBean.getInstance().getUser_mobile());
      }
      String msgType = PrefsUtil.readString("crash_msg_typ", "");
      String msgTime = PrefsUtil.readString("crash_msg_time", "");
      params.put("phoneModel", Build.MANUFACTURER + " " + Build.MODEL);
      params.put("os", "ANDROID");
      params.put("osVersion", Build.VERSION.RELEASE);
      params.put("appVersion", packageInfo.versionName);
      params.put("tVersion", "1");
      params.put("msgType", msgType);
      params.put("msgTime", msgTime);
      params.put("file", crashFile);
      httpClient.request(URLConstant.CRASH_SAVE, params);
      httpClient.setCallback(new AsyncHttpClientUtil.ResultCallback<Vesion2ResponeEnity>() {
        @Override
        public void onResult(boolean isSuccess, Vesion2ResponeEnity response) {
          if (isSuccess) {
            AppStorage.deleteDir(CrashHandler.crashLogDir);
          }
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
