/*
 * Jackson target for a list reply whose array sits under the cookbooks key.
 */
package pl.quanenex.durszlak.sections.cookbook.json;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import pl.quanenex.commons.infrastructure.model.wrapper.Wrapper;

public class CookBookJsonCollectionWrapper implements Wrapper<List<CookBookJson>> {

    @JsonProperty("cookbooks")
    private List<CookBookJson> cookBookJsons;

    @Override
    public List<CookBookJson> getData() {
        // If the key is missing or null, a new empty list is returned, so callers can loop without
        // a null check.
        return cookBookJsons != null ? cookBookJsons : new ArrayList<>();
    }
}
