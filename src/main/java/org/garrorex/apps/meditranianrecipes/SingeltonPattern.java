/*
 * getInstance creates one shared instance on first use. It is synchronized, so callers that arrive
 * first at the same time still get one object. The setters keep the caller's list itself, so later
 * edits to that list show through the getters.
 */
package org.garrorex.apps.meditranianrecipes;

import java.util.ArrayList;

/**
 * Holds the recipe lists shared by the screens: the breakfast list last loaded and shown, the
 * food items last filtered, and the list's saved scroll position.
 */
public class SingeltonPattern {

    private static SingeltonPattern instance;
    /**
     * Both lists start empty, not null, so getBreakfast returns an empty list before any
     * setBreakfast.
     */
    private ArrayList<FoodItem> breakfast = new ArrayList<>();
    private ArrayList<FoodItem> foodItems = new ArrayList<>();
    /**
     * No method here writes this after its initial 0.
     */
    private int scrollPosition = 0;

    public static synchronized SingeltonPattern getInstance() {
        if (instance == null) {
            instance = new SingeltonPattern();
        }
        return instance;
    }

    public ArrayList<FoodItem> getBreakfast() {
        return breakfast;
    }

    public void setBreakfast(ArrayList<FoodItem> breakfast) {
        this.breakfast = breakfast;
    }

    public void setFoodItems(ArrayList<FoodItem> foodItems) {
        this.foodItems = foodItems;
    }

    public int getScrollPosition() {
        return scrollPosition;
    }
}
