/*
 * Screen showing one blog, read from the local database by id, as a header row above a
 * pull-to-refresh list of that blog's recipes. onCreate builds everything in a fixed order:
 * layout, injected views, the blog from the intent, adapter, pull-to-refresh, list header, then
 * the header's contents, and finally a first download. The pull gesture reruns that download, and
 * the download listener callbacks stop the progress bar and refill the adapter. The follow button
 * and the address link both go through onClick, which toggles the subscription or opens the
 * browser.
 */
package pl.quanenex.durszlak.sections.blog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.List;

import pl.quanenex.commons.http.ApiError;
import pl.quanenex.commons.util.uil.ImageLoader;
import pl.quanenex.durszlak.R;
import pl.quanenex.durszlak.infrastructure.activity.DurszlakSlidingMenuActivity;
import pl.quanenex.durszlak.infrastructure.db.DaoMaster;
import pl.quanenex.durszlak.infrastructure.preferences.UserRepository;
import pl.quanenex.durszlak.infrastructure.tracking.DurszlakTracker;
import pl.quanenex.durszlak.sections.blog.async.SubscribeTask;
import pl.quanenex.durszlak.sections.blog.async.UnsubscribeTask;
import pl.quanenex.durszlak.sections.blog.model.Blog;
import pl.quanenex.durszlak.sections.recipe.RecipeDetailsActivity;
import pl.quanenex.durszlak.sections.recipe.async.RecipesForBlogTaskDownloader;
import pl.quanenex.durszlak.sections.recipe.logic.OnAddOrRemoveToCookBookRefreshListener;
import pl.quanenex.durszlak.sections.recipe.logic.OnRecipesActionsListener;
import pl.quanenex.durszlak.sections.recipe.logic.OnRecipesDownloadListener;
import pl.quanenex.durszlak.sections.recipe.logic.RecipesListAdapter;
import pl.quanenex.durszlak.sections.recipe.model.Recipe;
import pl.quanenex.durszlak.sections.user.login.LoginFragment;
import pl.quanenex.durszlak.sections.user.model.User;
import pl.quanenex.durszlak.ui.dialog.InfoDialog;
import pl.quanenex.durszlak.ui.dialog.MsgProvider;
import pl.quanenex.durszlak.widget.PauseImageLoaderByScroll;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class BlogDetailsActivity extends DurszlakSlidingMenuActivity implements View.OnClickListener,
        OnRecipesActionsListener, OnRefreshListener, OnRecipesDownloadListener, OnAddOrRemoveToCookBookRefreshListener {

    /**
     * Intent extra key holding the blog's primary key as a long.
     */
    public static final String EXTRA_BLOG_ID = "BlogDetailsFragment:BlogId";

    @InjectView(R.id.ptr_layout)
    PullToRefreshLayout pullToRefreshLayout;
    @InjectView(R.id.recipes_list_view)
    ListView lvRecipes;
    @InjectView(R.id.pb_horizontal)
    SmoothProgressBar progressBar;

    private ImageLoader imageLoader;
    private ImageView ivAvatar;
    private TextView tvBlogName;
    private TextView tvBlogAddress;
    private ImageButton btnFollow;
    private RecipesListAdapter recipesListAdapter;

    private Blog blog;

    /**
     * Only the id travels in the intent; getExtras reads the full Blog back from the database.
     */
    public static Intent startIntent(Context context, Blog blog) {
        Intent i = new Intent(context, BlogDetailsActivity.class);
        i.putExtra(EXTRA_BLOG_ID, blog.getId());
        return i;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_blog_details);
        actionBar.displayHome();
        // Must follow setContentView, because the injected views are found in the layout that was
        // just set.
        ButterKnife.inject(this);
        // The blog has to be loaded here, before setupBlogBar and setupFollowBtn read it.
        getExtras(getIntent().getExtras());
        this.imageLoader = ImageLoader.getInstance();
        this.recipesListAdapter = new RecipesListAdapter(this, this);

        setupPullToRefresh(lvRecipes, progressBar);
        View listHeader = inflateBlogHeader();
        // The header is added before the adapter is set; older ListView versions reject
        // addHeaderView after setAdapter.
        setupListView(listHeader);
        setupBlogBar(blog);
        setupFollowBtn(blog);

        // Starts the first load by hand, so the list fills without a pull gesture.
        onRefreshStarted();
    }

    @Override
    public void onStart() {
        super.onStart();
        DurszlakTracker.sendScreenToGoogleAnalytics("blog");
    }

    /**
     * A missing key makes getLong return 0, and that id is then looked up. A null bundle leaves
     * blog unchanged.
     */
    protected void getExtras(Bundle extras) {
        if (extras != null) {
            Long blogId = extras.getLong(EXTRA_BLOG_ID);
            this.blog = DaoMaster.getBlogDao(this).readByPrimaryKey(blogId);
        }
    }

    /**
     * The header has no parent when inflated; its subviews are kept in fields so setupBlogBar and
     * setupFollowBtn can fill them after the header joins the list.
     */
    private View inflateBlogHeader() {
        View header = LayoutInflater.from(this).inflate(R.layout.header_blog, null);
        tvBlogName = (TextView) header.findViewById(R.id.blog_name_tv);
        tvBlogAddress = (TextView) header.findViewById(R.id.blog_web_address);
        btnFollow = (ImageButton) header.findViewById(R.id.follow_blog_btn);
        ivAvatar = (ImageView) header.findViewById(R.id.blog_avatar_iv);
        return header;
    }

    /**
     * Only the recipe list starts a pull. The activity itself receives onRefreshStarted, and the
     * horizontal bar shows the refresh progress.
     */
    private void setupPullToRefresh(final ListView lvRecipes, SmoothProgressBar horizontalProgress) {
        ActionBarPullToRefresh.from(this)
                .theseChildrenArePullable(lvRecipes.getId())
                .listener(this)
                .progressBar(horizontalProgress)
                .setup(pullToRefreshLayout);
    }

    private void setupListView(View header) {
        // The header is added as not selectable, so taps on it never reach the adapter's item
        // click listener.
        lvRecipes.addHeaderView(header, null, false);
        lvRecipes.setAdapter(recipesListAdapter);
        lvRecipes.setOnItemClickListener(recipesListAdapter);
        lvRecipes.setOnScrollListener(new PauseImageLoaderByScroll());
        // Lets the adapter know how many header rows the list has, so positions from item clicks
        // can be offset past the blog header.
        recipesListAdapter.setCountHeaders(lvRecipes);
    }

    private void setupBlogBar(final Blog blog) {
        User user = blog.getUser();
        btnFollow.setVisibility(user.isLogged() ? View.GONE : View.VISIBLE);
        imageLoader.displayImage(user.getAvatarUrl(), ivAvatar);
        tvBlogName.setText(blog.getName());
        tvBlogAddress.setText(blog.getUrl());
        tvBlogAddress.setOnClickListener(this);
    }

    /**
     * The activated state carries the subscription flag. This is called again after each toggle in
     * subscribeBlog so the button matches the new value.
     */
    private void setupFollowBtn(final Blog blog) {
        Boolean isSubscribed = blog.isSubscribed();
        btnFollow.setActivated(isSubscribed);
        btnFollow.setOnClickListener(this);
    }

    /**
     * A new downloader is made on each call, from onCreate and from every pull, and its results
     * come back through the OnRecipesDownloadListener methods below.
     */
    @Override
    public void onRefreshStarted() {
        RecipesForBlogTaskDownloader recipesAsyncDownloader =
                new RecipesForBlogTaskDownloader(this, this.blog);
        recipesAsyncDownloader.setDownloadListener(this);
        recipesAsyncDownloader.executeXplat();
    }

    @Override
    public void onLoadLocalRecipes(List<Recipe> recipes) {
        // Replaces the adapter's contents and leaves the progress bar alone.
        recipesListAdapter.refreshData(recipes);
    }

    @Override
    public void onClickRecipe(Recipe recipe) {
        startActivity(RecipeDetailsActivity.startIntent(this, recipe, true));
    }

    @Override
    public void onAddRecipeToCookBook(Recipe recipe) {
        addRecipeToCookBook(recipe, this, "blog");
    }

    @Override
    public void onClick(View v) {
        // The follow button needs a logged-in user, otherwise the login screen opens. Ids not
        // handled here fall through to the base class.
        switch (v.getId()) {
            case R.id.follow_blog_btn:
                if (UserRepository.isLogged()) {
                    subscribeBlog();
                } else {
                    startActivity(LoginFragment.startIntent(this));
                }
                break;
            case R.id.blog_web_address:
                goToBrowser(blog.getUrl());
                break;
            default:
                super.onClick(v);
        }
    }

    /**
     * Toggles the subscription. The local flag and the button change before the background task
     * runs, so the screen shows the new state at once. Nothing here sets it back if the task
     * fails. Each branch then shows a message dialog and sends one tracking event.
     */
    private void subscribeBlog() {
        if (!blog.isSubscribed()) {
            blog.setSubscribed(true);
            SubscribeTask subscribeTask = new SubscribeTask(this, this.blog);
            subscribeTask.executeXplat();
            setupFollowBtn(blog);
            CharSequence dialogMsg = MsgProvider.subscribeBlog(this, blog);
            InfoDialog.newInstance().show(getSupportFragmentManager(), dialogMsg);
            DurszlakTracker.sendEventToGoogleAnalitics("blog", "subscribed", "blog", blog.getId());
        } else {
            blog.setSubscribed(false);
            UnsubscribeTask unsubscribeTask = new UnsubscribeTask(this, this.blog);
            unsubscribeTask.executeXplat();
            setupFollowBtn(blog);
            CharSequence dialogMsg = MsgProvider.unsubscribeBlog(this, blog);
            InfoDialog.newInstance().show(getSupportFragmentManager(), dialogMsg);
            DurszlakTracker.sendEventToGoogleAnalitics("blog", "unsubscribed", "blog", blog.getId());
        }
    }

    /**
     * Hands the blog URL to whatever app handles ACTION_VIEW for it.
     */
    private void goToBrowser(String url) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    @Override
    public void onRecipesDownloadSuccess(List<Recipe> recipes) {
        // Ends the indicator started by the pull before showing the new list.
        progressBar.progressiveStop();
        recipesListAdapter.refreshData(recipes);
    }

    @Override
    public void onMoreRecipesDownloadSuccess(List<Recipe> recipes) {

    }

    @Override
    public void onRecipesDownloadFailed(ApiError error) {
        // Only the indicator stops; the list keeps whatever it showed before.
        progressBar.progressiveStop();
    }

    @Override
    public void onAddOrRemoveToCookBookRefreshListener() {
        // Redraws the existing rows without new data, so cookbook markers refresh in place.
        if (recipesListAdapter != null) {
            recipesListAdapter.notifyDataSetChanged();
        }
    }
}
