/*
 * Tests HttpRequestManager against a loopback HttpServer that is started once for the class and
 * shared through the static server and url fields. Each assertion reads the request back from the
 * echoed reply. A string POST body has its camelCase keys sent as underscore names, a map body is
 * sent as JSON unchanged, the bytes call returns the reply in Base64, and a GET carries no body.
 */
package cn.net.cyritro.http;

import cn.hutool.core.io.IoUtil;
import com.sun.net.httpserver.HttpServer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;

public class HttpRequestManagerTest {

    private static HttpServer server;
    private static String url;

    /**
     * 本机回环服务,原样答复收到的方法、X-Token 头和请求体
     */
    @BeforeClass
    public static void start() throws Exception {
        // Port 0 lets the system pick a free port, so the real port is read back from getAddress
        // when url is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = IoUtil.read(exchange.getRequestBody(), StandardCharsets.UTF_8);
            // An absent X-Token header is written as the text "null", which is why most expected
            // replies begin with "POST null".
            byte[] answer = (exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("X-Token") + " " + body).getBytes(StandardCharsets.UTF_8);
            // The length passed is the byte count of the encoded reply, which stays correct even
            // when characters take several UTF-8 bytes.
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @AfterClass
    public static void stop() {
        server.stop(0);
    }

    @Test
    public void postSendsUnderlineNames() {
        assertEquals("POST null {\"user_name\":\"Tom\"}", HttpRequestManager.me().getResult(url, "{\"userName\":\"Tom\"}"));
    }

    @Test
    public void postSendsMapAsJson() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("userName", "tom");
        assertEquals("POST null {\"userName\":\"tom\"}", HttpRequestManager.me().getResult(url, map));
    }

    @Test
    public void postReturnsBytesAsBase64() {
        // The expected value is the Base64 encoding of the same echo that the string call returns
        // for this body.
        String expected = Base64.getEncoder().encodeToString("POST null {\"user_name\":\"Tom\"}".getBytes(StandardCharsets.UTF_8));
        assertEquals(expected, HttpRequestManager.me().getResultBytes(url, "{\"userName\":\"Tom\"}"));
    }

    @Test
    public void getSendsGet() {
        // A GET sends an empty body, so the echo ends with the space that follows the header
        // value.
        assertEquals("GET null ", HttpRequestManager.me().getResultByGet(url));
    }

    @Test
    public void postSendsHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("X-Token", "abc");
        assertEquals("POST abc {\"user_name\":\"Tom\"}", HttpRequestManager.me().getResult(url, "{\"userName\":\"Tom\"}", headers));
    }
}
