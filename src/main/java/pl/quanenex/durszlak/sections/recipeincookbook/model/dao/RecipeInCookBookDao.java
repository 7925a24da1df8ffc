/*
 * Queries over cook-book entries beyond the synchronizable DAO's base operations: one page of a
 * book's entries, whether a book-recipe pair exists, and that pair's entry.
 */
package pl.quanenex.durszlak.sections.recipeincookbook.model.dao;

import java.util.List;

import pl.quanenex.commons.infrastructure.db.ormilte.SynchronizableDao;
import pl.quanenex.durszlak.sections.cookbook.model.CookBook;
import pl.quanenex.durszlak.sections.recipe.model.Recipe;
import pl.quanenex.durszlak.sections.recipeincookbook.model.RecipeInCookBook;
import pl.quanenex.durszlak.sections.recipeincookbook.model.json.RecipeInCookBookJson;

public interface RecipeInCookBookDao extends SynchronizableDao<RecipeInCookBook, RecipeInCookBookJson, Long> {

	/**
	 * Page size used by getAllFor; pages are numbered from 1.
	 */
	public static final Long QUERY_LIMIT = 50L;

	 List<RecipeInCookBook> getAllFor(CookBook cookBook, int page);
	boolean relationExist(CookBook cookBook, Recipe recipe);
	RecipeInCookBook getFor(CookBook cookBook, Recipe recipe);

}
