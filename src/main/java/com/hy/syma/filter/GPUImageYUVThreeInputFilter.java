/*
 * Renders a YUV video frame converted to RGB, with a full-frame "buoy" bitmap blended over it,
 * through a three-input GL program. onInit looks up the extra attribute and sampler locations and
 * makes sure both overlay bitmaps exist. The setter methods queue texture uploads through
 * runOnDraw: the overlay bitmap goes to unit 3 and the buoy bitmap to unit 4. onDrawArraysPre then
 * binds those textures and the shared texture coordinates before each draw. setBitmap2 composes
 * several buoy sprites into the single buoy bitmap before it is uploaded.
 */
package com.hy.syma.filter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.GLES30;

import com.hy.syma.model.GPUImageYUVInfo;
import com.hy.syma.model.MVBuoyInfo;
import com.hy.syma.util.OpenGlUtils;
import com.hy.syma.util.Rotation;
import com.hy.syma.util.TextureRotationUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import org.libsdl.app.MVFringeTextureInfo;

public class GPUImageYUVThreeInputFilter extends GPUImageFilter {
    /**
     * Attribute and sampler locations read in onInit from the linked program; GL reports -1 for
     * any name the program does not use.
     */
    public int mFilterSecondTextureCoordinateAttribute;
    public int mFilterInputTextureUniform2;
    public int mFilterThirdTextureCoordinateAttribute;
    public int mFilterInputTextureUniform3;
    /**
     * GL texture names for the overlay bitmap (unit 3) and the buoy bitmap (unit 4); -1 before the
     * first upload and again after onDestroy.
     */
    public int mFilterSourceTexture2 = -1;
    public int mFilterSourceTexture3 = -1;
    /**
     * Direct, native-ordered buffers of eight floats each, filled by setRotation from the
     * constructor, so they exist before onDrawArraysPre or onDestroy use them.
     */
    private ByteBuffer mTexture2CoordinatesBuffer;
    private ByteBuffer mTexture3CoordinatesBuffer;

    private int fringeIndex = 1;
    private static final String VERTEX_SHADER = "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "attribute vec4 inputTextureCoordinate2;\n" +
            "uniform mat4 textureTransform;\n" +
            " \n" +
            "varying vec2 textureCoordinate;\n" +
            "varying vec2 textureCoordinate2;\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "   gl_Position = textureTransform*position;" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "    textureCoordinate2 = inputTextureCoordinate2.xy;\n" +
            "}";
    public static final String THREE_VERTEX_SHADER= "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "attribute vec4 inputTextureCoordinate2;\n" +
            "attribute vec4 inputTextureCoordinate3;\n" +
            "uniform mat4 textureTransform;\n" +
            " \n" +
            "varying vec2 textureCoordinate;\n" +
            "varying vec2 textureCoordinate2;\n" +
            "varying vec2 textureCoordinate3;\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = textureTransform*position;\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "    textureCoordinate2 = inputTextureCoordinate2.xy;\n" +
            "    textureCoordinate3 = inputTextureCoordinate3.xy;\n" +
            "}";
    /**
     * Converts limited-range YUV to RGB: luma is offset by 16/256 and scaled by 1.164, and chroma
     * is centred on 0.5. It then composites the buoy texture c3 over that opaque colour with a
     * premultiplied "over". Because the video alpha is 1.0, the output alpha is always 1.0; for
     * example, c3.a = 0.25 keeps 75% of the video colour.
     */
    public static final String NO_FILTER_FRAGMENT_SHADER = "precision mediump float;" +
            "uniform sampler2D tex_y;" +
            "uniform sampler2D tex_u;" +
            "uniform sampler2D tex_v;" +
            "varying vec2 textureCoordinate;" +
            "uniform sampler2D inputImageTexture3;\n" +
            "varying vec2 textureCoordinate3;\n" +
            "//公式转码\n" +
            "void getRgbByYuv(in float y, in float u, in float v, inout float r, inout float g, inout float b){  \n" +
                "    //\n"+
                "    y = 1.164*(y - 0.0625);\n"+
                "    u = u - 0.5;\n"+
                "    v = v - 0.5;\n"+
                "    //\n"+
                "    r = y + 1.596023559570*v;\n"+
                "    g = y - 0.3917694091796875*u - 0.8129730224609375*v;\n"+
                "    b = y + 2.017227172851563*u;\n"+
            "}" +
            "void main() {" +
            "    float r,g,b;\n" +
            "    float y = texture2D(tex_y, textureCoordinate).r;\n"+
            "    float u = texture2D(tex_u, textureCoordinate).r;\n"+
            "    float v = texture2D(tex_v, textureCoordinate).r;\n"+
            "    getRgbByYuv(y, u, v, r, g, b);\n"+
           "     lowp vec4 outputColor2  = vec4(r,g,b, 1.0);" +
            "      lowp vec4 c3 = texture2D(inputImageTexture3, textureCoordinate3);\n" +
            "     lowp vec4 outputColor3;\n" +
            "     outputColor3.r = c3.r + outputColor2.r * outputColor2.a * (1.0 - c3.a);\n" +
            "     outputColor3.g = c3.g + outputColor2.g * outputColor2.a * (1.0 - c3.a);\n" +
            "     outputColor3.b = c3.b + outputColor2.b * outputColor2.a * (1.0 - c3.a);\n" +
            "     outputColor3.a = c3.a + outputColor2.a * (1.0 - c3.a);\n" +
            "     gl_FragColor = outputColor3 ;\n" +
            "}";


