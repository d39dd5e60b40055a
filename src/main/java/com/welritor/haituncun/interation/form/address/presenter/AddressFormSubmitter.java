/*
 * Holds the address form's field values and the token, checks connectivity and the fields, and
 * sends either a create or an update request depending on whether an address id was given.
 * AddAddressPresenter calls checkNetwork, then validate, then submit; submit itself does no
 * checks. Outcomes go back through AddAddressCallback: a 200 status becomes onAddSuccess, and any
 * other status becomes showMessage with the server's text.
 */
package com.welritor.haituncun.interation.form.address.presenter;

import android.content.Context;

import com.welritor.haituncun.R;
import com.welritor.haituncun.interation.form.address.model.AddAddressIitem;
import com.welritor.haituncun.interation.form.address.view.AddAddressCallback;
import com.welritor.haituncun.util.CommonUtils;
import com.welritor.haituncun.util.NetworkUtils;
import com.welritor.haituncun.util.StringUtils;
import com.welritor.haituncun.util.ToastUtils;
import com.welritor.haituncun.net.ApiRequests;
import com.welritor.haituncun.net.callback.ResponseCallback;

public class AddressFormSubmitter {

    private final AddAddressCallback callback;
    /**
     * All values are kept exactly as passed; country is sent but never validated.
     */
    private String email, firstname, street, postcode, telephone, country, region, city, county, token, addressId;
    private Context context;

    public AddressFormSubmitter(Context context, String email, String firstname, String street,
                                String postcode, String telephone, String country, String region,
                                String city, String county, String token, AddAddressCallback callback,
                                String addressId) {
        this.context = context;
        this.callback = callback;
        this.email = email;
        this.firstname = firstname;
        this.street = street;
        this.postcode = postcode;
        this.telephone = telephone;
        this.country = country;
        this.region = region;
        this.city = city;
        this.county = county;
        this.token = token;
        this.addressId = addressId;
    }

    /**
     * False means a network_error toast has already been shown, so the caller just stops.
     */
    public boolean checkNetwork() {
        boolean network = NetworkUtils.isNetworkAvailable(context);
        if (!network) {
            ToastUtils.showToast(context.getResources().getString(R.string.network_error));
        }

        return network;
    }

    /**
     * Checks fields in a fixed order and stops at the first failure, toasting only that one
     * message: with an empty email and an invalid phone, only email_null is shown. Region, city
     * and county share the single region_error message, so an empty county reads the same as an
     * empty region.
     */
    public boolean validate() {
        boolean valid = false;
        // Stays empty only when every check passes, and in that case no toast is shown.
        String result = "";
        if (StringUtils.isEmpty(email)) {
            result = context.getResources().getString(R.string.email_null);
        } else if (!CommonUtils.isEmail(email)) {
            result = context.getResources().getString(R.string.email_error);
        } else if (StringUtils.isEmpty(firstname)) {
            result = context.getResources().getString(R.string.name_error);
        } else if (StringUtils.isEmpty(region) || StringUtils.isEmpty(city) || StringUtils.isEmpty(county)) {
            result = context.getResources().getString(R.string.region_error);
        } else if (StringUtils.isEmpty(postcode)) {
            result = context.getResources().getString(R.string.postcode_error);
        } else if (StringUtils.isEmpty(street)) {
            result = context.getResources().getString(R.string.street_error);
        } else if (StringUtils.isEmpty(telephone)) {
            result = context.getResources().getString(R.string.phone_null);
        } else if (!CommonUtils.isPhoneNumber(telephone)) {
            result = context.getResources().getString(R.string.phone_error);
        } else {
            valid = true;
        }

        if (valid == false) {
            ToastUtils.showToast(result);
        }

        return valid;
    }


    public void submit() {
        // Without an address id a new address is created, otherwise the existing one is updated
        if (StringUtils.isEmpty(addressId)) {
            ApiRequests.createAddress(email, firstname, street, postcode, telephone, country, region, city, county)
                    .execute(AddAddressIitem.class, token, new ResponseCallback<AddAddressIitem>() {
                        @Override
                        public void onResponse(int state, String message, AddAddressIitem result, Object data) {
                            // The parsed AddAddressIitem is not forwarded; the callback receives
                            // null on success, so views get no address data from this argument.
                            if (state == 200) {
                                callback.onAddSuccess(null);
                            } else {
                                callback.showMessage(message);
                            }
                        }
                    });
        } else {
            // The update request carries the same fields as the create request, with addressId
            // added in front, and handles the response identically.
            ApiRequests.updateAddress(addressId, email, firstname, street, postcode, telephone, country, region,
                    city, county).execute(AddAddressIitem.class, token, new ResponseCallback<AddAddressIitem>() {
                @Override
                public void onResponse(int state, String message, AddAddressIitem result, Object data) {
                    if (state == 200) {
                        callback.onAddSuccess(null);
                    } else {
                        callback.showMessage(message);
                    }
                }
            });
        }
    }
}
