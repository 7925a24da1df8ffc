/*
 * Runs BaseApi's GET and POST helpers under Robolectric against a JDK HttpServer that is started
 * on a free port before each test and stopped after it. The handler logs each request into
 * received as method, raw path, raw query and body, then picks the reply from the path. /status/N
 * answers with code N and a plain-text body, /blank and /status/204 answer with no body, and any
 * other path gets a fixed JSON list. Two tests instead use a raw ServerSocket through serveOnce,
 * to see whether the client closes the connection. TestApi only points HOST at the server and
 * exposes the protected request methods.
 */
package pl.quanenex.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.quanenex.commons.api.BaseApi;
import pl.quanenex.commons.async.exeption.NetworkConnectionException;
import pl.quanenex.commons.http.ApiException;
import pl.quanenex.commons.http.HttpEntity;
import pl.quanenex.commons.http.InternalServerException;
import pl.quanenex.commons.infrastructure.model.wrapper.Wrapper;

/**
 * BaseApi and Http against a local server that answers each path with a fixed status and body and
 * records what it received.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseApiTest {

    /**
     * Element shape of the fixed JSON reply, which holds one item named zupa.
     */
    public static class Item {
        String name;
    }

    /**
     * Wrapper for the fixed JSON reply; its items field matches the reply's top-level key.
     */
    public static class ItemsWrapper implements Wrapper<List<Item>> {
        List<Item> items;

        @Override
        public List<Item> getData() {
            return items;
        }
    }

    private static class TestApi extends BaseApi {
        TestApi(Context context, int port) {
            super(context);
            // Requests go to HOST followed by the method name, so "items" reaches /items on the
            // test server.
            HOST = "http://localhost:" + port + "/";
        }

        <E> E get(String method, HttpEntity entity, Class<E> template) throws Exception {
            return getByMethod(method, entity, template);
        }

        <E> E post(String method, HttpEntity entity, Class<E> template) throws Exception {
            return postByMethod(method, entity, template);
        }
    }

    private HttpServer server;
    private final List<String> received = new ArrayList<>();
    private TestApi api;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, which is read back from server.getAddress when
        // TestApi is built.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            // The whole body is read before replying, so the log also holds the POST data.
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            received.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawPath()
                    + (exchange.getRequestURI().getRawQuery() != null ? "?" + exchange.getRequestURI().getRawQuery() : "")
                    + " " + body);
            String path = exchange.getRequestURI().getPath();
            // For /status/422, the text after the eight-character "/status/" prefix is "422",
            // which becomes the status code.
            int status = path.startsWith("/status/") ? Integer.parseInt(path.substring(8)) : 200;
            byte[] response = (path.equals("/blank") || path.equals("/status/204") ? "" : path.startsWith("/status/") ? "failure text"
                    : "{\"items\":[{\"name\":\"zupa\"}],\"unknown\":1}").getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer that no body follows, which keeps 204 replies valid;
            // any other length is sent as Content-Length.
            exchange.sendResponseHeaders(status, response.length == 0 ? -1 : response.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(response);
            }
        });
        server.start();
        api = new TestApi(RuntimeEnvironment.getApplication(), server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void successfulResponsesAreParsedOrPassedRaw() throws Exception {
        ItemsWrapper wrapper = api.get("items", new HttpEntity(), ItemsWrapper.class);
        // The reply's extra "unknown" key must be ignored rather than make the parse fail.
        assertEquals("zupa", wrapper.getData().get(0).name);

        // An empty 200 body still yields a wrapper instance, with nothing filled in.
        ItemsWrapper empty = api.get("blank", new HttpEntity(), ItemsWrapper.class);
        assertNotNull(empty);
        assertNull(empty.getData());

        // Asking for String returns the body unparsed.
        assertEquals("{\"items\":[{\"name\":\"zupa\"}],\"unknown\":1}", api.get("items", new HttpEntity(), String.class));

        // A 204 counts as success: a typed request gets an empty wrapper, and a String request
        // gets an empty string.
        assertNotNull(api.get("status/204", new HttpEntity(), ItemsWrapper.class));
        assertEquals("", api.get("status/204", new HttpEntity(), String.class));
    }

    @Test
    public void clientErrorGivesApiExceptionWithCodeAndBody() throws Exception {
        try {
            api.get("status/422", new HttpEntity(), ItemsWrapper.class);
            fail();
        } catch (ApiException e) {
            assertEquals(422, e.getCode());
            // The exception message is the raw response body, not a status phrase.
            assertEquals("failure text", e.getMessage());
        }
    }

    @Test(expected = InternalServerException.class)
    public void serverErrorGivesInternalServerException() throws Exception {
        // A 5xx code, here 503, must raise InternalServerException.
        api.get("status/503", new HttpEntity(), ItemsWrapper.class);
    }

    @Test
    public void offlineGivesNetworkConnectionExceptionWithoutRequest() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, Robolectric reports the device as offline, and the request must
        // fail before anything reaches the server.
        shadowOf(manager).setActiveNetworkInfo(null);
        try {
            api.get("items", new HttpEntity(), ItemsWrapper.class);
            fail();
        } catch (NetworkConnectionException e) {
            // An empty log shows that no request was sent.
            assertTrue(received.isEmpty());
        }
    }

    @Test
    public void queryIsEncodedAndRawBodyReplacesForm() throws Exception {
        // Query values must be percent-encoded as UTF-8, with a space as %20 and "+" as %2B; the
        // trailing space in the expected log entry comes from the empty body.
        api.get("items", new HttpEntity.Builder().addUrlParam("phrase", "żurek z jajkiem+").build(), String.class);
        // A raw body set with addRaw takes the place of the form parameters, so "a=1" is not sent.
        api.post("items", new HttpEntity.Builder().addPostParam("a", "1").addRaw("{\"raw\":true}").build(), String.class);
        // Unlike the query, form bodies encode a space as "+"; non-ASCII letters still become
        // UTF-8 percent escapes.
        api.post("items", new HttpEntity.Builder().addPostParam("a", "1 2").addPostParam("b", "ą").build(), String.class);

        // The log keeps arrival order, one entry per request.
        assertEquals("GET /items?phrase=%C5%BCurek%20z%20jajkiem%2B ", received.get(0));
        assertEquals("POST /items {\"raw\":true}", received.get(1));
        assertEquals("POST /items a=1+2&b=%C4%85", received.get(2));
    }

    @Test
    public void connectionIsClosedOnceTheResponseIsRead() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            // Content-Length 2 matches the two-byte body, so the client has the full reply and
            // must then close the connection.
            Future<Boolean> closed = serveOnce(socket, "HTTP/1.1 200 OK\r\nContent-Length: 2\r\n\r\nok");
            assertEquals("ok", new TestApi(RuntimeEnvironment.getApplication(), socket.getLocalPort())
                    .get("items", new HttpEntity(), String.class));
            // closed is true only when serveOnce reached end of stream, meaning the client closed
            // its side.
            assertTrue(closed.get());
        }
    }

    @Test
    public void serverThatStopsMidResponseTimesOut() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            // Content-Length 20 promises more than the four bytes sent, so the client keeps
            // waiting for the rest until its read timeout.
            Future<Boolean> closed = serveOnce(socket, "HTTP/1.1 200 OK\r\nContent-Length: 20\r\n\r\nhalf");
            long start = System.currentTimeMillis();
            try {
                new TestApi(RuntimeEnvironment.getApplication(), socket.getLocalPort()).get("items", new HttpEntity(), String.class);
                fail();
            } catch (ApiException e) {
                // The call must give up within 15 seconds, before serveOnce's own 20-second socket
                // timeout, so the client's timeout is what ends the wait.
                assertTrue(System.currentTimeMillis() - start < 15000);
            }
            // After timing out, the client must still close the socket.
            assertTrue(closed.get());
        }
    }

    /**
     * Answers one request on the socket with the reply, then tells whether the client closed the
     * connection within 20 seconds.
     */
    private static Future<Boolean> serveOnce(ServerSocket socket, String reply) {
        // Runs on its own thread, so the socket is served while the test thread makes the request.
        return Executors.newSingleThreadExecutor().submit(() -> {
            try (Socket connection = socket.accept()) {
                // Bounds both the header reading and the final wait, so a client that never sends
                // or never closes yields false after 20 seconds instead of hanging.
                connection.setSoTimeout(20000);
                BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
                // Consumes lines up to the blank line that ends the headers; any request body is
                // left unread.
                while (!in.readLine().isEmpty()) {
                }
                connection.getOutputStream().write(reply.getBytes(StandardCharsets.UTF_8));
                connection.getOutputStream().flush();
                // read returns -1 only at end of stream, while a timeout throws and gives false.
                return in.read() == -1;
            } catch (IOException e) {
                return false;
            }
        });
    }
}
