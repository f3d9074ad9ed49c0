// Stand-in for the ad SDK's native ad (ad services are not rebuilt here). No ad server is asked:
// loadAd() answers on the main thread, with an error when the placement id is empty and
// otherwise with a placeholder ad whose texts say so.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class NativeAdBase implements Ad {
    private final String placementId;
    NativeAdListener listener;
    final List<View> registeredViews = new ArrayList<>();

    NativeAdBase(String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(NativeAdBase.this.placementId)) {
                    NativeAdBase.this.listener.onError(NativeAdBase.this, new AdError("No placement id"));
                } else {
                    NativeAdBase.this.listener.onAdLoaded(NativeAdBase.this);
                }
            }
        });
    }

    public void unregisterView() {
        for (View view : this.registeredViews) {
            view.setOnClickListener(null);
        }
        this.registeredViews.clear();
    }

    public String getAdvertiserName() {
        return "Placeholder advertiser";
    }

    public String getAdSocialContext() {
        return "Placeholder ad for " + this.placementId;
    }

    public String getSponsoredTranslation() {
        return "Sponsored";
    }

    public String getAdCallToAction() {
        return "Learn More";
    }

    public boolean hasCallToAction() {
        // Always true here; the SDK answers per loaded ad.
        return true;
    }
}
