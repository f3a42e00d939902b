package cn.net.cyritro.markdown;

import cn.hutool.core.io.FileUtil;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertTrue;

public class MarkdownToHtmlTest {

    @Test
    public void mainPrintsHtmlOfRelativePath() {
        FileUtil.writeString("# Hi", FileUtil.newFile("target/main-test.md"), StandardCharsets.UTF_8);
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            MarkdownToHtml.main(new String[]{"target/main-test.md"});
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().contains("<p><h1 >Hi</h1></p>"));
    }
}
