/*
 * Shows a bundled PDF guide from the app's assets with the PDF viewer library, under a fixed
 * operating-instruction title. onCreate finds the views, picks the asset name from the drone
 * version and default-language setting, then loads the document and sets the zoom. The five
 * listeners only log page, scroll and load events, and errors are printed. The back layout is the
 * only clickable control.
 */
package com.hy.syma.activity;

import android.app.Activity;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnDrawListener;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener;
import com.hy.syma.R;
import com.hy.syma.helper.SettingHelper;

/** @noinspection ALL*/
public class ShowPDFActivity extends Activity  implements View.OnClickListener {

    private final String TAG = ShowPDFActivity.class.getSimpleName();
    private LinearLayout backLayout;
    private TextView title;
    private String fileName;
    private String content;
    private PDFView pdfView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_showpdf);

        initView();
        // Example: version "HS790" always yields the 790 guide whatever the language; any other
        // version uses operation.pdf when getDefaultLanguage is true and operation_en.pdf when it
        // is false.
        if (SettingHelper.getInstance(this).getDroneVersion().equals("HS790")){
            fileName = "790APP指引.pdf";
        }else {
            if (SettingHelper.getDefaultLanguage())
                fileName = "operation.pdf";
            else
                fileName = "operation_en.pdf";
        }

        title.setText(getResources().getString(R.string.operating_instruction));


        // initView has to come first so that pdfView is found, and fileName must already be chosen
        // because fromAsset reads it.
        initPDF();
        // Zoom is set to 1, the base level, right after load is requested.
        pdfView.zoomTo(1);
    }

    private void initView() {

        backLayout = (LinearLayout) findViewById(R.id.back_layout);
        backLayout.setOnClickListener(this);
        title = (TextView) findViewById(R.id.pdf_title);
        pdfView = (PDFView) findViewById(R.id.pdfView);
    }

    private void initPDF() {
        // fromAsset looks the name up in the APK's assets folder, not on disk; swiping is
        // vertical, double-tap zoom is on, annotations are not rendered, and no password or scroll
        // handle is used.
        pdfView.fromAsset(fileName)
                .enableSwipe(true)//页面是否可以滑动
                .swipeHorizontal(false)
                .enableDoubletap(true)
                .defaultPage(0)//设置当前默认页
                .onDraw(onDrawListener)
                .onLoad(onLoadCompleteListener)
                .onPageChange(onPageChangeListener)
                .onPageScroll(onPageScrollListener)
                .onError(onErrorListener)
                .enableAnnotationRendering(false)
                .password(null)
                .scrollHandle(null)
                .load();

    }

    @Override
    public void onClick(View v) {
        if (v == backLayout) {
            onBackPressed();
        }
    }

    /**
     * The listener fields are initialized when the activity is constructed, before onCreate, so
     * they are non-null when initPDF passes them to the builder.
     */
    OnDrawListener onDrawListener = new OnDrawListener() {
        @Override
        public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {
            Log.d(TAG, "onLayerDrawn canvas:" + canvas + " pageWidth:" + pageWidth + " pageHeight:" + pageHeight + " displayedPage:" + displayedPage);
        }
    };

    OnLoadCompleteListener onLoadCompleteListener = new OnLoadCompleteListener() {
        @Override
        public void loadComplete(int nbPages) {
            Log.d(TAG, "loadComplete nbPages:" + nbPages);
        }
    };
    OnPageScrollListener onPageScrollListener = new OnPageScrollListener() {
        @Override
        public void onPageScrolled(int page, float positionOffset) {
            Log.d(TAG, "onPageScrolled page:" + page + " positionOffset:" + positionOffset);
        }
    };
    OnErrorListener onErrorListener = new OnErrorListener() {
        @Override
        public void onError(Throwable t) {
            t.printStackTrace();
        }
    };
    OnPageChangeListener onPageChangeListener = new OnPageChangeListener() {
        @Override
        public void onPageChanged(int page, int pageCount) {
            Log.d(TAG, "onPageChanged page:" + page + " pageCount:" + pageCount);
        }
    };
}
