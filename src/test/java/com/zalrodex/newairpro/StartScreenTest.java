/*
 * Tests the start screen against a DatabaseServer rule that every test in the class shares. They
 * check that the promo follows the database's AdsLink value, that tapping start or the privacy
 * text opens the expected next screens and links, and that back only exits on a second press
 * within two seconds. Links are read back from the activity's recorded starts, one started intent
 * at a time.
 */
package com.zalrodex.newairpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

    @ClassRule
    public static final DatabaseServer database = new DatabaseServer();

    /**
     * Waits until the activity has recorded a start, then pops that intent and returns its data,
     * so each call uses up exactly one started intent.
     */
    private static String nextLink(StartActivity activity) throws InterruptedException {
        DatabaseServer.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void promoShowsWhileThereIsALinkAndOpensIt() throws Exception {
        StartActivity activity = Robolectric.setupActivity(StartActivity.class);
        // The promo only appears once the database's values have arrived, so the test waits for it
        // before reading the title.
        DatabaseServer.idleUntil(() -> activity.querkaLayout.getVisibility() == View.VISIBLE);
        assertFalse(activity.querkaTitle.getText().toString().isEmpty());
        activity.querkaClickButton.performClick();
        assertEquals("https://example.com/offers", nextLink(activity));
        // An empty AdsLink must hide the promo again; the link is then put back because the same
        // database serves every later test in this class, and they expect it.
        database.put("AdsLink", "");
        DatabaseServer.idleUntil(() -> activity.querkaLayout.getVisibility() == View.GONE);
        database.put("AdsLink", "https://example.com/offers");
    }

    @Test
    public void tapWithoutAdOpensHomeAndTheAdsLink() throws Exception {
        // With StartInterstitial emptied, a tap on the start layout is expected to start
        // HomeActivity first and then open the ads link, in that order.
        database.put("StartInterstitial", "");
        StartActivity activity = Robolectric.setupActivity(StartActivity.class);
        activity.startLayout.performClick();
        // Started intents are popped in the order they were started, so home has to be read before
        // nextLink picks up the link.
        assertEquals(".acts.HomeActivity", shadowOf(activity).getNextStartedActivity().getComponent().getShortClassName());
        assertEquals("https://example.com/offers", nextLink(activity));
    }

    @Test
    public void privacyTextOpensThePolicy() throws Exception {
        StartActivity activity = Robolectric.setupActivity(StartActivity.class);
        activity.privacyTextView.performClick();
        assertEquals(activity.getString(R.string.privacy_policy_url), nextLink(activity));
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        StartActivity activity = Robolectric.setupActivity(StartActivity.class);
        activity.onBackPressed();
        assertEquals("Please click back again to Exit", ShadowToast.getTextOfLatestToast());
        // 2001 ms is just past the two-second window, so the next press counts as a first press
        // again and does not finish; only the press after it, inside the window, finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2001));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
