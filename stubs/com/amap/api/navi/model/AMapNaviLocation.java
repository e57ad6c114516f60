/* Stand-in for the AMap navigation SDK (variant A: the served navi SDK clashes with 3dmap/location): a location fix during navigation; never produced here. */
package com.amap.api.navi.model;

public class AMapNaviLocation {
}