    public GPUImageYUVThreeInputFilter(){
        this(THREE_VERTEX_SHADER, NO_FILTER_FRAGMENT_SHADER);
    }

    public GPUImageYUVThreeInputFilter(String fragmentShader) {
        this(THREE_VERTEX_SHADER, fragmentShader);
    }

    /**
     * Starts with unrotated, unflipped coordinates for both extra inputs; a later setRotation call
     * replaces both buffers.
     */
    public GPUImageYUVThreeInputFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
        setRotation(Rotation.NORMAL, false, false);
    }

    @Override
    public void onInit() {
        // The base program must be linked first, because the location lookups below query
        // getProgram().
        super.onInit();
        mFilterSecondTextureCoordinateAttribute = GLES20.glGetAttribLocation(getProgram(), "inputTextureCoordinate2");
        mFilterInputTextureUniform2 = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2"); // This does assume a name of "inputImageTexture2" for second input texture in the fragment shader
        GLES20.glEnableVertexAttribArray(mFilterSecondTextureCoordinateAttribute);
        mFilterThirdTextureCoordinateAttribute = GLES20.glGetAttribLocation(getProgram(), "inputTextureCoordinate3");
        mFilterInputTextureUniform3 = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture3"); // This does assume a name of "inputImageTexture3" for third input texture in the fragment shader
        GLES20.glEnableVertexAttribArray(mFilterThirdTextureCoordinateAttribute);
        // Missing bitmaps become transparent 1280x720 images, so units 3 and 4 always receive a
        // texture; setBitmap and setBitmapBuoy only queue those uploads.
        if(bitmap == null){
            bitmap = getDefault();
        }
        if(bitmapBuoy == null){
            bitmapBuoy = getDefault();
        }
        setBitmap(bitmap);
        setBitmapBuoy(bitmapBuoy);
        // This instance is separate from the two above; setBitmap2 erases and reuses it when it
        // gets a null array.
        defaultBitmap = getDefault();
    }

    public Bitmap defaultBitmap;

    @Override
    public void setFringeIndex(final int fringeIndex) {
        this.fringeIndex = fringeIndex;
    }

    public Bitmap getDefault() {
        // drawARGB with alpha 0 leaves every pixel fully transparent, so an unset overlay adds
        // nothing in the blend.
        Bitmap defaultBitmap = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(defaultBitmap);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        c.drawARGB(0, 0,0,0);
        c.drawBitmap(defaultBitmap, 0, 0, p);
        c.save();
        c.restore();
        return defaultBitmap;
    }

    public float getInterpolation(float input) {
        // Cosine ease-in-out over 0..1: input 0 gives cos(π)/2+0.5 = 0, input 0.5 gives 0.5, and
        // input 1 gives 1.
        return (float) (Math.cos((input + 1) * Math.PI) / 2.0f) + 0.5f;
    }


    @Override
    public void setFringeTextures(MVFringeTextureInfo fringeTextureInfo) {
        super.setFringeTextures(fringeTextureInfo);
    }

    @Override
    public void setBitmapBuoy(Bitmap bitmap) {
        super.setBitmapBuoy(bitmap);
        // A recycled bitmap is ignored and the previous one is kept. A null bitmap is stored, but
        // no upload is queued.
        if(bitmap != null && bitmap.isRecycled()) return;
        this.bitmapBuoy = bitmap;
        if(this.bitmapBuoy == null) return;
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                // The runnable reads the field when it runs, so it uploads whichever buoy bitmap
                // is current at draw time and checks recycling again. Unit 4 is made active first
                // to match the binding in onDrawArraysPre.
                if (bitmapBuoy != null && !bitmapBuoy.isRecycled()) {
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
                    mFilterSourceTexture3 = OpenGlUtils.loadTexture(bitmapBuoy, mFilterSourceTexture3, false);
                }
            }
        });
    }

    @Override
    public void refreshBitmapBuoy() {
        // Re-uploads the current buoy bitmap unchanged, for use after its pixels have been drawn
        // into.
        super.refreshBitmapBuoy();
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                if (bitmapBuoy != null && !bitmapBuoy.isRecycled()) {
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
                    mFilterSourceTexture3 = OpenGlUtils.loadTexture(bitmapBuoy, mFilterSourceTexture3, false);
                }
            }
        });
    }

    @Override
    public void setBitmap(final Bitmap mBitmap) {
        super.setBitmap(bitmap);
        // Follows the same recycled/null rules as setBitmapBuoy, but the runnable uploads the
        // captured parameter to unit 3, not the field.
        if(mBitmap != null && mBitmap.isRecycled()) return;
        bitmap = mBitmap;
        if(bitmap == null) return;
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                if (mBitmap != null && !mBitmap.isRecycled()) {
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                    mFilterSourceTexture2 = OpenGlUtils.loadTexture(mBitmap, mFilterSourceTexture2, false);
                }
            }
        });
    }

    public void setBitmap2(MVBuoyInfo[] buoyBitmaps) {

        // A null array clears the shared default image and makes it the buoy. Otherwise sprites
        // are drawn into the existing bitmapBuoy, which must be non-null and mutable; onInit
        // ensures it is non-null.
        if (buoyBitmaps == null) {
            if (defaultBitmap != null) defaultBitmap.eraseColor(Color.TRANSPARENT);
            bitmapBuoy = defaultBitmap;
        } else {
            Canvas bitmapCanvas = new Canvas(bitmapBuoy);
            // Wiping with CLEAR first stops sprites from earlier calls showing through.
            bitmapCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            //清空画布
            for (MVBuoyInfo buoyBitmap : buoyBitmaps) {
                Rect src = new Rect(0, 0, buoyBitmap.getBitmap().getWidth(), buoyBitmap.getBitmap().getHeight());
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
                // Sprite alpha in 0..1 becomes the paint's 0..255 alpha; for example, 0.5 becomes
                // 127 after truncation.
                paint.setAlpha((int) (buoyBitmap.getAlpha() * 255));
                // Scales the whole sprite into its destination rectangle on the buoy canvas.
                bitmapCanvas.drawBitmap(buoyBitmap.getBitmap(), src, buoyBitmap.getRectf(), paint);

            }

            bitmapCanvas.save();
            bitmapCanvas.restore();

        }
        // Queues the upload of the recomposed buoy pixels.
        setBitmapBuoy();
    }



    @Override
    public void setBitmapBuoy() {
        // Same upload as refreshBitmapBuoy without the super call; the GLES30 texture-unit
        // constants carry the same values as GLES20.
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                if (bitmapBuoy != null && !bitmapBuoy.isRecycled()) {
                    GLES30.glActiveTexture(GLES30.GL_TEXTURE4);
                    mFilterSourceTexture3 = OpenGlUtils.loadTexture(bitmapBuoy, mFilterSourceTexture3, false);
                }
            }
        });

    }

    @Override
    public void onDraw(GPUImageYUVInfo mGPUImageYUVInfo ,FloatBuffer cubeBuffer, FloatBuffer textureBuffer,boolean isHDR) {
        // Drawing is left to the base class, which calls onDrawArraysPre to bind the extra inputs.
        super.onDraw(mGPUImageYUVInfo ,cubeBuffer, textureBuffer,isHDR);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Deletes both uploaded textures; resetting to -1 returns the fields to their starting
        // values.
        GLES20.glDeleteTextures(1, new int[]{
                mFilterSourceTexture2
        }, 0);
        mFilterSourceTexture2 = -1;

        GLES20.glDeleteTextures(1, new int[]{
                mFilterSourceTexture3
        }, 0);
        mFilterSourceTexture3 = -1;

        // clear() only resets position and limit; the buffers stay allocated until setRotation
        // replaces them.
        mTexture2CoordinatesBuffer.clear();
        mTexture3CoordinatesBuffer.clear();

    }

    @Override
    protected void onDrawArraysPre() {
        // The sampler value passed to glUniform1i must equal the unit chosen with glActiveTexture:
        // 3 for the overlay and 4 for the buoy. Rewinding to position 0 makes each draw read the
        // coordinates from the start. A stride of 0 means tightly packed (s,t) float pairs.
        GLES20.glEnableVertexAttribArray(mFilterSecondTextureCoordinateAttribute);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mFilterSourceTexture2);
        GLES20.glUniform1i(mFilterInputTextureUniform2, 3);
        mTexture2CoordinatesBuffer.position(0);
        GLES20.glVertexAttribPointer(mFilterSecondTextureCoordinateAttribute, 2, GLES20.GL_FLOAT, false, 0, mTexture2CoordinatesBuffer);

        GLES20.glEnableVertexAttribArray(mFilterThirdTextureCoordinateAttribute);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mFilterSourceTexture3);
        GLES20.glUniform1i(mFilterInputTextureUniform3, 4);
        mTexture3CoordinatesBuffer.position(0);
        GLES20.glVertexAttribPointer(mFilterThirdTextureCoordinateAttribute, 2, GLES20.GL_FLOAT, false, 0, mTexture3CoordinatesBuffer);
    }

    public void setRotation(final Rotation rotation,
                            final boolean flipHorizontal, final boolean flipVertical) {
        // 4*8 bytes hold eight floats, which is four vertices of (s,t). The same coordinates go
        // into two separate buffers so that each attribute has its own pointer. The stored
        // ByteBuffer stays at position 0, because only its float view was advanced and flipped.
        float[] rotatedTex = TextureRotationUtil.getRotation(rotation, flipHorizontal, flipVertical);
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(4 * 8);
        byteBuffer.order(ByteOrder.nativeOrder());

        FloatBuffer floatBuffer = byteBuffer.asFloatBuffer();
        floatBuffer.put(rotatedTex);
        floatBuffer.flip();

        mTexture2CoordinatesBuffer = byteBuffer;



        ByteBuffer byteBuffer2 = ByteBuffer.allocateDirect(4 * 8);
        byteBuffer2.order(ByteOrder.nativeOrder());

        FloatBuffer floatBuffer2 = byteBuffer2.asFloatBuffer();
        floatBuffer2.put(rotatedTex);
        floatBuffer2.flip();

        mTexture3CoordinatesBuffer = byteBuffer2;

    }

}
