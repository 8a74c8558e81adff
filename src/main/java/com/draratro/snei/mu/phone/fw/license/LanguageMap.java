/*
 * Maps integer codes 0 to 16 to language tags. LicenseUtil.getLanguage looks up the fourth region
 * byte here, and any other code yields null.
 */
package com.draratro.snei.mu.phone.fw.license;

import java.util.HashMap;

final class LanguageMap extends HashMap {

    private static final long serialVersionUID = 1L;

    LanguageMap() {
        super();
        put(0, "ja");
        put(1, "en");
        put(2, "fr");
        put(3, "es");
        put(4, "de");
        put(5, "it");
        put(6, "nl");
        put(7, "pt");
        put(8, "ru");
        put(9, "ko");
        put(10, "zh-tw");
        put(11, "zh-cn");
        put(12, "fi");
        put(13, "sv");
        put(14, "da");
        put(15, "no");
        put(16, "pl");
    }
}
