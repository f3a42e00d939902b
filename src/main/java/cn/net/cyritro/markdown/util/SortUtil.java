/*
 * Compares Integers in ascending order, so TreeMaps built with it iterate line numbers from
 * smallest up.
 */
package cn.net.cyritro.markdown.util;

import java.util.Comparator;

/**
 * 可自定义的排序比较器
 *
 */
public class SortUtil implements Comparator<Integer> {

    /**
     * 按照整数大小升序比较
     */
    @Override
    public int compare(Integer v1, Integer v2) {
        return v1.compareTo(v2);
    }

}
