package modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.os.Process;
import android.webkit.RoboCookieManager;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCookieManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;
import uts.sdk.modules.gradientText.GradientTextView;

/** exit-app, get-cookie, set-cookie, uni-screen-orientation and gradient-text through the start's lines. */
public class HostModulesTest extends ModuleTest {
    @Test
    public void exitAppFinishesTheActivityThenKillsTheProcess() throws Exception {
        assertEquals("1: null\n", run("exit-app 0"));
        assertTrue(activity.isFinishing());
        assertTrue(!ShadowProcess.wasKilled(Process.myPid()));
        run("wait 500");
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void cookiesAreSetReadClearedAndReplaced() throws Exception {
        assertEquals("ok <- {\"errMsg\":\"setWebViewCookie:ok\"}\n1: null\n",
                run("set-cookie 0 [{'domain':'a.example.com','cookies':'sid=1; theme=dark'," + CB));
        assertEquals("ok <- {\"cookie\":\"sid=1; theme=dark\"}\n2: null\n", run("get-cookie 0 [{'url':'https://a.example.com/x'," + CB));
        run("set-cookie 2 [{'domain':'a.example.com','cookies':'sid=2'," + CB);
        assertEquals("get <- {\"cookie\":\"theme=dark; sid=2\"}\n", get("https://a.example.com/"));
        run("set-cookie 1");
        assertEquals("get <- {\"cookie\":\"\"}\n", get("https://a.example.com/"));
        // Robolectric's cookie store drops Domain, so the header is caught on its way in
        List<String> headers = new ArrayList<>();
        ReflectionHelpers.setStaticField(ShadowCookieManager.class, "cookieManager", new RoboCookieManager() {
            @Override
            public void setCookie(String url, String value) {
                headers.add(url + " " + value);
                super.setCookie(url, value);
            }
        });
        run("set-cookie 0 [{'domain':'.b.example.com','cookies':'d=1','secure':false," + CB);
        assertEquals("[http://b.example.com/ d=1; Path=/; Domain=.b.example.com]", headers.toString());
        assertEquals("get <- {\"cookie\":\"d=1\"}\n", get("http://b.example.com/"));
        run("set-cookie 0 [{'domain':'c.example.com','cookies':'s=1'," + CB);
        assertEquals("get <- {\"cookie\":\"\"}\n", get("http://c.example.com/"));
    }

    private String get(String url) throws Exception {
        String out = run("get-cookie 0 [{'url':'" + url + "','success':{'$cb':'get'}}]");
        return out.substring(0, out.indexOf('\n') + 1);
    }

    @Test
    public void badCookieCallsFailWithTheModulesMessage() throws Exception {
        has("set-cookie 0 [{'domain':' ','cookies':'a=1'," + CB, "fail <- {\"errMsg\":\"setWebViewCookie:fail domain 不能为空\"}");
        has("set-cookie 0 [{'domain':'https://a.example.com','cookies':'a=1'," + CB, "不能填写完整 URL");
        has("set-cookie 2 [{'domain':'a.example.com','cookies':'a=1;bad'," + CB, "Cookie 格式错误：bad");
        has("set-cookie 0 [{'domain':'a.example.com','cookies':';;'," + CB, "没有可写入的 Cookie");
        has("set-cookie 0 [1, 2]", "error io.dcloud.uts.UTSError: setWebViewCookie parameters length error, got 2");
    }

    @Test
    public void orientationIsLockedNowAndAgainLater() throws Exception {
        run("uni-screen-orientation 0");
        assertEquals(1, activity.getRequestedOrientation());
        activity.setRequestedOrientation(0);
        run("wait 500");
        assertEquals(1, activity.getRequestedOrientation());
        activity.setRequestedOrientation(0);
        run("wait 1500");
        assertEquals(1, activity.getRequestedOrientation());
        run("uni-screen-orientation 1");
        assertEquals(-1, activity.getRequestedOrientation());
        has("uni-screen-orientation 2", "methodId 2 not found in module uni-screen-orientation");
    }

    @Test
    public void gradientTextShowsItsTextWithAShader() throws Exception {
        has("gradient-text 0 [{'$element':'t','tag':'native-view'}]", "1: {\"id\":");
        run("gradient-text 1 [{'$ref':1},{'$cb':'err'}]");
        String props = ",'type':'linear','deg':90,'locations':[0,1],'fontSize':28,'fontFamily':'','fontWeight':'bold',"
                + "'textAlign':'left','direction':'auto','maxLines':1}]";
        has("gradient-text 2 [{'$ref':1},{'text':'x','colors':['nope']" + props, "err <- \"applyGradient: ");
        run("gradient-text 2 [{'$ref':1},{'text':'Hello','colors':['#ff0000','#0000ff80']" + props);
        GradientTextView view = (GradientTextView) activity.getPage().querySelector("#t").getAndroidView();
        has("gradient-text 3 [{'$ref':1}]", "[object GradientTextView]");
        view.layout(0, 0, 200, 60);
        view.draw(new Canvas(Bitmap.createBitmap(200, 60, Bitmap.Config.ARGB_8888)));
        assertEquals("Hello", view.getText().toString());
        assertTrue(view.getPaint().getShader() instanceof LinearGradient);
        run("gradient-text 4 [{'$ref':1}]");
        assertEquals("7: null\n", run("gradient-text 3 [{'$ref':1}]"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void conicGradientWithLocationsStartsAtTheTopAsCssDoes() throws Exception {
        run("gradient-text 0 [{'$element':'c','tag':'native-view'}]");
        run("gradient-text 2 [{'$ref':1},{'text':'Hi','type':'conic','deg':0,'colors':['#ff0000','#00ff00','#0000ff','#ffffff'],"
                + "'locations':[0,0.25,0.5,0.75],'fontSize':28,'fontFamily':'','fontWeight':'normal','textAlign':'left','direction':'auto','maxLines':0}]");
        GradientTextView view = (GradientTextView) activity.getPage().querySelector("#c").getAndroidView();
        view.layout(0, 0, 200, 60);
        Bitmap bitmap = Bitmap.createBitmap(200, 60, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        Paint paint = new Paint();
        paint.setShader(view.getPaint().getShader());
        canvas.drawPaint(paint);
        // clockwise from the top: red, then green on the right, blue below, white on the left
        assertEquals("f00 0f0 00f fff", rgb(bitmap.getPixel(100, 5)) + " " + rgb(bitmap.getPixel(195, 30)) + " "
                + rgb(bitmap.getPixel(100, 55)) + " " + rgb(bitmap.getPixel(5, 30)));
    }

    /** Each channel as f (above half) or 0. */
    private static String rgb(int c) {
        return (((c >> 16) & 0xff) > 127 ? "f" : "0") + (((c >> 8) & 0xff) > 127 ? "f" : "0") + ((c & 0xff) > 127 ? "f" : "0");
    }
}
