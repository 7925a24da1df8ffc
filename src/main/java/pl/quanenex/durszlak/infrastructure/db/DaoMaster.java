/*
 * Static entry point that hands out the app's DAOs by interface, one getter per entity area. Each
 * getter passes the Context to the matching implementation's getInstance, so callers never name
 * the concrete DAO classes.
 */
package pl.quanenex.durszlak.infrastructure.db;

import android.content.Context;

import pl.quanenex.durszlak.sections.blog.model.dao.BlogDao;
import pl.quanenex.durszlak.sections.blog.model.dao.BlogDaoImpl;
import pl.quanenex.durszlak.sections.cookbook.model.dao.CookBookDao;
import pl.quanenex.durszlak.sections.cookbook.model.dao.CookBookDaoImpl;
import pl.quanenex.durszlak.sections.notification.dao.NotificationDao;
import pl.quanenex.durszlak.sections.notification.dao.NotificationDaoImpl;
import pl.quanenex.durszlak.sections.recipe.model.dao.RecipeDao;
import pl.quanenex.durszlak.sections.recipe.model.dao.RecipeDaoImpl;
import pl.quanenex.durszlak.sections.recipeincookbook.model.dao.RecipeInCookBookDao;
import pl.quanenex.durszlak.sections.recipeincookbook.model.dao.RecipeInCookBookDaoImpl;
import pl.quanenex.durszlak.sections.user.model.dao.UserDao;
import pl.quanenex.durszlak.sections.user.model.dao.UserDaoImpl;

/**
 * Holds no state of its own. Whether repeated calls return the same object is up to each
 * implementation's getInstance.
 */
public class DaoMaster
{

    public static UserDao getUserDao(Context context)
    {
        return UserDaoImpl.getInstance(context);
    }

    public static RecipeDao getRecipeDao(Context context)
    {
        return RecipeDaoImpl.getInstance(context);
    }

    public static BlogDao getBlogDao(Context context)
    {
        return BlogDaoImpl.getInstance(context);
    }

    public static CookBookDao getCookBookDao(Context context)
    {
        return CookBookDaoImpl.getInstance(context);
    }

    public static RecipeInCookBookDao getRecipeInCookBookDao(Context context)
    {
        return RecipeInCookBookDaoImpl.getInstance(context);
    }

    public static NotificationDao getNotificationDao(Context context)
    {
        return NotificationDaoImpl.getInstance(context);
    }
}
