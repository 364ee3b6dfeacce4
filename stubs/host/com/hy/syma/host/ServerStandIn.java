/*
 * Host stand-in for the maker's HTTP API (a sign-in and data server that can't be had). This is not
 * app code. It listens on the address of the setting syma.server (127.0.0.3, loopback, unless set):
 *   port 80    the web API of the services in com.hy.syma.network (head "mv"), paths hyChip3/...,
 *              bodies in request.BaseRequest's envelope {"key":..,"params":..} (flightRecord/insert
 *              as multipart, its envelope in the part "content"), replies {"code":..,"msg":..,
 *              "params":..} with ServerConstant's codes:
 *                userInfo/emailRegisterCode, emailPasswordCode  makes a 6-digit code for the e-mail,
 *                           keeps it and logs it (as the mail would carry it); the app gets it in
 *                           params. -101 for a known e-mail (register), -102 for an unknown one.
 *                userInfo/register        stores the user when its e-mail was sent a code; -101 repeat
 *                userInfo/login           checks name and password: params = the user id; -102 no
 *                           such user, -6 wrong password
 *                userInfo/updatePassword  empty password: 200 when the user exists, else -102; else
 *                           sets the password once a password code was sent
 *                userInfo/deregister      removes the user whose name and password match
 *                platform/activate        params = {"platformFactoryId","platformId"}: one id a drone
 *                           (its uuid), one a platform (the first field of its platform string)
 *                appInfo/activate         stores the app and gives it an id; appInfo/online: 200 for a
 *                           known id, -102 else
 *                flightRecord/insert      stores the record: params = its id
 *   port 8081  hyChip/musicInfo/findPage?start=&size= lists the .aac files of the folder of the
 *              setting syma.server.music (src/main/assets/aacFolder unless set) as MusicInfo, their
 *              duration counted from the ADTS frames, filePath the path it serves the file on (the
 *              app puts its media host before it: the setting syma.media, this stand-in's address).
 * It logs one line per request it acted on (lines). Run: main() or new ServerStandIn().start() / stop().
 */
package com.hy.syma.host;

