/*
 * Drives the sort toolbar and the sliding filter drawer above a goods list. One click listener
 * routes toolbar taps by view id, either to the FilterCallback's sort and scroll hooks or to
 * toggle and toggleFilter. The drawer is filterScroll: expanding slides it to translation 0 and
 * rebuilds one group view per filter from callback.getFilters(), while collapsing slides it up by
 * its own height. The animating flag, set by the animator listener, blocks new slides until the
 * current one ends. Whether the drawer counts as open is read from its translation and the loading
 * controller's failed view, not from the expanded field.
 */
package com.welritor.haituncun.listing;

import android.app.Activity;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welritor.haituncun.R;
import com.welritor.haituncun.entity.Attributes;
import com.welritor.haituncun.entity.Goods;
import com.welritor.haituncun.util.CommonUtils;
import com.welritor.haituncun.util.DisplayUtils;
import com.welritor.haituncun.util.LogUtils;
import com.welritor.haituncun.util.ViewUtils;
import com.welritor.haituncun.view.FlowLayout;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("ResourceType")
public class FilterPanel {
	public LinearLayout filterContainer;
	public ScrollView filterScroll;

	public LinearLayout priceLayout;

	public ImageView switchIcon;
	public ImageView priceIcon;

	public TextView hotText;
	public TextView volumeText;
	public TextView priceText;
	public TextView filterText;
	public EditText searchInput;

	/**
	 * Keyed by each filter's field string, which is also stored as the tag of that group's title
	 * row so filterClickListener can find the group.
	 */
	private Map<String, FilterGroupHolder> filterViews;
	private FilterCallback callback;
	private Activity activity;
	/**
	 * True from the start to the end of a slide; only the 300 ms slide animations set it.
	 */
	private boolean animating;

	/**
	 * Set by expand and cleared by collapse; collapseIfOpen needs both this and isOpen to be true.
	 */
	private boolean expanded;

	public FilterPanel(Activity context, FilterCallback callback, View contentView) {
		activity = context;
		this.callback = callback;
		this.filterViews = new HashMap<String, FilterGroupHolder>();

		// Views looked up here without a null check must exist in the layout: the listeners at the
		// end of the constructor, expand and the highlight methods use them directly.
		filterScroll = contentView.findViewById(R.id.sv_filter);
		filterContainer = contentView.findViewById(R.id.ll_filter);
		priceLayout = contentView.findViewById(R.id.ll_sort_price);
		switchIcon = contentView.findViewById(R.id.iv_switch);
		priceIcon = contentView.findViewById(R.id.iv_sort_price);
		hotText = contentView.findViewById(R.id.tv_sort_hot);
		volumeText = contentView.findViewById(R.id.tv_sort_volume);
		priceText = contentView.findViewById(R.id.tv_sort_price);
		filterText = contentView.findViewById(R.id.tv_sort_filter);

        // The back, return-to-top, search and clear views are optional, so each is wired only when
        // the layout has it.
        View return_topView = contentView.findViewById(R.id.return_top);
        if (return_topView != null) {
            return_topView.setOnClickListener(toolbarClickListener);
        }

        View iv_back = contentView.findViewById(R.id.iv_back);
        if (iv_back != null) {
            iv_back.setOnClickListener(toolbarClickListener);
        }


		searchInput = contentView.findViewById(R.id.find_search);
        if (searchInput != null) {
            // TYPE_NULL keeps the field from taking typed input until the first tap, which
            // switches it to plain text in the click listener.
            searchInput.setInputType(InputType.TYPE_NULL);
            searchInput.setOnClickListener(toolbarClickListener);
        }

        View iv_delete = contentView.findViewById(R.id.iv_delete);

        if (iv_delete != null) {
            iv_delete.setOnClickListener(toolbarClickListener);
        }

		filterScroll.setOnClickListener(toolbarClickListener);
		switchIcon.setOnClickListener(toolbarClickListener);
		hotText.setOnClickListener(toolbarClickListener);
		volumeText.setOnClickListener(toolbarClickListener);
		filterText.setOnClickListener(toolbarClickListener);
		priceLayout.setOnClickListener(toolbarClickListener);
	}

	public Activity getActivity() {
		return activity;
	}

	public FilterCallback getCallback() {
		return callback;
	}

