/*
 * Carries a user between the JSON API and the local USER table: Jackson reads and writes the
 * annotated properties, and ORMLite stores the same four columns that User reads. The constructors
 * match their uses: an empty one for the two libraries to instantiate, one holding only an id, and
 * one with name, e-mail and password for requests such as registration and password recovery.
 */
package pl.quanenex.durszlak.sections.user.model.json;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import pl.quanenex.commons.infrastructure.model.BaseJsonModel;
import pl.quanenex.durszlak.sections.user.model.User;

/**
 * The user as the API sends it, stored in the same USER table as User. The password is only sent
 * (registration), never stored.
 */
@DatabaseTable(tableName = User.TABLE_NAME)
public class UserJson extends BaseJsonModel implements Serializable {

    @JsonProperty("username")
    @DatabaseField(columnName = User.Fields.USERNAME)
    private String username;

    @JsonProperty("email")
    @DatabaseField(columnName = User.Fields.EMAIL)
    private String email;

    @JsonProperty("avatar_url")
    @DatabaseField(columnName = User.Fields.AVATAR_URL)
    private String avatarUrl;

    /**
     * Kept as a Boolean rather than a boolean so that a missing value can stay null.
     */
    @JsonProperty("is_author")
    @DatabaseField(columnName = User.Fields.IS_AUTHOR)
    private Boolean isAuthor;

    @JsonProperty("password")
    private String password;

    public UserJson() {
    }

    public UserJson(Long id) {
        this.id = id;
    }

    public UserJson(String username, String email, String password) {
        this.username = username;
        this.email = email;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }
}
