package com.welritor.haituncun.interation.form.address.model;

/**
 * Reply data of address/create and address/update. Callers only look at the status, so it has no
 * fields.
 */
public class AddAddressIitem {
}
