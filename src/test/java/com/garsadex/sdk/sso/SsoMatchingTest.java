package com.garsadex.sdk.sso;

import static org.junit.Assert.*;

import com.garsadex.sdk.sso.chromium.ChromiumSsoManager;
import com.garsadex.sdk.sso.rule.HostRule;
import com.garsadex.sdk.sso.util.SsoInfoParser;
import com.garsadex.sdk.sso.web.WebControlState;
import com.garsadex.sdk.sso.web.WebElement;
import com.garsadex.sdk.sso.web.WebPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SsoMatchingTest {

    @Test
    public void controlsMatchByIdOrTextAndAreFoundByIdElseName() {
        String button = "{type:'button',delay:0,value_type:'-1',extra:{controlType:'webview'},match:";
        List<SsoControl> controls = SsoInfoParser.parseSsoInfo("[{id:'portal@intranet.example',controls:["
                + button + "[{enable:'1',type:'id',value:'login'}]}," + button + "[{enable:'0',type:'id',value:'login'}]},"
                + button + "[{enable:'1',type:'xpath',value:'Go'}]}]}]").get(0).getControls();
        WebPage page = WebPage.parse("{url:'https://intranet.example/login',document:["
                + "{tag:'button',type:'button',id:'login',text:'Sign in'},{tag:'button',type:'button',name:'go',text:'Go'}]}");
        String[] id = {null};
        int[] idType = {-1};

        WebElement byId = page.findElement(controls.get(0));
        assertTrue(byId.resolveId(id, idType));
        assertEquals("login/0", id[0] + "/" + idType[0]);
        assertNull(page.findElement(controls.get(1)));
        WebElement byText = page.findElement(controls.get(2));
        assertTrue(byText.resolveId(id, idType));
        assertEquals("go/1", id[0] + "/" + idType[0]);
    }

    @Test
    public void hostRulesFillOnlyTheirHostsPages() {
        ChromiumSsoManager sso = ChromiumSsoManager.getInstance();
        sso.setMode(1, List.of(new HostRule("Intranet.example", "v")));
        WebControlState s = sso.getControlState("https://INTRANET.example/login");
        assertTrue(s.enabled && s.fill);
        assertEquals("v", s.value);
        assertSame(WebControlState.NONE, sso.getControlState("https://search.example/"));
        sso.setMode(0, null);
    }
}
