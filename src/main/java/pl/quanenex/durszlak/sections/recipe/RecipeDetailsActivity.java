/*
 * Shows one recipe's web page below a header bar for its blog, with follow, blog-link, cook-book
 * and share actions. startIntent builds the intent that carries the recipe as a serializable
 * extra. onCreate binds the views, reads the extras and swaps in the locally stored blog, then
 * fills the header, configures the WebView and loads the recipe URL with the device id added.
 * onResume reads the blog again and refreshes the follow and link buttons. Following toggles the
 * blog's subscribed flag locally and starts a background subscribe or unsubscribe task.
 */
package pl.quanenex.durszlak.sections.recipe;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import pl.quanenex.commons.util.StringUtils;
import pl.quanenex.commons.util.ViewUtil;
import pl.quanenex.commons.util.uil.ImageLoader;
import pl.quanenex.durszlak.R;
import pl.quanenex.durszlak.infrastructure.activity.DurszlakSlidingMenuActivity;
import pl.quanenex.durszlak.infrastructure.db.DaoMaster;
import pl.quanenex.durszlak.infrastructure.preferences.DeviceRepository;
import pl.quanenex.durszlak.infrastructure.preferences.UserRepository;
import pl.quanenex.durszlak.infrastructure.tracking.DurszlakTracker;
import pl.quanenex.durszlak.sections.blog.BlogDetailsActivity;
import pl.quanenex.durszlak.sections.blog.async.SubscribeTask;
import pl.quanenex.durszlak.sections.blog.async.UnsubscribeTask;
import pl.quanenex.durszlak.sections.blog.model.Blog;
import pl.quanenex.durszlak.sections.blog.model.dao.BlogDao;
import pl.quanenex.durszlak.sections.recipe.logic.OnAddOrRemoveToCookBookRefreshListener;
import pl.quanenex.durszlak.sections.recipe.model.Recipe;
import pl.quanenex.durszlak.sections.user.login.LoginFragment;
import pl.quanenex.durszlak.sections.user.model.User;
import pl.quanenex.durszlak.ui.dialog.InfoDialog;
import pl.quanenex.durszlak.ui.dialog.MsgProvider;
import pl.quanenex.durszlak.ui.util.AddToCookBookHelper;
import pl.quanenex.durszlak.widget.web.ObservableWebView;
import pl.quanenex.durszlak.widget.web.ProgressiveWebClient;

public class RecipeDetailsActivity extends DurszlakSlidingMenuActivity implements View.OnClickListener, OnAddOrRemoveToCookBookRefreshListener {

    /**
     * Intent extra keys used both by startIntent and by getExtras, so the two must stay identical.
     */
    private static final String EXTRA_RECIPE = "RecipesDetailsFragment:recipe";

    private static final String EXTRA_GO_TO_BLOG_BY_BACK = "RecipesDetailsFragment:goToBlogByBack";

    private Recipe recipe;

    /**
     * When true, the blog button closes this screen instead of opening another blog details
     * screen.
     */
    private boolean goToBlogByBack;

    private BlogDao blogDao;

    private ImageLoader imageLoader;

    @InjectView(R.id.recipe_web_view)
    ObservableWebView wvRecipe;

    @InjectView(R.id.pb_horizontal)
    SmoothProgressBar progressBar;

    @InjectView(R.id.recipe_detail_header)
    View header;

    @InjectView(R.id.blog_link_iv)
    View blogLinkIv;

    @InjectView(R.id.blog_name_tv)
    TextView tvBlogName;

    @InjectView(R.id.recipe_name_tv)
    TextView tvRecipeName;

    @InjectView(R.id.follow_blog_btn)
    ImageButton btnFollow;

    @InjectView(R.id.tv_book_count_info)
    TextView tvBookCountInfo;

    @InjectView(R.id.blog_avatar_iv)
    ImageView ivAvatar;

    @InjectView(R.id.add_to_cook_book_btn)
    ImageButton addToCookBookBtn;

    /**
     * Uses goToBlogByBack set to false, so the blog button starts a new blog details screen.
     */
    public static Intent startIntent(Context context, Recipe recipe) {
        return startIntent(context, recipe, false);
    }

