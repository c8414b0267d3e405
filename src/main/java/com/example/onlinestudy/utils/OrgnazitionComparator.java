package com.example.onlinestudy.utils;

import com.example.onlinestudy.model.Orgnazition;

import java.util.Comparator;

/**
 * 机构按拼音首字母排序：A 到 Z，"#"（首字母不是字母的机构）排在最后，与右侧 SideBar 的字母顺序一致。
 * Organisations with the same letter keep their order (Collections.sort is stable).
 */
public class OrgnazitionComparator implements Comparator<Orgnazition> {

    @Override
    public int compare(Orgnazition first, Orgnazition second) {
        return compareCodes(first.getFirstCode(), second.getFirstCode());
    }

    /** The letter order of the SideBar: A to Z, then "#". */
    static int compareCodes(String firstCode, String secondCode) {
        boolean firstOther = firstCode.equals("#");
        boolean secondOther = secondCode.equals("#");
        if (firstOther || secondOther) {
            return firstOther == secondOther ? 0 : (firstOther ? 1 : -1);
        }
        return firstCode.compareTo(secondCode);
    }
}
