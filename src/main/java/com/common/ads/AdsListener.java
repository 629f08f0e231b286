/*
 * Callbacks an ad object uses to report load success, load failure and closing.
 */
package com.common.ads;

public interface AdsListener
{
    void onLoadedSuccess(AdsPlatform ads);

    void onLoadedFail(AdsPlatform ads);

    void onAdsClosed(AdsPlatform ads);
}
