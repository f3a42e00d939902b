/*
 * Turns runs of nearby line numbers into HTML tables, one table per run. table copies the caller's
 * map into an ascending TreeMap, clears the caller's map, then refills it with one table string
 * per run, keyed by that run's last line number. findContinueNums builds the table for the run
 * that starts at the smallest remaining key, removes those lines, and recurses until the map is
 * empty.
 */
package cn.net.cyritro.markdown.tags;

import cn.hutool.core.util.ReUtil;
import cn.hutool.core.util.StrUtil;
import cn.net.cyritro.markdown.util.SortUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 表格部分处理
 *
 */
public class TableDeal {
    
    /**
     * 表格处理
     * @param map
     */
    public static void table(Map<Integer,String> map) {
        Map<Integer,String>  sortMap = new TreeMap<Integer,String>(new SortUtil());
        sortMap.putAll(map);
        //先将map清空
        map.clear();
        //存放连续的行号
        List<Integer> num = new ArrayList<>();
        //存放临时的行标号和html，作用是处理完返回的结果，最终需要放进map里
        Map<Integer,String> temp = new HashMap<>();
        findContinueNums(sortMap, num, temp);
        //将上一步处理的结果放到map里，供后续处理
        map.putAll(temp);
    }
    
    /**
     * 找连续的行号
     * @param sortMap 
     * @param num 
     * @param temp 
     */
    private static void findContinueNums(Map<Integer,String>  sortMap,List<Integer> num,Map<Integer,String> temp){
        if(sortMap.size()==0) {
            return ;
        }
        sortMap.forEach((k, v) -> {
            if(num.size()==0){
                //num里面什么都没有，直接加进去
                num.add(k);
            }else {
                //证明num里已经有值了，那就需要判断当前的k是不是等于num里面最后一个元素+1
                //如果相等说明在下一个在连续，否则就是不在
                //因为有可能会存在空行分割，因此需要再加一行的处理
                if(k.equals(num.get(num.size()-1)+1)||k.equals(num.get(num.size()-1)+2)) {
                    num.add(k);
                }
            }
        });
        
        StringBuffer tableSb = new StringBuffer();
        
        tableSb.append("<table  ").append(" border=\"1\" ")
        .append(" cellspacing=\"0\" ")
        .append(" cellpadding=\"0\"").append(" class=")
        .append(" \"cyritro-table").append(" \" ")
        .append(">");
        
        for(int i =0 ;i<num.size();i++) {
            String line = sortMap.get(num.get(i));
            sortMap.remove(num.get(i));
            // This is a whole-line match, so only rows made entirely of |, :, - and whitespace are
            // skipped, for example "|---|:--:|".
            if(ReUtil.isMatch("[|:\\-\\s]+", line)) {
                //表头下面的分隔行不输出
                continue;
            }
            tableSb.append("<tr>");
            // The split is on every |, so "| a | b |" yields "", " a " and " b ". Cells that
            // Hutool judges blank or undefined are dropped, including empty middle cells, and the
            // cells that remain are written as is, spaces included.
            String[] tds = line.split("\\|");
            for(int j = 0;j<tds.length;j++) {
                if(StrUtil.isBlankOrUndefined(tds[j])) {
                    continue;
                }else {
                    tableSb.append("<td>").append(tds[j]).append("</td>");
                }
            }
            tableSb.append("</tr>");
        }
        tableSb.append("</table>");
        
        if(num.size()>0) {
            //找到连续的行标号就需要把这个放到临时的temp
            //为了考虑最后的取值，放进去的是行号的最后一个，这样可以直接更新到原来的map里
            temp.put(num.get(num.size()-1), tableSb.toString());
            num.clear();
        }
        findContinueNums(sortMap, num, temp);   
    }
   
}
