/* Stand-in for the AMap navigation SDK (variant A: the served navi SDK clashes with 3dmap/location): which page the navigation component opens on. */
package com.amap.api.navi;

public enum AmapPageType {
    NAVI
}
