package pl.quanenex.durszlak.commons.ui.fragments.base;

/**
 * Decides how a fragment leaves the screen: detached and kept, or removed and recreated later.
 */
public enum FragmentType {

    /**
     * Fragmenty typu {@link FragmentType#WITH_RESTORE}:
     * Nie kasowane fizycznie ze stanu aplikacji, przywrucany zawsze sam stan.
     * Odpinane za pomocą metody {@code .detach()}
     */
    WITH_RESTORE,
    /**
     * Fragmenty typu {@link FragmentType#ALWAYS_NEW}:
     * Fizycznie kasowane ze stanu aplikacji.
     * Zawsze inicjalizowane od nowa
     * Odpinane za pomocą metody {@code .remove()}
     */
    ALWAYS_NEW
}
