/*
 * Runs the third e-signature step: two lazy tabs collect staff details into one ShareHrStaff held
 * by this activity, which is first prefilled from a company-detail request. The fragments report
 * back through ItemCallback: page 0 moves the pager to page 1, and page 1 triggers validation, a
 * declaration dialog with a five-second countdown, and then submission. The type extra chooses the
 * order of requests. Type 1 uploads new attachments and then saves the staff record; type 2
 * updates the record and then uploads attachments tagged with ids from that response. On success
 * the saved draft is removed from prefs and the next screen opens.
 */
package com.nf.android.eoa.ui.business.elsignature;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.ocr.ui.R;
import com.nf.android.common.base.LazyFragment;
import com.nf.android.common.baseindicater.TopIndicaterBaseActivity;
import com.nf.android.common.indicater.IndicatorPagerBinder;
import com.nf.android.common.indicater.IndicatorView;
import com.nf.android.common.indicater.style.IndicatorColorStyle;
import com.nf.android.common.indicater.slidebar.ColorBlockScrollBar;
import com.nf.android.common.indicater.slidebar.IndicatorConfig;
import com.nf.android.common.indicater.slidebar.ScrollBar;
import com.nf.android.eoa.event.FilterEntry;
import com.nf.android.eoa.network.BaseCallback;
import com.nf.android.eoa.network.EoaApi;
import com.nf.android.eoa.network.RequestManager;
import com.nf.android.eoa.protocol.request.Attachment;
import com.nf.android.eoa.protocol.request.bean.ShareHrStaff;
import com.nf.android.eoa.protocol.response.BaseRespone;
import com.nf.android.eoa.protocol.response.BusinessEndBean;
import com.nf.android.eoa.protocol.response.ShareHRCompanyDetailRespone;
import com.nf.android.eoa.protocol.response.ShareHRUpdateRespone;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.ui.business.apphr.ItemCallback;
import com.nf.android.eoa.ui.main.MainActivity;
import com.nf.android.eoa.utils.DialogUtils;
import com.nf.android.eoa.utils.PrefsUtil;
import com.nf.android.eoa.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Step three of the e-signature flow: a two-tab form for the staff's basic
 * details and certificates, submitted after a confirmation dialog.
 */
