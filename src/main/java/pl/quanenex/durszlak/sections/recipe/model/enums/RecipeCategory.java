/*
 * Names three recipe categories as plain constants, with no fields or behaviour.
 */
package pl.quanenex.durszlak.sections.recipe.model.enums;

public enum RecipeCategory {

    HOT,
    SUBSCRIBED,
    RECOMMENDED;


}
