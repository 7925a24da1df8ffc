/*
 * Single-method callback that is handed an FbUser on success.
 */
package pl.quanenex.commons.util.fb;

public interface FbAuthorizationCallback {


    void onFacebookAuthorizationSuccess(FbUser fbUser);
}
