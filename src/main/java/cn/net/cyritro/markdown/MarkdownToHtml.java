/*
 * Splits a Markdown string into lines and hands them to the shared MarkdownDeal instance,
 * returning its HTML; main converts one file as a timed run.
 */
package cn.net.cyritro.markdown;

import cn.hutool.core.io.FileUtil;
import cn.hutool.core.util.StrUtil;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

public class MarkdownToHtml {

    private static final MarkdownToHtml me = new MarkdownToHtml();
    private ArrayList<String> mdList = new ArrayList<>();

    public static MarkdownToHtml me() {
        return me;
    }

    /**
     * markdown 要转为html,按照markdown的换行去转换.
     *
     * @param md
     * @return
     */
    public String markdownTohtml(String md) {
        // Null or blank input is rejected with an exception instead of producing an empty page.
        if (StrUtil.isBlankOrUndefined(md)) {
            throw new RuntimeException("markdown is null ");
        }
        /**
         * 首先markdown通过\n转为list
         */
        String[] arrs = md.split("\n");
        // The list is a reused field, so it is cleared on each call; splitting on the newline
        // character alone keeps any carriage return at a line's end.
        mdList.clear();
        mdList.addAll(Arrays.asList(arrs));
        return MarkdownDeal.me().markdownDeal(mdList);
    }


    public static void main(String[] args) {

        System.out.println(System.currentTimeMillis());
        long start = System.currentTimeMillis();
        // The first argument names the Markdown file to read; without one a fixed default path is
        // used.
        String path = args.length > 0 ? FileUtil.newFile(args[0]).getAbsolutePath() : "/Users/sampleuser/Desktop/nginx配置服务器规则.md";
        String content = FileUtil.readString(path, StandardCharsets.UTF_8);
        System.out.println(content);
        String result = me().markdownTohtml(content);
        System.out.println(result);
        long end = System.currentTimeMillis();
        // Prints the elapsed milliseconds and the input's character count.
        System.out.println((end - start) + "===" + content.length());

    }
}
