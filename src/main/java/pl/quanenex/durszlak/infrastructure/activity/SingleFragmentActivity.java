/*
 * Hosts one fragment chosen from FragmentRegistry inside the sliding-menu base activity.
 * IntentBuilder writes the fragment name and optional title and argument bundle into the launch
 * intent. onCreate reads them back, sets the single-fragment layout and adds the fragment unless
 * one with its tag already exists, as after recreation. Login, password recovery, registration and
 * cookbook editor screens turn off menu swiping and show only search in the action bar.
 */
package pl.quanenex.durszlak.infrastructure.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import pl.quanenex.durszlak.R;
import pl.quanenex.durszlak.commons.ui.fragments.base.BaseIntentBuilder;
import pl.quanenex.durszlak.infrastructure.fragment.FragmentRegistry;
import pl.quanenex.durszlak.widget.DurszlakActionBar;

public class SingleFragmentActivity extends DurszlakSlidingMenuActivity {

    /**
     * Extra keys shared by IntentBuilder and getValuesFromBundle.
     */
    public static final String EXTRA_LAYOUT_RES_ID = "SingleFragmentActivity:LayoutResId";

    public static final String EXTRA_TITLE_RES_ID = "SingleFragmentActivity:TitleResId";

    public static final String EXTRA_FRAGMENT_NAME = "SingleFragmentActivity:FragmentName";

    public static final String EXTRA_FRAGMENT_ARUMENTS = "SingleFragmentActivity:Bundle";

    /**
     * A child activity started with this code that returns RESULT_OK also finishes this activity.
     */
    public static final int REQ_CODE = 44;

    private Bundle fragmentBundle;
    private FragmentRegistry fragmentToAttach;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getValuesFromBundle(getIntent().getExtras());
        setup();
    }

    @Override
    protected void onResume() {
        super.onResume();
        switch (fragmentToAttach) {
            case LOGIN:
            case PASSWORD_RECOVER:
            case REGISTRATION:
            case COOK_BOOK_EDITOR:
                getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
                ((DurszlakActionBar) findViewById(R.id.action_bar)).displayOnlySearch();
                break;
            default:
                break;
        }
    }

    /**
     * With no extras at all the activity fails at once. A missing fragment name falls back to
     * HOT_RECIPES, and a name matching no constant makes FragmentRegistry.valueOf throw
     * IllegalArgumentException. The fragment arguments stay null when none are supplied.
     */
    protected void getValuesFromBundle(Bundle bundle) {
        if (bundle == null)
            throw new RuntimeException(String.format("You must put extras to SingleFragmentActivity Bundle by keys: %s, %s",
                    EXTRA_LAYOUT_RES_ID, EXTRA_TITLE_RES_ID));

        String name = FragmentRegistry.HOT_RECIPES.toString();
        if (bundle.containsKey(EXTRA_FRAGMENT_NAME))
            name = bundle.getString(EXTRA_FRAGMENT_NAME);
        fragmentToAttach = FragmentRegistry.valueOf(name);

        if (bundle.containsKey(EXTRA_FRAGMENT_ARUMENTS))
            fragmentBundle = bundle.getBundle(EXTRA_FRAGMENT_ARUMENTS);
    }

    private void setup() {
        // setContentView has to come first because the base class binds the menu views there. A
        // fragment is added only when the manager has none under the registry tag, so a fragment
        // restored after recreation is not added twice.
        setContentView(R.layout.single_fragment_activity);
        displayHome();

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment preInitializedFragment = getFragmentByTag(fragmentToAttach);
        if (preInitializedFragment == null) {
            Fragment fragment = fragmentToAttach.instantiate(this);
            fragment.setArguments(fragmentBundle);
            ft.add(R.id.content_frame, fragment, fragmentToAttach.getTag());
        }
        ft.commit();
    }

    private Fragment getFragmentByTag(FragmentRegistry fragmentRegistry) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        return fragmentManager.findFragmentByTag(fragmentRegistry.getTag());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class handles cookbook editor results first.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == REQ_CODE) {
            finish();
        }
    }

    public static IntentBuilder intentBuilder(Context context, FragmentRegistry fragmentRegistry) {
        return new IntentBuilder(context, fragmentRegistry);
    }


    public static class IntentBuilder extends BaseIntentBuilder {

        public IntentBuilder(Context ctx, FragmentRegistry fragmentRegistry) {
            super(ctx, SingleFragmentActivity.class);
            // The fragment is stored by its toString and read back with FragmentRegistry.valueOf,
            // so the two must match.
            this.intent.putExtra(EXTRA_FRAGMENT_NAME, fragmentRegistry.toString());
        }

        public IntentBuilder withFragmentTitle(int titleResId) {
            this.intent.putExtra(EXTRA_TITLE_RES_ID, titleResId);
            return this;
        }

        public IntentBuilder withFragmentArgs(Bundle fragmentArgs) {
            this.intent.putExtra(EXTRA_FRAGMENT_ARUMENTS, fragmentArgs);
            return this;
        }

        /**
         * Returns the builder's own intent, not a copy, so later with calls made on this builder
         * still change it.
         */
        public Intent build() {
            return this.intent;
        }
    }
}
