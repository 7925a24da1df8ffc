package pl.quanenex.durszlak.sections.user.async;

import pl.quanenex.commons.http.ApiError;

/**
 * Receives the outcome of a password recovery request from PasswordChangerTask.
 */
public interface OnPasswordRecoverListener {

    public void onRecoverSuccess();

    public void onRecoverFailed(ApiError error);

}
