/*
 * Shows a list of free-gift rows, each an image and a text resource, chosen by the app's stored
 * language, and opens an email chooser when a row is tapped. onCreate binds the views, builds the
 * list, then hands it to GiftAdapter with a click listener. The adapter tags each row view with
 * its position, and its single click handler passes that tag back to the listener, which calls
 * sendEmail with that row's text resource. The isJP flag, set while the list is built, later picks
 * the recipient in sendEmail.
 */
package com.hy.syma.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hy.syma.IRecyclerListeners.RecyclerOnItemClickListener;
import com.hy.syma.R;
import com.hy.syma.helper.SettingHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GetGiftActivity extends BaseActivity {
    private TextView titleTv;
    private ImageView backImg;
    private View mBackImg;
    private RecyclerView recyclerView;
    private List<GiftResourceIdInfo> giftResourceIdInfos;
    /**
     * Set to true only in onCreate, when the stored language equals Locale.JAPAN's language code
     * "ja"; sendEmail reads it to choose the recipient array.
     */
    private boolean isJP = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_gift);

        // Must run before recyclerView is configured below, or recyclerView would still be null.
        bindView(getWindow().getDecorView());
        // Looks up the same id that bindView stored in backImg; tapping it behaves like the system
        // back button.
        mBackImg = findViewById(R.id.back_img);
        mBackImg.setOnClickListener(view -> onClick());

        // Five candidate entries are built; the language check below picks which ones are shown
        // and in what order.
        GiftResourceIdInfo giftResourceIdInfo0 = new GiftResourceIdInfo(R.drawable.gift_battry, R.string.free_gift0);
        GiftResourceIdInfo giftResourceIdInfo1 = new GiftResourceIdInfo(R.drawable.gift_sd, R.string.free_gift1);
        GiftResourceIdInfo giftResourceIdInfo2 = new GiftResourceIdInfo(R.drawable.gift_bar, R.string.free_gift2);
        GiftResourceIdInfo giftResourceIdInfo3 = new GiftResourceIdInfo(R.drawable.gift_h, R.string.free_gift3);
        GiftResourceIdInfo giftResourceIdInfo4 = new GiftResourceIdInfo(R.drawable.gift_t, R.string.free_gift4);
        final String language = SettingHelper.getInstance(this).getLanguage();
        giftResourceIdInfos = new ArrayList<>();
        // Example: "ja" shows entries 0, 2, 3, 4 (four rows); "de" shows 0, 1, 3; any other value
        // shows 0, 1, 2, 3.
        if (language.equals(Locale.JAPAN.getLanguage())) {
            isJP = true;
            giftResourceIdInfos.add(giftResourceIdInfo0);
            giftResourceIdInfos.add(giftResourceIdInfo2);
            giftResourceIdInfos.add(giftResourceIdInfo3);
            giftResourceIdInfos.add(giftResourceIdInfo4);
        } else {
            if (language.equals(Locale.GERMAN.getLanguage())) {
                giftResourceIdInfos.add(giftResourceIdInfo0);
                giftResourceIdInfos.add(giftResourceIdInfo1);
                giftResourceIdInfos.add(giftResourceIdInfo3);
            } else {
                giftResourceIdInfos.add(giftResourceIdInfo0);
                giftResourceIdInfos.add(giftResourceIdInfo1);
                giftResourceIdInfos.add(giftResourceIdInfo2);
                giftResourceIdInfos.add(giftResourceIdInfo3);
            }
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(new GiftAdapter(giftResourceIdInfos, new RecyclerOnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // The position indexes the same list the adapter displays, so the tapped row's
                // text resource becomes the mail subject.
                sendEmail(R.string.free_gift_t,giftResourceIdInfos.get(position).textRId);
            }
        }));
    }
    /**
     * title_id becomes the subject and the first line of the body, followed by a newline and the
     * intro_id text. The caller passes the row text as title_id and free_gift_t as intro_id.
     */
    private void sendEmail(int intro_id,int title_id) {
        String[] tos;
        if (isJP){
            Uri.parse("battery-jp@support.example");
            tos = new String[]{"battery-jp@support.example"};
        }else {
            Uri.parse("battery@support.example");
            tos = new String[]{"battery@support.example"};
        }
        // ACTION_SENDTO with a bare "mailto:" URI limits the targets to email handlers; recipients
        // travel separately in EXTRA_EMAIL.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(title_id));
        intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(title_id) + "\n" + getResources().getString(intro_id));
        intent.putExtra(Intent.EXTRA_EMAIL, tos);
        startActivity(Intent.createChooser(intent, "Choose an Email Client"));
    }

    private void onClick() {
        onBackPressed();
    }

    private void bindView(View view) {

        titleTv = view.findViewById(R.id.title_tv);
        backImg = view.findViewById(R.id.back_img);
        recyclerView = view.findViewById(R.id.recycler_view);
    }


    /**
     * Immutable pair of a drawable id and a string id describing one gift row.
     */
    private class GiftResourceIdInfo {
        private final int imgRId;
        private final int textRId;

        private GiftResourceIdInfo(int imgRId, int textRId) {
            this.imgRId = imgRId;
            this.textRId = textRId;
        }
    }

    /**
     * The adapter is its own click listener, so one instance serves every row view.
     */
    public class GiftAdapter extends RecyclerView.Adapter<GiftAdapter.GiftHolder> implements View.OnClickListener {
        private final List<GiftResourceIdInfo> mDatas;
        private final RecyclerOnItemClickListener recyclerOnItemClickListener;

        private GiftAdapter(List<GiftResourceIdInfo> datas, RecyclerOnItemClickListener listener) {
            this.mDatas = datas;
            this.recyclerOnItemClickListener = listener;
        }

        /**
         * Stores the bound position as the view's tag; onClick reads it back. This holds because
         * the list is never changed after creation.
         */
        @Override
        public void onBindViewHolder(GiftHolder holder, int position) {
            holder.nameTv.setText(mDatas.get(position).textRId);
            holder.imgView.setImageResource(mDatas.get(position).imgRId);
            holder.itemView.setTag(position);
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        @Override
        public void onClick(View view) {
            // With no listener, taps are ignored instead of failing.
            if (null != this.recyclerOnItemClickListener) {
                this.recyclerOnItemClickListener.onItemClick(view, (int) view.getTag());
            }
        }

        @Override
        public GiftHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gift, parent, false);
            view.setOnClickListener(this);
            return new GiftHolder(view);
        }

        /**
         * Caches the row's text and image views so binding does not repeat the findViewById
         * lookups.
         */
        class GiftHolder extends RecyclerView.ViewHolder {
            TextView nameTv;
            ImageView imgView;


            public GiftHolder(View view) {
                super(view);
                this.bindView(view);
            }

            private void bindView(View view) {
                this.nameTv = (TextView) view.findViewById(R.id.name_tv);
                this.imgView = (ImageView) view.findViewById(R.id.img_view);
            }
        }
    }
}
