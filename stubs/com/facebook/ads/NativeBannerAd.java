// Stand-in for the ad SDK's native banner (ad services are not rebuilt here): the views it is
// given report their clicks to the listener.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeBannerAd extends NativeAdBase {
    /**
     * Context ignored here, unlike the SDK.
     */
    public NativeBannerAd(Context context, String placementId) {
        super(placementId);
    }

    public void registerViewForInteraction(View adView, AdIconView iconView, List<View> clickableViews) {
        for (View view : clickableViews) {
            this.registeredViews.add(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NativeBannerAd.this.listener.onAdClicked(NativeBannerAd.this);
                }
            });
        }
    }
}
