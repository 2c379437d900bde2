// Plain stand-in for the StartApp SDK (not served by any registry here): a banner is a plain
// 50dp-high View; it reports its ad received on the main looper.
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class Banner extends View {
    public Banner(Context context) {
        this(context, (BannerListener) null);
    }

    public Banner(Context context, final BannerListener listener) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onReceiveAd(Banner.this);
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (50 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }
}
