/*
 * Keeps a shared map from String keys to weakly referenced values, reached through getInstance.
 * Because values sit behind WeakReference, getData returns null once the collector has reclaimed
 * an object nothing else refers to. Callers must therefore keep their own strong reference for as
 * long as they need the data.
 */
package cn.edu.gartadex.jwtapp.bean;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class DataHolder {
    private Map dataList;
    private static volatile DataHolder instance;

    public DataHolder() {
        this.dataList = new HashMap();
    }

    /**
     * Double-checked locking: the volatile field lets the unsynchronised first read see a fully
     * built instance, and the second check inside the lock stops two threads from each creating
     * one.
     */
    public static DataHolder getInstance() {
        if (instance == null) {
            synchronized (DataHolder.class) {
                if (instance == null) {
                    instance = new DataHolder();
                }
                return instance;
            }
        }
        return instance;
    }

    /**
     * Storing under an existing key replaces the earlier reference.
     */
    public void setData(String string, Object object) {
        WeakReference<Object> weakReference = new WeakReference<Object>(object);
        this.dataList.put(string, weakReference);
    }

    public void clData() {
        this.dataList.clear();
    }

    /**
     * Returns null both for an unknown key and for a collected value; the caller cannot tell the
     * two apart.
     */
    public Object getData(String string) {
        WeakReference weakReference = (WeakReference)this.dataList.get(string);
        return weakReference != null ? weakReference.get() : null;
    }
}
