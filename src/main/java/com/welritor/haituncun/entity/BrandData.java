package com.welritor.haituncun.entity;

import java.util.List;

/**
 * A named group of hot brands.
 */
public class BrandData {

    private String name;
    private List<Brand> brands;

    public String getName() {
        return name;
    }

    public List<Brand> getBrands() {
        return brands;
    }
}
