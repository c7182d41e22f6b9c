/*
 * Wraps single framework calls in static methods: creating a WebView tracing configuration
 * builder, setting the MIME types an editor accepts, and forwarding styleable attribute data to
 * RecyclerView and ViewPager2. The methods keep no state and need no call order.
 */
package androidx.tracing;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.webkit.TracingConfig;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Static helpers that call framework APIs directly.
 */
public final class TracingApiHelper {

    /**
     * Returns a new builder on every call; nothing is cached.
     */
    public static TracingConfig.Builder newTracingConfigBuilder() {
        return new TracingConfig.Builder();
    }

    public static void setContentMimeTypes(EditorInfo editorInfo, String[] mimeTypes) {
        // Stores the array reference itself, so later changes to the caller's array show through;
        // null is assigned as given.
        editorInfo.contentMimeTypes = mimeTypes;
    }

    public static void saveRecyclerViewStyleableData(RecyclerView recyclerView,
            Context context, int[] attrs,
            AttributeSet attributeSet, TypedArray styleableArray,
            int defStyleAttr, int defStyleRes) {
        // Passes every argument unchanged to the view's own method.
        recyclerView.saveAttributeDataForStyleable(context, attrs, attributeSet,
                styleableArray, defStyleAttr, defStyleRes);
    }

    public static void saveViewPager2StyleableData(ViewPager2 viewPager2,
            Context context, int[] attrs,
            AttributeSet attributeSet, TypedArray styleableArray,
            int defStyleAttr, int defStyleRes) {
        // Same forwarding as the RecyclerView helper, with the arguments in the same order.
        viewPager2.saveAttributeDataForStyleable(context, attrs, attributeSet, styleableArray,
                defStyleAttr, defStyleRes);
    }
}
