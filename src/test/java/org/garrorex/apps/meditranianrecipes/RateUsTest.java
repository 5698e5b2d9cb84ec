/*
 * Robolectric tests of the rating prompt that RateUs.app_launched shows from
 * MainActivity.onCreate. They backdate the first launch in the rateus preferences, build
 * activities to count launches, and read shown dialogs from ShadowDialog. The rule they expect is
 * that nothing shows before the fifth launch or within a day of the first. Now opens the store
 * page and stops all later prompts. Remind me later sets launch_count back to 0.
 */
package org.garrorex.apps.meditranianrecipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RateUsTest {

    /**
     * One day is 86,400,000 ms. The L on the last factor makes the final product a long.
     */
    static final long DAY = 24 * 60 * 60 * 1000L;

    /**
     * Robolectric gives each test a fresh application, so these preferences start empty.
     */
    SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("rateus", 0);

    MainActivity launch(int times) {
        MainActivity activity = null;
        for (int i = 0; i < times; i++) {
            // Each setup() runs onCreate once, so times builds count as times launches. The last
            // activity is returned, or null when times is 0.
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        }
        return activity;
    }

    void firstLaunchAgo(long millis) {
        // commit writes at once, so the next app_launched already sees the backdated time.
        prefs.edit().putLong("date_firstlaunch", System.currentTimeMillis() - millis).commit();
    }

    AlertDialog prompt() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    void tap(int which) {
        prompt().getButton(which).performClick();
        // Idling lets the click's handlers finish, including any startActivity, before the asserts
        // run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fifthLaunchADayAfterTheFirstPromptsAndNowOpensTheStoreForGood() {
        // A day and a minute ago is just past the one-day wait.
        firstLaunchAgo(DAY + 60000);
        launch(4);
        // Four launches are not enough, even after a day.
        assertEquals(0, ShadowDialog.getShownDialogs().size());

        MainActivity activity = launch(1);
        assertTrue(prompt().isShowing());
        TextView text = prompt().findViewById(R.id.rate_text);
        assertEquals(activity.getString(R.string.rate_message), text.getText().toString());
        assertEquals("Now", prompt().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("Remind me later", prompt().getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());

        tap(AlertDialog.BUTTON_POSITIVE);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=org.garrorex.apps.meditranianrecipes", store.getDataString());

        // After Now, six more launches show no second prompt.
        launch(6);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void nowWithNoStoreAppDoesNotCrash() {
        firstLaunchAgo(DAY + 60000);
        MainActivity activity = launch(5);
        // checkActivities(true) makes startActivity throw when no activity resolves the intent.
        // Tapping Now must then neither crash nor start anything.
        shadowOf(activity.getApplication()).checkActivities(true);
        tap(AlertDialog.BUTTON_POSITIVE);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void remindMeLaterWaitsFiveMoreLaunches() {
        firstLaunchAgo(DAY + 60000);
        launch(5);
        tap(AlertDialog.BUTTON_NEGATIVE);
        // Remind me later resets the count to 0.
        assertEquals(0, prefs.getLong("launch_count", -1));

        launch(4);
        // Four launches after the reset stay below the threshold. The fifth one prompts again.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        launch(1);
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void lessThanADayAfterTheFirstLaunchShowsNothing() {
        MainActivity activity = launch(1);
        // This runs after the first launch, so that launch's own record is overwritten with a time
        // just under a day ago.
        firstLaunchAgo(DAY - 60000);
        for (int i = 0; i < 8; i++) {
            RateUs.app_launched(activity);
        }
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        // The count still rises inside the first day: 1 launch plus 8 calls gives 9.
        assertEquals(9, prefs.getLong("launch_count", 0));
    }
}
