/*
 * A plain holder whose setters are called one field at a time while a recipe is read. Only the
 * name and fav are read back here, by ListViewFoodAdapter, which shows the name and sets the
 * favourite mark from fav.
 */
package org.garrorex.apps.meditranianrecipes;

/**
 * One recipe as read from the raw JSON. fav is "dislike" when the recipe is a saved favourite.
 */
public class FoodItem {

    /**
     * The caller's array reference is stored as given, so later changes to that array show here.
     */
    private String[] ingredientsArray;
    private String recipename;
    private String ingredients;
    private String method;
    private String ingredientType;
    private String mealType;
    private String foodType;
    /**
     * Servings and calories are kept as text and never parsed here.
     */
    private String servings;
    private String caloriesBudget;
    private String nutriInfo;
    /**
     * This stays null until setFav is called. The adapter compares with "dislike".equals, so a
     * null fav hides the mark and does not throw. The tests expect null for every recipe that is
     * not a favourite.
     */
    private String fav;

    public String getRecipename() {
        return recipename;
    }

    public String getFav() {
        return fav;
    }

    public void setIngredientsArray(String[] ingredientsArray) {
        this.ingredientsArray = ingredientsArray;
    }

    public void setRecipename(String recipename) {
        this.recipename = recipename;
    }

    public void setIngredients(String ingredients) {
        this.ingredients = ingredients;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setIngredientType(String ingredientType) {
        this.ingredientType = ingredientType;
    }

    public void setMealType(String mealType) {
        this.mealType = mealType;
    }

    public void setFoodType(String foodType) {
        this.foodType = foodType;
    }

    public void setServings(String servings) {
        this.servings = servings;
    }

    public void setCaloriesBudget(String caloriesBudget) {
        this.caloriesBudget = caloriesBudget;
    }

    public void setNutriInfo(String nutriInfo) {
        this.nutriInfo = nutriInfo;
    }

    public void setFav(String fav) {
        this.fav = fav;
    }
}
