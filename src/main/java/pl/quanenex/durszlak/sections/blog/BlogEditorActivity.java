/*
 * Screen listing the blogs the user subscribes to, which lets them open one or unsubscribe after a
 * confirmation. onCreate sets up the adapter, label and list once. Each onResume downloads the
 * subscribed blogs again, and the result both refills the adapter and decides whether the
 * empty-list label shows. Unsubscribing starts a background task and at the same moment removes
 * the row from the DynamicListView.
 */
package pl.quanenex.durszlak.sections.blog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.nhaarman.listviewanimations.itemmanipulation.DynamicListView;

import java.util.List;

import pl.quanenex.commons.http.ApiError;
import pl.quanenex.commons.util.CollectionUtils;
import pl.quanenex.durszlak.R;
import pl.quanenex.durszlak.infrastructure.activity.DurszlakSlidingMenuActivity;
import pl.quanenex.durszlak.infrastructure.tracking.DurszlakTracker;
import pl.quanenex.durszlak.sections.blog.async.SubscribedBlogsTaskDownloader;
import pl.quanenex.durszlak.sections.blog.async.UnsubscribeTask;
import pl.quanenex.durszlak.sections.blog.logic.BlogsListAdapter;
import pl.quanenex.durszlak.sections.blog.logic.OnBlogActionsListener;
import pl.quanenex.durszlak.sections.blog.logic.OnBlogsDownloadListener;
import pl.quanenex.durszlak.sections.blog.model.Blog;
import pl.quanenex.durszlak.ui.dialog.InfoDialog;
import pl.quanenex.durszlak.ui.dialog.MsgProvider;

public class BlogEditorActivity extends DurszlakSlidingMenuActivity implements OnBlogsDownloadListener,
        OnBlogActionsListener {

    /**
     * A DynamicListView is used so a single row can be removed by position in unsubscribeBlog.
     */
    @InjectView(R.id.blogs_list_view)
    DynamicListView lvBlogs;
    @InjectView(R.id.tv_no_data)
    TextView tvNoData;

    private BlogsListAdapter blogsAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_blogs_editor);
        actionBar.displayHome();
        ButterKnife.inject(this);

        // The activity is passed in as the OnBlogActionsListener, so onClickBlog and
        // onUnsubscribeBlog receive the adapter's row actions.
        blogsAdapter = new BlogsListAdapter(this, this);

        setupNoDataLbl();
        setupListView();
    }

    @Override
    public void onStart() {
        super.onStart();
        DurszlakTracker.sendScreenToGoogleAnalytics("blog-editor");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloading on every resume keeps the list current after returning from a blog's details
        // screen, where the subscription may have changed.
        onRefreshStarted();
    }

    private void setupListView() {
        lvBlogs.setAdapter(blogsAdapter);
        lvBlogs.setOnItemClickListener(blogsAdapter);
    }

    private void setupNoDataLbl() {
        // The text is set once; only its visibility changes later, in checkAmountBlogs.
        tvNoData.setText(R.string.lbl_no_blogs_subscribed);
    }

    /**
     * A fresh downloader runs on each call, with results delivered to onBlogsDownloadSuccess or
     * onBlogsDownloadFailed.
     */
    public void onRefreshStarted() {
        SubscribedBlogsTaskDownloader subscribedBlogsTaskDownloader =
                new SubscribedBlogsTaskDownloader(this);
        subscribedBlogsTaskDownloader.setDownloadListener(this);
        subscribedBlogsTaskDownloader.executeXplat();
    }

    @Override
    public void onUnsubscribeBlog(final Blog blog) {
        new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE)
                .setTitleText(getString(R.string.dialog_title_unsubscribe_blog))
                .setContentText(getString(R.string.dialog_content_unsubscribe_blog, blog.getName()))
                .showCancelButton(true)
                .setCancelText(getString(R.string.dialog_cancel))
                .setConfirmText(getString(R.string.dialog_yes))
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        unsubscribeBlog(blog);
                    }
                })
                .show();
    }

    @Override
    public void onClickBlog(Blog blog) {
        startActivity(BlogDetailsActivity.startIntent(this, blog));
    }

    /**
     * The row leaves the list right away rather than after the task finishes. -1 is passed to
     * getPositionFor along with the blog.
     */
    private void unsubscribeBlog(Blog blog) {
        UnsubscribeTask unsubscribeTask = new UnsubscribeTask(this, blog);
        unsubscribeTask.executeXplat();
        lvBlogs.remove(blogsAdapter.getPositionFor(blog, -1));
        CharSequence dialogMsg = MsgProvider.unsubscribeBlog(this, blog);
        InfoDialog.newInstance().show(getSupportFragmentManager(), dialogMsg);
        DurszlakTracker.sendEventToGoogleAnalitics("blog", "unsubscribed", "blog-editor", blog.getId());
    }

    /**
     * Label visibility is set from the same list that then replaces the adapter data, so an empty
     * result shows the no-data text.
     */
    @Override
    public void onBlogsDownloadSuccess(List<Blog> blogs) {
        checkAmountBlogs(blogs);
        blogsAdapter.refreshData(blogs);
    }

    @Override
    public void onBlogsDownloadFailed(ApiError error) {
    }

    protected void visibilityNoDataLbl(boolean show) {
        tvNoData.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void checkAmountBlogs(List<Blog> blogs) {
        // The label is shown exactly when CollectionUtils.isEmpty reports the downloaded list as
        // empty.
        visibilityNoDataLbl(CollectionUtils.isEmpty(blogs));
    }
}
