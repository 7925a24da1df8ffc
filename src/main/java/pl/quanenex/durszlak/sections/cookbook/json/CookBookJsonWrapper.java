/*
 * Jackson target for a reply that wraps a single book under the cookbook key.
 */
package pl.quanenex.durszlak.sections.cookbook.json;

import com.fasterxml.jackson.annotation.JsonProperty;

import pl.quanenex.commons.infrastructure.model.wrapper.Wrapper;

public class CookBookJsonWrapper implements Wrapper<CookBookJson> {

    @JsonProperty("cookbook")
    private CookBookJson cookBookJson;

    @Override
    public CookBookJson getData() {
        // Returns null when the reply had no cookbook value.
        return cookBookJson;
    }

}
