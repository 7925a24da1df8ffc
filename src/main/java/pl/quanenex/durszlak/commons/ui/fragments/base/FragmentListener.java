package pl.quanenex.durszlak.commons.ui.fragments.base;

import android.os.Bundle;

/**
 *
 * Interfejs służy do tranzakcji na fragmentach.
 *
 */
public interface FragmentListener {

    void onFragmentAttach();

    /**
     * Same as onFragmentAttach(), but also sets the given arguments on the fragment.
     */
    void onFragmentAttach(Bundle args);

    void onFragmentDetach();
}
