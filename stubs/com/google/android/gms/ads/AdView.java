// Stand-in for the ads SDK's banner view (AdView). With no ad server it shows a plain placeholder
// banner of the requested size and reports it loaded to the listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class AdView extends TextView {
    private AdSize adSize;
    private String adUnitId;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
        setVisibility(GONE);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Loads the request: the placeholder takes the size's width and height (smart: full width, 50
     * dp) and shows.
     */
    public void loadAd(AdRequest request) {
        float density = getResources().getDisplayMetrics().density;
        int width = adSize.getWidth() == -1 ? ViewGroup.LayoutParams.MATCH_PARENT : Math.round(adSize.getWidth() * density);
        // Smart height is a fixed 50 dp here; the SDK sizes a smart banner by screen height.
        int height = Math.round((adSize.getHeight() == -2 ? 50 : adSize.getHeight()) * density);
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        }
        params.width = width;
        params.height = height;
        setLayoutParams(params);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
        setGravity(Gravity.CENTER);
        setText("Ad");
        setVisibility(VISIBLE);
        // Reports the ad loaded at once, whereas the SDK loads over the network asynchronously.
        if (listener != null) {
            listener.onAdLoaded();
        }
    }
}