import com.hy.syma.constants.ServerConstant;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerStandIn {
    public static final int WEB_PORT = 80, MUSIC_PORT = 8081;

    public final String host = System.getProperty("syma.server", "127.0.0.3");
    public final File musicFolder = new File(System.getProperty("syma.server.music", "src/main/assets/aacFolder"));
    /** One line per request acted on. */
    public final List<String> lines = new CopyOnWriteArrayList<>();
    /** The path of every request received. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /** Users by name: {"id","platform","password"}. */
    public final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    /** Codes sent by e-mail, by "register:" or "password:" and the e-mail. */
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    /** Activated apps by id, the stored flight records and the platform ids given. */
    public final Map<Integer, JSONObject> apps = new ConcurrentHashMap<>();
    public final List<JSONObject> records = new CopyOnWriteArrayList<>();
    private final Map<String, Integer> platformIds = new ConcurrentHashMap<>(), factoryIds = new ConcurrentHashMap<>();
    private int nextUserId = 1, nextAppId = 1, nextRecordId = 1;
    private final Random random = new Random();
    private HttpServer web, music;

    public static void main(String[] args) throws Exception {
        new ServerStandIn().start();
    }

    public synchronized void start() throws IOException {
        web = HttpServer.create(new InetSocketAddress(host, WEB_PORT), 16);
        web.createContext("/", this::web);
        web.start();
        music = HttpServer.create(new InetSocketAddress(host, MUSIC_PORT), 16);
        music.createContext("/", this::music);
        music.start();
        log("on " + host + " (web " + WEB_PORT + ", music " + MUSIC_PORT + " from " + musicFolder + ")");
    }

    public synchronized void stop() {
        if (web != null) web.stop(0);
        if (music != null) music.stop(0);
        web = music = null;
    }

    void log(String line) {
        lines.add(line);
        System.out.println("[server] " + line);
    }

    private void web(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(path);
        byte[] body = exchange.getRequestBody().readAllBytes();
        JSONObject reply;
        try {
            String envelope = new String(body, StandardCharsets.UTF_8);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) envelope = parts(type, body).getOrDefault("content", "{}");
            reply = answer(path.substring(path.lastIndexOf("/hyChip3/") + 1), new JSONObject(envelope));
        } catch (JSONException | RuntimeException e) {
            reply = reply(ServerConstant.PARAM_ERROR_CODE, ServerConstant.PARAM_ERROR_MSG, null);
        }
        if (reply == null) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        send(exchange, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The reply to one request of the web API, or null for a path it doesn't serve. */
    synchronized JSONObject answer(String path, JSONObject request) throws JSONException {
        switch (path) {
            case "hyChip3/userInfo/emailRegisterCode": {
                String email = request.getString(ServerConstant.PARAMS);
                if (users.containsKey(email)) return repeat();
                return reply(ServerConstant.SUCCESS_CODE, ServerConstant.SUCCESS_MSG, code("register", email));
            }
            case "hyChip3/userInfo/emailPasswordCode": {
                String email = request.getString(ServerConstant.PARAMS);
                if (!users.containsKey(email)) return noUser();
                return reply(ServerConstant.SUCCESS_CODE, ServerConstant.SUCCESS_MSG, code("password", email));
            }
            case "hyChip3/userInfo/register": {
                JSONObject p = request.getJSONObject(ServerConstant.PARAMS);
                String name = p.getString("name");
                if (users.containsKey(name)) return repeat();
                if (codes.remove("register:" + name) == null || p.optString("password").isEmpty()) return paramError();
                int id = nextUserId++;
                users.put(name, new JSONObject().put("id", id).put("platform", p.optString("platform")).put("password", p.getString("password")));
                log("register " + name + " (" + p.optString("platform") + ") -> user " + id);
                return reply(ServerConstant.SUCCESS_CODE, ServerConstant.SUCCESS_MSG, id);
            }
            case "hyChip3/userInfo/login": {
                JSONObject p = request.getJSONObject(ServerConstant.PARAMS);
                JSONObject user = users.get(p.getString("name"));
                if (user == null) {
                    log("login " + p.getString("name") + ": no such user");
                    return noUser();
                }
                if (!user.getString("password").equals(p.optString("password"))) {
                    log("login " + p.getString("name") + ": wrong password");
                    return paramError();
                }
                log("login " + p.getString("name") + " -> user " + user.getInt("id"));
                return reply(ServerConstant.SUCCESS_CODE, ServerConstant.SUCCESS_MSG, user.getInt("id"));
            }
            case "hyChip3/userInfo/updatePassword": {
                JSONObject p = request.getJSONObject(ServerConstant.PARAMS);
                String name = p.getString("name");
                JSONObject user = users.get(name);
                if (user == null) return noUser();
                if (p.optString("password").isEmpty()) return reply(ServerConstant.SUCCESS_CODE, ServerConstant.SUCCESS_MSG, null);
                if (codes.remove("password:" + name) == null) return paramError();
                user.put("password", p.getString("password"));
                log("updatePassword " + name);
                return reply(ServerConstant.SUCCESS_CODE, ServerConstant.SUCCESS_MSG, null);
            }
            case "hyChip3/userInfo/deregister": {
                JSONObject p = request.getJSONObject(ServerConstant.PARAMS);
                String name = p.getString("name");
                JSONObject user = users.get(name);
                if (user == null) return noUser();
                if (!user.getString("password").equals(p.optString("password"))) return paramError();
                users.remove(name);
                log("deregister " + name);
                return reply(ServerConstant.SUCCESS_CODE, ServerConstant.SUCCESS_MSG, null);
            }
            case "hyChip3/platform/activate": {
                JSONObject p = new JSONObject(request.getString(ServerConstant.PARAMS));
                String platform = p.getString("message").split("-")[0];
                String uuid = p.getString("uuid");
                if (platform.isEmpty() || uuid.isEmpty()) return paramError();
                if (!platformIds.containsKey(platform)) platformIds.put(platform, platformIds.size() + 1);
                if (!factoryIds.containsKey(uuid)) factoryIds.put(uuid, factoryIds.size() + 1);
                JSONObject ids = new JSONObject().put("platformFactoryId", factoryIds.get(uuid)).put("platformId", platformIds.get(platform));
                log("platform activate " + platform + " " + uuid + " firmware " + p.optString("firmwareVersion") + " -> " + ids);
                return reply(ServerConstant.SUCCESS_CODE, ServerConstant.SUCCESS_MSG, ids.toString());
            }
            case "hyChip3/appInfo/activate": {
                JSONObject p = request.getJSONObject(ServerConstant.PARAMS);
                if (p.optString("uuid").isEmpty() || p.optString("position").isEmpty()) return paramError();
                int id = nextAppId++;
                apps.put(id, p.put("appId", id));
                log("app activate " + p.optString("name") + " " + p.optString("version") + " (" + p.optString("model") + ") in " + p.optString("position") + " -> app " + id);
                return reply(ServerConstant.SUCCESS_CODE, ServerConstant.SUCCESS_MSG, id);
            }
            case "hyChip3/appInfo/online": {
                int id = request.getInt(ServerConstant.PARAMS);
                if (!apps.containsKey(id)) return noUser();
                log("app " + id + " online");
                return reply(ServerConstant.SUCCESS_CODE, ServerConstant.SUCCESS_MSG, null);
            }
            case "hyChip3/flightRecord/insert": {
                JSONObject p = request.getJSONObject(ServerConstant.PARAMS);
                if (!apps.containsKey(p.optInt("appId"))) return paramError();
                int id = nextRecordId++;
                records.add(p.put("id", id));
                log("flight record " + id + " of app " + p.getInt("appId") + ": flown " + p.optString("flyTime") + ", height " + p.optDouble("maxHeight") + " m, distance " + p.optDouble("maxDistance") + " m");
                return reply(ServerConstant.SUCCESS_CODE, ServerConstant.SUCCESS_MSG, id);
            }
            default:
                return null;
        }
    }

    private String code(String use, String email) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(use + ":" + email, code);
        log("mail to " + email + ": " + use + " code " + code);
        return code;
    }

    private static JSONObject reply(String code, String msg, Object params) {
        try {
            JSONObject reply = new JSONObject().put(ServerConstant.CODE, code).put(ServerConstant.MSG, msg);
            return params == null ? reply : reply.put(ServerConstant.PARAMS, params);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject repeat() {
        return reply(ServerConstant.CODE_REGISTER_REPEAT, ServerConstant.MSG_REGISTER_REPEAT, null);
    }

    private static JSONObject noUser() {
        return reply(ServerConstant.CODE_USER_NO_EXIST, ServerConstant.MSG_USER_NO_EXIST, null);
    }

    private static JSONObject paramError() {
        return reply(ServerConstant.PARAM_ERROR_CODE, ServerConstant.PARAM_ERROR_MSG, null);
    }

    private void music(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(path);
        File[] files = musicFolder.listFiles((dir, name) -> name.endsWith(".aac"));
        if (files == null) files = new File[0];
        Arrays.sort(files);
        if (path.equals("/hyChip/musicInfo/findPage")) {
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            int start = Integer.parseInt(query.getOrDefault("start", "0"));
            int size = Integer.parseInt(query.getOrDefault("size", "20"));
            JSONArray page = new JSONArray();
            try {
                for (int i = start; i < files.length && i < start + size; i++) {
                    String name = files[i].getName().substring(0, files[i].getName().length() - 4);
                    page.put(new JSONObject().put("id", i + 1).put("name", name)
                            .put("filePath", "hyChip/music/" + files[i].getName())
                            .put("duration", duration(files[i])).put("basicType", 1));
                }
            } catch (JSONException e) {
                throw new IOException(e);
            }
            log("music page " + start + "+" + size + ": " + page.length() + " of " + files.length);
            send(exchange, 200, "application/json", page.toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        for (File f : files) {
            if (path.equals("/hyChip/music/" + f.getName())) {
                log("music file " + f.getName());
                send(exchange, 200, "audio/aac", Files.readAllBytes(f.toPath()));
                return;
            }
        }
        send(exchange, 404, "text/plain", new byte[0]);
    }

    /** Milliseconds of an ADTS AAC file: 1024 samples a frame at the rate of its header. */
    static long duration(File f) throws IOException {
        int[] rates = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};
        byte[] b = Files.readAllBytes(f.toPath());
        long samples = 0;
        int rate = 44100;
        for (int i = 0; i + 7 <= b.length && (b[i] & 0xFF) == 0xFF && (b[i + 1] & 0xF0) == 0xF0; ) {
            rate = rates[Math.min((b[i + 2] >> 2) & 0x0F, rates.length - 1)];
            int length = ((b[i + 3] & 0x03) << 11) | ((b[i + 4] & 0xFF) << 3) | ((b[i + 5] & 0xE0) >> 5);
            if (length < 7) break;
            samples += 1024;
            i += length;
        }
        return samples * 1000 / rate;
    }

    /** The parameters of a raw query string, decoded. */
    static Map<String, String> query(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) out.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return out;
    }

    /** The text parts of a multipart/form-data body by name. */
    static Map<String, String> parts(String type, byte[] body) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        Map<String, String> out = new HashMap<>();
        for (String part : new String(body, StandardCharsets.UTF_8).split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head < 0 || name < 0 || name > head) continue;
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            out.put(part.substring(name + 6, part.indexOf('"', name + 6)), content);
        }
        return out;
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
