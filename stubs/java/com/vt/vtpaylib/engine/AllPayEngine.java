// Stand-in for vtpaylib's com.vt.vtpaylib.engine.AllPayEngine (not served here). It takes no
// money: every pay call answers the calling activity, as the SDK's payment screen would, through
// its onActivityResult with request code 100, result code 200 and the extra
// "pay_result" = {"state":"cancel"}. The answer is posted to the main thread.
package com.vt.vtpaylib.engine;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public class AllPayEngine {

    public static final int REQUEST_CODE = 100;
    public static final int RESULT_CODE = 200;

    /**
     * tn is the server's transaction number, mode the server mode; neither is used by the stand-in.
     */
    public static void pay(final Activity activity, String tn, String mode) {
        final Intent data = new Intent();
        data.putExtra("pay_result", "{\"state\":\"cancel\"}");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult",
                            int.class, int.class, Intent.class);
                    onActivityResult.setAccessible(true);
                    onActivityResult.invoke(activity, REQUEST_CODE, RESULT_CODE, data);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("can't answer " + activity, e);
                }
            }
        });
    }
}
