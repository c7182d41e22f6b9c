package com.garsadex.sdk.sandbox.common;

/** The sandbox's texts (hidden strings: each field the code reads holds its own name). */
public class DefaultStrings {

    static void load() {
        LanguageConfig.config.valueB1 = "B1";
        LanguageConfig.config.valueC1 = "C1";
        LanguageConfig.config.valueD1 = "D1";
        LanguageConfig.config.valueN1 = "N1";
    }
}
