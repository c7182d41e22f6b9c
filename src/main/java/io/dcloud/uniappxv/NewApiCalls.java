package io.dcloud.uniappxv;

import android.content.res.loader.ResourcesLoader;
import android.graphics.RenderNode;
import android.os.LocaleList;
import android.view.ViewStructure;
import android.view.autofill.AutofillId;
import android.view.inspector.InspectionCompanion;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.navigation.NavigationBarItemView;
import com.google.android.material.search.SearchBar;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Locale;

/**
 * Each method makes one platform or Material call and checks no SDK level itself. Callers must do
 * the API-level check, because most of these types and methods are missing on older Android
 * releases.
 */
public final class NewApiCalls {
    public static ResourcesLoader newResourcesLoader() {
        return new ResourcesLoader();
    }

    public static RenderNode newRenderNode(String name) {
        return new RenderNode(name);
    }

    public static LocaleList newLocaleList(Locale[] locales) {
        return new LocaleList(locales);
    }

    public static AutofillId getAutofillId(TextInputLayout textInputLayout) {
        return textInputLayout.getAutofillId();
    }

    /**
     * This returns the exception and does not throw it. Throwing is left to the caller.
     */
    public static InspectionCompanion.UninitializedPropertyMapException newUninitializedPropertyMapException() {
        return new InspectionCompanion.UninitializedPropertyMapException();
    }

    public static void m_3() {
    }

    public static void setOutlineAmbientShadowColor(BottomAppBar bottomAppBar, int color) {
        bottomAppBar.setOutlineAmbientShadowColor(color);
    }

    public static void setDefaultFocusHighlightEnabled(NavigationBarItemView navigationBarItemView, boolean enabled) {
        navigationBarItemView.setDefaultFocusHighlightEnabled(enabled);
    }

    public static void setHandwritingDelegatorCallback(SearchBar searchBar, Runnable runnable) {
        searchBar.setHandwritingDelegatorCallback(runnable);
    }

    public static void onProvideAutofillStructure(TextInputLayout textInputLayout, ViewStructure viewStructure, int flags) {
        textInputLayout.onProvideAutofillStructure(viewStructure, flags);
    }

    public static void m$1() {
    }

    public static void setOutlineSpotShadowColor(BottomAppBar bottomAppBar, int color) {
        bottomAppBar.setOutlineSpotShadowColor(color);
    }

    /**
     * This is the virtual-structure variant of the autofill hook above, with the same arguments.
     */
    public static void onProvideAutofillVirtualStructure(TextInputLayout textInputLayout, ViewStructure viewStructure, int flags) {
        textInputLayout.onProvideAutofillVirtualStructure(viewStructure, flags);
    }
}
