package cn.net.cyritro.markdown;

/**
 * Holds the regex patterns that MarkdownDeal finds anywhere in a line, so only the patterns
 * starting with ^ are tied to the line start; "## Title" is a heading but "##Title" is not, and
 * the table pattern is a single pipe whose count MarkdownDeal checks.
 */
public class MarkdownRe {
    /*** #开头的使用head标签处理
     *标题
     */
    public static final String headingRe = "^[#]{1,}[\\s]{1}";

    /**
     * 引用 >
     */
    public static final String quoteRe = "^\\s*[>]+";

    /** ** --- 分割线
     *
     */
    public static final String dividerRe = "^\\s*[-*]{3,}\\s*$";

    /***
     * 图片 ![xxx](xxx)
     */
    public static final String imgRe = "!\\[[^\\]]*\\]\\([^\\)]*\\)";

    /***
     * 链接 [xxx](xxx)
     */
    public static final String hrefRe = "\\[[^\\]]*\\]\\([^\\)]*\\)";


    /*** * - +
     *无序列表
     */
    public static final String ulLiRe = "^\\s*[-+*]{1}\\s{1}";


    /*** 1.
     *有序列表
     */
    public static final String ulLiSortRe = "^\\s*[0-9]+[.]{1}\\s{1}";


    /***
     * 单行代码
     */
    public static final String singleCodeRe="[`~]{1}\\s";

    /***
     * 多行代码
     */
    public static final String manyCode="^[`~]{3}";

    /***
     *表格 |
     */
    public static final String tableRe = "[|]";






}
