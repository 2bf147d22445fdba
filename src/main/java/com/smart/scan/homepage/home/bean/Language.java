/*
 * Value holder for one translation-bar language. The constructor sets all three public fields, and
 * selected stays a mutable public field, so whoever holds the list can change the selection in
 * place.
 */
package com.smart.scan.homepage.home.bean;

import com.lib.base.annotation.NotProguard;

/**
 * A language of the translation bar: shown name, language code, and whether it is selected.
 */
@NotProguard
public class Language {
    public String name;
    public String code;
    public boolean selected;

    public Language(String name, String code, boolean selected) {
        this.name = name;
        this.code = code;
        this.selected = selected;
    }
}
