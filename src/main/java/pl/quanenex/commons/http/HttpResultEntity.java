/*
 * Wraps a request together with its response. It classifies the status code, throws typed
 * exceptions for failures and reads the body as a string, unzipping it when the server sent it
 * gzip-encoded. ensureSuccessStatusCode returns this, so it can be chained before getContent.
 */
package pl.quanenex.commons.http;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;

import pl.quanenex.commons.util.StringUtils;
import pl.quanenex.commons.util.log.Logger;

public class HttpResultEntity {

	protected final Logger LOG = new Logger(HttpResultEntity.class);

	private HttpRequestBase request;
	private HttpResponse response;

	public HttpResultEntity(HttpRequestBase request, HttpResponse response) {
		this.request = request;
		this.response = response;
	}

	public void setRequest(HttpRequestBase request) {
		this.request = request;
	}

	public void setResponse(HttpResponse response) {
		this.response = response;
	}

	public int getStatusCode() {
		return response.getStatusLine().getStatusCode();
	}

	/**
	 * When the status line has a blank reason, a description looked up by status code is used
	 * instead.
	 */
	public String getReasonPhrase() {
		String reason = response.getStatusLine().getReasonPhrase();
		if (StringUtils.isBlank(reason)) {
			reason = HttpStatusDescription.getDescription(getStatusCode());
		}
		return reason;
	}

	/**
	 * Method for single use only!
	 *
	 * @return response content
	 */
	public String getContent() {
		String content;
		try {
			// An IOException gives "", the same value as a response with no body.
			content = responseContent(this.response);
		} catch (IOException e) {
			LOG.e(e, "Can not get content from Response");
			content = "";
		}
		return content;
	}

	public boolean isSuccessStatusCode(int statusCode) {
		// 200 and 204 count as success; 199 and 300 do not.
		return (statusCode >= 200 && statusCode < 300);
	}

	public boolean isServerStatusCode(int statusCode) {
		// Only 500 and above count as server errors; 1xx, 3xx and 4xx codes fall through to
		// HttpRequestException.
		return (statusCode >= 500);
	}

	public HttpResultEntity ensureSuccessStatusCode() throws HttpRequestException, InternalServerException {
		int statusCode = getStatusCode();
		if (isSuccessStatusCode(statusCode)) {
			return this;
		} else if (isServerStatusCode(statusCode)) {
			// For example, 503 with reason "Service Unavailable" gives the message "503 Service
			// Unavailable".
			throw new InternalServerException(String.format("%d %s", statusCode, getReasonPhrase()));
		} else {
			throw new HttpRequestException(this, String.format("%d %s", statusCode, getReasonPhrase()));
		}
	}

	private static String responseContent(HttpResponse response) throws IOException {
		String content = "";
		// A response without a body, such as 204 No Content, has no entity and gives "".
		if (response.getEntity() == null) {
			return content;
		}
		InputStream inputStream = response.getEntity().getContent();
		try {
			final Header contentEncoding = response.getFirstHeader("Content-Encoding");
			// Only gzip is unwrapped; any other Content-Encoding is read as is.
			if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
				inputStream = new GZIPInputStream(inputStream);
			}
			// "\A" matches only at the start of input, so next() returns the whole stream as one
			// token; an empty stream fails hasNext() and leaves "".
			Scanner s = new Scanner(inputStream).useDelimiter("\\A");
			if (s.hasNext()) {
				content = s.next();
			}
		} finally {
			// The stream is closed here, which is why getContent can only be used once per
			// response, unless its body was read into memory first, as Http does.
			inputStream.close();
		}
		return content;
	}
}
