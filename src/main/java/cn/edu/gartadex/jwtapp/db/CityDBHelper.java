/*
 * Opens the prebuilt city database through SQLiteOpenHelper without defining any schema of its
 * own.
 */
package cn.edu.gartadex.jwtapp.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 城市数据库：打开SplashActivity从assets复制到databases目录的city.db
 * （表cities(cityid, city)、areas(areaid, cityid)），表已随文件预置，这里不建表也不删表
 */
public class CityDBHelper extends SQLiteOpenHelper {

    public CityDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * SQLiteOpenHelper calls this only for a database with no version set. Because it is empty, an
     * uncopied file yields a database without the tables.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 表由预置的city.db提供
    }

    /**
     * Called when the stored version is below the one passed in. Doing nothing keeps the copied
     * rows, and the helper then records the new version.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 保留预置数据
    }
}
