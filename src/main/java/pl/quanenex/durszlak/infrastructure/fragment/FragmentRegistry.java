/*
 * Maps each screen constant to a fragment class, a creation policy and a statistics id, and holds
 * per-process screen state for it. registerAllFragments gives every constant a new FragmentWrapper
 * bound to the current activity. From then on, the attach and detach callbacks a constant receives
 * as a FragmentListener are passed on to that wrapper. instantiate builds the fragment by class
 * name and caches it on the constant, where setFragment and getFragment also read and write it.
 * unregisterAllFragments drops the state only for constants still bound to the activity being
 * destroyed.
 */
package pl.quanenex.durszlak.infrastructure.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import java.io.Serializable;

import pl.quanenex.commons.ui.fragments.base.BaseFragment;
import pl.quanenex.durszlak.commons.ui.fragments.base.FragmentListener;
import pl.quanenex.durszlak.commons.ui.fragments.base.FragmentType;
import pl.quanenex.durszlak.commons.ui.fragments.base.FragmentWrapper;
import pl.quanenex.durszlak.infrastructure.StatisticType;
import pl.quanenex.durszlak.sections.cookbook.CookBookEditorFragment;
import pl.quanenex.durszlak.sections.cookbook.CookBookFragment;
import pl.quanenex.durszlak.sections.recipe.HotRecipesFragment;
import pl.quanenex.durszlak.sections.recipe.RecommendedRecipesFragment;
import pl.quanenex.durszlak.sections.recipe.SubscribedRecipesFragment;
import pl.quanenex.durszlak.sections.user.login.LoginFragment;
import pl.quanenex.durszlak.sections.user.recover.RecoverPasswordFragment;
import pl.quanenex.durszlak.sections.user.registration.RegistrationFragment;

/**
 * Each constant holds mutable screen state (fragment, display flag, wrapper). Enum constants are
 * single instances, so this state is shared across the process and is reset only by
 * registerAllFragments and unregisterAllFragments.
 */
public enum FragmentRegistry implements FragmentListener, Serializable {

    /**
     * Constants given only a class use the one-argument constructor: their type is WITH_RESTORE
     * and their statistic type stays null, so getFlurryId returns "" for them.
     */
    HOT_RECIPES(HotRecipesFragment.class),
    RECOMMENDED_RECIPES(RecommendedRecipesFragment.class),
    SUBSCRIBED_RECIPES(SubscribedRecipesFragment.class),
    LOGIN(LoginFragment.class),
    PASSWORD_RECOVER(RecoverPasswordFragment.class),
    COOK_BOOK(CookBookFragment.class),
    REGISTRATION(RegistrationFragment.class),
    COOK_BOOK_EDITOR(CookBookEditorFragment.class),
    /**
     * These two use the no-argument constructor, which passes nulls to the two-argument one: no
     * class, a null type flag and the statistic type MEDIA, so getClzName gives "" and isAlwaysNew
     * gives false.
     */
    REGISTER_TYPE,
    MEDIA_WEB;

    /**
     * Null for REGISTER_TYPE and MEDIA_WEB.
     */
    private Class<? extends BaseFragment> clz;
    private FragmentType typeFlag;
    private BaseFragment fragment;
    private String title;
    private StatisticType statisticType;
    /**
     * Set only through setDisplayState and reset to false by clear.
     */
    private boolean isDisplay;
    /**
     * Target of the forwarded listener callbacks; null before registration and after
     * unregistration.
     */
    private FragmentWrapper fragmentWrapper;

    /**
     * Each constant is cleared before it is rebound, so a fragment or display flag left from an
     * earlier activity is not carried into the new one. Calling this again with another activity
     * rebinds every constant to that activity.
     */
    public static void registerAllFragments(FragmentActivity fragmentActivity) {
        for (final FragmentRegistry fragmentRegistry : values()) {
            fragmentRegistry.clear();
            fragmentRegistry.setFragmentWrapper(new FragmentWrapper(fragmentActivity, fragmentRegistry));
        }
    }

    /**
     * Clears every constant still bound to the given, destroyed activity and drops its wrapper, so
     * the process-wide constants keep neither. Constants bound since to another activity are left.
     */
    public static void unregisterAllFragments(FragmentActivity fragmentActivity) {
        for (final FragmentRegistry fragmentRegistry : values()) {
            // The null check skips constants that were never registered or were already
            // unregistered.
            if (fragmentRegistry.fragmentWrapper != null && fragmentRegistry.fragmentWrapper.isBoundTo(fragmentActivity)) {
                fragmentRegistry.clear();
                fragmentRegistry.setFragmentWrapper(null);
            }
        }
    }

    FragmentRegistry() {
        this(null, null);
    }

    FragmentRegistry(Class<? extends BaseFragment> clz, FragmentType typeFlag) {
        this.clz = clz;
        this.typeFlag = typeFlag;
        this.statisticType = StatisticType.MEDIA;
    }

    FragmentRegistry(Class<? extends BaseFragment> clz) {
        this.clz = clz;
        this.typeFlag = FragmentType.WITH_RESTORE;
    }

    /**
     * Returns "" instead of throwing when there is no class; instantiate passes this name to
     * Fragment.instantiate.
     */
    public String getClzName() {
        return (clz == null) ? "" : clz.getName();
    }

    public void setFragmentWrapper(FragmentWrapper fragmentWrapper) {
        this.fragmentWrapper = fragmentWrapper;
    }

    public String getTag() {
        return clz.getSimpleName();
    }

    /**
     * The cast throws ClassCastException if the fragment does not extend BaseFragment.
     */
    public void setFragment(Fragment fragment) {
        this.fragment = (BaseFragment) fragment;
    }

    public Fragment getFragment() {
        return this.fragment;
    }

    public static void startFlurryEvent(String id) {
    }

    /**
     * For example, LOGIN was built without a statistic type and yields "", while MEDIA_WEB yields
     * MEDIA's string form.
     */
    public String getFlurryId() {
        return (statisticType == null) ? "" : statisticType.toString();
    }

    /**
     * Builds a new instance by class name, with empty arguments that can still be filled once it
     * is added, and stores it as the current fragment, replacing any earlier one.
     */
    public BaseFragment instantiate(Context context) {
        // Fragment.instantiate loads the class by name through reflection and sets the new Bundle
        // as its arguments.
        fragment = (BaseFragment) Fragment.instantiate(context, getClzName(), new Bundle());
        return fragment;
    }

    /**
     * The constant is on the left, so a null typeFlag gives false instead of a
     * NullPointerException.
     */
    public boolean isAlwaysNew() {
        return FragmentType.ALWAYS_NEW.equals(typeFlag);
    }

    public void setDisplayState(boolean state) {
        isDisplay = state;
    }

    public boolean isDisplay() {
        return isDisplay;
    }

    @Override
    public void onFragmentAttach() {
        // With no wrapper bound, the callback is dropped without error; the two methods below
        // behave the same way.
        if (fragmentWrapper != null) {
            fragmentWrapper.onFragmentAttach();
        }
    }

    @Override
    public void onFragmentAttach(final Bundle argument) {
        if (fragmentWrapper != null) {
            fragmentWrapper.onFragmentAttach(argument);
        }
    }

    @Override
    public void onFragmentDetach() {
        if (fragmentWrapper != null) {
            fragmentWrapper.onFragmentDetach();
        }
    }

    /**
     * The wrapper is kept here; unregisterAllFragments pairs this with setFragmentWrapper(null).
     */
    public void clear() {
        this.fragment = null;
        this.isDisplay = false;
    }

}
