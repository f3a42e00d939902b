/*
 * Converts a list of Markdown lines into one HTML string. Each line is classified by the first
 * MarkdownRe pattern it matches. Its HTML, or its escaped text, is stored in a per-kind map keyed
 * by its line index. After the scan, later passes finish the quote, link, fenced-code and table
 * entries. All maps are then merged, ordered with the SortUtil comparator, and wrapped in a style
 * block and a div. The maps are fields of the one shared instance and are cleared at the start of
 * each conversion, so two conversions must not run at the same time.
 */
package cn.net.cyritro.markdown;

import cn.hutool.core.util.ReUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.http.HtmlUtil;
import cn.net.cyritro.markdown.tags.HtmlTags;
import cn.net.cyritro.markdown.tags.QuoteDeal;
import cn.net.cyritro.markdown.tags.TableDeal;
import cn.net.cyritro.markdown.util.SortUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

public class MarkdownDeal {
    private static final MarkdownDeal me = new MarkdownDeal();
    private Map<Integer, String> headingMap = new HashMap<>();
    private Map<Integer, String> quoteMap = new HashMap<>();
    private Map<Integer, String> dividerMap = new HashMap<>();
    private Map<Integer, String> imgsMap = new HashMap<>();
    private Map<Integer, String> hrefMap = new HashMap<>();
    private Map<Integer, String> ulLiMap = new HashMap<>();
    private Map<Integer, String> ulLiSortMap = new HashMap<>();
    private Map<Integer, String> singleCodeMap = new HashMap<>();
    private Map<Integer, String> manyCodeMap = new HashMap<>();
    /**
     * A TreeMap so that the walk in mapToHtmlManyCode visits plain lines in ascending index order,
     * keeping code lines in order inside a block.
     */
    private Map<Integer, String> lineMap = new TreeMap<>();
    private Map<Integer, String> tableMap = new HashMap<>();

    public static MarkdownDeal me() {
        return me;
    }

    public String markdownDeal(ArrayList<String> mdList) {
        // Without this, entries left from the previous call would leak into this result.
        Arrays.asList(headingMap, quoteMap, dividerMap, imgsMap, hrefMap, ulLiMap, ulLiSortMap, singleCodeMap, manyCodeMap, lineMap, tableMap).forEach(Map::clear);
        boolean inCode = false;
        for (int i = 0; i < mdList.size(); i++) {
            String line = mdList.get(i);
            /**
             * 多行代码之内的行,都按照文字输出
             */
            if (inCode && !ReUtil.contains(MarkdownRe.manyCode, line)) {
                lineMap.put(i, HtmlUtil.escape(line));
            }
            /**
             * 标题
             */
            else if (ReUtil.contains(MarkdownRe.headingRe, line)) {
                mapToHtmlHeading(i, line);
            }
            /**
             * 引用
             */
            else if (ReUtil.contains(MarkdownRe.quoteRe, line)) {
                quoteMap.put(i, line);
            }
            /**
             * 分割线
             */
            else if (ReUtil.contains(MarkdownRe.dividerRe, line)) {
                dividerMap.put(i, "<p><hr ></hr></p>");
            }
            /**
             * 图片
             */
            else if (ReUtil.contains(MarkdownRe.imgRe, line)) {
                // Images are tested before links because every image such as ![a](b) also contains
                // the link form [a](b).
                mapToHtmlImgs(i, line);
            }
            /**
             * 链接
             */
            else if (ReUtil.contains(MarkdownRe.hrefRe, line)) {
                // The escaped line is stored now and turned into an anchor by mapToHtmlHrefs after
                // the scan.
                hrefMap.put(i, HtmlUtil.escape(line));
            }
            /**
             * 无序列表
             */
            else if (ReUtil.contains(MarkdownRe.ulLiRe, line)) {
                mapToHtmlUlLi(i, line);
            }
            /**
             * 有序列表
             */
            else if (ReUtil.contains(MarkdownRe.ulLiSortRe, line)) {
                mapToHtmlUlLiSort(i, line);
            }
            /**
             * 单行代码
             */
            else if (ReUtil.contains(MarkdownRe.singleCodeRe, line)) {
                mapToHtmlSingleCode(i, line);
            }
            /**
             * 多行代码
             */
            else if (ReUtil.contains(MarkdownRe.manyCode, line)) {
                // Each fence opens or closes a block; the escaped fence is kept only to mark the
                // first and last index of its block.
                inCode = !inCode;
                manyCodeMap.put(i, HtmlUtil.escape(line));
            }
            /**
             * 表格
             */
            else if (ReUtil.contains(MarkdownRe.tableRe, line)) {
                // The list holds one entry per pipe: "|a|b|" gives 3 and becomes a table row,
                // while "a|b" gives 1 and stays text.
                List<String> lis = ReUtil.findAll(MarkdownRe.tableRe, line, 0);
                if (lis == null || lis.size() <= 2) {
                    lineMap.put(i, HtmlUtil.escape(line));
                } else {
                    tableMap.put(i, HtmlUtil.escape(line));
                }
            }
            /**
             * 其他全部,没做处理的都按照文字输出
             */
            else {
                lineMap.put(i, HtmlUtil.escape(line));
            }
        }
        // These passes must follow the scan because they need the complete maps: quotes and fence
        // pairs span several indices, and fenced lines are moved out of lineMap.
        mapToHtmlQuote();
        mapToHtmlHrefs();
        mapToHtmlManyCode();
        TableDeal.table(tableMap);
        return mapSortCollect();
    }

