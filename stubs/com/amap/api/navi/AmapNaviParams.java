/* Stand-in for the AMap navigation SDK (variant A: the served navi SDK clashes with 3dmap/location): the start, waypoints, end and options of a navigation request; with no engine to read them, nothing is kept. */
package com.amap.api.navi;

import com.amap.api.maps.model.Poi;

import java.util.List;

public class AmapNaviParams {

    public AmapNaviParams(Poi start, List<Poi> ways, Poi end, AmapNaviType naviType, AmapPageType pageType) {
    }

    public void setUseInnerVoice(boolean useInnerVoice) {
    }
}
