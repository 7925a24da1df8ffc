package pl.quanenex.commons.http;

import android.content.Context;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;

import pl.quanenex.commons.async.exeption.NetworkConnectionException;
import pl.quanenex.commons.util.NetworkConnection;

/**
 * Process-wide singleton. initialize() must run before getInstance(), which throws
 * NotInitializedException until then.
 */
public class Http {

  /**
   * Milliseconds: 5 * 1000 = 5 seconds, used as the connection and the socket (read) timeout.
   */
  private static final int TIMEOUT_MS = 5 * 1000;

  private static Http INSTANCE;

  private static final String USER_AGENT_ANDROID_APACHE = "Apache-HttpClient/Android";

  private Context mContext;


  /**
   * @return Http instance. Exception will be thrown if instance is not initialized
   * @throws NotInitializedException
   */
  public static Http getInstance() throws NotInitializedException {
    if (Http.INSTANCE == null) {
      throw new NotInitializedException();
    }
    return Http.INSTANCE;
  }

  /**
   * Initialize HTTP instance.
   * Use this method before using Http class for first time.
   *
   * @param context required for checking network connection
   * @return Http instance
   */
  public static Http initialize(Context context) {
    // Each call replaces the instance; references obtained earlier keep their old context.
    Http.INSTANCE = new Http();
    Http.INSTANCE.setContext(context);
    return Http.INSTANCE;
  }

  /**
   * Sets context used for checking network connection.
   *
   * @param context Android app context
   */
  public void setContext(Context context) {
    this.mContext = context;
  }

  // HttpParams object for our REST clients
  private static HttpParams prepareBasicHttpParams() {
    final HttpParams params = new BasicHttpParams();

    params.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
    params.setParameter(CoreProtocolPNames.HTTP_CONTENT_CHARSET, "UTF-8");
    params.setParameter(CoreProtocolPNames.USER_AGENT, USER_AGENT_ANDROID_APACHE);

    // set the maximum time for a connection establishment - 5 seconds
    params.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, TIMEOUT_MS);
    // set the maximum time to wait for data - 5 seconds
    params.setParameter(CoreConnectionPNames.SO_TIMEOUT, TIMEOUT_MS);

    // disable tests for stale connections
    params.setParameter(CoreConnectionPNames.STALE_CONNECTION_CHECK, false);

