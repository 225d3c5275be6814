/*
 * Lets the user build a new vote: pick single or multiple choice, set how many options can be
 * chosen, add option rows, pick a deadline, choose voters and toggle anonymity. The option rows
 * live in a list that both this activity and OptionListAdapter work on; adding a row reads the
 * adapter's current list, appends to it and hands it back. Each control row routes its click
 * through onClick, which opens a dialog or another activity. The chosen voters come back through
 * onActivityResult under request code 1. Submitting opens VoteDetailActivity.
 */
package com.nf.android.eoa.ui.vote;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nf.android.eoa.R;
import com.nf.android.eoa.adapter.OptionListAdapter;
import com.nf.android.eoa.protocol.response.OptionBean;
import com.nf.android.eoa.ui.BaseActivity;
import com.nf.android.eoa.ui.ChoiceMemberListActivity;
import com.nf.android.eoa.utils.DialogUtils;
import com.nf.android.eoa.widget.MyListView;
import com.nf.android.eoa.widget.wheel.WheelPickerDialog;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

/**
 * 创建投票
 */
public class AddVoteActivity extends BaseActivity implements View.OnClickListener
{
  private static final String TAG = "AddVoteActivity";
  private Context              context;

  @InjectView(R.id.ll_vote_type) private LinearLayout voteTypeLayout;
  @InjectView(R.id.tv_vote_type) private TextView     voteTypeText;
  @InjectView(R.id.ll_max_choose) private LinearLayout maxChooseLayout;
  @InjectView(R.id.tv_max_choose) TextView                    maxChooseText;
  @InjectView(R.id.vote_content_list) private MyListView                  contentList;
  @InjectView(R.id.ll_add_choose) private LinearLayout addChooseLayout;
  @InjectView(R.id.ll_deadline) private LinearLayout deadlineLayout;
  @InjectView(R.id.tv_deadline) TextView                       deadlineText;
  @InjectView(R.id.ll_select_personnel) private LinearLayout personnelLayout;
  @InjectView(R.id.tv_select_personnel) private TextView     personnelText;
  @InjectView(R.id.ct_anonymous) private CheckedTextView anonymousCheck;
  @InjectView(R.id.bottom_submit) private Button           submitButton;

  private OptionListAdapter    optionAdapter;
  WheelPickerDialog wheelDialog;

  /**
   * True only while the vote type reads 多选; it gates whether the max-choice dialog may open.
   */
  private boolean multiChoice;
  private final int defaultType = 1;
  /**
   * Shared with optionAdapter and swapped for the adapter's list each time a row is added.
   */
  private List<OptionBean> options = new ArrayList<OptionBean>();

  @Override protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    context = this;
    setContentView(R.layout.add_vote_layout);
    setTitle(getString(R.string.new_radio_choose));
    initViews();
  }

  private void initViews()
  {
    // Starts with one blank option so the form shows a single empty row to fill in.
    options.add(new OptionBean("", ""));
    optionAdapter = new OptionListAdapter(context, options);
    contentList.setAdapter(optionAdapter);
    addChooseLayout.setOnClickListener(this);
    voteTypeLayout.setOnClickListener(this);
    maxChooseLayout.setOnClickListener(this);
    deadlineLayout.setOnClickListener(this);
    personnelLayout.setOnClickListener(this);
    submitButton.setOnClickListener(this);
    anonymousCheck.setOnClickListener(this);
  }

  @Override public void onClick(View view)
  {
    switch (view.getId()){
      case R.id.ll_vote_type://投票类型
        // Any text other than 单选 switches to single choice with the max count fixed at 1;
        // switching to multiple choice clears the count so it has to be picked from the dialog.
        if(voteTypeText.getText().equals("单选")){
          voteTypeText.setText("多选");
          maxChooseText.setText(null);
          multiChoice = true;
        }else{
          voteTypeText.setText("单选");
          maxChooseText.setText("1");
          multiChoice = false;
        }
        break;
      case R.id.ll_max_choose://最多可选项数
        // In single-choice mode the count stays at 1, so the row ignores taps.
        if(multiChoice){
          showMaxChooseDialog();
        }
        break;
      case R.id.ll_add_choose://添加选项
        // Takes the adapter's list first so the new blank row is appended after whatever rows the
        // adapter currently holds.
        options = optionAdapter.getOptions();
        options.add(new OptionBean("", ""));
        optionAdapter.setOptions(options);
        break;
      case R.id.ll_deadline://选择截止日期
        showDeadlineDialog();
        break;
      case R.id.ll_select_personnel://选择投票人员
        Intent intent = new Intent(this, ChoiceMemberListActivity.class);
        intent.putExtra("flag", 1004);
        // Request code 1 is the one onActivityResult checks before reading the chosen voters.
        startActivityForResult(intent, 1);
        break;
      case R.id.ct_anonymous://匿名投票
        anonymousCheck.toggle();
        break;
      case R.id.bottom_submit: //提交投票
        Intent intent1 = new Intent(this, VoteDetailActivity.class);
        startActivity(intent1);
        break;
      default:break;
    }
  }

  /*选择最多可投项数*/
  private void showMaxChooseDialog()
  {
    // Options come from the max_counts array resource; MaxChooseListener receives this activity.
    DialogUtils.showSingleChoiceDialog(this, "最多可选", R.array.max_counts,
        new MaxChooseListener(this));
  }

  /*选择截止日期*/
  private void showDeadlineDialog()
  {
    // Only the confirm button gets a listener; the null listener on cancel just dismisses the
    // dialog.
    wheelDialog = new WheelPickerDialog.Builder(this).setPositiveButton("确定",
        new DeadlineConfirmListener(this)).setTitle("选择请假日期").setNegativeButton("取消", null)
        .create();
    wheelDialog.show();
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // Data is read only for an OK result from the voter picker, since other results may carry no
    // intent.
    if (resultCode == RESULT_OK && requestCode == 1) {
      personnelText.setText(data.getStringExtra("userName"));
      // The name is shown while the user id is kept as the view's tag.
      personnelText.setTag(data.getStringExtra("userId"));
    }
  }
}
