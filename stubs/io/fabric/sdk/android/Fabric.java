// Stand-in for the Fabric SDK (not served): Fabric.with takes the kits and starts nothing, since
// crash reporting is an outside service.
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {

    private Fabric() {
    }

    public static void with(Context context, Object... kits) {
    }
}
