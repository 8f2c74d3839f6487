/*
 * Puts the bitmap and cache keys of another ChainBitmapDrawable into a new drawable that has no
 * Resources. When the source is a RecyclableBitmapDrawable, this wrapper binds itself to it, so
 * the source's user release cannot succeed while the wrapper is still bound. draw() records each
 * view callback that draws the wrapper in a weak map. release() removes them and, once none is
 * left, releases the wrapper from the source.
 */
package com.taobao.phenix.cache.memory;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * a drawable over a bitmap which will not be shared with others;
 * releases its bound recyclable drawable once no view holds it any more
 */
public class NotSharedBitmapDrawable extends ChainBitmapDrawable {
    private final boolean mRecyclable;
    private RecyclableBitmapDrawable mBoundRecyclableDrawable;
    private Map<Object, Object> mBindReferences;

    public NotSharedBitmapDrawable(ChainBitmapDrawable d) {
        // Only keys and the bitmap are carried over; Resources is passed as null.
        super(d.getMemoryCacheKey(), d.getDiskCacheKey(), d.getDiskCacheCatalog(), d.getDiskPriority(), null, d.getBitmap());
        mRecyclable = d instanceof RecyclableBitmapDrawable;
        if (mRecyclable) {
            mBoundRecyclableDrawable = (RecyclableBitmapDrawable)d;
            // Binding keeps the source from finishing its user release until releaseFromUser(this)
            // is called below.
            mBoundRecyclableDrawable.bindReference(this);
            mBindReferences = new WeakHashMap<>();
        }
    }

    /**
     * A null view clears the map only when exactly one holder is tracked, so a null call with
     * several holders changes nothing; an empty map, including one that was never drawn into,
     * releases from the source. Does nothing for a non-recyclable source.
     */
    public void release(View bind) {
        if (mRecyclable) {
            if (bind != null) {
                mBindReferences.remove(bind);
            } else if (mBindReferences.size() == 1) {
                mBindReferences.clear();
            }
            if (mBindReferences.isEmpty()) {
                mBoundRecyclableDrawable.releaseFromUser(this);
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        if (mRecyclable) {
            Drawable.Callback bind = getCallback();
            if (bind != null) {
                // Weak keys let views that are garbage collected drop out without a release call.
                mBindReferences.put(bind, this);
            }
        }
    }
}
