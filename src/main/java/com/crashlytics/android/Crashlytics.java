package com.crashlytics.android;

import com.dorretec.apkbackup.PrimaryKit;
import com.dorretec.apkbackup.SdkKit;
import com.dorretec.apkbackup.SdkKitGroup;
import com.dorretec.apkbackup.SecondaryKit;
import com.dorretec.apkbackup.TertiaryKit;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

/**
 * Groups three fixed kits. c() returns them in the order primary, secondary, tertiary.
 */
public class Crashlytics extends SdkKit implements SdkKitGroup {
    public final PrimaryKit a;
    public final SecondaryKit b;
    public final TertiaryKit c;
    public final Collection<? extends SdkKit> d;

    public Crashlytics() {
        this(new PrimaryKit(), new SecondaryKit(), new TertiaryKit());
    }

    Crashlytics(final PrimaryKit core, final SecondaryKit second, final TertiaryKit third) {
        this.a = core;
        this.b = second;
        this.c = third;
        // A read-only view, so callers of c() cannot add or remove kits.
        this.d = Collections.unmodifiableCollection(Arrays.asList(new SdkKit[]{core, second, third}));
    }

    @Override
    public String a() {
        return "2.9.5.27";
    }

    @Override
    public String b() {
        return "com.crashlytics.sdk.android:crashlytics";
    }

    @Override
    public Collection<? extends SdkKit> c() {
        return this.d;
    }

    protected Void d() {
        return null;
    }

    /**
     * Always null.
     */
    @Override
    protected Object e() {
        return this.d();
    }
}
