/*
 * Robolectric tests that launch MainActivity, take the OneFragment it added to
 * android.R.id.content, and check the recipe names its ListView adapter holds. Each test drives
 * the fragment's category buttons, search view, setadapter or billing callbacks, then idles the
 * main looper before reading names, so posted updates have run. pause and resume cycles check that
 * the list the screen returns to is the same list. The seven breakfast names, in order, are the
 * expected full list.
 */
package org.garrorex.apps.meditranianrecipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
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

    /**
     * This is the full breakfast list in display order. assertEquals compares lists, so order and
     * count both matter.
     */
    static final List<String> BREAKFAST = Arrays.asList("Shakshuka", "Greek Yogurt with Honey and Walnuts",
            "Spinach and Feta Omelette", "Pan con Tomate", "Ful Medames", "Menemen", "Labneh with Za'atar");

    ActivityController<MainActivity> controller;
    OneFragment fragment;

    @Before
    public void start() {
        // setup() takes the activity through create, start and resume, so MainActivity.onCreate
        // has added OneFragment before it is looked up.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        fragment = (OneFragment) controller.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    List<String> names() {
        // Queued main-looper work runs first. The adapter is then fetched afresh, since the
        // fragment may have replaced it.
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
        // All Recipes starts out selected, so its text is white.
        assertEquals(Color.WHITE, fragment.btn_all.getCurrentTextColor());

        // After pause and resume the screen must show the same full list again.
        controller.pause().resume();
        assertEquals(BREAKFAST, names());
    }

    void assertSelected(Button button, boolean selected) {
        // A selected button has white text and the round_corner_bg_selected background. An
        // unselected one has colorPrimaryDark text and butten_bg. getCreatedFromResId tells which
        // resource the background was loaded from.
        int color = selected ? Color.WHITE : fragment.getResources().getColor(R.color.colorPrimaryDark);
        int background = selected ? R.drawable.round_corner_bg_selected : R.drawable.butten_bg;
        assertEquals(color, button.getCurrentTextColor());
        assertEquals(background, shadowOf(button.getBackground()).getCreatedFromResId());
    }

    @Test
    public void categoryButtonListsMatchingBreakfastRecipesUntilAllRecipesIsTapped() {
        // Only btn3 may end up selected. btn10 is checked as one of the other category buttons.
        fragment.btn3.performClick();
        // Greek Salad holds feta too, but it is no breakfast.
        assertEquals(Arrays.asList("Shakshuka", "Spinach and Feta Omelette"), names());
        assertSelected(fragment.btn3, true);
        assertSelected(fragment.btn_all, false);
        assertSelected(fragment.btn10, false);

        // The filtered list must survive pause and resume rather than fall back to every recipe.
        controller.pause().resume();
        assertEquals(Arrays.asList("Shakshuka", "Spinach and Feta Omelette"), names());

        // Tapping All Recipes clears the filter and moves the selection back to btn_all.
        fragment.btn_all.performClick();
        assertEquals(BREAKFAST, names());
        assertSelected(fragment.btn_all, true);
        assertSelected(fragment.btn3, false);
    }

    @Test
    public void searchMatchesIngredientsFoodTypeOrNameOfBreakfastRecipes() {
        // The upper-case query still matches, so the search ignores case. setQuery with submit
        // false makes the fragment filter as the text changes.
        fragment.searchView.setQuery("VEGAN", false);
        assertEquals(Arrays.asList("Pan con Tomate", "Ful Medames"), names());
        fragment.searchView.setQuery("souvlaki", false);
        // A query that matches nothing leaves the list empty.
        assertEquals(new ArrayList<String>(), names());
        // An empty query brings back every breakfast recipe.
        fragment.searchView.setQuery("", false);
        assertEquals(BREAKFAST, names());
    }

    @Test
    public void savedFavouriteMarksOnlyTheRecipeOfThatName() {
        ContentValues values = new ContentValues();
        // The name is saved in lower case, yet Shakshuka gets the mark, so favourite names are
        // matched without regard to case.
        values.put("recipe_name", "shakshuka");
        DatabaseHandler db = new DatabaseHandler(fragment.getContext());
        db.getWritableDatabase().insert("favourites", null, values);
        db.close();
        // The row is written straight to the database, behind the fragment's back, so this pause
        // and resume is what makes the list read the favourites again.
        controller.pause().resume();

        ListAdapter adapter = fragment.lv.getAdapter();
        assertEquals(BREAKFAST, names());
        for (int i = 0; i < adapter.getCount(); i++) {
            FoodItem item = (FoodItem) adapter.getItem(i);
            // A null convertView makes getView inflate a fresh row, so the mark reflects this item
            // alone.
            View mark = adapter.getView(i, null, fragment.lv).findViewById(R.id.fav_mark);
            assertEquals(i == 0 ? "dislike" : null, item.getFav());
            assertEquals(i == 0 ? View.VISIBLE : View.GONE, mark.getVisibility());
        }
    }

    @Test
    public void reservedPositionsKeepEveryRecipeOnceInOrder() {
        // n runs from 0 to 5, so the list is tried empty and at several small sizes. Each recipe
        // must appear exactly once and in order.
        for (int n = 0; n <= 5; n++) {
            ArrayList<FoodItem> items = new ArrayList<>();
            List<String> expected = new ArrayList<>();
            for (int i = 0; i < n; i++) {
                FoodItem item = new FoodItem();
                item.setRecipename("recipe " + i);
                items.add(item);
                expected.add("recipe " + i);
            }
            // setadapter is handed recipes that carry only a name.
            fragment.setadapter(items);
            assertEquals(expected, names());
        }
    }

    @Test
    public void billingStaysUnpaidAndAPurchaseRebuildsTheList() {
        String product = fragment.getString(R.string.productID);
        // A bound service connection shows that the fragment bound a billing service at start.
        assertFalse(shadowOf(controller.get().getApplication()).getBoundServiceConnections().isEmpty());
        assertFalse(fragment.bp.isPurchased(product));
        // These codes are passed to onBillingError one after another. None of them may throw or
        // leave the product counted as purchased.
        for (int code : new int[]{102, 103, 1}) {
            fragment.onBillingError(code, null);
        }
        assertFalse(fragment.bp.isPurchased(product));

        // The list is emptied first, so seeing the full breakfast list afterwards proves that
        // onProductPurchased rebuilt it.
        fragment.setadapter(new ArrayList<FoodItem>());
        fragment.onProductPurchased(product, null);
        assertEquals(BREAKFAST, names());
    }
}
