package com.zendevan;

/*
 * 空接口.
 */
public interface UcPlaceholderInterface {
}
