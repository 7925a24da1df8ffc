package pl.quanenex.commons.anotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks members that look unused because only a framework (ORMLite, Jackson) calls them.
 */
@Documented
@Retention(RetentionPolicy.SOURCE)
public @interface UsedByFramework {
}
