package com.zendevan.library1.model;

/**
 * Base of the CONVERTOR readers; subclasses read the fields in createFromJson.
 */
public abstract class AbsConvertModel<T> implements IConvertJson.IConvertModel<T> {
}
