/*
 * Groups the headers, body parameters and URL parameters for one request, which Http.execute reads
 * through the three getters. The Builder chains adds onto a single instance and build() returns
 * that same object without copying it, so later adds through the builder still change the built
 * entity.
 */
package pl.quanenex.commons.http;

public class HttpEntity {

	private static final String HEADER_ACCEPT = "Accept";
	private static final String HEADER_AUTHORIZATION = "Authorization";
	private static final String HEADER_CONTENT_TYPE = "Content-Type";

	private static final String CONTENT_TYPE_URL_ENCODED = "application/x-www-form-urlencoded;charset=utf-8";
	private static final String CONTENT_TYPE_JSON = "application/json;charset=utf-8";
	private static final String CONTENT_TYPE_HTML = "text/html;charset=UTF-8";
	private static final String CONTENT_TYPE_XML = "text/xml;charset=UTF-8";

	private Headers headers;
	private PostParams postPutParams;
	private UrlParams urlParams;

	/**
	 * All three containers are created here, so the getters never return null.
	 */
	public HttpEntity() {
		headers = new Headers();
		postPutParams = new PostParams();
		urlParams = new UrlParams();
	}

	public void addHeader(String name, Object value) {
		// A null value throws a RuntimeException from Headers.
		this.headers.addHeader(name, value);
	}

	/**
	 * Unlike headers and URL params, a null value is accepted here and stored as a null pair
	 * value.
	 */
	public void addPostParam(String name, Object value) {
		this.postPutParams.addParam(name, value);
	}

	/**
	 * A later call replaces the earlier raw body; a non-blank raw body is sent instead of any body
	 * params.
	 */
	public void addPostRaw(String value) {
		this.postPutParams.addRaw(value);
	}

	/**
	 * A null value throws a RuntimeException from UrlParams.
	 */
	public void addUrlParam(String name, Object value) {
		this.urlParams.addParam(name, value);
	}

	public Headers getHeaders() {
		return headers;
	}

	public PostParams getPostPutParams() {
		return postPutParams;
	}

	public UrlParams getUrlParams() {
		return urlParams;
	}

	/**
	 * Each add returns the builder for chaining; calling build() twice gives the same instance.
	 */
	public static class Builder {

		private HttpEntity httpEntity;

		public Builder() {
			httpEntity = new HttpEntity();
		}

		public Builder addHeader(String name, Object value) {
			httpEntity.addHeader(name, value);
			return this;
		}

		public Builder addHeaderAuthorization(Object value) {
			httpEntity.addHeader(HEADER_AUTHORIZATION, value);
			return this;
		}

		public Builder addHeaderAcceptJson() {
			httpEntity.addHeader(HEADER_ACCEPT, CONTENT_TYPE_JSON);
			return this;
		}

		public Builder addHeaderContentTypeJson() {
			httpEntity.addHeader(HEADER_CONTENT_TYPE, CONTENT_TYPE_JSON);
			return this;
		}

		public Builder addHeaderXmlContentType() {
			httpEntity.addHeader(HEADER_CONTENT_TYPE, CONTENT_TYPE_XML);
			return this;
		}

		public Builder addPostParam(String name, Object value) {
			httpEntity.addPostParam(name, value);
			return this;
		}

		/**
		 * Sets the raw body, which takes precedence over addPostParam pairs when it is not blank.
		 */
		public Builder addRaw(String value) {
			httpEntity.addPostRaw(value);
			return this;
		}

		public Builder addUrlParam(String name, Object value) {
			httpEntity.addUrlParam(name, value);
			return this;
		}

		public HttpEntity build() {
			return httpEntity;
		}

	}

}
