/*
 * Keeps one shared Config of public string fields and picks which of two string sets,
 * DefaultStrings or AlternateStrings, to load by calling that set's load(). The static initializer
 * creates config and loads the default set, so a set is already in place before any caller reaches
 * init() or applyLanguage(). init() chooses a set from the default locale's language once per
 * process, while applyLanguage() chooses from a caller-given tag and can run any number of times.
 * The mode field records the loaded set, so neither method reloads the set that is already active.
 */
package com.garsadex.sdk.sandbox.common;

import java.util.Locale;
import java.util.Map;

public class LanguageConfig {

    /**
     * Public, non-final and static, so every caller shares this one instance; it is assigned only
     * in the static initializer here, but any class can read or reassign it.
     */
    public static Config config;
    // 当前已加载的语言资源，-1 表示尚未加载
    private static int mode = -1;
    /**
     * Makes init() one-shot: the first call sets it, and every later call returns at once even if
     * the locale has changed since then, so switching afterwards needs applyLanguage().
     */
    private static boolean initialized = false;

    static {
        // Config is created before useDefaultStrings runs, so the instance already exists when
        // DefaultStrings.load() is called; swapping these two lines would run that load while
        // config is still null.
        config = new Config();
        useDefaultStrings();
    }

    public static void init() {
        if (initialized) {
            return;
        }
        // The flag is set before the language check and before any load, so a load that throws
        // still leaves init() marked as done and it will not retry.
        initialized = true;
        // getLanguage() returns only the language part of the default locale, without country or
        // variant, so regional variants of one language take the same branch.
        String language = Locale.getDefault().getLanguage();
        // Each branch also compares mode with the set it would load, so a set that is already
        // loaded is not loaded again. When the language test passes and mode is 1, the first
        // branch is skipped and the second switches to the alternate set; when the test fails, the
        // current set stays.
        if (language.equalsIgnoreCase("") && mode != 1) {
            useDefaultStrings();
        } else if (language.equalsIgnoreCase("") && mode != 0) {
            useAlternateStrings();
        }
    }

    private static void useAlternateStrings() {
        // mode is written before load(), so if load() throws, mode already names this set and a
        // later request for the same set is skipped.
        mode = 0;
        AlternateStrings.load();
    }

    private static void useDefaultStrings() {
        // Same pattern as useAlternateStrings, recording 1 for the default set.
        mode = 1;
        DefaultStrings.load();
    }

    /**
     * Uses the same selection as init() but is not guarded by initialized, so it works before or
     * after init(); lang must be non-null, because equalsIgnoreCase is called on it and a null
     * lang throws NullPointerException.
     */
    public static void applyLanguage(String lang) {
        if (lang.equalsIgnoreCase("") && mode != 1) {
            useDefaultStrings();
        } else if (lang.equalsIgnoreCase("") && mode != 0) {
            useAlternateStrings();
        }
    }

    /**
     * A plain holder with no methods; every field except valueM1 starts as null, so a reader sees
     * null for any field that the loaded set leaves unassigned.
     */
    public static class Config {
        public String valueA;
        public String valueB;
        public String valueC;
        public String valueD;
        public String valueE;
        public String valueF;
        public String valueG;
        public String valueH;
        public String valueI;
        public String valueJ;
        public String valueK;
        public String valueL;
        public String valueM;
        public String valueN;
        public String valueO;
        public String valueP;
        public String valueQ;
        public String valueR;
        public String valueS;
        public String valueT;
        public String valueU;
        public String valueV;
        public String valueW;
        public String valueX;
        public String valueY;
        public String valueZ;

        public String valuea;
        public String valueb;
        public String valuec;
        public String valued;
        public String valuee;
        public String valuef;
        public String valueg;
        public String valueh;
        public String valuei;
        public String valuej;
        public String valuek;
        public String valuel;
        public String valuem;
        public String valuen;
        public String valueo;
        public String valuep;
        public String valueq;
        public String valuer;
        public String values;
        public String valuet;
        public String valueu;
        public String valuev;
        public String valuew;
        public String valuex;
        public String valuey;
        public String valuez;

