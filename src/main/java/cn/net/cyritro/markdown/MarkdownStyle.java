/*
 * Supplies the CSS text that MarkdownDeal places in a style element ahead of the converted HTML.
 */
package cn.net.cyritro.markdown;

public class MarkdownStyle {

    /**
     * The first selector matches the class of the wrapping div. The pre rule gives both
     * single-line and fenced code a dark block, and the blockquote rule styles quote output.
     */
    public static final String styles =
            ".cyritro-markdown-to-html{font-size:14px;color:#666;}   .img {width:100%;height:100%} pre {background-color:#000;color:#fff;padding:1rem}\n" +
                    "blockquote {\n" +
                    "          font: 14px/22px normal helvetica, sans-serif;\n" +
                    "          margin-top: 10px;\n" +
                    "          margin-bottom: 10px;\n" +
                    "          margin-left: 50px;\n" +
                    "          padding-left: 15px;\n" +
                    "          padding-top: 10px;\n" +
                    "          padding-right: 10px;\n" +
                    "          padding-bottom: 10px;\n" +
                    "          border-left: 3px solid #ccc;\n" +
                    "          background-color:#f1f1f1\n" +
                    "     }" +
                    "   .cyritro-table{width:100%;height:auto;border:1px solid #666;}"
            ;


}
