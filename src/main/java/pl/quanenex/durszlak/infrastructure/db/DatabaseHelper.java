/*
 * ORMLite open helper for the app's SQLite file. It creates the tables for the listed entity
 * classes when the database is first created and adds any missing columns when the schema version
 * rises. getHelper keeps one instance per process, and DaoProvider builds every DAO from it.
 */
package pl.quanenex.durszlak.infrastructure.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

import pl.quanenex.commons.util.db.OrmLiteTableUtils;
import pl.quanenex.durszlak.sections.blog.model.Blog;
import pl.quanenex.durszlak.sections.cookbook.model.CookBook;
import pl.quanenex.durszlak.sections.recipe.model.Recipe;
import pl.quanenex.durszlak.sections.recipeincookbook.model.RecipeInCookBook;
import pl.quanenex.durszlak.sections.user.model.User;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper
{

    /**
     * Raising this number makes SQLite call onUpgrade on databases created with a lower version.
     */
    private static final int DATABASE_VERSION = 4;
    private static final String DATABASE_NAME = "durszlak.db";
    private static DatabaseHelper INSTANCE;
    /**
     * Both onCreate and onUpgrade work from this array, so an entity needs a table here before it
     * can be stored.
     */
    public static final Class[] ENTITIES = new Class[]
            {
                    User.class,
                    CookBook.class,
                    Recipe.class,
                    RecipeInCookBook.class,
                    Blog.class
            };

    public DatabaseHelper(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Synchronized so that two threads cannot both see null and fetch a helper. After the first
     * call the stored instance is returned, and later Context arguments are ignored.
     */
    public static synchronized DatabaseHelper getHelper(Context context)
    {
        if (INSTANCE == null)
        {
            INSTANCE = OpenHelperManager.getHelper(context, DatabaseHelper.class);
        }

        return INSTANCE;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource)
    {
        OrmLiteTableUtils.createIfNotExists(connectionSource, ENTITIES);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion)
    {
        // Only adds columns. oldVersion and newVersion are not consulted, so every upgrade runs
        // the same additive pass.
        OrmLiteTableUtils.addColumnsIfNotExists(db, connectionSource, ENTITIES);

    }

    @Override
    public void close()
    {
        super.close();
    }

}
