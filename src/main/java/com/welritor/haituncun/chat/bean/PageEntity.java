package com.welritor.haituncun.chat.bean;

import android.view.View;
import android.view.ViewGroup;

/**
 * One page of the keyboard's emoticon pager; it builds its own view.
 */
public abstract class PageEntity {

    public abstract View instantiateItem(ViewGroup container, int position, PageEntity pageEntity);
}
