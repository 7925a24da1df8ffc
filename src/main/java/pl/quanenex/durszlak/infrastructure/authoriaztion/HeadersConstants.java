/*
 * String constants for four header names and, in the nested Values class, fixed values for the os,
 * platform and screen headers.
 */
package pl.quanenex.durszlak.infrastructure.authoriaztion;

public class HeadersConstants
{

    public static final String HEADER_OS = "os";
    public static final String HEADER_PLATFORM = "platform";
    public static final String HEADER_VERSION = "version";
    public static final String HEADER_SCREEN = "screen";

    /**
     * Every member is a compile-time constant, so it is read as HeadersConstants.Values.NAME with
     * no enclosing instance; no values are listed for the version header.
     */
    public class Values
    {

        public static final String OS_ANDROID = "android";
        public static final String PLATFORM_MOBILE = "mobile";

        public static final String SCREEN_SUBSCRIBED = "subscribed";
        public static final String SCREEN_NEWEST = "newest";
        public static final String SCREEN_RECOMMENDED = "recommended";
        public static final String SCREEN_RECIPE = "recipe";
    }
}
