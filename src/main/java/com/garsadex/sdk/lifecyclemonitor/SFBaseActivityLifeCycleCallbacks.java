package com.garsadex.sdk.lifecyclemonitor;

import android.app.Application;

/** Activity lifecycle callbacks that Foreground hands on to the SDK's parts. */
public interface SFBaseActivityLifeCycleCallbacks extends Application.ActivityLifecycleCallbacks {
}
