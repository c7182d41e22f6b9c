package modules;

import static org.junit.Assert.assertTrue;

import io.dcloud.uniappxv.runtime.HostActivity;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.Start;

/** Boots the start as the host would; run() feeds it one page line ('-quoted JSON) and returns what was printed since the last run. */
@RunWith(RobolectricTestRunner.class)
public abstract class ModuleTest {
    static final String CB = "'success':{'$cb':'ok'},'fail':{'$cb':'fail'}}]";
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final Start start = new Start();
    private int n;
    HostActivity activity;

    @Before
    public void boot() throws Exception {
        Start.out = new PrintStream(bytes, true, "UTF-8");
        start.boot();
        activity = HostActivity.current;
        bytes.reset();
    }

    @After
    public void restore() {
        Start.out = System.out;
    }

    String run(String line) throws Exception {
        start.handle(++n, line.replace('\'', '"'));
        String printed = bytes.toString("UTF-8");
        bytes.reset();
        return printed;
    }

    /** Runs the line and checks that what it printed holds the part. */
    void has(String line, String part) throws Exception {
        String printed = run(line);
        assertTrue(printed, printed.contains(part));
    }
}
