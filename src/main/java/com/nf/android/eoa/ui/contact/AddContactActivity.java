/*
 * Lets the user pick phone-book contacts and add their numbers to a department on the server.
 * initViews reads the department id, wires the letter side bar and loads device contacts into a
 * letter-sorted list. The action-bar confirm button posts the selected numbers, and a manual-entry
 * button opens ManualInputContactActivity for numbers typed by hand. Both buttons are made
 * unclickable while their action runs. They are made clickable again on an early return or, for
 * manual entry, when this activity restarts.
 */
package com.nf.android.eoa.ui.contact;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nf.android.eoa.R;
import com.nf.android.eoa.adapter.ContactAdapter;
import com.nf.android.eoa.protocol.api.ApiUrls;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.ui.BaseActivity;
import com.nf.android.eoa.utils.HttpRequester;
import com.nf.android.eoa.widget.sortlist.CharacterParser;
import com.nf.android.eoa.widget.sortlist.PinyinComparator;
import com.nf.android.eoa.widget.sortlist.SideBar;
import com.nf.android.eoa.widget.sortlist.SortModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import roboguice.inject.InjectView;

public class AddContactActivity extends BaseActivity implements View.OnClickListener {

    private static String TAG = AddContactActivity.class.getSimpleName();

    /**
     * Column order matters: loadContacts reads index 0 as the name and index 1 as the number.
     */
    private static final String[] PROJECTION = new String[] {Phone.DISPLAY_NAME, Phone.NUMBER};

    @InjectView(R.id.contact_listview)
    ListView contactListView;

    @InjectView(R.id.sidrbar)
    private SideBar sideBar;

    @InjectView(R.id.dialog)
    private TextView dialogTextView;

    @InjectView(R.id.manual_input)
    private Button manualInputButton;

    private List<SortModel> sortModels = new ArrayList<SortModel>();

    private CharacterParser pinyinConverter;
    private PinyinComparator pinyinComparator;

    ContactAdapter contactAdapter;

    /**
     * The department the contacts join, taken from the "dep_id" extra; it is passed on to manual
     * entry and sent with each request.
     */
    String depId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_contact_activity);
        initViews();
        setupListeners();
    }

    private void initViews() {
        setTitle(getString(R.string.add_contact));
        depId = getIntent().getStringExtra("dep_id");
        pinyinConverter = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        sideBar.setTextView(dialogTextView);
        sideBar.setOnTouchingLetterChangedListener(new SideBarListener(this));
        loadContacts();
    }

    public void setupListeners() {
        manualInputButton.setOnClickListener(this);
        showActionBarRightView(this);
        showActionBarRightView(getString(R.string.ok_), this);
    }

    private void loadContacts() {
        try {
            Cursor cursor = getContentResolver().query(Phone.CONTENT_URI, PROJECTION, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String userName = cursor.getString(0);
                    String userPhone = cursor.getString(1);
                    // Contacts without a number are skipped, because only numbers are submitted.
                    if (TextUtils.isEmpty(userPhone))
                        continue;
                    SortModel sortModel = new SortModel();
                    sortModel.setName(userName);
                    sortModel.setPhone(userPhone);
                    // The upper-cased first pinyin letter files the contact under A to Z for the
                    // side bar; any other first character goes under "#".
                    String pinyin = pinyinConverter.getPinyin(userName).substring(0, 1).toUpperCase();
                    if (pinyin.matches("[A-Z]")) {
                        sortModel.setSortLetters(pinyin.toUpperCase());
                    } else {
                        sortModel.setSortLetters("#");
                    }
                    sortModels.add(sortModel);
                }
                cursor.close();
            }
            // Sorting runs once, after the whole cursor has been read, so the list and the side
            // bar index follow pinyin order.
            Collections.sort(sortModels, pinyinComparator);
            contactAdapter = new ContactAdapter(this, sortModels);
            contactListView.setAdapter(contactAdapter);
        } catch (SecurityException e) {
            showToast("未授予读取通讯录的权限");
        }
    }

    private void submitContacts() {
        // the adapter is missing when reading the contacts was not permitted
        if (contactAdapter == null || contactAdapter.selectedPhones.isEmpty()) {
            getRightAction().setClickable(true);
            return;
        }
        // Numbers are joined with commas and no trailing comma: the counter adds a separator only
        // while values remain, so selections "a" and "b" give "a,b".
        StringBuilder adminPhone = new StringBuilder();
        int counter = 0;
        for (String value : contactAdapter.selectedPhones.values()) {
            adminPhone.append(value);
            counter++;
            if (counter != contactAdapter.selectedPhones.size()) {
                adminPhone.append(",");
            }
        }
        HttpRequester requester = new HttpRequester(this);
        RequestParams params = new RequestParams();
        params.put("company_account", UserInfoBean.getInstance().getCompany_account());
        params.put("user_name", UserInfoBean.getInstance().getUser_name());
        params.put("dep_id", depId);
        params.put("user_phone", adminPhone.toString());
        requester.setRequest(ApiUrls.ADD_CONTACT, params);
        requester.execute(new SubmitContactCallback(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from manual entry is passed on to this activity's caller, with the department
        // id under "depId". setResult alone does not close this screen.
        Intent intent = new Intent();
        intent.putExtra("depId", depId);
        setResult(resultCode, intent);
    }

    @Override
    protected void onRestart() {
        // Re-enables the manual-input button disabled in onClick, so that after returning from
        // manual entry it can be launched again.
        manualInputButton.setClickable(true);
        super.onRestart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.manual_input:
                Intent intent = new Intent(AddContactActivity.this, ManualInputContactActivity.class);
                intent.putExtra("dep_id", depId);
                startActivityForResult(intent, 1);
                // Disabled right after launching so that a second tap cannot open another
                // manual-entry screen.
                manualInputButton.setClickable(false);
                break;
            case R.id.right_action:
                // The confirm action is disabled before submitting so repeated taps cannot post
                // twice; submitContacts restores it when there is nothing to send.
                getRightAction().setClickable(false);
                submitContacts();
                break;
            default:
                break;
        }
    }
}
