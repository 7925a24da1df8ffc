package pl.quanenex.commons.util.fb;

/**
 * The Facebook account handed to FbAuthorizationCallback.
 */
public class FbUser {
}
