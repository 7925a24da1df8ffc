package pl.quanenex.durszlak.sections.user.async;

import pl.quanenex.commons.http.ApiError;
import pl.quanenex.durszlak.sections.user.model.json.UserJson;

/**
 * Receives a registration outcome. Success carries the submitted UserJson; failure carries an
 * ApiError.
 */
public interface OnRegistrationsListener {

    public void onRegistrationSuccess(UserJson userJson);

    public void onRegistrationFailed(ApiError error);

}
