/*
 * Shows a single-page list of country boutiques, where each row is an aggregate image above a
 * horizontal strip of products that ends in a "more" tile. A list header holds a banner and a
 * horizontal tab strip with one tab per country. A second copy of that strip sits in the activity
 * layout and shares the same adapter. That copy becomes visible once the header's strip scrolls
 * under the top, and scroll listeners keep the two strips' horizontal positions mirrored. Tapping
 * a tab highlights it and scrolls the list to that country's row. The country list comes from
 * fetchPage, and the banner from a separate request started in onLoadStart.
 */
package com.welritor.haituncun.activity;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welritor.haituncun.R;
import com.welritor.haituncun.entity.BaseData;
import com.welritor.haituncun.entity.DataResult;
import com.welritor.haituncun.entity.HomeBoutique;
import com.welritor.haituncun.entity.Product;
import com.welritor.haituncun.listing.TitleBarController;
import com.welritor.haituncun.net.ApiRequests;
import com.welritor.haituncun.net.callback.ResponseCallback;
import com.welritor.haituncun.executor.AppExecutor;
import com.welritor.haituncun.util.AnalyticsUtils;
import com.welritor.haituncun.util.CommonUtils;
import com.welritor.haituncun.util.DisplayUtils;
import com.welritor.haituncun.util.GlideHelper;
import com.welritor.haituncun.util.ViewUtils;
import com.google.gson.reflect.TypeToken;

import handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * 全球精品
 */