	/**
	 * Groups whose data list is null are skipped entirely, so they get no view and no map entry.
	 */
	private void addFilterGroup(Attributes attributes) {
		if (attributes.getData() == null) {
			return;
		}
		View filterGroup = activity.getLayoutInflater().inflate(R.layout.view_filter, null);
		FilterGroupHolder holder = new FilterGroupHolder();
		holder.titleLayout = filterGroup.findViewById(R.id.rl_title);
		holder.kindText = filterGroup.findViewById(R.id.tv_kind);
		holder.statusIcon = filterGroup.findViewById(R.id.iv_status);
		holder.optionsLayout = filterGroup.findViewById(R.id.fl_filter);
		holder.titleLayout.setOnClickListener(filterClickListener);
		holder.kindText.setText(attributes.getKind());
		holder.titleLayout.setTag(attributes.getField());
		List<Attributes.Data> datas = attributes.getData();
		for (Attributes.Data data : datas) {
			TextView optionView = ViewUtils.createTagView(activity, data.getName(), false);
			// Option binding is left to the callback; this class only creates the tag view and
			// adds it to the flow layout.
			callback.bindFilterOption(optionView, attributes, data);
			holder.optionsLayout.addView(optionView);
		}
		// A second group with the same field replaces the first in the map, so the first group's
		// title then toggles the second group's options.
		filterViews.put(attributes.getField(), holder);
		filterContainer.addView(filterGroup);
	}

	class FilterGroupHolder {
		RelativeLayout titleLayout;
		TextView kindText;
		ImageView statusIcon;
		FlowLayout optionsLayout;
	}

	private Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {

		@Override
		public void onAnimationStart(Animator animator) {
			animating = true;
		}

		@Override
		public void onAnimationEnd(Animator animator) {
			animating = false;
		}

		@Override
		public void onAnimationCancel(Animator animator) {

		}

		@Override
		public void onAnimationRepeat(Animator animator) {

		}
	};

