package pl.quanenex.durszlak.commons.ui.fragments.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import pl.quanenex.durszlak.R;
import pl.quanenex.durszlak.infrastructure.fragment.FragmentRegistry;

/**
 *
 * Przykrycie metod wymaganych do zwrócenia czytelnego obiektowo stanu.
 *
 */
public class FragmentWrapper implements FragmentListener {

    private final FragmentActivity mActivity;
    private final FragmentRegistry mFragmentRegistry;

    private FragmentTransaction mFragmentTransaction;

    public FragmentWrapper(FragmentActivity activity, FragmentRegistry fragmentRegister) {
        mActivity = activity;
        mFragmentRegistry = fragmentRegister;
    }

    /**
     * Reuses one pending transaction until commitTransaction(). Back stack is disallowed, so the
     * back button never undoes a switch.
     */
    private FragmentTransaction beginTransaction() {
        if (mFragmentTransaction == null) {
            FragmentManager fragmentManager = mActivity.getSupportFragmentManager();
            mFragmentTransaction = fragmentManager.beginTransaction().disallowAddToBackStack();
        }
        return mFragmentTransaction;
    }

    /**
     * Empty transactions are skipped. commitAllowingStateLoss avoids an exception after the
     * activity has saved state, but such a change may be lost on restore. Resetting to null makes
     * the next attach start a new transaction.
     */
    private void commitTransaction() {
        if (mFragmentTransaction != null) {
            if (!mFragmentTransaction.isEmpty())
                mFragmentTransaction.commitAllowingStateLoss();
            mFragmentTransaction = null;
        }
    }

    public boolean isBoundTo(FragmentActivity activity) {
        return mActivity == activity;
    }

    private Fragment getFragmentByTag(FragmentRegistry fragmentRegistry) {
        FragmentManager fragmentManager = mActivity.getSupportFragmentManager();
        return fragmentManager.findFragmentByTag(fragmentRegistry.getTag());
    }

    @Override
    public void onFragmentAttach() {
        FragmentTransaction ft = beginTransaction();
        /*
         * Pobieranie dodzielonego wczesniej fragmentu z menedzera fragmentow
         */
        Fragment preInitializedFragment = getFragmentByTag(mFragmentRegistry);
        // Fragment z rejestru jest uzywana jako cache
        Fragment fragment = mFragmentRegistry.getFragment();
        if (fragment != null) { // Cache - mamy cos w cache
            ft.attach(fragment); // Podepnij
        } else {
            if (preInitializedFragment != null) { // Element zainicjalizowany
                // Refills the cache, so the next attach takes the first branch.
                mFragmentRegistry.setFragment(preInitializedFragment); // Dodanie jako cache
                fragment = preInitializedFragment;
                ft.attach(fragment); // Podepnij
            } else { // Nic w cache, inicjalizuj
                fragment = mFragmentRegistry.instantiate(mActivity);// Inicjalizacja i cache
                // Added under the registry tag, so later getFragmentByTag calls find this
                // instance.
                ft.add(R.id.content_frame, fragment, mFragmentRegistry.getTag());
            }
        }
        commitTransaction();
        // The commit runs asynchronously, so the display flag is set before the transaction
        // actually executes.
        mFragmentRegistry.setDisplayState(true);
    }



    @Override
    public void onFragmentAttach(Bundle bundle) {
        FragmentTransaction ft = beginTransaction();
        /*
         * Pobieranie dodzielonego wczesniej fragmentu z menedzera fragmentow
         */
        Fragment preInitializedFragment = getFragmentByTag(mFragmentRegistry);
        // Fragment z rejestru jest uzywana jako cache
        Fragment fragment = mFragmentRegistry.getFragment();
        if (fragment != null) { // Cache - mamy cos w cache
            takeArguments(fragment, bundle);
            ft.attach(fragment); // Podepnij
        } else {
            if (preInitializedFragment != null) { // Element zainicjalizowany
                mFragmentRegistry.setFragment(preInitializedFragment); // Dodanie jako cache
                fragment = preInitializedFragment;
                takeArguments(fragment, bundle);
                ft.attach(fragment); // Podepnij
            } else { // Nic w cache, inicjalizuj
                fragment = mFragmentRegistry.instantiate(mActivity);// Inicjalizacja i cache
                takeArguments(fragment, bundle);
                ft.add(R.id.content_frame, fragment, mFragmentRegistry.getTag());
            }
        }
        commitTransaction();
        mFragmentRegistry.setDisplayState(true);
    }

    /**
     * A fragment already added cannot take new arguments, so the bundle is copied into its own,
     * which instantiate gave it.
     */
    private static void takeArguments(Fragment fragment, Bundle bundle) {
        fragment.getArguments().clear();
        fragment.getArguments().putAll(bundle);
    }

    @Override
    public void onFragmentDetach() {
        Fragment fragmentCache = mFragmentRegistry.getFragment();
        // With nothing cached, nothing is detached and the display flag is left unchanged.
        if (fragmentCache != null) {
            FragmentManager fragmentManager = mActivity.getSupportFragmentManager();
            // Uses its own transaction, separate from beginTransaction(). The plain commit() means
            // this must run before the activity saves its state, or the manager throws.
            FragmentTransaction ft = fragmentManager.beginTransaction().disallowAddToBackStack();
            ft.detach(fragmentCache); // Odłączenie fragmentu z widoku interfejsu
            if (mFragmentRegistry.isAlwaysNew()) { // Co robic z fragmentem w cache
                // ALWAYS_NEW fragments are also removed and the cache is cleared, so a later
                // attach creates a fresh instance.
                ft.remove(fragmentCache); // Kompletnie ze stosu aktywnosci
                mFragmentRegistry.clear(); // Kompletnie ze stosu aplikacji
            }
            ft.commit();
            mFragmentRegistry.setDisplayState(false);
        }
    }
}