    /**
     * 标题处理
     *
     * @param i
     * @param line
     */
    private void mapToHtmlHeading(int i, String line) {
        // For "### Intro" the matched prefix "### " loses its space, so length 3 selects h3, and
        // the text left after the prefix is removed is "Intro".
        String p = ReUtil.get(MarkdownRe.headingRe, line, 0).replaceAll("\\s", "");
        StringBuffer sb = new StringBuffer();
        line = HtmlUtil.escape(ReUtil.replaceAll(line, MarkdownRe.headingRe, ""));
        switch (p.length()) {
            case 1:
                sb.append("<p><h1 >").append(line).append("</h1></p>");
                break;
            case 2:
                sb.append("<p><h2 >").append(line).append("</h2></p>");
                break;
            case 3:
                sb.append("<p><h3 >").append(line).append("</h3></p>");
                break;
            case 4:
                sb.append("<p><h4 >").append(line).append("</h4></p>");
                break;
            case 5:
                sb.append("<p><h5 >").append(line).append("</h5></p>");
                break;
            case 6:
                sb.append("<p><h6 >").append(line).append("</h6></p>");
                break;
            // Seven or more # still render as h6.
            default:
                sb.append("<p><h6 >").append(line).append("</h6></p>");
                break;
        }
        headingMap.put(i, sb.toString());
    }

    /**
     * 引用处理
     */
    private void mapToHtmlQuote() {
        // QuoteDeal works on the raw quote lines first; each value left in the map is then wrapped
        // in a blockquote, with HtmlTags.newLine turned into HtmlTags.br.
        QuoteDeal.quote(quoteMap);
        quoteMap.forEach((k, v) -> {
            v = v.replaceAll(HtmlTags.newLine, HtmlTags.br);
            StringBuffer sb = new StringBuffer();
            sb.append(HtmlTags.startP).append(HtmlTags.startBlockQuote);
            sb.append(v);
            sb.append(HtmlTags.endBlockQuote).append(HtmlTags.endP);
            // A put on a key already in the map only replaces its value, so HashMap allows it
            // inside forEach.
            quoteMap.put(k, sb.toString());
        });
    }

    /**
     * 图片处理
     *
     * @param i
     * @param line
     */
    private void mapToHtmlImgs(int i, String line) {
        String[] temp = line.split("\\(");
        String src = ReUtil.get("[-%a-z:0-9.//A-Z_=,&]+", temp[1], 0);
        String alt = ReUtil.get("[a-z:0-9.//A-Z_=,&\\u4e00-\\u9fa5-%]+", temp[0], 0);
        StringBuffer sb = new StringBuffer();
        sb.append("<p><img").append(" ").append("alt=\"").append(alt).append("\"  ").append("src=\"").append(src).append("\"").append("/>").append("</p>");
        imgsMap.put(i, sb.toString());
    }

    /**
     * 链接处理
     */
    private void mapToHtmlHrefs() {
        hrefMap.forEach((k, v) -> {
            String[] temp = v.split("\\(");
            String href = ReUtil.get("[-%a-z:0-9.//A-Z_=,&]+", temp[1], 0);
            String title = ReUtil.get("[a-z:0-9.//A-Z_=,&\\u4e00-\\u9fa5-%]+", temp[0], 0);
            StringBuffer sb = new StringBuffer();
            sb.append("<p><a").append("   ").append("href=\"").append(href).append("\"").append(" ").append(">").append(title).append("</a>").append("</p>");
            hrefMap.put(k, sb.toString());
        });
    }

