/*
 * Shows one of three paged lists in a pull-to-refresh list with a search box: recent advisory
 * comments (listType 0), or the user list with bindStatus 0 or 1 (listType 1 and 2). Every load
 * path calls one of two loaders with page size 20: first display, reloadIfCreated, debounced
 * search text, pull down and pull up. Each successful response clears the rows unless isLoadMore
 * is set, appends the new rows, and adds a no-data row when page 1 comes back empty. Tapping a row
 * clears its badge, opens the web message page for that row, and posts a FilterEntry on EventBus
 * when that page returns.
 */
package com.nf.android.eoa.ui.studenttrain;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.ocr.ui.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nf.android.common.avoidonresult.ActivityResultHelper;
import com.nf.android.common.base.RefleshBaseAbsListItemLazyFragment;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.ItemNoData;
import com.nf.android.eoa.event.FilterEntry;
import com.nf.android.eoa.network.BaseCallback;
import com.nf.android.eoa.network.EoaApi;
import com.nf.android.eoa.network.RequestManager;
import com.nf.android.eoa.dsbridge.H5WebViewActivity;
import com.nf.android.eoa.dsbridge.JSAPI;
import com.nf.android.eoa.funmodule.listmodules.listitems.TitleContentTimeItem;
import com.nf.android.eoa.protocol.request.RecentlyAdvisotyStudentRequest;
import com.nf.android.eoa.protocol.response.Comments;
import com.nf.android.eoa.protocol.response.KinderGartensRecentlyAdvioseryRespone;
import com.nf.android.eoa.protocol.response.KinderGartensUserListRespone;
import com.nf.android.eoa.protocol.response.TeacherCertificationUser;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.utils.DateUtils;

