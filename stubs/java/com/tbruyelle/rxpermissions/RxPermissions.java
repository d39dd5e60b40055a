/*
 * Stand-in for the RxPermissions library (com.tbruyelle.rxpermissions, not served here). It
 * replaces RxPermissions.getInstance(Context).request(String...), the only calls the app makes
 * (CameraUtils, GuideActivity, AdvertFragment): on subscription it asks Android for the current
 * grant state of each permission (ContextCompat.checkSelfPermission) and emits true only when all
 * of them are granted.
 */
package com.tbruyelle.rxpermissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import rx.Observable;
import rx.functions.Func0;

public class RxPermissions {

    private final Context context;

    private RxPermissions(Context context) {
        this.context = context;
    }

    public static RxPermissions getInstance(Context context) {
        return new RxPermissions(context);
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(context, permission)
                            != PackageManager.PERMISSION_GRANTED) {
                        return Observable.just(false);
                    }
                }
                return Observable.just(true);
            }
        });
    }
}
