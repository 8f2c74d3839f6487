/*
 * Wraps a GIF decoded by a native library and held behind a long handle that native code supplies
 * when it builds an instance through the package-private constructor. The two static create
 * methods first make sure the library is loaded. They then hand the encoded data to native code,
 * either copied into a direct buffer or as an existing native pointer and size. Every accessor
 * forwards to a native method on the instance. Native resources are freed by dispose() or, failing
 * that, by finalize().
 */
package com.taobao.phenix.animate;

import com.taobao.phenix.common.NdkCore;
import com.taobao.phenix.common.UnitedLog;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class GifImage implements AnimatedImage {
    /**
     * sInitialized is set before the load attempt so a failed load is not retried; sSoLoadSucceed
     * keeps the result that ensure() returns afterwards.
     */
    private static volatile boolean sInitialized = false;
    private static volatile boolean sSoLoadSucceed = false;
    /**
     * Handle passed in by native code when it constructs this object; no Java code here reads it
     * again.
     */
    private long mNativeContext;

    /* JNI methods */
    private native void nativeFinalize();

    /* APIs */
    private native void nativeDispose();

    private native int nativeGetWidth();

    private native int nativeGetHeight();

    private native int nativeGetDuration();

    private native int[] nativeGetFrameDurations();

    private native int nativeGetFrameCount();

    private native int nativeGetLoopCount();

    private native int nativeGetSizeInBytes();

    private static native GifImage nativeCreateFromDirectByteBuffer(ByteBuffer imageBuffer);

    private static native GifImage nativeCreateFromNativeMemory(long nativePtr, int sizeInBytes);

    private native GifFrame nativeGetFrame(int frameNumber);

    // Called from native code
    @SuppressWarnings("unused")
    GifImage(long nativeContext) {
        mNativeContext = nativeContext;
    }

    /**
     * Returns null when the native library could not be loaded; otherwise copies the bytes into a
     * direct buffer for the native decoder.
     */
    public static GifImage create(byte[] source) {
        if (!ensure()) {
            return null;
        }
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(source.length);
        byteBuffer.put(source);
        // put() advanced the position to source.length; rewinding sets it back to 0 so the native
        // side sees the data from its start.
        byteBuffer.rewind();
        return nativeCreateFromDirectByteBuffer(byteBuffer);
    }

    /**
     * Takes data already in native memory, so nothing is copied on the Java side; returns null
     * when the library is unavailable.
     */
    public static GifImage create(long nativePtr, int sizeInBytes) {
        if (!ensure()) {
            return null;
        }
        return nativeCreateFromNativeMemory(nativePtr, sizeInBytes);
    }

    /**
     * Chooses the library name by CPU type, for example "armeabi-v7a" loads phxgif-v7a and any
     * other type loads phxgif.
     */
    private static String getInstallSoName() {
        return "armeabi-v7a".equals(NdkCore.getCpuType()) ?
                "phxgif-v7a" :
                "phxgif";
    }

    /**
     * Synchronized so only one thread attempts the load; because the flag is set first, a failure
     * is logged once and later calls return false without retrying.
     */
    private static synchronized boolean ensure() {
        if (!sInitialized) {
            sInitialized = true;
            try {
                System.loadLibrary(getInstallSoName());
                sSoLoadSucceed = true;
            } catch (UnsatisfiedLinkError ue) {
                UnitedLog.e("JNI", "loadLibrary phxgif error=%s", ue);
            }
        }
        return sSoLoadSucceed;
    }

    public static boolean isSupported() {
        return ensure();
    }

    /**
     * Frees the native side when the object is garbage collected without being disposed.
     */
    @Override
    protected void finalize() {
        nativeFinalize();
    }

    @Override
    public void dispose() {
        nativeDispose();
    }

    @Override
    public int getWidth() {
        return nativeGetWidth();
    }

    @Override
    public int getHeight() {
        return nativeGetHeight();
    }

    @Override
    public int getFrameCount() {
        return nativeGetFrameCount();
    }

    @Override
    public int getDuration() {
        return nativeGetDuration();
    }

    @Override
    public int[] getFrameDurations() {
        return nativeGetFrameDurations();
    }

    @Override
    public int getLoopCount() {
        return nativeGetLoopCount();
    }

    @Override
    public GifFrame getFrame(int frameNumber) {
        GifFrame gifFrame = nativeGetFrame(frameNumber);
        gifFrame.setFrameNumber(frameNumber);
        return gifFrame;
    }

    @Override
    public boolean doesRenderSupportScaling() {
        return false;
    }

    @Override
    public int getSizeInBytes() {
        return nativeGetSizeInBytes();
    }
}