import retrofit2.Call;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DrawerFragment extends RefleshBaseAbsListItemLazyFragment {

    /**
     * Debounces search input using message what 1. It is created in onCreateViewLazy just after
     * the text listener is added.
     */
    private Handler searchHandler;
    /**
     * Set at the end of onCreateViewLazy. Until then reloadIfCreated does nothing, since the views
     * it loads into have not been set up yet.
     */
    private boolean viewCreated;
    private String searchHint;

    /**
     * listType and searchHint are set as fields and also kept in the arguments bundle, so a
     * fragment the system recreates restores them.
     */
    public static DrawerFragment newInstance(final int type, String hint) {
        final DrawerFragment frg = new DrawerFragment();
        frg.listType = type;
        frg.searchHint = hint;
        Bundle args = new Bundle();
        args.putInt("listType", type);
        args.putString("searchHint", hint);
        frg.setArguments(args);
        return frg;
    }

    /**
     * Requests the current pageIndex with an empty name filter, whatever text is in the search
     * bar.
     */
    public void reloadIfCreated() {
        if (viewCreated) {
            if (listType == 0) {
                loadRecentAdvisory(getActivity(), true, "", pageIndex, 20);
            } else if (listType == 1) {
                //获取全部
                loadUserList(getActivity(), true, "", 0, pageIndex, 20);
            } else if (listType == 2) {
                loadUserList(getActivity(), true, "", 1, pageIndex, 20);
            }
        }
    }

    /**
     * Picks the data source: 0 loads recent advisory, 1 loads users with bindStatus 0, and 2 loads
     * users with bindStatus 1. Any other value loads nothing.
     */
    int listType = 0;
    private EditText searchBar;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        if (getArguments() != null) {
            // Values from the arguments win over the fields, so a recreated fragment gets its type
            // and hint back. The current field values serve as defaults when a key is missing.
            listType = getArguments().getInt("listType", listType);
            searchHint = getArguments().getString("searchHint", searchHint);
        }
        noDataItem = new ItemNoData(getActivity());
        // The id comes from the imported com.baidu.ocr.ui.R, while the other resources here are
        // qualified with com.nf.android.eoa.R.
        searchBar = (EditText) findViewById(R.id.search_bar);
        searchBar.setBackgroundResource(com.nf.android.eoa.R.drawable.search_input_area);
        searchBar.setHint(searchHint);
        searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change cancels the pending search and schedules a new one, so only text
                // left unchanged for 2000 ms is searched, and an emptied box searches after 1 ms.
                // For example, typing "ab" quickly sends a single search for "ab" 2 s after the b.
                searchHandler.removeMessages(1);
                String cx = s.toString();
                Message msg = searchHandler.obtainMessage(1, cx);
                searchHandler.sendMessageDelayed(msg, TextUtils.isEmpty(cx) ? 1 : 2000);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        searchHandler = new Handler(getActivity().getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                String cx = (String) msg.obj;
                // A search always restarts at page 1 with isLoadMore false, so the response
                // replaces the old rows instead of appending to them.
                pageIndex = 1;
                isLoadMore = false;
                if (listType == 0) {
                    loadRecentAdvisory(getActivity(), true, cx, pageIndex, 20);
                } else if (listType == 1) {
                    //获取全部
                    loadUserList(getActivity(), true, cx, 0, pageIndex, 20);
                } else if (listType == 2) {
                    loadUserList(getActivity(), true, cx, 1, pageIndex, 20);
                }
            }
        };
        refreshListView.setBackgroundColor(getResources().getColor(com.nf.android.eoa.R.color.grey_F2F2F2));
        // First load with an empty filter, at whatever pageIndex the base class holds at this
        // point.
        if (listType == 0) {
            loadRecentAdvisory(getActivity(), true, "", pageIndex, 20);
        } else if (listType == 1) {
            //获取全部
            loadUserList(getActivity(), true, "", 0, pageIndex, 20);
        } else if (listType == 2) {
            loadUserList(getActivity(), true, "", 1, pageIndex, 20);
        }
        viewCreated = true;
    }

    @Override
    public int getLayoutId() {
        return com.nf.android.eoa.R.layout.fragment_kg_index_fragment;
    }

    @Override
    public List<? extends AbsListItem> createItems() {
        return new ArrayList<>();
    }

    /**
     * userName filters by name and bindStatus comes from listType (0 or 1). page and size go
     * straight into the query.
     */
    public void loadUserList(final Activity context, boolean useLoadingView, String userName, int bindStatus, int page, int size) {
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(useLoadingView);
        final RequestManager manager = builder.build(context);


        Call<KinderGartensUserListRespone> request = manager.createService(EoaApi.class).getKinderGartensUserList(userName, bindStatus, page, size);
        request.enqueue(new BaseCallback<KinderGartensUserListRespone>(context, manager) {
            @Override
            public void onFailure(Call<KinderGartensUserListRespone> call, Throwable t) {
                super.onFailure(call, t);
                // The refresh indicator is stopped on failure as well as on response, so a pull
                // gesture ends in both cases.
                refreshListView.onRefreshComplete();
            }

            @Override
            public void onResponse(Call<KinderGartensUserListRespone> call, Response<KinderGartensUserListRespone> response) {
                super.onResponse(call, response);
                refreshListView.onRefreshComplete();
                KinderGartensUserListRespone rsult = response.body();
                // A missing body or success false leaves the current rows untouched.
                if (rsult == null || !rsult.success) {
                    return;
                }
                if (!isLoadMore) {
                    listItems.clear();

                }
                List<TeacherCertificationUser> advisorys = rsult.entry;

                if (advisorys != null && advisorys.size() > 0) {
                    for (int i = 0; i < advisorys.size(); i++) {
                        TitleContentTimeItem item = new TitleContentTimeItem(DrawerFragment.this.getContext());
                        TeacherCertificationUser usr = advisorys.get(i);
                        StringBuilder namebuilder = new StringBuilder();
                        namebuilder.append(usr.getName());
                        // For bindStatus 0 the title becomes name(account) and the content is the
                        // mobile number. For bindStatus 1 the title is the bare name and the
                        // content line is hidden.
                        if (bindStatus == 0) {
                            namebuilder.append("(");
                            namebuilder.append(usr.getAccount());
                            namebuilder.append(")");
                            item.setContent(usr.getMobile());
                        } else {
                            item.setShowContent(false);
                        }
                        // The subtitle holds the user id and the extra holds the image path.
                        // onItemClick reads both back to build the web page URL.
                        item.setSubtitle(usr.getUserId());
                        item.setTitle(namebuilder.toString());
                        item.setExtra(usr.getUserImg());
                        item.setBadgeCount(usr.getUnReadNum());
                        listItems.add(item);
                    }
                }

                // The no-data row is added only for page 1. An empty later page just keeps the
                // rows already loaded.
                if (pageIndex == 1 && listItems.size() == 0) {
                    listItems.add(noDataItem);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    public void loadRecentAdvisory(final Activity context, boolean useLoadingView, String studentName, int page, int size) {
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(useLoadingView);
        final RequestManager manager = builder.build(context);
        RecentlyAdvisotyStudentRequest request = new RecentlyAdvisotyStudentRequest();
        // The search text goes into entry.userName of the request body, while paging is set on the
        // request itself.
        request.entry.userName = studentName;
        request.pageNum = page;
        request.pageSize = size;


        Call<KinderGartensRecentlyAdvioseryRespone> httpRequest = manager.createService(EoaApi.class).getRecentlyAdvisoryStudents(request);
        httpRequest.enqueue(new BaseCallback<KinderGartensRecentlyAdvioseryRespone>(context, manager) {
            @Override
            public void onFailure(Call<KinderGartensRecentlyAdvioseryRespone> call, Throwable t) {
                super.onFailure(call, t);
                refreshListView.onRefreshComplete();
            }

            @Override
            public void onResponse(Call<KinderGartensRecentlyAdvioseryRespone> call, Response<KinderGartensRecentlyAdvioseryRespone> response) {
                super.onResponse(call, response);
                refreshListView.onRefreshComplete();
                KinderGartensRecentlyAdvioseryRespone rsult = response.body();
                if (rsult == null || !rsult.success) {
                    return;
                }
                if (!isLoadMore) {
                    listItems.clear();

                }
                List<Comments> advisorys = rsult.entry;

                if (advisorys != null && advisorys.size() > 0) {


                    for (int i = 0; i < advisorys.size(); i++) {
                        TitleContentTimeItem item = new TitleContentTimeItem(DrawerFragment.this.getContext());
                        Comments commend = advisorys.get(i);
                        item.setTitle(commend.getUserName());
                        item.setContent(commend.getReplyContent());
                        item.setSubtitle(commend.getUserId());
                        item.setExtra(commend.getUserImg());
                        // createTime is parsed with DateUtils.parseDate before it is shown.
                        item.setTime(DateUtils.parseDate(commend.getCreateTime()));
                        item.setBadgeCount(commend.getUnReadNum());
                        listItems.add(item);
                    }

                }
                if (pageIndex == 1 && listItems.size() == 0) {
                    listItems.add(noDataItem);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The adapter index is i - 1, because click positions in this list run one ahead of the
        // adapter's items.
        Object item = adapter.getItem(i - 1);
        if (item instanceof TitleContentTimeItem) {


            JSAPI.initURLStart();
            TitleContentTimeItem titleContentTimeItem = (TitleContentTimeItem) item;
            // The badge is cleared and the list redrawn right away, before the page opens.
            titleContentTimeItem.setBadgeCount(0);
            adapter.notifyDataSetChanged();
            Intent intent = new Intent(getActivity(), H5WebViewActivity.class);
            // For example, a row with subtitle 42 gives LAUNCHER_URL_MESSAGE +
            // "?recId=42&userImg=" followed by the resource base URL and the row's image path.
            String launcherUrl = JSAPI.LAUNCHER_URL_MESSAGE + "?" + "recId=" + titleContentTimeItem.getSubtitle() + "&userImg=" + UserInfoBean.getInstance().getResUrl() + titleContentTimeItem.getExtra();
            Bundle bundle = new Bundle();
            bundle.putString("webview_launcher_url", launcherUrl);
            intent.putExtras(bundle);
            ActivityResultHelper helper = new ActivityResultHelper(getActivity());
            // The callback ignores the request and result codes and posts a selected
            // FilterEntry(17) on the default EventBus every time the web page returns.
            helper.startForResult(intent, new ActivityResultHelper.ActivityResultCallback() {
                @Override
                public void onActivityResult(int reqCode, int resultCode, Intent data) {
                    FilterEntry filterEntry = new FilterEntry(17);
                    filterEntry.setSelected(true);
                    EventBus.getDefault().post(filterEntry);

                }
            });
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        super.onPullDownToRefresh(pullToRefreshBase);
        if (listType == 0) {
            // Pull down and pull up both reuse the current search text. The page requested is
            // pageIndex as it stands after the superclass handler has run.
            loadRecentAdvisory(getActivity(), true, searchBar.getText().toString(), pageIndex, 20);
        } else if (listType == 1) {
            loadUserList(getActivity(), true, searchBar.getText().toString(), 0, pageIndex, 20);
        } else if (listType == 2) {
            loadUserList(getActivity(), true, searchBar.getText().toString(), 1, pageIndex, 20);
        }
    }

    /**
     * Created in onCreateViewLazy and added as the only row when page 1 is empty.
     */
    private ItemNoData noDataItem;

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        super.onPullUpToRefresh(pullToRefreshBase);
        if (listType == 0) {
            loadRecentAdvisory(getActivity(), true, searchBar.getText().toString(), pageIndex, 20);
        } else if (listType == 1) {
            //获取全部
            loadUserList(getActivity(), true, searchBar.getText().toString(), 0, pageIndex, 20);
        } else if (listType == 2) {
            loadUserList(getActivity(), true, searchBar.getText().toString(), 1, pageIndex, 20);
        }
    }

    /**
     * Results from the web page arrive through ActivityResultHelper's callback in onItemClick.
     * This override does nothing beyond calling super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}
