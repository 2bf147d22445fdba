/*
 * Contract for beans that judge whether their own content is usable; the home filtering drops
 * entries whose valid returns false.
 */
package com.smart.scan.homepage.home.bean;

public interface Entity {
    boolean valid();
}
