package com.welritor.haituncun.activity;

import android.app.Activity;
import android.content.Intent;

import com.welritor.haituncun.net.ApiRequests;
import com.welritor.haituncun.net.callback.ApiRequest;

/**
 * Goods list of one store (partner), opened from the home tab's store rows with the store's
 * target id. Sorting and filters work as on the category goods list; only the goods come from
 * the partner list.
 */
public class BoutiqueStoreActivity extends CategoryListActivity {

    private static final String TAG = BoutiqueStoreActivity.class.getSimpleName();

    public static void start(Activity activity, int targetId) {
        Intent intent = new Intent(activity, BoutiqueStoreActivity.class);
        intent.putExtra("id", targetId);
        activity.startActivity(intent);
    }

    @Override
    protected ApiRequest goodsRequest(int id, String sort, String filter, int page) {
        return ApiRequests.partnerProductList(id, sort, filter, page, 20);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }
}
