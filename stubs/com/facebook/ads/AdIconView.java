// Stand-in for the ad SDK's icon view (ad services are not rebuilt here): a plain view the layout sizes and colours.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdIconView extends View {
    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
