/*
 * Holds one transit route option: a title string plus three parallel lists indexed by leg. Index i
 * of distance, busStation and busLineName all describe leg i, so the three lists must stay the
 * same length when they are built or changed.
 */
package cn.edu.gartadex.jwtapp.bean;

import java.util.List;

/**
 * 一条公交换乘方案。text 是标题（全程距离和耗时）；
 * distance、busStation、busLineName 三个列表按换乘段一一对应。
 */
public class BaseEntity {
    private String text;
    /**
     * Holds boxed Float values, so an entry can be null, and unboxing a null entry throws.
     */
    private List<Float> distance; // 每段步行距离（米）
    private List<String> busStation; // 每段上车站
    private List<String> busLineName; // 每段公交线路

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<Float> getDistance() {
        return distance;
    }

    public void setDistance(List<Float> distance) {
        this.distance = distance;
    }

    public List<String> getBusStation() {
        return busStation;
    }

    public void setBusStation(List<String> busStation) {
        this.busStation = busStation;
    }

    public List<String> getBusLineName() {
        return busLineName;
    }

    public void setBusLineName(List<String> busLineName) {
        this.busLineName = busLineName;
    }
}
