/*
 * Integer codes that tell the tool kinds apart, numbered 1 to 8 from ruler to kinship.
 */
package com.smart.scan.tools;

interface ToolConfig {
    int TYPE_RULER = 1;
    int TYPE_SCREEN_TIME = 2;
    int TYPE_COMPASS = 3;
    int TYPE_BULLET = 4;
    int TYPE_VIBRATION = 5;
    int TYPE_UNIT_CHANGE = 6;
    int TYPE_NOISE = 7;
    int TYPE_KINSHIP = 8;
}
