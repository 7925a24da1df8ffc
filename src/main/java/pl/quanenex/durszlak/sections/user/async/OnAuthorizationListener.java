package pl.quanenex.durszlak.sections.user.async;

import pl.quanenex.commons.http.ApiError;

/**
 * Receives a login outcome; LoginTask passes a null error on network failure.
 */
public interface OnAuthorizationListener {

    public void onAuthorizeSuccess();

    public void onAuthorizeFailed(ApiError error);

}
