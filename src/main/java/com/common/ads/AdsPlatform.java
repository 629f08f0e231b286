/*
 * Base for ad types: it keeps the host activity, a load flag that isLoaded reports, and the
 * listener that setListener stores, while subclasses supply preload.
 */
package com.common.ads;

import android.app.Activity;

public abstract class AdsPlatform
{
    protected Activity contextActivry;
    protected boolean isLoad;
    protected AdsListener listener;

    public AdsPlatform(Activity activity)
    {
        contextActivry = activity;
    }

    public abstract void preload();

    public boolean isLoaded()
    {
        return isLoad;
    }

    public void setListener(AdsListener listener)
    {
        this.listener = listener;
    }
}
