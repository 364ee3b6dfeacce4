/* Stand-in for the Zendesk Support SDK (not served): creates support requests on the desk
 *   POST {url}/api/v2/requests.json  {"request":{"subject","comment":{"body","uploads":[tokens]},
 *                                      "requester":{"name","email"}}}  -> {"request":{...}}
 * and lists the ones made from this app (their ids are kept on the phone, as the desk knows an
 * anonymous user by nothing else)
 *   GET {url}/api/v2/requests/show_many.json?ids=1,2  -> {"requests":[{...}]} */
package zendesk.support;

import android.content.Context;
import android.content.SharedPreferences;

import com.zendesk.service.ZendeskCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import zendesk.core.AnonymousIdentity;
import zendesk.core.Identity;

/**
 * Turns a CreateRequest into the desk's JSON, adding a requester only for an AnonymousIdentity,
 * and on success records the returned id in private SharedPreferences as a comma-joined list.
 * getAllRequests sends those ids to show_many, or answers an empty list without any network call
 * when none are stored. Both methods check SupportHttp.ready first, and a failure while building
 * the JSON goes to onError.
 */
public class RequestProvider {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final String PREFS = "zendesk_support_requests", KEY_IDS = "ids";
    private final SupportHttp http;

    RequestProvider(SupportHttp http) {
        this.http = http;
    }

    public void createRequest(CreateRequest request, ZendeskCallback<Request> callback) {
        if (!http.ready(callback)) return;
        JSONObject body = new JSONObject();
        try {
            JSONObject req = new JSONObject();
            req.put("subject", request.getSubject());
            JSONObject comment = new JSONObject();
            comment.put("body", request.getDescription());
            comment.put("uploads", new JSONArray(request.getAttachments()));
            req.put("comment", comment);
            Identity identity = http.zendesk().getIdentity();
            if (identity instanceof AnonymousIdentity) {
                JSONObject requester = new JSONObject();
                requester.put("name", ((AnonymousIdentity) identity).getName());
                requester.put("email", ((AnonymousIdentity) identity).getEmail());
                req.put("requester", requester);
            }
            body.put("request", req);
        } catch (Exception e) {
            http.deliverError(callback, new com.zendesk.service.ErrorResponseAdapter(e.getMessage()));
            return;
        }
        okhttp3.Request call = http.request("/api/v2/requests.json")
                .post(RequestBody.create(JSON, body.toString())).build();
        http.call(call, json -> {
            Request r = Request.fromJson(json.getJSONObject("request"));
            if (r.getId() == null) throw new IllegalStateException("request without id");
            rememberId(r.getId());
            return r;
        }, callback);
    }

    /** The requests made from this app, newest last; an empty list when none was made. */
    public void getAllRequests(ZendeskCallback<List<Request>> callback) {
        if (!http.ready(callback)) return;
        Set<String> ids = storedIds();
        if (ids.isEmpty()) {
            http.deliverSuccess(callback, new ArrayList<>());
            return;
        }
        okhttp3.Request call = http.request("/api/v2/requests/show_many.json?ids=" + String.join(",", ids))
                .get().build();
        http.call(call, json -> {
            JSONArray arr = json.getJSONArray("requests");
            List<Request> list = new ArrayList<>();
            for (int i = 0; i < arr.length(); i++) list.add(Request.fromJson(arr.getJSONObject(i)));
            return list;
        }, callback);
    }

    private SharedPreferences prefs() {
        return http.zendesk().getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private synchronized Set<String> storedIds() {
        Set<String> ids = new LinkedHashSet<>();
        for (String s : prefs().getString(KEY_IDS, "").split(",")) if (!s.isEmpty()) ids.add(s);
        return ids;
    }

    private synchronized void rememberId(String id) {
        Set<String> ids = storedIds();
        ids.add(id);
        prefs().edit().putString(KEY_IDS, String.join(",", ids)).apply();
    }
}
