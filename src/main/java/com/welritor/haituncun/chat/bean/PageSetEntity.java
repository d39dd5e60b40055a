/*
 * A group of emoticon pages with a random uuid fixed at construction. Two sets built the same way
 * still differ by uuid.
 */
package com.welritor.haituncun.chat.bean;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A set of emoticon pages, told apart by its uuid.
 */
public class PageSetEntity<T extends PageEntity> {

    private final String uuid = UUID.randomUUID().toString();
    private final List<T> pageEntityList = new ArrayList<>();

    public String getUuid() {
        return uuid;
    }

    public int getPageCount() {
        return pageEntityList.size();
    }

    /**
     * Returns the live list. Pages are added through it, and getPageCount reflects them at once.
     */
    public List<T> getPageEntityList() {
        return pageEntityList;
    }
}
