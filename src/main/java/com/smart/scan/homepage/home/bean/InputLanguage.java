/*
 * Input language that carries the languages it can target; the no-argument constructor fills the
 * inherited Language fields with fixed defaults.
 */
package com.smart.scan.homepage.home.bean;

import com.lib.base.annotation.NotProguard;

import java.util.ArrayList;

@NotProguard
public class InputLanguage extends Language {
    public ArrayList<Language> targets;

    public InputLanguage() {
        super("", "", false);
    }
}
