/*
 * Keeps a goods list's sort bar in step with the list's scroll position and passes the bar's taps
 * on to a FilterPanel. The constructor wires the header's hot, volume, price, filter and
 * layout-switch controls to one shared click listener. setupStickyHeader must run before
 * resetHeaderBackground or any select method, because those read the sortContainer and
 * backgroundView it stores; onScroll does nothing until it has a sticky view. On each scroll,
 * onScroll either shows the sticky copy pinned at stickyHeight, or hides it and moves the sort
 * container down by sortOffset minus the distance scrolled. The select methods mark the chosen
 * sort on the panel and recolour this bar's three sort labels to match.
 */
package com.welritor.haituncun.listing;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welritor.haituncun.HtcApplication;
import com.welritor.haituncun.R;
import com.welritor.haituncun.activity.DetailActivity;
import com.welritor.haituncun.entity.Goods;
import com.welritor.haituncun.util.CommonUtils;
import com.welritor.haituncun.util.DisplayUtils;
import com.welritor.haituncun.util.GlideHelper;
import com.welritor.haituncun.util.ViewUtils;
import com.nineoldandroids.view.ViewHelper;

public class SortBarController implements AbsListView.OnScrollListener {
    /**
     * Top margin in pixels for the sort container while the list rests at its top; onScroll
     * subtracts the scrolled distance from it.
     */
    private int sortOffset;

    /**
     * Top margin used while the sticky bar shows; the switch to sticky happens stickyHeight pixels
     * before the scroll reaches sortOffset.
     */
    private int stickyHeight;

    private FilterPanel controller;

    /**
     * Null until setupStickyHeader runs, and onScroll skips all work while it is null.
     */
    public View stickyView;

    public View backgroundView;

    public LinearLayout sortContainer;

    public TextView hotText;

    public TextView volumeText;

    public TextView priceText;

    public ImageView priceIcon;

    public TextView filterText;

    public ImageView switchIcon;

    public LinearLayout priceSortLayout;

    /**
     * The five views that get a listener must exist in the header, or the constructor throws a
     * NullPointerException. priceIcon gets no listener, so price taps arrive only through
     * priceSortLayout.
     */
    public SortBarController(FilterPanel controller, View header) {
        this.controller = controller;

        priceIcon = header.findViewById(R.id.iv_sort_price_fake);
        switchIcon = header.findViewById(R.id.iv_switch_fake);

        hotText = header.findViewById(R.id.tv_sort_hot_fake);
        volumeText = header.findViewById(R.id.tv_sort_volume_fake);
        priceText = header.findViewById(R.id.tv_sort_price_fake);
        filterText = header.findViewById(R.id.tv_sort_filter_fake);
        priceSortLayout = header.findViewById(R.id.ll_sort_price_fake);

        hotText.setOnClickListener(clickListener);
        volumeText.setOnClickListener(clickListener);
        filterText.setOnClickListener(clickListener);
        priceSortLayout.setOnClickListener(clickListener);
        switchIcon.setOnClickListener(clickListener);
    }

