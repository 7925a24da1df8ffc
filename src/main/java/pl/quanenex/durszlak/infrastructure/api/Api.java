/*
 * Maps each app action onto one REST call. A method builds an HttpEntity through request(), adds
 * form or URL parameters, sends it with the inherited getByMethod, postByMethod, putByMethod or
 * deleteByMethod, and unwraps the JSON wrapper into model objects. A single shared instance serves
 * the app. The token is read from AuthorizationRepository on every request, so once login has
 * stored one, each later call carries its authorization without further setup.
 */
package pl.quanenex.durszlak.infrastructure.api;

import android.content.Context;

import java.util.List;

import pl.quanenex.commons.api.BaseApi;
import pl.quanenex.commons.async.exeption.NetworkConnectionException;
import pl.quanenex.commons.http.ApiException;
import pl.quanenex.commons.http.HttpEntity;
import pl.quanenex.commons.http.InternalServerException;
import pl.quanenex.commons.util.StringUtils;
import pl.quanenex.durszlak.DurszlakApp;
import pl.quanenex.durszlak.R;
import pl.quanenex.durszlak.infrastructure.authoriaztion.Credentials;
import pl.quanenex.durszlak.infrastructure.authoriaztion.HeadersConstants;
import pl.quanenex.durszlak.infrastructure.authoriaztion.Token;
import pl.quanenex.durszlak.infrastructure.preferences.AuthorizationRepository;
import pl.quanenex.durszlak.sections.blog.model.Blog;
import pl.quanenex.durszlak.sections.blog.model.json.BlogJson;
import pl.quanenex.durszlak.sections.blog.model.json.BlogJsonWrapper;
import pl.quanenex.durszlak.sections.cookbook.json.CookBookJson;
import pl.quanenex.durszlak.sections.cookbook.json.CookBookJsonCollectionWrapper;
import pl.quanenex.durszlak.sections.cookbook.json.CookBookJsonWrapper;
import pl.quanenex.durszlak.sections.cookbook.model.CookBook;
import pl.quanenex.durszlak.sections.notification.model.Notification;
import pl.quanenex.durszlak.sections.notification.model.NotificationType;
import pl.quanenex.durszlak.sections.notification.model.json.NotificationsJsonWrapper;
import pl.quanenex.durszlak.sections.recipe.model.Recipe;
import pl.quanenex.durszlak.sections.recipe.model.dao.RecipeDao;
import pl.quanenex.durszlak.sections.recipe.model.json.RecipeJson;
import pl.quanenex.durszlak.sections.recipe.model.json.RecipeJsonWrapper;
import pl.quanenex.durszlak.sections.recipe.model.json.RecipesJsonWrapper;
import pl.quanenex.durszlak.sections.recipeincookbook.model.RecipeInCookBook;
import pl.quanenex.durszlak.sections.recipeincookbook.model.dao.RecipeInCookBookDao;
import pl.quanenex.durszlak.sections.recipeincookbook.model.json.RecipeInCookBookJson;
import pl.quanenex.durszlak.sections.recipeincookbook.model.json.RecipesInCookBookCollectionJsonWrapper;
import pl.quanenex.durszlak.sections.recipeincookbook.model.json.RecipesInCookBookJsonWrapper;
import pl.quanenex.durszlak.sections.user.model.User;
import pl.quanenex.durszlak.sections.user.model.json.UserJson;
import pl.quanenex.durszlak.sections.user.model.json.UserJsonWrapper;

/**
 * The recipe server's API. The host is the string resource api_host. Every request carries the
 * client headers and, once logged in, the stored token.
 */
public class Api extends BaseApi {

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static Api INSTANCE;

    /**
     * Synchronized so that two first calls racing on different threads still create a single
     * instance; later calls return it no matter which context they pass.
     */
    public static synchronized Api getInstance(Context context) {
        if (INSTANCE == null) {
            // The application context is kept rather than the caller's, so the long-lived instance
            // does not hold on to an activity.
            INSTANCE = new Api(context.getApplicationContext());
        }
        return INSTANCE;
    }

