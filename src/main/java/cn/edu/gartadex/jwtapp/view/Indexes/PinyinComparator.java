/*
 * Orders SortModel items for the grouped list. Any item whose letter is "#" goes after all others;
 * the rest sort by letter string and then by name, both with case-sensitive String.compareTo.
 */
package cn.edu.gartadex.jwtapp.view.Indexes;

import java.util.Comparator;

/**
 * 按分组字母排序，"#" 排在最后；同一字母内按名称排序。
 */
public class PinyinComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel o1, SortModel o2) {
        boolean other1 = "#".equals(o1.getSortLetters());
        boolean other2 = "#".equals(o2.getSortLetters());
        if (other1 != other2) {
            return other1 ? 1 : -1;
        }
        int result = o1.getSortLetters().compareTo(o2.getSortLetters());
        if (result != 0) {
            return result;
        }
        return o1.getName().compareTo(o2.getName());
    }
}
