/*
 * Names the JSON key a field maps to, kept at runtime for reflection on fields.
 */
package com.pelvivia.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The JSON key a field is packed to and unpacked from, instead of the field name.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface WlbJsonAlias {
    /**
     * The key used instead of the field name.
     */
    String value();
}
