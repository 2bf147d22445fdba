package com.pelvivia.util.json;

/**
 * An object WlbJsonUtils packs to and unpacks from JSON by its declared fields; it needs a no-arg
 * constructor.
 */
public interface IJsonAble {
}
