/*
 * Scales a bitmap uniformly so it covers a target size, then crops the result to exactly that
 * size.
 */
package cn.edu.gartadex.jwtapp.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class BitmapUtil {

    public static Bitmap resizeBitmap(int width,int height,Bitmap bitmap){
        float widthScale=(float)width/bitmap.getWidth();
        float heightScale=(float)height/bitmap.getHeight();
        float scale;
        // Together these branches pick the larger ratio, so the image covers the target both ways;
        // e.g. 200x100 to 100x100 gives 0.5 and 1.0, picks 1.0, and the crop keeps the left
        // 100x100.
        if((heightScale>widthScale&&widthScale>=1)||(heightScale>widthScale&&heightScale<1)||(widthScale<1&&heightScale>=1))
            scale=heightScale;
        else if((widthScale>=heightScale&&heightScale>=1)||(widthScale>=heightScale&&widthScale<1)||(widthScale>=1&&heightScale<1))
            scale=widthScale;
        else scale=1f;
        Matrix matrix=new Matrix();
        matrix.postScale(scale,scale);
        Bitmap temp=Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),matrix,true);
        return Bitmap.createBitmap(temp,0,0,width,height);
    }

}
