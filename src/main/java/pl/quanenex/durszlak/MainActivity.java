/*
 * The main tabbed screen. forceMenuItem swaps the fragment through FragmentsManager and keeps the
 * tab host's selection in step with it. On a fresh start, notification extras choose the tab and
 * may download a recipe to open its details. On recreation, the last shown fragment is restored
 * from its saved enum name. On destroy, this activity's fragments are unregistered from
 * FragmentRegistry.
 */
package pl.quanenex.durszlak;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import pl.quanenex.commons.util.log.Logger;
import pl.quanenex.commons.util.log.LoggerFactory;
import pl.quanenex.durszlak.commons.ui.fragments.FragmentSwitcher;
import pl.quanenex.durszlak.commons.ui.fragments.base.FragmentsManager;
import pl.quanenex.durszlak.infrastructure.activity.DurszlakSlidingMenuActivity;
import pl.quanenex.durszlak.infrastructure.fragment.FragmentRegistry;
import pl.quanenex.durszlak.infrastructure.tracking.DurszlakTracker;
import pl.quanenex.durszlak.sections.blog.BlogDetailsActivity;
import pl.quanenex.durszlak.sections.notification.model.NotificationType;
import pl.quanenex.durszlak.sections.recipe.RecipeDetailsActivity;
import pl.quanenex.durszlak.sections.recipe.async.SingleRecipeTaskDownloader;
import pl.quanenex.durszlak.sections.recipe.logic.OnSingleRecipeDownloadListener;
import pl.quanenex.durszlak.sections.recipe.model.Recipe;
import pl.quanenex.durszlak.sections.recipe.model.enums.RecipeCategory;
import pl.quanenex.durszlak.widget.RecipesTabHostView;

/**
 * Main activity dock with tabhost
 */
public class MainActivity extends DurszlakSlidingMenuActivity implements FragmentSwitcher, OnSingleRecipeDownloadListener {

    /**
     * Holds the shown fragment's FragmentRegistry constant as text. Restoring parses it back with
     * valueOf, so toString must yield the constant's name.
     */
    public static final String LAST_FRAGMENT_KEY = "MainActivity:LastFragmentKey";
    private static final Logger log = LoggerFactory.getInstance(MainActivity.class);

    private RecipesTabHostView tabHost;
    private FragmentsManager fManager;
    private SmoothProgressBar progressBar;

    /**
     * Carries the notification type as a string. The id extra below carries the recipe id as a
     * decimal string, parsed with Long.valueOf.
     */
    public static final String EXTRA_NOTIFICATION = "channel";
    public static final String EXTRA_RECIPE_ID = "id";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fManager = new FragmentsManager(this);

        enableDoubleBack(R.string.toast_home_press_again);

        setContentView(R.layout.activity_tab_content);

        // This must come after setContentView so the views exist, and before
        // forceTabByNotification, which uses tabHost.
        setupViews();
        // A recreated screen gets its tab back in onRestoreInstanceState, and the notification's
        // recipe was opened the first time.
        if (savedInstanceState == null) {
            forceTabByNotification(getIntent());
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FragmentRegistry.unregisterAllFragments(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // remember last visited fragment
        outState.putString(LAST_FRAGMENT_KEY, fManager.getDisplayFragmentRegister().toString());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState.containsKey(LAST_FRAGMENT_KEY)) {
            String fragmentTypeStr = savedInstanceState.getString(LAST_FRAGMENT_KEY);
            // valueOf throws IllegalArgumentException for a name that is not a FragmentRegistry
            // constant.
            FragmentRegistry menuFragment = FragmentRegistry.valueOf(fragmentTypeStr);
            forceMenuItem(menuFragment);
        }
    }

    public void actualizeSubscribendCounter() {
        tabHost.actualizeCounter();
    }

    private void setupViews() {
        tabHost = (RecipesTabHostView) findViewById(R.id.tab_host);
        progressBar = (SmoothProgressBar) findViewById(R.id.pb_horizontal);
    }

    @Override
    public void forceMenuItem(FragmentRegistry fType) {
        fManager.swapFragment(fType);
        tabHost.selectTabView(fType);
    }

    public void changeDropsVisibility(boolean visible) {
        ImageView ivDrops = (ImageView) findViewById(R.id.ivDrops);

        // The layout may lack this view. A null drawable clears the image.
        if (ivDrops != null) {
            ivDrops.setImageDrawable(visible ? getResources().getDrawable(R.drawable.refresh_long) : null);
        }
    }

    @Override
    public void onRecipeDownloadSuccess(Recipe recipe) {
        // Opening the blog first puts the recipe details on top of it, so going back from details
        // lands on the blog.
        if (recipe.getBlog().getUser().isLogged()) {
            // start blog activity
            startActivity(BlogDetailsActivity.startIntent(this, recipe.getBlog()));
        }
        // start details activity
        startActivity(RecipeDetailsActivity.startIntent(this, recipe));

    }

    /**
     * Download recipe and go to details view. Don't go to main content only details
     */
    public void downloadRecipeAndGoToDetails(Long id, RecipeCategory category) {
        // A null id, as when the intent has no notification extra, starts no download. Results
        // arrive in onRecipeDownloadSuccess because this activity is the listener.
        if (id != null) {
            SingleRecipeTaskDownloader singleRecipeTaskDownloader = new SingleRecipeTaskDownloader(this, id, category);
            singleRecipeTaskDownloader.setDownloadListener(this);
            singleRecipeTaskDownloader.executeXplat();
        }

    }

    /**
     * If opening activity has notification intent force tab
     *
     * @param intent
     */
    private void forceTabByNotification(Intent intent) {
        // Without the notification extra the type stays BLOG_RECIPE with a null id, so only the
        // first tab is selected.
        NotificationType notificationType = NotificationType.BLOG_RECIPE;
        Long recipeId = null;
        if (intent.hasExtra(EXTRA_NOTIFICATION)) {
            notificationType = NotificationType.getNotificationBy(intent.getExtras().getString(EXTRA_NOTIFICATION));
        }

        if (intent.hasExtra(EXTRA_NOTIFICATION)) {
            DurszlakTracker.sendEventToGoogleAnalitics("notification", "visited", "notification", 0L);
            // With the notification extra present, the id extra must hold a number, or
            // Long.valueOf throws NumberFormatException.
            recipeId = Long.valueOf(intent.getExtras().getString(EXTRA_RECIPE_ID));
        }

        // Subscribed and recommended notifications open their own tabs. Blog recipes and all other
        // types fall back to the first tab.
        switch (notificationType) {
            case RECIPE_SUBSCRIBED:
                forceMenuItem(FragmentRegistry.SUBSCRIBED_RECIPES);
                downloadRecipeAndGoToDetails(recipeId, RecipeCategory.SUBSCRIBED);

                break;
            case RECIPE_RECOMMENDED:
                forceMenuItem(FragmentRegistry.RECOMMENDED_RECIPES);
                downloadRecipeAndGoToDetails(recipeId, RecipeCategory.RECOMMENDED);
                break;
            case BLOG_RECIPE:
                downloadRecipeAndGoToDetails(recipeId, RecipeCategory.HOT);
                tabHost.selectFirstTab();
                break;
            default:
                tabHost.selectFirstTab();
                break;
        }
    }

    /**
     * Null until setupViews has run in onCreate.
     */
    public SmoothProgressBar getProgressBar() {
        return progressBar;
    }

}
