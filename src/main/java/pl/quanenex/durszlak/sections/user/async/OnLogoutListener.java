package pl.quanenex.durszlak.sections.user.async;

/**
 * Notified once a logout has finished its server and local steps.
 */
public interface OnLogoutListener {

    public void onLogout();

}
