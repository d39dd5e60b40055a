/*
 * A pager page that holds a list of emoticons of any type, plus two layout numbers, line and row.
 * When the pager asks for its view, it builds an empty GridView whose column count comes from row.
 */
package com.welritor.haituncun.chat.bean;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of emoticons laid out in line rows of row items each.
 */
public class EmoticonPageEntity<T> extends PageEntity {

    /**
     * Starts as an empty list, but the setter can replace it with any list, including null.
     */
    private List<T> emoticons = new ArrayList<>();
    private int line;
    private int row;

    public List<T> getEmoticons() {
        return emoticons;
    }

    public void setEmoticons(List<T> emoticons) {
        this.emoticons = emoticons;
    }

    public int getLine() {
        return line;
    }

    public void setLine(int line) {
        this.line = line;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position, PageEntity pageEntity) {
        GridView gridView = new GridView(container.getContext());
        // row sets the column count; zero or a negative value falls back to one column, so the
        // grid is never built with no columns. line is not used here, and no adapter is set on the
        // grid.
        gridView.setNumColumns(row > 0 ? row : 1);
        return gridView;
    }
}
