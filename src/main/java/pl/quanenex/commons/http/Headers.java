/*
 * List of request headers: addHeader turns values into strings and rejects nulls, and getArray
 * converts the list into the array form that request setHeaders calls take.
 */
package pl.quanenex.commons.http;

import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import pl.quanenex.commons.util.log.Logger;

public class Headers extends ArrayList<BasicHeader> {

	private static final Logger log = new Logger(Headers.class);

	public void addHeader(String name, Object value) {
		// A null value fails at once with a RuntimeException naming the key; other values are
		// stored through toString().
		if (value == null)
			throw new RuntimeException("header is null for key: " + name);

		add(new BasicHeader(name, value.toString()));
	}

	public void addHeaders(Headers headers) {
		addAll(headers);
	}

	public Header[] getArray() {
		// log only header names, values may carry credentials
		StringBuilder names = new StringBuilder();
		for (BasicHeader header : this) {
			names.append(header.getName()).append(' ');
		}
		log.d("Headers %s", names);
		// Duplicate names stay as separate entries in their insertion order.
		return this.toArray(new Header[size()]);
	}
}
