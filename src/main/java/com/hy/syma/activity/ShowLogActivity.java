/*
 * Displays a text file whose path arrives in the "file_path" extra, titles the screen with the
 * file name, and lets the user share that file. onCreate reads the path before initView, which
 * needs it to build the File. The text is only loaded when the file exists; otherwise the title
 * and body keep their layout defaults. One handler serves both the back layout and the share image
 * by comparing the clicked view.
 */
package com.hy.syma.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hy.syma.R;
import com.hy.syma.helper.SettingHelper;
import com.hy.syma.util.IntentUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class ShowLogActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = ShowPDFActivity.class.getSimpleName();
    private LinearLayout backLayout;
    private TextView tv;
    private TextView title;
    private String filePath;
    private String content;
    private ImageView shareImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log);

        getBundle();
        initView();
        SettingHelper.getInstance(this);
    }
    private void getBundle() {
        filePath = getIntent().getStringExtra("file_path");
    }
    private void initView() {
        backLayout = (LinearLayout) findViewById(R.id.back_layout);
        backLayout.setOnClickListener(this);

        title = (TextView) findViewById(R.id.pdf_title);
        tv = (TextView) findViewById(R.id.tv);

        shareImg = (ImageView) findViewById(R.id.share_img);

        shareImg.setOnClickListener(this);

        // filePath must be non-null here, because new File(null) throws NullPointerException.
        File file = new File(filePath);
        if (file.exists()){
            title.setText(file.getName());
            getText();
        }

    }

    /**
     * Decodes the file as UTF-8 (the charset the app writes its logs in), reading one char at a time and holding the whole file in memory.
     * On an IOException the text view is left unchanged.
     */
    private void getText() {
        StringBuffer sb = new StringBuffer();
        BufferedReader reader;
        try {
            FileInputStream inputStream = new FileInputStream(filePath);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream,"UTF-8");
            reader = new BufferedReader(inputStreamReader);

            int len;
            // read() returns one UTF-16 char as 0 to 65535, or -1 at end, so the loop stops only
            // at the end of the stream.
            while ((len = reader.read()) > -1) {
                sb.append((char) len);
            }
            reader.close();
            tv.setText(sb.toString());
        }catch (IOException e) {
        }
    }


    @Override
    public void onClick(View v) {
        if (v == backLayout) {
            onBackPressed();
        } else if (v == shareImg) {
            // Shares the same path that was displayed, passing "share" as the subject to
            // IntentUtils.
            IntentUtils.shareFile(this,new File(filePath),"share");
        }

    }
    public void shareMsg(String title, String path) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        File file = new File(path);
        //设置分享文件的数据类型和发送路径
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        startActivity(Intent.createChooser(intent, title));
    }
}
