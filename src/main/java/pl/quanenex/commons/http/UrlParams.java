/*
 * Collects name/value pairs and encodes them into a query string that Http appends to the request
 * URL.
 */
package pl.quanenex.commons.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import pl.quanenex.commons.util.log.Logger;

public class UrlParams extends ArrayList<NameValuePair> {

	private static final Logger log = new Logger(UrlParams.class);

	public void addParam(String name, Object value) {
		// A null value fails at once with a RuntimeException naming the key.
		if (value == null)
			throw new RuntimeException("url param can not be null for key: " + name);

		add(new BasicNameValuePair(name, value.toString()));
	}

	public void addParams(UrlParams params) {
		addAll(params);
	}

	/**
	 * For example, ("q","a b") and ("x","1") give "?q=a%20b&x=1", while an empty list gives ""
	 * with no "?".
	 */
	public String buildQuery() throws UnsupportedEncodingException {
		StringBuilder stringBuilder = new StringBuilder();
		if (!isEmpty()) {
			stringBuilder.append("?");
			for (NameValuePair param : this) {
				String paramName = encode(param.getName());
				String paramValue = encode(param.getValue());
				stringBuilder.append(paramName).append("=").append(paramValue).append("&");
			}
			// Removes the "&" left after the last pair.
			stringBuilder.deleteCharAt(stringBuilder.length() - 1);
		}
		String builtQuery = stringBuilder.toString();
		log.d("Query %s", builtQuery);
		return builtQuery;
	}

	public static String encode(String param) throws UnsupportedEncodingException {
		// URLEncoder writes spaces as "+"; a literal plus in the input is already "%2B" at this
		// point, so the replace changes only encoded spaces into "%20".
		return URLEncoder.encode(param, "UTF-8").replace("+", "%20");
	}
}
