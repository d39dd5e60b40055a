/*
 * Lists the articles of one category page by page, with a banner carousel as the list header and a
 * like toggle on each row. The category id comes from the "id" argument. fetchPage() loads pages
 * of 20 articles, and onLoadStart() loads the banners for the same category, showing the header
 * only when there is at least one. A like changes on screen at once and is sent to the server, and
 * it is undone if the reply is not 200. EventBus events keep the list in step: an ArticleDetail
 * updates the matching row, and an EventLogin marks the list to reload on the next onResume().
 */
package com.welritor.haituncun.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welritor.haituncun.HtcApplication;
import com.welritor.haituncun.R;
import com.welritor.haituncun.activity.ArticleDetailActivity;
import com.welritor.haituncun.activity.LoginActivity;
import com.welritor.haituncun.entity.Article;
import com.welritor.haituncun.entity.ArticleDetail;
import com.welritor.haituncun.entity.BaseData;
import com.welritor.haituncun.entity.DataResult;
import com.welritor.haituncun.entity.EventLogin;
import com.welritor.haituncun.net.ApiRequests;
import com.welritor.haituncun.net.callback.ResponseCallback;
import com.welritor.haituncun.util.DisplayUtils;
import com.welritor.haituncun.util.GlideHelper;
import com.welritor.haituncun.util.PushUtils;
import com.welritor.haituncun.util.ViewUtils;
import com.welritor.haituncun.view.AnimImageView;
import com.welritor.haituncun.view.CircleFlowIndicator;
import com.welritor.haituncun.view.viewpager.AutoScrollViewPager;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class ArticleListFragment extends GenericListBaseFragment<Article> {

    private static final String TAG = ArticleListFragment.class.getSimpleName();

    private AutoScrollViewPager bannerPager;
    private RelativeLayout bannerContainer;
    private CircleFlowIndicator bannerIndicator;

    /**
     * Set from the arguments in onCreate(). It is used for the article and banner requests and
     * passed on to the detail screen.
     */
    private int categoryId;
    /**
     * True while a like request is in flight; checked and set in toggleLike().
     */
    private boolean liking;

    private PagerAdapter bannerAdapter;
    /**
     * Backing list for BannerAdapter. onLoadStart() refills it in place, so the adapter always
     * reads this same list.
     */
    private List<BaseData> banners;

    /**
     * Set by the login event and cleared in onResume() when the reload runs.
     */
    private boolean needsRefresh;

    private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the dot indicator on the same page as the banner pager.
            bannerIndicator.setSeletion(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private void startBannerAutoScroll() {
        // A single banner is left still. The isAutoScrolling() check keeps a second start from
        // being issued while scrolling already runs.
        if (banners.size() > 1 && !bannerPager.isAutoScrolling()) {
            bannerPager.startAutoScroll();
        }
    }

    /**
     * Toggles the like state of one article. A logged-out user is sent to login and nothing
     * changes. Otherwise the request asks for the opposite of the current state, and the row's
     * count and icon change at once without waiting for the reply.
     */
    private void toggleLike(final AnimImageView likeIcon, final TextView likeCount,
                            final Article data) {
        if (!HtcApplication.getInstance().isLoggedIn()) {
            LoginActivity.start(getActivity());
            return;
        }

        // Ignore taps while a like request is still running.
        if (!liking) {
            liking = true;
            // !data.isLike() is read before data.like() below runs, so the server is asked for the
            // new state.
            ApiRequests.likeArticle(data.getId(), !data.isLike())
                    .execute(String.class, TAG, new ResponseCallback<String>() {
                        @Override
                        public void onResponse(int code, String msg, String json, Object extra) {
                            // Cleared on any response code, so a failed request still lets later
                            // taps through. A failed request undoes the local change.
                            liking = false;
                            if (code != 200) {
                                data.like();
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
            // The local change is written straight to the views passed in, rather than by
            // rebinding the whole list.
            data.like();
            likeCount.setText(data.getLikeCount() + "");
            if (data.isLike()) {
                // A new like plays the animation; an unlike resets the icon to anim_like, the same
                // drawable bindItem() uses for unliked rows.
                likeIcon.playAnimation();
            } else {
                likeIcon.setImageResource(R.drawable.anim_like);
            }
        }
    }

    public static ArticleListFragment newInstance(int id) {
        ArticleListFragment fragment = new ArticleListFragment();
        Bundle args = new Bundle();
        args.putInt("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void bindItem(ViewGroup container, View convertView, final Article data, int position) {
        ArticleViewHolder typeHolder;
        // A recycled view already carries its holder, so the findViewById() calls run once per
        // view.
        if (convertView.getTag() == null) {
            typeHolder = new ArticleViewHolder();

            typeHolder.avatar = convertView.findViewById(R.id.iv_avatar);
            typeHolder.name = convertView.findViewById(R.id.tv_name);
            typeHolder.desc = convertView.findViewById(R.id.tv_desc);
            typeHolder.price = convertView.findViewById(R.id.tv_price);

            typeHolder.likeLayout = convertView.findViewById(R.id.ll_like);
            typeHolder.likeIcon = convertView.findViewById(R.id.iv_like);
            typeHolder.likeCount = convertView.findViewById(R.id.tv_like);

            convertView.setTag(typeHolder);
        } else {
            typeHolder = (ArticleViewHolder) convertView.getTag();
        }

        final Activity activity = getActivity();

        // Final copy so the click listener below can reach the holder.
        final ArticleViewHolder finalHolder = typeHolder;

        ViewUtils.setTopPaddingIfNeeded(convertView, DisplayUtils.dp2px(8.0F), position);

        // The leading character is replaced by the mark icon.
        SpannableString string = new SpannableString("?" + data.getShortDesc());
        ImageSpan span = new ImageSpan(activity, R.drawable.ic_mark, ImageSpan.ALIGN_BASELINE);
        string.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        typeHolder.name.setText(data.getTitle());
        typeHolder.desc.setText(string);
        typeHolder.price.setText(data.getPrice());
        typeHolder.likeCount.setText(data.getLikeCount() + "");
        // Matches toggleLike(): liked rows show anim_like_029 and unliked rows show anim_like.
        typeHolder.likeIcon.setImageResource(data.isLike() ? R.drawable.anim_like_029 : R.drawable.anim_like);

        GlideHelper.loadCountry(getActivity(), data.getImageUrl(), typeHolder.avatar);

        // Listeners are set again on every bind, since a recycled view may have shown another
        // article before.
        typeHolder.likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleLike(finalHolder.likeIcon, finalHolder.likeCount, data);
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The category id is passed along with the article id.
                ArticleDetailActivity.start(activity, data.getId(), categoryId);
            }
        });
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);

        // Inflated with no parent because the list takes it as a header view below.
        View headView = getActivity().getLayoutInflater().inflate(R.layout.header_store, null);
        bannerContainer = headView.findViewById(R.id.rl_banner);
        bannerPager = headView.findViewById(R.id.vp_banner);
        bannerIndicator = headView.findViewById(R.id.indicator_banner);

        banners = new ArrayList<>();

        bannerAdapter = new BannerAdapter();
        bannerPager.setAdapter(bannerAdapter);
        bannerPager.addOnPageChangeListener(pageListener);

        // The header is added to the list, then hidden until onLoadStart() finds banners.
        adapter.getListView().addHeaderView(headView);
        ViewUtils.setSmallHeight(bannerContainer);
        ViewUtils.setVisibilityIfChanged(bannerContainer, View.GONE);
    }

    @Override
    public DataResult<List<Article>> fetchPage(int pageNo) {
        // The page size is fixed at 20, and the parsed result is returned directly.
        return ApiRequests.articleList(categoryId, pageNo, 20)
                .execute(new TypeToken<List<Article>>() {
                }.getType());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        categoryId = getArguments().getInt("id");
        // Registered here and unregistered in onDestroy(), so the event handlers below get events
        // for the fragment's whole life.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the banner scrolling that onPause() stops.
        startBannerAutoScroll();

        // Reload the list after a login that happened while this page was hidden.
        if (needsRefresh) {
            needsRefresh = false;
            adapter.refresh(false);
        }
    }

    @Override
    public void onDestroy() {
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onLoadStart() {
        // Banners are requested again each time a list load starts.
        ApiRequests.tunhaohuoBanner(categoryId)
                .execute(new TypeToken<List<BaseData>>() {
                }.getType(), TAG, new ResponseCallback<List<BaseData>>() {
                    @Override
                    public void onResponse(int code, String msg, List<BaseData> data, Object extra) {
                        // isAdded() drops a reply that arrives after the fragment is detached. An
                        // empty list leaves the header as it was, along with any earlier banners.
                        if (code == 200 && isAdded() && 0 != data.size()) {
                            ViewUtils.setVisibilityIfChanged(bannerContainer, View.VISIBLE);
                            // Replaced in place so bannerAdapter, which reads this list, sees the
                            // new items.
                            banners.clear();
                            banners.addAll(data);
                            bannerAdapter.notifyDataSetChanged();
                            bannerIndicator.setCount(data.size());
                            // The indicator count and selection are set after the adapter change,
                            // so the dot matches the page the pager now shows.
                            bannerIndicator.setSeletion(bannerPager.getCurrentItem());
                            startBannerAutoScroll();
                        }
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with startBannerAutoScroll() in onResume().
        bannerPager.stopAutoScroll();
    }

    public void onEventMainThread(ArticleDetail articleDetail) {
        // Linear search for the first loaded item with the same id. Articles not in the loaded
        // pages are ignored.
        Article article = null;
        for (Article data : adapter.getItems()) {
            if (data.getId() == articleDetail.getId()) {
                article = data;
                break;
            }
        }

        if (null != article) {
            // Copies the like state and count from the detail screen so the row matches it.
            article.setLike(articleDetail.getLike());
            article.setLikeCount(articleDetail.getLikeCount());
            adapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(EventLogin event) {
        // Only sets the flag; the reload itself happens in onResume().
        needsRefresh = true;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_article;
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getItemPosition(Object object) {
            // -2 is PagerAdapter.POSITION_NONE, so every page is destroyed and rebuilt when the
            // banners change.
            return -2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_avatar, null);
            ImageView headIcon = view.findViewById(R.id.iv_avatar);
            final BaseData banner = banners.get(position);
            GlideHelper.loadBanner(getActivity(), banner.getImageUrl(), headIcon);
            // The page is added to the container by hand, and the view itself is returned as the
            // page key, which isViewFromObject() compares by identity.
            container.addView(view, 0);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The banner's type and target URL decide where the tap leads.
                    PushUtils.handleAction(getActivity(), banner.getType(), banner.getTargetUrl());
                }
            });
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
            return banners.size();
        }
    }

    /**
     * Row views looked up once per list item view and kept in its tag.
     */
    private static class ArticleViewHolder {
        ImageView avatar;
        TextView name;
        TextView desc;
        TextView price;
        LinearLayout likeLayout;
        AnimImageView likeIcon;
        TextView likeCount;
    }
}
