/*
 * Single no-argument callback interface, with no implementer here.
 */
package pl.quanenex.durszlak.sections.recipe.logic;

public interface OnAddOrRemoveToCookBookRefreshListener {
    void onAddOrRemoveToCookBookRefreshListener();
}
