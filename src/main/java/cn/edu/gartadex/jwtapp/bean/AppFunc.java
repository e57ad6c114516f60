package cn.edu.gartadex.jwtapp.bean;

/**
 * func/getFunc 返回的功能项。调用方只把它当作列表元素类型，不读任何字段。
 */
public class AppFunc {

}
