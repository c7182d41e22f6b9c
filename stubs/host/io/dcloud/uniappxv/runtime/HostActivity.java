// Stand-in for the host app runtime (uni-app x): the activity the host opens. Its body is a FrameLayout; the
// current page belongs to it.
package io.dcloud.uniappxv.runtime;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import io.dcloud.uts.UTSAndroid;

public class HostActivity extends Activity {
    /** The host activity in front, or null. */
    public static HostActivity current;

    private UniPage page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout body = new FrameLayout(this);
        setContentView(body);
        page = new UniPage(body);
        current = this;
    }

    @Override
    protected void onDestroy() {
        if (current == this) current = null;
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UTSAndroid.dispatchActivityResult(requestCode, resultCode, data);
    }

    public UniPage getPage() { return page; }
}