    private Api(Context context) {
        super(context);
        // The host is assigned only after the BaseApi constructor has run, and it comes from the
        // app's string resources.
        HOST = context.getString(R.string.api_host);
    }

    /**
     * Client headers, the screen header when one is given, and the stored token's authorization.
     */
    private HttpEntity.Builder request(String screen) {
        // Every request starts with the JSON accept header and the OS, platform and app version
        // headers.
        HttpEntity.Builder builder = new HttpEntity.Builder()
                .addHeaderAcceptJson()
                .addHeader(HeadersConstants.HEADER_OS, HeadersConstants.Values.OS_ANDROID)
                .addHeader(HeadersConstants.HEADER_PLATFORM, HeadersConstants.Values.PLATFORM_MOBILE)
                .addHeader(HeadersConstants.HEADER_VERSION, DurszlakApp.getAppVersion());
        // A null or blank screen, as passed by request(), leaves the screen header out.
        if (StringUtils.isNotBlank(screen)) {
            builder.addHeader(HeadersConstants.HEADER_SCREEN, screen);
        }
        Token token = AuthorizationRepository.getToken();
        // Before login, or when the stored token's access token is blank, no authorization header
        // is sent.
        if (StringUtils.isNotBlank(token.getAccessToken())) {
            builder.addHeaderAuthorization(token.getAuthorization());
        }
        return builder;
    }

    private HttpEntity.Builder request() {
        // The same headers, without a screen.
        return request(null);
    }

    //region account

    /**
     * Stores the token it gets, so the requests that follow are authorized.
     */
    public Token login(Credentials credentials) throws ApiException, NetworkConnectionException, InternalServerException {
        // This is the OAuth password grant: the form fields grant_type, username and password are
        // posted to oauth/token.
        HttpEntity entity = request()
                .addPostParam("grant_type", "password")
                .addPostParam("username", credentials.getLogin())
                .addPostParam("password", credentials.getPassword())
                .build();
        Token token = postByMethod("oauth/token", entity, Token.class);
        // The token is saved before returning, so even a caller that ignores the result has it
        // applied to the next request.
        AuthorizationRepository.saveToken(token);
        return token;
    }

    public UserJson getUser(Token token) throws ApiException, NetworkConnectionException, InternalServerException {
        // The given token's authorization is added on top of what request() built, so this call
        // can use a token passed in directly.
        HttpEntity entity = request().addHeaderAuthorization(token.getAuthorization()).build();
        UserJsonWrapper wrapper = getByMethod("me", entity, UserJsonWrapper.class);
        return wrapper.getData();
    }

    public List<BlogJson> getUserBlogs(User user) throws ApiException, NetworkConnectionException, InternalServerException {
        // The path holds the user's id, e.g. users/7/sources for id 7, and the user is handed to
        // the wrapper before its data is read.
        BlogJsonWrapper wrapper = getByMethod("users/" + user.getId() + "/sources", request().build(), BlogJsonWrapper.class);
        wrapper.setUserInCollection(user);
        return wrapper.getData();
    }

    public void registration(UserJson userJson) throws ApiException, NetworkConnectionException, InternalServerException {
        HttpEntity entity = request()
                .addPostParam("username", userJson.getUsername())
                .addPostParam("email", userJson.getEmail())
                .addPostParam("password", userJson.getPassword())
                .build();
        // No response type is given, so nothing from the body is returned.
        postByMethod("users", entity);
    }

    public void passwordRecover(UserJson userJson) throws ApiException, NetworkConnectionException, InternalServerException {
        // Only the e-mail field of userJson is sent.
        postByMethod("password/recover", request().addPostParam("email", userJson.getEmail()).build());
    }

    //endregion

    //region device and notifications

