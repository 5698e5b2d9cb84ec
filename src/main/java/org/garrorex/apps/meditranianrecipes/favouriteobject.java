/*
 * Holds one favourite's recipe name, built row by row by DatabaseHandler.getAllFavourite.
 */
package org.garrorex.apps.meditranianrecipes;

/**
 * A recipe saved as a favourite, as read from DatabaseHandler.
 */
public class favouriteobject {

    private final String recipeName;

    public favouriteobject(String recipeName) {
        this.recipeName = recipeName;
    }

    public String getRecipeName() {
        return recipeName;
    }
}
