/*
 * Checked exception for status codes of 500 and above, thrown by ensureSuccessStatusCode with a
 * "code reason" message.
 */
package pl.quanenex.commons.http;

public class InternalServerException extends Exception {

	public InternalServerException(String detailMessage) {
		super(detailMessage);
	}
}
