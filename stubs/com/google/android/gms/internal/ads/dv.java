// Stand-in for the ads SDK's internal marker annotation on NativeAdOptions.
package com.google.android.gms.internal.ads;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface dv {
}
