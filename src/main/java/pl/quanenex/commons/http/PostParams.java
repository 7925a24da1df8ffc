/*
 * Collects form name/value pairs or one raw string for a POST or PUT body. buildHttpEntity sends
 * the raw string as UTF-8 text when it is not blank; otherwise it sends the pairs as a UTF-8
 * URL-encoded form.
 */
package pl.quanenex.commons.http;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

import pl.quanenex.commons.util.StringUtils;
import pl.quanenex.commons.util.log.Logger;

public class PostParams extends ArrayList<NameValuePair> {

    private static final Logger log = new Logger(PostParams.class);

    private String raw;

    public PostParams() {
        this.raw = null;
    }

    public void addParam(String name, Object value) {
        // Null values are allowed here, unlike in UrlParams, and are stored as null.
        String str = (value != null) ? value.toString() : null;
        add(new BasicNameValuePair(name, str));
    }

    public void addRaw(String raw) {
        this.raw = raw;
    }

    public org.apache.http.HttpEntity buildHttpEntity() throws UnsupportedEncodingException {
        org.apache.http.HttpEntity entity;
        // A raw body of only whitespace counts as blank, so the form pairs are sent instead; a
        // non-blank raw body wins even when pairs exist.
        if (StringUtils.isNotBlank(this.raw)) {
            log.d("Raw %s", this.raw);
            entity = new StringEntity(this.raw, HTTP.UTF_8);
        } else {
            log.d("Params %s", this);
            // An empty list gives an empty form body.
            entity = new UrlEncodedFormEntity(this, HTTP.UTF_8);
        }
        return entity;
    }
}
