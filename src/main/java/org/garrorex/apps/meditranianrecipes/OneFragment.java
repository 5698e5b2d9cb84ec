/*
 * Shows breakfast recipes read from a raw JSON resource in a list, narrowed by a row of category
 * buttons or by search text. Each recipe whose name matches a saved favourite, ignoring case, is
 * given the fav value "dislike". onCreateView builds the views and loads the full list. Button
 * taps set the shared `type` filter and reload the list, onResume re-reads the list for the
 * current `type`, and each change to the search text re-parses the resource and rebuilds the list.
 * The loaders also store their result in the SingeltonPattern instance, so refreshAdapter reads
 * its list back from there. A BillingProcessor is created with the view and gets callbacks through
 * IBillingHandler.
 */
package org.garrorex.apps.meditranianrecipes;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.android.gms.internal.zzir;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OneFragment extends Fragment implements SearchView.OnQueryTextListener, BillingProcessor.IBillingHandler {

    public interface YourFragmentInterface {
        void fragmentBecameVisible();
    }

    LinearLayout linearLayout;
    Button btn1;
    Button btn2;
    Button btn3;
    Button btn4;
    Button btn5;
    Button btn6;
    Button btn7;
    Button btn8;
    Button btn9;
    Button btn10;
    Button btn_all;
    ProgressBar progressBar;
    /**
     * Upper-bound counter for the list-building loops in setadapter and refreshAdapter; each of
     * them resets it to 1 before use.
     */
    int totalinArray;
    Boolean searchviewCheck = false;
    /**
     * Current category filter. "All Recipes" makes refreshAdapter load the full list; any other
     * value is matched as a substring by loadJSONFromAssetOfType.
     */
    String type = "All Recipes";
    SingeltonPattern sPattern;
    ArrayList<FoodItem> mixedITems_universal;
    ListView lv;
    BillingProcessor bp;
    DatabaseHandler db;
    /**
     * Index of the next source item taken by the list-building loops, reset to 0 each time one of
     * them starts.
     */
    int j;
    ListViewFoodAdapter mAdapter;
    SearchView searchView;
    /**
     * Row to scroll to after refreshAdapter rebuilds the list, read from SingeltonPattern in
     * onResume.
     */
    int lv_position = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_one, container, false);

        // Keeps the soft keyboard hidden when the screen opens, even though the search box is on
        // it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


        // The billing processor reports back to this fragment, so onBillingInitialized and the
        // other IBillingHandler callbacks run on it.
        bp = new BillingProcessor(getActivity(), getResources().getString(R.string.billinglicenseKey), this);


        searchView = rootView.findViewById(R.id.searchone_Fragment);
        searchView.setQueryHint(Html.fromHtml("<font color = #c7c7c7>" + getResources().getString(R.string.hintSearchMess) + "</font>"));
        // The inner text field of the search box has no public id, so it is looked up by its
        // framework name.
        int searchTextId = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);

        TextView edittext = searchView.findViewById(searchTextId);
        edittext.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        // Reset the cursor drawable so the cursor takes the text color
        try {
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);

            mCursorDrawableRes.set(edittext, 0);
        } catch (Exception e) {
        }
        searchView.setOnQueryTextListener(this);

        linearLayout = rootView.findViewById(R.id.buttons_layout);
        btn1 = rootView.findViewById(R.id.btn1);
        btn2 = rootView.findViewById(R.id.btn2);
        btn3 = rootView.findViewById(R.id.btn3);
        btn4 = rootView.findViewById(R.id.btn4);
        btn5 = rootView.findViewById(R.id.btn5);
        btn6 = rootView.findViewById(R.id.btn6);
        btn7 = rootView.findViewById(R.id.btn7);
        btn8 = rootView.findViewById(R.id.btn8);
        btn9 = rootView.findViewById(R.id.btn9);
        btn10 = rootView.findViewById(R.id.btn10);
        btn_all = rootView.findViewById(R.id.btn_all);
        // The buttons must be looked up first, because this marks btn_all as selected and attaches
        // click handlers to every button field.
        scrollview_click_buttons();

        sPattern = SingeltonPattern.getInstance();
        // This parses the resource once to fill the singleton's breakfast list. The getBreakfast
        // call that follows discards its result.
        sPattern.setBreakfast(loadJSONFromAsset());
        sPattern.getBreakfast();


        lv = rootView.findViewById(R.id.listView);
        ArrayList<FoodItem> foodItems = loadJSONFromAsset();
        mAdapter = new ListViewFoodAdapter(getActivity(), foodItems);
        // setadapter puts an interleaved adapter on lv, but the setAdapter call after it replaces
        // that with mAdapter over the full list. The screen keeps mAdapter until the next reload.
        setadapter(foodItems);

        lv.setAdapter(mAdapter);


        return rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // Hides the keyboard again once the view is attached, using the window token of this
        // fragment's view.
        InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }


    /**
     * Re-reads the resource and keeps breakfast entries whose ingredients or recipe name contain
     * `type`, ignoring case. It stores the result in the singleton, sets the list adapter itself,
     * and returns the list. It returns null if the resource can't be read.
     */
    public ArrayList<FoodItem> loadJSONFromAssetOfType() {
        ArrayList<FoodItem> mixedITems = new ArrayList<>();
        String json = null;
        try {
            InputStream is = getResources().openRawResource(R.raw.southeren);
            // available() is used as the whole length of the resource, and a single read fills the
            // buffer before the bytes are decoded as UTF-8.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }

        try {
            sPattern = SingeltonPattern.getInstance();
            JSONObject obj = new JSONObject(json);
            JSONArray jsonArray = obj.getJSONArray("Southern");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jo_inside = jsonArray.getJSONObject(i);
                // Only entries whose "Meal Type" contains the localized breakfast string are kept.
                // Every loader in this class applies the same test.
                if (jo_inside.getString("Meal Type").contains(getResources().getString(R.string.breakfast))) {
                    // For example, a type of "Salad" keeps an entry whose name contains "salad" or
                    // "SALAD".
                    if (jo_inside.getString("Ingredients").toLowerCase(Locale.getDefault()).contains(type.toLowerCase()) || jo_inside.getString("Recipe Name").toLowerCase(Locale.getDefault()).contains(type.toLowerCase())) {
                        FoodItem foodItem = new FoodItem();
                        foodItem.setIngredientsArray(jo_inside.getString("Ingredients").split("\\r?\\n"));
                        foodItem.setRecipename(jo_inside.getString("Recipe Name"));
                        foodItem.setIngredients(jo_inside.getString("Ingredients"));
                        foodItem.setMethod(jo_inside.getString("Method"));
                        foodItem.setIngredientType(jo_inside.getString("Ingedient Type"));
                        foodItem.setMealType(jo_inside.getString("Meal Type"));
                        foodItem.setFoodType(jo_inside.getString("Food Type"));
                        foodItem.setServings(jo_inside.getString("No. of Servings"));
                        foodItem.setCaloriesBudget(jo_inside.getString("Calorie Budget"));
                        foodItem.setNutriInfo(jo_inside.getString("Nutritional Information"));


                        // A new DatabaseHandler is opened for each matching entry, and this one is
                        // not closed in this method.
                        DatabaseHandler db = new DatabaseHandler(getContext());

                        ArrayList<favouriteobject> favouriteObjects = db.getAllFavourite();
                        if (favouriteObjects != null) {
                            for (int j = 0; j < favouriteObjects.size(); j++) {

                                // A recipe is flagged "dislike" when some saved favourite has its
                                // name, ignoring case. Favourites are read again for every matching
                                // entry.
                                if (favouriteObjects.get(j).getRecipeName().toLowerCase(Locale.getDefault()).equals(jo_inside.getString("Recipe Name").toLowerCase(Locale.getDefault()))) {
                                    foodItem.setFav("dislike");
                                }

                            }

                        }

                        mixedITems.add(foodItem);

                    }

                }

            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The partial list is still stored and shown if the JSON fails partway, because the
        // JSONException is only logged.
        sPattern.setBreakfast(mixedITems);
        setadapter(mixedITems);
        return mixedITems;


    }

    /**
     * Builds the unfiltered breakfast list with the same fields and favourite flag as the filtered
     * loader. It returns null if the resource can't be read, and an empty or partial list if the
     * JSON is malformed.
     */
    public ArrayList<FoodItem> loadJSONFromAsset() {

        ArrayList<FoodItem> mixedITems = new ArrayList<>();
        sPattern = SingeltonPattern.getInstance();

        String json = null;
        try {
            InputStream is = getResources().openRawResource(R.raw.southeren);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }

        try {
            JSONObject obj = new JSONObject(json);
            JSONArray jsonArray = obj.getJSONArray("Southern");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jo_inside = jsonArray.getJSONObject(i);
                // Unlike loadJSONFromAssetOfType, there is no text test here, so every breakfast
                // entry is kept.
                if (jo_inside.getString("Meal Type").contains(getResources().getString(R.string.breakfast))) {
                    FoodItem foodItem = new FoodItem();
                    foodItem.setIngredientsArray(jo_inside.getString("Ingredients").split("\\r?\\n"));
                    foodItem.setRecipename(jo_inside.getString("Recipe Name"));
                    foodItem.setIngredients(jo_inside.getString("Ingredients"));
                    foodItem.setMethod(jo_inside.getString("Method"));
                    foodItem.setIngredientType(jo_inside.getString("Ingedient Type"));
                    foodItem.setMealType(jo_inside.getString("Meal Type"));
                    foodItem.setFoodType(jo_inside.getString("Food Type"));
                    foodItem.setServings(jo_inside.getString("No. of Servings"));
                    foodItem.setCaloriesBudget(jo_inside.getString("Calorie Budget"));
                    foodItem.setNutriInfo(jo_inside.getString("Nutritional Information"));


                    DatabaseHandler db = new DatabaseHandler(getContext());

                    ArrayList<favouriteobject> favouriteObjects = db.getAllFavourite();
                    if (favouriteObjects != null) {
                        for (int j = 0; j < favouriteObjects.size(); j++) {

                            if (favouriteObjects.get(j).getRecipeName().toLowerCase(Locale.getDefault()).equals(jo_inside.getString("Recipe Name").toLowerCase(Locale.getDefault()))) {
                                foodItem.setFav("dislike");
                            }

                        }

                    }
                    mixedITems.add(foodItem);
                }
                // The singleton is given the growing list on every pass of the loop, including
                // passes that add nothing, so it always holds the same list object that is
                // returned.
                sPattern.setBreakfast(mixedITems);


            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mixedITems;


    }

    /**
     * Styles the button with id buttonId as selected and every other Button child as unselected, then
     * reloads the list. A tap matching btn_all's text loads the full list; any other tap loads the
     * list filtered by the button text. Only direct children of linearLayout are scanned.
     */
    public void selectButton(int buttonId) {
        for (int t = 0; t < linearLayout.getChildCount(); t++) {
            View view = linearLayout.getChildAt(t);
            if (view instanceof Button && view.getId() == buttonId) {
                Button button = linearLayout.findViewById(buttonId);
                button.setBackgroundResource(R.drawable.round_corner_bg_selected);
                button.setTextColor(Color.WHITE);
                if (button.getText().toString().equals(btn_all.getText().toString())) {
                    type = button.getText().toString();
                    // The "all" button is recognised by its label, not by its id, so any button
                    // with the same text also loads the full list.
                    setadapter(loadJSONFromAsset());
                } else {
                    type = button.getText().toString();
                    // For other buttons, the button text becomes the substring filter, and
                    // setUpAdapter reloads through loadJSONFromAssetOfType.
                    setUpAdapter();

                }

            } else if (view instanceof Button) {
                Button button = linearLayout.findViewById(view.getId());
                button.setBackgroundResource(R.drawable.butten_bg);
                button.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
            }
        }

    }

    /**
     * Marks btn_all as selected at start-up and routes a tap on any of the eleven buttons to
     * selectButton with that button's id.
     */
    public void scrollview_click_buttons() {
        btn_all.setBackgroundResource(R.drawable.round_corner_bg_selected);
        btn_all.setTextColor(Color.WHITE);
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectButton(view.getId());
            }
        });
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectButton(view.getId());

            }
        });
        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectButton(view.getId());

            }
        });
        btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectButton(view.getId());

            }
        });
        btn5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectButton(view.getId());

            }
        });


        btn6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectButton(view.getId());

            }
        });
        btn7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectButton(view.getId());

            }
        });
        btn8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectButton(view.getId());

            }
        });
        btn9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectButton(view.getId());

            }
        });
        btn10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectButton(view.getId());
            }
        });


        btn_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectButton(view.getId());
            }
        });

    }

    @Override
    public void onResume() {

        // The saved scroll position is read before refreshAdapter, because refreshAdapter scrolls
        // to lv_position as its last step.
        lv_position = SingeltonPattern.getInstance().getScrollPosition();
        refreshAdapter();
        super.onResume();


    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onPause() {
        Log.e("DEBUG", "OnPause of HomeFragment");

        zzir.runOnUiThread(new Runnable() {
            public void run() {
                mAdapter.notifyDataSetChanged();
            }
        });

        super.onPause();


    }

    /**
     * Copies foodItems into a new list in order, skipping every list index divisible by 3, and
     * puts a new adapter over that list on lv. The adapter is created before the list is filled,
     * on the same list object.
     */
    public void setadapter(ArrayList<FoodItem> foodItems) {
        ArrayList<FoodItem> tempMixedITems = new ArrayList<>();
        Log.d("foodItemsbreak", Integer.toString(foodItems.size()));
        int adCounter = 1;
        totalinArray = 1;
        j = 0;
        ListViewFoodAdapter adp = new ListViewFoodAdapter(getActivity(), tempMixedITems);
        // Every third slot is reserved and skipped
        for (int i = 0; i < foodItems.size() + totalinArray; i++) {
            if (i % 3 == 0) {
                if (i > 0) {
                    // Each skipped index raises the loop bound by one, so every item is still
                    // copied. With 4 items the bound starts at 5. Indexes 1 and 2 take items 0 and
                    // 1. Index 3 raises the bound to 6, and indexes 4 and 5 take items 2 and 3,
                    // after which the loop ends. An empty list runs only index 0 and adds nothing.
                    totalinArray += adCounter;
                    new FoodItem();
                    bp.isPurchased(getResources().getString(R.string.productID));
                }
            } else {
                tempMixedITems.add(foodItems.get(j));
                j++;
            }
        }
        lv.setAdapter(adp);


    }

    @Override
    public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {
        refreshAdapter();

    }

    @Override
    public void onBillingError(int errorCode, @Nullable Throwable error) {

        Log.d("error code :", String.valueOf(errorCode));
        if (errorCode == 102 || errorCode == 103) {
            // For either of these two error codes, a purchase of the configured product id is
            // started with a null activity argument.
            bp.purchase(null, getResources().getString(R.string.productID));

        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing processor gets the activity result first, and the fragment's own handling
        // runs only if the processor does not claim it.
        if (!bp.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onBillingInitialized() {
        // Once billing is ready, the owned purchases are reloaded from the store.
        bp.loadOwnedPurchasesFromGoogle();

    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    public void refreshAdapter() {
        sPattern = SingeltonPattern.getInstance();
        // Which loader runs depends on `type`. Both loaders store their list as the singleton's
        // breakfast list, so the list read back below is the one just loaded, not the one passed
        // to setFoodItems.
        if (type.equals("All Recipes")){
            sPattern.setFoodItems(loadJSONFromAsset());
        }
        else {
            sPattern.setFoodItems(loadJSONFromAssetOfType());

        }
        // If the loader returned null, it has also been stored here, and the size call that
        // follows would fail.
        ArrayList<FoodItem> foodItems = sPattern.getBreakfast();


        ArrayList<FoodItem> tempMixedITems = new ArrayList<>();
        Log.d("foodItemsbreak", Integer.toString(foodItems.size()));
        int adCounter = 1;
        totalinArray = 1;
        j = 0;

        ListViewFoodAdapter adp = new ListViewFoodAdapter(getActivity(), tempMixedITems);
        for (int i = 0; i < foodItems.size() + totalinArray; i++) {
            if (i % 3 == 0) {
                if (i > 0) {
                    totalinArray += adCounter;
                    new FoodItem();
                    bp.isPurchased(getResources().getString(R.string.productID));
                }
            } else {

                tempMixedITems.add(foodItems.get(j));
                j++;
            }
        }


        lv.setAdapter(adp);
        // The new adapter is set first and the list is then scrolled to lv_position, so the saved
        // row is kept across a refresh.
        lv.setSelection(lv_position);
    }

    public void setUpAdapter(){


        // loadJSONFromAssetOfType already sets an adapter itself, and this call sets it again from
        // the returned list.
        setadapter(loadJSONFromAssetOfType());

    }


    @Override
    public boolean onQueryTextChange(String newText) {
        // The query is trimmed before matching, so text that is only spaces becomes empty. An
        // empty string is contained in every field, so it shows all breakfast entries.
        String text = newText.trim();

        ArrayList<FoodItem> mixedITems = new ArrayList<>();
        String json = null;
        try {
            InputStream is = getResources().openRawResource(R.raw.southeren);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            json = null;
        }

        try {
            sPattern = SingeltonPattern.getInstance();
            JSONObject obj = new JSONObject(json);
            JSONArray jsonArray = obj.getJSONArray("Southern");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jo_inside = jsonArray.getJSONObject(i);
                if (jo_inside.getString("Meal Type").contains(getResources().getString(R.string.breakfast))) {
                    // The search matches on ingredients, food type or recipe name. The category
                    // filter `type` is not applied here.
                    if (jo_inside.getString("Ingredients").toLowerCase(Locale.getDefault()).contains(text.toLowerCase(Locale.getDefault())) || jo_inside.getString("Food Type").toLowerCase(Locale.getDefault()).contains(text.toLowerCase(Locale.getDefault())) || jo_inside.getString("Recipe Name").toLowerCase(Locale.getDefault()).contains(text.toLowerCase(Locale.getDefault()))) {
                        FoodItem foodItem = new FoodItem();
                        foodItem.setIngredientsArray(jo_inside.getString("Ingredients").split("\\r?\\n"));
                        foodItem.setRecipename(jo_inside.getString("Recipe Name"));
                        foodItem.setIngredients(jo_inside.getString("Ingredients"));
                        foodItem.setMethod(jo_inside.getString("Method"));
                        foodItem.setIngredientType(jo_inside.getString("Ingedient Type"));
                        foodItem.setMealType(jo_inside.getString("Meal Type"));
                        foodItem.setFoodType(jo_inside.getString("Food Type"));
                        foodItem.setServings(jo_inside.getString("No. of Servings"));
                        foodItem.setCaloriesBudget(jo_inside.getString("Calorie Budget"));
                        foodItem.setNutriInfo(jo_inside.getString("Nutritional Information"));
                        DatabaseHandler db = new DatabaseHandler(getContext());

                        ArrayList<favouriteobject> favouriteObjects = db.getAllFavourite();
                        if (favouriteObjects != null) {
                            for (int j = 0; j < favouriteObjects.size(); j++) {

                                if (favouriteObjects.get(j).getRecipeName().toLowerCase(Locale.getDefault()).equals(jo_inside.getString("Recipe Name").toLowerCase(Locale.getDefault()))) {
                                    foodItem.setFav("dislike");
                                }

                            }

                        }
                        // Unlike the two loaders, this path closes each DatabaseHandler after
                        // reading the favourites.
                        db.close();

                        mixedITems.add(foodItem);
                    }

                }

            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Results go through setadapter, so they are interleaved the same way and the scroll
        // position is not restored.
        setadapter(mixedITems);


        // Returning false from both query callbacks leaves the default SearchView behaviour in
        // place.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {

        return false;
    }
}
