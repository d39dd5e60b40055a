/*
 * Screen shown when placing an order fails. It sets the title text "下单失败" with a black back icon,
 * uses form_failed_layout, and closes when the form_fail view is clicked.
 */
package com.welritor.haituncun.interation.form.view;

import android.content.res.Resources;
import android.view.View;

import com.welritor.haituncun.R;
import com.welritor.haituncun.activity.BaseTitleBarActivity;
import com.welritor.haituncun.listing.TitleBarController;

public class IFormFailAct extends BaseTitleBarActivity implements View.OnClickListener{
    @Override
    protected void setupTitleBar(TitleBarController controller, Resources resources) {
        super.setupTitleBar(controller, resources);
        // The title colour comes from the text_black colour resource.
        controller.setTitleText("下单失败",
                resources.getColor(R.color.text_black));
        controller.setLeftText(R.drawable.back_black,
                null,0);
    }

    @Override
    protected String getPageName() {
        return "IFormFailAct";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.form_failed_layout;
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        // This activity is the listener, and onClick does not check the view id, so this is the
        // only view whose click closes the page.
        findViewById(R.id.form_fail).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // overridePendingTransition is called right after finish so that the closing uses the
        // next_enter and next_exit animations.
        finish();
        overridePendingTransition(R.anim.next_enter, R.anim.next_exit);
    }
}