    /**
     * Shared by the header controls and by backgroundView, and it dispatches on view id, so
     * backgroundView reaches a branch only if its id matches one of these.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();

            if (id == R.id.tv_sort_hot_fake) {
                // Sort taps only notify the panel's callback and recolour nothing here; the labels
                // change when a select method runs.
                controller.getCallback().onSortHot();
            } else if (id == R.id.tv_sort_volume_fake) {
                controller.getCallback().onSortVolume();
            } else if (id == R.id.ll_sort_price_fake) {
                controller.getCallback().onSortPrice();
            } else if (id == R.id.tv_sort_filter_fake) {
                controller.toggleFilter();
            } else if (id == R.id.iv_switch_fake) {
                controller.toggle();
            }
        }
    };

    /**
     * Replaces sortContainer's layout params with full-size FrameLayout params whose top margin is
     * offset, so the container must sit inside a FrameLayout. Every call also pushes the panel's
     * filterScroll out of view, so each scroll step and each reset closes an open filter panel.
     */
    private void applyHeaderOffset(int offset) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                       ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(0, offset, 0, 0);
        sortContainer.setLayoutParams(params);
        View filterView = controller.filterScroll;
        // Move the filter panel up by its own height, out of view.
        ViewHelper.setTranslationY(filterView, -filterView.getHeight());
        // INVISIBLE keeps the view in layout, so getHeight still returns its real height for the
        // next translation.
        ViewUtils.setVisibilityIfChanged(filterView, View.INVISIBLE);
    }

    public int getSortOffset() {
        return sortOffset;
    }

    public void setSortOffset(int offset) {
        sortOffset = offset;
    }

    /**
     * Stores the sticky views and the pinned margin that onScroll, applyHeaderOffset and the
     * select methods depend on; backgroundView also gets the shared click listener.
     */
    public void setupStickyHeader(View stickyView,
                                  View backgroundView,
                                  LinearLayout sortContainer,
                                  int stickyHeight) {
        this.stickyView = stickyView;
        this.backgroundView = backgroundView;
        this.sortContainer = sortContainer;
        this.stickyHeight = stickyHeight;
        this.backgroundView.setOnClickListener(clickListener);
    }

    /**
     * Fills a reused row from the GoodsViewHolder kept in its tag, so itemView must carry one.
     * Inside a ListView the margin is set on every bind: position 0 gets a 6 dp top margin and
     * position 3 gets 0, so a reused first row does not keep its gap elsewhere. Other containers
     * keep their row params as they are.
     */
    public void bindGoodsItem(ViewGroup listView,
                              View itemView,
                              Goods goods,
                              int position) {
        GoodsViewHolder viewHolder = (GoodsViewHolder) itemView.getTag();

        if (listView instanceof ListView) {
            LinearLayout.LayoutParams layoutParams
                = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                ViewGroup.LayoutParams.WRAP_CONTENT);
            int paddingTop = position == 0 ? DisplayUtils.dp2px(6.0F) : 0;
            layoutParams.setMargins(0, paddingTop, 0, 0);
            viewHolder.itemLayout.setLayoutParams(layoutParams);
        }

        viewHolder.titleText.setText(goods.getName());
        viewHolder.priceText.setText(CommonUtils.formatSpecialPrice(goods));
        viewHolder.originPriceText.setText(CommonUtils.formatOriginalPrice(goods, goods.getForeignPriceSymbol()));
        viewHolder.countryText.setText(goods.getCountryName());
        // A stock value of 0 shows saleIcon; any other value hides it, which also clears it from a
        // row reused from sold-out goods.
        if (goods.getIsStock() == 0) {
            viewHolder.saleIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.saleIcon.setVisibility(View.GONE);
        }

        GlideHelper.loadCountry(controller.getActivity(), goods.getBigImage(), viewHolder.avatarImage);
        GlideHelper.loadNoPlaceholder(HtcApplication.getInstance(),
                                      CommonUtils.buildAssetUrl(goods.getCountryOfShipments()),
                                      viewHolder.countryIcon);

        // The promotion icon's visibility and its image load both depend on it being non-null, so
        // a null icon hides the view and skips the load.
        ViewUtils.setVisibilityIfChanged(viewHolder.promoIcon,
                                         (goods.getPromotion_icon() == null ? View.GONE
                                             : View.VISIBLE));
        if (goods.getPromotion_icon() != null) {
            GlideHelper.loadNoPlaceholder(HtcApplication.getInstance(),
                                          goods.getPromotion_icon(),
                                          viewHolder.promoIcon);
        }

        // A fresh listener replaces the one from the row's previous goods on each bind; it opens
        // DetailActivity on the shop base address followed by this goods' url path.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.startActivityWithUrl(controller.getActivity(),
                                                 "https://m.shop.example/" + goods.getUrlPath(),
                                                 DetailActivity.class);
            }
        });
    }

    /**
     * Switches the presenter to the grid row layout with its left and right cell ids, and sets the
     * same drawable on both switch icons, the panel's and this bar's.
     */
    public void applyGridLayout(PullRefreshListPresenter helper) {
        helper.updateSelection(R.layout.item_category_grid, new int[] {R.id.fl_left, R.id.fl_right});

        controller.switchIcon.setImageResource(R.drawable.show_list_grey);
        switchIcon.setImageResource(R.drawable.show_list_grey);
    }

    /**
     * Each select method marks the choice on the panel first, then colours exactly one of the
     * three labels blue and the other two black. Only ascending price shows the up arrow; every
     * other choice puts the down arrow back.
     */
    public void selectHotSort() {
        controller.highlightHotSort();

        priceIcon.setImageResource(R.drawable.sort_down);
        hotText.setTextColor(sortContainer.getResources().getColor(R.color.text_blue));
        volumeText.setTextColor(sortContainer.getResources().getColor(R.color.text_black));
        priceText.setTextColor(sortContainer.getResources().getColor(R.color.text_black));
    }

    /**
     * Counterpart of applyGridLayout: list row layout with no cell ids, and the grid drawable on
     * both switch icons.
     */
    public void applyListLayout(PullRefreshListPresenter helper) {
        helper.updateSelection(R.layout.item_category_list, null);

        controller.switchIcon.setImageResource(R.drawable.show_grid_grey);
        switchIcon.setImageResource(R.drawable.show_grid_grey);
    }

    public void selectPriceDescending() {
        controller.highlightPriceDesc();

        priceIcon.setImageResource(R.drawable.sort_down);
        hotText.setTextColor(sortContainer.getResources().getColor(R.color.text_black));
        volumeText.setTextColor(sortContainer.getResources().getColor(R.color.text_black));
        priceText.setTextColor(sortContainer.getResources().getColor(R.color.text_blue));
    }

    /**
     * Gives the same label colours as descending price; only the arrow differs.
     */
    public void selectPriceAscending() {
        controller.highlightPriceAsc();

        priceIcon.setImageResource(R.drawable.sort_up);
        hotText.setTextColor(sortContainer.getResources().getColor(R.color.text_black));
        volumeText.setTextColor(sortContainer.getResources().getColor(R.color.text_black));
        priceText.setTextColor(sortContainer.getResources().getColor(R.color.text_blue));
    }

    public void selectVolumeSort() {
        controller.highlightVolumeSort();

        priceIcon.setImageResource(R.drawable.sort_down);
        hotText.setTextColor(sortContainer.getResources().getColor(R.color.text_black));
        volumeText.setTextColor(sortContainer.getResources().getColor(R.color.text_blue));
        priceText.setTextColor(sortContainer.getResources().getColor(R.color.text_black));
    }

    /**
     * Clears the bar's background and puts the container back at sortOffset, as it sits with the
     * list at rest; like any offset change, this also hides the filter panel.
     */
    public void resetHeaderBackground() {
        backgroundView.setBackgroundResource(R.color.transparent);
        applyHeaderOffset(sortOffset);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view,
                         int firstVisibleItem,
                         int visibleItemCount,
                         int totalItemCount) {
        // The top visible child's top is zero or negative, so its absolute value is how far that
        // row has scrolled out; an empty list has no child and nothing changes.
        View firstVisibleItemView = view.getChildAt(0);
        if ((null != stickyView) && (firstVisibleItemView != null)) {
            // Get the scroll amount.
            int scrollY = Math.abs(firstVisibleItemView.getTop());

            // With sortOffset 300 and stickyHeight 100: at firstVisibleItem 1, a scrollY of 250 is
            // past 200, so the sticky bar shows at margin 100. A scrollY of 150 hides it and sets
            // the margin to 300 - 150 = 150. Any firstVisibleItem above 1 keeps it pinned.
            if ((firstVisibleItem > 1) ||
                ((firstVisibleItem == 1) && (scrollY > (sortOffset - stickyHeight)))) {
                ViewUtils.setVisibilityIfChanged(stickyView, View.VISIBLE);
                applyHeaderOffset(stickyHeight);
            } else {
                ViewUtils.setVisibilityIfChanged(stickyView, View.GONE);
                // With firstVisibleItem 0, the margin shrinks as the first row moves up, so the
                // container follows the scroll.
                int offset = (sortOffset - scrollY);
                applyHeaderOffset(offset);
            }
        }
    }
}
