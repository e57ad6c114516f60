package cn.edu.gartadex.jwtapp.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.edu.gartadex.jwtapp.MyApplication;

import java.io.IOException;
import java.io.InputStream;

/**
 * assets 资源读取
 */
public class AssetsUtil {

    private AssetsUtil() {
    }

    /**
     * 读取 assets 中的图片，文件不存在时返回 null
     */
    public static Bitmap getImageFromAssets(String fileName) {
        InputStream is = null;
        try {
            is = MyApplication.getInstance().getAssets().open(fileName);
            return BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
