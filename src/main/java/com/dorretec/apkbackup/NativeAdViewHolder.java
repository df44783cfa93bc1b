/*
 * Links a container View to a delegate that receives native ad data. setNativeAd unwraps the ad's
 * native data and passes it to the delegate, but only while the container view is still reachable.
 * A static WeakHashMap records a holder per container view; its weak keys and the weak container
 * reference let views be collected without this class keeping them alive.
 */
package com.dorretec.apkbackup;

import android.os.RemoteException;
import android.view.View;

import com.google.android.gms.internal.ads.axz;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public final class NativeAdViewHolder {

    /**
     * The first holder applied for a view stays registered; later holders for the same view do not
     * replace it.
     */
    static public WeakHashMap<View, NativeAdViewHolder> holders = new WeakHashMap<>();

    private WeakReference<View> containerRef;
    private axz delegate;

    public NativeAdViewHolder(View containerView, axz delegate) {
        this.containerRef = new WeakReference<View>(containerView);
        this.delegate = delegate;
    }

    private void applyNativeAd(NativeAdImpl nativeAdImpl) {
        View containerView = containerRef != null ? containerRef.get() : null;
        // A collected container means nothing is registered and the delegate is not called.
        if (containerView == null) {
            com.google.android.gms.internal.ads.ny.e("NativeAdViewHolder.setNativeAd containerView " + "doesn't exist, returning");
            return;
        }
        if (!holders.containsKey(containerView)) {
            holders.put(containerView, this);
        }
        if (delegate != null) {
            try {
                delegate.a(nativeAdImpl);
            }
            catch (RemoteException e) {
                com.google.android.gms.internal.ads.ny.b("Unable to call setNativeAd on delegate", e);
            }
        }
    }


    public void setNativeAd(NativeAd nativeAd) {
        // getNativeData must return a NativeAdImpl, otherwise this cast throws ClassCastException.
        applyNativeAd((NativeAdImpl) nativeAd.getNativeData());
    }

    public void setNativeAd(NativeAdContent nativeContentAd) {
        applyNativeAd((NativeAdImpl) nativeContentAd.getNativeData());
    }

}
