// Stands in for the app's API server in runs and tests: a JDK HttpServer on a free loopback port that serves the
// files of its data folder and answers the live room (live info, gift tabs, gift sends from a wallet read from
// wallet.json, and wacoin donations: paid from the wallet, refused when short, else answering the donate_type and
// the live's popularity raised by them); the app reaches it through the API base preference (WaquAPI.PREF_API_BASE).
package com.telvotra.android.vertical_s_huameiniaojs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class ApiServer {

    private final HttpServer mServer;
    private final File mDataDir;
    /** the viewer's wacoin, wadiamond and backpack gifts, read from wallet.json on first use */
    private JsonObject mWallet;
    /** each live's popularity, raised by the wacoin donated to it */
    private final Map<String, Integer> mPopularity = new HashMap<>();

    public ApiServer(File dataDir) throws IOException {
        mDataDir = dataDir;
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", this::serveFile);
        mServer.createContext("/api/live/info", this::liveInfo);
        mServer.createContext("/api/live/gifts", this::giftTabs);
        mServer.createContext("/api/live/send_gift", this::sendGift);
        mServer.createContext("/api/live/donate", this::donate);
        mServer.setExecutor(Executors.newCachedThreadPool());
        mServer.start();
    }

    public String getBaseUrl() {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        File file = new File(mDataDir, exchange.getRequestURI().getPath());
        if (!file.isFile()) {
            send(exchange, 404, "text/plain", "not found".getBytes());
        } else {
            send(exchange, 200, contentType(file.getName()), Files.readAllBytes(file.toPath()));
        }
    }

    /** live/<lsid>.json with the viewer's wacoin balance */
    private synchronized void liveInfo(HttpExchange exchange) throws IOException {
        File file = new File(mDataDir, "live/" + params(exchange).get("lsid") + ".json");
        if (!file.isFile()) {
            send(exchange, 404, "text/plain", "no such live".getBytes());
            return;
        }
        JsonObject info = readJson(file);
        info.add("wacoin", wallet().get("wacoin"));
        sendJson(exchange, info);
    }

    /** gift_tabs.json, the "pack" tab holding the backpack gifts still owned, and the diamond balance */
    private synchronized void giftTabs(HttpExchange exchange) throws IOException {
        JsonObject content = readJson(new File(mDataDir, "gift_tabs.json"));
        for (JsonElement tab : content.getAsJsonArray("tabs")) {
            if ("pack".equals(tab.getAsJsonObject().get("tabId").getAsString())) {
                JsonArray gifts = new JsonArray();
                for (JsonElement gift : wallet().getAsJsonArray("backpack")) {
                    if (gift.getAsJsonObject().get("num").getAsInt() > 0) {
                        gifts.add(gift);
                    }
                }
                tab.getAsJsonObject().add("gifts", gifts);
            }
        }
        content.add("wadiamond", wallet().get("wadiamond"));
        sendJson(exchange, content);
    }

    /** one gift: from the backpack (pack=true) or paid with diamonds at its price in gift_tabs.json */
    private synchronized void sendGift(HttpExchange exchange) throws IOException {
        Map<String, String> params = params(exchange);
        String giftId = params.get("giftId");
        JsonObject answer = new JsonObject();
        String refusal = null;
        if ("true".equals(params.get("pack"))) {
            JsonObject gift = find(wallet().getAsJsonArray("backpack"), giftId);
            if (gift == null || gift.get("num").getAsInt() < 1) {
                refusal = "背包里没有这个礼物了";
            } else {
                gift.addProperty("num", gift.get("num").getAsInt() - 1);
                answer.add("gift", gift);
            }
        } else {
            JsonObject gift = null;
            for (JsonElement tab : readJson(new File(mDataDir, "gift_tabs.json")).getAsJsonArray("tabs")) {
                if (gift == null) {
                    gift = find(tab.getAsJsonObject().getAsJsonArray("gifts"), giftId);
                }
            }
            int balance = wallet().get("wadiamond").getAsInt();
            if (gift == null) {
                refusal = "没有这个礼物";
            } else if (balance < gift.get("wadiamond").getAsInt()) {
                refusal = "钻石余额不足，请先充值";
            } else {
                wallet().addProperty("wadiamond", balance - gift.get("wadiamond").getAsInt());
            }
        }
        answer.addProperty("success", refusal == null);
        answer.addProperty("msg", refusal);
        answer.add("wadiamond", wallet().get("wadiamond"));
        sendJson(exchange, answer);
    }

    /** a batch of wacoin paid from the wallet; a batch of 10 or more falls as a wacoin rain */
    private synchronized void donate(HttpExchange exchange) throws IOException {
        Map<String, String> params = params(exchange);
        int num = Integer.parseInt(params.get("num"));
        int balance = wallet().get("wacoin").getAsInt();
        JsonObject answer = new JsonObject();
        answer.addProperty("success", balance >= num);
        if (balance < num) {
            answer.addProperty("msg", "蛙币余额不足，请先充值");
        } else {
            wallet().addProperty("wacoin", balance - num);
            mPopularity.merge(params.get("lsid"), num, Integer::sum);
            JsonObject imMsg = new JsonObject();
            imMsg.addProperty("donate_type", num >= 10 ? "wabi_fall" : "wabi");
            imMsg.addProperty("popularity", mPopularity.get(params.get("lsid")));
            answer.add("imMsg", imMsg);
        }
        sendJson(exchange, answer);
    }

    private JsonObject wallet() throws IOException {
        if (mWallet == null) {
            mWallet = readJson(new File(mDataDir, "wallet.json"));
        }
        return mWallet;
    }

    private static JsonObject readJson(File file) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static JsonObject find(JsonArray gifts, String giftId) {
        for (JsonElement gift : gifts) {
            if (gift.getAsJsonObject().get("giftId").getAsString().equals(giftId)) {
                return gift.getAsJsonObject();
            }
        }
        return null;
    }

    /** the query's and a form body's parameters */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> params = new HashMap<>();
        for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    /** sends a copy of the answer whose paths ("/...") are made URLs on this server */
    private void sendJson(HttpExchange exchange, JsonElement answer) throws IOException {
        send(exchange, 200, contentType(".json"), absolute(answer.deepCopy()).toString().getBytes(StandardCharsets.UTF_8));
    }

    public JsonElement absolute(JsonElement element) {
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                entry.setValue(absolute(entry.getValue()));
            }
        } else if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                array.set(i, absolute(array.get(i)));
            }
        } else if (element.isJsonPrimitive() && element.getAsString().startsWith("/")) {
            return new JsonPrimitive(getBaseUrl() + element.getAsString());
        }
        return element;
    }

    static String contentType(String name) {
        if (name.endsWith(".json")) {
            return "application/json; charset=utf-8";
        }
        if (name.endsWith(".png")) {
            return "image/png";
        }
        if (name.endsWith(".html")) {
            return "text/html; charset=utf-8";
        }
        return "application/octet-stream";
    }

    static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
