/*
 * Base for builders that start from an explicit Intent aimed at the given class; subclasses fill
 * the protected intent.
 */
package pl.quanenex.durszlak.commons.ui.fragments.base;

import android.content.Context;
import android.content.Intent;

public class BaseIntentBuilder {

    protected Intent intent;

    public BaseIntentBuilder(Context ctx, Class<?> clz) {
        intent = new Intent(ctx, clz);
    }
}
