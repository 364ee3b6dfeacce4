/*
 * Host stand-in for the support desk (Zendesk's server: none here). This is not app code. An HTTP
 * server (the JDK's) on the address of the setting syma.desk (http://127.0.0.4:8080 in the build's
 * test settings), answering what the Zendesk SDK stand-in (stubs/lib/zendesk) sends, from the
 * tickets and attachments it keeps:
 *   POST /api/v2/uploads.json?filename=NAME  (the file's bytes)  -> {"upload":{"token":T}}
 *   POST /api/v2/requests.json  {"request":{"subject","comment":{"body","uploads":[T]},"requester"}}
 *        -> {"request":{"id","subject","description","status":"new",...}}  a ticket holding the
 *        attachments of those tokens (a token it never gave: 422); a request without subject or
 *        body: 422
 *   GET  /api/v2/requests/show_many.json?ids=1,2  -> {"requests":[...]}; the requester has now
 *        read the agents' answers to them
 * reply(id) is an agent's answer to a ticket; unread(email) counts the answers its requester has
 * not read (what the desk reports to the phone).
 * Run: new DeskStandIn().start() / stop().
 */
package com.hy.syma.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeskStandIn {
    public static class Attachment {
        public final String token, name, type;
        public final byte[] data;

        Attachment(String token, String name, String type, byte[] data) {
            this.token = token;
            this.name = name;
            this.type = type;
            this.data = data;
        }
    }

    public static class Ticket {
        public final int id;
        public final String subject, description, name, email, createdAt;
        public final List<Attachment> attachments;
        public final List<String> answers = new CopyOnWriteArrayList<>();
        volatile int unread;

        Ticket(int id, String subject, String description, String name, String email, List<Attachment> attachments) {
            this.id = id;
            this.subject = subject;
            this.description = description;
            this.name = name;
            this.email = email;
            this.attachments = attachments;
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            this.createdAt = f.format(new Date());
        }

        JSONObject json() throws Exception {
            // updated_at always stays the creation time, even after reply adds an answer, whereas
            // on Zendesk a new comment moves a ticket's updated_at.
            return new JSONObject().put("id", id).put("subject", subject).put("description", description)
                    .put("status", answers.isEmpty() ? "new" : "open").put("type", "question")
                    .put("comment_count", 1 + answers.size()).put("created_at", createdAt)
                    .put("updated_at", createdAt).put("public_updated_at", createdAt);
        }
    }

    public final Map<String, Attachment> uploads = new ConcurrentHashMap<>();
    public final List<Ticket> tickets = new CopyOnWriteArrayList<>();
    public final List<String> lines = new CopyOnWriteArrayList<>();
    private final URI url = URI.create(System.getProperty("syma.desk", "http://127.0.0.4:8080"));
    private HttpServer server;

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort() < 0 ? 80 : url.getPort()), 0);
        server.createContext("/api/v2/", this::handle);
        server.start();
        log("listening on " + url);
    }

    public void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** An agent answers ticket id; its requester has one more unread answer. */
    public Ticket reply(int id, String text) {
        for (Ticket t : tickets) {
            if (t.id == id) {
                t.answers.add(text);
                t.unread++;
                log("agent answers #" + id + ": " + text);
                return t;
            }
        }
        throw new IllegalArgumentException("no ticket #" + id);
    }

    /** The agents' answers that the requester with this e-mail has not read. */
    public int unread(String email) {
        int n = 0;
        for (Ticket t : tickets) if (email != null && email.equalsIgnoreCase(t.email)) n += t.unread;
        return n;
    }

    private void log(String line) {
        lines.add(line);
        System.out.println("   [desk] " + line);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            if (method.equals("POST") && path.equals("/api/v2/uploads.json")) {
                String name = ServerStandIn.query(ex.getRequestURI().getRawQuery()).get("filename");
                if (name == null || body.length == 0) {
                    answer(ex, 422, error("an upload needs a filename and bytes"));
                    return;
                }
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                Attachment a = new Attachment(UUID.randomUUID().toString().replace("-", ""), name, type, body);
                uploads.put(a.token, a);
                log("upload " + name + " (" + type + ", " + body.length + " bytes) -> " + a.token);
                // The upload answer holds only the token, whereas Zendesk's upload response also
                // describes the stored attachment.
                answer(ex, 201, new JSONObject().put("upload", new JSONObject().put("token", a.token)));
            } else if (method.equals("POST") && path.equals("/api/v2/requests.json")) {
                JSONObject req = new JSONObject(new String(body, StandardCharsets.UTF_8)).getJSONObject("request");
                JSONObject comment = req.optJSONObject("comment");
                String subject = req.optString("subject", ""), text = comment == null ? "" : comment.optString("body", "");
                if (subject.trim().isEmpty() || text.trim().isEmpty()) {
                    answer(ex, 422, error("a request needs a subject and a description"));
                    return;
                }
                List<Attachment> attached = new ArrayList<>();
                JSONArray tokens = comment.optJSONArray("uploads");
                for (int i = 0; tokens != null && i < tokens.length(); i++) {
                    Attachment a = uploads.get(tokens.getString(i));
                    if (a == null) {
                        answer(ex, 422, error("unknown upload token " + tokens.getString(i)));
                        return;
                    }
                    attached.add(a);
                }
                JSONObject who = req.optJSONObject("requester");
                Ticket t = new Ticket(tickets.size() + 1, subject, text, who == null ? null : who.optString("name", null),
                        who == null ? null : who.optString("email", null), attached);
                tickets.add(t);
                log("ticket #" + t.id + " \"" + subject + "\" from " + t.email + ", " + attached.size() + " attachment(s)");
                answer(ex, 201, new JSONObject().put("request", t.json()));
            } else if (method.equals("GET") && path.equals("/api/v2/requests/show_many.json")) {
                JSONArray list = new JSONArray();
                String ids = ServerStandIn.query(ex.getRequestURI().getRawQuery()).get("ids");
                for (String id : ids == null ? new String[0] : ids.split(",")) {
                    for (Ticket t : tickets) {
                        if (String.valueOf(t.id).equals(id.trim())) {
                            t.unread = 0;
                            list.put(t.json());
                        }
                    }
                }
                log("requests " + ids + " -> " + list.length());
                answer(ex, 200, new JSONObject().put("requests", list));
            } else {
                answer(ex, 404, error("no such endpoint " + method + " " + path));
            }
        } catch (Exception e) {
            try {
                answer(ex, 400, error(String.valueOf(e.getMessage())));
            } catch (Exception ignored) {
                ex.close();
            }
        }
    }

    private static JSONObject error(String text) throws Exception {
        return new JSONObject().put("error", text);
    }

    private void answer(HttpExchange ex, int status, JSONObject json) throws IOException {
        byte[] out = json.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(out);
        }
        if (status >= 400) log(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status + " " + json);
    }
}
