package com.smart.scan.homepage.tool;

/**
 * Values are type strings matched against feature data; several constants differ from their string
 * values, so compare by constant, not by name.
 */
public interface ToolType {

    /**
     * 分贝测量仪
     */
    String NOISE = "NOISE";
    /**
     * 亲友码
     */
    String RELATION = "RELATIVE";
    /**
     * 尺子
     */
    String RULER = "LENGTH";
    /**
     * 震级检测器
     */
    String VIBRATION = "DUST";
}
