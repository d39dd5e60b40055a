/*
 * Form screen for creating or editing an address. initContentView binds the fields. When address
 * JSON arrives under the "userId" extra, fillAddress prefills the form and keeps region, city,
 * county and entityId for the save. Tapping the address field opens an AddressAreaDialog, and its
 * choice lands in onAreaSelected, which overwrites the three area parts. Save hands the form
 * values to an AddAddressPresenter along with this activity as its view. On success, onAddSuccess
 * posts EvenAddressUpdate and RefreshOrder on the EventBus and closes the screen.
 */
package com.welritor.haituncun.interation.form.address.view;

import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welritor.haituncun.R;
import com.welritor.haituncun.activity.BaseTitleBarActivity;
import com.welritor.haituncun.entity.EvenAddressUpdate;
import com.welritor.haituncun.entity.RefreshOrder;
import com.welritor.haituncun.interation.form.address.model.AddAddressIitem;
import com.welritor.haituncun.interation.form.address.model.AddressItemEntity;
import com.welritor.haituncun.interation.form.address.model.City;
import com.welritor.haituncun.interation.form.address.model.Country;
import com.welritor.haituncun.interation.form.address.model.Province;
import com.welritor.haituncun.interation.form.address.presenter.AddAddressPresenter;
import com.welritor.haituncun.interation.form.address.view.local.AddressAreaDialog;
import com.welritor.haituncun.interation.form.address.view.local.AreaSelectListener;
import com.welritor.haituncun.listing.TitleBarController;
import com.welritor.haituncun.util.LoadingDialog;
import com.welritor.haituncun.util.StringUtils;
import com.welritor.haituncun.util.ToastUtils;
import com.welritor.haituncun.view.box.SmoothCheckBox;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

public class AddressPageAct extends BaseTitleBarActivity implements View.OnClickListener,
        AddAddressView,AreaSelectListener {

    private EditText detailEdit;
    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText addressEdit;
	private SmoothCheckBox defaultCheckBox;
	private EditText emailCodeEdit;
	private EditText emailEdit;
	private TextView saveButton;
	/**
	 * The area parts and entityId persist from fill or area selection until save and are sent as
	 * they are, so they stay null unless fillAddress or onAreaSelected set them.
	 */
	private String region;
	private String city;
	private String county;
	private String entityId;
	/**
	 * Holds the latest dialog so dismissAreaDialog can close it; each tap on the address field
	 * replaces it with a new one.
	 */
	private AddressAreaDialog areaDialog;

	@Override
	protected int getLayoutId() {
		return R.layout.addresspage_act;
	}

	@Override
	protected void initContentView() {
		super.initContentView();
		// The "userId" extra carries the address JSON written by AddressListAct.editAddress; the
		// add button starts this screen without it.
		String addressJson = getIntent().getStringExtra("userId");
		detailEdit = findViewById(R.id.address_detail);
		nameEdit = findViewById(R.id.address_name);
		phoneEdit = findViewById(R.id.address_phone);
		addressEdit = findViewById(R.id.address);
		defaultCheckBox = findViewById(R.id.address_smooth);
		emailCodeEdit = findViewById(R.id.address_email_code);
		emailEdit = findViewById(R.id.address_email);
		saveButton = findViewById(R.id.address_save);
		saveButton.setOnClickListener(this);
		addressEdit.setOnClickListener(this);
		// Runs after the findViewById calls because it writes into the fields bound above.
		fillAddress(addressJson);
	}

	private void fillAddress(String addressJson) {
		if(!StringUtils.isEmpty(addressJson)){
			AddressItemEntity.AddressBean address =
					new Gson().fromJson(addressJson, AddressItemEntity.AddressBean.class);
			nameEdit.setText(address.getFirstname());
			phoneEdit.setText(address.getTelephone());
			// The three parts are joined with no separator, so "A", "B" and "C" show as "ABC",
			// while onAreaSelected puts each part on its own line.
			addressEdit.setText(address.getRegion() + address.getCity() + address.getCounty());
			detailEdit.setText(address.getStreet());
			emailCodeEdit.setText(address.getPostcode());
			emailEdit.setText(address.getEmail());
			region = address.getRegion();
			city = address.getCity();
			county = address.getCounty();
			entityId = address.getEntity_id();
			String isDefault = address.getDefault_shipping();
			// Only the exact string "1" checks the box; any other value, including null, leaves it
			// unchecked, matching the "1" or "0" sent on save.
			defaultCheckBox.setChecked("1".equals(isDefault));
		}
	}

	@Override
	protected String getPageName() {
		return "AddressPageAct";
	}
	@Override
	public void showLoading() {
		LoadingDialog.show(this,"");
	}

	@Override
	public void hideLoading() {
		LoadingDialog.reset();
	}

	@Override
	public void showMessage(String msg) {
        ToastUtils.showToast(msg);
	}

	@Override
	public void onAddSuccess(AddAddressIitem item) {
        ToastUtils.showToast("添加成功");
		// AddressListAct reloads its list when it receives this event, OrderFormAct on RefreshOrder.
		EventBus.getDefault().post(new EvenAddressUpdate());
		EventBus.getDefault().post(new RefreshOrder());
		overridePendingTransition(R.anim.next_exit,R.anim.next_enter);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.address:
				showAreaDialog();
				break;
			case R.id.address_save:
				// Name and email are trimmed, but street, postcode and phone are sent untrimmed.
				// The checkbox becomes "1" or "0". region, city, county and entityId are passed as
				// stored, so entityId is unset unless fillAddress ran.
				new AddAddressPresenter(getApplicationContext(),
						emailEdit.getText().toString().trim(),
						nameEdit.getText().toString().trim(),
						detailEdit.getText().toString(),
						emailCodeEdit.getText().toString(),
						phoneEdit.getText().toString(),
						defaultCheckBox.isChecked() ? "1":"0",
						region,
                        city,
                        county,"AddressPageAct",this,entityId).submit();
				break;
		}
	}

	private void showAreaDialog(){
		areaDialog = new AddressAreaDialog(this);
		areaDialog.setAreaSelectListener(this);
		areaDialog.show();
	}

	@Override
	public void onAreaSelected(Province selectedProvince, City cityModel, Country countryModel) {
		// Each level may be null, and a missing one is left out of the text, while later levels
		// are prefixed with a newline: province P and city C with no county display as "P\nC".
		String msg = (selectedProvince == null ? "" : selectedProvince.name)
				+ (cityModel == null ? "" : "\n" + cityModel.name)
				+ (countryModel == null ? "" : "\n" + countryModel.name);
		// A missing level is stored as null, not as an empty string, so a selection without a
		// county clears any county set by fillAddress.
		region = selectedProvince == null ? null : selectedProvince.name;
		city = cityModel == null ? null : cityModel.name;
		county = countryModel == null ? null : countryModel.name;
		addressEdit.setText(msg);
	}

	@Override
	protected void setupTitleBar(TitleBarController controller, Resources r) {
		controller.setTitleText(r.getString(R.string.title_address), r.getColor(R.color.text_black));
		controller.setLeftText(R.drawable.back_black, null, 0);
		super.setupTitleBar(controller, r);
	}

	@Override
	public void dismissAreaDialog() {
		if(areaDialog != null){
			areaDialog.dismiss();
		}
	}
}
