// Stand-in for the ads SDK's native ad view delegate, which takes the ad's data.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

public interface axz {
    void a(Object nativeAd) throws RemoteException;
}
