/*
 * Checked exception for non-2xx statuses below 500, thrown by ensureSuccessStatusCode and keeping
 * the result entity so callers can still read the status and body.
 */
package pl.quanenex.commons.http;

public class HttpRequestException extends Exception {

	private HttpResultEntity response;

	public HttpRequestException(HttpResultEntity response, String msg) {
		super(msg);
		this.response = response;
	}

	public HttpResultEntity getResponse() {
		return response;
	}

}
