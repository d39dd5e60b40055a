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
import com.welritor.haituncun.entity.DataResult;
import com.welritor.haituncun.entity.HomeBoutique;
import com.welritor.haituncun.entity.Product;
import com.welritor.haituncun.listing.TitleBarController;
import com.welritor.haituncun.net.ApiRequests;
import com.welritor.haituncun.util.CommonUtils;
import com.welritor.haituncun.util.GlideHelper;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Products of one boutique (country pavilion) from the home carousel, the boutique list or the
 * Japan/HK store page. The boutique comes as the "data" extra; its products are loaded by its id
 * from the recommend detail call, in one page. A product opens DetailActivity with its url.
 */
public class BoutiqueCountryActivity extends BaseListActivity<Product> {

    private static final String TAG = BoutiqueCountryActivity.class.getSimpleName();

    private HomeBoutique boutique;

    public static void start(Activity activity, HomeBoutique boutique) {
        Intent intent = new Intent(activity, BoutiqueCountryActivity.class);
        intent.putExtra("data", boutique);
        activity.startActivity(intent);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected void setupTitleBar(TitleBarController titleBar, Resources resources) {
        super.setupTitleBar(titleBar, resources);
        titleBar.setTitleText(boutique.getName(), resources.getColor(R.color.black));
        titleBar.setLeftText(R.drawable.back_black, null, 0);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_home_product;
    }

    @Override
    public void bindItem(ViewGroup parent, View convertView, final Product product, int position) {
        ImageView image = convertView.findViewById(R.id.iv_avatar);
        TextView title = convertView.findViewById(R.id.tv_title);
        TextView desc = convertView.findViewById(R.id.tv_desc);
        TextView price = convertView.findViewById(R.id.tv_price);
        TextView originPrice = convertView.findViewById(R.id.tv_origin_price);
        GlideHelper.loadStore(this, product.getImageUrl(), image);
        title.setText(product.getTitle());
        desc.setText(product.getSubTitle());
        price.setText(product.getMsrp());
        originPrice.setText(product.getOriginalPrice());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.startActivityWithUrl(BoutiqueCountryActivity.this, product.getTargetUrl(),
                        DetailActivity.class);
            }
        });
    }

    @Override
    public boolean hasMoreData() {
        // The products come in one request.
        return false;
    }

    @Override
    public DataResult<List<Product>> fetchPage(int page) {
        return ApiRequests.recommendDetail(boutique.getId()).execute(new TypeToken<List<Product>>() {
        }.getType());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, which builds the title bar from the boutique's name and
        // starts loading.
        boutique = getIntent().getParcelableExtra("data");
        super.onCreate(savedInstanceState);
    }
}
