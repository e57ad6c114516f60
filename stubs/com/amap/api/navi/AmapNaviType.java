/* Stand-in for the AMap navigation SDK (variant A: the served navi SDK clashes with 3dmap/location): the travel mode of a navigation page. */
package com.amap.api.navi;

public enum AmapNaviType {
    DRIVER
}
