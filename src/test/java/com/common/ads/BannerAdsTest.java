/*
 * Checks BannerAds under Robolectric, using the stub SDK, which answers a load request on a later
 * main-looper pass. Each test builds a fresh activity and preloads through a helper whose listener
 * appends "loaded", "failed" or "closed" to told. Tests then idle the main looper so the stub's
 * posted answer reaches BannerAds. Assertions inspect the panel that getAdView returns inside the
 * activity's content frame: its parent, visibility, child count and layout params.
 */
package com.common.ads;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BannerAdsTest
{
    /**
     * Holds callback names in the order the listener received them. JUnit makes a new test
     * instance per test, so the list starts empty each time.
     */
    private final List<String> told = new ArrayList<>();
    private Activity activity;
    private ViewGroup content;

    @Before
    public void setUp()
    {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        content = activity.findViewById(android.R.id.content);
    }

    private BannerAds preload(String adUnitId)
    {
        BannerAds ads = new BannerAds(activity, adUnitId);
        ads.setListener(new AdsListener()
        {
            public void onLoadedSuccess(AdsPlatform a) { told.add("loaded"); }

            public void onLoadedFail(AdsPlatform a) { told.add("failed"); }

            public void onAdsClosed(AdsPlatform a) { told.add("closed"); }
        });
        ads.preload();
        return ads;
    }

    private static void sdkAnswers()
    {
        // Runs the tasks the stub SDK posted to the main looper, so a load answer arrives only
        // when this is called.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private BannerAds loaded()
    {
        BannerAds ads = preload("unit");
        sdkAnswers();
        return ads;
    }

    private static ViewGroup panel(BannerAds ads)
    {
        // The ad view is the panel placed in the content frame; after a load, its one child is the
        // banner the stub shows.
        return (ViewGroup) ads.getAdView();
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void preloadShowsTheAdAtTheBottomOnceLoaded()
    {
        BannerAds ads = preload("unit");
        // A second preload must not add a second panel, so the child count stays 1. Both requests
        // are still answered, which is why told ends with two "loaded".
        ads.preload();
        assertEquals(1, content.getChildCount());
        assertSame(content, panel(ads).getParent());
        assertEquals(View.INVISIBLE, panel(ads).getVisibility());

        sdkAnswers();
        assertTrue(ads.isLoaded());
        assertEquals(View.VISIBLE, panel(ads).getVisibility());
        assertEquals(1, panel(ads).getChildCount());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) panel(ads).getLayoutParams();
        assertEquals(Gravity.BOTTOM, params.gravity);
        assertEquals(MATCH_PARENT, params.width);
        // xhdpi has density 2, so 180 px is a 90 dp banner height.
        assertEquals(180, params.height);
        assertEquals(Arrays.asList("loaded", "loaded"), told);
    }

    @Test
    public void emptyAdUnitIdFailsToLoad()
    {
        BannerAds ads = preload("");
        sdkAnswers();
        assertFalse(ads.isLoaded());
        assertEquals(View.INVISIBLE, panel(ads).getVisibility());
        assertEquals(Arrays.asList("failed"), told);
    }

    @Test
    public void showBeforeTheAdArrivesChangesNothing()
    {
        BannerAds ads = preload("unit");
        // show returns true even though nothing has loaded yet, and the panel stays hidden and
        // empty.
        assertTrue(ads.show());
        assertEquals(View.INVISIBLE, panel(ads).getVisibility());
        assertEquals(0, panel(ads).getChildCount());
    }

    @Test
    public void setVisibleHidesAndShowsTheBanner()
    {
        BannerAds pending = preload("unit");
        // The hidden state set before loading must survive the load answer that arrives
        // afterwards.
        pending.setVisible(false);
        sdkAnswers();
        assertEquals(View.INVISIBLE, panel(pending).getVisibility());

        BannerAds ads = loaded();
        ads.setVisible(false);
        assertEquals(View.INVISIBLE, panel(ads).getVisibility());
        ads.setVisible(true);
        assertEquals(View.VISIBLE, panel(ads).getVisibility());
    }

    @Test
    public void setLayoutPlacesThePanel()
    {
        BannerAds ads = loaded();
        // Each pair gives a layout code and the gravity the panel must get; 5 is expected to give
        // BOTTOM, as 167 does.
        int[][] codeToGravity = {{160, Gravity.TOP | Gravity.LEFT}, {167, Gravity.BOTTOM}, {161, Gravity.TOP}, {5, Gravity.BOTTOM}};
        for (int[] c : codeToGravity)
        {
            ads.setLayout(c[0]);
            assertEquals(c[1], ((FrameLayout.LayoutParams) panel(ads).getLayoutParams()).gravity);
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(100, 50, Gravity.CENTER);
        // The given params object is used as it is, except that its width is forced to
        // MATCH_PARENT.
        ads.setLayout(params);
        assertSame(params, panel(ads).getLayoutParams());
        assertEquals(MATCH_PARENT, params.width);
    }

    @Test
    public void removeTakesThePanelOutAndTellsTheListener()
    {
        BannerAds ads = loaded();
        ads.remove();
        assertNull(panel(ads).getParent());
        assertEquals(Arrays.asList("loaded", "closed"), told);
    }

    @Test
    public void destroyTakesThePanelAndTheAdOut()
    {
        // Destroying before the answer arrives must keep the late load from showing the panel.
        BannerAds pending = preload("unit");
        pending.destroy();
        sdkAnswers();
        assertEquals(View.INVISIBLE, panel(pending).getVisibility());

        BannerAds ads = loaded();
        ads.destroy();
        assertNull(panel(ads).getParent());
        // The stub's destroy removes its banner view, so the detached panel is left empty.
        assertEquals(0, panel(ads).getChildCount());
    }
}