    public void registrationDevice(String deviceToken) throws ApiException, NetworkConnectionException, InternalServerException {
        // Here the device token goes in the form body, whereas unregistering puts it in the path.
        postByMethod("devices", request().addPostParam("token", deviceToken).build());
    }

    public void unregistrationDevice(String deviceToken) throws ApiException, NetworkConnectionException, InternalServerException {
        deleteByMethod("devices/" + deviceToken, request().build());
    }

    /**
     * The device's settings, completed with every type the user may get.
     */
    public List<Notification> getNotifications(User user, String deviceToken) throws ApiException, NetworkConnectionException, InternalServerException {
        NotificationsJsonWrapper wrapper = getByMethod("devices/" + deviceToken + "/notifications", request().build(), NotificationsJsonWrapper.class);
        // The user is passed to the wrapper, which builds the list from the server's answer.
        return wrapper.getNotifications(user);
    }

    public void setEnableNotification(String deviceToken, NotificationType notificationType, boolean enable) throws ApiException, NetworkConnectionException, InternalServerException {
        // The type's name and the boolean flag go as form parameters of a PUT, not a POST.
        HttpEntity entity = request()
                .addPostParam("notification", notificationType.getName())
                .addPostParam("enabled", enable)
                .build();
        putByMethod("devices/" + deviceToken + "/notifications", entity);
    }

    //endregion

    //region recipes

    public List<RecipeJson> getHotRecipes(Recipe offset, String screen) throws ApiException, NetworkConnectionException, InternalServerException {
        // The three feeds share getRecipes and differ only in their path and, for recommended, in
        // how the wrapper is read.
        return getRecipes("posts/newest", offset, screen).getData();
    }

    public List<RecipeJson> getSubscribedRecipes(Recipe offset, String screen) throws ApiException, NetworkConnectionException, InternalServerException {
        return getRecipes("posts/subscribed", offset, screen).getData();
    }

    public List<RecipeJson> getRecommendedRecipes(Recipe offset, String screen) throws ApiException, NetworkConnectionException, InternalServerException {
        // Reads getRecommendedData instead of getData from the same wrapper type.
        return getRecipes("posts/recommended", offset, screen).getRecommendedData();
    }

    /**
     * One page of QUERY_LIMIT recipes; with an offset, the page after that recipe.
     */
    private RecipesJsonWrapper getRecipes(String apiMethod, Recipe offset, String screen) throws ApiException, NetworkConnectionException, InternalServerException {
        // The page size is RecipeDao's QUERY_LIMIT constant.
        HttpEntity.Builder builder = request(screen).addUrlParam("limit", RecipeDao.QUERY_LIMIT);
        if (offset != null) {
            // The offset is the recipe's id, not a position. Passing the last recipe of a loaded
            // page asks for the page after it, and a null offset asks for the first page.
            builder.addUrlParam("offset", offset.getId());
        }
        return getByMethod(apiMethod, builder.build(), RecipesJsonWrapper.class);
    }

    public RecipeJson getSingleRecipe(Long recipeId) throws ApiException, NetworkConnectionException, InternalServerException {
        // Unlike the feeds, the screen header here is fixed to the recipe screen value rather than
        // chosen by the caller.
        return getByMethod("posts/" + recipeId, request(HeadersConstants.Values.SCREEN_RECIPE).build(), RecipeJsonWrapper.class).getData();
    }

    public List<RecipeJson> getRecipesFor(Blog blog) throws ApiException, NetworkConnectionException, InternalServerException {
        // No limit or offset is sent, so the list is whatever the server returns for that blog in
        // one response.
        return getByMethod("sources/" + blog.getId() + "/posts", request().build(), RecipesJsonWrapper.class).getData();
    }

