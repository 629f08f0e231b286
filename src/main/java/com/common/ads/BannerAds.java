/*
 * Shows one banner ad from the ad mediation SDK along an edge of an activity's content view.
 * preload creates the SDK banner once, attaches a half-transparent panel to the content view and
 * requests an ad into that panel. The load callback keeps the first returned ad and marks it
 * loaded, and while the banner is active it calls show, which makes the panel visible and renders
 * the ad. isActive is set by preload, show and setVisible and cleared by destroy, and it decides
 * whether a load that finishes late shows itself. View changes are posted to the UI thread, and
 * load results and closing are reported to the inherited listener.
 */
package com.common.ads;

import android.app.Activity;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import java.util.List;

public class BannerAds extends AdsPlatform
{
    private String TAG = "AdCommon " + "BannerAds:";

    private MMAdBanner mAdBanner;
    private MMBannerAd mBannerAd;

    String adUnitId;

    public int getAdsType() {
        return 8;
    }

    public BannerAds(Activity activity, String adUnitId)
    {
        super(activity);
        this.adUnitId = adUnitId;

        // The panel is later added to this container, which is why the layout params used for it
        // are FrameLayout params.
        adViewContainer = contextActivry.findViewById(android.R.id.content);
    }


    private void initBanner()
    {
        // A kept banner makes this a no-op, so repeated preloads do not attach the panel twice.
        if (mAdBanner != null) return;

        Log.i(TAG, "initBanenr");
        mAdBanner = new MMAdBanner(contextActivry, adUnitId);

        if (mAdBanner != null)
        {
            mAdBanner.onCreate();
            if (this.adViewPanel == null)
            {
                // The panel object survives destroy and is re-added to the container on the next
                // init. It starts invisible, as white at alpha 128 of 255, so only a successful
                // show reveals it.
                this.adViewPanel = new RelativeLayout(contextActivry);
            }
            this.adViewContainer.addView(adViewPanel);
            this.adViewPanel.setBackgroundColor(Color.WHITE);
            this.adViewPanel.getBackground().setAlpha(128);
            this.adViewPanel.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void preload()
    {
        // Set before the async load so the loaded callback shows the ad on its own.
        isActive = true;

        // The lock covers only posting the runnable, not the UI-thread work inside it.
        synchronized (this)
        {
            contextActivry.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    initBanner();
                    if (mAdBanner == null) return;

                    // 设置Banner容器和尺寸
                    MMAdConfig adConfig = new MMAdConfig();

                    // 支持拉起第三方deeplink打开外部应用
                    adConfig.supportDeeplink = true;

                    // 设置图片尺寸
                    adConfig.imageWidth = 640;
                    // The image size is what the SDK is asked for; the view size below also drives
                    // the panel height.
                    adConfig.imageHeight = 320;
                    // 设置视图尺寸
                    adConfig.viewWidth = 600;
                    adConfig.viewHeight = 90;
                    adConfig.setBannerContainer(adViewPanel);
                    adConfig.setBannerActivity(contextActivry);
                    mAdBanner.load(adConfig, bannerAdListener);

                    WindowManager windowManager = contextActivry.getWindowManager();
                    DisplayMetrics metrics = new DisplayMetrics();
                    windowManager.getDefaultDisplay().getMetrics(metrics);

                    // The height converts 90 dp to pixels, for example density 2.0 gives 180 px,
                    // across the full width at the bottom. Any params set earlier through
                    // setLayout are replaced here.
                    adViewLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int)(adConfig.viewHeight*metrics.density),Gravity.BOTTOM);
                    adViewPanel.setLayoutParams(adViewLayoutParams);
                }
            });
        }
    }

    public boolean show()
    {
        // Marks the banner active even when no ad has arrived yet, so a pending load will show
        // itself.
        isActive = true;

        synchronized (this)
        {
            // Without a loaded ad nothing is posted, yet true is still returned.
            if (mBannerAd != null && contextActivry != null) {
                contextActivry.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // This is checked again on the UI thread because the ad state can change
                        // between posting and running.
                        if(isLoaded())
                        {
                            adViewPanel.setVisibility(View.VISIBLE);
                            // The render, show, click and dismiss callbacks are all left empty, so
                            // none of them changes state here.
                            mBannerAd.show(new MMBannerAd.AdBannerActionListener()
                            {
                                @Override
                                public void onAdRenderFail(int code, String message) {

                                }

                                @Override
                                public void onAdShow() {

                                }

                                @Override
                                public void onAdClicked() {

                                }

                                @Override
                                public void onAdDismissed() {

                                }
                            });

                        }
                    }
                });
            }
            return true;
        }
    }

    public void destroy()
    {
        isActive = false;

        // Removal runs before the SDK ad is destroyed so the panel leaves the hierarchy first;
        // the banner is then cleared, so a later preload attaches the panel and loads anew.
        remove();
        if (mBannerAd != null) {
            mBannerAd.destroy();
            mBannerAd = null;
            mAdBanner = null;
            isLoad = false;
        }
    }

    public void setVisible(boolean isVisiable)
    {
        // Hiding also clears isActive, so a load that completes while hidden does not reveal
        // itself.
        isActive = isVisiable;
        synchronized (this)
        {
            final int visibility = isVisiable? View.VISIBLE: View.INVISIBLE;
            // Before any ad has loaded, the visibility change is dropped rather than stored.
            if (mBannerAd != null && contextActivry != null) {
                contextActivry.runOnUiThread(new Runnable() {
                    @Override
                    public void run()
                    {
                        if(adViewPanel != null)
                        {
                            adViewPanel.setVisibility(visibility);
                        }
                    }
                });
            }
        }
    }

    // Layout codes: 167 bottom, 160 top-left, 161 top; anything else stays at the bottom
    public void setLayout(int layout)
    {
        // Unmatched codes keep this BOTTOM default. WRAP_CONTENT replaces the density-based height
        // set by preload.
        FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,Gravity.BOTTOM);
        switch (layout)
        {
            case 167:
                layoutParam.gravity = Gravity.BOTTOM;
                break;
            case 160:
                layoutParam.gravity = Gravity.TOP | Gravity.LEFT;
                break;
            case 161:
                layoutParam.gravity = Gravity.TOP;
                break;
        }

        setLayout(layoutParam);
    }


    public void setLayout(FrameLayout.LayoutParams param)
    {
        if (param != null)
        {
            adViewLayoutParams = param;
            // Width is forced to full width whatever the caller passed.
            adViewLayoutParams.width = LayoutParams.MATCH_PARENT;

            contextActivry.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    // The params are stored even when there is no panel yet, but a later preload
                    // overwrites them.
                    if(adViewPanel != null)
                    {
                        adViewPanel.setLayoutParams(adViewLayoutParams);
                    }
                }
            });

        }
    }

    public View getAdView()
    {
        // This is null until the first preload has created the panel.
        return adViewPanel;
    }

    public void remove()
    {
        synchronized (this)
        {
            // Both the removal and the close callback happen only once an ad has been loaded.
            if(mBannerAd != null && contextActivry != null)
            {
                contextActivry.runOnUiThread(new Runnable() {
                                                 @Override
                                                 public void run() {
                                                     if (adViewPanel != null && adViewPanel.getParent() != null)
                                                         adViewContainer.removeView(adViewPanel);
                                                 }
                                             }
                );

                if(listener != null)
                {
                    // This runs on the calling thread right after posting, so it can fire before
                    // the panel has actually left the view tree.
                    listener.onAdsClosed(BannerAds.this);
                }
            }
        }
    }

    /**
     * The SDK calls these after mAdBanner.load. Success swaps in a new ad and may show it, while
     * failure only clears the loaded flag.
     */
    private MMAdBanner.BannerAdListener bannerAdListener = new MMAdBanner.BannerAdListener() {
        @Override
        public void onBannerAdLoaded(List<MMBannerAd> list) {
            Log.i(TAG, "loaded");
            // A null or empty result changes nothing and reports neither success nor failure.
            if (null != list && list.size() > 0) {
                // The previous ad is destroyed before being replaced, so at most one SDK ad is
                // held.
                if (mBannerAd != null) mBannerAd.destroy();
                mBannerAd = list.get(0);
                // This is set before show() so its loaded check can pass.
                isLoad = true;

                // Shows as soon as the ad arrives, so a loaded banner becomes visible without a
                // separate show call, unless it was hidden or destroyed while the load was pending.
                if (isActive) show();

                if(listener != null)
                {
                    listener.onLoadedSuccess(BannerAds.this);
                }

            }
        }

        @Override
        public void onBannerAdLoadError(MMAdError mmAdError) {
            Log.i(TAG, "loade failed:" + mmAdError.errorMessage);
            // A failed reload also clears the flag even if an earlier ad is still held.
            isLoad = false;

            if(listener != null)
            {
                listener.onLoadedFail(BannerAds.this);
            }

        }
    };

    /**
     * This is the activity's content view, set in the constructor.
     */
    protected ViewGroup adViewContainer;
    /**
     * This panel holds the SDK's rendered banner, and remove detaches it without discarding it.
     */
    protected RelativeLayout adViewPanel;
    protected FrameLayout.LayoutParams adViewLayoutParams;
    /**
     * This decides whether a freshly loaded ad is shown immediately.
     */
    protected boolean isActive;

}
