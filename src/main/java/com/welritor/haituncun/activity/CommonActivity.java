package com.welritor.haituncun.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.welritor.haituncun.fragment.MarkingFragment;
import com.welritor.haituncun.fragment.NicknameFragment;
import com.welritor.haituncun.fragment.PayNotifyFragment;
import com.welritor.haituncun.fragment.PhoneBindFragment;
import com.welritor.haituncun.fragment.PhoneUpdateFragment;
import com.welritor.haituncun.fragment.RegisterFragment;
import com.welritor.haituncun.fragment.ResetPwdFragment;
import com.welritor.haituncun.fragment.TitledFragment;
import com.welritor.haituncun.fragment.UpdatePwdFragment;

/**
 * One host activity for several screens. The "index" extra picks which fragment is shown.
 */
public class CommonActivity extends FragmentTitleBarActivity {

    private static final String TAG = CommonActivity.class.getSimpleName();

    // page type, selects the fragment to show
    private int pageType;

    /**
     * Launch page type 1
     *
     * @param activity activity
     */
    public static void startTypeOne(Activity activity) {
        startType(activity, 1);
    }

    /**
     * Launch the page
     *
     * @param activity Activity
     * @param index    page index
     */
    public static void startType(Activity activity, int index) {
        startTypeWithData(activity, index, null);
    }

    /**
     * Launch the page with data
     *
     * @param activity Activity
     * @param index    index
     * @param data     data
     */
    public static void startTypeWithData(Activity activity, int index, String data) {
        Intent intent = new Intent(activity, CommonActivity.class);
        intent.putExtra("index", index);
        // Null or empty data is not put, so types 6 and 7 then receive null from getStringExtra.
        if (!TextUtils.isEmpty(data)) {
            intent.putExtra("data", data);
        }
        activity.startActivity(intent);
    }

    /**
     * Launch page type 6 with data
     *
     * @param activity Activity
     * @param phone    phone
     */
    public static void startTypeSix(Activity activity, String phone) {
        startTypeWithData(activity, 6, phone);
    }

    /**
     * Launch the page
     *
     * @param activity Activity
     */
    public static void startTypeFour(Activity activity) {
        startType(activity, 4);
    }

    /**
     * Launch page type 7 with data
     *
     * @param activity Activity
     * @param data     data
     */
    public static void startTypeSeven(Activity activity, String data) {
        startTypeWithData(activity, 7, data);
    }

    /**
     * Launch page type 5
     */
    public static void startTypeFive(Activity activity) {
        startType(activity, 5);
    }

    /**
     * Launch page type 9
     */
    public static void startTypeNine(Activity activity) {
        startType(activity, 9);
    }

    /**
     * Show the fragment for the page type
     */
    private void getFragmentController() {
        // Maps page types 1 to 9 to fragments. Any other value, including the default 0, shows
        // nothing.
        TitledFragment fragment = null;
        if (pageType == 1) {
            fragment = MarkingFragment.initActionBar();
        } else if (pageType == 2) {
            fragment = UpdatePwdFragment.initActionBar();
        } else if (pageType == 3) {
            fragment = PhoneBindFragment.initActionBar();
        } else if (pageType == 4) {
            fragment = PhoneUpdateFragment.initActionBar();
        } else if (pageType == 5) {
            fragment = NicknameFragment.initActionBar();
        } else if (pageType == 6) {
            fragment = RegisterFragment.newInstance(getIntent().getStringExtra("data"));
        } else if (pageType == 7) {
            fragment = ResetPwdFragment.newInstance(getIntent().getStringExtra("data"));
        } else if (pageType == 8) {
            // Types 8 and 9 share PayNotifyFragment, with arguments 1 and 2.
            fragment = PayNotifyFragment.newInstance(1);
        } else if (pageType == 9) {
            fragment = PayNotifyFragment.newInstance(2);
        }

        if (fragment != null) {
            fragmentHelper.show(fragment);
        }
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // pageType is read before super.onCreate, and the fragment is shown only after it, once
        // the base activity is set up.
        pageType = getIntent().getIntExtra("index", 0);
        super.onCreate(savedInstanceState);
        this.getFragmentController();
    }
}
