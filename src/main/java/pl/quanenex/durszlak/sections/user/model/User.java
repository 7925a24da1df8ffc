package pl.quanenex.durszlak.sections.user.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import pl.quanenex.commons.infrastructure.model.BaseModel;
import pl.quanenex.durszlak.infrastructure.preferences.UserRepository;

/**
 * DB Entity.<br>
 * A user of the service: the logged-in one or the author of a blog. UserJson maps to the same
 * USER table with the column names in Fields.
 */
@DatabaseTable(tableName = User.TABLE_NAME)
public class User extends BaseModel {

    public static final String TABLE_NAME = "USER";

    @DatabaseField(columnName = Fields.USERNAME)
    private String username;

    @DatabaseField(columnName = Fields.EMAIL)
    private String email;

    @DatabaseField(columnName = Fields.AVATAR_URL)
    private String avatarUrl;

    @DatabaseField(columnName = Fields.IS_AUTHOR, defaultValue = "false")
    private Boolean isAuthor;

    public String getUsername() {
        return username;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    /**
     * True for a user who writes at least one blog.
     */
    public boolean isAuthor() {
        return Boolean.TRUE.equals(isAuthor);
    }

    /**
     * True when this is the user logged in on this device.
     */
    public boolean isLogged() {
        return UserRepository.isLogged() && id != null && id.equals(UserRepository.getUserJson().getId());
    }

    public interface Fields extends BaseModel.Fields {

        String USERNAME = "USER_NAME";

        String EMAIL = "USER_EMAIL";

        String AVATAR_URL = "USER_AVATAR_URL";

        String IS_AUTHOR = "USER_IS_AUTHOR";
    }
}
