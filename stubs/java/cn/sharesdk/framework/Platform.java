/*
 * Stand-in for cn.sharesdk.framework.Platform of ShareSDK (not served here).
 * A third-party sign-in platform. authorize() plays the platform's consent page: the answer set
 * with ShareSDK.setAuthorizeAnswer (approve by default) is delivered asynchronously on the main
 * thread to the listener. Approving signs in the device's account of that platform (created on
 * first sign-in and kept in the PlatformDb: a random user id, a user name, an icon) and hands it
 * back in the PlatformDb and in the result map.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.UUID;

public class Platform {
    public static final int ACTION_AUTHORIZING = 1;

    private final Context context;
    private final String name;
    private final String clientPackage;
    private final PlatformDb db;
    private PlatformActionListener listener;

    protected Platform(Context context, String name, String clientPackage) {
        this.context = context.getApplicationContext();
        this.name = name;
        this.clientPackage = clientPackage;
        this.db = new PlatformDb(this.context, name);
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    /** True when the platform's own app is installed (or the platform needs none). */
    public boolean isClientValid() {
        if (clientPackage == null) {
            return true;
        }
        try {
            context.getPackageManager().getPackageInfo(clientPackage, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void authorize() {
        final int answer = ShareSDK.getAuthorizeAnswer(name);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (answer == ShareSDK.AUTH_CANCEL) {
                    listener.onCancel(Platform.this, ACTION_AUTHORIZING);
                } else if (answer == ShareSDK.AUTH_ERROR) {
                    listener.onError(Platform.this, ACTION_AUTHORIZING,
                            new Throwable(name + " authorization failed"));
                } else {
                    listener.onComplete(Platform.this, ACTION_AUTHORIZING, signIn());
                }
            }
        });
    }

    /** Signs in the device's account of this platform, creating it on first use. */
    private HashMap<String, Object> signIn() {
        if (!db.isValid()) {
            String id = UUID.randomUUID().toString().replace("-", "");
            db.putUserId(id);
            db.put("nickname", name + "_" + id.substring(0, 6));
            db.put("icon", "");
            db.put("unionid", UUID.randomUUID().toString().replace("-", ""));
        }
        HashMap<String, Object> res = new HashMap<String, Object>();
        res.put("id", db.getUserId());
        res.put("nickname", db.getUserName());
        res.put("icon", db.getUserIcon());
        res.put("unionid", db.get("unionid"));
        return res;
    }
}
