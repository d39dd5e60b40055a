/*
 * Category-style goods list. Rows use the category list layout and are bound through the filter
 * panel, and the title bar gets a back icon. A switch moves between single rows and a two-column
 * grid through the list presenter. When items arrive while the filter strip is hidden, the strip
 * is shown 200 ms later after being shifted up by its own height. onShow opens the search screen.
 */
package com.welritor.haituncun.activity;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import com.welritor.haituncun.R;
import com.welritor.haituncun.entity.Goods;
import com.welritor.haituncun.listing.TitleBarController;
import com.welritor.haituncun.executor.AppExecutor;
import com.welritor.haituncun.util.CommonUtils;
import com.welritor.haituncun.util.ViewUtils;

import java.util.List;

/**
 * 分类列表基类
 */
public abstract class BaseCategoryListActivity extends GoodsListActivity {

    @Override
    public int getItemLayoutId() {
        return R.layout.item_category_list;
    }

    @Override
    public void bindItem(ViewGroup parent, View convertView, Goods data, int position) {
        goodsListHelper.bindGoodsItem(parent, convertView, data, position);
    }

    @Override
    protected void setupTitleBar(TitleBarController titleBarHelper, Resources resources) {
        super.setupTitleBar(titleBarHelper, resources);
        titleBarHelper.setLeftText(R.drawable.back_black, null, 0);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_category_list;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void setItems(List<Goods> data) {
        // The incoming data is not used here; only the visibility of the filter strip changes.
        final View popupView = goodsListHelper.filterScroll;
        if(popupView.getVisibility() !=View.VISIBLE) {
            // Runs 200 ms later on the main handler, so the strip's height is read at that point
            // rather than when setItems is called.
            AppExecutor.getInstance().getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // move the view up by its own height before showing it
                    com.nineoldandroids.view.ViewHelper.setTranslationY(popupView, -popupView.getHeight());
                    ViewUtils.setVisibilityIfChanged(popupView, View.VISIBLE);
                }
            }, 200);
        }
    }

    @Override
    public void onExpand() {
        // Grid mode uses item_category_grid with two cell slots, fl_left and fl_right, and the
        // icon then offers the way back to the list.
        adapterHelper.updateSelection(R.layout.item_category_grid, new int[]{R.id.fl_left, R.id.fl_right});
        goodsListHelper.switchIcon.setImageResource(R.drawable.show_list_grey);
    }

    @Override
    public void onCollapse() {
        // Null slot ids go back to one item per row, and the icon then offers the grid.
        adapterHelper.updateSelection(R.layout.item_category_list, null);
        goodsListHelper.switchIcon.setImageResource(R.drawable.show_grid_list);
    }

    @Override
    public void onShow() {
        CommonUtils.startActivityWithTransition(this, SearchActivity.class);
    }
}
