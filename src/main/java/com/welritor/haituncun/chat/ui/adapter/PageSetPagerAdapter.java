/*
 * Joins an ordered list of page sets into one run of pages for a ViewPager. A global position is
 * turned into a page by subtracting each set's page count in turn, getCount is the sum of those
 * counts, and each page entity builds its own view. Sets are added at the end or at an index, and
 * getFirstPageIndex lets callers jump to the start of a set.
 */
package com.welritor.haituncun.chat.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.welritor.haituncun.chat.bean.PageEntity;
import com.welritor.haituncun.chat.bean.PageSetEntity;

import java.util.ArrayList;

public class PageSetPagerAdapter extends PagerAdapter {

    private final ArrayList<PageSetEntity> pageSets = new ArrayList<>();

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The page entity creates the view, and it is added to the container only when not null.
        View  view = getPageEntity(position).instantiateItem(container, position, null);
        if (view != null) {
            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        int count = 0;
        for (PageSetEntity pageSet : pageSets) {
            count += pageSet.getPageCount();
        }
        return count;
    }

    public void addPageSet(PageSetEntity pageSetEntity) {
        insertPageSet(pageSets.size(), pageSetEntity);
    }

    public void insertPageSet(int pos, PageSetEntity pageSetEntity) {
        if (pageSetEntity != null) {
            // A null set is ignored. pos must be between 0 and the current size, as ArrayList.add
            // requires.
            pageSets.add(pos, pageSetEntity);
        }
    }

    /**
     * Returns the adapter's own list rather than a copy.
     */
    public ArrayList<PageSetEntity> getPageSets() {
        return pageSets;
    }

    // Returns the index of the first page of the given set, or 0 if the set is not found.
    public int getFirstPageIndex(PageSetEntity pageSetEntity) {
        int index = 0;
        if (pageSetEntity == null || TextUtils.isEmpty(pageSetEntity.getUuid())) {
            return index;
        }
        for (int i = 0; i < pageSets.size(); i++) {
            // For sets A (3 pages), B (2) and C (4), asking for B's uuid gives 3. A uuid that
            // matches none is caught on the last set and gives 0, as does an empty list, which
            // skips the loop.
            if (i == pageSets.size() - 1 && !pageSetEntity.getUuid().equals(pageSets.get(i).getUuid())) {
                return 0;
            }
            if (pageSetEntity.getUuid().equals(pageSets.get(i).getUuid())) {
                return index;
            }

            index += pageSets.get(i).getPageCount();
        }
        return index;
    }
    public PageEntity getPageEntity(int pos) {
        for (PageSetEntity pageSet : pageSets) {
            // With sets of 3 and 2 pages, pos 4 skips the first set (4 - 3 = 1) and returns page 1
            // of the second. A pos past the total returns null.
            if (pageSet.getPageCount() > pos) {
                return (PageEntity) pageSet.getPageEntityList().get(pos);
            } else {
                pos -= pageSet.getPageCount();
            }
        }
        return null;
    }
}
