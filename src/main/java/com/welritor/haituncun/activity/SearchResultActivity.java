/*
 * Search results for the keyword passed in the data extra. fetchPage queries the search API with
 * the keyword, sort type, page and chosen filter value, then parses the goods list from the
 * response's data field. While no filter attributes are held it also parses the facets into the
 * list that getFilters returns. Sort buttons and option taps update this query state and refresh
 * the list, and each goods row opens the detail screen for its URL path.
 */
package com.welritor.haituncun.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welritor.haituncun.R;
import com.welritor.haituncun.entity.Attributes;
import com.welritor.haituncun.entity.DataResult;
import com.welritor.haituncun.entity.Goods;
import com.welritor.haituncun.listing.GoodsViewHolder;
import com.welritor.haituncun.listing.TitleBarController;
import com.welritor.haituncun.net.ApiRequests;
import com.welritor.haituncun.net.callback.JsonUtils;
import com.welritor.haituncun.util.BrandIndexUtils;
import com.welritor.haituncun.util.CommonUtils;
import com.welritor.haituncun.util.GlideHelper;
import com.welritor.haituncun.util.StringUtils;
import com.welritor.haituncun.util.ViewUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

public class SearchResultActivity extends BaseCategoryListActivity
{
	private static final String TAG = SearchResultActivity.class.getSimpleName();

	private String keyword;
	/**
	 * Starts at 0, the hot sort, so a first tap on hot is ignored until another sort has been
	 * chosen.
	 */
	private int sortType;
	/**
	 * Key of the last tapped filter option; it stays null until an option is tapped.
	 */
	private String selectedValue;

	private List<Attributes> attributes;

	/**
	 * One listener is shared by all option views; it reads the key from the tapped view's tag,
	 * reloads from the first page and toggles the panel.
	 */
	private View.OnClickListener tagClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			selectedValue = v.getTag().toString();
			adapterHelper.refresh(true);
			goodsListHelper.toggleFilter();
		}
	};
	public static void start(Activity context, String keyword) {
		Intent intent = new Intent(context, SearchResultActivity.class);
		intent.putExtra("data", keyword);
		context.startActivity(intent);
	}

	// sort types: 0 hot, 3 price ascending, 4 price descending, 7 sales volume
	private void setSortType(int newSortType) {
		// Ignored while the filter panel is showing or when the sort is unchanged, so repeated
		// taps on the same sort do not reload.
		if(!goodsListHelper.isShowing() && sortType != newSortType) {
			this.sortType = newSortType;
			if (sortType == 0) {
				goodsListHelper.highlightHotSort();
			} else if (sortType == 4) {
				goodsListHelper.highlightPriceDesc();
			} else if (sortType == 3) {
				goodsListHelper.highlightPriceAsc();
			} else if (sortType == 7) {
				goodsListHelper.highlightVolumeSort();
			}
			// Any change reloads the list with the new sort.
			adapterHelper.refresh(true);
		}
	}
	@Override
	public void bindFilterOption(TextView optionHolder, Attributes attrs, Attributes.Data option) {
		// The tag holds a key built from the attribute field and option id; the click listener
		// reads it back with toString.
		optionHolder.setTag(BrandIndexUtils.buildFilterKey(attrs.getField(),option.getId()));
		optionHolder.setOnClickListener(tagClickListener);
	}

	@Override
	protected void setupTitleBar(TitleBarController titleBarHelper, Resources resources) {
		super.setupTitleBar(titleBarHelper, resources);
		titleBarHelper.setTitleText(resources.getString(R.string.search_result), resources.getColor(R.color.black));
	}

	@Override
	public boolean isEmptyLayout(ImageView iconView, TextView messageView) {
		// Fills the icon and message for the no-products state and returns true.
		iconView.setImageResource(R.drawable.empty);
		messageView.setText(R.string.no_product);
		return true;
	}

	@Override
	public void bindGoodsItem(ViewGroup parent, View convertView, final Goods goods, int position) {
		// Relies on the row view's tag already holding a GoodsViewHolder.
		final GoodsViewHolder holder = (GoodsViewHolder) convertView.getTag();
		holder.titleText.setText(goods.getName());
		holder.priceText.setText(CommonUtils.formatPrice(goods.getFinalPrice()));
		holder.originPriceText.setText(CommonUtils.formatOriginalPrice(goods,goods.getSymbol()));
		holder.countryText.setText(goods.getCountry());
		GlideHelper.loadNoPlaceholder(this,CommonUtils.buildAssetUrl(goods.getCountryOfShipments()),holder.countryIcon);

		GlideHelper.loadCountry(this,CommonUtils.buildProductImageUrl(goods.getImageUrl()),holder.avatarImage);

		// saleIcon is visible only when getIsStock returns 0.
		ViewUtils.setVisibilityIfChanged(holder.saleIcon, goods.getIsStock() == 0 ? View.VISIBLE : View.GONE);
		// When the promotion icon URL is empty the icon is hidden and nothing is loaded into it.
		ViewUtils.setVisibilityIfChanged(holder.promoIcon, StringUtils.isEmpty(goods.getPromotion_icon()) ? View.GONE : View.VISIBLE);
		if (!StringUtils.isEmpty(goods.getPromotion_icon())) {
			GlideHelper.loadNoPlaceholder(this, goods.getPromotion_icon(), holder.promoIcon);
		}

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The detail page address is the site prefix followed by the goods URL path.
				CommonUtils.startActivityWithUrl(SearchResultActivity.this, "https://m.shop.example/" + goods.getUrlPath(),
						DetailActivity.class);
			}
		});
	}

	@Override
	public DataResult<List<Goods>> fetchPage(int page) {
		// The response comes back as a raw string, and the result keeps its status even when
		// parsing fails.
		DataResult response = ApiRequests.searchProducts(keyword, sortType, page, selectedValue).execute(String.class);
		DataResult<List<Goods>> result = new DataResult<List<Goods>>(response.getStatus());
		try {
			// Only status 200 gets data; any other status, or an exception while parsing, leaves
			// data unset, and the exception is printed rather than thrown.
			if (response.getStatus() == 200) {
				JSONObject jo = new JSONObject((String) response.getData());
				String data = jo.getString("data");
				String facets = jo.getString("facets");
				List<Goods> goodsList = (List<Goods>) JsonUtils.fromJson(data, new TypeToken<List<Goods>>(){}.getType());
				// Facets are parsed only while attributes is empty, so the filter options come
				// from the first page that yields some and do not change with later pages or
				// filters.
				if(CommonUtils.isEmpty(attributes)) {
					attributes = BrandIndexUtils.parseAttributes(facets);
				}
				result.setData(goodsList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected String getPageName() {
		return TAG;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate so the keyword is set before the base onCreate creates the
		// loading controller and starts loading.
		keyword = this.getIntent().getStringExtra("data");
		super.onCreate(savedInstanceState);
	}
	@Override
	public List<Attributes> getFilters() {
		return attributes;
	}

	@Override
	public void onSortHot() {
		setSortType(0);
	}

	@Override
	public void onSortVolume() {
		setSortType(7);
	}

	@Override
	public void onSortPrice() {
		// Price flips between 3 and 4, and any other current sort becomes 3; for example hot (0)
		// becomes 3, the next tap 4, the next 3 again.
		setSortType(sortType == 3 ? 4 : 3);
	}
}
