/*
 * Base screen for a lucky draw, with the confetti animation left to subclasses. onCreate reads the
 * id and uri from the launch bundle, binds the views, resolves a four-shade gold palette and, 300
 * ms later, starts a 3-second start countdown. When onCancelPay runs, the welcome layout is hidden
 * and a 20-second CountdownHelper begins. Its ticks update the total-time text, and when it ends
 * the win or no-money layout appears, chosen by the flag last set through setActive. Buttons
 * either send a LuckyDrawRequest or open the stored uri, and onDestroy cancels whichever
 * countdowns exist.
 */
package com.welritor.haituncun.interation.luckypage.view;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welritor.haituncun.HtcApplication;
import com.welritor.haituncun.R;
import com.welritor.haituncun.activity.ActivitiesActivity;
import com.welritor.haituncun.activity.LoginActivity;
import com.welritor.haituncun.activity.PointActivity;
import com.welritor.haituncun.executor.AppExecutor;
import com.welritor.haituncun.interation.form.checkout.CountDownHelper;
import com.welritor.haituncun.interation.form.view.CountdownView2;
import com.welritor.haituncun.interation.luckypage.ConfettiAnimationBuilder;
import com.welritor.haituncun.interation.luckypage.request.LuckyDrawRequest;
import com.welritor.haituncun.util.CommonUtils;
import com.welritor.haituncun.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseLuckyActivity extends FragmentActivity implements View.OnClickListener
, CountdownView2 , ActiveStateListener, CountdownListener, LuckyNavigationListener {

    protected ViewGroup container;

    /**
     * Collects one builder from buildAnimation for each onCancelPay call.
     */
    private final List<ConfettiAnimationBuilder> pendingAnimations = new ArrayList<>();
    protected int goldDark;
    protected int goldMed;
    protected int gold;
    protected int goldLight;
    /**
     * Filled in onCreate in dark-to-light order and null until then, so subclasses can read it
     * only after super.onCreate has run.
     */
    protected int[] goldPalette;

    private TextView waitDownTimeText;
    private TextView allTimeDownText;

    private View welcomeLayout;
    private View winPointLayout;

    public  static final  String TAG =  BaseLuckyActivity.class.getSimpleName();

    /**
     * Read when the game countdown ends: true shows the win layout, false the no-money layout. It
     * is false until setActive is called.
     */
    public boolean active;
    private String luckyUri;
    private String luckyId;
    private View repeatActiveLayout;
    private View noMoneyLayout;
    /**
     * Created on the main handler 300 ms after onCreate, so it may still be null when onDestroy
     * runs; onDestroy checks for that.
     */
    private CountDownHelper startCountdown;
    /**
     * Null until onCancelPay creates it, which is why onDestroy checks it before cancelling.
     */
    private CountdownHelper gameCountdown;

    @Override
    public void showCountdown(long ms) {
        // Integer division shows whole seconds and truncates, so 2999 ms displays as 2.
        waitDownTimeText.setText(""+ ms/1000);
    }

    @Override
    public void onCountdownFinished(String luckyUri) {
        // The flag is read at finish time, so the last setActive call before the countdown ends
        // decides which layout appears.
        if(active){
            winPointLayout.setVisibility(View.VISIBLE);
        }else {
            noMoneyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void openNextPage(String uri, boolean hasUri) {
        // With hasUri, the luckyUri captured in onCreate is opened in ActivitiesActivity and this
        // screen closes.
        if (hasUri) {
            CommonUtils.startActivityWithUrl(this, this.luckyUri, ActivitiesActivity.class);
            finish();
        } else {
            // Without a URI, a logged-in user goes to PointActivity and this screen closes.
            // Otherwise LoginActivity opens and this activity stays in the back stack.
            if (HtcApplication.getInstance().isLoggedIn()) {
                CommonUtils.startActivityWithTransition(this, PointActivity.class);
                finish();
            }else {
                CommonUtils.startActivityWithTransition(this, LoginActivity.class);
            }
        }
    }

    @Override
    public void onCountdownTick(long ms) {
        // CountdownHelper sends a final tick of 0 before finishing, so this text ends at 0.
        allTimeDownText.setText(""+ms/1000);
    }

    @Override
    public void showToast(String toast) {
        ToastUtils.showToast(toast);
    }

    @Override
    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public void onCancelPay(String message) {
        // The steps run in order: queue the builder, hide the welcome layout, show the total-time
        // text, then start a 20000 ms CountdownHelper. That helper's ticks reach onCountdownTick
        // and its end reaches onCountdownFinished.
        pendingAnimations.add(buildAnimation());
        welcomeLayout.setVisibility(View.GONE);
        allTimeDownText.setVisibility(View.VISIBLE);
        gameCountdown = new CountdownHelper(BaseLuckyActivity.this, 20000);
        gameCountdown.start();
    }

    /**
     * Subclasses build the confetti animation here. It is called from onCancelPay.
     */
    protected abstract ConfettiAnimationBuilder buildAnimation();

    @Override
    public void showRepeatActive(String showMsg) {
        // The win layout is hidden before the repeat layout is shown, so the two never appear
        // together.
        winPointLayout.setVisibility(View.GONE);
        repeatActiveLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void navigateToLogin() {
        CommonUtils.startActivityWithTransition(this, LoginActivity.class);
        return;
    }

    @Override
    public void onClick(View view) {
        // go_use and go_check send the same draw request for luckyId and differ only in the final
        // boolean. This activity fills both listener arguments.
        switch (view.getId()) {
            case R.id.go_use:
                LuckyDrawRequest luckyDrawRequest = new LuckyDrawRequest(TAG,luckyId,this,this,true);
                luckyDrawRequest.execute();
                break;
            case R.id.go_check:
                LuckyDrawRequest luckyDrawRequest2 = new LuckyDrawRequest(TAG,luckyId,this,this,false);
                luckyDrawRequest2.execute();
                break;
            // go_year and go_redcommit fall through to one action: open luckyUri in
            // ActivitiesActivity and finish.
            case R.id.go_year :
            case R.id.go_redcommit :
                CommonUtils.startActivityWithUrl(this, luckyUri, ActivitiesActivity.class);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confetti);
        Intent intent = getIntent();
        // The launching intent must carry this bundle. Without it param is null and the next line
        // throws a NullPointerException.
        Bundle param = intent.getBundleExtra("luckyParamter");
        luckyId = param.getString("id");
        luckyUri = param.getString("uri");
        container = findViewById(R.id.container);
        waitDownTimeText = findViewById(R.id.wait_down_time);
        allTimeDownText = findViewById(R.id.all_time_down);
        welcomeLayout = findViewById(R.id.welcome_page);
        winPointLayout = findViewById(R.id.win_haituncun_point);
        findViewById(R.id.go_use).setOnClickListener(this);
        findViewById(R.id.go_check).setOnClickListener(this);
        noMoneyLayout = findViewById(R.id.no_money_layout);
        findViewById(R.id.go_year).setOnClickListener(this);
        repeatActiveLayout = findViewById(R.id.repeat_active_layout);
        findViewById(R.id.go_redcommit).setOnClickListener(this);

        Resources res = getResources();
        // The shades are resolved once and kept both as separate fields and, below, as
        // goldPalette.
        goldDark = res.getColor(R.color.gold_dark);
        goldMed = res.getColor(R.color.gold_med);
        gold = res.getColor(R.color.gold);
        goldLight = res.getColor(R.color.gold_light);
        goldPalette = new int[]{
                goldDark,
                goldMed,
                gold,
                goldLight
        };

        // Posted 300 ms later on the main handler instead of started inline. The 3000 ms
        // CountDownHelper is given this activity as its target.
        AppExecutor.getInstance()
                .getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startCountdown = new CountDownHelper(BaseLuckyActivity.this, 3000);
                startCountdown.start();
            }
        }, 300);
    }

    @Override
    protected void onDestroy() {
        // Both timers are cancelled before super.onDestroy, so no later tick reaches this
        // activity's views. The null checks cover timers that were never created.
        if (startCountdown != null) {
            startCountdown.cancel();
        }
        if (gameCountdown != null) {
            gameCountdown.cancel();
        }
        super.onDestroy();
    }
}
