/*
 * Shows one article's detail screen: a swipeable image banner with a dot indicator, the title and
 * prices, a like count, and a three-column grid of recommended items. The article id and
 * data-source value come from the intent built by start and are read in initContentView. fetchData
 * then uses them for the detail, and onLoadStart uses them for the recommendations. onResult
 * stores the loaded article in the field that refreshViews, share, toggleLike and the detail
 * button all read, so none of them acts until a successful result has arrived. A login event marks
 * the screen stale, and the next onResume reloads it.
 */
package com.welritor.haituncun.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welritor.haituncun.HtcApplication;
import com.welritor.haituncun.R;
import com.welritor.haituncun.entity.ArticleDetail;
import com.welritor.haituncun.entity.ArticleRecommend;
import com.welritor.haituncun.entity.DataResult;
import com.welritor.haituncun.entity.EventLogin;
import com.welritor.haituncun.entity.Share;
import com.welritor.haituncun.listing.SingleDataSource;
import com.welritor.haituncun.net.ApiRequests;
import com.welritor.haituncun.net.callback.ResponseCallback;
import com.welritor.haituncun.util.CommonUtils;
import com.welritor.haituncun.util.DisplayUtils;
import com.welritor.haituncun.util.GlideHelper;
import com.welritor.haituncun.util.LogUtils;
import com.welritor.haituncun.util.ShareUtils;
import com.welritor.haituncun.util.ViewUtils;
import com.welritor.haituncun.view.CircleFlowIndicator;
import com.welritor.haituncun.view.fab.FloatView;
import com.welritor.haituncun.view.fab.NotifyScrollView;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ArticleDetailActivity extends BaseTitleBarActivity implements View.OnClickListener, SingleDataSource<ArticleDetail> {
    /**
     * Both values travel as int extras, and initContentView reads them back with a default of 0
     * when absent.
     */
    public static void start(Activity context, int id, int data) {
        Intent intent = new Intent(context, ArticleDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    private static final String TAG = ArticleDetailActivity.class.getSimpleName();

    /**
     * articleId selects both the detail and the recommendation requests, while dataSource is only
     * passed along to the recommendation request.
     */
    private int articleId, dataSource;
    private ArticleDetail article;
    /**
     * likeInProgress blocks a second like request until the first one responds. needsRefresh is
     * set by a login event and cleared when onResume acts on it.
     */
    private boolean likeInProgress, needsRefresh;

    private NotifyScrollView scrollView;
    private FloatView floatView;
    private TextView nameText, descriptionText, priceText, originalPriceText, likeCountText;
    private View likeButton, detailButton;
    private ImageView likeIcon, backButton, shareButton;

    private RelativeLayout bannerContainer;
    private ViewPager bannerPager;
    private List<String> images;
    private PagerAdapter bannerAdapter;
    private CircleFlowIndicator bannerIndicator;

    private RecyclerView recommendList;
    private List<ArticleRecommend> recommends;
    private ArticleRecommendAdapter recommendAdapter;

    /**
     * Keeps the dot indicator in step with whichever banner page the user lands on.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i2) {
        }

        @Override
        public void onPageSelected(int i) {
            bannerIndicator.setSeletion(i);
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    };

    /**
     * Optimistic like toggle: the local article flips and the screen redraws at once, and the
     * server response matters only when it is not 200. A user who is not logged in is sent to the
     * login screen instead. A tap is ignored while a request is pending or before the article has
     * loaded.
     */
    private void toggleLike() {
        if (!HtcApplication.getInstance().isLoggedIn()) {
            LoginActivity.start(this);
        } else if (!likeInProgress && article != null) {
            likeInProgress = true;
            // The callback undoes the toggle on this captured object rather than on the field, so
            // the undo still reaches the toggled article even if a reload has replaced the field
            // in the meantime.
            final ArticleDetail target = article;
            // The requested state is computed before the local flip below, so it is the opposite
            // of the current one; for example, isLike() false sends true.
            ApiRequests.likeArticle(article.getId(), !article.isLike()).execute(String.class, TAG, new ResponseCallback<String>() {
                @Override
                public void onResponse(int i, String s, String s2, Object Obj) {
                    likeInProgress = false;
                    if (i != 200) {
                        // The server did not change the like, so the local toggle is undone.
                        target.like();
                        refreshViews();
                        EventBus.getDefault().post(target);
                    }
                }
            });
            article.like();
            refreshViews();
            // Posting the article on the default EventBus lets subscribers see the new like state.
            // The failure branch posts again after undoing.
            EventBus.getDefault().post(article);
            // The pop animation plays only when the toggle turned the like on.
            if (article.isLike()) {
                ViewUtils.scaleIn(likeIcon, 100);
            }
        }
    }

    private void share() {
        // Sharing does nothing until an article has loaded. The share sheet uses the article's
        // share thumbnail, title and description, with its URL path as the link.
        if (article == null) {
            return;
        }
        Share share = article.getShare();
        ShareUtils.showShare(this, share.getThumb(), share.getTitle(), share.getDescription(), article.getUrlPath());
    }

    /**
     * Copies every displayed field from the article. It is called after a load, after each like
     * toggle and after a rollback, and it does nothing while no article is loaded.
     */
    private void refreshViews() {
        if (article != null) {
            nameText.setText(article.getTitle());
            descriptionText.setText(article.getDescription());
            priceText.setText(article.getPrice());
            originalPriceText.setText(article.getOriginalPrice());
            likeCountText.setText(getString(R.string.like_count, article.getLikeCount()));
            likeIcon.setImageResource(article.isLike() ? R.drawable.ic_like_x : R.drawable.ic_dislike_x);
        }
    }

    private NotifyScrollView.OnScrollChangedListener scrollChangedListener = new NotifyScrollView.OnScrollChangedListener() {
        @Override
        public void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt, float progress) {
            // Drives the floating view from the scroll view's progress value on every scroll
            // change.
            floatView.setProgress(progress, false);
        }
    };

    @Override
    public boolean onResult(DataResult<ArticleDetail> result) {
        // Only a 200 status is accepted. The images list is refilled in place because the banner
        // adapter reads that same list. The return value tells the caller whether the result was
        // used.
        if (result.getStatus() == 200) {
            this.article = result.getData();
            images.clear();
            images.addAll(article.getImages());
            bannerAdapter.notifyDataSetChanged();

            bannerIndicator.setCount(article.getImages().size());
            // The pager may keep its previous page index across a reload, so the indicator is
            // synced to that page rather than reset to 0.
            bannerIndicator.setSeletion(bannerPager.getCurrentItem());

            refreshViews();
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_article_detail;
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        articleId = getIntent().getIntExtra("id", 0);
        dataSource = getIntent().getIntExtra("data", 0);

        scrollView = findViewById(R.id.fragment_content);
        floatView = findViewById(R.id.float_view);

        nameText = findViewById(R.id.tv_name);
        descriptionText = findViewById(R.id.tv_description);
        priceText = findViewById(R.id.tv_price);
        originalPriceText = findViewById(R.id.tv_origin_price);
        likeCountText = findViewById(R.id.tv_like_count);

        likeButton = findViewById(R.id.btn_like);
        detailButton = findViewById(R.id.btn_detail);

        likeIcon = findViewById(R.id.iv_like);
        backButton = findViewById(R.id.iv_back);
        shareButton = findViewById(R.id.iv_share);

        bannerContainer = findViewById(R.id.rl_banner);
        bannerPager = findViewById(R.id.vp_banner);
        bannerIndicator = findViewById(R.id.indicator_banner);

        recommendList = findViewById(R.id.rv_recommend);

        // Both lists must exist before the adapters are attached below, because their count
        // methods read the lists directly.
        images = new ArrayList<>();
        recommends = new ArrayList<>();

        bannerAdapter = new ArticleBannerAdapter();
        recommendAdapter = new ArticleRecommendAdapter();

        bannerPager.setAdapter(bannerAdapter);
        bannerPager.addOnPageChangeListener(pageChangeListener);

        recommendList.setLayoutManager(new GridLayoutManager(this, 3));
        recommendList.setAdapter(recommendAdapter);

        scrollView.setOnScrollChangedListener(scrollChangedListener);

        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        likeButton.setOnClickListener(this);
        detailButton.setOnClickListener(this);

        floatView.initViews();

        // The banner height is the screen width minus 36dp; for example, 1080 − 108 = 972 px on a
        // screen where 36dp is 108 px.
        ViewUtils.setHeightPx(bannerContainer, DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(36));
    }

    @Override
    public DataResult<ArticleDetail> fetchData() {
        // Runs the detail request synchronously and returns its result. The recommendations are
        // fetched separately in onLoadStart.
        return ApiRequests.articleDetail(articleId).execute(ArticleDetail.class);
    }

    @Override
    public void onLoadStart() {
        // Recommendations arrive through a callback, independently of the detail result. The
        // isCreated check keeps a late response from touching the views, and a failed response
        // leaves the previous grid as it was.
        ApiRequests.articleRecommends(articleId, dataSource).execute(new TypeToken<List<ArticleRecommend>>() {
                }.getType(), TAG, new ResponseCallback<List<ArticleRecommend>>() {
                    @Override
                    public void onResponse(int status, String msg, List<ArticleRecommend> data, Object Obj) {
                        if (status == 200 && isCreated()) {
                            recommends.clear();
                            recommends.addAll(data);
                            recommendAdapter.notifyDataSetChanged();

                            // The grid is resized from the screen width and the new item count
                            // after every refill.
                            ViewUtils.setHeightByCount(recommendList, DisplayUtils.getScreenWidth(), recommends.size());
                        }
                    }
                }
        );

    }

    @Override
    public void onClick(View v) {
        // Like, detail, back and share are the four ids registered in initContentView; any other
        // view only logs a debug message.
        switch (v.getId()) {
            case R.id.btn_like:
                toggleLike();
                break;
            case R.id.btn_detail:
                // The detail page opens only after the article has loaded, since its URL comes
                // from the article.
                if (article != null) {
                    CommonUtils.startActivityWithUrl(this, article.getUrlPath(), DetailActivity.class);
                }
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_share:
                share();
                break;
            default:
                LogUtils.d(TAG, "无效点击");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy ties the subscription to the activity's
        // lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(EventLogin event) {
        // Only a flag is set here. The reload waits for onResume so that it runs when the screen
        // is visible again, for example after returning from LoginActivity.
        needsRefresh = true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (needsRefresh) {
            needsRefresh = false;
            // The login change is marked on ResponseCallback before the reload is requested.
            ResponseCallback.setLoginChanged(true);
            requestHelper.load(false);
        }
    }

    private static class ArticleRecommendHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public ArticleRecommendHolder(View itemView) {
            super(itemView);
            // The holder keeps just the single image view of an item_avatar row.
            image = itemView.findViewById(R.id.iv_avatar);
        }
    }

    /**
     * Lays recommendations out as square tiles in a three-column grid, each tile opening its own
     * URL in DetailActivity.
     */
    private class ArticleRecommendAdapter extends RecyclerView.Adapter<ArticleRecommendHolder> {
        private int spacing, itemSize;

        public ArticleRecommendAdapter() {
            spacing = DisplayUtils.dp2px(6);
            // Tile size and margin are chosen so that three tiles fill the width. If 6dp is 18 px
            // on a 1080 px screen, itemSize = (1080 − 54) / 3 = 342 and the margin is halved to 9.
            // Each tile then takes 342 + 18 = 360 px, and three tiles take 1080 px.
            itemSize = (DisplayUtils.getScreenWidth() - spacing * 3) / 3;
            spacing /= 2;
        }

        @Override
        public int getItemCount() {
            return recommends.size();
        }

        @Override
        public ArticleRecommendHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ArticleRecommendHolder holder, int position) {
            bindItem(holder, position);
        }

        public ArticleRecommendHolder createItemHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.item_avatar, null);
            return new ArticleRecommendHolder(view);
        }

        public void bindItem(ArticleRecommendHolder holder, int position) {
            // Size and margins are set on every bind because the row was inflated without a parent
            // and so carries no layout params of its own.
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(itemSize, itemSize);
            params.setMargins(spacing, spacing, spacing, spacing);
            holder.itemView.setLayoutParams(params);

            final ArticleRecommend recommend = recommends.get(position);
            GlideHelper.loadNoPlaceholder(ArticleDetailActivity.this, recommend.getImageUrl(), holder.image);
            // The image itself is the click target, so a tap before Glide loads still opens the
            // recommendation.
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.startActivityWithUrl(ArticleDetailActivity.this, recommend.getUrlPath(), DetailActivity.class);
                }
            });
        }
    }

    /**
     * Serves one page per URL in the shared images list that onResult refills.
     */
    private class ArticleBannerAdapter extends PagerAdapter {
        @Override
        public int getItemPosition(Object object) {
            // -2 is PagerAdapter.POSITION_NONE. After notifyDataSetChanged in onResult, the pager
            // drops every existing page and rebuilds it from the refilled list instead of keeping
            // stale images.
            return -2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page view is added to the container and also returned as its own key. The
            // identity check in isViewFromObject and the removal in destroyItem rely
            // on that.
            View view = getLayoutInflater().inflate(R.layout.item_avatar, null);
            ImageView image = view.findViewById(R.id.iv_avatar);

            // Positions run from 0 to images.size() − 1, because getCount() reports images.size().
            String url = images.get(position);
            GlideHelper.loadStore(ArticleDetailActivity.this, url, image);

            container.addView(view, 0);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem returned as the page key.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getCount() {
            return images.size();
        }
    }
}
