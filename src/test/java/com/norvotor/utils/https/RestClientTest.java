/*
 * Robolectric tests of RestClient's request methods against a local JDK HttpServer, which answers
 * a fixed body or echoes method, path and request body so that a test can see what was sent. Each
 * test gets a fresh echoing server, stopped afterwards; MainActivityTest also uses serve for its
 * ad-key answers.
 */
package com.norvotor.utils.https;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONStringer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class RestClientTest {

    private HttpServer server;
    private String url;

    // A server on 127.0.0.1 that answers the given body, or echoes the request when it is null
    public static HttpServer serve(final String answer) throws Exception {
        // Port 0 picks a free port, which callers read back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String request = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] body = (answer != null ? answer : request).getBytes(StandardCharsets.UTF_8);
            // The length is the byte count, not the character count, so non-ASCII answers are
            // framed correctly.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    @Before
    public void startServer() throws Exception {
        server = serve(null);
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/Main/Avts_List";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void requestsReturnTheServersBody() throws Exception {
        JSONStringer json = new JSONStringer().object().key("app_name").value("com.norvotor").endObject();
        // Both JSON methods send a POST carrying the body; the overload without JSON sends a GET
        // with an empty body.
        assertEquals("POST /Main/Avts_List {\"app_name\":\"com.norvotor\"}", RestClient.getInstance().postRequestToServer(url, json));
        assertEquals("POST /Main/Avts_List {\"app_name\":\"com.norvotor\"}", RestClient.getInstance().sendPostReq(url, json));
        assertEquals("GET /Main/Avts_List ", RestClient.getInstance().postRequestToServer(url));
    }

    @Test
    public void failedRequestsReturnEmpty() throws Exception {
        JSONStringer json = new JSONStringer().object().endObject();
        // An https URL to this plain server, and later a stopped server, both come back as an
        // empty string rather than an exception.
        assertEquals("", RestClient.getInstance().postRequestToServer(url.replace("http:", "https:"), json));
        server.stop(0);
        assertEquals("", RestClient.getInstance().postRequestToServer(url, json));
        assertEquals("", RestClient.getInstance().sendPostReq(url, json));
        assertEquals("", RestClient.getInstance().postRequestToServer(url));
    }
}
