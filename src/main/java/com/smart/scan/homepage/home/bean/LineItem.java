package com.smart.scan.homepage.home.bean;

/**
 * A divider row in a home or tool list.
 */
public class LineItem {
}
