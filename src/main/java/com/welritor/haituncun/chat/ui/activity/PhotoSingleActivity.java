/*
 * Single-photo picker: on create it asks PhotoPresenter for the albums, shows the first album's
 * photos in a three-column grid, and lets a popup list switch albums. Data flows from loadBuckets
 * to showBuckets, selectBucket, loadPhotos and then showPhotos, which refills the shared photos
 * list behind the grid adapter. Picking a photo posts its URL on the default EventBus and closes
 * the screen; the action extra from start is passed to the grid adapter.
 */
package com.welritor.haituncun.chat.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welritor.haituncun.R;
import com.welritor.haituncun.chat.bean.BucketBean;
import com.welritor.haituncun.chat.bean.PhotoBean;
import com.welritor.haituncun.chat.listener.PhotoClickListener;
import com.welritor.haituncun.chat.ui.adapter.AlbumAdapter;
import com.welritor.haituncun.chat.ui.adapter.PhotoListAdapter;
import com.welritor.haituncun.util.DisplayUtils;
import com.welritor.haituncun.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends the raw base type, so presenter is typed as Presenter and has to be cast to
 * PhotoPresenter wherever its loads are needed.
 */
public class PhotoSingleActivity extends BasePresenterActivity implements View.OnClickListener, PhotoClickListener, PhotoView2 {

    private List<BucketBean> buckets;
    private View clickView;
    private PopupWindow albumPopup;
    private ImageView arrowView;
    private RecyclerView photoList;
    private TextView titleView;
    private List<PhotoBean> photos;
    private PhotoListAdapter photoAdapter;

    public static void start(Activity activity, String action) {
        Intent target = new Intent(activity, PhotoSingleActivity.class);
        target.putExtra("KEY_ACTION_KEY_SELECT_PHOTO", action);
        activity.startActivity(target);
    }

    /**
     * 选择相册
     * @param bucket 相册
     */
    private void selectBucket(BucketBean bucket) {
        // Albums without an id are ignored, which leaves the title and photos unchanged.
        if (bucket == null || StringUtils.isEmpty(bucket.getBucketId())) {
            return;
        }

        titleView.setText(bucket.getBucketName());
        ((PhotoPresenter) presenter).loadPhotos(bucket.getBucketId());
    }

    /**
     * 创建弹窗
     */
    private void createPopup() {
        View contentView = View.inflate(this, R.layout.view_photo_pop, null);
        // A value of -1 for both sizes means MATCH_PARENT; focusable true lets the popup take
        // touch and key input.
        albumPopup = new PopupWindow(contentView, -1, -1, true);
        contentView.findViewById(R.id.root_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                albumPopup.dismiss();
            }
        });

        setViewSize(contentView.findViewById(R.id.view_pop_top), 0, 140);

        albumPopup.setOutsideTouchable(true);
        albumPopup.setBackgroundDrawable(new BitmapDrawable());
        // Any dismissal, including an outside touch, turns the arrow back down.
        albumPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                arrowView.setImageResource(R.mipmap.ic_coupon_arrow_down);
            }
        });

        RecyclerView photoList = contentView.findViewById(R.id.rv_album);
        // The album adapter shares the buckets list that showBuckets fills and gets this activity
        // as its listener.
        photoList.setAdapter(new AlbumAdapter(this, buckets, this));
        photoList.setLayoutManager(new LinearLayoutManager(this));
        photoList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePopup();
            }
        });

        showPopup();
    }

    private void initData() {
        buckets = new ArrayList<>();
        photos = new ArrayList<>();

        String action = getIntent().getStringExtra("KEY_ACTION_KEY_SELECT_PHOTO");
        // The adapter holds the same photos list that showPhotos refills, so it must be created
        // before initViews attaches it.
        photoAdapter = new PhotoListAdapter(this, photos, action);
        photoAdapter.setListener(this);
    }

    private void initViews() {
        bindDivider();
        setDividerVisible(true);

        clickView = findViewById(R.id.view_click);
        clickView.setOnClickListener(this);
        findViewById(R.id.ll_title_left).setOnClickListener(this);
        titleView = findViewById(R.id.tv_title_mid);
        arrowView = findViewById(R.id.iv_arrow);
        setViewSize(arrowView, 60, 34);

        photoList = findViewById(R.id.rv_common_list);
        photoList.setLayoutManager(new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false));
        // Three columns, with 15 design units of spacing scaled to the screen and applied on all
        // four sides.
        int spacing = DisplayUtils.scaleByDesignWidth(15);
        DisplayUtils.addSpacing(photoList, spacing, spacing, spacing, spacing);
        photoList.setLayoutManager(new GridLayoutManager(this, 3));
        photoList.setAdapter(photoAdapter);
    }

    private void showPopup() {
        if (albumPopup == null) {
            createPopup();
        }

        if (!albumPopup.isShowing()) {
            // The divider serves only as the anchor view for the window; it is bound in initViews,
            // which must run first.
            albumPopup.showAtLocation(divider, Gravity.NO_GRAVITY, 0, 0);
            arrowView.setImageResource(R.mipmap.ic_coupon_arrow_up);
        }
    }

    private void hidePopup() {
        if (albumPopup != null && albumPopup.isShowing()) {
            albumPopup.dismiss();
            arrowView.setImageResource(R.mipmap.ic_coupon_arrow_down);
        }
    }

    @Override
    public void onPhotoSelected(int index, String url) {

        //分发所选图片的地址
        de.greenrobot.event.EventBus.getDefault().post(url);
        // The screen closes right after posting, so a single pick ends it.
        this.finish();
    }

    @Override
    protected Presenter createPresenter() {
        // Delegates to newPresenter so that subclasses can swap the presenter while keeping its
        // PhotoPresenter type.
        return newPresenter();
    }


    protected PhotoPresenter newPresenter() {
        return new PhotoPresenter(this, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_title_left:
                finish();
                break;
            case R.id.view_click:
                createPopup();
                break;
            case R.id.root_view:
                hidePopup();
                // A view with id root_view carries its album as its tag; the popup closes before
                // that album loads.
                selectBucket((BucketBean) v.getTag());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_photo);
        // initData must come before initViews, and loadBuckets comes last so that results land in
        // lists and views that already exist.
        initData();
        initViews();
        ((PhotoPresenter) presenter).loadBuckets();
    }

    @Override
    public void showBuckets(List<BucketBean> buckets) {
        this.buckets.clear();
        this.buckets.addAll(buckets);
        // Index 0 exists because the presenter turns empty results into showError instead of
        // calling this method.
        selectBucket(buckets.get(0));
    }

    @Override
    public void showPhotos(List<PhotoBean> photos) {
        this.photos.clear();
        this.photos.addAll(photos);
        // The adapter shares this list, so refreshing the adapter is enough to redraw the grid.
        photoAdapter.refreshData();
    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void finish() {
        super.finish();
    }
}
