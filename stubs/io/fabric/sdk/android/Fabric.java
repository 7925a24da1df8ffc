// Stand-in for the Fabric SDK (not served): Fabric.with records the kits it is given and returns;
// nothing is sent anywhere.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class Fabric {

    private static volatile List<Object> kits = Collections.emptyList();

    private Fabric() {
    }

    /** Each call replaces the kits recorded by the one before. */
    public static void with(Context context, Object... kits) {
        Fabric.kits = Collections.unmodifiableList(Arrays.asList(kits.clone()));
    }

    /** The kits given to the latest call of with, in order. */
    public static List<Object> getKits() {
        return kits;
    }
}
