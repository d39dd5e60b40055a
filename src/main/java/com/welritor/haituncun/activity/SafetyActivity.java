/*
 * Shows whether the account's email and phone are bound and sends taps to the matching security
 * screens. initContentView starts a SafeInfoController load and registers with EventBus. The load
 * answers through onSuccess or onError, and every later SafeInfo event starts a new load. The
 * three row listeners are attached only in onSuccess, so the rows do nothing until data has
 * arrived, and CHECK_EMAIL keeps the confirmed state that onClick reads.
 */
package com.welritor.haituncun.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welritor.haituncun.HtcApplication;
import com.welritor.haituncun.R;
import com.welritor.haituncun.dialog.BindPhoneDialog;
import com.welritor.haituncun.entity.UserInfo;
import com.welritor.haituncun.interation.infosecurity.model.SafeInfo;
import com.welritor.haituncun.interation.infosecurity.model.SafeInfoEntity;
import com.welritor.haituncun.interation.infosecurity.presenter.SafeInfoController;
import com.welritor.haituncun.interation.infosecurity.view.SafeChangePWPhoneActivity;
import com.welritor.haituncun.interation.infosecurity.view.SafeInfoActivity;
import com.welritor.haituncun.interation.infosecurity.view.SendCodeView;
import com.welritor.haituncun.interation.infosecurity.view.UnBindEmailActivity;
import com.welritor.haituncun.listing.TitleBarController;
import com.welritor.haituncun.util.CommonUtils;
import com.welritor.haituncun.util.StringUtils;
import com.welritor.haituncun.util.ToastUtils;

public class SafetyActivity extends BaseTitleBarActivity implements View.OnClickListener,
        SendCodeView {

    private static final String TAG = SafetyActivity.class.getSimpleName();
    /**
     * Mirrors whether the last loaded email was confirmed; it stays false until onSuccess runs.
     */
    private boolean CHECK_EMAIL = false;
    private TextView bindEmail;
    private TextView bindPhone;
    private View loadingView;

    @Override
    protected void setupTitleBar(TitleBarController t, Resources r) {
        super.setupTitleBar(t, r);
        t.setTitleText(getString(R.string.account_safety),
                r.getColor(R.color.black));
        t.setLeftText(R.drawable.back_black, null, 0);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_safety;
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        bindEmail = findViewById(R.id.bind_email);
        bindPhone = findViewById(R.id.bind_number);
        loadingView = findViewById(R.id.loading_view);
        // Hidden at start; showLoading and hideLoading change it only when its shown state differs
        // from the one wanted.
        loadingView.setVisibility(View.GONE);
        SafeInfoController sc = new SafeInfoController(getApplicationContext(), this, TAG);
        sc.load();
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    public void showLoading() {
        if (!loadingView.isShown()) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        if (loadingView.isShown()) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The phone check uses the app-wide UserInfo, not the loaded SafeInfoEntity, and comes
        // before the id test, so with no stored phone every row opens BindPhoneDialog instead.
        UserInfo info = HtcApplication.getInstance().getUserInfo();
        String letelPhone = info.getTelephone();
        if (StringUtils.isEmpty(letelPhone)) {
            new BindPhoneDialog(this, TAG).show();
            return;
        }
        Bundle b = new Bundle();
        // Email row: with an empty stored email, both branches open SafeChangePWPhoneActivity with
        // the "no pic num" extra and close this screen. Otherwise a confirmed email goes to
        // SafeInfoActivity in check_email mode and an unconfirmed one goes to UnBindEmailActivity.
        if (id == R.id.safe_check_email) {
            if (CHECK_EMAIL) {
                if (StringUtils.isEmpty(info.getEmail())) {
                    CommonUtils.startActivityWithExtra(this, "common", "no pic num", SafeChangePWPhoneActivity.class);
                    finish();
                } else {
                    b.putString("email", info.getEmail());
                    b.putString("common", "check_email");
                    CommonUtils.startActivityWithBundle(this, "safe", SafeInfoActivity.class, b);
                }
            } else {
                if (StringUtils.isEmpty(info.getEmail())) {
                    CommonUtils.startActivityWithExtra(this, "common", "no pic num", SafeChangePWPhoneActivity.class);
                    finish();
                } else {
                    CommonUtils.startActivityWithTransition(this, UnBindEmailActivity.class);
                }
            }
        } else {
            if (id == R.id.safe_change_password) {
                CommonUtils.startActivityWithTransition(this, SafeChangePWPhoneActivity.class);
                finish();
            } else {
                // Any other id reaches here; of the listeners set in onSuccess, that is only
                // safe_bind_phone.
                b.putString("phone", letelPhone);
                b.putString("common", "bind_phone");
                CommonUtils.startActivityWithBundle(this, "safe", SafeInfoActivity.class, b);
            }
        }
    }

    @Override
    public void onSuccess(Object o) {
        // The cast relies on the controller passing a SafeInfoEntity to onSuccess.
        SafeInfoEntity sie = (SafeInfoEntity) o;
        // Example: a non-empty email with email_confirmed 1 is shown masked. The same email with
        // any other value, or an empty email, shows the uncheck text.
        bindEmail.setText(StringUtils.isEmpty(sie.getEmail()) ?
                getResources().getString(R.string.uncheck)
                :
                (sie.getEmail_confirmed() == 1 ?
                        CommonUtils.maskEmail(getApplicationContext(), sie.getEmail()) :
                        getResources().getString(R.string.uncheck)));
        // A present cellphone is shown masked; an empty one shows the unbind text.
        bindPhone.setText(StringUtils.isEmpty(sie.getCellphone()) ?
                getResources().getString(R.string.unbind)
                :
                CommonUtils.maskPhone(getApplicationContext(), sie.getCellphone()));
        CHECK_EMAIL = sie.getEmail_confirmed() == 1;
        // Listeners are attached on each successful load; a reload sets them again, replacing the
        // previous ones.
        findViewById(R.id.safe_bind_phone).setOnClickListener(this);
        findViewById(R.id.safe_change_password).setOnClickListener(this);
        findViewById(R.id.safe_check_email).setOnClickListener(this);
    }

    @Override
    public void onError(String s) {
        ToastUtils.showToast(s);
    }

    /**
     * EventBus delivers methods of this name on the main thread, so views can be touched here.
     * Each SafeInfo event starts a fresh load with a new controller, and the event's contents are
     * not read.
     */
    public void onEventMainThread(SafeInfo safeInfo) {
        SafeInfoController sc = new SafeInfoController(getApplicationContext(), this, TAG);
        sc.load();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Registered in initContentView; a closed screen must not reload on later SafeInfo events.
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
