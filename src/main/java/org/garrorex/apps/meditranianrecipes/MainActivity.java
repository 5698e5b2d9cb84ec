/*
 * Starts the app on the OneFragment screen and records each launch with RateUs.
 */
package org.garrorex.apps.meditranianrecipes;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The launcher: shows the recipe list screen and counts the launch for the rating prompt.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs only on a fresh start. After recreation the fragment manager restores the
        // existing OneFragment, and adding one again would stack a second.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new OneFragment()).commit();
        }
        // This runs on every onCreate, recreations included.
        RateUs.app_launched(this);
    }
}
