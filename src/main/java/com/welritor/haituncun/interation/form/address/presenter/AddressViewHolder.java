/*
 * Binds one AddressBean into an address row and turns taps on its controls into calls on the
 * AddressOperationListener. The row view, the default checkbox, and the edit and delete text and
 * icons all share this holder's onClick, which tells them apart by view id. The bound address is
 * stored by bindAddress, so clicks act on the row's current data.
 */
package com.welritor.haituncun.interation.form.address.presenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welritor.haituncun.R;
import com.welritor.haituncun.interation.form.address.model.AddressItemEntity.AddressBean;
import com.welritor.haituncun.interation.form.address.view.AddressOperationListener;
import com.welritor.haituncun.view.box.SmoothCheckBox;

public class AddressViewHolder extends BaseAddressViewHolder {

    private TextView nameView, phoneView, addressView, editText, deleteText;
    private ImageView editIcon, deleteIcon;
    private SmoothCheckBox defaultCheckBox;
    private AddressBean address;
    private AddressOperationListener presenter2;

    public AddressViewHolder(View itemView, AddressOperationListener presenter) {
        super(itemView, presenter);
        this.presenter2 = presenter;

        nameView = (TextView) findView(R.id.address_user);
        phoneView = (TextView) findView(R.id.user_phone);
        addressView = (TextView) findView(R.id.user_address);
        editText = (TextView) findView(R.id.user_edite_text);
        deleteText = (TextView) findView(R.id.user_delete_text);
        editIcon = (ImageView) findView(R.id.user_edite_img);
        deleteIcon = (ImageView) findView(R.id.user_delete_img);
        defaultCheckBox = (SmoothCheckBox) findView(R.id.set_default);

        defaultCheckBox.setOnClickListener(this);
        editText.setOnClickListener(this);
        deleteText.setOnClickListener(this);
        editIcon.setOnClickListener(this);
        deleteIcon.setOnClickListener(this);
    }

    public void bindAddress(AddressBean address) {
        this.address = address;

        // Checked only when default_shipping is exactly the string "1"; any other value, including
        // null, leaves it unchecked.
        defaultCheckBox.setChecked("1".equals(address.getDefault_shipping()));
        nameView.setText(address.getFirstname());
        phoneView.setText(address.getTelephone());
        // The four parts are joined with no separator, so region A, city B, county C and street D
        // show as ABCD. A null part shows as the text null.
        addressView.setText(address.getRegion() + address.getCity() + address.getCounty() + address.getStreet());
    }

    @Override
    public void bind(Object item) {
        bindAddress((AddressBean) item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_edite_img:
            case R.id.user_edite_text:
                presenter2.editAddress(address);
                break;
            case R.id.set_default:
                // The position comes first here but second in deleteAddress below; keep the
                // argument order of each call when editing.
                presenter2.setDefaultAddress(getAdapterPosition(), address.getEntity_id());
                break;
            case R.id.user_delete_text:
            case R.id.user_delete_img:
                presenter2.deleteAddress(address.getEntity_id(), getAdapterPosition());
                break;
            default:
                // The item itself was clicked
                listener.retryLoad(address.getEntity_id());
                break;
        }
    }
}
