/*
 * Builds the first page of an entry application form as a single ListView. The rows are HR-filled
 * display rows, personal and contact inputs, optional configured extension inputs, bank card
 * inputs, and four grouped lists of sub-records. The list is built once by initItems when an
 * EventBus FilterEntry arrives: event 19 copies a received ShareHrStaff into the shared hrStaff
 * and fills the rows, and event 23 stores field configs and applies their required flags, labels
 * and hints. Picker, dialog and child-activity callbacks write choices straight into hrStaff,
 * while saveForm copies typed values and sub-record rows back on the Next click and when the
 * fragment stops. The ID card and bank card scan buttons open the OCR camera only after the access
 * token requested in onCreate has arrived.
 */
package com.nf.android.eoa.ui.business.apphr;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.baidu.ocr.ui.camera.CameraNativeHelper;
import com.nf.android.common.avoidonresult.ActivityResultHelper;
import com.nf.android.common.avoidonresult.ActivityResultHelper.ActivityResultCallback;
import com.nf.android.common.base.LazyFragment;
import com.nf.android.common.listmodule.ListModuleAdapter;
import com.nf.android.common.listmodule.listitems.AbsEditItem;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.DividerItem;
import com.nf.android.common.listmodule.listitems.InputButtonItem;
import com.nf.android.common.listmodule.listitems.InputItem;
import com.nf.android.common.listmodule.listitems.ModuleDividerTipsItem;
import com.nf.android.common.listmodule.listitems.PickItem;
import com.nf.android.common.listmodule.listitems.SimpleShowItem;
import com.nf.android.common.listmodule.listitems.TwoLineTextItem;
import com.nf.android.common.utils.LogUtils;
import com.nf.android.eoa.R;
import com.nf.android.eoa.event.FilterEntry;
import com.nf.android.eoa.funmodule.listmodules.listitems.picker.ListItemPicker;
import com.nf.android.eoa.funmodule.listmodules.listitems.ListGroupItem;
import com.nf.android.eoa.protocol.request.bean.EmergenceContact;
import com.nf.android.eoa.protocol.request.bean.ShareExtendFieldData;
import com.nf.android.eoa.protocol.request.bean.ShareHrEducationExperience;
import com.nf.android.eoa.protocol.request.bean.ShareHrFamily;
import com.nf.android.eoa.protocol.request.bean.ShareHrPositionalTitle;
import com.nf.android.eoa.protocol.request.bean.ShareHrStaff;
import com.nf.android.eoa.protocol.request.bean.ShareHrStaffFieldConfig;
import com.nf.android.eoa.protocol.request.bean.ShareHrWorkExperience;
import com.nf.android.eoa.ui.business.SimpleInfoSelectActivity;
import com.nf.android.eoa.utils.DialogUtils;
import com.nf.android.eoa.utils.IdCardHelper;
import com.nf.android.eoa.utils.IDCardInfoExtractor;
import com.nf.android.eoa.utils.PrefsUtil;
import com.nf.android.eoa.utils.ToastUtils;
import com.nf.android.eoa.widget.addressselector.AddressSelectListener;
import com.nf.android.eoa.widget.addressselector.AddressUtil;
import com.nf.android.eoa.widget.addressselector.CodeItem;
import com.nf.android.eoa.widget.addressselector.RegionDao;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OnItemClickListener so onItemClick can route taps on picker rows by comparing the
 * tapped item with the item fields by identity.
 */
