/*
 * Implements the entry queries with ORMLite query builders on the runtime DAO, held as one lazily
 * created instance per process. Each method catches SQLException and falls back to an empty list,
 * false or null, so callers cannot tell a failed query from no match.
 */
package pl.quanenex.durszlak.sections.recipeincookbook.model.dao;

import android.content.Context;

import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import pl.quanenex.commons.infrastructure.model.SyncState;
import pl.quanenex.durszlak.infrastructure.db.SynchronizableGenericDao;
import pl.quanenex.durszlak.sections.cookbook.model.CookBook;
import pl.quanenex.durszlak.sections.recipe.model.Recipe;
import pl.quanenex.durszlak.sections.recipeincookbook.model.RecipeInCookBook;
import pl.quanenex.durszlak.sections.recipeincookbook.model.json.RecipeInCookBookJson;

public class RecipeInCookBookDaoImpl extends SynchronizableGenericDao<RecipeInCookBook, RecipeInCookBookJson, Long> implements RecipeInCookBookDao {

    private static RecipeInCookBookDaoImpl INSTANCE;

    private RecipeInCookBookDaoImpl(Context context) {
        super(context);
    }

    /**
     * Synchronized so concurrent first calls create only one instance; the Context from the first
     * call is the one kept, and later ones are ignored.
     */
    public synchronized static RecipeInCookBookDaoImpl getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new RecipeInCookBookDaoImpl(context);
        }
        return INSTANCE;
    }

    @Override
    public List<RecipeInCookBook> getAllFor(CookBook cookBook, int page) {
        List<RecipeInCookBook> recipes;

        try {
            QueryBuilder<RecipeInCookBook, Long> queryBuilder = lookupRtDao().queryBuilder();

            // Example: page 3 gives offset (3 - 1) * 50 = 100, returning this book's entries 101
            // to 150 by descending ID, skipping rows whose sync state is DELETED.
            queryBuilder
                    .limit(QUERY_LIMIT)
                    .offset((page - 1L) * QUERY_LIMIT)
                    .orderBy("ID", false)
                    .where()
                    .ne("SYNC_STATE", SyncState.DELETED)
                    .and()
                    .eq(RecipeInCookBook.Fields.COOK_BOOK_FK, cookBook.getId());

            recipes = queryBuilder.query();
        } catch (SQLException e) {
            recipes = new ArrayList<RecipeInCookBook>();
        }

        return recipes;
    }

    @Override
    public boolean relationExist(CookBook cookBook, Recipe recipe) {
        boolean exist;

        try {
            QueryBuilder<RecipeInCookBook, Long> queryBuilder = lookupRtDao().queryBuilder();

            // Unlike getAllFor, this does not exclude DELETED rows, so a pair marked for deletion
            // still counts as existing.
            queryBuilder
                    .where()
                    .eq(RecipeInCookBook.Fields.RECIPE_FK, recipe.getId())
                    .and()
                    .eq(RecipeInCookBook.Fields.COOK_BOOK_FK, cookBook.getId());

            exist = queryBuilder.queryForFirst() != null;
        } catch (SQLException e) {
            exist = false;
        }

        return exist;
    }


    @Override
    public RecipeInCookBook getFor(CookBook cookBook, Recipe recipe) {
        RecipeInCookBook relation = null;

        try {
            QueryBuilder<RecipeInCookBook, Long> queryBuilder = lookupRtDao().queryBuilder();

            // Same match as relationExist, including DELETED rows; the result stays null when no
            // row matches or the query fails.
            queryBuilder
                    .where()
                    .eq(RecipeInCookBook.Fields.RECIPE_FK, recipe.getId())
                    .and()
                    .eq(RecipeInCookBook.Fields.COOK_BOOK_FK, cookBook.getId());

            relation = queryBuilder.queryForFirst();
        } catch (SQLException e) {
        }

        return relation;
    }


}
