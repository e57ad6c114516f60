package cn.edu.gartadex.jwtapp.fileprovide;

import android.support.v4.content.FileProvider;

/**
 * 升级APK使用的FileProvider
 */
public class UpdateFileProvider extends FileProvider {
}