    public List<RecipeJson> searchRecipesByPhrase(int page, String phrase) throws ApiException, NetworkConnectionException, InternalServerException {
        // Search pages by page number and limit, unlike the feeds, which page by a recipe id
        // offset.
        HttpEntity entity = request()
                .addUrlParam("phrase", phrase)
                .addUrlParam("page", page)
                .addUrlParam("limit", RecipeDao.QUERY_LIMIT)
                .build();
        return getByMethod("posts/search", entity, RecipesJsonWrapper.class).getData();
    }

    //endregion

    //region blogs

    public void subscribeBlog(Blog blog, String screen) throws ApiException, NetworkConnectionException, InternalServerException {
        // Subscribing is a POST and unsubscribing a DELETE on the same sources/{id}/subscription
        // path, and only subscribing passes a screen.
        postByMethod("sources/" + blog.getId() + "/subscription", request(screen).build());
    }

    public void unsubscribeBlog(Blog blog) throws ApiException, NetworkConnectionException, InternalServerException {
        deleteByMethod("sources/" + blog.getId() + "/subscription", request().build());
    }

    //endregion

    //region cook books

    public List<CookBookJson> getCookBooks() throws ApiException, NetworkConnectionException, InternalServerException {
        return getByMethod("cookbooks", request().build(), CookBookJsonCollectionWrapper.class).getData();
    }

    /**
     * Creates the cook book, or renames it when the server already has it.
     */
    public CookBookJson updateCookBook(CookBook cookBook) throws ApiException, NetworkConnectionException, InternalServerException {
        HttpEntity entity = request().addPostParam("title", cookBook.getName()).build();
        // isPersistOnServer picks the call: true sends a PUT to cookbooks/{id}, false a POST to
        // cookbooks. Both use the same title parameter and response wrapper.
        CookBookJsonWrapper wrapper = cookBook.isPersistOnServer()
                ? putByMethod("cookbooks/" + cookBook.getId(), entity, CookBookJsonWrapper.class)
                : postByMethod("cookbooks", entity, CookBookJsonWrapper.class);
        return wrapper.getData();
    }

    public void removeCookBook(CookBook cookBook) throws ApiException, NetworkConnectionException, InternalServerException {
        deleteByMethod("cookbooks/" + cookBook.getId(), request().build());
    }

    public List<RecipeInCookBookJson> getRecipesInCookBook(CookBook cookBook, int page) throws ApiException, NetworkConnectionException, InternalServerException {
        // Paged by page number, with RecipeInCookBookDao's QUERY_LIMIT as the page size.
        HttpEntity entity = request()
                .addUrlParam("page", page)
                .addUrlParam("limit", RecipeInCookBookDao.QUERY_LIMIT)
                .build();
        RecipesInCookBookCollectionJsonWrapper wrapper = getByMethod("cookbooks/" + cookBook.getId() + "/recipes", entity, RecipesInCookBookCollectionJsonWrapper.class);
        // The cook book is handed to the wrapper before its data is read.
        wrapper.setCookBookInCollection(cookBook);
        return wrapper.getData();
    }

    public RecipeInCookBookJson addRecipeToCookBook(RecipeInCookBook recipeInCookBook) throws ApiException, NetworkConnectionException, InternalServerException {
        CookBook cookBook = recipeInCookBook.getCookBook();
        // The recipe's id is sent as post_id, while the cook book id is in the path.
        HttpEntity entity = request().addPostParam("post_id", recipeInCookBook.getRecipe().getId()).build();
        // getData receives the cook book, as the collection call above hands it to its wrapper.
        return postByMethod("cookbooks/" + cookBook.getId() + "/recipes", entity, RecipesInCookBookJsonWrapper.class).getData(cookBook);
    }

    public void removeRecipesFromCookBook(RecipeInCookBook recipeInCookBook) throws ApiException, NetworkConnectionException, InternalServerException {
        // The path ends with the recipe-in-cook-book entry's own id, not the recipe's id.
        deleteByMethod("cookbooks/" + recipeInCookBook.getCookBook().getId() + "/recipes/" + recipeInCookBook.getId(), request().build());
    }

    //endregion
}
