/* Stand-in for the Zendesk Support SDK's request list screen (not served): a plain Activity built
 * in code that fetches this app's support requests from the desk (RequestProvider.getAllRequests)
 * and lists them. */
package zendesk.support.requestlist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

import java.util.ArrayList;
import java.util.List;

import zendesk.support.ProviderStore;
import zendesk.support.Request;
import zendesk.support.Support;

/**
 * Builds a status line above a list in code, then asks the Support singleton's request provider
 * for all stored requests, showing each through Request.toString with a count, an empty note or
 * the error reason. The destroyed flag, set in onDestroy, keeps late callbacks from touching views
 * of a closed screen.
 */
public class RequestListActivity extends Activity {
    private TextView statusTv;
    private ArrayAdapter<String> adapter;
    private boolean destroyed;

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        public void show(Context context) {
            Intent intent = new Intent(context, RequestListActivity.class);
            if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        statusTv = new TextView(this);
        statusTv.setPadding(pad, pad, pad, pad);
        root.addView(statusTv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        setTitle("My requests");
        load();
    }

    private void load() {
        ProviderStore store = Support.INSTANCE.provider();
        if (store == null) {
            statusTv.setText("Support is not available");
            return;
        }
        statusTv.setText("Loading…");
        store.requestProvider().getAllRequests(new ZendeskCallback<List<Request>>() {
            @Override
            public void onSuccess(List<Request> requests) {
                if (destroyed) return;
                adapter.clear();
                for (Request r : requests) adapter.add(r.toString());
                statusTv.setText(requests.isEmpty() ? "No requests yet" : requests.size() + " request(s)");
            }

            @Override
            public void onError(ErrorResponse error) {
                if (destroyed) return;
                statusTv.setText("Could not load requests: " + error.getReason());
            }
        });
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }
}
