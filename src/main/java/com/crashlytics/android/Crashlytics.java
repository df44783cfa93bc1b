/*
 * Acts as an SDK kit whose only job is to group three other kits. The no-argument constructor
 * creates new instances, and the package-private one accepts them; both store each kit in its own
 * public field and in one fixed read-only collection.
 */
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
 * Groups three fixed kits. getKits() returns them in the order primary, secondary, tertiary.
 */
public class Crashlytics extends SdkKit<Void> implements SdkKitGroup {
    public final PrimaryKit primaryKit;
    public final SecondaryKit secondaryKit;
    public final TertiaryKit tertiaryKit;
    public final Collection<? extends SdkKit> kits;

    public Crashlytics() {
        this(new PrimaryKit(), new SecondaryKit(), new TertiaryKit());
    }

    Crashlytics(final PrimaryKit core, final SecondaryKit second, final TertiaryKit third) {
        this.primaryKit = core;
        this.secondaryKit = second;
        this.tertiaryKit = third;
        // A read-only view, so callers of getKits() cannot add or remove kits.
        this.kits = Collections.unmodifiableCollection(Arrays.asList(core, second, third));
    }

    @Override
    public String getVersion() {
        return "2.9.5.27";
    }

    @Override
    public String getIdentifier() {
        return "com.crashlytics.sdk.android:crashlytics";
    }

    @Override
    public Collection<? extends SdkKit> getKits() {
        return this.kits;
    }

    @Override
    protected Void doInBackground() {
        return null;
    }
}
