/*
 * Launches the system camera to write a photo into a given file, after requesting the CAMERA
 * permission through RxPermissions. The permission result passes through
 * RxUtils.ioToMainTransformer, and the camera Activity reports back to the caller's
 * onActivityResult with requestCode.
 */
package com.welritor.haituncun.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;

import rx.functions.Action1;

public class CameraUtils {
    /**
     * 照相
     */
    public static void takePhoto(final Activity activity, final int requestCode, final File file) {
        RxPermissions.getInstance(activity)
                .request(new String[]{Manifest.permission.CAMERA})
                .compose(RxUtils.ioToMainTransformer())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        try {
                            // A denied permission does nothing. Exceptions, such as having no
                            // camera app to start, are printed and not rethrown.
                            if (granted) {
                                Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                                        FileProvider.getUriForFile(activity, "com.welritor.haituncun", file) :
                                        Uri.fromFile(file);

                                Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // Grants the receiving camera app read access to the Uri it is
                                // given.
                                captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                activity.startActivityForResult(captureIntent, requestCode);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
