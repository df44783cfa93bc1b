// Stand-in for the crash-reporting SDK's kit group: getKits() the kits it holds.
package com.dorretec.apkbackup;

import java.util.Collection;

public interface SdkKitGroup {
    Collection<? extends SdkKit> getKits();
}
