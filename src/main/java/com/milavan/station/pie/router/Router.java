/*
 * Each from() call creates a short-lived builder whose biz type, extras and request code apply
 * only to that instance. The preprocessor list and the exception handler are static and shared by
 * every Router in the process. toUri builds one Intent and hands that same object to each
 * preprocessor and, if needed, to the handler, and start pins it to this app's package and to the
 * resolved class before launching. Configure the builder with the with* methods and forResult
 * before calling toUri.
 */
package com.milavan.station.pie.router;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Navigation by URL. Each navigation builds a VIEW intent for the URL, always carrying a Bundle of
 * extras, passes it through the sticky preprocessors in registration order, then starts the activity
 * of this app that matches it. When none matches or the start fails, the global exception handler
 * may rewrite the intent once, and the rewritten intent is tried once more.
 */
public class Router {

    public static final String TAG = "Router";

    /**
     * Sees, and may rewrite, every intent before it is started. Returning false cancels the
     * navigation.
     */
    public interface NavPreprocessor {
        boolean beforeNavTo(Intent intent, String bizType);
    }

    /**
     * Called when a navigation finds no activity or fails to start. Returning true means the intent
     * was rewritten and should be tried again.
     */
    public interface NavExceptionHandler {
        boolean onException(Intent intent, String bizType, Exception e);
    }

    /**
     * Copy-on-write: the loop in toUri walks a snapshot, so registering a preprocessor from
     * another thread during a navigation never throws ConcurrentModificationException.
     */
    private static final List<NavPreprocessor> sStickPreprocessors = new CopyOnWriteArrayList<>();
    /**
     * toUri reads this once into a local, so the handler that is consulted is the one whose answer
     * decides the retry.
     */
    private static volatile NavExceptionHandler sExceptionHandler;

    private final Context mContext;
    private String mBizType;
    private Bundle mExtras;
    /**
     * -1 means a plain startActivity. Any value of 0 or more switches to startActivityForResult,
     * but only when the context is an Activity.
     */
    private int mRequestCode = -1;

    private Router(Context context) {
        this.mContext = context;
    }

    public static Router from(Context context) {
        return new Router(context);
    }

    /**
     * Applied to every later navigation, after those registered before it. One of a class that is
     * registered already takes its place, so a second start of the router set-up adds nothing twice.
     */
    public static void registerStickPreprocessor(NavPreprocessor preprocessor) {
        if (preprocessor == null) {
            return;
        }
        // Matching uses exact class equality, not instanceof, so a subclass counts as a different
        // entry. A replacement keeps the old entry's position in the order.
        for (int i = 0; i < sStickPreprocessors.size(); i++) {
            if (sStickPreprocessors.get(i).getClass() == preprocessor.getClass()) {
                sStickPreprocessors.set(i, preprocessor);
                return;
            }
        }
        sStickPreprocessors.add(preprocessor);
    }

    /** One global handler; a new one replaces the old. */
    public static void setExceptionHandler(NavExceptionHandler handler) {
        sExceptionHandler = handler;
    }

    public Router withBizType(String bizType) {
        this.mBizType = bizType;
        return this;
    }

    public Router withExtras(Bundle extras) {
        this.mExtras = extras;
        return this;
    }

    /** Starts the target for a result when navigating from an Activity. */
    public Router forResult(int requestCode) {
        this.mRequestCode = requestCode;
        return this;
    }

    /**
     * Navigates to the URL at once, on the calling thread.
     *
     * @return true when an activity was started
     */
    public boolean toUri(String url) {
        // A null context, or a null or empty url, returns false before any preprocessor runs.
        if (mContext == null || TextUtils.isEmpty(url)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // putAll makes a shallow copy: the caller's Bundle is not given to the intent, but mutable
        // values inside it are shared.
        Bundle extras = new Bundle();
        if (mExtras != null) {
            extras.putAll(mExtras);
        }
        intent.putExtras(extras);

        for (NavPreprocessor preprocessor : sStickPreprocessors) {
            // The first false stops the loop. Later preprocessors do not run and the exception
            // handler is not consulted.
            if (!preprocessor.beforeNavTo(intent, mBizType)) {
                Log.i(TAG, "navigation cancelled: " + url);
                return false;
            }
        }

        try {
            start(intent);
            return true;
        } catch (Exception e) {
            // Catches anything start throws, including the ActivityNotFoundException it raises
            // itself when nothing resolves.
            NavExceptionHandler handler = sExceptionHandler;
            if (handler != null && handler.onException(intent, mBizType, e)) {
                try {
                    // A failure on this second try is only logged and is never passed to the
                    // handler again, so there is at most one retry.
                    start(intent);
                    return true;
                } catch (Exception retryError) {
                    // Logs the intent's data rather than url because the handler may have
                    // rewritten it.
                    Log.w(TAG, "navigation failed after exception handling: " + intent.getData(), retryError);
                    return false;
                }
            }
            Log.w(TAG, "navigation failed: " + url, e);
            return false;
        }
    }

    private void start(Intent intent) {
        // Clearing the component makes a retried intent resolve afresh from its possibly rewritten
        // data instead of reusing the class set on the first try.
        intent.setComponent(null);
        intent.setPackage(mContext.getPackageName());
        // MATCH_DEFAULT_ONLY matches only activities whose intent filter includes
        // CATEGORY_DEFAULT.
        ResolveInfo resolveInfo = mContext.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfo == null || resolveInfo.activityInfo == null) {
            throw new ActivityNotFoundException("No activity in " + mContext.getPackageName() + " for " + intent.getData());
        }
        ActivityInfo info = resolveInfo.activityInfo;
        intent.setClassName(info.packageName, info.name);
        // A non-Activity context such as the application has no task to launch into, so NEW_TASK
        // is added.
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The request code is ignored when the context is not an Activity.
        if (mRequestCode >= 0 && mContext instanceof Activity) {
            ((Activity) mContext).startActivityForResult(intent, mRequestCode);
        } else {
            mContext.startActivity(intent);
        }
    }
}
