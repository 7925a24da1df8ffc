package eu.inmite.android.lib.dialogs;

/**
 * Ancestor for listeners that can be used inside application. This interface should be not used standalone.
 *
 * Developer can use any of its children
 */
public interface IDialogListener {
}
