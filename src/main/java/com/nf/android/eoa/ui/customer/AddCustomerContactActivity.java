/*
 * Lets the user add or edit a customer contact on a form (mode 1), or view one read-only (any
 * other mode), and hands the edited contact back to the caller. initIntent stores the "flag" mode
 * and an optional serializable "bean"; getLayout and setupViews both read those values, so they
 * depend on initIntent having run. On the form, saveContact builds a new CustomerContact from the
 * text fields, keeps the original id, and returns it as the "bean" extra with RESULT_OK.
 * onActivityResult fills the fields from a picked system contact. onClick sends taps to messaging,
 * calling, the gender and birthday pickers, and saving.
 */
package com.nf.android.eoa.ui.customer;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.nf.android.common.base.ImmersiveBaseActivity;
import com.nf.android.common.utils.StringUtils;
import com.nf.android.eoa.R;
import com.nf.android.eoa.utils.AnimationUtil;
import com.nf.android.eoa.utils.DialogUtils;
import com.nf.android.eoa.utils.PermissionUtils;
import com.nf.android.eoa.utils.PhoneUtils;
import com.nf.android.eoa.utils.ToastUtils;

import java.util.Calendar;

public class AddCustomerContactActivity extends ImmersiveBaseActivity implements View.OnClickListener {

	/**
	 * Screen mode from the "flag" extra: 1, which is also the default when the extra is absent,
	 * means the editable form; any other value means the read-only detail screen.
	 */
	private int mode;

	/**
	 * True when the launching intent carried a "bean" extra; it selects the edit title and turns
	 * on prefilling.
	 */
	private boolean isEditing = false;

	/**
	 * Id of the contact being edited, copied from the bean in setupViews and written back by
	 * saveContact so the caller can match the returned contact to its original; it stays null for
	 * a new contact.
	 */
	private String contactId;

	/**
	 * Contact passed in through the "bean" extra; it is only read for prefilling, and saveContact
	 * builds a separate object.
	 */
	CustomerContact contact;

	@BindView(R.id.info_name)
	TextView contactName;
	@BindView(R.id.info_gender)
	TextView gender;
	@BindView(R.id.info_duty)
	TextView duty;
	@BindView(R.id.info_birthday)
	TextView birthday;
	@BindView(R.id.contact_tel)
	TextView contactTel;
	@BindView(R.id.contact_phone)
	TextView contactPhone;
	@BindView(R.id.contact_mail)
	TextView mail;
	@BindView(R.id.contact_qq)
	TextView qq;
	@BindView(R.id.contact_weixin)
	TextView weixin;
	@BindView(R.id.contact_remark)
	TextView remark;

	/**
	 * Action icons for the detail screen; setupViews makes each one visible only when the number
	 * it acts on is present.
	 */
	@BindView(R.id.item_tel)
	ImageView callTel;
	@BindView(R.id.contact_send_to)
	ImageView sendTo;
	@BindView(R.id.item_line2)
	ImageView line2;
	@BindView(R.id.item_phone)
	ImageView callPhone;

	@Override
	protected int getLayout() {
		// Example: with no flag, or flag 1, the add/edit form is inflated; with flag 2 the detail
		// layout is used.
		return mode == 1 ? R.layout.activity_add_customer_contact : R.layout.activity_comments_detail;
	}

	@Override
	protected void initIntent(Intent intent) {
		super.initIntent(intent);
		mode = intent.getIntExtra("flag", 1);
		// Edit mode depends only on whether the extra is present, not on its value.
		isEditing = intent.hasExtra("bean");
		if (isEditing) {
			contact = (CustomerContact) intent.getSerializableExtra("bean");
		}
	}

	@Override
	protected void setTitleBar() {
		titleBar.setBarColor(Color.WHITE);
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		setupViews();
	}

