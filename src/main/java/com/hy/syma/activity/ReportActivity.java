/*
 * Runs a support form that sends a ticket to Zendesk with an email, an order number, a description
 * and up to two attachments. Selecting a photo or video (slot 0) or a log file (slot 3) uploads
 * that file right away and stores the returned token in tokenList. While an upload runs, the send
 * button is disabled. Pressing send checks the inputs and sets an anonymous identity from the
 * email. It then creates the request with every collected token and opens the success screen when
 * the request is created.
 */
package com.hy.syma.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;

import com.hy.syma.R;
import com.hy.syma.fragment.UniversalDialog;
import com.hy.syma.helper.SettingHelper;
import com.hy.syma.helper.SoundPoolHelper;
import com.hy.syma.util.DevMountUtil;
import com.hy.syma.util.FileUtil;
import com.hy.syma.util.FormatUtil;
import com.hy.syma.util.PermissionsCheckerUtil;
import com.hy.syma.util.SystemUtil;
import com.hy.syma.util.ToastUtil;
import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import zendesk.core.AnonymousIdentity;
import zendesk.core.Identity;
import zendesk.core.Zendesk;
import zendesk.support.CreateRequest;
import zendesk.support.ProviderStore;
import zendesk.support.Request;
import zendesk.support.RequestProvider;
import zendesk.support.Support;
import zendesk.support.UploadResponse;

/**
 * Screen state is shared between click handlers, activity results and Zendesk callbacks, all of
 * which run on the UI thread, except the log copy, which returns to it through runOnUiThread.
 */
public class ReportActivity extends BaseActivity {

    private final String TAG = "ReportActivity";

    /**
     * When true, onActivityResult and setImageResource write their extra Log.i lines.
     */
    private boolean debug = true;
    private ImageView backImg,deleteImg1,deleteImg4,img1,checkPrivacySelect;
    private EditText emailEt, orderNumberEt,describeEt;
    private TextView  title, maxTv,photoTv, logSelectTv,privacyTip1;
    private Button send;
    private ProgressBar progressBar1,progressBar2,progressBar3,progressBar4;
    private CardView emailCard,orderNumberCard,describeCard, photoCard,logSelectCard;
    private ConstraintLayout topLayout;
    /**
     * Holds the localized consent text, with the privacy policy range coloured and clickable.
     */
    SpannableString msp=null;
    /**
     * Read only by GiftHandler, which dismisses it if it is showing.
     */
    private UniversalDialog universalDialog;

    Uri imageUri;
    File logFile;
    List<Uri> fileList = new ArrayList<>();
    /**
     * Upload tokens in the order the uploads succeeded; upload() passes this list as the request's
     * attachments.
     */
    List<String> tokenList = new ArrayList<>();
    /**
     * Token of the upload in photo slot 0, or null when no photo is attached, so resetFileImg can
     * take just that token back out of tokenList.
     */
    String photoToken;

    /**
     * Message code that the permission result posts to handler, so the camera is opened from a
     * separate main-thread message.
     */
    private static final int MSG_CHECK_PERMISSION_SUCCEED = 4;

    SettingHelper settingHelper;
    SoundPoolHelper soundPoolHelper;


