package start;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start's line handling: a page call with a callback, a reference to an earlier result, a bad line. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void linesGoThroughTheBridgeAndPrintWhatComesBack() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Start.out = new PrintStream(bytes, true, "UTF-8");
        try {
            Start start = new Start();
            start.boot();
            start.handle(1, "# a comment");
            start.handle(2, "get-cookie 0 [{\"url\":\"https://a.b/\",\"success\":{\"$cb\":\"ok\"}}]");
            start.handle(3, "gradient-text 0 [{\"$element\":\"t\",\"tag\":\"gradient-text\"}]");
            start.handle(4, "gradient-text 3 [{\"$ref\":3}]");
            start.handle(5, "no-such-module 0");
        } finally {
            Start.out = System.out;
        }
        String printed = bytes.toString("UTF-8");
        assertTrue(printed, printed.contains("ok <- {\"cookie\":\"\"}\n2: null\n"));
        assertTrue(printed, printed.matches("(?s).*3: \\{\"id\":\\d+}\n4: \"\\[object GradientTextView]\"\n.*"));
        assertTrue(printed, printed.contains("5: error io.dcloud.uts.UTSError: module no-such-module is not registered"));
        assertTrue(printed, !printed.contains("1:"));
    }
}
