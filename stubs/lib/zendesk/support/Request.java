/* Stand-in for the Zendesk Support SDK (not served): a support request as the desk returns it.
 * Plain fields, so Gson can store and restore it. */
package zendesk.support;

import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Filled by fromJson from one JSON request object, with absent keys left null; a timestamp that is
 * malformed or not exactly whole seconds ending in Z becomes a null date rather than an error.
 */
public class Request {
    private String id;
    private String subject;
    private String description;
    private String status;
    private String type;
    private Integer commentCount;
    private Date createdAt;
    private Date updatedAt;
    private Date publicUpdatedAt;

    public String getId() { return id; }
    public String getSubject() { return subject; }
    public String getDescription() { return description; }
    public String getStatus() { return status; }
    public String getType() { return type; }
    public Integer getCommentCount() { return commentCount; }
    public Date getCreatedAt() { return createdAt; }
    public Date getUpdatedAt() { return updatedAt; }
    public Date getPublicUpdatedAt() { return publicUpdatedAt; }

    /** Reads the desk's JSON form: {"id":..,"subject":..,"status":..,"created_at":"ISO-8601",...}. */
    static Request fromJson(JSONObject o) {
        Request r = new Request();
        r.id = o.has("id") && !o.isNull("id") ? String.valueOf(o.opt("id")) : null;
        r.subject = o.optString("subject", null);
        r.description = o.optString("description", null);
        r.status = o.optString("status", null);
        r.type = o.optString("type", null);
        r.commentCount = o.has("comment_count") ? o.optInt("comment_count") : null;
        r.createdAt = date(o.optString("created_at", null));
        r.updatedAt = date(o.optString("updated_at", null));
        r.publicUpdatedAt = date(o.optString("public_updated_at", null));
        return r;
    }

    private static Date date(String s) {
        if (s == null || s.isEmpty()) return null;
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return f.parse(s);
        } catch (ParseException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return "#" + id + " " + subject + " (" + status + ")";
    }
}