    return params;
  }

  private HttpClient getHttpClient(String url) {
    // A fresh client is built for every request, so no connections or cookies are shared between
    // calls.
    HttpClient httpClient = new DefaultHttpClient(prepareBasicHttpParams());
    // When the URL contains "https", port 443 is registered with TlsSniSocketFactory in place of
    // the default https scheme.
    if (url.contains("https")) {
      SchemeRegistry registry = httpClient.getConnectionManager().getSchemeRegistry();
      registry.register(new Scheme("https", new TlsSniSocketFactory(), 443));
    }
    return httpClient;
  }

  /**
   * Executes the request and reads the response body into memory, then shuts the client down, so
   * no connection stays open after the call.
   */
  private static HttpResponse executeAndShutdown(HttpClient httpClient, HttpRequestBase request) throws IOException {
    try {
      HttpResponse response = httpClient.execute(request);
      if (response.getEntity() != null) {
        response.setEntity(new BufferedHttpEntity(response.getEntity()));
      }
      return response;
    } finally {
      httpClient.getConnectionManager().shutdown();
    }
  }

  /**
   * Execute independent HTTP method
   *
   * @param method Http method
   * @param url Http URL address
   * @param params Http params
   * @return HttpResultEntity object
   * @throws IOException
   * @throws NetworkConnectionException
   */
  public HttpResultEntity execute(HttpMethod method, String url, pl.quanenex.commons.http.HttpEntity params)
      throws IOException, NetworkConnectionException {
    // A method not handled by the switch returns null.
    HttpResultEntity results = null;
    switch (method) {
      case GET:
        results = get(url, params.getUrlParams(), params.getHeaders());
        break;
      case POST:
        results = post(url, params.getUrlParams(), params.getHeaders(), params.getPostPutParams());
        break;
      case PUT:
        results = put(url, params.getUrlParams(), params.getHeaders(), params.getPostPutParams());
        break;
      case DELETE:
        results = delete(url, params.getUrlParams(), params.getHeaders());
        break;
    }
    return results;
  }

  /**
   * @param url HTTP url
   * @param urlParams Http params
   * @param headers Http headers
   * @return Result Entity
   * @throws IOException
   * @throws NetworkConnectionException
   */
  private HttpResultEntity get(String url, UrlParams urlParams, Headers headers) throws IOException,
      NetworkConnectionException {

    // Connectivity is checked before the request is built; when offline,
    // NetworkConnectionException is thrown without any network call.
    checkNetworkConnection();
    // The query, with a leading "?" when non-empty, is appended as is, so url should carry no
    // query of its own or a second "?" is added.
    String builtUrl = url.concat(urlParams.buildQuery());
    HttpGet get = new HttpGet(builtUrl);
    get.setHeaders(headers.getArray());

    HttpClient httpClient = getHttpClient(builtUrl);
    // Only GET sets the cookie policy explicitly.
    httpClient.getParams().setParameter(ClientPNames.COOKIE_POLICY, CookiePolicy.BEST_MATCH);
    HttpResponse response = executeAndShutdown(httpClient, get);
    return new HttpResultEntity(get, response);
  }

  /**
   * @param url HTTP url
   * @param urlParams Http params
   * @param headers Http headers
   * @param bodyParams Post text params
   * @return Result Entity
   * @throws IOException
   * @throws NetworkConnectionException
   */
  private HttpResultEntity post(String url, UrlParams urlParams, Headers headers, PostParams bodyParams)
      throws IOException, NetworkConnectionException {
    checkNetworkConnection();
    String builtUrl = url.concat(urlParams.buildQuery());
    HttpPost post = new HttpPost(builtUrl);
    post.setHeaders(headers.getArray());
    // The body is the raw string when one is set, otherwise the form-encoded params.
    post.setEntity(bodyParams.buildHttpEntity());
    HttpResponse response = executeAndShutdown(getHttpClient(builtUrl), post);
    return new HttpResultEntity(post, response);
  }

  /**
   * @param url HTTP url
   * @param urlParams Http params
   * @param headers Http headers
   * @return Result Entity
   * @throws IOException
   * @throws NetworkConnectionException
   */
  private HttpResultEntity delete(String url, UrlParams urlParams, Headers headers) throws IOException,
      NetworkConnectionException {
    checkNetworkConnection();
    String builtUrl = url.concat(urlParams.buildQuery());
    HttpDelete httpDelete = new HttpDelete(builtUrl);
    httpDelete.setHeaders(headers.getArray());
    HttpClient client = getHttpClient(builtUrl);
    HttpResponse response = executeAndShutdown(client, httpDelete);
    return new HttpResultEntity(httpDelete, response);
  }

  /**
   * @param url HTTP url
   * @param urlParams Http params
   * @param headers Http headers
   * @param bodyParams Put text params
   * @return Result Entity
   * @throws IOException
   * @throws NetworkConnectionException
   */
  private HttpResultEntity put(String url, UrlParams urlParams, Headers headers, PostParams bodyParams)
      throws IOException, NetworkConnectionException {
    checkNetworkConnection();
    String builtUrl = url.concat(urlParams.buildQuery());
    HttpPut httpPut = new HttpPut(builtUrl);
    httpPut.setHeaders(headers.getArray());
    httpPut.setEntity(bodyParams.buildHttpEntity());
    HttpClient client = getHttpClient(builtUrl);
    HttpResponse response = executeAndShutdown(client, httpPut);
    return new HttpResultEntity(httpPut, response);
  }

  /**
   * Will throw exception if network connection is not available
   *
   * @throws NetworkConnectionException
   */
  private void checkNetworkConnection() throws NetworkConnectionException {
    // mContext comes from initialize() or setContext() and must be set before any request.
    if (!NetworkConnection.isOnline(mContext)) {
      throw new NetworkConnectionException();
    }
  }
}
