package org.garrorex.apps.meditranianrecipes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.widget.ListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static final List<String> BREAKFAST = Arrays.asList("Shakshuka", "Greek Yogurt with Honey and Walnuts",
            "Spinach and Feta Omelette", "Pan con Tomate", "Ful Medames", "Menemen", "Labneh with Za'atar");

    ActivityController<MainActivity> controller;
    OneFragment fragment;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        fragment = (OneFragment) controller.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    List<String> names() {
        shadowOf(Looper.getMainLooper()).idle();
        ListAdapter adapter = fragment.lv.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((FoodItem) adapter.getItem(i)).getRecipename());
        }
        return names;
    }

    @Test
    public void startListsEveryBreakfastRecipeInOrder() {
        List<String> shown = names();
        System.out.println("MainActivity lists: " + shown);
        assertEquals(BREAKFAST, shown);
        assertEquals(Color.WHITE, fragment.btn_all.getCurrentTextColor());

        controller.pause().resume();
        assertEquals(BREAKFAST, names());
    }
}
