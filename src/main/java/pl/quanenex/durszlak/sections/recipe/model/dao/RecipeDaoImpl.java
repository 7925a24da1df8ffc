/*
 * Singleton ORMLite DAO that serves the recipe feeds in pages of QUERY_LIMIT rows, newest created
 * date first. Each paged call first runs the full filtered feed to find where the given recipe
 * sits, then asks for the next page starting just after it. The subscribed feed joins BLOG and
 * keeps rows whose blog has BLOG_IS_SUBSCRIBED set, and the recommended feed filters on
 * RECIPE_IS_RECOMMENDED. SQL failures turn into empty lists or a zero count instead of
 * propagating.
 */
package pl.quanenex.durszlak.sections.recipe.model.dao;

import android.content.Context;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import pl.quanenex.commons.util.log.Logger;
import pl.quanenex.durszlak.infrastructure.db.SynchronizableGenericDao;
import pl.quanenex.durszlak.sections.blog.model.Blog;
import pl.quanenex.durszlak.sections.blog.model.dao.BlogDaoImpl;
import pl.quanenex.durszlak.sections.recipe.model.Recipe;
import pl.quanenex.durszlak.sections.recipe.model.enums.RecipeCategory;
import pl.quanenex.durszlak.sections.recipe.model.json.RecipeJson;

public class RecipeDaoImpl extends SynchronizableGenericDao<Recipe, RecipeJson, Long> implements RecipeDao {

    private static final Logger LOG = new Logger(RecipeDaoImpl.class);

    private static RecipeDaoImpl INSTANCE;

    /**
     * Synchronized so that concurrent first calls create only one instance; the context passed on
     * later calls is ignored.
     */
    public static synchronized RecipeDaoImpl getInstance(Context context) {

        if (INSTANCE == null) {
            INSTANCE = new RecipeDaoImpl(context);
        }

        return INSTANCE;
    }

    private RecipeDaoImpl(Context context) {
        super(context);
    }

    /**
     * Finds the row offset for the next page: it reruns the whole feed with the same order and
     * filter as the page query and takes the offset recipe's index plus one, so those filters must
     * stay in sync with the callers.
     */
    private Long getOffsetByRecipe(Recipe offset, RecipeCategory category) {
        Long offsetPosition = 0L;

        try {
            QueryBuilder<Recipe, Long> qb = lookupRtDao().queryBuilder().orderBy(Recipe.Fields.RECIPE_CREATED_DATE, false);

            // HOT has no case, so the hot feed counts positions over all recipes.
            switch (category) {
                case RECOMMENDED:
                    qb.where().eq(Recipe.Fields.RECIPE_IS_RECOMMENDED, true);
                    break;
                case SUBSCRIBED:
                    QueryBuilder<Blog, Long> blogsQb = BlogDaoImpl.getInstance(context).lookupRtDao().queryBuilder();
                    qb.join(blogsQb);
                    blogsQb.where().eq("BLOG_IS_SUBSCRIBED", true);
                    break;
            }

            // indexOf returns -1 for a null or absent offset, giving 0 and the first page; if the
            // offset is at index 24 (end of the first page), the next page starts at 25.
            offsetPosition = qb.query().indexOf(offset) + 1L;
        } catch (Exception e) {
            // start from the beginning when the position can't be determined
        }

        return offsetPosition;
    }

    @Override
    public List<Recipe> getSubscribed(Recipe offset) {
        List<Recipe> resultList = null;

        try {
            Long offsetPosition = getOffsetByRecipe(offset, RecipeCategory.SUBSCRIBED);
            // Limit, offset and descending order on created date together select one page of the
            // feed.
            QueryBuilder<Recipe, Long> qb = lookupRtDao().queryBuilder().limit(QUERY_LIMIT).offset(offsetPosition).orderBy(Recipe.Fields.RECIPE_CREATED_DATE, false);
            // Joining BLOG and filtering on its subscription column keeps only recipes from
            // subscribed blogs.
            QueryBuilder<Blog, Long> blogsQb = BlogDaoImpl.getInstance(context).lookupRtDao().queryBuilder();
            qb.join(blogsQb);
            blogsQb.where().eq("BLOG_IS_SUBSCRIBED", true);
            resultList = qb.query();
        } catch (SQLException e) {
            resultList = new ArrayList<>();
        }

        return resultList;
    }