    /**
     * Must run after setContentView, because the lookups search the inflated layout under the
     * decor view. Each clickable view is routed to the single onClick switch.
     */
    private void bindView(View view) {
        progressBar1 = view.findViewById(R.id.progressBar1);
        progressBar2 = view.findViewById(R.id.progressBar2);
        progressBar3 = view.findViewById(R.id.progressBar3);
        progressBar4 = view.findViewById(R.id.progressBar4);
        backImg = view.findViewById(R.id.back_img);
        title = view.findViewById(R.id.title);
        topLayout = view.findViewById(R.id.top_layout);
        emailEt = view.findViewById(R.id.email_et);
        emailCard = view.findViewById(R.id.email_card);
        orderNumberEt = view.findViewById(R.id.order_number_et);
        orderNumberCard = view.findViewById(R.id.order_number_card);
        describeEt = view.findViewById(R.id.describe_et);
        maxTv = view.findViewById(R.id.max_tv);
        describeCard = view.findViewById(R.id.describe_card);
        photoTv = view.findViewById(R.id.photo_tv);
        img1 = view.findViewById(R.id.img1);
        deleteImg1 = view.findViewById(R.id.delete_img1);
        deleteImg4 = view.findViewById(R.id.delete_img4);
        photoCard = view.findViewById(R.id.photo_card);
        logSelectTv = view.findViewById(R.id.log_select_tv);
        logSelectCard = view.findViewById(R.id.log_select_card);
        checkPrivacySelect = view.findViewById(R.id.check_privacy_select);
        privacyTip1 = view.findViewById(R.id.privacy_tip1);
        send = view.findViewById(R.id.send);


        backImg.setOnClickListener(this::onClick);
        img1.setOnClickListener(this::onClick);
        deleteImg1.setOnClickListener(this::onClick);
        view.findViewById(R.id.img2).setOnClickListener(this::onClick);
        logSelectCard.setOnClickListener(this::onClick);
        checkPrivacySelect.setOnClickListener(this::onClick);
        send.setOnClickListener(this::onClick);
        view.findViewById(R.id.add_img).setOnClickListener(this::onClick);
        photoTv.setOnClickListener(this::onClick);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A camera capture may still be in progress when the activity is recreated, so the pending
        // output path is restored before anything else reads it.
        if (savedInstanceState != null) {
            filePath = savedInstanceState.getString("filePath");
        }
        setContentView(R.layout.activity_report);
        bindView(getWindow().getDecorView());
        settingHelper = SettingHelper.getInstance(this);
        String language = settingHelper.getLanguage();
        // Opens a dialog whose WebView loads the privacy policy page, and closes it when the
        // submit button is pressed.
        View.OnClickListener policyClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UniversalDialog.newInstance(ReportActivity.this, R.layout.dialog_check_scorll_port,new int[]{R.id.submit_tv})
                        .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                            @Override
                            public void onClickView(View v, int id, UniversalDialog dlg) {
                                if(id==R.id.submit_tv){
                                    soundPoolHelper.play(soundPoolHelper.buttomId);
                                    dlg.dismiss();
                                }
                            }
                        })
                        .setOnInitListener(new UniversalDialog.OnInitListener() {
                            @Override
                            public void initListener(UniversalDialog dlg) {
                                WebView webView = (WebView)dlg.getViewForID(R.id.web_view);
                                // Setting a WebViewClient keeps link navigation inside this
                                // WebView instead of handing it to an external browser.
                                webView.getSettings().setJavaScriptEnabled(true);
                                webView.setWebViewClient(new WebViewClient());
                                webView.loadUrl("https://privacy.example/en/supports/PrivacyPolicy.html");
                            }
                        })
                        .show();
            }
        };

         // With SPAN_EXCLUSIVE_EXCLUSIVE the end index is exclusive, so the default range 46..60
         // covers 14 characters. Each range must lie within the localized text, or setSpan throws
         // IndexOutOfBoundsException.
         msp = new SpannableString(getString(R.string.support_9));
        int startIndex=0, endIndex=0;
        Log.e(TAG, "language onCreate: "+language);
        // Character range of the privacy policy link within support_9 for each language
        if (language.equals("de")) {
            startIndex = 54;
            endIndex = 74;
        } else if (language.equals("zh")) {
            startIndex=12;
            endIndex = 18;
        }else if(language.equals("ja")){
            startIndex=15;
            endIndex = 25;
        } else {
            startIndex = 46;
            endIndex = 60;
        }
        msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_text_pre)), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(new Clickable(policyClickListener), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        emailEt.setText(settingHelper.getEmail());
        privacyTip1.setText(msp);
        // A ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        privacyTip1.setMovementMethod(LinkMovementMethod.getInstance());
        // This is assigned after the span is set up, but it is only read in click callbacks, which
        // run after onCreate returns.
        soundPoolHelper = SoundPoolHelper.getInstance(this);
        
    }

    private void onClick(View view){
        switch (view.getId()){
            case R.id.add_img:
            case R.id.photo_tv:
                showSelect(0);
                break;
            case R.id.back_img:
                onBackPressed();
                break;
            case R.id.check_privacy_select:
                // The selected state of the checkbox image is the only record of consent, and send
                // checks it.
                if(checkPrivacySelect.isSelected())
                    checkPrivacySelect.setSelected(false);
                else
                    checkPrivacySelect.setSelected(true);
                break;
            // The checks run in a fixed order: consent, a non-empty email, the email format, the
            // order number and then the description. The first one that fails shows its toast and
            // stops, so nothing is uploaded.
            case R.id.send:
                if(!checkPrivacySelect.isSelected()){
                    ToastUtil.showToast(this, R.string.please_click_to_agree);
                    return;
                }
                String email = emailEt.getText().toString();
                if(email.length()==0){
                    ToastUtil.showToast(this, R.string.please_enter_email);
                    return;
                }
                if(!FormatUtil.isValidEmail(email)){
                    ToastUtil.showToast(this, R.string.input_email_bad_format);
                    return;
                }
                if(orderNumberEt.getText().length()<=0){
                    ToastUtil.showToast(this, R.string.input_order_number_bad_format);
                    return;
                }

                if(describeEt.getText().length()<=0){
                    ToastUtil.showToast(this, R.string.please_enter_the_description);
                    return;
                }
                // The email is saved so that onCreate fills it in the next time the screen opens.
                settingHelper.setEmail(emailEt.getText().toString());
                upload();
                break;
            // img1 opens the selector only while fileList is empty, and img2 only while it holds
            // exactly one entry.
            case R.id.img1:
                if(fileList.size()==0)
                    showSelect(0);
                break;
            case R.id.img2:
                if(fileList.size()==1)
                    showSelect(1);
                break;
            // SystemLogActivity returns the chosen file's path in the "path" extra, which
            // onActivityResult handles under request code 3.
            case R.id.log_select_card:
                Intent intent = new Intent(this,SystemLogActivity.class);
                intent.putExtra("isSelectFile",true);
                startActivityForResult(intent,3);
                break;
            case R.id.delete_img1:
                resetFileImg();
                break;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Output path for the camera capture. It is also saved to and restored from instance state.
     */
    String filePath;
    /**
     * Offers three sources in a dialog: the camera, the video gallery or the image gallery. Both
     * gallery picks come back as request code 2.
     */
    private void showSelect(int index){
        UniversalDialog.newInstance(this, R.layout.dialog_select, new int[]{R.id.select1, R.id.select2 ,R.id.select3,R.id.cancel_tv,R.id.constraint_layout})
                .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                    @Override
                    public void onClickView(View v, int id, UniversalDialog dlg) {
                        // Every click clears the current photo first, including cancel and the
                        // background, so a new choice replaces the old photo instead of being
                        // added to it.
                        resetFileImg();
                        switch (id){
                            case R.id.select1:
                                addPicByCamera(index);
                                break;
                            case R.id.select2:
                                addVideoByAlbum();
                                break;
                            case R.id.select3:
                                addPicByAlbum();
                                break;
                            default:
                                break;
                        }
                        soundPoolHelper.play(soundPoolHelper.buttomId);
                        dlg.dismiss();
                    }
                })
                .show();
    }

    /**
     * Only the camera permission is checked before a capture.
     */
    private String permissions[] ={Manifest.permission.CAMERA};
    /**
     * Opens the camera at once when the permission check passes. Otherwise the capture waits for
     * onRequestPermissionsResult to post MSG_CHECK_PERMISSION_SUCCEED.
     */
    private void addPicByCamera(int index) {
        if(PermissionsCheckerUtil.isGrantExternal(this,permissions)){
            onPermissionSucceed();
        }
    }

    /**
     * Handles only request code 1. A grant counts as success only once no permission in the array
     * is still missing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e(TAG, "onRequestPermissionsResult: "+requestCode+" "+permissions+" "+grantResults);
        if (requestCode == 1) {
            for (int k = 0;k<permissions.length;k++) {
                String per=permissions[k];
                if (grantResults[k] == PackageManager.PERMISSION_GRANTED) {
                    if (!PermissionsCheckerUtil.lacksPermissions(this,permissions))
                    {
                        // Several grants in one result can each reach this point, and the
                        // hasMessages check keeps the camera from being opened more than once.
                        if(!handler.hasMessages(MSG_CHECK_PERMISSION_SUCCEED))
                            handler.sendEmptyMessage(MSG_CHECK_PERMISSION_SUCCEED);
                    }
                } else if (shouldShowRequestPermissionRationale(per)) {
                    // A denied permission is requested again on its own with the same code 1,
                    // while the system still lets it be asked; one denied for good is not asked
                    // again.
                    requestPermissions(new String[]{per}, 1);
                }
            }
        }
    }

    /**
     * Created together with the activity on the main thread, so it is bound to the main looper and
     * handleMessage runs on the UI thread.
     */
    Handler handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what==MSG_CHECK_PERMISSION_SUCCEED) {
                    onPermissionSucceed();
                }
            }
        };

    /**
     * Builds a fresh file path from the system path and the current time in milliseconds. An
     * existing file there is replaced with an empty one, and the camera is asked to write its
     * image into it under request code 1.
     */
    private void onPermissionSucceed() {
        Log.e(TAG, "onPermissionSucceed 1: "+DevMountUtil.getInstance(this).getSystemPath() );
        filePath = DevMountUtil.getInstance(this).getSystemPath()+System.currentTimeMillis()+".png";

        Log.e(TAG, "onPermissionSucceed 2: "+filePath );
        File file = new File(filePath);
        try {
            // The parent directory must exist before createNewFile, which otherwise throws
            // IOException. That case is only printed, and the camera is not launched.
            if(!file.getParentFile().exists()){
                file.getParentFile().mkdirs();
            }
            if(file.exists()){
                file.delete();
            }
            file.createNewFile();

            // getUriForFile throws IllegalArgumentException unless this authority matches the
            // app's FileProvider (the package name plus ".provider") and the path lies under one
            // of its configured roots.
            imageUri = FileProvider.getUriForFile(this, "com.hy.syma.provider", file);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void addVideoByAlbum(){
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 2);
    }

    private void addPicByAlbum(){
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 2);
    }

    /**
     * The camera app writes to filePath; a screen rebuilt while it is open reads it back in
     * onCreate.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("filePath", filePath);
    }

    /**
     * Acts only on RESULT_OK. Code 1 is a camera capture at filePath, code 3 is a log file, code 4
     * is a video at filePath, and any other code is a gallery URI.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String filePathA;
        if (debug) {
            Log.i(TAG, "The selected :" + resultCode + "; "+requestCode);
        }
        if(resultCode == RESULT_OK){
            String name="";
            if (requestCode == 1) {
                File file=new File(filePath);
                name = file.getName();
                // Long names are cut to 27 characters plus "...", so a name of 35 characters is
                // shown as 30.
                if(name.length()>30){
                    name=name.substring(0,27).concat("...");
                }
                photoTv.setText(name);
                // The slot index is the current size of fileList, for example 0 while it is empty.
                uploadFile(file,"image/png",fileList.size());
            }else if(requestCode == 3){
                // Logs over 20971520 bytes (20 × 1024 × 1024, 20 MiB) are rejected before any copy
                // or upload starts.
                filePathA = data.getStringExtra("path");
                logFile=new File(filePathA);
                if (logFile.exists()&&logFile.length()>20971520L){
                    ToastUtil.showToast(ReportActivity.this,getString(R.string.video_should_not));
                    return;
                }
                String nameA = logFile.getName();
                if(nameA.length()>30){
                    nameA=nameA.substring(0,27).concat("...");
                }
                name = nameA;
                logSelectTv.setText(name);
                DevMountUtil devMountUtil = DevMountUtil.getInstance(ReportActivity.this);
                // Copy the log to the cache directory off the UI thread, then upload the copy
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The copy keeps the log's file name in the cache directory. The result of
                        // copyFile is only logged, and the copy is uploaded either way.
                        File newFile = new File(devMountUtil.getCacheFileParentPath()+logFile.getName());
                        boolean success = FileUtil.copyFile(logFile.getAbsolutePath(), newFile.getAbsolutePath());
                        Log.i(TAG, "onActivityResult: "+logFile+" "+logFile.length()+" "+newFile+" "+newFile.length()+" "+success);
                        // uploadFile shows progress bars and changes the send button, so it has to
                        // run back on the UI thread.
                        ReportActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                uploadFile(newFile,"text/plain",3);
                            }
                        });
                    }
                });
                thread.start();

            }else if(requestCode == 4){
                // The file at filePath is uploaded as video/mp4 after the same 20 MiB size check
                // as a log.
                File mediaFile=new File(filePath);
                if(debug) {
                    Log.i(TAG,"The selected file is:" + mediaFile.getAbsolutePath());
                }
                if (mediaFile.exists()&&mediaFile.length()>20971520L){
                    ToastUtil.showToast(this,getString(R.string.video_should_not));
                    return;
                }

                name = mediaFile.getName();
                if(name.length()>30){
                    name=name.substring(0,27).concat("...");
                }
                photoTv.setText(name);

                uploadFile(mediaFile,"video/mp4",fileList.size());

            }else{
                // Treats the URI as a video when its text contains "video", and applies the size
                // limit only to videos. Anything else is uploaded as image/png with no size check.
                Uri uri = data.getData();
                if(debug) {
                    Log.i(TAG,"The selected uri is:" + uri);
                }
                File mediaFile=null;
                if (uri.toString().contains("video")){
                    mediaFile= FileUtil.getFileByUri(this, uri);
                    if (mediaFile.exists()&&mediaFile.length()>20971520L){
                        ToastUtil.showToast(this,getString(R.string.video_should_not));
                        return;
                    }
                    uploadFile(mediaFile,"video/mp4", fileList.size());
                }else{
                    mediaFile= FileUtil.getFileByUri(this, uri);
                    uploadFile(mediaFile,"image/png", fileList.size());
                }
                name = mediaFile.getName();

                if(name.length()>30){
                    name=name.substring(0,27).concat("...");
                }
                photoTv.setText(name);
            }
            if(debug) {
                Log.i(TAG,"The selected name is:" + name);
            }

        }
    }

    /**
     * Puts photo slot 0 back to its placeholder image and text, and hides its delete icon.
     */
    private void resetFileImg(){
        // The removed photo is no longer attached to the request.
        tokenList.remove(photoToken);
        photoToken=null;
        img1.setImageResource(R.drawable.question2);
        deleteImg1.setVisibility(View.GONE);
        photoTv.setText(R.string.support_7);
    }

    /**
     * Shows a frame taken by MediaMetadataRetriever for URIs that look like video (containing
     * "video" or ".mp4"), and loads any other URI directly as an image.
     */
    private void setImageResource(ImageView iv, Uri uri){
        if(debug) {
            Log.i(TAG, "setImageResource " + uri.toString());
        }

        if (uri.toString().contains("video")||uri.toString().contains(".mp4")) {
            MediaMetadataRetriever media = new MediaMetadataRetriever();
            media.setDataSource(this, uri);
            Bitmap bm = media.getFrameAtTime();
            iv.setImageBitmap(bm);
        }else {
            iv.setImageURI(uri);
        }
    }


    /*
    上传图片到Zendesk
     */

    private void uploadFile(File file,String type,int index) {
        // A null provider means the Zendesk Support SDK is not ready, so no progress is shown and
        // nothing is uploaded.
        ProviderStore  provider = Support.INSTANCE.provider();
        if (provider == null) {
            ToastUtil.showToast(this, R.string.network_error);
            return;
        }
        // Slots 0 to 3 each map to their own progress bar, and any other index shows none.
        switch (index){
            case 1:
                progressBar2.setVisibility(View.VISIBLE);
                break;
            case 2:
                progressBar3.setVisibility(View.VISIBLE);
                break;
            case 3:
                progressBar4.setVisibility(View.VISIBLE);
                break;
            case 0:
                progressBar1.setVisibility(View.VISIBLE);
                break;
        }
        // The send button stays disabled until uploadFileResult finds both checked progress bars
        // hidden.
        send.setEnabled(false);

        // The attachment is uploaded under the file's own name with the given MIME type, and the
        // result comes back in the callback.
        provider.uploadProvider().uploadAttachment(file.getName(), file, type, new ZendeskCallback<UploadResponse>() {
            @Override
            public void onSuccess(UploadResponse uploadResponse) {
                uploadFileResult(index,true);
                Log.i(TAG, "uploadResponse " + uploadResponse.getToken());
                String token = uploadResponse.getToken();
                // Each successful upload appends its token. upload() attaches the whole list to
                // the request, and only when it is non-empty. The photo slot's token is kept
                // apart too, so that removing the photo takes it off the list.
                tokenList.add(token);
                if(index==0)
                    photoToken=token;
                // The log copy in the cache is marked for deletion when the VM exits, whether the
                // upload succeeded or failed.
                if(index==3)
                    file.deleteOnExit();
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                Log.i(TAG, "onActivityResult errorResponse :" + errorResponse.isHttpError()+" "+errorResponse.getResponseBody());
                uploadFileResult(index,false);
                if(index==3)
                    file.deleteOnExit();
            }
        });
    }

    /**
     * Hides the slot's progress bar, then shows the delete icon on success or hides it on failure.
     * Only slots 0 and 3 are mapped to widgets here, and slot 3 also resets its label text on
     * failure.
     */
    private void uploadFileResult(int index,boolean success){
        View deleteImg=null;
        TextView filrTv=null;
        ProgressBar progressBar=null;
        switch (index){
            case 3:
                progressBar=progressBar4;
                deleteImg=deleteImg4;
                filrTv=logSelectTv;
                break;
            case 0:
                progressBar=progressBar1;
                deleteImg=deleteImg1;
                break;
        }
        progressBar.setVisibility(View.GONE);
        if(!success){
            ToastUtil.showToast(this, R.string.fail_to_upload);
            if(filrTv!=null)
                filrTv.setText(R.string.support_8);
            deleteImg.setVisibility(View.GONE);
        }else{
            deleteImg.setVisibility(View.VISIBLE);
            ToastUtil.showToast(this, R.string.success_to_upload);
        }
        // The send button is enabled again only once no checked upload is still running.
        if (checkUploadFinish())
            send.setEnabled(true);
    }


    /**
     * The progress dialog of the submit in progress. It is set to null once dismissed, so neither
     * callback dismisses it twice.
     */
    UniversalDialog sendDlg;

    /*
     提交反馈到Zendesk
     */
    private void upload() {

        // The progress dialog's click listener does nothing, so it closes only from the request
        // callbacks.
        sendDlg = UniversalDialog.newInstance(this, R.layout.dialog_progress_delay,new int[]{R.id.constraint_layout})
                .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                    @Override
                    public void onClickView(View v, int id, UniversalDialog dlg) {
                    }
                });
        sendDlg.show();
        // The email is used as both the name and the email of an anonymous identity. The identity
        // is set before Support is initialised and the request provider is taken from it.
        Identity identity = new AnonymousIdentity.Builder()
                .withNameIdentifier(emailEt.getText().toString())
                .withEmailIdentifier(emailEt.getText().toString())
                .build();
        Zendesk.INSTANCE.setIdentity(identity);
        Support.INSTANCE.init(Zendesk.INSTANCE);
        final RequestProvider provider = Support.INSTANCE.provider().requestProvider();
        CreateRequest request = new CreateRequest();

        if(tokenList.size()>0)
            request.setAttachments(tokenList);

        PackageInfo info = SystemUtil.getPackageInfo(this);
        request.setSubject("HS GPS V5 question");
                // The description is plain lines of the form "Label:value", for example "Order
                // number:123" followed by a newline. The email, order number, question, app
                // version, application label and app name are written in that order.
                String description = "Email:" + emailEt.getText()+"\n";
                description += "Order number:" + orderNumberEt.getText()+"\n";
                description += "Describe your question:" + describeEt.getText()+"\n";
                description += "AppVersion:"+info.versionName+"\n";
                description += "DroneType:"+getPackageManager().getApplicationLabel(info.applicationInfo)+"\n";
                description += "AppName:"+getString(info.applicationInfo.labelRes)+"\n";
        request.setDescription(description);

        provider.createRequest(request, new ZendeskCallback<Request>() {
            @Override
            public void onSuccess(Request request) {

                Log.i("Support"," request.getId: "+request.getId()
                        +" "+request.getType()
                        +" "+request.getCreatedAt()
                        +" "+request.getUpdatedAt()
                        +" "+request.getCommentCount()
                        +" "+request.getPublicUpdatedAt()
                );

                // The created request is stored through SettingHelper before the success screen is
                // opened and this screen closes.
                settingHelper.setRequest(request);
                ToastUtil.showToast(ReportActivity.this, R.string.success_to_upload);
                if(sendDlg!=null) {
                    sendDlg.dismiss();
                    sendDlg=null;
                }
                startActivity(new Intent(ReportActivity.this, ReportSuccessActivity.class));
                finish();

            }

            // On failure the form and its uploaded tokens stay as they are, so send can be pressed
            // again.
            @Override
            public void onError(ErrorResponse errorResponse) {
                ToastUtil.showToast(ReportActivity.this, R.string.fail_to_upload);
                if(sendDlg!=null) {
                    sendDlg.dismiss();
                    sendDlg=null;
                }
            }
        });
    }


    /**
     * Checks only progressBar1 (photo) and progressBar4 (log). For example, if the photo finishes
     * while the log is still uploading, this returns false until the log finishes too.
     */
    private boolean checkUploadFinish(){
        boolean finish=true;
        if(progressBar1.getVisibility()==View.VISIBLE
                ||progressBar4.getVisibility()==View.VISIBLE){
            finish=false;
        }
        return  finish;
    }


    /**
     * Passes span taps to the given listener and draws the range in the link colour without an
     * underline.
     */
    class Clickable extends ClickableSpan implements View.OnClickListener{
        private final View.OnClickListener mListener;
        public Clickable(View.OnClickListener l) {
            mListener = l;
        }
        @Override
        public void onClick(View view) {
            mListener.onClick(view);
        }
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);

            }
    }



    /**
     * Handler bound to the given looper. Any message it receives dismisses universalDialog when
     * that dialog is showing.
     */
    public class GiftHandler extends Handler {
        public GiftHandler(Looper looper){
            super(looper);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (universalDialog != null && universalDialog.isVisible()) {
                universalDialog.dismiss();
            }
        }
    }
}
