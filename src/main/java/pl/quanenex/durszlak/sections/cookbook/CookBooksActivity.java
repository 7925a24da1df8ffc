/*
 * Hosts a single CookBookFragment inside the sliding menu activity. After creation, the book
 * passed in the start intent goes through the same `onClickCookBook` path as a menu click. That
 * path either retargets the existing fragment or attaches one found or made by tag. Cook book
 * removals are forwarded to the fragment, and the screen closes on resume when no user is logged
 * in.
 */
package pl.quanenex.durszlak.sections.cookbook;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

import pl.quanenex.commons.util.log.Logger;
import pl.quanenex.commons.util.log.LoggerFactory;
import pl.quanenex.durszlak.R;
import pl.quanenex.durszlak.infrastructure.activity.DurszlakSlidingMenuActivity;
import pl.quanenex.durszlak.infrastructure.fragment.FragmentRegistry;
import pl.quanenex.durszlak.infrastructure.preferences.UserRepository;
import pl.quanenex.durszlak.sections.cookbook.model.CookBook;

public class CookBooksActivity extends DurszlakSlidingMenuActivity {

    private static final Logger log = LoggerFactory.getInstance(CookBooksActivity.class);


    /**
     * getStartIntent stores the whole serialized book under this key, and onPostCreate reads it
     * back.
     */
    public static final String EXTRA_COOK_BOOK = "CookBooksActivity:CookBook";

    public static final String LAST_FRAGMENT_KEY = "CookBooksActivity:LastFragmentKey";

    /**
     * Stays null until the first onClickCookBook, so removals arriving earlier are not forwarded.
     */
    private CookBookFragment cookBookFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cook_books);
        actionBar.displayHome();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Expects the intent built by getStartIntent; an intent without extras fails here.
        CookBook cookBook = (CookBook) getIntent().getExtras().getSerializable(EXTRA_COOK_BOOK);


        onClickCookBook(cookBook);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so returning to this screen after logging out closes it.
        if (!UserRepository.isLogged()) {
            finish();
        }
    }

    @Override
    public void onClickCookBook(CookBook cookBook) {
        // A live fragment is switched in place. Otherwise a restored one is kept, or a new one is
        // created with only the id, and it reloads the book by that id.
        if (cookBookFragment != null) {
            cookBookFragment.onRefreshStarted(cookBook);
        } else {
            Bundle bundle = new Bundle();
            // Stored as a serializable Long, which the fragment reads back with getLong.
            bundle.putSerializable(CookBookFragment.EXTRA_COOK_BOOK_ID, cookBook.getId());
            cookBookFragment = attachCookBookFragment(bundle);
        }

        showContent();
    }

    @Override
    public void onRemoveCookBook(List<CookBook> cookBooks) {
        super.onRemoveCookBook(cookBooks);
        if (cookBookFragment != null) {
            // Each removed book is passed on; the fragment ignores those whose id differs from the
            // one it shows.
            for (CookBook cookBook : cookBooks) {
                cookBookFragment.onRemoveCookBook(cookBook);
            }
        }
    }

    /**
     * Returns the fragment with this tag when one already exists, such as one restored after the
     * activity was recreated, and adds a new one otherwise.
     */
    private CookBookFragment attachCookBookFragment(Bundle bundle) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        CookBookFragment fragment = null;
        FragmentRegistry fragmentToAttach = FragmentRegistry.COOK_BOOK;
        Fragment preInitializedFragment = getFragmentByTag(fragmentToAttach);
        if (preInitializedFragment == null) {
            fragment = (CookBookFragment) fragmentToAttach.instantiate(this);
            fragment.setArguments(bundle);

            // The registry tag lets getFragmentByTag find this instance again after recreation.
            ft.add(R.id.content_frame, fragment, fragmentToAttach.getTag());
        } else {
            fragment = (CookBookFragment) preInitializedFragment;
        }
        // Commit runs even when nothing was added. It is asynchronous, so the new fragment has no
        // views yet when it is returned.
        ft.commit();
        return fragment;
    }


    private Fragment getFragmentByTag(FragmentRegistry fragmentRegistry) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        return fragmentManager.findFragmentByTag(fragmentRegistry.getTag());
    }

    public static Intent getStartIntent(Context context, CookBook cookBook) {
        Intent intent = new Intent(context, CookBooksActivity.class);
        intent.putExtra(EXTRA_COOK_BOOK, cookBook);
        return intent;
    }

}
