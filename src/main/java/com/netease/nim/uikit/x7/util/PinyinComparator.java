/*
 * Orders team members by their sort letter, with "@" forced first and "#" last. Other letters are
 * compared as strings, and a null letter counts as "@".
 */
package com.netease.nim.uikit.x7.util;

import com.netease.nim.uikit.business.team.model.X7TeamMemberBean;

import java.util.Comparator;

/**
 * 按首字母排序群成员："@"（@全部，没有首字母）排最前，"#"排最后，其他按A-Z
 */
public class PinyinComparator implements Comparator<X7TeamMemberBean> {

    @Override
    public int compare(X7TeamMemberBean o1, X7TeamMemberBean o2) {
        String letter1 = getLetter(o1);
        String letter2 = getLetter(o2);
        if (letter1.equals(letter2)) {
            return 0;
        }
        // Checked after equality, so two "@" or two "#" entries tie. "@" against "#" returns -1
        // here.
        if ("@".equals(letter1) || "#".equals(letter2)) {
            return -1;
        }
        if ("#".equals(letter1) || "@".equals(letter2)) {
            return 1;
        }
        return letter1.compareTo(letter2);
    }

    /**
     * 没有首字母的（@全部那一行）当作"@"
     */
    private String getLetter(X7TeamMemberBean bean) {
        String letter = bean.getSortLetters();
        if (letter == null) {
            return "@";
        }
        return letter;
    }
}
