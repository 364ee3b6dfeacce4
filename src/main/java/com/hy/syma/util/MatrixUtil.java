/*
 * Computes per-frame transforms and opacity for a particle from its BaseParticleInfo and the
 * current time. Position follows uniform acceleration, rotation spins once per rotateTime, scale
 * grows linearly to 1 by the end time, and alpha fades in the last fifth of the lifetime.
 * getMatrix0 tilts through the shared Camera; getMatrix rotates flat.
 */
package com.hy.syma.util;

import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.Log;

import com.hy.syma.model.BaseParticleInfo;

public class MatrixUtil {
    /**
     * One Camera is shared by every instance; save and restore bracket each use so one call's
     * rotation does not carry into the next.
     */
    private static Camera camera = new Camera();

    public Matrix getMatrix0(BaseParticleInfo info, long timeInMillis,Bitmap bitmap){
        float time =timeInMillis;
        // Elapsed seconds t; position = start + a·t²/2, so ax 200 at t = 0.5 s shifts x by 25.
        float float1 = (float) (1f*(time-info.getStartTime())/1000);
        double float2 = Math.pow(float1,2);
        float x = (float) (info.getX()+info.getAx()*float2/2);
        float y=(float) (info.getY()+info.getAy()*float2/2);
        float addi=0;
        float rotateTime= info.getRotateTime();
        if(rotateTime!=0){
            float timat =(time)-info.getStartTime();
            // Fraction of the current rotation period times 360: rotateTime 2000 with 2500 ms
            // elapsed gives 500/2000, so 90 degrees.
            float percent = (timat%info.getRotateTime());
            float percent2 = (float) (percent/(info.getRotateTime()));
            addi=360*percent2;
        }
        float addi2=0;

        float percent2=1-info.getScaleWidth();
        float percent = (time-info.getStartTime())/(info.getEndTime()-info.getStartTime());


        // Scale starts at scaleWidth and reaches 1 at endTime; with 0.5, halfway through gives
        // 0.75.
        float sx=info.getScaleWidth()+(percent2*percent);
        float percent3= 1-info.getScaleHeight();
        float sy=info.getScaleHeight()+(percent3*percent);
        float angleY=info.getVx()+addi2+addi;
        float angleX= info.getVy()+addi2+addi;
        info.getVz();

        Matrix matrix = new Matrix();
        camera.save();
        camera.rotateY(angleY);
        camera.rotateX(-angleX);
        camera.getMatrix(matrix);
        camera.restore();
        // Shifting by half the bitmap size before and after the camera matrix makes the tilt pivot
        // on the bitmap centre, not its top-left corner.
        matrix.preTranslate(-bitmap.getWidth()/2f,-bitmap.getHeight()/2f);
        matrix.postTranslate(bitmap.getWidth()/2f,bitmap.getHeight()/2f);
        Log.i("getMatrix","translateX:"+x+" translateY:"+y+" time:"+float2+" "+angleY+" "+angleX);
        matrix.postScale(sx,sy,bitmap.getWidth()/2f,bitmap.getHeight()/2f);
        matrix.postTranslate(x,y);
        return matrix;
    }

    public Matrix getMatrix(BaseParticleInfo info, long timeInMillis, Bitmap mapBitmap){
        float time =timeInMillis;
        float float1 = (float) (1f*(time-info.getStartTime())/1000);
        double float2 = Math.pow(float1,2);
        float x = (float) (info.getX()+info.getAx()*float2/2);
        float y=(float) (info.getY()+info.getAy()*float2/2);
        float addi=0;
        float rotateTime= info.getRotateTime();
        if(rotateTime!=0){
            float timat =(time)-info.getStartTime();
            float percent = (timat%info.getRotateTime());
            float percent2 = (float) (percent/(info.getRotateTime()));
            addi=360*percent2;
        }
        float addi2=0;
        float angleZ=info.getVz()+addi2+addi;

        Matrix matrix = new Matrix();
        Log.i("getMatrix","translateX:"+x+" translateY:"+y+" time:"+float2);
        float percent4=(float) ((time-info.getStartTime())/(info.getEndTime()-info.getStartTime()));
        float per2=1-info.getScaleWidth();
        float sx2=info.getScaleWidth()+(per2*percent4);
        float per3=1-info.getScaleHeight();
        float sy2=info.getScaleHeight()+(per3*percent4);
        matrix.postScale(sx2,sy2,mapBitmap.getWidth()/2f,mapBitmap.getHeight()/2f);
        Log.i("getMatrix","translateX:"+x+" translateY:"+y+" time:"+float2+" "+angleZ);
        // preRotate puts the rotation ahead of the scale in the mapping: rotate about the centre,
        // then scale, then move to (x, y).
        matrix.preRotate(angleZ,mapBitmap.getWidth()/2f,mapBitmap.getHeight()/2f);
        matrix.postTranslate(x,y);
        return matrix;

    }


    public int getAlpha(BaseParticleInfo info, long timeInMillis){
        float time= timeInMillis-info.getStartTime();
        float dexTime=info.getEndTime()-info.getStartTime();
        int alpha = 0;
        // Alpha stays 255 for the first 80% of the lifetime, then falls linearly; with 1000 ms of
        // life at 900 ms, 100/1000/0.2 = 0.5 gives 127.
        float a =dexTime*0.8f;
        if(time>a){
            // 最后20%的时间内逐渐淡出
            float bflp = dexTime-time;
            float cflp = bflp/dexTime;
            float add = cflp/0.2f;
            alpha = (int) (add*255);

        }else{
            alpha=255;
        }
        return alpha;
    }
}
