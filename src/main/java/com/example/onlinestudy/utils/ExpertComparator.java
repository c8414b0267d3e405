package com.example.onlinestudy.utils;

import com.example.onlinestudy.model.Expert;

import java.util.Comparator;

/**
 * 专家按拼音首字母排序：A 到 Z，"#"（姓名首字不是字母的专家）排在最后，与右侧 SideBar 的字母顺序一致。
 * Experts with the same letter keep their order (Collections.sort is stable).
 */
public class ExpertComparator implements Comparator<Expert> {

    @Override
    public int compare(Expert first, Expert second) {
        return OrgnazitionComparator.compareCodes(first.getFirstCode(), second.getFirstCode());
    }
}
