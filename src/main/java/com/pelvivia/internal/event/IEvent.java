/*
 * Contract for a storable event: a numeric type that chooses the unpacking class, and a validity
 * check.
 */
package com.pelvivia.internal.event;

import com.pelvivia.util.json.IJsonAble;

/**
 * One statistics event; its type picks the class it is stored and unpacked as.
 */
public interface IEvent extends IJsonAble {

    int getEventType();

    boolean isValid();
}
