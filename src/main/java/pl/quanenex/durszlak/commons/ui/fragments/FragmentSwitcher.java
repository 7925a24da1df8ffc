/*
 * Single-method contract that takes the FragmentRegistry to select; each implementation decides
 * how.
 */
package pl.quanenex.durszlak.commons.ui.fragments;

import pl.quanenex.durszlak.infrastructure.fragment.FragmentRegistry;

public interface FragmentSwitcher {

    void forceMenuItem(FragmentRegistry fragmentRegistry);

}