	private View.OnClickListener toolbarClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.iv_back) {
				activity.onBackPressed();
			} else if (id == R.id.iv_switch) {
				FilterPanel.this.toggle();
			} else if (id == R.id.tv_sort_hot) {
				callback.onSortHot();
			} else if (id == R.id.tv_sort_volume) {
				callback.onSortVolume();
			} else if (id == R.id.ll_sort_price) {
				callback.onSortPrice();
			} else if (id == R.id.tv_sort_filter) {
				FilterPanel.this.toggleFilter();
			} else if (id == R.id.find_search) {
				// Takes the field out of the TYPE_NULL state set in the constructor and makes it
				// focusable so it can take typed text; the log records whether requestFocus
				// succeeded.
				LogUtils.log("foucus", searchInput.requestFocus() + "");
                searchInput.setInputType(InputType.TYPE_CLASS_TEXT);
                searchInput.setFocusable(true);
			} else if (id == R.id.iv_delete) {
                    searchInput.setText(null);
			} else if (id == R.id.return_top) {
				callback.scrollToTop();
			}
		}
	};

	/**
	 * Busy means mid-slide or already open, and toggle ignores taps in either case.
	 */
	private boolean isBusy() {
		return animating || isOpen();
	}

	/**
	 * The drawer rests at translation 0 when expanded and at minus its height when collapsed, e.g.
	 * -600 for a 600 px drawer, so any value at or above 0 reads as open; a visible load-failed
	 * view makes it read as closed.
	 */
	private boolean isOpen() {
		return ViewHelper.getTranslationY(filterScroll) >= 0 && !callback.getLoadingController().isFailedVisible();
	}

	private View.OnClickListener filterClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Title rows carry their filter field as tag, so this finds the group that owns the
			// tapped title.
			FilterGroupHolder holder = filterViews.get(v.getTag());
			// Each tap flips the group's option area between gone and visible and shows the
			// matching up or down arrow.
			if (holder.optionsLayout.getVisibility() == View.GONE) {
				holder.optionsLayout.setVisibility(View.VISIBLE);
				holder.statusIcon.setImageResource(R.drawable.arrow_up);
			} else {
				holder.optionsLayout.setVisibility(View.GONE);
				holder.statusIcon.setImageResource(R.drawable.arrow_down);
			}
		}
	};

	private void expand() {
		// The slide starts before the groups are rebuilt, so the new options are filled in while
		// the drawer moves.
		ViewPropertyAnimator.animate(filterScroll).setListener(animatorListener).translationY(0.0F).setDuration(300L).start();
		// Old group views and map entries are dropped so each expand shows the filters exactly as
		// callback.getFilters() returns them now.
		filterViews.clear();
		filterContainer.removeAllViews();
		if (filterContainer.getParent() instanceof ScrollView) {
			// Resets the drawer's scroll position to the top for the rebuilt content.
			ViewUtils.scrollTo((ScrollView) filterContainer.getParent(), 0);
		}
		for (Attributes attribute : callback.getFilters()) {
			addFilterGroup(attribute);
		}
		expanded = true;
	}

	private void collapse() {
		// Moves the drawer up by its current height so it sits fully above its resting place.
		ViewPropertyAnimator.animate(filterScroll).setListener(animatorListener).translationY((float) -filterScroll.getHeight()).setDuration(300L).start();
		expanded = false;
	}

	/**
	 * Acts only when no slide is running and the drawer is closed. The callback's isFilterOpen
	 * answer then chooses between onExpand and onCollapse, and this method does not slide the
	 * drawer itself.
	 */
	public void toggle() {
		if (!isBusy()) {
			if (callback.isFilterOpen()) {
				callback.onExpand();
			} else {
				callback.onCollapse();
			}
		}
	}

	/**
	 * Ignored mid-slide or when CommonUtils.isEmpty reports no filters; otherwise slides the
	 * drawer to the opposite of what isOpen reports.
	 */
	public void toggleFilter() {
		if (!animating && !CommonUtils.isEmpty(callback.getFilters())) {
			if (!isOpen()) {
				expand();
			} else {
				collapse();
			}
		}
	}

	public View.OnClickListener getToolbarClickListener() {
		return toolbarClickListener;
	}

	/**
	 * The holder is built once per row view and kept as its tag, so recycled rows skip the
	 * lookups; the callback still binds the item on every call.
	 */
	public void bindGoodsItem(ViewGroup parent, View convertView, Goods goodsItem, int position) {
		if (convertView.getTag() == null) {
			GoodsViewHolder holder = new GoodsViewHolder();
			holder.itemLayout = convertView.findViewById(R.id.ll_item);
			holder.avatarLayout = convertView.findViewById(R.id.rl_avatar);
			holder.avatarImage = convertView.findViewById(R.id.iv_avatar);
			holder.saleIcon = convertView.findViewById(R.id.iv_sale);
			holder.countryIcon = convertView.findViewById(R.id.iv_country);
            holder.promoIcon = convertView.findViewById(R.id.iv_11);
			holder.titleText = convertView.findViewById(R.id.tv_title);
			holder.priceText = convertView.findViewById(R.id.tv_price);
			holder.originPriceText = convertView.findViewById(R.id.tv_origin_price);
			holder.countryText = convertView.findViewById(R.id.tv_country);
			holder.buyText = convertView.findViewById(R.id.tv_buy);
			if (!(parent instanceof ListView)) {
				// Outside a ListView the image area is a square of half the screen width minus 18
				// dp. For example, a 1080 px screen with dp2px scaling by 3 gives (1080 - 54) / 2
				// = 513 px.
				int width = DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(18.0F);
				holder.avatarLayout.setLayoutParams(new LinearLayout.LayoutParams(width / 2, width / 2));
			}
			convertView.setTag(holder);
		}

		callback.bindGoodsItem(parent, convertView, goodsItem, position);
	}

	/**
	 * Also true while the loading controller has a fetch in flight.
	 */
	public boolean isShowing() {
		return isBusy() || callback.getLoadingController().isLoading();
	}

	/**
	 * Returns true whenever the drawer was expanded and open, even if toggleFilter then skips the
	 * collapse because a slide is running.
	 */
	public boolean collapseIfOpen() {
		if (expanded && isOpen()) {
			toggleFilter();
			return true;
		}
		return false;
	}

	/**
	 * The four highlight methods color the active sort's label blue and the others black; only
	 * highlightPriceAsc shows the upward price arrow.
	 */
	public void highlightHotSort() {
		priceIcon.setImageResource(R.drawable.sort_down);
		hotText.setTextColor(activity.getResources().getColor(R.color.text_blue));
		volumeText.setTextColor(activity.getResources().getColor(R.color.text_black));
		priceText.setTextColor(activity.getResources().getColor(R.color.text_black));
	}

	public void highlightPriceDesc() {
		priceIcon.setImageResource(R.drawable.sort_down);
		hotText.setTextColor(activity.getResources().getColor(R.color.text_black));
		volumeText.setTextColor(activity.getResources().getColor(R.color.text_black));
		priceText.setTextColor(activity.getResources().getColor(R.color.text_blue));
	}

	public void highlightPriceAsc() {
		priceIcon.setImageResource(R.drawable.sort_up);
		hotText.setTextColor(activity.getResources().getColor(R.color.text_black));
		volumeText.setTextColor(activity.getResources().getColor(R.color.text_black));
		priceText.setTextColor(activity.getResources().getColor(R.color.text_blue));
	}

	public void highlightVolumeSort() {
		priceIcon.setImageResource(R.drawable.sort_down);
		hotText.setTextColor(activity.getResources().getColor(R.color.text_black));
		volumeText.setTextColor(activity.getResources().getColor(R.color.text_blue));
		priceText.setTextColor(activity.getResources().getColor(R.color.text_black));
	}
}