    /**
     * 无序列表处理
     *
     * @param i
     * @param line
     */
    private void mapToHtmlUlLi(int i, String line) {
        StringBuffer sb = new StringBuffer();
        // The bullet and its following space are removed and the rest is escaped, so "- milk"
        // becomes " <li> milk</li>".
        sb.append(" <li> ").append(HtmlUtil.escape(line.replaceAll(MarkdownRe.ulLiRe, ""))).append("</li>");
        ulLiMap.put(i, sb.toString());
    }

    /**
     * 有序列表处理
     *
     * @param i
     * @param line
     */
    private void mapToHtmlUlLiSort(int i, String line) {
        StringBuffer sb = new StringBuffer();
        // "2. eggs" becomes " <li> eggs</li>"; the number itself is dropped.
        sb.append(" <li> ").append(HtmlUtil.escape(line.replaceAll(MarkdownRe.ulLiSortRe, ""))).append("</li>");
        ulLiSortMap.put(i, sb.toString());
    }

    /**
     * 单行代码
     *
     * @param i
     * @param line
     */
    private void mapToHtmlSingleCode(int i, String line) {
        // Every backtick or tilde followed by whitespace is removed, so "~ ls -la" leaves "ls
        // -la"; a line that is blank after this goes into no map and is left out of the output.
        line = line.replaceAll(MarkdownRe.singleCodeRe, "");
        StringBuffer sb = new StringBuffer();
        if (!StrUtil.isBlankOrUndefined(line)) {
            sb.append("<p><pre><code>").append(HtmlUtil.escape(line.replaceAll(MarkdownRe.singleCodeRe, ""))).append("</code></pre></p>");
            singleCodeMap.put(i, sb.toString());
        }
    }

    private void mapToHtmlManyCode() {
        int size = manyCodeMap.size();
        // With an odd number of fences nothing is paired: the fence lines stay as escaped text,
        // and the lines between them stay as plain text in lineMap.
        if (size % 2 == 0) {
            /**
             * 成对的代码块标记之间的行从lineMap移入manyCodeMap
             */
            List<Integer> lineNum = new ArrayList<>();
            manyCodeMap.forEach((k, v) -> lineNum.add(k));
            // Cleared so that the assembled blocks replace the raw fence lines; only the opening
            // index of each pair gets an entry.
            manyCodeMap.clear();
            List<Integer> tempNum = lineNum.stream().sorted().collect(Collectors.toList());
            List<Integer> removeLineList = new ArrayList<>();
            for (int i = 0; i < tempNum.size() / 2; i++) {
                int start = (i * 2);
                int end = (start + 1);
                Integer lineStartNum = tempNum.get(start);
                Integer lineEndNum = tempNum.get(end);

                StringBuffer sb = new StringBuffer();
                sb.append("<p><pre><code>");
                lineMap.forEach((k, v) -> {
                    if (k >= lineStartNum && k <= lineEndNum) {
                        sb.append(v).append("\n");
                        removeLineList.add(k);
                    }
                });
                sb.append("</code></pre></p>");
                manyCodeMap.put(lineStartNum, sb.toString());
            }
            // Removal waits until every pair is built, so lineMap is not changed while forEach
            // walks it, and moved lines are not emitted twice.
            removeLineList.forEach(k -> {
                lineMap.remove(k);
            });

        }
    }


    private String mapSortCollect() {
        // During the scan each index goes into at most one map; if maps share a key after the
        // later passes, the map merged last wins.
        Map<Integer, String> temp = new HashMap<>();
        temp.putAll(headingMap);
        temp.putAll(quoteMap);
        temp.putAll(dividerMap);
        temp.putAll(imgsMap);
        temp.putAll(hrefMap);
        temp.putAll(ulLiMap);
        temp.putAll(ulLiSortMap);
        temp.putAll(singleCodeMap);
        temp.putAll(manyCodeMap);
        temp.putAll(lineMap);
        temp.putAll(tableMap);

        // Output order follows the SortUtil comparator, not HashMap iteration order.
        Map<Integer, String> sortMap = new TreeMap<>(new SortUtil());
        sortMap.putAll(temp);
        StringBuffer sb = new StringBuffer();
        // The MarkdownStyle stylesheet comes before the content, and the div class matches its
        // first selector.
        sb.append("<style>").append(MarkdownStyle.styles).append("</style>");

        sb.append("<div class=\"cyritro-markdown-to-html\">");
        sortMap.forEach((k, v) -> {
            sb.append(v);
        });
        sb.append("</div>");
        return sb.toString();
    }

}
