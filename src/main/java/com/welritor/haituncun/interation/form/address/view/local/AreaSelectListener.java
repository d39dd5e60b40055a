package com.welritor.haituncun.interation.form.address.view.local;

import com.welritor.haituncun.interation.form.address.model.City;
import com.welritor.haituncun.interation.form.address.model.Country;
import com.welritor.haituncun.interation.form.address.model.Province;

/**
 * Told by AddressAreaDialog once a province, city and district (Country) are all picked; none of
 * the three is null.
 */
public interface AreaSelectListener {
    void onAreaSelected(Province province, City city, Country country);

    void dismissAreaDialog();
}
