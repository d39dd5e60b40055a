/*
 * Lists one category's goods page by page, with hot, sales-volume and price sorting and attribute
 * filters. The category id comes from the launching intent. sortOrder and filterValue are fields
 * that fetchPage reads, and each change to them reloads the list through adapterHelper.
 * onLoadStart loads the category's filter attributes in the background for getFilters.
 * goodsRequest is the one place that builds the page request, so a subclass can override it.
 */
package com.welritor.haituncun.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welritor.haituncun.R;
import com.welritor.haituncun.entity.Attributes;
import com.welritor.haituncun.entity.AttributesData;
import com.welritor.haituncun.entity.DataResult;
import com.welritor.haituncun.entity.Goods;
import com.welritor.haituncun.entity.GoodsData;
import com.welritor.haituncun.listing.GoodsViewHolder;
import com.welritor.haituncun.listing.TitleBarController;
import com.welritor.haituncun.net.ApiRequests;
import com.welritor.haituncun.net.callback.ApiRequest;
import com.welritor.haituncun.net.callback.JsonUtils;
import com.welritor.haituncun.net.callback.ResponseCallback;
import com.welritor.haituncun.util.CommonUtils;
import com.welritor.haituncun.util.GlideHelper;
import com.welritor.haituncun.util.ViewUtils;

import java.util.List;

/**
 * The goods list page
 */
public class CategoryListActivity extends BaseCategoryListActivity {

    /**
     * Used both as the page name and as the tag of the attribute request.
     */
    private static final String TAG = CategoryListActivity.class.getSimpleName();

    // category id
    private int categoryId;
    // the sort order
    private String sortOrder = "";
    // the attributes
    private List<Attributes> attributes;
    // the filter value
    private String filterValue;
    // filter click callback listener
    private View.OnClickListener filterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Keeps the filter key that bindFilterOption put in the tag. The reload then sends it,
            // and an open filter panel is collapsed.
            filterValue = view.getTag().toString();
            adapterHelper.refresh(true);
            goodsListHelper.collapseIfOpen();
        }
    };

    public static void start(Activity activity, int categoryId) {
        Intent intent = new Intent(activity, CategoryListActivity.class);
        intent.putExtra("id", categoryId);
        activity.startActivity(intent);
    }

    /**
     * A tap is ignored while goodsListHelper reports that it is showing, or when the order is
     * already active. This keeps a repeated tap from reloading the same list.
     */
    private void applySort(String order) {
        if (goodsListHelper.isShowing()) {
            return;
        }

        if (sortOrder.equals(order)) {
            return;
        }

        sortOrder = order;
        // The highlight follows the order: "" means hot, "desc" and "asc" mean price, and "sale"
        // means volume. Any other string only reloads.
        if (TextUtils.isEmpty(order)) {
            goodsListHelper.highlightHotSort();
        } else if ("desc".equals(order)) {
            goodsListHelper.highlightPriceDesc();
        } else if ("asc".equals(order)) {
            goodsListHelper.highlightPriceAsc();
        } else if ("sale".equals(order)) {
            goodsListHelper.highlightVolumeSort();
        }

        // The reloaded list fetches its pages again through fetchPage using this sortOrder.
        adapterHelper.refresh(true);
    }

    @Override
    public void bindFilterOption(TextView text, Attributes attributes, Attributes.Data data) {
        // The tag becomes filterValue when the option is tapped.
        text.setTag(JsonUtils.buildFilterKey(attributes.getField(), data.getId()));
        text.setOnClickListener(filterClickListener);
    }

    @Override
    protected void setupTitleBar(TitleBarController toolbarController, Resources resources) {
        super.setupTitleBar(toolbarController, resources);

        toolbarController.setTitleText(resources.getString(R.string.product_list), resources.getColor(R.color.black));
        toolbarController.setRightText(R.drawable.search_nav_black, null, 0);
    }

    @Override
    public void onSortHot() {
        this.applySort("");
    }

    @Override
    public void onSortVolume() {
        this.applySort("sale");
    }

    @Override
    public void onSortPrice() {
        // "asc" becomes "desc", and every other current order becomes "asc". Starting from hot
        // (""), the price button goes asc, then desc, then asc again.
        String order = "asc".equals(sortOrder) ? "desc" : "asc";
        this.applySort(order);
    }

    @Override
    public void bindGoodsItem(ViewGroup group, View itemView, final Goods goods, int position) {
        // The tag of itemView must be a GoodsViewHolder, and this method only sets its contents.
        GoodsViewHolder holder = (GoodsViewHolder) itemView.getTag();
        holder.titleText.setText(goods.getName());
        holder.priceText.setText(CommonUtils.formatSpecialPrice(goods));
        holder.originPriceText.setText(CommonUtils.formatOriginalPrice(goods, goods.getForeignPriceSymbol()));
        holder.countryText.setText(goods.getCountryName());
        // Load flag
        GlideHelper.loadNoPlaceholder(this, CommonUtils.buildAssetUrl(goods.getCountryOfShipments()), holder.countryIcon);
        // Load big image
        GlideHelper.loadCountry(this, goods.getBigImage(), holder.avatarImage);
        // The sale icon is visible only for goods whose getIsStock() is 0.
        ViewUtils.setVisibilityIfChanged(holder.saleIcon, goods.getIsStock() == 0 ? View.VISIBLE : View.GONE);
        ViewUtils.setVisibilityIfChanged(holder.promoIcon, goods.getPromotion_icon() == null ? View.GONE : View.VISIBLE);
        // Without a promotion icon, the view stays hidden and no image is requested.
        if (goods.getPromotion_icon() != null) {
            GlideHelper.loadNoPlaceholder(this, goods.getPromotion_icon(), holder.promoIcon);
        }

        // Set on every bind so that a recycled row never opens the goods it showed earlier.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.startActivityWithUrl(CategoryListActivity.this, "https://m.shop.example/" + goods.getUrlPath(), DetailActivity.class);
            }
        });
    }

    @Override
    public DataResult<List<Goods>> fetchPage(int page) {
        // Passes the current sort and filter. A null filterValue is sent until an option has been
        // tapped.
        DataResult<GoodsData> result = goodsRequest(categoryId, sortOrder, filterValue, page).execute(GoodsData.class);
        // The returned result keeps the response status, but its data is set only when both the
        // body and its inner goods list are non-null.
        DataResult<List<Goods>> page2 = new DataResult<List<Goods>>(result.getStatus());
        GoodsData data = result.getData();

        if (data != null && data.getData() != null) {
            page2.setData(data.getData());
        }
        return page2;
    }

    /** The request of one page of this list's goods. */
    protected ApiRequest goodsRequest(int id, String sort, String filter, int page) {
        // The page size is fixed at 20 goods.
        return ApiRequests.productList(id, sort, filter, page, 20);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void onLoadStart() {
        // This request is asynchronous. attributes is replaced only on status 200 with non-null
        // data, so a failed request leaves the previous value, null at first.
        ApiRequests.productAttributes(categoryId).execute(AttributesData.class, TAG, new ResponseCallback<AttributesData>() {
            @Override
            public void onResponse(int status, String response, AttributesData data, Object error) {
                if (status == 200 && data != null) {
                    attributes = data.getData();
                }
            }

        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The category id is read before super.onCreate so that it is already set if the base
        // onCreate starts loading. A missing id extra gives 0.
        categoryId = getIntent().getIntExtra("id", 0);
        super.onCreate(savedInstanceState);
    }

    @Override
    public List<Attributes> getFilters() {
        // Null until the attribute request succeeds.
        return attributes;
    }

}
