package pl.quanenex.durszlak.commons.ui.fragments.menu;

/**
 * Ordinals serve as adapter view types, so the order of the constants matters.
 */
public enum SlidingMenuItemType {
    HEADER, // nie klikalny
    ITEM, // normalny
    ITEM_LAST // ostatni element w sekcji separujący

}
