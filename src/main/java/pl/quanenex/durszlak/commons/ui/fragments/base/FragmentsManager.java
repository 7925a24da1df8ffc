package pl.quanenex.durszlak.commons.ui.fragments.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import pl.quanenex.durszlak.infrastructure.fragment.FragmentRegistry;

public class FragmentsManager {

    private FragmentRegistry displayFragment;

    public FragmentsManager(FragmentActivity activity) {
        // Every registry entry is registered with the activity before any swap.
        FragmentRegistry.registerAllFragments(activity);
    }

    /**
     * Metoda służy do opajać i odpiąć wybrany fragment
     *
     * @param fragment {@link pl.quanenex.durszlak.infrastructure.fragment.FragmentRegistry}
     * Wymagane:
     * - Unikalny tag na potrzeby cache
     */
    public void swapFragment(FragmentRegistry fragment, Bundle bundle) {
        // A null argument, or a fragment already shown, leaves the current screen untouched.
        if (fragment != null) {
            if(!fragment.isDisplay()) {
                unselectedDisplayFragment();
                selectedNewFragment(fragment, bundle);
            }
        }
    }

    /**
     * Metoda służy do opajać i odpiąć wybrany fragment
     *
     * @param fragment {@link pl.quanenex.durszlak.infrastructure.fragment.FragmentRegistry}
     * Wymagane:
     * - Unikalny tag na potrzeby cache
     *
     */
    public void swapFragment(FragmentRegistry fragment) {
        swapFragment(fragment, null);
    }

    /**
     * Detaches only if the previous fragment still reports being displayed. Before the first swap
     * there is nothing to detach.
     */
    private void unselectedDisplayFragment() {
        if (displayFragment != null) {
            if (displayFragment.isDisplay()) {
                displayFragment.onFragmentDetach();
            }
        }
    }

    private void selectedNewFragment(FragmentRegistry fragment, Bundle bundle) {
        displayFragment = fragment;
        // A null bundle uses the no-argument attach, which leaves any existing fragment arguments
        // as they are.
        if (bundle != null) {
            displayFragment.onFragmentAttach(bundle);
        } else {
            displayFragment.onFragmentAttach();
        }
    }

    public boolean displayFragmentIs(FragmentRegistry fragment) {
        // The argument must not be null. This returns false before the first swap.
        return fragment.equals(displayFragment);
    }

    public FragmentRegistry getDisplayFragmentRegister() {
        return displayFragment;
    }
}
