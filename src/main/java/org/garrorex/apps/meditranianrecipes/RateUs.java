/*
 * Counts app launches in the "rateus" preferences and records the time of the first launch. Once
 * there have been at least five launches and a day has passed since the first, it shows a rating
 * dialog on each launch. It stops when "Now" sets "dontshowagain". "Remind me later" resets the
 * count to 0, so five more launches are needed, while the first-launch time is kept.
 */
package org.garrorex.apps.meditranianrecipes;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

public class RateUs {

    private final static String TITLE = "Healthy Recipies for Weight Loss";
    private final static String PACKAGE_NAME = "org.garrorex.apps.meditranianrecipes";
    private final static int DAYS_UNTIL_PROMPT = 1;
    private final static int LAUNCHES_UNTIL_PROMPT = 5;
    private static SharedPreferences prefs;
    private static long launch_count;

    public static void app_launched(Context mContext) {
        prefs = mContext.getSharedPreferences("rateus", Context.MODE_PRIVATE);
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();

        // Increment launch counter
         launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);

        // Get date of first launch
        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }

        // Wait at least n days before opening
        if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
            // The delay is computed in int milliseconds: 1 * 24 * 60 * 60 * 1000 = 86,400,000,
            // which fits in an int before it is added to the long timestamp.
            if (System.currentTimeMillis() >= date_firstLaunch + (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
                showRateDialog(mContext,editor,launch_count);
            }
        }

        // show() returns without waiting for a choice, so this commit stores the count while the
        // dialog is still open. A button handler commits its own change later through the same
        // editor.
        editor.commit();
    }

    public static void showRateDialog(final Context mContext, final SharedPreferences.Editor editor, long launchCount) {
        AlertDialog.Builder builder= new AlertDialog.Builder(mContext);

        builder.setPositiveButton ( "Now",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                try {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + PACKAGE_NAME)));
                } catch (ActivityNotFoundException e) {
                    // No store app on the device: there is no page to open.
                }
                editor.putBoolean("dontshowagain", true);
                editor.commit();
            }
        });
        // This puts the count that app_launched already put on the same editor, and the commit in
        // app_launched writes it.
        editor.putLong("launch_count", launchCount);
        builder.setNegativeButton("Remind me later", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                editor.putLong("launch_count", 0);
                editor.commit();
            }
        });

        builder.setView (R.layout.rank_dialog);

        builder.show ();
    }
}
