/*
 * Before each test, starts an HttpServer on a free loopback port, registers paths under the pickup
 * prefix that each return a fixed reply, and points ApiQueryManager at it. After each test, the
 * manager is disposed and the server stopped. Every callback stores its argument in the shared
 * answer, and awaitAnswer waits for that value and clears it, so each call finishes before the
 * next starts. The tests cover typed and untyped objects and lists, a custom path that echoes the
 * request, server errors, offline and refused connections, and how models read JSON nulls.
 */
package com.zenrarix.pickup.API;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zenrarix.pickup.API.module.ApiArrayGenericResponseObj;
import com.zenrarix.pickup.API.module.ApiArrayResponseObj;
import com.zenrarix.pickup.API.module.ApiGenericResponseObj;
import com.zenrarix.pickup.API.module.ApiResponseObj;
import com.zenrarix.pickup.API.module.Response;
import com.zenrarix.pickup.API.request.QueryArrayCompleted;
import com.zenrarix.pickup.API.request.QueryCompleted;
import com.zenrarix.pickup.API.request.QueryCompletedGeneric;
import com.zenrarix.pickup.API.request.QueryListCompleted;
import com.zenrarix.pickup.AppTestBase;
import com.zenrarix.pickup.Model.AgentInformation;
import com.zenrarix.pickup.Model.JSONParser;
import com.zenrarix.pickup.QUERY.QueryAPI;
import com.zenrarix.pickup.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * QueryAPI's calls and how ApiQueryManager reads replies, against a local server
 * that answers in the pickup reply shape: each action's reply is the body given for it.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiQueryManagerTest {

    /**
     * The target type for typed replies. Its fields match the name and count keys in the canned
     * results.
     */
    public static class Named {
        String name;
        int count;
    }

    private HttpServer http;
    private final QueryAPI query = new QueryAPI();
    private final AtomicReference<Object> answer = new AtomicReference<>();

    /**
     * For example, reply(0, true, "[1]") gives
     * {"response":{"errorCode":0,"success":true,"msg":"m0"},"result":[1]}. A null result leaves
     * out the result key entirely. msg is "m" plus the code, so tests can check that the message
     * passes through.
     */
    public static String reply(int code, boolean success, String result) {
        return "{\"response\":{\"errorCode\":" + code + ",\"success\":" + success + ",\"msg\":\"m" + code + "\"}"
                + (result == null ? "" : ",\"result\":" + result) + "}";
    }

    public static void send(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // The status is always 200, even for error replies, so any error the manager reports comes
        // only from the body. The exact length lets the client know where the body ends.
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Each registered path returns the same body whatever the request holds.
     */
    private void answer(String path, String body) {
        http.createContext(path, exchange -> send(exchange, body));
    }

    @Before
    public void startServer() throws Exception {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        String prefix = "/api/zenrarix/1/pickup/";
        answer(prefix + "object", reply(0, true, "{\"name\":\"x\",\"count\":3}"));
        answer(prefix + "list", reply(0, true, "[{\"name\":\"a\",\"count\":1},{\"name\":\"b\",\"count\":2}]"));
        answer(prefix + "failed", reply(555, false, null));
        // These two replies have success false yet carry a result. The second test expects them to
        // reach onSuccess on the untyped path.
        answer(prefix + "expired", reply(13481, false, "{\"availableProductOrderList\":[]}"));
        answer(prefix + "used", reply(13484, false, "{\"usedProductOrderList\":[]}"));
        answer(prefix + "notSuccess", reply(0, false, null));
        http.createContext("/custom/echo", exchange -> {
            // The echo path parses the posted JSON and adds the key header to it, so the test can
            // inspect both the body and the header the manager sent.
            JsonObject body = new JsonParser().parse(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
            body.addProperty("key", exchange.getRequestHeaders().getFirst("key"));
            send(exchange, reply(0, true, new Gson().toJson(body)));
        });
        http.start();
        ApiQueryManager.getInstance().updateHttpDomain("http://127.0.0.1:" + http.getAddress().getPort() + "/", null, null);
    }

    @After
    public void stopServer() {
        ApiQueryManager.getInstance().dispose();
        http.stop(0);
    }

    /**
     * One callback serves both outcomes. The test tells them apart by casting the stored object:
     * ApiGenericResponseObj on success, Response on error.
     */
    private <T> QueryCompletedGeneric<T> capture() {
        return new QueryCompletedGeneric<T>() {
            @Override
            public void onSuccess(T response) {
                answer.set(response);
            }

            @Override
            public void onError(Response response) {
                answer.set(response);
            }
        };
    }

    private QueryCompleted captureObject() {
        return new QueryCompleted() {
            @Override
            public void onSuccess(ApiResponseObj response) {
                answer.set(response);
            }

            @Override
            public void onError(Response response) {
                answer.set(response);
            }
        };
    }

    @SuppressWarnings("unchecked")
    private <T> T awaitAnswer() {
        // getAndSet(null) empties the slot, so the next call's answer is not mistaken for this
        // one. A callback given null would not count as an answer.
        AppTestBase.waitUntil("an answer", () -> answer.get() != null);
        return (T) answer.getAndSet(null);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void queryApiReadsTypedObjectsListsAndCustomUrls() throws Exception {
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", "C1");

        query.query(Named.class, "object", params, capture());
        assertEquals(3, ((ApiGenericResponseObj<Named>) awaitAnswer()).getResult().count);

        Named request = new Named();
        request.name = "n";
        // The same action is sent with an object instead of a map. The server ignores request
        // bodies, so the result is the same canned {"name":"x","count":3}.
        query.query(Named.class, "object", request, capture());
        assertEquals("x", ((ApiGenericResponseObj<Named>) awaitAnswer()).getResult().name);

        query.query("list", params, new QueryArrayCompleted() {
            @Override
            public void onSuccess(ApiArrayResponseObj response) {
                answer.set(response);
            }
        });
        // The untyped list comes back as an org.json array. Index 1 is {"name":"b","count":2}.
        assertEquals("b", ((ApiArrayResponseObj) awaitAnswer()).getResult().getJSONObject(1).getString("name"));

        // Calls the manager directly to get a Gson-typed list of Named. Index 1 has count 2.
        ApiQueryManager.getInstance().postQueryList(Named.class, "list", params, new QueryListCompleted<Named>() {
            @Override
            public void onSuccess(ApiArrayGenericResponseObj<Named> response) {
                answer.set(response);
            }
        });
        assertEquals(2, ((ApiArrayGenericResponseObj<Named>) awaitAnswer()).getResult().get(1).count);

        // The echo shows the params nested under "request", the basic block under "basic", and the
        // key header set from the server_key resource.
        query.postQueryWithDomain("custom/echo", params, captureObject());
        JSONObject echoed = ((ApiResponseObj) awaitAnswer()).getResult();
        assertEquals("C1", echoed.getJSONObject("request").getString("code"));
        assertEquals("android", echoed.getJSONObject("basic").getString("os"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.server_key), echoed.getString("key"));
    }

    @Test
    public void serverErrorsReachTheCallerWithTheirCodeAndRedeemCodesPassAsResults() throws Exception {
        // A reply with no result and code 555 reaches onError with that code and the message
        // "m555".
        query.query("failed", new HashMap<>(), captureObject());
        Response failed = awaitAnswer();
        assertEquals(555, failed.getErrorCode());
        assertEquals("m555", failed.getMsg());

        // Code 0 with success false still goes to onError, so the manager needs both fields to
        // count a reply as a result.
        query.query("notSuccess", new HashMap<>(), captureObject());
        assertEquals(0, ((Response) awaitAnswer()).getErrorCode());

        // Code 13481 reaches onSuccess carrying both its response code and its result.
        query.query("expired", new HashMap<>(), captureObject());
        ApiResponseObj expired = awaitAnswer();
        assertEquals(13481, expired.getResponse().getErrorCode());
        assertEquals(0, expired.getResult().getJSONArray("availableProductOrderList").length());

        query.query("used", new HashMap<>(), captureObject());
        assertEquals(13484, ((ApiResponseObj) awaitAnswer()).getResponse().getErrorCode());

        // The typed query for the same "used" reply goes to onError with code 13484, unlike the
        // untyped call above.
        query.query(Named.class, "used", new HashMap<>(), capture());
        assertEquals(13484, ((Response) awaitAnswer()).getErrorCode());
    }

    @Test
    public void noNetworkAndRefusedConnectionsAreReported() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // Robolectric's shadow removes the active network, and the test expects code 3 with the
        // no_internet message. The saved network is restored afterwards, so the later steps run
        // online.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        query.query("object", new HashMap<>(), captureObject());
        Response offline = awaitAnswer();
        assertEquals(3, offline.getErrorCode());
        assertEquals(app.getString(R.string.no_internet), offline.getMsg());
        shadowOf(connectivity).setActiveNetworkInfo(online);

        int closedPort;
        // Binding and then closing a socket yields a port with nothing listening, so the
        // connection is refused. The test expects code 1 with the same message.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        ApiQueryManager.getInstance().updateHttpDomain("http://127.0.0.1:" + closedPort + "/", null, null);
        query.query("object", new HashMap<>(), captureObject());
        Response refused = awaitAnswer();
        assertEquals(1, refused.getErrorCode());
        assertEquals(app.getString(R.string.no_internet), refused.getMsg());
    }

    @Test
    public void modelsSkipJsonNulls() throws Exception {
        // A JSON null for name and a blank string for type both leave their getters null, while
        // accountCode "AB1" passes through to getAgentAccount.
        AgentInformation agent = JSONParser.parse(AgentInformation.class, new JSONObject("{\"name\":null,\"accountCode\":\"AB1\",\"type\":\" \"}"));
        assertNull(agent.getAgentName());
        assertNull(agent.getAgentType());
        assertEquals("AB1", agent.getAgentAccount());
    }
}