public class EntryApplyFirstPageFragment extends LazyFragment implements
		AdapterView.OnItemClickListener {

	/**
	 * Assigned in onCreateViewLazy; initItems attaches the adapter to it, so initItems needs the
	 * view to exist first.
	 */
	ListView listView;
	/**
	 * Adapter over items. Group contents change through their own lists, so every change to a row
	 * or group list is followed by notifyDataSetChanged.
	 */
	ListModuleAdapter<AbsListItem> adapter;
	/**
	 * Bank name text input and card number input with scan button; saveForm stores the first with
	 * setBank and the second with setBankAccount.
	 */
	InputItem bankNameItem;InputButtonItem bankAccountItem;
	/**
	 * The record being built. It is created in onCreate, overwritten in place by cloneProperty on
	 * event 19, and updated both by picker callbacks and by saveForm.
	 */
	private ShareHrStaff hrStaff;
	/**
	 * Top-level rows in display order; validateForm and applyFieldConfigs walk this list, and it
	 * stays null until initItems runs.
	 */
	private List<AbsListItem> items;// 所有项容器
	/**
	 * Field configs keyed by item tag, replaced as a whole by event 23; applyFieldConfigs looks up
	 * each editable item and each group divider here by its tag.
	 */
	private Map<String, ShareHrStaffFieldConfig> fieldConfigMap = new HashMap<>();
	/**
	 * Ordered configs for extension fields. initItems creates one InputItem per entry, but only if
	 * the list is non-empty when initItems first runs, because later calls return early.
	 */
	private List<ShareHrStaffFieldConfig> fieldConfigs = new ArrayList<>();
	/**
	 * Extension inputs in config order; saveForm and fillForm walk this list rather than items to
	 * read and write extension values.
	 */
	private List<InputItem> extendFieldItems = new ArrayList<>();
	/**
	 * Set from an event 23 count only when that count is non-zero; copied into hrStaff on event 19
	 * and into every extension datum in saveForm.
	 */
	private int fieldConfigVersion;
	/**
	 * Checks typed numbers of length 15 and 18 before they are parsed, and OCR-read numbers before
	 * they are written to the form.
	 */
	private IdCardHelper idCardValidator;
	/**
	 * Holds the extractor built from the last typed number that passed validation.
	 */
	private IDCardInfoExtractor idCardInfo;
	/**
	 * Set at the end of initItems. Later calls return at once, so the item fields and the list
	 * keep the same objects after the first build.
	 */
	private boolean initialized;

	// 基本信息
	private SimpleShowItem companyItem;
	private SimpleShowItem departmentItem;
	private SimpleShowItem positionNameItem;
	private SimpleShowItem entryDayItem;
	private InputItem nameItem;
	private PickItem papersTypeItem;
	private InputButtonItem papersNumItem;
	private PickItem sexItem;
	private PickItem birthdayItem;
	private PickItem nativePlaceItem;
	private PickItem nationItem;
	private PickItem maritalStatusItem;
	private PickItem politicalStatusItem;
	private InputItem healthItem;
	private InputItem technicalTitlesItem;
	private PickItem workDayItem;
	private InputItem bankBranchItem;
	/**
	 * Declared as AbsEditItem but holds a PickItem, so validateItem still shows its select-style
	 * toast.
	 */
	private AbsEditItem regPlaceItem;
	private InputItem detailAddressItem;
	private InputItem emailItem;
	private PickItem educationLevelItem;
	private InputItem schoolItem;
	private InputItem majorItem;
	private PickItem graduationDayItem;

	// 联系信息
	private SimpleShowItem telPhoneItem;
	private AbsEditItem livingPlaceItem;
	private InputItem livingDetailItem;
	//紧急联系人
	private ModuleDividerTipsItem emergencyContactDivider;
	/**
	 * Rows shown inside emergencyContactsItem: one TwoLineTextItem per contact, plus the add row
	 * while fewer than four rows are present. A size of 1 means only the add row is left, which
	 * validateForm treats as no contacts.
	 */
	private List<AbsListItem> emergencyContacts;
	private SimpleShowItem addEmergencyContactItem;// add
	private ListGroupItem emergencyContactsItem;
	//教育经历
	private ModuleDividerTipsItem educationDivider;
	/**
	 * Education rows inside educationItem, managed the same way as emergencyContacts, with the add
	 * row counted in the size.
	 */
	private List<AbsListItem> educationExperiences;
	private SimpleShowItem addEducationItem;
	private ListGroupItem educationItem;
	//工作经历
	private ModuleDividerTipsItem workDivider;
	/**
	 * Work rows inside workExperienceItem, managed the same way as the other groups.
	 */
	private List<AbsListItem> workExperiences;
	private SimpleShowItem addWorkExperienceItem;
	private ListGroupItem workExperienceItem;
	//家庭信息
	private ModuleDividerTipsItem familyDivider;
	/**
	 * Family rows inside familyItem, managed the same way as the other groups.
	 */
	private List<AbsListItem> familyMembers;
	private SimpleShowItem addFamilyItem;
	private ListGroupItem familyItem;

	/**
	 * Title rows that fillForm and openPositionalTitleEditor add to and saveForm reads back into
	 * hrStaff.
	 */
	private List<AbsListItem> positionalTitles;
	private PickItem addPositionalTitleItem;
	/**
	 * Set true only by the token success callback in initOcr; both scan buttons refuse to open the
	 * camera until then.
	 */
	private boolean tokenReady;



	/**
	 * Receives onItemChanged(0, hrStaff) after a valid Next click and onItemRemoved(0, hrStaff)
	 * when the fragment stops; null until setListener is called, and both calls check for null.
	 */
	private ItemCallback listener;
	// OCR
	private boolean nativeInitFailed;

	/**
	 * Registers with EventBus here, and onDestroy unregisters it. The OCR token request starts
	 * right away, so the token may be ready by the time a scan button is tapped.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hrStaff = new ShareHrStaff();
		EventBus.getDefault().register(this);
		idCardValidator = new IdCardHelper();
		initOcr(getActivity());
	}

	/**
	 * Inflates the shared list layout and wires the Next button; the list contents come later from
	 * initItems, not from here.
	 */
	@Override
	protected void onCreateViewLazy(Bundle savedInstanceState) {
		super.onCreateViewLazy(savedInstanceState);
		setContentView(R.layout.module_listview);

		listView = (ListView) findViewById(R.id.mlv_main);
		Button nextButton=(Button) findViewById(R.id.button1);
		nextButton.setText("下一步");
		// If validation fails, validateForm has already shown a toast. Otherwise typed values are
		// copied into hrStaff before the listener receives it.
		nextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if(!validateForm()){
					return;
				}
				saveForm();
				if(listener!=null){
					listener.onItemChanged(0,hrStaff);
				}
			}
		});
	}

	/**
	 * Releases the native camera helper that initOcr initialised and removes the EventBus
	 * subscription made in onCreate.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		/**
		 * 释放内存资源 释放模型
		 */
		CameraNativeHelper.release();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onFragmentStartLazy() {
		super.onFragmentStartLazy();

	}

	/**
	 * Copies typed values into hrStaff, stores it through PrefsUtil under share_hr_staff, then
	 * notifies the listener, so leaving the page keeps a draft of what was entered.
	 */
	@Override
	protected void onFragmentStopLazy() {
		super.onFragmentStopLazy();
		saveForm();
		if(hrStaff!=null){
			PrefsUtil.save("share_hr_staff", hrStaff);
		}
		if(listener!=null){
			listener.onItemRemoved(0,hrStaff);
		}
	}

	@Override
	protected void onPauseLazy() {
		super.onPauseLazy();

	}

	/**
	 * Runs on the main thread because both branches touch list items and the adapter. Event 19
	 * carries a ShareHrStaff in its tag. Event 23 carries the config map in its tag, the ordered
	 * config list in its data and a version in its count. Any other id is ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void receiveShareHRStaff(FilterEntry eventEntry) {

		if (eventEntry.getId() == 19) {
			if (eventEntry.getTag() != null
					&& eventEntry.getTag() instanceof ShareHrStaff) {
				// Guards against a null record before cloneProperty, although onCreate already
				// creates one.
				if (hrStaff == null) {
					hrStaff = new ShareHrStaff();
				}
				ShareHrStaff staff = (ShareHrStaff) eventEntry.getTag();
				// Copies the received properties into the existing record, then stamps the current
				// config version on it before the form is filled.
				hrStaff.cloneProperty(staff);
				hrStaff.setFieldConfigVersion(fieldConfigVersion);
				// A no-op when the list is already built, so fillForm below writes into the
				// existing rows.
				initItems();
				fillForm(hrStaff);
			}
		} else if (eventEntry.getId() == 23) {
			if (eventEntry.getTag() != null
					&& eventEntry.getTag() instanceof Map) {
				// Unchecked cast. A tag that is not a Map leaves the previous map in place, and a
				// data value that is not a List does the same for fieldConfigs.
				fieldConfigMap = (Map<String, ShareHrStaffFieldConfig>) eventEntry.getTag();
			}
			if (eventEntry.getData() != null
					&& eventEntry.getData() instanceof List) {
				fieldConfigs = (List<ShareHrStaffFieldConfig>) eventEntry.getData();
			}
			// A zero count keeps the last version; for example, count 3 followed by count 0 leaves
			// fieldConfigVersion at 3.
			if (eventEntry.getCount() != 0) {
				fieldConfigVersion = eventEntry.getCount();
			}
			// When event 23 arrives first, the extension section is built from these configs. When
			// event 19 already built the list, the new configs only relabel existing items through
			// applyFieldConfigs, and no extension inputs are added.
			initItems();
			applyFieldConfigs();
		}
	}

	/**
	 * Builds every row in display order and binds the adapter. Field items get tags that match
	 * keys of fieldConfigMap. Each of the four groups is a ListGroupItem that wraps a mutable list
	 * whose first entry is its add row.
	 */
	public void initItems() {
		if (initialized) {
			return;
		}

		familyMembers = new ArrayList<AbsListItem>();
		educationExperiences = new ArrayList<AbsListItem>();
		emergencyContacts = new ArrayList<AbsListItem>();
		workExperiences = new ArrayList<AbsListItem>();
		positionalTitles = new ArrayList<AbsListItem>();
		items = new ArrayList<AbsListItem>();
		items.add(new DividerItem(getActivity(), 13));
		// The four HR rows are display-only with placeholder text; fillForm replaces a placeholder
		// only when the staff record has a non-empty value for it.
		companyItem = new SimpleShowItem(getActivity(), "入职单位", false, "由HR填写");
		companyItem.setValueColor(getResources().getColor(
				R.color.list_item_title_color_enabled));
		items.add(companyItem);
		departmentItem = new SimpleShowItem(getActivity(), "部门", false, "由HR填写");
		departmentItem.setValueColor(getResources().getColor(
				R.color.list_item_title_color_enabled));
		items.add(departmentItem);
		positionNameItem = new SimpleShowItem(getActivity(), "职位名称", false, "由HR填写");
		positionNameItem.setValueColor(getResources().getColor(
				R.color.list_item_title_color_enabled));
		items.add(positionNameItem);
		entryDayItem = new SimpleShowItem(getActivity(), "入职日期", false, "由HR填写");
		entryDayItem.setValueColor(getResources().getColor(
				R.color.list_item_title_color_enabled));
		items.add(entryDayItem);

		items.add(new DividerItem(getActivity(), 13));
		ModuleDividerTipsItem groupDivider = new ModuleDividerTipsItem(
				getActivity(), "基本信息");
		items.add(groupDivider);

		nameItem = new InputItem(getActivity(), "姓名", false, "请输入");
		// Tags are the keys applyFieldConfigs uses to find a config, so renaming a tag detaches
		// the row from its config entry.
		nameItem.setTag("name");
		items.add(nameItem);
		papersTypeItem = new PickItem(getActivity(), "证件类型", false, "请选择");
		papersTypeItem.setTag("papersType");
		items.add(papersTypeItem);
		papersNumItem = new InputButtonItem(getActivity(), "证件号码", false, "请输入",
				R.drawable.img_scan);
		papersNumItem.setTag("papersNum");
		// Needs the OCR token and read storage permission. When permission is missing, the request
		// is made and this tap is dropped, so the user taps again after granting it.
		papersNumItem.setButtonClickListener((View view) -> {
			if (!checkTokenReady()) {
				return;
			}
			if (!checkStoragePermission()) {
				return;
			}
				Intent intent = new Intent(getActivity(), CameraActivity.class);
				// The camera screen writes its photo to this path, and IdCardResultHandler
				// receives the activity result.
				intent.putExtra("outputFilePath", PicFileUtils.getPicFile(getActivity()).getAbsolutePath());
				intent.putExtra("contentType",
						"IDCardFront");
				// Native quality options are requested only when CameraNativeHelper init has not
				// reported an error.
				if (!nativeInitFailed) {
					intent.putExtra("nativeEnable", true);
					intent.putExtra("nativeEnableManual", true);
				}
				new ActivityResultHelper(getActivity()).startForResult(intent,
						new IdCardResultHandler(this));
		});
		// Limits typing to ASCII digits and letters while the papers type is the default ID card;
		// choosing type 01 in the papers-type picker sets the same limit again.
		papersNumItem.setAllowedChars("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ");

		// Parses only at exact lengths 15 and 18, and only when the matching validator accepts the
		// text. For example, typing the 18th character of a valid number fills sex, birthday and
		// native place through fillFromIdCard, while 16 or 17 characters do nothing.
		papersNumItem.setListener(new InputItem.TextChangeListener() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(s!=null){
					if(s.length()==15){
						if (idCardValidator
								.isValid15Digit(s.toString())) {
							idCardInfo = new IDCardInfoExtractor(
									s.toString());
							EntryApplyFirstPageFragment.this
									.fillFromIdCard(idCardInfo);
						}
					}else if(s.length()==18){
						if (idCardValidator
								.isValid18Digit(s.toString())) {
							idCardInfo = new IDCardInfoExtractor(
									s.toString());
							EntryApplyFirstPageFragment.this
									.fillFromIdCard(idCardInfo);
						}
					}
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int before, int count) {

			}
		});
		items.add(papersNumItem);
		sexItem = new PickItem(getActivity(), "性别", false, "请选择");
		sexItem.setTag("sex");
		items.add(sexItem);
		birthdayItem = new PickItem(getActivity(), "出生日期", false, "请选择");
		birthdayItem.setTag("birthday");
		items.add(birthdayItem);
		nativePlaceItem = new PickItem(getActivity(), "籍贯", false, "请选择");
		nativePlaceItem.setTag("nativePlace");
		items.add(nativePlaceItem);
		nationItem = new PickItem(getActivity(), "民族", false, "请选择");
		nationItem.setTag("nation");
		items.add(nationItem);
		maritalStatusItem = new PickItem(getActivity(), "婚姻状况", false, "请选择");
		maritalStatusItem.setTag("maritalStatus");
		items.add(maritalStatusItem);
		politicalStatusItem = new PickItem(getActivity(), "政治面貌", false, "请选择");
		politicalStatusItem.setTag("politicalStatus");
		items.add(politicalStatusItem);
		healthItem = new InputItem(getActivity(), "健康状况", false, "请输入");
		healthItem.setTag("health");
		items.add(healthItem);
		regPlaceItem = new PickItem(getActivity(), "户口所在地", false, "请选择");
		regPlaceItem.setTag("regPlace");
		items.add(regPlaceItem);
		detailAddressItem = new InputItem(getActivity(), "户口详细地址", false, "请输入");
		detailAddressItem.setTag("detailAddress");
		items.add(detailAddressItem);
		educationLevelItem = new PickItem(getActivity(), "最高学历", false, "请选择");
		educationLevelItem.setTag("education");
		items.add(educationLevelItem);
		schoolItem = new InputItem(getActivity(), "毕业院校", false, "请输入");
		schoolItem.setTag("school");
		items.add(schoolItem);
		majorItem = new InputItem(getActivity(), "专业", false, "请输入");
		majorItem.setTag("major");
		items.add(majorItem);
		technicalTitlesItem = new InputItem(getActivity(), "技术职称", false, "请输入");
		technicalTitlesItem.setTag("technicalTitles");
		items.add(technicalTitlesItem);
		graduationDayItem = new PickItem(getActivity(), "毕业时间", false, "请选择");
		graduationDayItem.setTag("graduationDay");
		items.add(graduationDayItem);
		workDayItem = new PickItem(getActivity(), "参加工作时间", false, "请选择");
		workDayItem.setTag("workDay");
		items.add(workDayItem);
		items.add(new DividerItem(getActivity(), 13));

		ModuleDividerTipsItem groupDivider1 = new ModuleDividerTipsItem(
				getActivity(), "联系信息");
		items.add(groupDivider1);
		telPhoneItem = new SimpleShowItem(getActivity(), "手机号码", false, "请输入");
		telPhoneItem.setTag("telPhone");
		telPhoneItem.setValueColor(getResources().getColor(
				R.color.list_item_title_color_enabled));
		items.add(telPhoneItem);
		emailItem = new InputItem(getActivity(), "电子邮箱", false, "请输入");
		emailItem.setTag("email");
		items.add(emailItem);
		livingPlaceItem = new PickItem(getActivity(), "现住地", false, "请选择");
		livingPlaceItem.setTag("livingPlace");
		items.add(livingPlaceItem);
		livingDetailItem = new InputItem(getActivity(), "现住详细地址", false, "请输入");
		livingDetailItem.setTag("livingDetailAddress");
		items.add(livingDetailItem);

		// The extension section is added only when configs are known at build time. Each input
		// stores its config id as data so saveForm can return it as dataId.
		if(fieldConfigs!=null&&fieldConfigs.size()>0){
			items.add(new DividerItem(getActivity(), 13));
			ModuleDividerTipsItem groupDivider2 = new ModuleDividerTipsItem(getActivity(), "其他信息");
			items.add(groupDivider2);
			for(int i=0;i<fieldConfigs.size();i++){
			ShareHrStaffFieldConfig fieldConfig=fieldConfigs.get(i);
			AbsListItem inputItem=new InputItem(getActivity(), fieldConfig.getFieldName(), fieldConfig.getRequired(), fieldConfig.getPlaceholder());
			inputItem.setTag(fieldConfig.getField());
			//存放配置id
			inputItem.setData(fieldConfig.getId());
			extendFieldItems.add((InputItem) inputItem);
			items.add(inputItem);
			}
		}
		// Add-row titles use the primary colour from the OCR UI library's resources.
		int addButtonTextColor = getResources().getColor(
				com.baidu.ocr.ui.R.color.colorPrimary);
		// 银行账户

		items.add(new DividerItem(getActivity(), 13));
		ModuleDividerTipsItem groupDivider3 = new ModuleDividerTipsItem(
				getActivity(), "银行工资卡信息");
		groupDivider3
				.setSubtitle(
						"请填写本人本市开户的银行卡信息");
		items.add(groupDivider3);
		// The scan button is shown from the start. Its tap checks only the token, not the storage
		// permission that the ID card button also checks.
		bankAccountItem = new InputButtonItem(getActivity(), "工资卡卡号", false, "请输入", R.drawable.img_scan);
		bankAccountItem.setTag("bankAccount");
		bankAccountItem.setButtonVisible(true);
		bankAccountItem.setButtonClickListener((View view) -> {
			if (!checkTokenReady()) {
				return;
			}

			Intent intent = new Intent(getActivity(), CameraActivity.class);
			intent.putExtra("outputFilePath", PicFileUtils.getPicFile(getActivity()).getAbsolutePath());
			intent.putExtra("contentType",
					"bankCard");
			new ActivityResultHelper(getActivity()).startForResult(intent,
					new BankCardResultHandler(this));
		});
		items.add(bankAccountItem);
		// Tag and staff field names are crossed: this row is tagged bank and saved with setBank,
		// while the branch row below is tagged bankName and saved with setBankName.
		bankNameItem = new InputItem(getActivity(), "银行名称", false, "请输入");
		bankNameItem.setTag("bank");
		items.add(bankNameItem);
		bankBranchItem = new InputItem(getActivity(), "工资卡开户行", false,
				"例：广州天河***支行 ");
		bankBranchItem.setTag("bankName");
		items.add(bankBranchItem);
		items.add(new DividerItem(getActivity(), 13));


		//紧急联系人资料
		emergencyContactDivider = new ModuleDividerTipsItem(getActivity(),
				"紧急联系人");
		// Divider tags are looked up in fieldConfigMap. The config's required flag becomes the
		// divider's show state, and validateForm then demands at least one entry in that group.
		emergencyContactDivider.setTag("emergencyContactList");
		emergencyContactDivider.setSubtitle("请填写紧急情况下的联系人及电话");
		items.add(emergencyContactDivider);

		addEmergencyContactItem = new SimpleShowItem(getActivity(),
				"+ 添加紧急联系人", false, "");
		addEmergencyContactItem.setMaxEms(10);
		addEmergencyContactItem.setTitleColor(addButtonTextColor);
		// Passing null opens the editor to add a record; rows built later pass their own record to
		// edit it.
		addEmergencyContactItem.setClickListener((View view) -> {
			openEmergencyContactEditor(null);
		});
		// The add row goes in first and alone. The ListGroupItem below shows this same list
		// object, so later adds and removes change the group in place.
		emergencyContacts.add(addEmergencyContactItem);

		emergencyContactsItem = new ListGroupItem(getActivity(), "",
				emergencyContacts);
		items.add(emergencyContactsItem);

		items.add(new DividerItem(getActivity(), 13));

		//教育经历
		educationDivider = new ModuleDividerTipsItem(getActivity(),
				"受教育及培训情况");
		educationDivider.setTag("educationExperienceList");
		items.add(educationDivider);
		addEducationItem = new SimpleShowItem(getActivity(),
				"+ 添加教育经历", false, "");
		addEducationItem.setTitleColor(addButtonTextColor);
		addEducationItem.setClickListener((View view) -> {
			openEducationEditor(null);
		});
		educationExperiences.add(addEducationItem);

		educationItem = new ListGroupItem(getActivity(), "",
				educationExperiences);
		items.add(educationItem);

		//工作经历
		items.add(new DividerItem(getActivity(), 13));
		workDivider = new ModuleDividerTipsItem(getActivity(),
				"工作经历");
		workDivider.setTag("workExperienceList");
		items.add(workDivider);

		addWorkExperienceItem = new SimpleShowItem(getActivity(),
				"+ 添加工作经历", false, "");
		addWorkExperienceItem.setTitleColor(addButtonTextColor);
		addWorkExperienceItem.setClickListener((View view) -> {
			openWorkEditor(null);
		});
		workExperiences.add(addWorkExperienceItem);
		workExperienceItem = new ListGroupItem(getActivity(), "",
				workExperiences);
		items.add(workExperienceItem);

		//家庭成员资料
		items.add(new DividerItem(getActivity(), 13));
		familyDivider = new ModuleDividerTipsItem(getActivity(),
				"主要家庭成员");
		familyDivider.setTag("familyList");
		items.add(familyDivider);
		addFamilyItem = new SimpleShowItem(getActivity(),
				"+ 添加家属信息", false, "");
		addFamilyItem.setTitleColor(addButtonTextColor);
		addFamilyItem.setClickListener((View view) -> {
			openFamilyEditor(null);
		});
		familyMembers.add(addFamilyItem);
		familyItem = new ListGroupItem(getActivity(), "",
				familyMembers);
		items.add(familyItem);

		items.add(new DividerItem(getActivity(), 13,false));
		// The adapter is created only after every row exists; from then on, rows and group lists
		// are changed in place rather than rebuilt.
		adapter = new ListModuleAdapter<AbsListItem>(getActivity(), items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		adapter.notifyDataSetChanged();
		// Set last, so an exception earlier in the build leaves the flag false.
		initialized=true;
	}


	public static EntryApplyFirstPageFragment newInstance(int index) {
		EntryApplyFirstPageFragment fragment = new EntryApplyFirstPageFragment();
		return fragment;
	}


	/**
	 * Ignores disabled rows. Each branch opens a picker, dialog or child activity, writes the
	 * chosen display name into the row, and stores the code in hrStaff.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AbsListItem item=adapter.getItem(position);
		if(!item.isEnabled()){
			return;
		}
		if (sexItem == item) {
			ListItemPicker.showAddressPicker(getActivity(), sexItem, "SEX", new ListItemPicker.SelectCallback() {
				@Override
				public void onSelected(boolean success, String code) {
					hrStaff.setSexName(sexItem.getValue());
					// Sex and marital status are stored as ints, so their codes go through
					// Integer.parseInt; a non-numeric code throws NumberFormatException here.
					hrStaff.setSex(Integer.parseInt(code));
					adapter.notifyDataSetChanged();
				}
			});
		} else if (item == politicalStatusItem) {
			ListItemPicker.showAddressPicker(getActivity(), politicalStatusItem, "POLITICALSTATUS", new ListItemPicker.SelectCallback() {
				@Override
				public void onSelected(boolean success, String code) {
					hrStaff.setPoliticalStatusName(politicalStatusItem.getValue());
					hrStaff.setPoliticalStatus(code);
					adapter.notifyDataSetChanged();
				}
			});
		} else if (item == maritalStatusItem) {
			// Marital status uses a plain list dialog built from the MARITALSTATUS code table
			// instead of ListItemPicker. The chosen position indexes back into the same list to
			// get the code.
			List<CodeItem> items = RegionDao.getInstance().listCodeItems("MARITALSTATUS");
			String[] entries = AddressUtil.toNameArray(items);
			DialogUtils.showSelectDialog(getActivity(), "请选择" + maritalStatusItem.getKey(), entries, new DialogUtils.ItemSelectListener() {
				@Override
				public void onItemSelect(Dialog dialog, String item, int position) {
					maritalStatusItem.setValue(item);
					hrStaff.setMaritalStatusName(item);
					hrStaff.setMaritalStatus(Integer.parseInt(items.get(position).value));
					adapter.notifyDataSetChanged();
					dialog.dismiss();
					adapter.notifyDataSetChanged();
				}
			});
		} else if (item == papersTypeItem) {
			// Papers type comes from the CERTIFICATE_TYPE table; the chosen code also decides how
			// the number row behaves.
			ListItemPicker.showAddressPicker(getActivity(), papersTypeItem, "CERTIFICATE_TYPE", new ListItemPicker.SelectCallback() {
				@Override
				public void onSelected(boolean success, String code) {
					hrStaff.setPapersTypeName(papersTypeItem.getValue());
					hrStaff.setPapersType(code);
					// Code 01 is the type that fillForm pairs with 身份证: it restricts input and
					// shows the scan button. Any other code replaces the restriction, makes the
					// field focusable and hides the scan button.
					if("01".equals(code)){
						papersNumItem.setAllowedChars("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ");
						papersNumItem.setButtonVisible(true);
					}else {
						papersNumItem.setAllowedChars("");
						papersNumItem.setFocusable(true);
						papersNumItem.setButtonVisible(false);
					}
					adapter.notifyDataSetChanged();
				}
			});
		} else if (item == nativePlaceItem) {
			// Joins the names of all non-null levels without separators and keeps the code of the
			// last non-null level. For example, province, city and district give one combined name
			// and the district's code. If every level is null, province stays null and reading its
			// value throws.
			AddressSelectListener selectListener = (dialog, items) -> {
				StringBuffer sb = new StringBuffer();
				CodeItem province = null;
				for (CodeItem region : items) {
					if (region != null) {
						sb.append(region.name);
						province = region;
					}
				}
				nativePlaceItem
						.setValue(sb.toString());
				hrStaff.setNativePlaceName(sb.toString());
				hrStaff.setNativePlace(province.value);
				adapter.notifyDataSetChanged();
				dialog.dismiss();
			};
			// Passes the currently stored native place code along with the listener.
			DialogUtils.showAddressDialogWithTitle(
					getActivity(), hrStaff.getNativePlace(), selectListener);

		} else if (item == regPlaceItem) {
			// Same joining rule as native place, writing the household registration name and code.
			AddressSelectListener selectListener = (dialog, items) -> {
				StringBuffer sb = new StringBuffer();
				CodeItem province = null;
				for (CodeItem region : items) {
					if (region != null) {
						sb.append(region.name);
						province = region;
					}
				}
				regPlaceItem.setValue(sb.toString());
				hrStaff.setRegPlaceName(sb.toString());
				hrStaff.setRegPlace(province.value);
				adapter.notifyDataSetChanged();
				dialog.dismiss();
			};
			DialogUtils.showAddressDialogWithTitle(
					getActivity(), hrStaff.getRegPlace(), selectListener);

		} else if (item == livingPlaceItem) {
			// Same joining rule, writing the current living place name and code.
			AddressSelectListener selectListener = (dialog, items) -> {
				StringBuffer sb = new StringBuffer();
				CodeItem province = null;
				for (CodeItem region : items) {
					if (region != null) {
						sb.append(region.name);
						province = region;
					}
				}
				livingPlaceItem
						.setValue(sb.toString());
				hrStaff.setLivingPlaceName(sb.toString());
				hrStaff.setLivingPlace(province.value);
				adapter.notifyDataSetChanged();
				dialog.dismiss();
			};
			DialogUtils.showAddressDialogWithTitle(
					getActivity(), hrStaff.getLivingPlace(), selectListener);

		}
		// 选择民族
		else if (item == nationItem) {
			// Nation uses the searchable selection activity with type NATION. On RESULT_OK, the
			// display name comes back in autofilter_result and the code in
			// autofilter_selected_valuecode; any other result leaves the row unchanged.
			Intent intent = new Intent(getActivity(), SimpleInfoSelectActivity.class);
			intent.putExtra("autofilter_title", "民族");
			intent.putExtra("autofilter_input_hint",
					"请输入民族名称");
			intent.putExtra("type", "NATION");

			new ActivityResultHelper(getActivity()).startForResult(intent, new ActivityResultCallback() {
				@Override
				public void onActivityResult(int requestCode, int resultCode, Intent data) {
					if (resultCode == Activity.RESULT_OK) {
						String org = data
								.getStringExtra("autofilter_result");
						String code = data
								.getStringExtra("autofilter_selected_valuecode");
						nationItem.setValue(org);
						hrStaff.setNation(code);
						hrStaff.setNationName(org);
						adapter.notifyDataSetChanged();
					}
				}
			});

		} else if (regPlaceItem == item) {
			DialogUtils.showAddressDialog(getActivity(), new AddressSelectListener() {
				@Override
				public void onSelected(Dialog dialog, CodeItem... items) {
					StringBuffer sb = new StringBuffer();
					CodeItem province = null;
					for (CodeItem region : items) {
						if (region != null) {
							sb.append(region.name);
							sb.append(" ");
							province = region;
						}

					}
					regPlaceItem.setValue(sb.toString());
					hrStaff.setRegPlace(province.value);
					hrStaff.setRegPlaceName(sb.toString());
					adapter.notifyDataSetChanged();
					dialog.dismiss();
				}
			});

		} else if (item == birthdayItem) {
			// The date picker writes into the row itself; the birthday is stored in hrStaff only
			// when the picker reports success.
			ListItemPicker.showDatePicker(
					getActivity(), birthdayItem,false, new ListItemPicker.SelectCallback() {
				@Override
				public void onSelected(boolean success, String dateCode) {
					if (success) {
						hrStaff.setBirthday(dateCode);
						EntryApplyFirstPageFragment.this.adapter.notifyDataSetChanged();
					}
				}
			});
		} else if (item == educationLevelItem) {
			ListItemPicker.showAddressPicker(getActivity(), educationLevelItem, "EDUCATION", new ListItemPicker.SelectCallback() {
				@Override
				public void onSelected(boolean success, String code) {
					hrStaff.setEducationName(educationLevelItem.getValue());
					hrStaff.setEducation(code);
					adapter.notifyDataSetChanged();
				}
			});
		} else if (item == majorItem) {
			// Major uses the same selection activity with type GRADUATEINMAJOR_CODE and a 完成
			// button on the right.
			Intent intent = new Intent(getActivity(), SimpleInfoSelectActivity.class);
			intent.putExtra("autofilter_title", "专业");
			intent.putExtra("autofilter_right_text",
					"完成");
			intent.putExtra("autofilter_input_hint",
					"请输入专业名称");
			intent.putExtra("type", "GRADUATEINMAJOR_CODE");

			new ActivityResultHelper(getActivity()).startForResult(intent, new ActivityResultCallback() {
				@Override
				public void onActivityResult(int requestCode, int resultCode, Intent data) {
					if (resultCode == Activity.RESULT_OK) {
						String name = data.getStringExtra(
								"autofilter_result");
						String code = data.getStringExtra(
								"autofilter_selected_valuecode");
						majorItem.setValue(name);
						hrStaff.setMajor(code);
						adapter.notifyDataSetChanged();
					}
				}
			});
		} else if (item == graduationDayItem) {
			// Graduation and work dates store the returned dateCode without checking success.
			ListItemPicker.showDatePicker(
					getActivity(), (AbsEditItem) item, false, new ListItemPicker.SelectCallback() {
				@Override
				public void onSelected(boolean success, String dateCode) {
					hrStaff.setGraduationDay(dateCode);
					adapter.notifyDataSetChanged();
				}
			});
		} else if (item == workDayItem) {
			ListItemPicker.showDatePicker(
					getActivity(), (AbsEditItem) item, false, new ListItemPicker.SelectCallback() {
				@Override
				public void onSelected(boolean success, String dateCode) {
					hrStaff.setWorkDay(dateCode);
					adapter.notifyDataSetChanged();
				}
			});
		}
	}

	/**
	 * Returns true only when READ_EXTERNAL_STORAGE is already granted; otherwise it requests the
	 * permission with request code 1000 and returns false.
	 */
	private boolean checkStoragePermission() {
		if (ContextCompat.checkSelfPermission(getActivity(),
				Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(getActivity(),new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1000);
			return false;
		} else {
			return true;
		}
	}
	/**
	 * Shows a long toast while the token is missing and returns the flag, so callers simply return
	 * on false.
	 */
	private boolean checkTokenReady() {
		if (!tokenReady) {
			Toast.makeText(getApplicationContext(), "token还未成功获取", Toast.LENGTH_LONG).show();
		}
		return tokenReady;
	}
	
	/**
	 * Walks every top-level item. Editable items whose tag has a config get its required flag,
	 * label and hint; extension inputs are matched too if their field appears as a key. Rows
	 * inside ListGroupItems are not in items and are not touched.
	 */
	private void applyFieldConfigs(){
		for (int i = 0; i < items.size(); i++) {
			AbsListItem item = items.get(i);
			AbsEditItem editItem;
			ShareHrStaffFieldConfig fieldConfig;
			if(item instanceof AbsEditItem){
				editItem=(AbsEditItem)item;
				fieldConfig= fieldConfigMap.get(item.getTag());
				if(fieldConfig!=null){
					editItem.setMust(fieldConfig.getRequired());
					editItem.setKey(fieldConfig.getFieldName());
					editItem.setInputHint(fieldConfig.getPlaceholder());
				}
			}
		}
		// A group divider with no entry in the map keeps its current show state. The four tags are
		// emergencyContactList, workExperienceList, educationExperienceList and familyList.
		ShareHrStaffFieldConfig fieldConfig;
		fieldConfig = fieldConfigMap.get(emergencyContactDivider.getTag());
		if(fieldConfig!=null)
			emergencyContactDivider.setShowState(fieldConfig.getRequired());

		fieldConfig = fieldConfigMap.get(workDivider.getTag());
		if(fieldConfig!=null)
			workDivider.setShowState(fieldConfig.getRequired());

		fieldConfig = fieldConfigMap.get(educationDivider.getTag());
		if(fieldConfig!=null)
			educationDivider.setShowState(fieldConfig.getRequired());

		fieldConfig = fieldConfigMap.get(familyDivider.getTag());
		if(fieldConfig!=null)
			familyDivider.setShowState(fieldConfig.getRequired());

		// One refresh after all labels, hints and divider states have changed.
		adapter.notifyDataSetChanged();
	}
	/**
	 * Copies typed values into hrStaff and rebuilds the extension data and the five sub-record
	 * lists from their rows. Picker values are not read here because their callbacks already wrote
	 * them. Any exception is printed and the remaining copies are skipped, so hrStaff can be left
	 * partly updated.
	 */
	public void saveForm() {
		try {
				hrStaff.setPapersNum(papersNumItem.getValue());
				hrStaff.setSchool(schoolItem.getValue());
				hrStaff.setMajor(majorItem.getValue());
				hrStaff.setDetailAddress(detailAddressItem.getValue());
				hrStaff.setBankName(bankBranchItem.getValue());
				hrStaff.setBankAccount(bankAccountItem.getValue());
				hrStaff.setEmail(emailItem.getValue());
				hrStaff.setLivingDetailAddress(livingDetailItem.getValue());
				hrStaff.setHealth(healthItem.getValue());
				hrStaff.setTechnicalTitles(technicalTitlesItem.getValue());
				hrStaff.setBank(bankNameItem.getValue());
				hrStaff.setName(nameItem.getValue());
			//扩展字段
				hrStaff.setExtendFieldDataList(null);
				if(extendFieldItems!=null&&extendFieldItems.size()>0){
					List<ShareExtendFieldData> extendFieldDatas=new ArrayList<ShareExtendFieldData>();
					ShareExtendFieldData fieldData;
					InputItem inputItem ;
					for(int i=0;i<extendFieldItems.size();i++){
						fieldData=new ShareExtendFieldData();
						inputItem=extendFieldItems.get(i);
						// The config id stored as item data becomes the dataId string. Each entry
						// gets the current config version, so with version 3 every entry carries
						// 3.
						fieldData.setDataId(String.valueOf(inputItem.getData()));
						fieldData.setFieldName(inputItem.getKey());
						fieldData.setField(inputItem.getTag());
						fieldData.setFieldValue(inputItem.getValue());
						fieldData.setVersion(fieldConfigVersion);
						extendFieldDatas.add(fieldData);
					}
					hrStaff.setExtendFieldDataList(extendFieldDatas);

				}
				//家庭成员资料
				List<ShareHrFamily> familyList=new ArrayList<ShareHrFamily>();
				TwoLineTextItem twoLineTextItem;
				AbsListItem absListItem;
				// Only TwoLineTextItem rows carry records; add rows are skipped, and each record
				// is the object set as row data by fillForm or an editor callback.
				for(int i=0;i<familyMembers.size();i++){
					absListItem=familyMembers.get(i);
					if(absListItem instanceof TwoLineTextItem){
						twoLineTextItem = (TwoLineTextItem)absListItem;
						familyList.add((ShareHrFamily) twoLineTextItem.getData());
					}
				}
				hrStaff.setFamilyList(familyList);
				//工作资料
				List<ShareHrWorkExperience> workExperienceList=new ArrayList<ShareHrWorkExperience>();
				for(int i=0;i<workExperiences.size();i++){
					absListItem=workExperiences.get(i);
					if(absListItem instanceof TwoLineTextItem){
						twoLineTextItem = (TwoLineTextItem)absListItem;
						workExperienceList.add((ShareHrWorkExperience) twoLineTextItem.getData());
					}
				}
				hrStaff.setWorkExperienceList(workExperienceList);
				//职称资料
				List<ShareHrPositionalTitle> positionalTitleList=new ArrayList<ShareHrPositionalTitle>();
				for(int i=0;i<positionalTitles.size();i++){
					absListItem=positionalTitles.get(i);
					if(absListItem instanceof TwoLineTextItem){
						twoLineTextItem = (TwoLineTextItem)absListItem;
						positionalTitleList.add((ShareHrPositionalTitle) twoLineTextItem.getData());
					}
				}
				hrStaff.setPositionalTitleList(positionalTitleList);
				//教育资料
				List<ShareHrEducationExperience> educationExperienceList=new ArrayList<ShareHrEducationExperience>();
				for(int i=0;i<educationExperiences.size();i++){
					absListItem=educationExperiences.get(i);
					if(absListItem instanceof TwoLineTextItem){
						twoLineTextItem = (TwoLineTextItem)absListItem;
						educationExperienceList.add((ShareHrEducationExperience) twoLineTextItem.getData());
					}
				}
				hrStaff.setEducationExperienceList(educationExperienceList);
				//紧急联系人资料
				List<EmergenceContact> emergenceContactList=new ArrayList<EmergenceContact>();
				for(int i=0;i<emergencyContacts.size();i++){
					absListItem=emergencyContacts.get(i);
					if(absListItem instanceof TwoLineTextItem){
						twoLineTextItem = (TwoLineTextItem)absListItem;
						emergenceContactList.add((EmergenceContact) twoLineTextItem.getData());
					}
				}
				hrStaff.setEmergencyContact(emergenceContactList);

		}catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Writes each non-empty staff value into its row, so an empty value leaves the placeholder or
	 * earlier text in place. Sub-record rows are appended to the group lists after their add rows
	 * are taken out.
	 */
	public void fillForm(ShareHrStaff hrStaff) {
		if(!TextUtils.isEmpty(hrStaff.getDepartmentName())){
			departmentItem.setValue(hrStaff.getDepartmentName());
		}
		if(!TextUtils.isEmpty(hrStaff.getCompanyName())){
			companyItem.setValue(hrStaff.getCompanyName());
		}
		if(!TextUtils.isEmpty(hrStaff.getPositionName())){
			positionNameItem.setValue(hrStaff.getPositionName());
		}
		if(!TextUtils.isEmpty(hrStaff.getEntryDay())){
			entryDayItem.setValue(hrStaff.getEntryDay());
		}
		if(!TextUtils.isEmpty(hrStaff.getName())){
			nameItem.setValue(hrStaff.getName());
		}
		// A recorded papers type name is shown as it is, and the scan button is shown only for
		// 身份证.
		if(!TextUtils.isEmpty(hrStaff.getPapersTypeName())){
			papersTypeItem.setValue(hrStaff.getPapersTypeName());
			if("身份证".equals(hrStaff.getPapersTypeName())){
				papersNumItem.setButtonVisible(true);
			}
		}else{
			// With no type name, the form defaults to 身份证 with code 01 and writes that default
			// back into hrStaff.
			papersTypeItem.setValue("身份证");
			hrStaff.setPapersTypeName("身份证");
			hrStaff.setPapersType("01");
			papersNumItem.setButtonVisible(true);
		}
		if(!TextUtils.isEmpty(hrStaff.getPapersNum())){
			papersNumItem.setValue(hrStaff.getPapersNum());
		}
		if(!TextUtils.isEmpty(hrStaff.getSexName())){
			sexItem.setValue(hrStaff.getSexName());
		}
		if(!TextUtils.isEmpty(hrStaff.getBirthday())){
			birthdayItem.setValue(hrStaff.getBirthday());
		}
		if(!TextUtils.isEmpty(hrStaff.getNativePlaceName())){
			nativePlaceItem.setValue(hrStaff.getNativePlaceName());
		}
		if(!TextUtils.isEmpty(hrStaff.getNationName())){
			nationItem.setValue(hrStaff.getNationName());
		}
		if(!TextUtils.isEmpty(hrStaff.getMaritalStatusName())){
			maritalStatusItem.setValue(hrStaff.getMaritalStatusName());
		}
		if(!TextUtils.isEmpty(hrStaff.getPoliticalStatusName())){
			politicalStatusItem.setValue(hrStaff.getPoliticalStatusName());
		}
		if(!TextUtils.isEmpty(hrStaff.getHealth())){
			healthItem.setValue(hrStaff.getHealth());
		}
		if(!TextUtils.isEmpty(hrStaff.getTechnicalTitles())){
			technicalTitlesItem.setValue(hrStaff.getTechnicalTitles());
		}
		if(!TextUtils.isEmpty(hrStaff.getWorkDay())){
			workDayItem.setValue(hrStaff.getWorkDay());
		}
		if(!TextUtils.isEmpty(hrStaff.getBankName())){
			bankBranchItem.setValue(hrStaff.getBankName());
		}
		if(!TextUtils.isEmpty(hrStaff.getSchool())){
			schoolItem.setValue(hrStaff.getSchool());
		}
		if(!TextUtils.isEmpty(hrStaff.getEducationName())){
			educationLevelItem.setValue(hrStaff.getEducationName());
		}
		if(!TextUtils.isEmpty(hrStaff.getMajor())){
			majorItem.setValue(hrStaff.getMajor());
		}
		if(!TextUtils.isEmpty(hrStaff.getGraduationDay())){
			graduationDayItem.setValue(hrStaff.getGraduationDay());
		}
		if(!TextUtils.isEmpty(hrStaff.getRegPlaceName())){
			regPlaceItem.setValue(hrStaff.getRegPlaceName());
		}
		if(!TextUtils.isEmpty(hrStaff.getDetailAddress())){
			detailAddressItem.setValue(hrStaff.getDetailAddress());
		}

		if(!TextUtils.isEmpty(hrStaff.getBank())){
			bankNameItem.setValue(hrStaff.getBank());
		}
		if(!TextUtils.isEmpty(hrStaff.getBankAccount())){
			bankAccountItem.setValue(hrStaff.getBankAccount());
		}
		if(!TextUtils.isEmpty(hrStaff.getTelPhone())){
			telPhoneItem.setValue(hrStaff.getTelPhone());
		}

		if(!TextUtils.isEmpty(hrStaff.getEmail())){
			emailItem.setValue(hrStaff.getEmail());
		}
		if(!TextUtils.isEmpty(hrStaff.getLivingPlaceName())){
			livingPlaceItem.setValue(hrStaff.getLivingPlaceName());
		}
		if(!TextUtils.isEmpty(hrStaff.getLivingDetailAddress())){
			livingDetailItem.setValue(hrStaff.getLivingDetailAddress());
		}
		//扩展字段
		List<ShareExtendFieldData> extendFieldDataList=hrStaff.getExtendFieldDataList();
		// Fills extension inputs only when both the inputs and the saved data list are non-empty.
		if(extendFieldItems!=null&&extendFieldItems.size()>0){
			if(extendFieldDataList!=null&&extendFieldDataList.size()>0){
			InputItem inputItem;
				for(int i=0;i<extendFieldItems.size();i++){
					inputItem=extendFieldItems.get(i);
					if(extendFieldDataList!=null){
						// Builds a probe with only the field set and finds it with indexOf, which
						// relies on ShareExtendFieldData.equals matching on field. Empty saved
						// values do not overwrite the input.
						ShareExtendFieldData temp=new ShareExtendFieldData();
						temp.setField(inputItem.getTag());
						int index=extendFieldDataList.indexOf(temp);
						if(index !=-1){
							temp=extendFieldDataList.get(index);
							if(!TextUtils.isEmpty(temp.getFieldValue())){
								inputItem.setValue(temp.getFieldValue());
							}
						}
					}
				}
			}
		}
		//家庭成员资料
		List<ShareHrFamily> familyList=hrStaff.getFamilyList();
		if(familyList!=null&&familyList.size()>0){
			// Removes the add row, appends one clickable row per member, then re-adds the add row
			// only if fewer than four rows are present. Three members give four rows including the
			// add row; four members give four rows without it.
			familyMembers.remove(addFamilyItem);
			for(int i=0;i<familyList.size();i++){
				ShareHrFamily familyMember=familyList.get(i);
				TwoLineTextItem item=new TwoLineTextItem(getActivity(), familyMember.getName(), familyMember.getRelationName());
				item.setData(familyMember);
				item.setClickListener((View view) -> {
					openFamilyEditor(familyMember);
				});
				familyMembers.add(item);
			}
			if(familyMembers.size()<4){
				familyMembers.add(addFamilyItem);
			}
		}
		//联系人资料
		List<EmergenceContact> emergencyContactList=hrStaff.getEmergencyContact();
		if(emergencyContactList!=null&&emergencyContactList.size()>0){
			// Same pattern for contacts, with the phone number as the second line.
			emergencyContacts.remove(addEmergencyContactItem);
			for(int i=0;i<emergencyContactList.size();i++){
				EmergenceContact emergencyContact=emergencyContactList.get(i);
				TwoLineTextItem item=new TwoLineTextItem(getActivity(), emergencyContact.getName(), emergencyContact.getTelPhone());
				item.setData(emergencyContact);
				item.setClickListener((View view) -> {
					openEmergencyContactEditor(emergencyContact);
				});
				emergencyContacts.add(item);
			}
			if(emergencyContacts.size()<4){
				emergencyContacts.add(addEmergencyContactItem);
			}
		}
		//教育资料
		List<ShareHrEducationExperience> educationExperienceList=hrStaff.getEducationExperienceList();
		if(educationExperienceList!=null&&educationExperienceList.size()>0){
			// Same pattern for education; the second line joins the start and end days with a
			// tilde.
			educationExperiences.remove(addEducationItem);
			for(int i=0;i<educationExperienceList.size();i++){
				ShareHrEducationExperience educationExperience=educationExperienceList.get(i);
				TwoLineTextItem item=new TwoLineTextItem(getActivity(), educationExperience.getSchoolName(), educationExperience.getStartDay()+"~"+educationExperience.getEndDay());
				item.setData(educationExperience);
				item.setClickListener((View view) -> {
					openEducationEditor(educationExperience);
				});
				educationExperiences.add(item);
			}
			if(educationExperiences.size()<4){
				educationExperiences.add(addEducationItem);
			}
		}
		//工作资料
		List<ShareHrWorkExperience> workExperienceList=hrStaff.getWorkExperienceList();
		if(workExperienceList!=null&&workExperienceList.size()>0){
			// Same pattern for work, with the company name first and the start and end days joined
			// by a tilde.
			workExperiences.remove(addWorkExperienceItem);
			for(int i=0;i<workExperienceList.size();i++){
				ShareHrWorkExperience workExperience=workExperienceList.get(i);
				TwoLineTextItem item=new TwoLineTextItem(getActivity(), workExperience.getCompanyName(), workExperience.getStartDay()+"~"+workExperience.getEndDay());
				item.setData(workExperience);
				item.setClickListener((View view) -> {
					openWorkEditor(workExperience);
				});
				workExperiences.add(item);
			}
			if(workExperiences.size()<4){
				workExperiences.add(addWorkExperienceItem);
			}
		}

		//职称资料
		List<ShareHrPositionalTitle> positionalTitleList=hrStaff.getPositionalTitleList();
		if(positionalTitleList!=null&&positionalTitleList.size()>0){
			positionalTitles.remove(addPositionalTitleItem);
			for(int i=0;i<positionalTitleList.size();i++){
				ShareHrPositionalTitle positionalTitle=positionalTitleList.get(i);
				TwoLineTextItem item=new TwoLineTextItem(getActivity(), positionalTitle.getName(), positionalTitle.getApprovalDay());
				item.setData(positionalTitle);
				item.setClickListener((View view) -> {
					openPositionalTitleEditor(positionalTitle);
				});
				positionalTitles.add(item);
			}
			if(positionalTitles.size()<4){
				positionalTitles.remove(addPositionalTitleItem);
			}
		}
		// One refresh covers all rows and groups changed above.
		adapter.notifyDataSetChanged();
	}
	// 身份证识别并初始化资料
	final void recognizeIdCard(String side,  final String filePath) {
		// Builds the recognition request from the saved photo with direction detection on and
		// image quality 20, for the given card side.
		IDCardParams param = new IDCardParams();
		param.setImageFile(new File(filePath));
		param.setIdCardSide(side);
		param.setDetectDirection(true);
		param.setImageQuality(20);
		// 调用身份证识别服务
		OCR.getInstance(getActivity()).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
			@Override
			public void onResult(IDCardResult result) {
				// Results are applied only when their word count is 6; errors are ignored.
				if (result != null && result.getWordsResultNumber() == 6) {
					nameItem.setValue(result.getName().toString());
					String idNumber= result.getIdNumber().getWords();
					// The number is written when it is empty or passes isValidIdCard; otherwise
					// the name is kept and a toast asks for manual entry.
					if(TextUtils.isEmpty(idNumber)||(!TextUtils.isEmpty(idNumber)&&idCardValidator.isValidIdCard(idNumber))){
						papersNumItem.setValue(idNumber);
					}else{
						ToastUtils.showShortToast("身份证号识别失败，请手动输入");
					}
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onError(OCRError error) {

			}
		});
	}

	/**
	 * Maps gender 男 to sex 1 and 女 to 2; any other gender leaves sex unchanged. The birthday is
	 * always overwritten, and native place is set only when RegionDao finds a path for the region
	 * code.
	 */
	public void fillFromIdCard(IDCardInfoExtractor idCardInfo) {
		if (idCardInfo == null) {
			return;
		}
		if ("男".equals(idCardInfo.getGender())) {
			hrStaff.setSex(1);
			hrStaff.setSexName("男");
			sexItem.setValue("男");
		} else if ("女".equals(idCardInfo.getGender())) {
			hrStaff.setSex(2);
			hrStaff.setSexName("女");
			sexItem.setValue("女");
		}

		birthdayItem.setValue(idCardInfo.getBirthDate());
		hrStaff.setBirthday(idCardInfo.getBirthDate());
		CodeItem region = RegionDao.getInstance().findRegionPath(
				idCardInfo.getRegionCode());
		if (region != null) {
			hrStaff.setNativePlaceName(region.getName());
			hrStaff.setNativePlace(region.getValue());
			nativePlaceItem.setValue(region.getName());
		}
		adapter.notifyDataSetChanged();

	}

	
    /**
     * Opens the family editor with the record to edit it, or without one to add a new one. On
     * RESULT_OK the action extra decides what happens: action_add appends a row, action_delete
     * removes the row whose data equals the original record, and action_edit updates that row in
     * place.
     */
    private void openFamilyEditor(ShareHrFamily family){
		Intent intent = new Intent(getActivity(),AddFamilyActivity.class);
		ActivityResultHelper helper = new ActivityResultHelper(getActivity());
		if(family!=null)
			intent.putExtra("shareHRFamily", family);
		helper.startForResult(intent, new ActivityResultCallback() {
			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
				if(resultCode==Activity.RESULT_OK){
					// Taking out the add row first means every remaining entry is a
					// TwoLineTextItem, which the casts in the delete and edit loops depend on; the
					// add row is put back last if space remains.
					familyMembers.remove(addFamilyItem);
					ShareHrFamily fa = (ShareHrFamily)data.getSerializableExtra("shareHRFamily");
					//增加或修改家庭成员  
					if("action_add".equals(data.getStringExtra("action"))){
						TwoLineTextItem item = new TwoLineTextItem(getActivity(),fa.getName(),fa.getRelationName());
						item.setData(fa);
						item.setClickListener(view -> openFamilyEditor(fa));
						familyMembers.add(item);
						adapter.notifyDataSetChanged();
					}else if("action_delete".equals(data.getStringExtra("action"))){
						for(int i=0;i<familyMembers.size();i++){
							TwoLineTextItem item = (TwoLineTextItem)familyMembers.get(i);
							// Matches by equals against the record the editor was opened with;
							// after an edit, the returned object replaces it as row data and in
							// the row's click listener.
							if(item.getData().equals(family)){
								familyMembers.remove(i);
								adapter.notifyDataSetChanged();
								break;
							}
						}
					}else if("action_edit".equals(data.getStringExtra("action"))){
						for(int i=0;i<familyMembers.size();i++){
							TwoLineTextItem item = (TwoLineTextItem)familyMembers.get(i);
							if(item.getData().equals(family)){
								item.setKey(fa.getName());
								item.setSecondText(fa.getRelationName());
								item.setData(fa);
								item.setClickListener(view -> openFamilyEditor(fa));
								adapter.notifyDataSetChanged();
								break;
							}
						}
					}
					// Re-appending while fewer than four rows remain keeps the add row, when
					// present, at the end of the group.
					if(familyMembers != null && familyMembers.size()<4){
						familyMembers.add(addFamilyItem);
					}

				}
			}
		});
	}
    
    /**
     * Same add, delete and edit handling as the family editor, for education records passed under
     * educationExperience.
     */
    private void openEducationEditor(ShareHrEducationExperience education){
    	Intent intent = new Intent(getActivity(),AddEducationActivity.class);
		ActivityResultHelper helper = new ActivityResultHelper(getActivity());
    	if(education!=null)
		intent.putExtra("educationExperience", education);
		helper.startForResult(intent, new ActivityResultCallback() {
			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
				if(resultCode==Activity.RESULT_OK){
					educationExperiences.remove(addEducationItem);
					ShareHrEducationExperience experience = (ShareHrEducationExperience)data.getSerializableExtra("educationExperience");
					//增加或修改教育经历
					if("action_add".equals(data.getStringExtra("action"))){
						TwoLineTextItem item = new TwoLineTextItem(getActivity(),experience.getSchoolName(),experience.getStartDay()+"~"+experience.getEndDay());
						item.setData(experience);
						item.setClickListener(view -> openEducationEditor(experience));
						educationExperiences.add(item);
						adapter.notifyDataSetChanged();
					}else if("action_delete".equals(data.getStringExtra("action"))){
						for(int i=0;i<educationExperiences.size();i++){
							TwoLineTextItem item = (TwoLineTextItem)educationExperiences.get(i);
							// Matches against the record passed in when the editor was opened, as
							// in the family editor.
							if(item.getData().equals(education)){
								educationExperiences.remove(i);
								adapter.notifyDataSetChanged();
								break;
							}
						}
					}else if("action_edit".equals(data.getStringExtra("action"))){
						for(int i=0;i<educationExperiences.size();i++){
							TwoLineTextItem item = (TwoLineTextItem)educationExperiences.get(i);
							if(item.getData().equals(education)){
								item.setKey(experience.getSchoolName());
								item.setSecondText(experience.getStartDay()+"~"+experience.getEndDay());
								item.setData(experience);
								item.setClickListener(view -> openEducationEditor(experience));
								adapter.notifyDataSetChanged();
								break;
							}
						}
					}
					if(educationExperiences.size()<4){
						educationExperiences.add(addEducationItem);
					}

				}
			}
		});
    }
    /**
     * Same handling for emergency contacts passed under emergenceContact, with the phone number as
     * the second line.
     */
    private void openEmergencyContactEditor(EmergenceContact contact){
    	Intent intent = new Intent(getActivity(),AddEmergenceContactActivity.class);
		ActivityResultHelper helper = new ActivityResultHelper(getActivity());
    	if(contact!=null)
		intent.putExtra("emergenceContact", contact);
		helper.startForResult(intent, new ActivityResultCallback() {
					@Override
					public void onActivityResult(int requestCode, int resultCode, Intent data) {
						if(resultCode==Activity.RESULT_OK){
							emergencyContacts.remove(addEmergencyContactItem);
							EmergenceContact ec = (EmergenceContact)data.getSerializableExtra("emergenceContact");
							//增加或修改联系人
							if("action_add".equals(data.getStringExtra("action"))){
								TwoLineTextItem item = new TwoLineTextItem(getActivity(),ec.getName(),ec.getTelPhone());
								item.setData(ec);
								item.setClickListener(view -> openEmergencyContactEditor(ec));
								emergencyContacts.add(item);
								adapter.notifyDataSetChanged();
							}else if("action_delete".equals(data.getStringExtra("action"))){
								for(int i=0;i<emergencyContacts.size();i++){
									TwoLineTextItem item = (TwoLineTextItem)emergencyContacts.get(i);
									if(item.getData().equals(contact)){
										emergencyContacts.remove(i);
										adapter.notifyDataSetChanged();
										break;
									}
								}
							}else if("action_edit".equals(data.getStringExtra("action"))){
								for(int i=0;i<emergencyContacts.size();i++){
									TwoLineTextItem item = (TwoLineTextItem)emergencyContacts.get(i);
									if(item.getData().equals(contact)){
										item.setKey(ec.getName());
										item.setSecondText(ec.getTelPhone());
										item.setData(ec);
										item.setClickListener(view -> openEmergencyContactEditor(ec));
										adapter.notifyDataSetChanged();
										break;
									}
								}
							}
							if(emergencyContacts.size()<4){
								emergencyContacts.add(addEmergencyContactItem);
							}

						}
					}
				}
		);
		}




    /**
     * Same handling for work records passed under workExperience, with the company name and
     * tilde-joined dates.
     */
    private void openWorkEditor(ShareHrWorkExperience work){
    	Intent intent = new Intent(getActivity(),AddWorkActivity.class);
		ActivityResultHelper helper = new ActivityResultHelper(getActivity());
    	if(work!=null)
		intent.putExtra("workExperience", work);
		helper.startForResult(intent, new ActivityResultCallback() {
					@Override
					public void onActivityResult(int requestCode, int resultCode, Intent data) {
						if(resultCode==Activity.RESULT_OK){
							workExperiences.remove(addWorkExperienceItem);
							ShareHrWorkExperience we = (ShareHrWorkExperience)data.getSerializableExtra("workExperience");
							//增加或修改工作经历
							if("action_add".equals(data.getStringExtra("action"))){
								TwoLineTextItem item = new TwoLineTextItem(getActivity(),we.getCompanyName(),we.getStartDay()+"~"+we.getEndDay());
								item.setData(we);
								item.setClickListener(view -> openWorkEditor(we));
								workExperiences.add(item);
								adapter.notifyDataSetChanged();
							}else if("action_delete".equals(data.getStringExtra("action"))){
								for(int i=0;i<workExperiences.size();i++){
									TwoLineTextItem item = (TwoLineTextItem)workExperiences.get(i);
									if(item.getData().equals(work)){
										workExperiences.remove(i);
										adapter.notifyDataSetChanged();
										break;
									}
								}
							}else if("action_edit".equals(data.getStringExtra("action"))){
								for(int i=0;i<workExperiences.size();i++){
									TwoLineTextItem item = (TwoLineTextItem)workExperiences.get(i);
									if(item.getData().equals(work)){
										item.setKey(we.getCompanyName());
										item.setSecondText(we.getStartDay()+"~"+we.getEndDay());
										item.setData(we);
										item.setClickListener(view -> openWorkEditor(we));
										adapter.notifyDataSetChanged();
										break;
									}
								}
							}

							if(workExperiences.size()<4){
								workExperiences.add(addWorkExperienceItem);
							}

						}
					}
				}
		);
    }
    
    /**
     * Same handling for positional titles passed under positionalTitle, with the approval day as
     * the second line.
     */
    private void openPositionalTitleEditor(ShareHrPositionalTitle title){
    	Intent intent = new Intent(getActivity(),AddPrefessionalActivity.class);
		ActivityResultHelper helper = new ActivityResultHelper(getActivity());
		if(title!=null)
		intent.putExtra("positionalTitle", title);
		helper.startForResult(intent, new ActivityResultCallback() {
					@Override
					public void onActivityResult(int requestCode, int resultCode, Intent data) {
						if(resultCode==Activity.RESULT_OK){
							positionalTitles.remove(addPositionalTitleItem);
							ShareHrPositionalTitle pt = (ShareHrPositionalTitle)data.getSerializableExtra("positionalTitle");
							//增加或修改职称
							if("action_add".equals(data.getStringExtra("action"))){
								TwoLineTextItem item = new TwoLineTextItem(getActivity(),pt.getName(),pt.getApprovalDay());
								item.setData(pt);
								item.setClickListener(view -> openPositionalTitleEditor(pt));
								positionalTitles.add(item);
								adapter.notifyDataSetChanged();
							}else if("action_delete".equals(data.getStringExtra("action"))){
								for(int i=0;i<positionalTitles.size();i++){
									TwoLineTextItem item = (TwoLineTextItem)positionalTitles.get(i);
									if(item.getData().equals(title)){
										positionalTitles.remove(i);
										adapter.notifyDataSetChanged();
										break;
									}
								}
							}else if("action_edit".equals(data.getStringExtra("action"))){
								for(int i=0;i<positionalTitles.size();i++){
									TwoLineTextItem item = (TwoLineTextItem)positionalTitles.get(i);
									if(item.getData().equals(title)){
										item.setKey(pt.getName());
										item.setSecondText(pt.getApprovalDay());
										item.setData(pt);
										item.setClickListener(view -> openPositionalTitleEditor(pt));
										adapter.notifyDataSetChanged();
										break;
									}
								}
							}
							if(positionalTitles.size()<4){
								positionalTitles.add(addPositionalTitleItem);
							}
						}
					}
				}
		);
    }

    /**
     * Returns false while items is null. Stops at the first required editable item that is empty,
     * after its toast. Then, for each shown group, a size of 1 means only the add row remains, so
     * no records exist.
     */
    public boolean validateForm() {
		if (items == null) {
			return false;
		}
		AbsListItem item;
		for (int i = 0; i < items.size(); i++) {
			item = items.get(i);
			if(item instanceof AbsEditItem)
				if(!validateItem((AbsEditItem)item)){
					return  false;
				}
		}
		if(emergencyContactDivider.isShowState()&&emergencyContacts.size()==1){
			ToastUtils.showShortToast("至少填写一位紧急联系人资料");
			return false;
		}
		if(workDivider.isShowState()&&workExperiences.size()==1){
			ToastUtils.showShortToast("至少填写一段工作经历");
			return false;
		}
		if(educationDivider.isShowState()&&educationExperiences.size()==1){
			ToastUtils.showShortToast("至少填写一段受教育及培训情况");
			return false;
		}
		if(familyDivider.isShowState()&&familyMembers.size()==1){
			ToastUtils.showShortToast("至少填写一位家庭成员资料");
			return false;
		}
		return true;

	}

	/**
	 * PickItem gets a 请选择 toast and InputItem a 请输入 toast, each with the item's label; other
	 * AbsEditItem kinds fail without a toast. Exceptions are printed and the item counts as valid.
	 */
	public boolean validateItem(AbsEditItem item){
		try {
			if(item.isMust()&&TextUtils.isEmpty(item.getValue())){
				if(item instanceof PickItem){
					ToastUtils.showShortToast("请选择"+item.getKey());

				}
				if(item instanceof InputItem ){
					ToastUtils.showShortToast("请输入"+item.getKey());
				}
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * The host sets this to receive the page's staff record; it can be called before or after the
	 * form is built.
	 */
	public void setListener(ItemCallback listener) {
		this.listener = listener;
	}


	/**
	 * 以下为OCR相关代码 
	 */
	/**
	 * 用ak，sk初始化
	 */
	private void initOcr(Context context) {
		// Requests an access token with the key pair. On success it marks tokenReady and then
		// initialises the native camera helper with the SDK licence.
		OCR.getInstance(context).initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
			@Override
			public void onResult(AccessToken accessToken) {
				accessToken.getAccessToken();
				tokenReady = true;
				CameraNativeHelper.init(getActivity(),
						OCR.getInstance(getActivity()).getLicense(),
						new CameraNativeHelper.CameraNativeInitCallback() {
					@Override
					public void onError(int errorCode, Throwable e) {
						String msg;
						// Errors 10, 11 and 12 get fixed messages and any other code is logged as
						// its number; every error sets nativeInitFailed, so the ID card camera
						// starts without the native options.
						switch (errorCode) {
						case 10:
							msg = "加载so失败，请确保apk中存在ui部分的so";
							break;
						case 11:
							msg = "授权本地质量控制token获取失败";
							break;
						case 12:
							msg = "本地质量控制";
							break;
						default:
							msg = String.valueOf(errorCode);
						}
						nativeInitFailed = true;
						LogUtils.logInfo("OCR", " errorCode->: " + msg);
						System.out.println(" errorCode->: " + msg);
					}
				});
			}

			@Override
			public void onError(OCRError error) {
				error.printStackTrace();
				// Posting through runOnUiThread shows the toast whichever thread the SDK calls
				// back on.
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtils.showShortToast("AK，SK方式获取token失败 -> " + error.getMessage());
					}
				});
			}
		}, getApplicationContext(),  "YOUR_OCR_API_KEY",  "YOUR_OCR_SECRET_KEY");
	}
	/**
	 * Returns true for every back press, whatever state the form is in.
	 */
	@Override
	public boolean onBackPressed() {
		return true;
	}
}
