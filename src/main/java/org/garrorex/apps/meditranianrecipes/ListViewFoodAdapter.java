/*
 * Binds FoodItem values to list_item_food rows for a ListView, reusing the recycled row when the
 * list passes one in.
 */
package org.garrorex.apps.meditranianrecipes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows one row per recipe: its name, and a favourite mark when its fav is "dislike".
 */
public class ListViewFoodAdapter extends ArrayAdapter<FoodItem> {

    public ListViewFoodAdapter(Context context, ArrayList<FoodItem> foodItems) {
        super(context, R.layout.list_item_food, foodItems);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // attachToRoot is false because the ListView adds the row itself, while parent still
        // supplies the layout params.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.list_item_food, parent, false);
        FoodItem foodItem = getItem(position);
        ((TextView) row.findViewById(R.id.recipe_name)).setText(foodItem.getRecipename());
        // Visibility is set on every bind, both ways, because a recycled row may still carry the
        // mark from its previous recipe.
        row.findViewById(R.id.fav_mark).setVisibility("dislike".equals(foodItem.getFav()) ? View.VISIBLE : View.GONE);
        return row;
    }
}
