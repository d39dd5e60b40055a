/*
 * Lists one brand's goods page by page, with hot, sales-volume and price sorting and attribute
 * filters. The brand comes from the launching intent. The current sort order and filter value are
 * fields that fetchPage reads, and each change to them reloads the list through adapterHelper.
 * onLoadStart fetches the filter attributes in the background, and getFilters returns them once
 * they have arrived. Each goods row opens its detail page.
 */
package com.welritor.haituncun.activity;

import android.content.Context;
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
import com.welritor.haituncun.entity.Brand;
import com.welritor.haituncun.entity.DataResult;
import com.welritor.haituncun.entity.Goods;
import com.welritor.haituncun.entity.GoodsData;
import com.welritor.haituncun.listing.GoodsViewHolder;
import com.welritor.haituncun.listing.TitleBarController;
import com.welritor.haituncun.net.ApiRequests;
import com.welritor.haituncun.net.callback.JsonUtils;
import com.welritor.haituncun.net.callback.ResponseCallback;
import com.welritor.haituncun.util.CommonUtils;
import com.welritor.haituncun.util.GlideHelper;
import com.welritor.haituncun.util.ViewUtils;

import java.util.List;

/**
 * The brand goods list page
 */
public class CategoryBrandListActivity extends BaseCategoryListActivity {

    // the brand data
    private Brand brand;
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
            // The tag holds the filter key that bindFilterOption stored for the tapped option.
            // Storing it and reloading makes fetchPage send that filter, and then an open panel is
            // collapsed.
            filterValue = view.getTag().toString();
            adapterHelper.refresh(true);
            goodsListHelper.collapseIfOpen();
        }
    };

    /**
     * Launch the activity
     *
     * @param context context
     * @param brand   brand data
     */
    public static void start(Context context, Brand brand) {
        Intent intent = new Intent(context, CategoryBrandListActivity.class);
        intent.putExtra("data", brand);
        context.startActivity(intent);
    }

    /**
     * Sorting is ignored while goodsListHelper reports that it is showing, and it is also ignored
     * when the order is unchanged, which avoids a duplicate reload.
     */
    private void applySort(String order) {
        if (goodsListHelper.isShowing()) {
            return;
        }

        if (sortOrder.equals(order)) {
            return;
        }

        sortOrder = order;

        // An empty order means hot, "desc" and "asc" mean price, and "sale" means volume. Any
        // other value highlights nothing but still reloads.
        if (TextUtils.isEmpty(order)) {
            goodsListHelper.highlightHotSort();
        } else if ("desc".equals(order)) {
            goodsListHelper.highlightPriceDesc();
        } else if ("asc".equals(order)) {
            goodsListHelper.highlightPriceAsc();
        } else if ("sale".equals(order)) {
            goodsListHelper.highlightVolumeSort();
        }

        // The reload calls fetchPage again, which now reads the new sortOrder.
        adapterHelper.refresh(true);
    }

    @Override
    public void bindFilterOption(TextView text, Attributes attributes, Attributes.Data data) {
        // The key combines the attribute's field with the option id. filterClickListener later
        // copies it into filterValue.
        text.setTag(JsonUtils.buildFilterKey(attributes.getField(), data.getId()));
        text.setOnClickListener(filterClickListener);
    }

    @Override
    protected void setupTitleBar(TitleBarController toolbarController, Resources resources) {
        super.setupTitleBar(toolbarController, resources);
        toolbarController.setTitleText(brand.getName(), resources.getColor(R.color.black));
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
        // Price toggles between two orders: "asc" becomes "desc", while "desc", "" or "sale"
        // becomes "asc". A first tap gives ascending and a second gives descending.
        String order = "asc".equals(sortOrder) ? "desc" : "asc";
        this.applySort(order);
    }

    @Override
    public void bindGoodsItem(ViewGroup group, View itemView, final Goods goods, int position) {
        // The row view's tag must already hold a GoodsViewHolder, because this method only fills
        // in its views.
        GoodsViewHolder holder = (GoodsViewHolder) itemView.getTag();
        holder.titleText.setText(goods.getName());
        holder.priceText.setText(CommonUtils.formatSpecialPrice(goods));
        holder.originPriceText.setText(CommonUtils.formatOriginalPrice(goods, goods.getForeignPriceSymbol()));
        holder.countryText.setText(goods.getCountryName());

        // Load flag image
        GlideHelper.loadPlain(this, CommonUtils.buildAssetUrl(goods.getCountryOfShipments()), holder.countryIcon);
        // Load big image
        GlideHelper.loadCountry(this, goods.getBigImage(), holder.avatarImage);
        // The sale icon is shown only when getIsStock() is 0.
        ViewUtils.setVisibilityIfChanged(holder.saleIcon, goods.getIsStock() == 0 ? View.VISIBLE : View.GONE);
        // Promotion icon
        ViewUtils.setVisibilityIfChanged(holder.promoIcon, goods.getPromotion_icon() == null ? View.GONE : View.VISIBLE);
        // The icon image is loaded only when a promotion icon exists, and otherwise the icon stays
        // hidden.
        if (goods.getPromotion_icon() != null) {
            GlideHelper.loadNoPlaceholder(this, goods.getPromotion_icon(), holder.promoIcon);
        }

        // Rebound on each bind so that a recycled row opens the goods shown in it now. The detail
        // URL is the site base followed by the goods' URL path.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.startActivityWithUrl(CategoryBrandListActivity.this, "https://m.shop.example/" + goods.getUrlPath(), DetailActivity.class);
            }
        });
    }

    @Override
    public DataResult<List<Goods>> fetchPage(int page) {
        // Requests 20 goods per page for the brand's option id, using the current sort and filter.
        DataResult<GoodsData> result = ApiRequests.brandProductList(brand.getOptionId(), sortOrder, filterValue, page, 20).execute(GoodsData.class);
        // The wrapper copies the status. Its data stays unset when the body or its inner list is
        // null.
        DataResult<List<Goods>> page2 = new DataResult<List<Goods>>(result.getStatus());
        GoodsData data = result.getData();

        if (data != null && data.getData() != null) {
            page2.setData(data.getData());
        }

        return page2;
    }

    @Override
    protected String getPageName() {
        return "CategoryBrandListActivity";
    }

    @Override
    public void onLoadStart() {
        // This request runs through a callback tagged with the page name. Until it succeeds with
        // status 200 and data, attributes stays null, and so does getFilters.
        ApiRequests.brandAttributes(brand.getOptionId()).execute(AttributesData.class, "CategoryBrandListActivity", new ResponseCallback<AttributesData>() {
            @Override
            public void onResponse(int status, String response, AttributesData data, Object error) {
                if (status == 200 && data != null) {
                    // filter("brand") is applied before the attribute list is stored.
                    data.filter("brand");
                    attributes = data.getData();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The brand is read before super.onCreate so that it is already set if the base onCreate
        // calls setupTitleBar, onLoadStart or fetchPage, all of which dereference it.
        brand = getIntent().getParcelableExtra("data");
        super.onCreate(savedInstanceState);
    }

    @Override
    public List<Attributes> getFilters() {
        // Null until the attribute request made in onLoadStart succeeds.
        return attributes;
    }
}