    public static Intent startIntent(Context context, Recipe recipe, boolean goToBlogByBack) {
        Intent intent = new Intent(context, RecipeDetailsActivity.class);
        intent.putExtra(EXTRA_RECIPE, recipe);
        intent.putExtra(EXTRA_GO_TO_BLOG_BY_BACK, goToBlogByBack);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here. The layout must be set before inject binds the fields that
        // setupBlogBar and setupWebView use. getExtras must also set recipe before setupBlogBar
        // and loadRecipeWebContent read it.
        setContentView(R.layout.activity_recipes_details);
        actionBar.displayHome();
        ButterKnife.inject(this);
        blogDao = DaoMaster.getBlogDao(this);
        imageLoader = ImageLoader.getInstance();
        getExtras(getIntent().getExtras());

        setupBlogBar(recipe);
        setupWebView(wvRecipe);
        loadRecipeWebContent(recipe);

        // The follow and blog-link listeners are attached in onResume instead, because they depend
        // on the blog that is read there.
        ViewUtil.setClickListener(this, this, R.id.add_to_cook_book_btn, R.id.blog_btn);
    }

    /**
     * The blog id from the serialized recipe is used to load the stored Blog record, which then
     * replaces the recipe's blog. Subscription state and URL therefore come from the database and
     * not from the extra. If arguments is null, both fields stay unset.
     */
    protected void getExtras(Bundle arguments) {
        if (arguments != null) {
            goToBlogByBack = arguments.getBoolean(EXTRA_GO_TO_BLOG_BY_BACK, false);
            recipe = (Recipe) arguments.getSerializable(EXTRA_RECIPE);
            Blog blog = DaoMaster.getBlogDao(this).readByPrimaryKey(recipe.getBlog().getId());
            recipe.setBlog(blog);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume so the follow and link buttons, and the follow toggle, reflect
        // changes made on other screens, e.g. following the blog from its details page.
        Blog blog = blogDao.readByPrimaryKey(recipe.getBlog().getId());
        recipe.setBlog(blog);
        setupFollowBtn(blog);
        setupLinkBtn(blog);

        // disable sliding the menu by touching the content
        getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        DurszlakTracker.sendScreenToGoogleAnalytics("recipe");
    }

    /**
     * One ProgressiveWebClient acts as the page client, the scroll callback and the touch
     * listener. It receives the header and progress bar, so those views must already be bound.
     * Pinch zoom is allowed while the on-screen zoom buttons stay hidden.
     */
    private void setupWebView(ObservableWebView webView) {
        ProgressiveWebClient webClient = new ProgressiveWebClient(this, webView, header, progressBar);
        webView.setWebViewClient(webClient);
        webView.setScrollViewCallbacks(webClient);
        webView.setOnTouchListener(webClient);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
    }

    /**
     * Runs in onCreate and again after every cook-book change, so each value is recomputed from
     * the recipe. The follow button is hidden when the blog's user reports isLogged.
     */
    private void setupBlogBar(Recipe recipe) {
        Blog blog = recipe.getBlog();
        User user = blog.getUser();
        int followBtnVisibility = user.isLogged() ? View.GONE : View.VISIBLE;
        btnFollow.setVisibility(followBtnVisibility);

        imageLoader.displayImage(user.getAvatarUrl(), ivAvatar);
        tvRecipeName.setText(recipe.getTitle());
        tvBlogName.setText(blog.getName());

        // A null or non-positive count hides the label. For example, a count of 12 shows the text
        // 12.
        Integer recipesCount = recipe.getRecipesCount();
        if (recipesCount != null && recipesCount > 0) {
            tvBookCountInfo.setText(String.format("%d", recipesCount));
            tvBookCountInfo.setVisibility(View.VISIBLE);
        } else {
            tvBookCountInfo.setVisibility(View.GONE);
        }

        // The icon shows the added state when the current user's count for this recipe is at least
        // one.
        boolean added = (recipe.getCurrentUserRecipesCount() > 0);
        AddToCookBookHelper.setAddToCookBookIcon(added, addToCookBookBtn);
    }

    /**
     * The activated state marks the button as following. The click itself is handled in onClick.
     */
    private void setupFollowBtn(Blog blog) {
        btnFollow.setActivated(blog.isSubscribed());
        btnFollow.setOnClickListener(this);
    }

    /**
     * The URL is passed to navigateToUrl through the view's tag. A blank URL removes the listener,
     * so tapping the link does nothing.
     */
    private void setupLinkBtn(Blog blog) {
        blogLinkIv.setTag(blog.getUrl());
        blogLinkIv.setOnClickListener(StringUtils.isBlank(blog.getUrl()) ? null : this);
    }

    private void loadRecipeWebContent(Recipe recipe) {
        wvRecipe.loadUrl(getUrlWithDeviceTokenInUrlParams(recipe));
    }

    private void hideCookiesMessages(WebView wvRecipe) {
        wvRecipe.loadUrl("javascript:(function()" +
                "{document.getElementById('cookieChoiceInfo').style.display='none';})()");
        wvRecipe.loadUrl("javascript:(function()" +
                "{document.getElementById('WP-cookie-info').style.display='none';})()");
        wvRecipe.loadUrl("javascript:(function()" +
                "{document.getElementById('cookieInfoMsgWrapper').style.display='none';})()");
    }

    /**
     * The pattern comes from string resources. Its format specifiers receive the recipe URL first
     * and the device id second.
     */
    private String getUrlWithDeviceTokenInUrlParams(Recipe recipe) {
        String urlPattern = getString(R.string.url_with_device_token_pattern);
        String deviceToken = DeviceRepository.getId(this);
        String formatedUrl = String.format(urlPattern, recipe.getUrl(), deviceToken);
        Log.d("Recipe formatedUrl", "Opening url in webView: " + formatedUrl);
        return formatedUrl;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.blog_link_iv:
            navigateToUrl(blogLinkIv.getTag());
        default:
            super.onClick(v);
            break;
        case R.id.blog_btn:
            // Finishing returns to the screen that launched this one, so no second blog screen is
            // stacked.
            if (goToBlogByBack) {
                finish();
            } else {
                startActivity(BlogDetailsActivity.startIntent(this, recipe.getBlog()));
            }
            break;
        case R.id.follow_blog_btn:
            // A logged-out user is sent to the login screen instead of toggling the subscription.
            // When this screen resumes, onResume reads the blog again.
            if (UserRepository.isLogged()) {
                subscribeBlog(recipe);
            } else {
                startActivity(LoginFragment.startIntent(this));
            }
            break;
        case R.id.add_to_cook_book_btn:
            // The activity passes itself, and it implements
            // OnAddOrRemoveToCookBookRefreshListener.
            addRecipeToCookBook(recipe, this, "recipe");
            break;
        }
    }

