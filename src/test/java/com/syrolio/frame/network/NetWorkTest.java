/*
 * Calls NetWork.get with a Recorder that logs each callback as a string, and waits until three
 * events arrive: start, end and one outcome. Failures are compared as failure type, HTTP code and
 * text, so each case pins down NetWork's type number, the code it passes and its message. One test
 * points ApiStandIn at a private JDK HttpServer to serve an empty body, a literal null and to
 * capture raw query strings, then points it back.
 */
package com.syrolio.frame.network;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alrira.zfdxw.ApiStandIn;
import com.alrira.zfdxw.config.UrlConfig;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Each way a request can fail ends in onEnd, then onFailure with NetWork's own text. */
@RunWith(RobolectricTestRunner.class)
public class NetWorkTest {

    static class Recorder implements NetResponseListener {
        final List<String> events = new ArrayList<String>();

        public void onStart() {
            events.add("start");
        }

        public void onEnd() {
            events.add("end");
        }

        public void onSuccess(Response response) {
            events.add("success");
        }

        public void onFailure(int failureType, int httpCode, String errorString) {
            events.add("failure " + failureType + " " + httpCode + " " + errorString);
        }
    }

    @Before
    public void setUp() throws Exception {
        ApiStandIn.start();
    }

    private static List<String> get(String url) {
        Recorder recorder = new Recorder();
        NetWork.get(url, new TypeToken<Response<Object>>() {
        }, recorder);
        ApiStandIn.waitFor(() -> recorder.events.size() == 3);
        return recorder.events;
    }

    @Test
    public void serverAnswersThatAreNoSuccess() {
        // The unknown path answers 404: type 3, with the status appended to the server-error text.
        assertEquals(asList("start", "end", "failure 3 404 " + NetWork.TOAST_STRING_SERVER_ERROR + 404), get(UrlConfig.getV2URL("unknown")));
        // A PNG body is not JSON, giving type 2 with code 0.
        assertEquals(asList("start", "end", "failure 2 0 " + NetWork.TOAST_STRING_RESPONSE_JSON_PARSE_ERROR),
                get(UrlConfig.BASE_URL + "/img/banner.png"));
        // A well-formed envelope with ret false gives type 4, carrying the server's error_code 3
        // in the code slot and its error text.
        assertEquals(asList("start", "end", "failure 4 3 短信不存在"), get(UrlConfig.getV2URL("duan_xin_ding") + "?id=999"));
        assertEquals(asList("start", "end", "success"), get(UrlConfig.getV2URL("duan_xin_ding") + "?id=1"));
    }

    @Test
    public void emptyOrNullBodyFailsAndValuesArriveAsSent() throws Exception {
        List<String> queries = new ArrayList<String>();
        HttpServer own = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        own.createContext("/", exchange -> {
            queries.add(exchange.getRequestURI().getRawQuery());
            // Only /null answers the JSON literal null; every other path answers an empty body.
            byte[] body = exchange.getRequestURI().getPath().equals("/null") ? "null".getBytes() : new byte[0];
            // A length of -1 tells the JDK server that no body follows.
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        own.start();
        ApiStandIn.pointAt(own.getAddress().getPort());
        try {
            // An empty 200 body is type 5.
            assertEquals(asList("start", "end", "failure 5 0 " + NetWork.TOAST_STRING_RESPONSE_BODY_ERROR),
                    get("http://own.test/v2/update"));
            assertEquals(asList("start", "end", "failure 2 0 " + NetWork.TOAST_STRING_RESPONSE_JSON_PARSE_ERROR),
                    get("http://own.test/null"));

            HashMap<String, String> params = new HashMap<String, String>();
            // The value holds &, = and +, which would split or change the query unless encoded;
            // the check expects exactly the URLEncoder form.
            params.put("q", "a&b=c+d");
            Recorder recorder = new Recorder();
            NetWork.get("http://own.test/v2/update", params, recorder);
            ApiStandIn.waitFor(() -> recorder.events.size() == 3);
            // Index 2 is the third request this server saw, after the two above.
            assertTrue(asList(queries.get(2).split("&")).contains("q=" + URLEncoder.encode("a&b=c+d", "UTF-8")));
        } finally {
            // Restores the route to the ApiServer even when an assertion fails.
            ApiStandIn.pointAt(ApiStandIn.start().getPort());
            own.stop(0);
        }
    }

    @Test
    public void noNetworkFailsAtOnce() {
        // With no connection NetWork calls back at once, so events are checked without waiting;
        // the code is -1 here.
        ApiStandIn.setNetworkConnected(false);
        Recorder recorder = new Recorder();
        NetWork.get(UrlConfig.getV2URL("update"), recorder);
        assertEquals(asList("start", "end", "failure 1 -1 " + NetWork.TOAST_STRING_NOT_NET_ERROR), recorder.events);
    }
}
