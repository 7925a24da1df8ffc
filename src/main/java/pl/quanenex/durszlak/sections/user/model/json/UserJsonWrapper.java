/*
 * Wraps a single UserJson to fit the generic Wrapper contract; the no-argument constructor lets
 * Jackson create it.
 */
package pl.quanenex.durszlak.sections.user.model.json;

import com.fasterxml.jackson.annotation.JsonIgnore;

import pl.quanenex.commons.infrastructure.model.wrapper.Wrapper;

public class UserJsonWrapper implements Wrapper<UserJson> {

    private UserJson user;

    public UserJsonWrapper() {
    }

    public UserJsonWrapper(UserJson user) {
        this.user = user;
    }

    @Override
    @JsonIgnore
    public UserJson getData() {
        return user;
    }
}
