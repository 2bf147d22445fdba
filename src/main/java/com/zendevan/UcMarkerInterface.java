package com.zendevan;

/*
 * 空的标记接口.
 */
public interface UcMarkerInterface {
}