    @Override
    public List<Recipe> getSubscribed() {
        // A null offset makes getOffsetByRecipe return 0, so this is the first page.
        return getSubscribed(null);
    }

    @Override
    public List<Recipe> getHot(Recipe offset) {
        List<Recipe> resultList = null;

        try {
            Long offsetPosition = getOffsetByRecipe(offset, RecipeCategory.HOT);
            QueryBuilder<Recipe, Long> qb = lookupRtDao().queryBuilder().limit(QUERY_LIMIT).offset(offsetPosition).orderBy(Recipe.Fields.RECIPE_CREATED_DATE, false);
            resultList = qb.query();
        } catch (SQLException e) {
            resultList = new ArrayList<>();
        }

        return resultList;
    }

    @Override
    public List<Recipe> getHot() {
        return getHot(null);
    }

    @Override
    public List<Recipe> getRecommended(Recipe offset) {
        List<Recipe> resultList = null;

        try {
            Long offsetPosition = getOffsetByRecipe(offset, RecipeCategory.RECOMMENDED);
            QueryBuilder<Recipe, Long> qb = lookupRtDao().queryBuilder().limit(QUERY_LIMIT).offset(offsetPosition).orderBy(Recipe.Fields.RECIPE_CREATED_DATE, false);
            qb.where().eq(Recipe.Fields.RECIPE_IS_RECOMMENDED, true);
            resultList = qb.query();
        } catch (SQLException e) {
            resultList = new ArrayList<>();
        }

        return resultList;
    }

    @Override
    public List<Recipe> getRecommended() {
        return getRecommended(null);
    }

    /**
     * Counts recipes that are flagged new and belong to subscribed blogs.
     */
    @Override
    public int getCountNewSubscribed() {
        int count = 0;

        try {
            QueryBuilder<Recipe, Long> qb = lookupRtDao().queryBuilder().orderBy(Recipe.Fields.RECIPE_CREATED_DATE, false);
            QueryBuilder<Blog, Long> blogsQb = BlogDaoImpl.getInstance(context).lookupRtDao().queryBuilder();
            qb.join(blogsQb);
            blogsQb.where().eq("BLOG_IS_SUBSCRIBED", true);
            qb.where().eq(Recipe.Fields.RECIPE_IS_NEW, true);
            // Loads the matching rows and takes the list size, rather than running a COUNT query.
            count = qb.query().size();
        } catch (SQLException e) {
            // count stays 0 when the query fails
        }

        return count;
    }

    @Override
    public void resetAllNewMarks() {
        try {
            UpdateBuilder<Recipe, Long> updateBuilder = lookupRtDao().updateBuilder();
            // Only rows still flagged new are updated; on failure the error is logged and the
            // flags stay as they were.
            updateBuilder.updateColumnValue(Recipe.Fields.RECIPE_IS_NEW, false).where().eq(Recipe.Fields.RECIPE_IS_NEW, true);
            updateBuilder.update();
        } catch (SQLException e) {
            LOG.e(e);
        }
    }

    @Override
    public List<Recipe> getAllBy(List<RecipeJson> recipeJsons) {
        List<Recipe> resultList;

        // The list must be non-null; an empty list returns early, before an empty where clause is
        // built.
        if (recipeJsons.isEmpty()) {
            resultList = new ArrayList<>();
        } else {
            try {
                QueryBuilder<Recipe, Long> qb = lookupRtDao().queryBuilder().orderBy("ID", true);
                Where<Recipe, Long> where = qb.where();

                // Builds one equality per id joined with OR, for example ids 3 and 7 give ID = 3
                // OR ID = 7; ids with no stored row are left out of the result, which is sorted by
                // ID ascending.
                for (int i = 0; i < recipeJsons.size(); i++) {
                    if (i != 0) {
                        where.or();
                    }
                    where.eq("ID", recipeJsons.get(i).getId());
                }

                resultList = qb.query();
            } catch (SQLException e) {
                resultList = new ArrayList<>();
            }
        }

        return resultList;
    }

}
