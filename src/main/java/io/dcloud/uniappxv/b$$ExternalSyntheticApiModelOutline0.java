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
public final class b$$ExternalSyntheticApiModelOutline0 {
    public static ResourcesLoader m() {
        return new ResourcesLoader();
    }

    public static RenderNode m(String str) {
        return new RenderNode(str);
    }

    public static LocaleList m(Locale[] localeArr) {
        return new LocaleList(localeArr);
    }

    public static AutofillId m(TextInputLayout textInputLayout) {
        return textInputLayout.getAutofillId();
    }

    /**
     * This returns the exception and does not throw it. Throwing is left to the caller.
     */
    public static InspectionCompanion.UninitializedPropertyMapException m_2() {
        return new InspectionCompanion.UninitializedPropertyMapException();
    }

    public static void m_3() {
    }

    public static void m(BottomAppBar bottomAppBar, int i) {
        bottomAppBar.setOutlineAmbientShadowColor(i);
    }

    public static void m(NavigationBarItemView navigationBarItemView, boolean z) {
        navigationBarItemView.setDefaultFocusHighlightEnabled(z);
    }

    public static void m(SearchBar searchBar, Runnable runnable) {
        searchBar.setHandwritingDelegatorCallback(runnable);
    }

    public static void m(TextInputLayout textInputLayout, ViewStructure viewStructure, int i) {
        textInputLayout.onProvideAutofillStructure(viewStructure, i);
    }

    public static void m$1() {
    }

    public static void m$1(BottomAppBar bottomAppBar, int i) {
        bottomAppBar.setOutlineSpotShadowColor(i);
    }

    /**
     * This is the virtual-structure variant of the autofill hook above, with the same arguments.
     */
    public static void m$1(TextInputLayout textInputLayout, ViewStructure viewStructure, int i) {
        textInputLayout.onProvideAutofillVirtualStructure(viewStructure, i);
    }
}
