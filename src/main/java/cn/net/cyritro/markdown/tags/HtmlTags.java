/*
 * String constants for HTML tags and the newline, which QuoteDeal uses to join and nest quote
 * lines.
 */
package cn.net.cyritro.markdown.tags;

/**
 * HTML的标签类
 *
 */
public class HtmlTags {
    
    public static final String br = "<br/>";
    
    public static final String newLine = "\n";
    
    public static final String startP = "<p>";
    
    public static final String endP = "</p>";
    
    public static final String startBlockQuote = "<blockquote>";
    
    public static final String endBlockQuote = "</blockquote>";
}
