package com.welritor.haituncun.entity;

import java.util.List;

/**
 * One page of a product list.
 */
public class GoodsData {

    private List<Goods> data;

    public List<Goods> getData() {
        return data;
    }
}
