/*
 * Suffix constants that BaseHostTransformer matches against hosts, plus ENV_DOMAIN, which it
 * appends after the environment label when building a test host.
 */
package com.galdetix.env.network;

public interface NetworkConstants {

    /**
     * Nested so callers write NetworkConstants.HOST.X.
     */
    class HOST {

        /**
         * .com域名
         */
        public static final String DOMAIN_COM = ".com";
        /**
         * .cn域名
         */
        public static final String DOMAIN_CN = ".cn";
        /**
         * 公司.com域名
         */
        public static final String DOMAIN_2345_COM = ".vendor-com.example";
        /**
         * 公司.cn域名
         */
        public static final String DOMAIN_2345_CN = ".vendor-cn.example";
        /**
         * .org域名
         */
        public static final String DOMAIN_ORG = ".org";

        /**
         * 环境域名后缀
         */
        public static final String ENV_DOMAIN = ".vendor-cn.example";
    }

}
