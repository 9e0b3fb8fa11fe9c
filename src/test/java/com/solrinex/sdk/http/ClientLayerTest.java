/*
 * Starts the launcher activity and a loopback HTTP server that replies with a preset body and
 * records what each request carried, then points the server URL property at that server's port.
 * Each test calls send, which fixes the reply, runs one request through the client and waits for
 * the handler's callback, then checks the parsed BasicResponse or the recorded parameters.
 */
package com.solrinex.sdk.http;

import static org.junit.Assert.assertEquals;

import com.jalmerel.AppTest;
import com.jalmerel.activity.profile.LoginVerificationCodeActivity;
import com.jalmerel.net.InfoAPIQequestCoe;
import com.jalmerel.utils.NetConstants;
import com.solrinex.utils.Md5Util;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicReference;

/** The app's HTTP layer: answers turned into BasicResponse, and the request signing. */
public class ClientLayerTest extends AppTest {
    private HttpServer server;
    /**
     * The handler runs on the server's thread, so the reply and the recorded request pass between
     * threads through these references.
     */
    private final AtomicReference<String> answer = new AtomicReference<>();
    private final AtomicReference<String> sent = new AtomicReference<>();

    @Before
    public void startRawServer() throws Exception {
        start(LoginVerificationCodeActivity.class); // the launcher sets the client up
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (int b; (b = in.read()) >= 0; ) body.write(b);
            String query = ex.getRequestURI().getRawQuery();
            // Keeps the form body when there is one and otherwise the raw query, so a request is
            // recorded whether its parameters travel in the body or the URL.
            sent.set(body.size() > 0 ? body.toString("UTF-8") : query);
            byte[] out = answer.get().getBytes("UTF-8");
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(out); }
        });
        server.start();
        System.setProperty(NetConstants.SERVER_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopRawServer() {
        server.stop(0);
    }

    private BasicResponse send(String body) {
        // The reply must be set before the request goes out, because the server reads it while
        // answering.
        answer.set(body);
        AtomicReference<BasicResponse> got = new AtomicReference<>();
        InfoAPIQequestCoe api = new InfoAPIQequestCoe("13800138000", "codelogin");
        new YouyHttpResponseHandler(api, got::set);
        YouyRestClient.execute(api);
        waitFor(() -> got.get() != null);
        return got.get();
    }

    @Test
    public void answersBecomeBasicResponses() {
        BasicResponse ok = send("{\"code\":0,\"msg\":\"sent\"}");
        assertEquals(BasicResponse.SUCCESS, ok.status);
        assertEquals("sent", ok.msg);
        BasicResponse refused = send("{\"code\":-3002,\"msg\":\"wrong code\"}");
        assertEquals(-3002, refused.status);
        assertEquals("wrong code", refused.msg);
        // A body that is not JSON gives JSON_EXCEPTION rather than a server status.
        assertEquals(BasicResponse.JSON_EXCEPTION, send("<html>busy</html>").status);
    }

    @Test
    public void requestIsSignedOverItsSortedParameters() throws Exception {
        send("{\"code\":0}");
        Map<String, String> params = new TreeMap<>();
        for (String pair : sent.get().split("&")) {
            String[] kv = pair.split("=", 2);
            // A pair with no '=' maps to an empty value, so "a=1&b" gives a=1 and b="".
            params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        assertEquals("13800138000", params.get("mobile"));
        String sign = params.remove("sign");
        params.remove("blackBox");
        // sign and blackBox are taken out and key is added, so the TreeMap puts key in sorted
        // order among the decoded parameters, for example key=YOUR_SIGN_KEY&mobile=13800138000.
        params.put("key", "YOUR_SIGN_KEY");
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            signed.append(signed.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
        }
        // The signature must equal the MD5 of that joined string.
        assertEquals(Md5Util.getStringMd5(signed.toString()), sign);
    }
}
