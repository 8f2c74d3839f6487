/*
 * Reference-counts bitmaps across drawable instances in a static weak map: each construction on a
 * bitmap counts it up once, and each drawable counts it down at most once. A drawable counts down
 * only after both the user release and the cache release flags are set. The user flag is set only
 * when every bound holder is gone, whether it was a callback recorded by draw() or an object
 * passed to bindReference(). When a count reaches zero, the entry is removed and the listener is
 * asked to recycle the drawable. For example, two drawables on one bitmap give a count of 2; the
 * first full release stores 1, and the second removes the entry and notifies the listener.
 */
package com.taobao.phenix.cache.memory;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.taobao.phenix.common.UnitedLog;

import java.util.Map;
import java.util.WeakHashMap;

public class RecyclableBitmapDrawable extends ChainBitmapDrawable {
    /**
     * Bit flags stored in mReleaseState; RELEASED is their union, 3.
     */
    public static final int RELEASE_FROM_USER = 1;
    public static final int RELEASE_FROM_CACHE = 1 << 1;
    public static final int RELEASED = RELEASE_FROM_USER | RELEASE_FROM_CACHE;

    /**
     * Shared by all instances; the value is the number of drawables built on the bitmap minus
     * those already counted down. Weak keys drop entries for bitmaps no longer referenced
     * elsewhere.
     */
    private static final Map<Bitmap, Integer> sBitmapReferences = new WeakHashMap<>(300);
    /**
     * Holders of this drawable, weakly keyed; the user release succeeds only once this is empty.
     */
    private final Map<Object, Object> mBindReferences;

    public interface DrawableRecycleListener {
        void recycle(RecyclableBitmapDrawable drawable);
    }

    private DrawableRecycleListener mDrawableRecycleListener;
    /**
     * Combination of RELEASE_FROM_USER and RELEASE_FROM_CACHE; 0 means neither has happened.
     */
    private int mReleaseState = 0;
    /**
     * Set when this drawable has counted its bitmap down. The constructor counts it up once, so a
     * repeated release must not count it down again.
     */
    private boolean mCountedDown = false;

    public RecyclableBitmapDrawable(String memKey, String diskKey, int diskCatalog, int diskPriority, Resources res, Bitmap bitmap) {
        super(memKey, diskKey, diskCatalog, diskPriority, res, bitmap);
        // A null bitmap is never counted, and release() later skips it as well.
        if (bitmap != null) {
            Integer refCount = sBitmapReferences.get(bitmap);
            refCount = refCount == null ? 1 : refCount + 1;
            sBitmapReferences.put(bitmap, refCount);
            UnitedLog.d("CacheAndPool", "new %s, bitmap=%s, reference count=%d", this, bitmap, refCount);
        }
        mBindReferences = new WeakHashMap<>();
    }

    public void setDrawableRecycleListener(DrawableRecycleListener drawableRecycleListener) {
        mDrawableRecycleListener = drawableRecycleListener;
    }

    /**
     * binds an object holding this drawable; releasing from user succeeds only after all bound objects are gone
     */
    public void bindReference(Object object) {
        mBindReferences.put(object, this);
    }

    @Deprecated
    public synchronized void releaseFromUser() {
        releaseBindReference(getCallback());
    }

    @Deprecated
    public synchronized void releaseFromUser(View bound) {
        releaseBindReference(bound);
    }

    public synchronized void releaseFromUser(Object bound) {
        releaseBindReference(bound);
    }

    /**
     * A null holder clears the map only when it holds exactly one entry. release() runs even when
     * the user flag is not set; it then does nothing unless the state is already 3.
     */
    private void releaseBindReference(Object bind) {
        if (bind != null) {
            mBindReferences.remove(bind);
        } else if (mBindReferences.size() == 1) {
            mBindReferences.clear();
        }

        if (mBindReferences.isEmpty()) {
            mReleaseState |= RecyclableBitmapDrawable.RELEASE_FROM_USER;
            UnitedLog.d("CacheAndPool", "user releasing success, state=%d, drawable=%s", mReleaseState, this);
        } else {
            UnitedLog.i("CacheAndPool", "user releasing failed, state=%d, drawable=%s", mReleaseState, this);
        }
        release();
    }

    /**
     * Clears both flags but not mCountedDown, so a drawable that has already counted down never
     * counts down again.
     */
    public synchronized void resetState() {
        if (mReleaseState != 0) {
            mReleaseState = 0;
            UnitedLog.d("CacheAndPool", "reset state=%d after releasing happened, drawable=%s", mReleaseState, this);
        }
    }

    /**
     * Passing true sets the cache flag. Passing false clears the whole state, the user flag
     * included, but only if the cache flag was set. For example, state 3 with false becomes 0,
     * while state 1 with false stays 1.
     */
    public synchronized void releaseFromCache(boolean nowReleased) {
        boolean beforeReleased = (mReleaseState & RecyclableBitmapDrawable.RELEASE_FROM_CACHE) > 0;
        if (beforeReleased != nowReleased) {
            if (nowReleased) {
                mReleaseState |= RecyclableBitmapDrawable.RELEASE_FROM_CACHE;
            } else {
                mReleaseState = 0;
                UnitedLog.d("CacheAndPool", "reset state=%d when not released in cache, drawable=%s", mReleaseState, this);
            }
        }
        UnitedLog.d("CacheAndPool", "release from cache, result=%B, state=%d, drawable=%s", nowReleased, mReleaseState, this);
        release();
    }

    private void release() {
        // Either flag alone (state 1 or 2) does nothing, nor does a release after the first full one.
        if (mReleaseState == RecyclableBitmapDrawable.RELEASED && !mCountedDown) {
            mCountedDown = true;
            Bitmap bitmap = getBitmap();
            if (bitmap != null) {
                // Null when the bitmap's entry is gone, for example after its key was collected,
                // in which case nothing is counted down.
                Integer refCount = sBitmapReferences.get(bitmap);
                if (refCount != null) {
                    refCount = refCount - 1;
                    UnitedLog.d("CacheAndPool", "count down references, count=%d, bitmap=%s, drawable=%s", refCount, bitmap, this);
                    // Removes the entry and notifies the listener only when this decremented count
                    // is zero; otherwise the lower count is stored back. An already recycled bitmap
                    // is not handed to the listener.
                    if (refCount != 0) {
                        sBitmapReferences.put(bitmap, refCount);
                    } else {
                        sBitmapReferences.remove(bitmap);
                        if (!bitmap.isRecycled() && mDrawableRecycleListener != null) {
                            UnitedLog.d("CacheAndPool", "recycle this bitmap=%s, drawable=%s", bitmap, this);
                            mDrawableRecycleListener.recycle(this);
                        }
                    }
                }
            }
        }
    }

    /**
     * Each callback that draws this drawable becomes a holder, so the user release waits until
     * that callback is released too.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Drawable.Callback bind = getCallback();
        if (bind != null) {
            mBindReferences.put(bind, this);
        }
    }
}
