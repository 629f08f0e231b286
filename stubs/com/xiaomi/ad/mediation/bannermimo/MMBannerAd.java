// Stand-in for a loaded banner ad of the SDK: shows a solid placeholder view in the config's container.
package com.xiaomi.ad.mediation.bannermimo;

import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;

public class MMBannerAd
{
    private final MMAdConfig config;
    private View view;

    MMBannerAd(MMAdConfig config)
    {
        this.config = config;
    }

    public void show(AdBannerActionListener listener)
    {
        if (view == null)
        {
            view = new View(config.bannerActivity);
            view.setBackgroundColor(0xff2e7d32);
        }
        config.bannerContainer.removeAllViews();
        config.bannerContainer.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        listener.onAdShow();
    }

    public void destroy()
    {
        if (view != null && view.getParent() != null)
            ((ViewGroup) view.getParent()).removeView(view);
    }

    public interface AdBannerActionListener
    {
        void onAdRenderFail(int code, String message);

        void onAdShow();

        void onAdClicked();

        void onAdDismissed();
    }
}
