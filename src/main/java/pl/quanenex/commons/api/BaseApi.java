/*
 * Base for REST clients: subclasses call the get, post, put and delete helpers with a method path,
 * and every helper funnels into exchange. exchange prepends HOST, runs the request through Http,
 * checks the status, and turns the body into the requested type with a shared Jackson mapper. HTTP
 * and I/O failures surface as ApiException, while bodies that cannot be parsed are logged and come
 * back as null. A lazily created cached thread pool is exposed for running these calls off the
 * caller's thread.
 */
package pl.quanenex.commons.api;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import pl.quanenex.commons.async.exeption.NetworkConnectionException;
import pl.quanenex.commons.http.ApiException;
import pl.quanenex.commons.http.Http;
import pl.quanenex.commons.http.HttpEntity;
import pl.quanenex.commons.http.HttpMethod;
import pl.quanenex.commons.http.HttpRequestException;
import pl.quanenex.commons.http.HttpResultEntity;
import pl.quanenex.commons.http.InternalServerException;
import pl.quanenex.commons.infrastructure.model.wrapper.Wrapper;
import pl.quanenex.commons.util.StringUtils;
import pl.quanenex.commons.util.log.Logger;

public abstract class BaseApi {

    protected final Logger LOG = new Logger(BaseApi.class);

    protected Context mContext;
    protected Http mHttp;
    protected ObjectMapper mMapper;

    /**
     * Subclasses must assign this before any request; exchange prepends it unchanged, so any
     * separator between it and the method path must be part of one of the two.
     */
    protected String HOST;

    /**
     * Shared by all BaseApi instances; created on the first getExecutor call.
     */
    private static Executor EXECUTOR;

    public static Executor getExecutor() {
        if(EXECUTOR == null) {
            EXECUTOR = Executors.newCachedThreadPool();
        }
        return EXECUTOR;
    }

    protected BaseApi(Context context) {
        mContext = context;
        mHttp = Http.initialize(mContext);
        mMapper = initJsonMapper();
    }

    /**
     * Unknown JSON properties are ignored instead of failing the parse, and fields of any
     * visibility are bound, so private model fields are filled directly.
     */
    private ObjectMapper initJsonMapper() {
        ObjectMapper mapper = new ObjectMapper();
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,false);
        mapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
        return mapper;
    }

    /**
     * Needs an accessible no-argument constructor; if instantiation fails, the error is logged and
     * null is returned.
     */
    private<E> E createNewInstance(Class<? extends E> clz) {
        try {
            // try to instantiate the wrapper to return the empty element
            return clz.newInstance();
        } catch (InstantiationException e) {
            LOG.e(e,"[%s] Can not create new Wrapper Instance", clz);
        } catch (IllegalAccessException e) {
            LOG.e(e,"[%s] Can not create new Wrapper Instance", clz);
        }

        return null;
    }

    /**
     * Jackson parse errors are IOExceptions, so a malformed or mismatched body is logged with the
     * JSON and gives null instead of an exception.
     */
    private<E> E parseJson(String json, Class<? extends E> templateClz) {

        E value = null;

        try {
            value = mMapper.readValue(json,templateClz);
        }catch (IOException e) {
            LOG.e(e, "[%s] Can not deserialize JSON: %s", templateClz, json);
        }

        return value;
    }

    /**
     * Result by case: a null template gives null; String gives the raw body; a non-blank body is
     * parsed into the template; a blank body gives an empty instance when the template is a
     * Wrapper subtype, and null otherwise.
     */
    private<E> E exchange(HttpMethod httpMethod,String apiMethod, HttpEntity httpEntity, Class<? extends E> templateClz)
            throws ApiException, InternalServerException, NetworkConnectionException {
        String url = HOST + apiMethod;

        try{
            E result = null;
            LOG.d("Request URL: \"%s\"", url);

            HttpResultEntity responseEntity = mHttp.execute(httpMethod, url, httpEntity);
            // An HttpRequestException from the request is rethrown below as an ApiException
            // carrying its response, and an IOException as an ApiException with no response.
            responseEntity.ensureSuccessStatusCode();
            String response = responseEntity.getContent();

            LOG.d("Server response \"%s\"", response);

            if(templateClz == null)
                return result;

            // Unchecked cast, which holds because E is String in this branch.
            if(String.class.equals(templateClz))
                return (E) response;

            if(StringUtils.isNotBlank(response))
                result = parseJson(response,templateClz);
            else {
                // if the response body is empty, it's possible, that related wrapper object does not have any properties
                // thus this object still can be used
                if(Wrapper.class.isAssignableFrom(templateClz))
                    result = createNewInstance(templateClz);
            }

            return result;
        }catch (IOException e) {
            LOG.e(e);
            throw new ApiException();
        }catch (HttpRequestException e) {
            LOG.e(e);
            throw new ApiException(e.getResponse());
        }

    }

    protected<E> E getByMethod(String apiMethod, HttpEntity httpEntity, Class<? extends E> template)
            throws ApiException, NetworkConnectionException, InternalServerException {
        return exchange(HttpMethod.GET,apiMethod,httpEntity,template);
    }

    /**
     * Sends a new empty HttpEntity so that exchange always has one.
     */
    protected<E> E getByMethod(String apiMethod, Class<? extends E> template)
            throws ApiException, NetworkConnectionException, InternalServerException {
        return exchange(HttpMethod.GET, apiMethod, new HttpEntity(), template);
    }

    protected<E> E postByMethod(String apiMethod, HttpEntity httpEntity, Class<? extends E> template)
            throws ApiException, NetworkConnectionException, InternalServerException {
        return exchange(HttpMethod.POST, apiMethod, httpEntity, template);
    }

    /**
     * With no template, exchange returns null, so callers get only the failure exceptions.
     */
    protected<E> E postByMethod(String apiMethod, HttpEntity httpEntity)
            throws ApiException, NetworkConnectionException, InternalServerException {
        return exchange(HttpMethod.POST, apiMethod, httpEntity, null);
    }

    protected<E> E putByMethod(String apiMethod, HttpEntity httpEntity, Class<? extends E> template)
            throws ApiException, NetworkConnectionException, InternalServerException {
        return exchange(HttpMethod.PUT, apiMethod, httpEntity, template);
    }

    protected<E> E putByMethod(String apiMethod, HttpEntity httpEntity)
            throws ApiException, NetworkConnectionException, InternalServerException {
        return exchange(HttpMethod.PUT, apiMethod, httpEntity, null);
    }

    /**
     * The response body is discarded; only failures are reported, as exceptions.
     */
    protected void deleteByMethod(String apiMethod, HttpEntity httpEntity)
            throws ApiException, NetworkConnectionException, InternalServerException {
        exchange(HttpMethod.DELETE, apiMethod, httpEntity, null);
    }

}
