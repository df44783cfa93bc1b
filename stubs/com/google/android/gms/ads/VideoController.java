// Stand-in for the ads SDK's VideoController; content ads name it as a return type only.
package com.google.android.gms.ads;

public final class VideoController {
}
