/*
 * Shows one vote's options, either as results or as a ballot. initData fills the option list with
 * seven sample entries, each a name and a percentage string. If readOnly is set, the list uses
 * VoteResultAdapter and the submit button is hidden. Otherwise it uses VoteDetailAdapter with an
 * item click listener and a visible submit button. Submitting posts the current user and company
 * ids to the submit-vote endpoint.
 */
package com.nf.android.eoa.ui.vote;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.loopj.android.http.RequestParams;
import com.nf.android.eoa.R;
import com.nf.android.eoa.adapter.VoteDetailAdapter;
import com.nf.android.eoa.adapter.VoteResultAdapter;
import com.nf.android.eoa.protocol.api.ApiUrls;
import com.nf.android.eoa.protocol.response.OptionBean;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.ui.BaseActivity;
import com.nf.android.eoa.utils.HttpRequester;
import com.nf.android.eoa.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

/**
 * 投票详情
 */
public class VoteDetailActivity extends BaseActivity implements View.OnClickListener
{
  private static final String TAG = "VoteDetailActivity";
  private Context        context;
  @InjectView(R.id.vote_detail_list)
  private MyListView     resultList;
  @InjectView(R.id.bottom_submit) private Button           submitButton;

  VoteDetailAdapter voteAdapter;
  private VoteResultAdapter resultAdapter;
  boolean submitted;
  /**
   * Read by initData to choose between results view and ballot view.
   */
  private boolean readOnly;//浏览时只能浏览，不可投票
  List<OptionBean> options = new ArrayList<OptionBean>();
  int maxChoices = 3;

  @Override protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_vote_detail);
    context = this;
    setTitle(getString(R.string.vote_detail));
    initData();
  }

  private void initData(){
    setProgressBarVisibility(true);
    options.add(new OptionBean("爬山","70.12"));
    options.add(new OptionBean("游泳","35.33"));
    options.add(new OptionBean("篮球","5"));
    options.add(new OptionBean("足球","20"));
    options.add(new OptionBean("烧烤","10"));
    options.add(new OptionBean("漂流","16.72"));
    options.add(new OptionBean("羽毛球","13.16"));
    // The submit button and item clicks are only wired in ballot mode, so a read-only screen
    // cannot send a vote.
    if(readOnly){
      submitButton.setVisibility(View.GONE);
      resultAdapter = new VoteResultAdapter(context, options);
      resultList.setAdapter(resultAdapter);
    }else{
      submitButton.setVisibility(View.VISIBLE);
      submitButton.setOnClickListener(this);
      voteAdapter = new VoteDetailAdapter(context, options);
      resultList.setAdapter(voteAdapter);
      resultList.setOnItemClickListener(new VoteItemClickListener(this));
    }

  }

  @Override public void onClick(View view)
  {
    switch (view.getId()){
      case R.id.bottom_submit:
        submitVote();
        break;
      default:break;
    }
  }

  private void submitVote(){
    HttpRequester requester = new HttpRequester(this);
    RequestParams params = new RequestParams();
    // Both ids come from the UserInfoBean singleton, so a user must be loaded before submitting.
    params.put("userId", UserInfoBean.getInstance().getId());
    params.put("companyId", UserInfoBean.getInstance().getCompany_id());
    params.put("itemIds", "");
    params.put("voteId", "");
    requester.post(ApiUrls.SUBMIT_VOTE, params);
    // The callback gets this activity as its argument.
    requester.setCallback(new VoteSubmitCallback(this));
  }
}
