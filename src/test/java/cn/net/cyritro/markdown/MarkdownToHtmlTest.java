/*
 * Tests MarkdownToHtml through the shared me() instance by pinning the exact HTML produced for
 * each block form. Every result is wrapped in a style element holding MarkdownStyle.styles and a
 * div with class cyritro-markdown-to-html. The tests also cover blank input, output leaking from
 * one call into the next on the shared instance, and main reading a file path. Most tests check
 * with contains, so a block is compared only by its own fragment.
 */
package cn.net.cyritro.markdown;

import cn.hutool.core.io.FileUtil;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class MarkdownToHtmlTest {

    private String html(String md) {
        return MarkdownToHtml.me().markdownTohtml(md);
    }

    @Test
    public void headingsAndTextInOrder() {
        // Seven hashes still give h6. Plain text lines are not wrapped in p, but their < and & are
        // escaped.
        assertEquals("<style>" + MarkdownStyle.styles + "</style><div class=\"cyritro-markdown-to-html\">"
                        + "<p><h1 >A</h1></p><p><h2 >B</h2></p><p><h6 >C</h6></p>a &lt; b &amp; c</div>",
                html("# A\n## B\n####### C\na < b & c"));
    }

    @Test
    public void quotesJoinedAndNested() {
        // Consecutive quote lines share one blockquote with br between them. A "> >" line becomes
        // a doubly nested blockquote. A > inside the text, or on a line that does not start with
        // >, is escaped as &gt;.
        assertTrue(html("> one\n> two\n> > nested\n> 1 < 2 > 0\nx > y").contains("<p><blockquote> one<br/> two<br/>"
                + "<blockquote><blockquote>  nested</blockquote></blockquote><br/> 1 &lt; 2 &gt; 0<br/></blockquote></p>x &gt; y</div>"));
    }

    @Test
    public void dividers() {
        // Only a line that is exactly "---" or "***" becomes hr, so "***Note***" stays as text.
        assertTrue(html("---\n***\n***Note***").contains("<p><hr ></hr></p><p><hr ></hr></p>***Note***</div>"));
    }

    @Test
    public void imageButNotExclamation() {
        String result = html("![logo](http://x.com/a.png)\nHello world!\nWow![sic]");
        // Only a whole-line image becomes img. A "!" or "![" inside text stays literal, and
        // adjacent plain lines are joined with no separator.
        assertTrue(result.contains("<p><img alt=\"logo\"  src=\"http://x.com/a.png\"/></p>Hello world!Wow![sic]</div>"));
    }

    @Test
    public void linkButNotParenthesis() {
        String result = html("[Baidu](http://www.baidu.com)\ninstalled).");
        // A stray ")" in ordinary text must not be read as the end of a link.
        assertTrue(result.contains("<p><a   href=\"http://www.baidu.com\" >Baidu</a></p>installed).</div>"));
    }

    @Test
    public void listItems() {
        // The markers -, +, * and numbers of one or two digits all give li, while a "-" in the
        // middle of a line does not.
        assertTrue(html("- a\n+ b\n* c\n1. d\n10. e\na - b").contains(" <li> a</li> <li> b</li> <li> c</li> <li> d</li> <li> e</li>a - b</div>"));
    }

    @Test
    public void singleLineCode() {
        // A line opened by a single backtick becomes a one-line code block with the space after
        // the backtick dropped.
        assertTrue(html("` int a = 1;").contains("<p><pre><code>int a = 1;</code></pre></p>"));
    }

    @Test
    public void fencedCodeKeepsLineOrder() {
        StringBuffer md = new StringBuffer();
        // Fourteen list items come first, so the fence starts after line fourteen. Inside the
        // fence, heading and list syntax stay raw and each line keeps its newline and its place.
        for (int i = 1; i <= 14; i++) {
            md.append("- item ").append(i).append("\n");
        }
        md.append("```\nline A\n# line B\n- line C\nline D\n```");
        assertTrue(html(md.toString()).contains("<p><pre><code>line A\n# line B\n- line C\nline D\n</code></pre></p></div>"));
    }

    @Test
    public void tableRows() {
        // The dashes separator row produces no tr, and cell text keeps its surrounding spaces.
        assertTrue(html("| a | b |\n| --- | --- |\n| 1 | 2 |\n| 3 | 4 |").contains("<div class=\"cyritro-markdown-to-html\"><table   border=\"1\"  cellspacing=\"0\"  cellpadding=\"0\" class= \"cyritro-table \" >"
                + "<tr><td> a </td><td> b </td></tr><tr><td> 1 </td><td> 2 </td></tr><tr><td> 3 </td><td> 4 </td></tr></table>"));
    }

    @Test
    public void blankInputThrows() {
        // Both a blank string and the literal text "undefined" must throw. The message is trimmed
        // before it is compared.
        for (String md : new String[]{" ", "undefined"}) {
            try {
                html(md);
                fail();
            } catch (RuntimeException e) {
                assertEquals("markdown is null", e.getMessage().trim());
            }
        }
    }

    @Test
    public void eachCallHoldsOnlyItsDocument() {
        // The first call's heading must not appear in the second call's output.
        html("# A");
        String result = html("# B");
        assertTrue(result.contains("<h1 >B</h1>"));
        assertFalse(result.contains("<h1 >A</h1>"));
    }

    @Test
    public void mainPrintsHtmlOfRelativePath() {
        // The file sits under target/ and is passed as a relative path.
        FileUtil.writeString("# Hi", FileUtil.newFile("target/main-test.md"), StandardCharsets.UTF_8);
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.out is swapped to capture what main prints and restored in finally, so later
        // tests still print to the console.
        System.setOut(new PrintStream(printed));
        try {
            MarkdownToHtml.main(new String[]{"target/main-test.md"});
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().contains("<p><h1 >Hi</h1></p>"));
    }
}
