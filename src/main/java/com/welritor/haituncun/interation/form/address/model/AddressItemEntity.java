package com.welritor.haituncun.interation.form.address.model;

import com.welritor.haituncun.interation.form.model.OrderEntity;

import java.util.List;

/**
 * The user's addresses, as address/all and address/default return them.
 */
public class AddressItemEntity {

    private List<AddressBean> address;

    public List<AddressBean> getAddress() {
        return address;
    }

    public void setAddress(List<AddressBean> address) {
        this.address = address;
    }

    /**
     * One address: the same String fields as the settlement's OrderEntity.AddressBean
     * (entity_id, firstname, telephone, email, postcode, region, city, county, street,
     * default_shipping "1" for the default one).
     */
    public static class AddressBean extends OrderEntity.AddressBean {
    }
}
