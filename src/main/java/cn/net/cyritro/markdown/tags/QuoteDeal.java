/*
 * Merges runs of consecutive line numbers into single HTML quote strings. quote copies the
 * caller's line-number-to-text map into an ascending TreeMap, clears the caller's map, then
 * refills it with one entry per run, keyed by that run's last line number. findContinueNums
 * handles the run that starts at the smallest remaining key, removes those lines, and recurses
 * until none remain. num holds the current run and temp collects the results across calls.
 */
package cn.net.cyritro.markdown.tags;

import cn.hutool.core.util.ReUtil;
import cn.hutool.http.HtmlUtil;
import cn.net.cyritro.markdown.util.SortUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 引用部分处理
 *
 */
public class QuoteDeal {
    
    /**
     * 引用处理
     * @param map
     */
    public static void quote(Map<Integer,String> map) {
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
        // Keys only grow, so after the first gap nothing more can match: keys 3,4,5,9 give num =
        // [3,4,5].
        sortMap.forEach((k, v) -> {
            if(num.size()==0){
                //num里面什么都没有，直接加进去
                num.add(k);
            }else {
                //证明num里已经有值了，那就需要判断当前的k是不是等于num里面最后一个元素+1
                //如果相等说明在下一个在连续，否则就是不在
                if(k.equals(num.get(num.size()-1)+1)) {
                    num.add(k);
                }
            }
        });
        
        StringBuffer sb = new StringBuffer();
        //到这里了，就证明存在连续的行号
        num.forEach(k->{
            String v =sortMap.get(k);
            //检查开头有几段连续的>号
            int length =  ReUtil.count("\\G\\s*[>]+", v);
            //清除开头的>
            v = HtmlUtil.escape(v.replaceAll("\\G(\\s*)[>]+", "$1"));
            // A line with zero or one level is appended unwrapped; deeper levels get that many
            // nested blockquote pairs.
            if(length>1) {
                //证明是套娃，需要检查有几层
                StringBuffer nestedSb = new StringBuffer();
                for(int i =0;i<length;i++) {
                    nestedSb.append(HtmlTags.startBlockQuote);
                }
                nestedSb.append(v);
                for(int i =0;i<length;i++) {
                    nestedSb.append(HtmlTags.endBlockQuote);
                }
                v  = nestedSb.toString();
                
            }
            
            sb.append(v).append(HtmlTags.newLine);
            //处理完成后需要把这个键值对在原来的map清掉，防止重复处理
            sortMap.remove(k);
        });
        if(num.size()>0) {
            //找到连续的行标号就需要把这个放到临时的temp
            //为了考虑最后的取值，放进去的是行号的最后一个，这样可以直接更新到原来的map里
            temp.put(num.get(num.size()-1), sb.toString());
            num.clear();
        }
        findContinueNums(sortMap, num, temp);   
    }
    
    
   
}
