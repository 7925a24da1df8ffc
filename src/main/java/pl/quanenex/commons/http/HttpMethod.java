/*
 * Request methods the HTTP layer can send: GET, POST, PUT and DELETE.
 */
package pl.quanenex.commons.http;

public enum HttpMethod {
    GET,
    POST,
    PUT,
    DELETE
}