public class BoutiqueActivity extends BaseListActivity<HomeBoutique> implements AbsListView.OnScrollListener,
        PullToRefreshListView.OnHeaderListener, PullToRefreshListView.OnPullListener {
    private static final String TAG = BoutiqueActivity.class.getSimpleName();
    /**
     * Cached in onCreate and reused for the header, the rows, the tabs and the product tiles.
     */
    private LayoutInflater inflater;

    /**
     * Index of the highlighted tab. setItems resets it to 0 and tab clicks set it. Both strips
     * read it through the shared tab adapter.
     */
    private int selectedTab;
    /**
     * headerHeight is the header's measured height and stickyOffset is 42dp. onScroll compares how
     * far the header has scrolled against their difference.
     */
    private int headerHeight, stickyOffset;
    /**
     * Each flag is true while its strip is dragged or still moving after a drag, and the other
     * strip's listener skips mirroring while that flag is set.
     */
    private boolean titleListDragging, fakeTitleListDragging;

    private View headerView;
    private ImageView bannerImage;
    private RecyclerView titleList, fakeTitleList;
    private BoutiqueTabAdapter tabAdapter;

    // The tab strip in the header and its sticky copy follow each other's scrolling
    private RecyclerView.OnScrollListener titleListScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // The flag drops only at IDLE, so a fling that follows a drag (SETTLING) still counts
            // as dragging.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                titleListDragging = false;
            } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                titleListDragging = true;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Mirrors this strip's scroll onto the copy. While the copy is being dragged, this
            // strip moves only because of the copy's own mirroring, so echoing that movement back
            // is skipped to avoid a loop.
            if (!fakeTitleListDragging) {
                fakeTitleList.scrollBy(dx, dy);
            }
        }
    };

    private RecyclerView.OnScrollListener fakeTitleListScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                fakeTitleListDragging = false;
            } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                fakeTitleListDragging = true;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Same as the header strip's listener with the two roles swapped.
            if (!titleListDragging) {
                titleList.scrollBy(dx, dy);
            }
        }
    };

    private void showBanner(List<BaseData> data) {
        // Only the first banner entry is shown, and an empty list leaves the banner untouched.
        if (!CommonUtils.isEmpty(data)) {
            GlideHelper.loadBanner(this, data.get(0).getImageUrl(), bannerImage);
        }
    }

    @Override
    public void onScroll(float progress) {
    }

    @Override
    public void setFabHidden(boolean loading) {
        // true hides the title bar and false shows it.
        titleBar.setBarVisibility(loading ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_boutique_country;
    }

    @Override
    public void bindItem(ViewGroup parent, View view, HomeBoutique country, int position) {
        BoutiqueCountryHolder holder;
        // Rows are recycled through a holder kept in the view tag. The one-time setup sizes the
        // image and the product strip, so later binds skip it.
        if (view.getTag() == null) {
            holder = new BoutiqueCountryHolder();
            holder.image = view.findViewById(R.id.iv_avatar);
            holder.productList = view.findViewById(R.id.rv_product);

            ViewUtils.setHeightDp(holder.image, 0.4f);

            View productView = inflater.inflate(R.layout.item_home_product, null);
            // Measuring a freshly inflated product tile fixes the strip's height at one tile, so
            // products sit in a single horizontal row.
            ViewUtils.setHeightPx(holder.productList, ViewUtils.measureHeight(productView));

            view.setTag(holder);
        } else {
            holder = (BoutiqueCountryHolder) view.getTag();
        }

        GlideHelper.loadStore(this, country.getAggImageUrl(), holder.image);

        // A new layout manager and adapter are attached on every bind, so a recycled row always
        // shows the products of the country at this position.
        holder.productList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        holder.productList.setAdapter(new BoutiqueProductAdapter(country.getData(), country));

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BoutiqueCountryActivity.start(BoutiqueActivity.this, country);
            }
        });
    }

    @Override
    public void setItems(List<HomeBoutique> items) {
        // Moves the selection back to the first tab and scrolls both strips to it. The tab adapter
        // counts and labels tabs from adapterHelper's items, so notifying it rebuilds the tabs for
        // the current list.
        selectedTab = 0;
        titleList.scrollToPosition(selectedTab);
        fakeTitleList.scrollToPosition(selectedTab);
        tabAdapter.notifyDataSetChanged();
    }

    @Override
    protected void setupTitleBar(TitleBarController titleBar, Resources resources) {
        super.setupTitleBar(titleBar, resources);

        titleBar.setTitleText(getString(R.string.globle_boutique), resources.getColor(R.color.black));
        titleBar.setLeftText(R.drawable.back_black, null, 0);
        titleBar.setRightText(R.drawable.search_nav_black, null, 0);
        titleBar.setTitleLineVisibility(View.GONE);
    }

    @Override
    public boolean hasMoreData() {
        // The whole boutique list arrives in one request, so no further pages are asked for.
        return false;
    }

    @Override
    public DataResult<List<HomeBoutique>> fetchPage(int page) {
        // The page number is ignored, so every call makes the same request.
        return ApiRequests.recommendProducts().execute(new TypeToken<List<HomeBoutique>>() {
        }.getType());
    }

    @Override
    public void onShow() {
        CommonUtils.startActivityWithTransition(this, SearchActivity.class);
    }

    @Override
    public void onLoadStart() {
        // The banner is requested separately from the list. Its response is applied only on a 200
        // status and while the activity is still created.
        ApiRequests.boutiqueBanners().execute(new TypeToken<List<BaseData>>() {
                }.getType(), TAG, new ResponseCallback<List<BaseData>>() {
                    @Override
                    public void onResponse(int status, String msg, List<BaseData> data, Object Obj) {
                        if (status == 200 && isCreated()) {
                            showBanner(data);
                        }
                    }
                }
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inflater = getLayoutInflater();
        AnalyticsUtils.trackPage(this, "pv_golbal");

        // The header is inflated without a parent and added to the list below, while the sticky
        // copy of the tab strip belongs to the activity layout itself.
        headerView = inflater.inflate(R.layout.header_boutique, null);

        bannerImage = headerView.findViewById(R.id.iv_banner);
        titleList = headerView.findViewById(R.id.rv_title);
        fakeTitleList = findViewById(R.id.rv_title_fake);

        tabAdapter = new BoutiqueTabAdapter();

        titleList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        fakeTitleList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        titleList.setAdapter(tabAdapter);
        // One adapter instance backs both strips, so a single notifyDataSetChanged redraws the
        // highlighted tab in both.
        fakeTitleList.setAdapter(tabAdapter);

        titleList.setOnScrollListener(titleListScrollListener);
        fakeTitleList.setOnScrollListener(fakeTitleListScrollListener);

        ViewUtils.setHeightDp(bannerImage, 0.65f);

        // The same 42dp is used as the top offset in scrollToTab.
        stickyOffset = DisplayUtils.dp2px(42);
        // Measured once, after the banner height has been set, so the header height includes the
        // banner.
        headerHeight = ViewUtils.measureHeight(headerView);

        adapterHelper.getListView().addHeaderView(headerView);
        adapterHelper.getListView().setOnScrollListener(this);
        adapterHelper.getListView().setOnPullListener(this, DisplayUtils.dp2px(52));
        adapterHelper.getListView().setOnHeaderListener(this);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_boutique;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The copy shows once the header's strip has scrolled under the top. The code treats list
        // row 1 as the header, so any first visible row above 1 means the header is gone. At row
        // 1, the header's scroll distance is compared with headerHeight − stickyOffset. For
        // example, 600 and 126 give 474, so the copy appears once the header has scrolled more
        // than 474 px.
        View itemView = view.getChildAt(0);
        if (fakeTitleList == null || itemView == null) {
            return;
        }

        // The first child's top is zero or negative while it scrolls off, so its absolute value is
        // the distance scrolled.
        int top = Math.abs(itemView.getTop());
        if (firstVisibleItem > 1 || (firstVisibleItem == 1 && top > headerHeight - stickyOffset)) {
            ViewUtils.setVisibilityIfChanged(fakeTitleList, View.VISIBLE);
        } else {
            ViewUtils.setVisibilityIfChanged(fakeTitleList, View.INVISIBLE);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onHeaderShown() {
        // The title bar is hidden while the pull header is shown and restored by onHeaderHidden.
        titleBar.setBarVisibility(View.GONE);
    }

    @Override
    public void onHeaderHidden() {
        titleBar.setBarVisibility(View.VISIBLE);
    }

    private static class BoutiqueTabHolder extends RecyclerView.ViewHolder {
        TextView label;
        View indicator;

        public BoutiqueTabHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.text);
            indicator = itemView.findViewById(R.id.indicator);
        }
    }

    /**
     * One tab per loaded country, each a fixed 78dp wide and filling the strip's height.
     */
    private class BoutiqueTabAdapter extends RecyclerView.Adapter<BoutiqueTabHolder> {
        private int tabWidth;

        public BoutiqueTabAdapter() {
            tabWidth = DisplayUtils.dp2px(78);
        }

        @TargetApi(11)
        private void scrollToTab(final int position) {
            final int offset = DisplayUtils.dp2px(42);
            final ListView listView = (ListView) adapterHelper.getListView().getRefreshableView();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                listView.smoothScrollToPositionFromTop(position, offset, 200);
            }

            AppExecutor.getInstance().getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.setSelectionFromTop(position, offset);
                }
            }, 300);
        }

        @Override
        public int getItemCount() {
            // There are no tabs while no items are loaded.
            return adapterHelper.getItems() == null ? 0 : adapterHelper.getItems().size();
        }

        @Override
        public BoutiqueTabHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createTabHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(BoutiqueTabHolder holder, int position) {
            bindTabHolder(holder, position);
        }

        public BoutiqueTabHolder createTabHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.view_tab_boutique, null);
            return new BoutiqueTabHolder(view);
        }

        public void bindTabHolder(BoutiqueTabHolder holder, final int position) {
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(tabWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            holder.itemView.setLayoutParams(params);

            HomeBoutique boutique = adapterHelper.getItems().get(position);

            ViewUtils.setSelectedStyle(holder.label, holder.indicator, selectedTab == position);

            // The tab label is the country name with the substring "精品" removed.
            holder.label.setText(boutique.getName().replace("精品", ""));

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored while the list is refreshing.
                    if (!adapterHelper.getListView().isRefreshing()) {
                        selectedTab = position;
                        tabAdapter.notifyDataSetChanged();
                        // Tab i maps to list row i + 2, matching onScroll's layout in which row 1
                        // is the header and the countries follow it; for example, tab 0 scrolls to
                        // row 2.
                        scrollToTab(selectedTab + 2);
                    }
                }
            });
        }
    }

    private static class BoutiqueProductHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView titleText, descriptionText, priceText;

        public BoutiqueProductHolder(View itemView, int viewType) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_avatar);

            // Only product tiles (type 1) look up the text views, so for the "more" tile the three
            // text fields stay null.
            if (viewType == 1) {
                titleText = itemView.findViewById(R.id.tv_title);
                descriptionText = itemView.findViewById(R.id.tv_desc);
                priceText = itemView.findViewById(R.id.tv_price);
            }
        }
    }

    /**
     * Lists one country's products followed by one trailing "more" tile that opens the country
     * page.
     */
    private class BoutiqueProductAdapter extends RecyclerView.Adapter<BoutiqueProductHolder> {
        private List<Product> products;
        private HomeBoutique country;
        private int itemWidth, edgeMargin;

        public BoutiqueProductAdapter(List<Product> products, HomeBoutique country) {
            this.products = products;
            this.country = country;
            this.itemWidth = DisplayUtils.dp2px(110);
            this.edgeMargin = DisplayUtils.dp2px(12);
        }

        @Override
        public int getItemCount() {
            // One extra slot holds the "more" tile; for example, 4 products give 5 items, with
            // index 4 as the tile.
            return products.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 0 is the trailing "more" tile and type 1 is a product.
            return position == products.size() ? 0 : 1;
        }

        @Override
        public BoutiqueProductHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createProductHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(BoutiqueProductHolder holder, int position) {
            bindProductHolder(holder, position);
        }

        public BoutiqueProductHolder createProductHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(viewType == 0 ? R.layout.item_avatar : R.layout.item_home_product, null);
            return new BoutiqueProductHolder(view, viewType);
        }

        public void bindProductHolder(BoutiqueProductHolder holder, int position) {
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            // Every tile gets a 12dp right margin and only the first also gets a 12dp left margin,
            // so the gaps between tiles and at both ends are all 12dp.
            params.setMargins(position == 0 ? edgeMargin : 0, 0, edgeMargin, 0);
            holder.itemView.setLayoutParams(params);

            if (getItemViewType(position) == 0) {
                // The "more" tile shows a fixed drawable and opens the same country page as the
                // row image.
                holder.image.setImageResource(R.drawable.item_more);
                holder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BoutiqueCountryActivity.start(BoutiqueActivity.this, country);
                    }
                });
            } else {
                // Here position is below products.size(), so the lookup stays in range.
                final Product product = products.get(position);

                holder.titleText.setText(product.getTitle());
                holder.descriptionText.setText(product.getSubTitle());
                holder.priceText.setText(product.getMsrp());

                GlideHelper.loadNoPlaceholder(BoutiqueActivity.this, product.getImageUrl(), holder.image);
                holder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonUtils.startActivityWithUrl(BoutiqueActivity.this, product.getTargetUrl(), DetailActivity.class);
                    }
                });
            }
        }
    }

    /**
     * Stored in the row's tag by bindItem so that recycled rows skip the view lookups and sizing.
     */
    private static class BoutiqueCountryHolder {
        ImageView image;
        RecyclerView productList;
    }
}
