package pl.quanenex.durszlak.sections.user.async;

import pl.quanenex.commons.http.ApiError;

/**
 * Receives a user update outcome; UserUpdaterTask reports any exception as an empty ApiError.
 */
public interface OnUserUpdaterListener {

    public void onUserUpdateSuccess();

    public void onUserUpdateFailed(ApiError error);

}
