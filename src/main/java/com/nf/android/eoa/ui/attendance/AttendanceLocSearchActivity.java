/*
 * Lets the user type a place keyword and returns a chosen place to the calling activity through
 * setResult and finish. Each text change sends a Baidu suggestion request for one city. The
 * suggestion listener then either runs a nearby POI search around the passed-in coordinates
 * (searchType 111) or lists the suggestions directly (searchType 112). POI results are listed when
 * searchType is 111 and are returned at once for any other value. Both search objects are created
 * in initView and destroyed in onDestroy, and the shared items list and adapter back whichever
 * listing was shown last.
 */
package com.nf.android.eoa.ui.attendance;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.nf.android.common.base.ImmersiveBaseActivity;
import com.nf.android.common.listmodule.ListModuleAdapter;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.SimpleShowItem;
import com.nf.android.eoa.R;
import com.nf.android.eoa.titlebar.SearchToolBar;
import com.nf.android.eoa.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class AttendanceLocSearchActivity extends ImmersiveBaseActivity implements AdapterView.OnItemClickListener {


    @BindView(R.id.listView)
    ListView listView;

    SearchToolBar searchToolBar;

    /**
     * Read from the loclat and loclng extras, with 0 as the default when an extra is absent;
     * together they are the centre of the nearby POI search.
     */
    private double latitude;
    private double longitude;
    private String searchButtonText;
    /**
     * Selects the flow: 111 runs a nearby POI search and 112 lists suggestions. It is -1 when the
     * extra is missing, and then suggestion results are ignored.
     */
    private int searchType;
    private ListModuleAdapter adapter;
    /**
     * Shared by both result listeners and the text watcher. It is cleared and refilled on each
     * result, so the list only ever shows the latest search.
     */
    private List<AbsListItem> items = new ArrayList<>();

    /**
     * Created lazily on the first nearby search and reused after that; the POI listener dismisses
     * it.
     */
    Dialog progressDialog;

    // 搜索组件
    private SuggestionSearch suggestionSearch;

    PoiSearch poiSearch;

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        this.latitude = intent.getDoubleExtra("loclat",0);
        this.longitude = intent.getDoubleExtra("loclng",0);
        this.searchButtonText = intent.getStringExtra("searchButtonText");
        this.searchType = intent.getIntExtra("searchType",-1);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        // suggestionListener is a field initialised during construction, so it is already non-null
        // when it is registered here.
        suggestionSearch = SuggestionSearch.newInstance();
        suggestionSearch.setOnGetSuggestionResultListener(suggestionListener);
        poiSearch = PoiSearch.newInstance();
        OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult result) {
                // The dialog is dismissed before the result is checked, so an empty or null POI
                // result still closes it and leaves the list unchanged.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if(result != null && result.getAllPoi() != null && result.getAllPoi().size() != 0){
                    if(searchType == 111){
                        items.clear();
                        for(final PoiInfo info : result.getAllPoi()){
                            AbsListItem item = new SimpleShowItem(getActivity(),info.name,false,"");
                            item.setBackground(new ColorDrawable(Color.WHITE));
                            item.setClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Every row puts the same extra: a copy of all POIs of this
                                    // result, in result order, as an ArrayList, which is a type
                                    // putExtra accepts.
                                    ArrayList<PoiInfo> allPoi = new ArrayList<>(result.getAllPoi());
                                    Intent intent = new Intent();
                                    intent.putExtra("searchResult",allPoi);
                                    setResult(RESULT_OK,intent);
                                    finish();
                                }
                            });
                            items.add(item);
                        }
                        // The adapter is created once and later results reuse it through setData;
                        // setAdapter is still called every time.
                        if(adapter == null){
                            adapter = new ListModuleAdapter(getActivity(),items);
                        }else {
                            adapter.setData(items,true);
                        }
                        listView.setAdapter(adapter);
                    }else {
                        ArrayList<PoiInfo> allPoi = new ArrayList<>(result.getAllPoi());
                        Intent intent = new Intent();
                        intent.putExtra("searchResult",allPoi);
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                }
            }
            @Override
            public void onGetPoiDetailResult(PoiDetailResult result) {
            }
            @Override
            public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {
            }
            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
            }
        };
        poiSearch.setOnGetPoiSearchResultListener(poiListener);
    }

    @Override
    protected void onDestroy() {
        // 销毁搜索组件
        suggestionSearch.destroy();
        poiSearch.destroy();
        super.onDestroy();
    }

    @Override
    protected void setTitleBar() {
        searchToolBar = (SearchToolBar) titleBar;
        // The hint falls back to "搜索" when the searchButtonText extra is missing or empty.
        searchToolBar.setHint(TextUtils.isEmpty(searchButtonText) ? "搜索" : searchButtonText)
                .setBackClickListener(v -> onBackPressed());
        searchToolBar.setOnTextChangeListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change to non-empty text issues a new suggestion request restricted to
                // "广州市", and the answer arrives in suggestionListener. Clearing the text empties
                // the shared items and refreshes the adapter only if one exists.
                if(s != null && s.toString().length() > 0){
                    suggestionSearch.requestSuggestion(new SuggestionSearchOption()
                            .keyword(s.toString()).city("广州市"));
                }else {
                    items.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.common_search_toolbar_listview;
    }

    OnGetSuggestionResultListener suggestionListener = new OnGetSuggestionResultListener() {
        @Override
        public void onGetSuggestionResult(SuggestionResult suggestionResult) {
            // Null-safe read: a null result gives a null list, and a null or empty list is
            // ignored, which keeps the current rows.
            List<SuggestionResult.SuggestionInfo> suggestionInfos = suggestionResult == null ? null : suggestionResult.getAllSuggestions();
            if(suggestionResult != null && suggestionInfos != null && suggestionInfos.size() !=0 ){
                if(searchType == 111){
                    if (progressDialog == null) {
                        progressDialog = DialogUtils.showLoadingDialogByMessage(getActivity(),
                                "正在搜索中");
                    }
                    // show is called on every search, including when the dialog is reused.
                    progressDialog.show();
                    // Only the first suggestion's key is used as the keyword. For example, five
                    // suggestions produce one nearby search for get(0).key, limited to 300 m
                    // around the passed coordinates, returning the first page of at most 10
                    // results.
                    PoiNearbySearchOption poiNearbySearchOption = new PoiNearbySearchOption();
                            poiNearbySearchOption.keyword(suggestionInfos.get(0).key)
                            .location(new LatLng(latitude,longitude))
                            .radiusLimit(true).pageNum(0).pageCapacity(10).radius(300);
                    poiSearch.searchNearby(poiNearbySearchOption);
                }else if(searchType == 112){
                    items.clear();
                    for(final SuggestionResult.SuggestionInfo info : suggestionInfos){
                        AbsListItem item = new SimpleShowItem(getActivity(),info.key,false,"");
                        item.setBackground(new ColorDrawable(Color.WHITE));
                        item.setClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                // The tapped suggestion itself is returned; info is final, so each
                                // row's listener captures its own entry.
                                intent.putExtra("searchResult",info);
                                setResult(RESULT_OK,intent);
                                finish();
                            }
                        });
                        items.add(item);
                    }
                    if(adapter == null){
                        adapter = new ListModuleAdapter(getActivity(),items);
                    }else {
                        adapter.setData(items,true);
                    }
                    listView.setAdapter(adapter);
                }
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
