/*
 * Hosts the profile screen as three tabs, info, blogs and settings, each a view built with the
 * user and with this activity as its action listener. The user is loaded once in onCreate from the
 * user DAO and may be null; each tab changes what it shows on that. Tab actions come back here
 * through ProfileUserActions and become navigation or background tasks. Tab switches send screen
 * events and, on the blogs tab, may start a blog download whose results go straight to that tab.
 */
package pl.quanenex.durszlak.sections.user.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import pl.quanenex.commons.widget.tabhost.TabHostPopulator;
import pl.quanenex.durszlak.R;
import pl.quanenex.durszlak.infrastructure.activity.DurszlakSlidingMenuActivity;
import pl.quanenex.durszlak.infrastructure.db.DaoMaster;
import pl.quanenex.durszlak.infrastructure.preferences.UserRepository;
import pl.quanenex.durszlak.infrastructure.tracking.DurszlakTracker;
import pl.quanenex.durszlak.sections.blog.BlogDetailsActivity;
import pl.quanenex.durszlak.sections.blog.async.BlogsTaskDownloader;
import pl.quanenex.durszlak.sections.blog.model.Blog;
import pl.quanenex.durszlak.sections.notification.model.NotificationType;
import pl.quanenex.durszlak.sections.user.async.EnableNotificationTask;
import pl.quanenex.durszlak.sections.user.async.LogoutTask;
import pl.quanenex.durszlak.sections.user.async.OnLogoutListener;
import pl.quanenex.durszlak.sections.user.login.LoginFragment;
import pl.quanenex.durszlak.sections.user.model.User;
import pl.quanenex.durszlak.sections.user.model.dao.UserDao;
import pl.quanenex.durszlak.ui.toast.InfoToast;
import pl.quanenex.durszlak.widget.DurszlakActionBar;

@SuppressWarnings({"UnusedDeclaration"})
public class ProfileActivity extends DurszlakSlidingMenuActivity
        implements ProfileUserActions, OnLogoutListener, TabHost.OnTabChangeListener {

    protected User user;

    private ProfileInfoTab tabInfo;

    private ProfileBlogsTab tabBlogs;

    private ProfileSettingsTab tabSettings;

    private UserDao userDao;

    private SmoothProgressBar progressBar;

    public static Intent getStartIntent(Context context) {
        return new Intent(context, ProfileActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DAO and user must be ready before createTabs, since every tab is built from user.
        userDao = DaoMaster.getUserDao(this);
        user = UserRepository.getLoggedUser(userDao);
        // Content is set before setupTabHost, which finds the tab host in this layout; tabs are
        // created first because the populator is handed them.
        setContentView(R.layout.activity_profile);
        displayHome();
        createTabs();
        setupTabHost();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        ((DurszlakActionBar) findViewById(R.id.action_bar)).displayOnlySearch();
    }

    private void createTabs() {
        tabInfo = new ProfileInfoTab(this, user, this);
        tabBlogs = new ProfileBlogsTab(this, user, this);
        tabSettings = new ProfileSettingsTab(this, user, this);
    }

    private void setupTabHost() {
        TabHost tabhost = (TabHost) findViewById(android.R.id.tabhost);
        tabhost.setup();
        tabhost.getTabWidget().setDividerDrawable(R.drawable.divider_grey);
        tabhost.getTabWidget().setDividerPadding(getResources().getDimensionPixelSize(R.dimen.padding_large));
        tabhost.setOnTabChangedListener(this);

        TabHostPopulator tabHostPopulator = new TabHostPopulator(this, tabhost);
        tabHostPopulator.setTabHeight(R.dimen.tab_bar_height);
        tabHostPopulator.setTabTextSize(R.dimen.text_size_normal);
        tabHostPopulator.setTabBackground(R.drawable.tab_host_bg_selector);
        tabHostPopulator.setTabTextColor(R.drawable.text_tab_bar_selector);

        tabHostPopulator.newTab(R.string.tab_info, tabInfo, 13);
        tabHostPopulator.newTab(R.string.tab_user_blogs, tabBlogs, 11);
        tabHostPopulator.newTab(R.string.tab_settings, tabSettings, 10);
        // Tab 0 is the info tab, the first one added.
        tabhost.setCurrentTab(0);
    }

    @Override
    public void onClickBlog(Blog blog) {
        startActivity(BlogDetailsActivity.startIntent(this, blog));
    }

    @Override
    public void onClickLogin() {
        // Login opens in its own activity and this screen closes, so a later visit runs onCreate
        // again and reloads the user.
        startActivity(LoginFragment.startIntent(this));
        finish();
    }

    @Override
    public void onClickLogout() {
        // This activity is passed as the logout listener, so onLogout runs when the task reports
        // back.
        new LogoutTask(this, user, this).executeXplat();
    }

    @Override
    public void onNotificationChanged(NotificationType notificationType, boolean isChecked) {
        new EnableNotificationTask(this, notificationType, isChecked).executeXplat();
    }

    @Override
    public void onTabChanged(String tabId) {
        // Tab ids are compared with the tab title strings, so each branch fires only when the id
        // equals that title text.
        if (tabId.equals(getString(R.string.tab_user_blogs))) {
            DurszlakTracker.sendScreenToGoogleAnalytics("settings-blog");
            // Blogs are fetched only for a non-null author and only while the adapter is empty:
            // once blogs are shown, later visits reuse them, but a download that returned no blogs
            // is repeated on each visit.
            if (user != null && user.isAuthor() && tabBlogs.blogsListIsEmpty()) {
                BlogsTaskDownloader blogsTaskDownloader = new BlogsTaskDownloader(this, user, progressBar);
                // Results go to the blogs tab, not to this activity.
                blogsTaskDownloader.setDownloadListener(tabBlogs);
                blogsTaskDownloader.executeXplat();
            }
        } else if (tabId.equals(getString(R.string.tab_info))) {
            DurszlakTracker.sendScreenToGoogleAnalytics("settings-info");
        } else if (tabId.equals(getString(R.string.tab_settings))) {
            DurszlakTracker.sendScreenToGoogleAnalytics("settings-notifications");
        }
    }

    @Override
    public void onLogout() {
        // finish() does not end the activity at once, so the toast can still be shown from it.
        finish();
        new InfoToast(this)
                .shortDuration()
                .withText(R.string.toast_logout)
                .withIcon(R.drawable.action_bar_ic_account)
                .show(this);
    }
}
