/*
 * String keys that select which recognition model variant is used.
 */
package com.smart.scan.lib.constant;

/**
 * 识别模型类型
 */
public interface CountModelType {
    String YOLO4 = "yolo4";

    String YOLO5_REBAR = "yolo5_rebar";
}
