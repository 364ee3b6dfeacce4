/*
 * Lists the entries of one directory, newest first, and opens a tapped entry. The directory comes
 * from the "file_path" extra when it is non-empty, otherwise from DevMountUtil's database path.
 * The list is built once in onCreate and shared by the adapter and onItemClick, which indexes it
 * by the clicked position. Files under 5 MiB open in ShowLogActivity with their absolute path as
 * "file_path"; larger ones go to IntentUtils.shareFile.
 */
package com.hy.syma.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hy.syma.R;
import com.hy.syma.adapter.SystemLogAdapter;
import com.hy.syma.hyclient.RecyclerOnItemClickListener;
import com.hy.syma.util.DevMountUtil;
import com.hy.syma.util.IntentUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SystemLogActivity extends BaseActivity implements RecyclerOnItemClickListener {
    private RecyclerView recyclerView;
    private SystemLogAdapter systemLogAdapter;
    private List<File> files;
    private View mBackImg;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file);
        bindView(getWindow().getDecorView());
        DevMountUtil devMountUtil = DevMountUtil.getInstance(this);
        String filePath = getIntent().getStringExtra("file_path");
        if (filePath != null && !filePath.isEmpty()) {
            files = getFilesAllName(filePath);
        } else {
            files = getFilesAllName(devMountUtil.getDBPath());
        }
        systemLogAdapter = new SystemLogAdapter(files, this);
        systemLogAdapter.setRecyclerOnItemClickListener(this);
        initRecyclerView();
    }

    /**
     * 初始化recyclerView
     */
    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(systemLogAdapter);
    }


    /**
     * Returns an empty list when listFiles gives null, as it does for a path that is not a
     * readable directory. Subdirectories are included along with files.
     */
    public List<File> getFilesAllName(String path) {
        File file = new File(path);
        File[] files = file.listFiles();
        List<File> s = new ArrayList<>();
        if (files != null) {
            s.addAll(Arrays.asList(files));
        }
        // newest first
        Collections.sort(s, (o1, o2) -> Long.compare(o2.lastModified(), o1.lastModified()));
        return s;
    }

    private void onViewClicked(View view) {
        switch (view.getId()) {
            default:
                break;
            case R.id.back_img:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onItemClick(android.view.View v, int position) {
        // The threshold is 5 × 1024 × 1024 = 5,242,880 bytes. A 300,000-byte log opens in the
        // viewer, while a 6,000,000-byte one is shared instead.
        if (files.get(position).length() < 1024 * 1024 * 5) {
            Intent intent = new Intent(SystemLogActivity.this, ShowLogActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("file_path", files.get(position).getAbsolutePath());
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            IntentUtils.shareFile(SystemLogActivity.this, files.get(position), "share");
        }
    }

    /**
     * Only the back button gets a listener here; item taps come through the adapter listener set
     * in onCreate.
     */
    private void bindView(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        mBackImg = view.findViewById(R.id.back_img);
        mBackImg.setOnClickListener(v -> onViewClicked(v));
    }
}
