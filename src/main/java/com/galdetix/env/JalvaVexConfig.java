/*
 * Carries the settings page theme resource and a dark-mode flag. Instances come from Builder,
 * whose defaults match the class's own, so an unchanged Builder yields JalvaVexBaseTheme with
 * darkMode false.
 */
package com.galdetix.env;

import java.io.Serializable;

/**
 * 参数配置类
 */
public class JalvaVexConfig implements Serializable {

    public int envTheme = R.style.JalvaVexBaseTheme;
    public boolean darkMode;

    private JalvaVexConfig(Builder builder) {
        // build() always passes a Builder; a null one leaves the field defaults in place.
        if (builder == null) {
            return;
        }
        this.envTheme = builder.envTheme;
        this.darkMode = builder.darkMode;
    }

    /**
     * 获取页面主题色
     */
    public int getTheme() {
        return envTheme;
    }

    /**
     * 获取是否深色
     */
    public boolean isDarkMode() {
        return darkMode;
    }

    public static class Builder {
        public int envTheme = R.style.JalvaVexBaseTheme;
        public boolean darkMode;

        /**
         * 设置页面主题
         *
         * @param envTheme 主题样式资源
         * @param darkMode 是否是深色模式
         */
        public Builder provideFeedbackTheme(int envTheme, boolean darkMode) {
            this.envTheme = envTheme;
            this.darkMode = darkMode;
            // Returns the same Builder so calls can be chained before build().
            return this;
        }

        public Builder() {

        }

        public JalvaVexConfig build() {
            return new JalvaVexConfig(this);
        }
    }
}
