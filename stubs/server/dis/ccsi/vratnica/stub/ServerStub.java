/*
 * Stand-in for the company's upload.php backend, which cannot be had: a small JDK HttpServer on a
 * free local port that answers each API function from server-data.json (registered devices with
 * their settings, the groups of units, users by NFC tag, the current APK) and keeps the photos and
 * NFC records it receives.
 */
package dis.ccsi.vratnica.stub;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ServerStub {

    public static final String URL_PROPERTY = "vratnica.server.url";

    private static ServerStub instance;

    private final ObjectMapper mapper = new ObjectMapper();
    private HttpServer server;
    private int port;

    /** What it answers from: apk, devices by deviceID, skupiny, users by nfcTagId. */
    public ObjectNode data;
    /** The rows of the photos uploaded, each with "file", where its JPEG was kept. */
    public final List<JsonNode> photos = new CopyOnWriteArrayList<>();
    /** The data of every InsertVratnicaNfc request. */
    public final List<JsonNode> nfcRecords = new CopyOnWriteArrayList<>();
    public final File uploadDir;

    /**
     * The one stand-in of this JVM, started on first use; vratnica.server.url points the app at
     * it.
     */
    public static synchronized ServerStub get() throws IOException {
        if (instance == null) {
            instance = new ServerStub();
            instance.start();
            System.setProperty(URL_PROPERTY, "http://127.0.0.1:" + instance.port + "/exp-sbs-obch/upload.php");
        }
        return instance;
    }

    private ServerStub() throws IOException {
        uploadDir = Files.createTempDirectory("vratnica-uploads").toFile();
        reset();
    }

    /** Back to the data file, with nothing received. */
    public void reset() throws IOException {
        try (InputStream in = ServerStub.class.getResourceAsStream("/server-data.json")) {
            data = (ObjectNode) mapper.readTree(in);
        }
        photos.clear();
        nfcRecords.clear();
    }

    public synchronized void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        port = server.getAddress().getPort();
    }

    public synchronized void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        Map<String, String> fields = new HashMap<>();
        byte[] file = null;
        if (contentType.startsWith("multipart/form-data")) {
            file = readMultipart(body, contentType.substring(contentType.indexOf("boundary=") + 9), fields);
        } else {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) {
                    fields.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
                }
            }
        }
        String reply;
        try {
            JsonNode json = mapper.readTree(fields.get("json"));
            reply = contentType.startsWith("multipart/form-data") ? upload(json, fields.get("filename"), file) : answer(json);
        } catch (Exception e) {
            reply = error("Chybná požiadavka: " + e.getMessage());
        }
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** Splits a multipart body into its text fields; returns the bytes of the file part, if any. */
    private static byte[] readMultipart(byte[] body, String boundary, Map<String, String> fields) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        byte[] file = null;
        for (String part : text.split("--" + boundary)) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4, part.length() - 2);
            String name = headers.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
            if (headers.contains("filename=\"")) {
                fields.put("filename", headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"));
                file = content.getBytes(StandardCharsets.ISO_8859_1);
            } else {
                fields.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return file;
    }

    private String upload(JsonNode row, String filename, byte[] file) throws IOException {
        if (file == null) {
            return error("Chýba súbor fotky");
        }
        File kept = new File(uploadDir, filename);
        Files.write(kept.toPath(), file);
        photos.add(((ObjectNode) row).put("file", kept.getPath()));
        return ok(mapper.createObjectNode());
    }

    private String answer(JsonNode request) throws IOException {
        String function = request.path("function").asText();
        JsonNode settings = data.path("devices").path(request.path("device").path("deviceID").asText());
        JsonNode requestData = request.path("data");
        switch (function) {
            case "GetSettings":
                if (settings.isMissingNode()) {
                    return error("Zariadenie nie je registrované");
                }
                ObjectNode response = mapper.createObjectNode();
                response.set("settings", settings);
                response.set("skupiny", data.get("skupiny"));
                return ok(response);
            case "GetApkVersion":
                ObjectNode update = data.get("apk").deepCopy();
                update.set("objectId", settings.get("objectId"));
                update.set("mobilId", settings.get("mobilId"));
                update.set("appRole", settings.get("appRole"));
                return ok(mapper.createObjectNode().set("update", update));
            case "GetUserLoginNfc":
                JsonNode user = data.path("users").path(requestData.path("user").path("nfcTagId").asText());
                if (user.isMissingNode()) {
                    return error("Neznámy NFC tag");
                }
                return ok(mapper.createObjectNode().set("user", user));
            case "SetUserLogout":
                return ok(mapper.createObjectNode());
            case "InsertVratnicaNfc":
                nfcRecords.add(requestData);
                return ok(mapper.createObjectNode());
            default:
                return error("Neznáma funkcia " + function);
        }
    }

    private String ok(JsonNode response) throws IOException {
        ObjectNode reply = mapper.createObjectNode().put("status", "OK");
        reply.set("response", response);
        return mapper.writeValueAsString(reply);
    }

    private String error(String message) throws IOException {
        return mapper.writeValueAsString(mapper.createObjectNode().put("status", "Error").put("errorMsg", message));
    }
}