	private void setupViews() {
		// Prefill runs in both modes, so the detail screen shows the same data the form would.
		if (isEditing && contact != null) {
			contactId = contact.getId();
			contactName.setText(contact.getName());
			gender.setText(contact.getGender());
			duty.setText(contact.getJob());
			birthday.setText(contact.getBirth());
			contactTel.setText(contact.getTel());
			mail.setText(contact.getEmail());
			qq.setText(contact.getQq());
			weixin.setText(contact.getWeixin());
			remark.setText(contact.getRemark());
			contactPhone.setText(contact.getPhone());
		}
		// Only the form gets the save button and the picker listeners; the detail branch instead
		// reveals action icons based on the fields just filled.
		if (mode == 1) {
			titleBar.setTitle(getString(isEditing ? R.string.add_contact_title4 : R.string.add_contact_title));
			findViewById(R.id.create_customer).setOnClickListener(this);
			birthday.setOnClickListener(this);
			gender.setOnClickListener(this);
		} else {
			titleBar.setTitle("联系人详情");

			// The checks run after prefill, so the icons reflect the passed-in contact; an empty
			// mobile number keeps the send icon, the divider and the mobile call icon from being
			// shown.
			if (!TextUtils.isEmpty(contactPhone.getText())) {
				sendTo.setVisibility(View.VISIBLE);
				line2.setVisibility(View.VISIBLE);
				callPhone.setVisibility(View.VISIBLE);
			}
			if (!TextUtils.isEmpty(contactTel.getText())) {
				callTel.setVisibility(View.VISIBLE);
			}
			// INVISIBLE rather than GONE keeps the space of the mail row when it is empty.
			mail.setVisibility(TextUtils.isEmpty(mail.getText()) ? View.INVISIBLE : View.VISIBLE);

			duty.setSingleLine(false);
			remark.setSingleLine(false);

			sendTo.setOnClickListener(this);
			callTel.setOnClickListener(this);
			callPhone.setOnClickListener(this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Without a result intent there is no contact URI to look up, so the fields are left as
		// they are.
		if (data == null)
			return;
		// The last path segment of the picked contact URI serves as the contact id for querying
		// every Data row of that contact.
		String lastPathSegment = data.getData().getLastPathSegment();
		Cursor query = getContentResolver().query(ContactsContract.Data.CONTENT_URI, null,
				ContactsContract.Data.CONTACT_ID + " = ?", new String[] { lastPathSegment }, null);
		// Each Data row carries one kind of detail, told apart by its MIME type; rows are applied
		// in cursor order, so a later row of the same kind overwrites an earlier one, e.g. two
		// mobile numbers leave the second in contactPhone.
		while (query.moveToNext()) {
			String mime_type = query.getString(query.getColumnIndex(ContactsContract.CommonDataKinds.Phone.MIMETYPE));
			// Phone.NUMBER is the shared DATA1 column, so this single read is the value used for
			// phone, email, note, IM and event rows alike.
			String data1 = query.getString(query.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
			if (ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE.equals(mime_type)) { // 判断取出的mineType是什么类型
				// The name is taken only from the organization row, so a contact without one
				// leaves the name field unchanged.
				String name = query.getString(query.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
				contactName.setText(name);
				duty.setText(query.getString(query.getColumnIndex(ContactsContract.CommonDataKinds.Organization.TITLE)));
			} else if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(mime_type)) {
				int type = query.getInt(query.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
				// Only TYPE_MOBILE goes into the mobile field; home, work and every other phone
				// type land in the landline field.
				if (type == ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE) {
					contactPhone.setText(data1);
				} else {
					contactTel.setText(data1);
				}
			} else if (ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE.equals(mime_type)) {
				mail.setText(data1);

			} else if (ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE.equals(mime_type)) {
				remark.setText(data1);
			} else if (ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE.equals(mime_type)) { // 搜索的即时通信类型
				int type = query.getInt(query.getColumnIndex(ContactsContract.CommonDataKinds.Im.PROTOCOL)); // 取出协议类型
				if (type == ContactsContract.CommonDataKinds.Im.PROTOCOL_QQ) { // 判断是什么协议类型
					qq.setText(data1);
				} else {
					weixin.setText(data1);
				}
			} else if (ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE.equals(mime_type)) { // 搜索联系人事件类型
				// Every event row is written here whatever its event type, and the stored date
				// string is shown unchanged.
				this.birthday.setText(data1);
			}
		}

		// The cursor is closed only after all rows have been applied.
		query.close();
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		// The send and call cases first play AnimationUtil's scale animation on the tapped view as
		// feedback.
		switch (v.getId()) {
		case R.id.contact_send_tel:
			v.startAnimation(AnimationUtil.createScaleSetAnimation(80L));
			// The message goes to whatever text the landline field holds.
			PhoneUtils.sendMessage(getActivity(), contactTel.getText().toString());
			break;
		case R.id.contact_send_to:
			v.startAnimation(AnimationUtil.createScaleSetAnimation(80L));
			PhoneUtils.sendMessage(getActivity(), contactPhone.getText().toString());
			break;
		case R.id.item_tel:
			v.startAnimation(AnimationUtil.createScaleSetAnimation(80L));
			// Calling needs the CALL_PHONE runtime permission; the number is read inside the
			// callback, so the call uses the field's text at the moment the permission is
			// resolved.
			PermissionUtils.requestPermission(getActivity(), Manifest.permission.CALL_PHONE, "拨打电话权限",
					new PermissionUtils.PermissionCallback() {
						@Override
						public void onPermissionGranted(boolean isGranted) {
							if (isGranted) {
								PhoneUtils.callPhone(getActivity(), contactTel.getText().toString());
							} else {
								ToastUtils.showShortToast("无法获取拨打电话权限");
							}
						}
					});
			break;
		case R.id.item_phone:
			v.startAnimation(AnimationUtil.createScaleSetAnimation(80L));
			PermissionUtils.requestPermission(getActivity(), Manifest.permission.CALL_PHONE, "拨打电话权限",
					new PermissionUtils.PermissionCallback() {
						@Override
						public void onPermissionGranted(boolean isGranted) {
							if (isGranted) {
								PhoneUtils.callPhone(getActivity(), contactPhone.getText().toString());
							} else {
								ToastUtils.showShortToast("无法获取拨打电话权限");
							}
						}
					});
			break;
		case R.id.create_customer:
			// Saving happens only when validateForm passes; otherwise a toast explains why and the
			// screen stays open.
			if (validateForm()) {
				saveContact();
			}
			break;

		case R.id.info_gender:
			DialogUtils.showResourceListDialog(this, getString(R.string.info_hint3), R.array.gender,
					new DialogUtils.ItemSelectListener() {
						@Override
						public void onItemSelect(Dialog dialog, String text, int position) {
							// The chosen label from the gender array is stored as displayed text,
							// and saveContact sends that text.
							gender.setText(text);
							dialog.dismiss();
						}
					});
			break;
		case R.id.info_birthday:
			showBirthdayPicker();
			break;
		}
	}

	private void saveContact() {
		// A new object is built instead of updating the passed-in one; customerId, the timestamps
		// and visible are not set here.
		CustomerContact contact = new CustomerContact();
		contact.setId(contactId);

		contact.setBirth(birthday.getText().toString());
		contact.setEmail(mail.getText().toString());
		contact.setGender(gender.getText().toString());
		contact.setJob(duty.getText().toString());
		contact.setName(contactName.getText().toString());
		contact.setQq(qq.getText().toString());
		contact.setRemark(remark.getText().toString());
		contact.setTel(contactTel.getText().toString());
		contact.setWeixin(weixin.getText().toString());
		contact.setPhone(contactPhone.getText().toString());

		Intent data = new Intent();
		data.putExtra("bean", contact);

		// The caller receives the contact in the result intent's "bean" extra; finishing right
		// after returns control to it.
		setResult(RESULT_OK, data);
		finish();
	}

	private void showBirthdayPicker() {
		Calendar c = Calendar.getInstance();
		// The picker opens on 1980 with today's month and day; the chosen date is checked against
		// the current time before it is stored.
		DatePickerDialog dialog = new DatePickerDialog(this, (view, year, month, dayOfMonth) -> {
			Calendar tc = Calendar.getInstance();
			// Calendar.set keeps the time of day captured a moment earlier, so picking today is
			// not later than the fresh instance and is accepted.
			tc.set(year, month, dayOfMonth);
			if (tc.after(Calendar.getInstance())) {
				ToastUtils.showShortToast("生日不能比现在晚!");
				return;
			}
			// The callback's month is zero-based, hence the plus one; there is no zero padding, so
			// March 5 1980 becomes "1980-3-5".
			birthday.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
		}, 1980, c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		dialog.setTitle("日期选择");
		dialog.show();
	}

	private boolean validateForm() {
		// The name field's hint text doubles as the error message.
		if (TextUtils.isEmpty(contactName.getText())) {
			ToastUtils.showShortToast(contactName.getHint().toString());
			return false;
		}

		// The mobile number is optional; only a non-empty value is checked with
		// StringUtils.isPhoneNumber.
		if (!TextUtils.isEmpty(contactPhone.getText())) {
			boolean phoneNumber = StringUtils.isPhoneNumber(contactPhone.getText().toString());
			if (!phoneNumber) {
				ToastUtils.showShortToast("请输入正确的手机号码");
				return false;
			}
		}
		return true;
	}

}