        public String extValueA;
        public String extValueB;
        public String extValueC;
        public String extValueD;
        public String extValueE;
        public String extValueF;
        public String extValueG;
        public String extValueH;
        public String extValueI;
        public String extValueJ;
        public String extValueK;
        public String extValueL;
        public String extValueM;
        public String extValueN;
        public String extValueO;
        public String extValueP;
        public String extValueQ;
        public String extValueR;
        public String extValueS;
        public String extValueT;
        public String extValueU;
        public String extValueV;
        public String extValueW;
        public String extValueX;
        public String extValueY;
        public String extValueZP;

        public String extValueD6;
        public String extValueE5;
        public String extValueF7;
        public String extValueG8;
        public String extValueH9;
        public String extValueI0;

        public String extValueKB;
        public String extValueLC;
        public String extValueMD;
        public String extValueNE;
        public String extValueO0;
        public String extValuePF;
        public String extValueQG;
        public String extValueRH;
        public String extValueSI;
        public String extValueTJ;
        public String extValueUK;
        public String extValueVL;
        public String extValueWM;
        public String extValueXN;
        public String extValueYO;

        public String extValueC3;
        public String extValueD4;
        public String extValueJA;
        /**
         * The only field with an initializer, so it keeps this value unless a string set assigns
         * it.
         */
        public String valueM1 = "aWork";

        public String valuea0;
        public String valueb0;
        public String valuec0;
        public String valued0;
        public String valuee0;
        public String valuef0;
        public String valueg0;
        public String valueh0;
        public String valuei0;
        public String valuej0;
        public String valuek0;
        public String valuel0;
        public String valuem0;
        public String valuen0;
        public String valueo0;
        public String valuep0;
        public String valueq0;
        public String valuer0;
        public String values0;
        public String valuet0;
        public String valueu0;
        public String valuev0;
        public String valuew0;
        public String valuex0;
        public String valuey0;
        public String valuez0;

        public String valueA0;
        public String valueB0;
        public String valueC0;
        public String valueD0;
        public String valueF0;
        public String valueG0;
        public String valueH0;
        public String valueI0;
        public String valueJ0;
        public String valueK0;
        public String valueL0;
        public String valueM0;
        public String valueN0;
        public String valueO0;
        public String valueP0;
        public String valueQ0;
        public String valueR0;
        public String valueS0;
        public String valueT0;
        public String valueU0;
        public String valueV0;
        public String valueW0;
        public String valueX0;
        public String valueY0;
        public String valueZ0;

        public String valuea1;
        public String valueb1;
        public String valuec1;
        public String valued1;
        public String valuee1;
        public String valuef1;
        public String valueg1;
        public String valueh1;
        public String valuei1;
        public String valuej1;
        public String valuek1;
        public String valuel1;
        public String valuem1;
        public String valuen1;
        public String valueo1;
        public String valuep1;
        public String valueq1;
        public String valuer1;
        public String values1;
        public String valuet1;
        public String valueu1;
        public String valuev1;
        /**
         * The C-style brackets make valuew1 and this next field String arrays rather than single
         * strings, unlike the fields around them; both start as null.
         */
        public String valuew1[];
        public String valuex1[];
        public String valuey1;
        public String valuez1;

        public String valueA1;
        public String valueB1;
        public String valueC1;
        public String valueD1;
        public String valueE1;
        public String valueF1;
        public String valueG1;
        public String valueH1;
        public String valueI1;
        public String valueJ1;
        public String valueK1;
        public String valueL1;
        public String valueN1;
        public String valueO1;
        public String valueP1;
        public String valueQ1;

        /**
         * The only map-typed field; it starts as null, so readers must handle null until something
         * assigns it.
         */
        public Map<String, String> valueE0;
    }

}
