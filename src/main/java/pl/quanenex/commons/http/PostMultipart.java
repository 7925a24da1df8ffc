/*
 * Body parameters backed by a prebuilt multipart entity; name/value pairs or raw text added to it
 * do not affect the body, because buildHttpEntity always returns that entity.
 */
package pl.quanenex.commons.http;

import org.apache.http.entity.mime.MultipartEntity;

public class PostMultipart extends PostParams {

	private MultipartEntity multipartEntity;

	public PostMultipart(MultipartEntity multipartEntity) {
		super();
		this.multipartEntity = multipartEntity;
	}

	@Override
	public org.apache.http.HttpEntity buildHttpEntity() {
		// Returns the entity passed to the constructor as it is.
		return multipartEntity;
	}
}