    private void navigateToUrl(Object tag) {
        if (tag instanceof String) {
            String url = (String) tag;
            if (StringUtils.isNotBlank(url)) {
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    url = "http://" + url;
                }
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(browserIntent);
            }
        }
    }

    /**
     * The blog's subscribed flag is flipped before the background task starts, so setupFollowBtn
     * and the dialog text already use the new state. Both branches then show a confirmation dialog
     * and send an analytics event labelled with the screen and the blog id.
     */
    private void subscribeBlog(Recipe recipe) {
        Blog blog = recipe.getBlog();
        if (!blog.isSubscribed()) {
            blog.setSubscribed(true);
            SubscribeTask task = new SubscribeTask(this, recipe.getBlog());
            task.setApiHeaderScreenName("recipe");
            task.executeXplat();
            setupFollowBtn(blog);
            CharSequence dialogMsg = MsgProvider.subscribeBlog(this, blog);
            InfoDialog.newInstance().show(getSupportFragmentManager(), dialogMsg);
            DurszlakTracker.sendEventToGoogleAnalitics("blog",
                    "subscribed",
                    "recipe",
                    recipe.getBlog().getId());
        } else {
            blog.setSubscribed(false);
            UnsubscribeTask task = new UnsubscribeTask(this, recipe.getBlog());
            task.executeXplat();
            setupFollowBtn(blog);
            CharSequence dialogMsg = MsgProvider.unsubscribeBlog(this, blog);
            InfoDialog.newInstance().show(getSupportFragmentManager(), dialogMsg);
            DurszlakTracker.sendEventToGoogleAnalitics("blog",
                    "unsubscribed",
                    "recipe",
                    recipe.getBlog().getId());
        }
    }

    /**
     * Sends the recipe URL as plain text to any app that accepts ACTION_SEND. The click is wired
     * by the view injector, not by onClick.
     */
    @OnClick(R.id.share_fab)
    public void onShareClick() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, recipe.getUrl());
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    @Override
    public void onAddOrRemoveToCookBookRefreshListener() {
        setupBlogBar(recipe);
    }

}
