// Stand-in for the banner ad SDK's loader: no network; it answers later on the main thread, with a
// load error for an empty ad unit id, else with one placeholder ad.
package com.xiaomi.ad.mediation.bannermimo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.Collections;
import java.util.List;

public class MMAdBanner
{
    private final String adUnitId;

    public MMAdBanner(Context context, String adUnitId)
    {
        this.adUnitId = adUnitId;
    }

    public void onCreate()
    {
    }

    public void load(final MMAdConfig config, final BannerAdListener listener)
    {
        new Handler(Looper.getMainLooper()).post(() ->
        {
            if (adUnitId == null || adUnitId.isEmpty())
                listener.onBannerAdLoadError(new MMAdError("empty ad unit id"));
            else
                listener.onBannerAdLoaded(Collections.singletonList(new MMBannerAd(config)));
        });
    }

    public interface BannerAdListener
    {
        void onBannerAdLoaded(List<MMBannerAd> list);

        void onBannerAdLoadError(MMAdError mmAdError);
    }
}