public class StepThreeElSignatureTabActivity extends TopIndicaterBaseActivity implements View.OnClickListener,
    ItemCallback<ShareHrStaff> {

  /**
   * The single staff object that both pages merge into and that every request sends; it starts
   * empty and handleCompanyDetail fills it once the detail request returns.
   */
  private ShareHrStaff staff;
  private Dialog dialog;
  private TextView countdownText;
  /**
   * Tab labels read by getIndicatorConfig; there must be one per fragment built in getFragments,
   * which is two.
   */
  private String[] titles = new String[] { "①基本资料", "②相关证件" };

  // 1: submit new staff data, 2: update existing data
  private int type;

  /**
   * Kept as a field so onItemChanged can ask the first page to validate before anything is
   * submitted.
   */
  private ElSignatureFirstPageFragment firstPageFragment;

  private ElSignatureSecondPageFragment secondPageFragment;

  /**
   * A new timer is created each time the declaration dialog opens, and the dialog's dismiss
   * listener cancels it.
   */
  private ConfirmCountdownTimer countdownTimer;
  private String fragmentTitle;
  private String businessId;
  /**
   * When true, setTitleBar leaves out the "1/2" step marker.
   */
  private boolean hideRightText;

  @Override
  protected void initIntent(Intent intent) {
    super.initIntent(intent);
    type = intent.getIntExtra("type", 0);
    fragmentTitle = intent.getStringExtra("fragmentTitle");
    businessId = intent.getStringExtra("businessId");
    hideRightText = intent.getBooleanExtra("hideRightText", false);
  }

  @Override
  public void initView(Bundle savedInstanceState) {
    staff = new ShareHrStaff();

    super.initView(savedInstanceState);

    // currentPage is updated from both tab taps and swipes, so onBackPressed always delegates to
    // the page that is actually showing.
    indicatorView.setOnIndicatorItemClickListener(new IndicatorView.OnItemClickListener() {
      @Override
      public boolean onItemClick(View clickItem, int position) {
        currentPage = position;
        return false;
      }
    });
    indicatorHelper.setOnPageChangeListener(new IndicatorPagerBinder.OnPageChangeListener() {
      @Override
      public void onPageChanged(int lastPosition, int currentPosition) {
        currentPage = currentPosition;
      }
    });

    // Prefill starts here, after the base setup, so the event posted by handleCompanyDetail
    // arrives once the pages exist.
    loadCompanyDetail(getActivity(), true);
  }

  /**
   * Zero-based index of the visible page: 0 is basic details, 1 is certificates.
   */
  private int currentPage = 0;

  @Override
  public void onBackPressed() {
    if (fragments != null) {
      if (currentPage > 0) {
        fragments[currentPage].onBackPressed();
        currentPage--;
        indicatorHelper.setCurrentItem(currentPage, true);
      } else {
        if (fragments[currentPage].onBackPressed()) {
          Intent intent = new Intent(getActivity(), MainActivity.class);
          intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          startActivity(intent);
        }
      }
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {

    }
  }

  @Override
  protected void setTitleBar() {
    titleBar.setTitle(fragmentTitle).setTitleColor(Color.WHITE);
    if (!hideRightText) {
      titleBar.setRightText("1/2").setRightVisible(true).setRightTextColor(Color.WHITE);
    }
  }

  /**
   * Type 2 path. It sends the whole staff object and, on success, starts the attachment upload on
   * the UI thread with the BusinessEndBean, whose business and history ids tag the files. If the
   * body is missing or unsuccessful, nothing happens beyond what BaseCallback does.
   */
  private void updateStaff(Context context, boolean showLoading) {
    RequestManager.Builder builder = new RequestManager.Builder();
    builder.setShowLoading(showLoading);
    RequestManager requestManager = builder.build(context);

    EoaApi loginApi = requestManager.createService(EoaApi.class);
    Call<ShareHRUpdateRespone> call = loginApi.updateSignInJobStaff(staff);
    call.enqueue(new BaseCallback<ShareHRUpdateRespone>(context, requestManager) {
      @Override
      public void onResponse(Call<ShareHRUpdateRespone> call, Response<ShareHRUpdateRespone> response) {
        super.onResponse(call, response);
        if (response.body() != null && response.body().success) {
          final BusinessEndBean businessEnd = response.body().entry;
          runOnUiThread(new Runnable() {
            @Override
            public void run() {
              submitAndFinish(getActivity(), true, businessEnd);
            }
          });
        }
      }
    });
  }

  /**
   * Final request of the type 1 path, reached only after attachments have uploaded or when none
   * are new. On success it clears the saved draft, sets the submit-entry flag to 3, opens
   * ContractSignActivity and finishes this screen.
   */
  private void submitStaff(Context context, boolean showLoading) {
    RequestManager.Builder builder = new RequestManager.Builder();
    builder.setShowLoading(showLoading);
    RequestManager requestManager = builder.build(context);

    EoaApi loginApi = requestManager.createService(EoaApi.class);
    Call<ShareHRUpdateRespone> call = loginApi.saveShareHrStaff(staff);
    call.enqueue(new BaseCallback<ShareHRUpdateRespone>(context, requestManager) {
      @Override
      public void onResponse(Call<ShareHRUpdateRespone> call, Response<ShareHRUpdateRespone> response) {
        super.onResponse(call, response);
        if (response.body() != null && response.body().success) {
          ToastUtils.showShortToast("资料上传成功");
          PrefsUtil.remove("elsignature_hr_staff");
          UserInfoBean.getInstance().setIsSignSubmitEntry(3);
          final BusinessEndBean businessEnd = response.body().entry;
          Intent intent = new Intent(getActivity(), ContractSignActivity.class);
          startActivity(intent);
          finish();
        }
      }
    });
  }

  @Override
  public void onItemRemoved(int position, ShareHrStaff data) {
    if (position == 0) {
      staff.flushPart1(data);
    } else if (position == 1) {
      staff.flushPart2(data);
    }
  }

  @Override
  public void onItemChanged(int position, ShareHrStaff data) {
    if (position == 0) {
      //to viewpager page
      indicatorHelper.setCurrentItem(1, true);
    } else if (position == 1) {
      if (firstPageFragment.validateForm()) {
        staff.flushPart2(data);
        String tip =
            "1、本人确保所提供信息的真实性，凡提供虚假情况或隐瞒真实情况的，本人愿承担因此造成的一切不利后果，包括但不限于解除劳动合同等；\n" +
                "2、若上述资料有变更（如地址等），本人承诺在变更后一周内书面告知公司；\n" +
                "3、本人同意公司的任何通知或要求，若以信函形式寄至上述地址即视为送达本人，无论本人是否签收。";

        // The positive button submits. Type 1 uses the staff id as the business id and an empty
        // history id, so buildAttachmentParts adds only dataId; type 2 goes through updateStaff.
        dialog = DialogUtils.showTwoButtonDialog(mContext, "声明", tip, "我再看下", "确定", view -> {
          if (type == 1) {
            submitAttachments(getActivity(), true, staff != null ? staff.getId() : "", "");
          } else if (type == 2) {
            updateStaff(getActivity(), true);
          }
        });
        // stop the countdown when the dialog closes
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
          @Override
          public void onDismiss(DialogInterface dialog) {
            countdownTimer.cancel();
          }
        });
        // 5000 ms in 1000 ms ticks. The first tick shows about (5), and integer division truncates
        // later values, so 3999 ms shows (3). When the timer finishes, the button is enabled again
        // with its plain label.
        countdownTimer = new ConfirmCountdownTimer(5000, 1000);
        countdownTimer.start();
        // start() posts its first tick to the main looper, so this assignment, made just after
        // start(), is done before onTick first touches countdownText.
        countdownText = (TextView) dialog.findViewById(R.id.btn_positive);
        dialog.show();
      }
    }
  }

  @Override
  public IndicatorConfig getIndicatorConfig() {
    Resources resource = getResources();
    IndicatorConfig config = new IndicatorConfig();
    IndicatorConfig.TabItem[] tabItems = new IndicatorConfig.TabItem[2];
    tabItems[0] = new IndicatorConfig.TabItem();
    tabItems[0].setTitle(titles[0]);
    tabItems[1] = new IndicatorConfig.TabItem();
    tabItems[1].setTitle(titles[1]);
    config.setTabItems(tabItems);
    config.setHeight(80);
    int primary = resource.getColor(R.color.colorPrimary);
    int dark = resource.getColor(2131099689);

    IndicatorColorStyle colorStyle = new IndicatorColorStyle();
    colorStyle.setColors(primary, dark);
    colorStyle.setTextSizes(17f, 16f);
    config.setColorStyle(colorStyle);
    ColorBlockScrollBar blockScrollBar = new ColorBlockScrollBar(getActivity(), getResources().getColor(R.color.colorPrimary), 5, ScrollBar.Gravity.BOTTOM);
    config.setScrollBar(blockScrollBar);
    return config;
  }

  @Override
  public LazyFragment[] getFragments() {
    LazyFragment[] tmpFragments = new LazyFragment[2];
    firstPageFragment = ElSignatureFirstPageFragment.newInstance(type);
    firstPageFragment.setFormListener(this);
    tmpFragments[0] = firstPageFragment;
    secondPageFragment = ElSignatureSecondPageFragment.newInstance(type);
    secondPageFragment.setUploader(this);
    tmpFragments[1] = secondPageFragment;
    return tmpFragments;
  }

  @Override
  protected int getLayout() {
    return 2131492918;
  }

  /**
   * Disables the dialog's positive button and shows the whole seconds left on each tick, so the
   * declaration cannot be confirmed until the timer finishes.
   */
  private class ConfirmCountdownTimer extends CountDownTimer {
    public ConfirmCountdownTimer(long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);
    }

    @Override
    public void onFinish() {
      countdownText.setEnabled(true);
      countdownText.setText("确定");
    }

    @Override
    public void onTick(long millisUntilFinished) {
      countdownText.setEnabled(false);
      countdownText.setText("确定" + "(" + millisUntilFinished / 1000 + ")");
    }
  }

  // Builds multipart bodies for attachments not yet uploaded (no id), plus the ids when any exist
  private HashMap<String, RequestBody> buildAttachmentParts(String businessId, String dataHistoryId) {
    // An empty map tells both callers that there is nothing to upload, and they skip straight to
    // the next step.
    HashMap<String, RequestBody> fileParts = new HashMap<>();
    List<Attachment> attachments = staff.getAttachmentList();
    if (attachments == null || attachments.size() == 0) {
      return fileParts;
    }
    for (Attachment attachment : attachments) {
      // An attachment that already has an id is on the server and is skipped; only entries without
      // an id are read from their local path.
      if (TextUtils.isEmpty(attachment.id)) {
        File file = new File(attachment.file);
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
        // Retrofit puts a part-map key inside name="..." in the part header. The embedded quote
        // therefore appends a filename: uploadFileName "front" with file p.jpg gives name="front";
        // filename="p.jpg", which marks the part as a file. Two attachments with the same name and
        // file name produce the same key, and only the last one is kept.
        fileParts.put(attachment.uploadFileName + "\"; filename=\"" + file.getName(), requestBody);
      }
    }
    // Ids are added only when at least one file is present, so the ids alone never make the map
    // non-empty.
    if (fileParts.size() > 0) {
      if (!TextUtils.isEmpty(businessId)) {
        fileParts.put("dataId", RequestBody.create(MediaType.parse("application/json"), businessId));
      }
      if (!TextUtils.isEmpty(dataHistoryId)) {
        fileParts.put("dataHistoryId", RequestBody.create(MediaType.parse("application/json"), dataHistoryId));
      }
    }
    return fileParts;
  }

  /**
   * With no businessId, detail is fetched by type; otherwise it is fetched by that id. Both
   * responses go to handleCompanyDetail.
   */
  private void loadCompanyDetail(final Activity activity, final boolean isShowLoading) {
    RequestManager.Builder builder = new RequestManager.Builder();
    builder.setShowLoading(isShowLoading);
    final RequestManager requestManager = builder.build(activity);

    final EoaApi api = requestManager.createService(EoaApi.class);
    if (TextUtils.isEmpty(businessId)) {
      api.getShareHrCompanyDetail(type).enqueue(new BaseCallback<ShareHRCompanyDetailRespone>(activity, requestManager) {
        @Override
        public void onResponse(Call<ShareHRCompanyDetailRespone> call, Response<ShareHRCompanyDetailRespone> response) {
          super.onResponse(call, response);
          handleCompanyDetail(response);
        }
      });
    } else {
      api.getSignCompanyDetailById(businessId).enqueue(new BaseCallback<ShareHRCompanyDetailRespone>(activity, requestManager) {
        @Override
        public void onResponse(Call<ShareHRCompanyDetailRespone> call, Response<ShareHRCompanyDetailRespone> response) {
          super.onResponse(call, response);
          handleCompanyDetail(response);
        }
      });
    }
  }

  /**
   * Does nothing if the body or its entry is null. For type 1 with a saved draft, the draft is
   * copied first and the fields below are then overwritten from the server, so the user's earlier
   * input survives while identity and status fields stay current. Without a draft, or for type 2,
   * both parts come straight from the server.
   */
  private void handleCompanyDetail(Response<ShareHRCompanyDetailRespone> response) {
    if (response.body() != null) {
      ShareHrStaff detail = response.body().entry;
      if (detail != null) {
        if (staff == null) {
          staff = new ShareHrStaff();
        }
        //填充公司相关信息,派遣信息
        if (type == 1) {
          Object object = PrefsUtil.get("elsignature_hr_staff");
          if (object == null || !(object instanceof ShareHrStaff)) {
            staff.flushPart1(detail);
            staff.flushPart2(detail);
          } else {
            ShareHrStaff git = (ShareHrStaff) object;
            staff.cloneProperty(git);
            //填充从入职资料中抓取的信息
            staff.setCompanyName(detail.getCompanyName());
            staff.setPositionName(detail.getPositionName());
            staff.setEntryDay(detail.getEntryDay());
            staff.setName(detail.getName());
            staff.setTelPhone(detail.getTelPhone());
            staff.setPapersNum(detail.getPapersNum());
            staff.setId(detail.getId());
            staff.setFlowStatus(detail.getFlowStatus());

            staff.setAuditState(detail.getAuditState());
            staff.setStatus(detail.getStatus());
            staff.setCpRelationId(detail.getCpRelationId());
          }
        } else if (type == 2) {
          staff.flushPart1(detail);
          staff.flushPart2(detail);
        }
        // The posted tag is the activity's own staff field, so whoever receives the event works
        // with the same instance that is later submitted.
        FilterEntry entry = new FilterEntry(19);
        entry.setTag(staff);
        EventBus.getDefault().post(entry);
      }
    }
  }

  /**
   * Type 1 path. New files are uploaded first and then submitStaff runs on the UI thread. A failed
   * upload stops the chain, and with no new files submitStaff is called directly on the caller's
   * thread.
   */
  private void submitAttachments(final Context context, final boolean isShowLoading, final String businessId, final String dataHistoryId) {
    RequestManager.Builder builder = new RequestManager.Builder();
    builder.setShowLoading(isShowLoading);
    final RequestManager requestManager = builder.build(context);

    HashMap<String, RequestBody> parts = buildAttachmentParts(businessId, dataHistoryId);
    if (parts != null && parts.size() > 0) {
      final EoaApi api = requestManager.createService(EoaApi.class);
      api.uploadSignFile(parts).enqueue(new BaseCallback<BaseRespone>(context, requestManager) {
        @Override
        public void onResponse(Call<BaseRespone> call, Response<BaseRespone> response) {
          super.onResponse(call, response);
          if (response.body() != null && response.body().success) {
            runOnUiThread(new Runnable() {
              @Override
              public void run() {
                submitStaff(getActivity(), true);
              }
            });
          }
        }
      });
    } else {
      submitStaff(getActivity(), true);
    }
  }

  /**
   * Called only from updateStaff, and it uses the ids from that response to tag uploaded files.
   * The upload branch and the no-upload branch end the same way. Unlike submitStaff, this method
   * never calls finish(), so this screen stays on the back stack.
   */
  private void submitAndFinish(Context context, final boolean isShowLoading, final BusinessEndBean businessEnd) {
    RequestManager.Builder builder = new RequestManager.Builder();
    builder.setShowLoading(isShowLoading);
    final RequestManager requestManager = builder.build(context);

    // businessEnd must not be null, because its ids are read before any check.
    HashMap<String, RequestBody> parts = buildAttachmentParts(businessEnd.getBusinessId(), businessEnd.getDataHistoryId());
    if (parts != null && parts.size() > 0) {
      final EoaApi api = requestManager.createService(EoaApi.class);
      api.uploadSignFile(parts).enqueue(new BaseCallback<BaseRespone>(context, requestManager) {
        @Override
        public void onResponse(Call<BaseRespone> call, Response<BaseRespone> response) {
          super.onResponse(call, response);
          if (response.body() != null && response.body().success) {
            ToastUtils.showShortToast("资料上传成功");
            PrefsUtil.remove("elsignature_hr_staff");
            if (type == 1) {
              UserInfoBean.getInstance().setIsSignSubmitEntry(3);
              Intent intent = new Intent(getActivity(), ContractSignActivity.class);
              startActivity(intent);
            } else if (type == 2) {
              Intent intent = new Intent(getActivity(), ElsignatureUpdateDoneActivity.class);
              intent.putExtra("businessEndBean", businessEnd);
              startActivity(intent);
            }
          }
        }
      });
    } else {
      ToastUtils.showShortToast("资料上传成功");
      PrefsUtil.remove("elsignature_hr_staff");
      if (type == 1) {
        UserInfoBean.getInstance().setIsSignSubmitEntry(3);
        Intent intent = new Intent(getActivity(), ContractSignActivity.class);
        startActivity(intent);
      } else if (type == 2) {
        Intent intent = new Intent(getActivity(), ElsignatureUpdateDoneActivity.class);
        intent.putExtra("businessEndBean", businessEnd);
        startActivity(intent);
      }
    }
  }

}
