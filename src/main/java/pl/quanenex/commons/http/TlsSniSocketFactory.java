package pl.quanenex.commons.http;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.SSLContexts;

/**
 * HTTPS sockets from the platform's default TLS context, which sends the host name (SNI) and
 * checks it against the certificate.
 */
public class TlsSniSocketFactory extends SSLSocketFactory {

    public TlsSniSocketFactory() {
        super(SSLContexts.createDefault(), SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
    }
}
