/*
 * Rewrites production host names into environment-specific test hosts. convertHost leaves a host
 * unchanged when the environment is online or the host is not matched by the subclass's supported
 * list. Otherwise convertInternalHost picks a rule by host suffix and appends "." + env +
 * ENV_DOMAIN.
 */
package com.galdetix.env.network;

import jalvavex.EnvLogger;

import android.text.TextUtils;

import com.galdetix.env.JalvaVex;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseHostTransformer implements IHostTransform {
    public final List<String> mSupportHost = new ArrayList<>();

    /**
     * supportHostList() runs inside this superclass constructor, before any subclass field
     * initializers have run, so its result cannot come from those fields.
     */
    public BaseHostTransformer() {
        mSupportHost.clear();
        mSupportHost.addAll(supportHostList());
    }

    /**
     * 获取项目的相关域名
     */
    public abstract List<String> supportHostList();

    /**
     * 将线上正式环境域名转化为测试环境
     *
     * @param originalHost 域名
     * @param env          目标环境
     * @return 转化过后的测试环境域名
     */
    @Override
    public String convertHost(String originalHost, String env) {
        EnvLogger.logDebug("originalHost:" + originalHost);
        EnvLogger.logDebug("env:" + env);

        // Starts as the input, so both early exits return the host untouched.
        String testHost = originalHost;
        // 目标环境为外网不进行域名变化
        if (JalvaVex.isOnline(env)) {
            return testHost;
        }
        // 判断该域名是否支持转化
        if (!support(originalHost)) {
            return testHost;
        }
        testHost = convertInternalHost(originalHost, env);
        return testHost;
    }

    /**
     * Matches when the host is a substring of a listed entry, not the reverse: with entry
     * "api.foo.com", host "foo.com" matches but "x.api.foo.com" does not.
     */
    public boolean support(String host) {
        for (String item : mSupportHost) {
            if (item.contains(host)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Hosts ending in none of the five suffixes come back unchanged, as do hosts whose conversion
     * throws, because testHost keeps the original until a branch succeeds.
     */
    private String convertInternalHost(String originalHost, String env) {
        if (TextUtils.isEmpty(originalHost)) {
            return "";
        }
        if (TextUtils.isEmpty(env)) {
            return originalHost;
        }

        String testHost = originalHost;
        try {
            if (originalHost.endsWith(NetworkConstants.HOST.DOMAIN_2345_COM)) {
                testHost = get2345Host(originalHost, NetworkConstants.HOST.DOMAIN_2345_COM, env);
            } else if (originalHost.endsWith(NetworkConstants.HOST.DOMAIN_2345_CN)) {
                testHost = get2345Host(originalHost, NetworkConstants.HOST.DOMAIN_2345_CN, env);
            } else if (originalHost.endsWith(NetworkConstants.HOST.DOMAIN_COM)) {
                testHost = getNormalHost(originalHost, NetworkConstants.HOST.DOMAIN_COM, env);
            } else if (originalHost.endsWith(NetworkConstants.HOST.DOMAIN_CN)) {
                testHost = getNormalHost(originalHost, NetworkConstants.HOST.DOMAIN_CN, env);
            } else if (originalHost.endsWith(NetworkConstants.HOST.DOMAIN_ORG)) {
                testHost = getNormalHost(originalHost, NetworkConstants.HOST.DOMAIN_ORG, env);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return testHost;
    }

    /**
     * 获取公司域名项目域名
     */
    private String get2345Host(String originalHost, String domainSuffix, String env) {
        // Keeps the dots: "api.x.vendor-com.example" with env "test" loses its suffix to give
        // "api.x", then becomes "api.x.test.vendor-cn.example".
        if (TextUtils.isEmpty(originalHost)) {
            return "";
        }
        if (TextUtils.isEmpty(domainSuffix) || TextUtils.isEmpty(env)) {
            return originalHost;
        }
        // 将原来的域名后缀去除
        originalHost = originalHost.replace(domainSuffix, "");
        // 添加上环境域名
        return originalHost + getEnvDomainName(env);
    }

    /**
     * 获取正常域名项目域名
     */
    private String getNormalHost(String originalHost, String domainSuffix, String env) {
        // Also turns dots into hyphens: "api.foo.com" with env "test" drops ".com" to give
        // "api.foo", becomes "api-foo", then "api-foo.test.vendor-cn.example".
        if (TextUtils.isEmpty(originalHost)) {
            return "";
        }
        if (TextUtils.isEmpty(domainSuffix) || TextUtils.isEmpty(env)) {
            return originalHost;
        }
        // 将原来的域名后缀去除
        originalHost = originalHost.replace(domainSuffix, "");
        // 将.替换为-
        originalHost = originalHost.replace(".", "-");
        // 添加上环境域名
        return originalHost + getEnvDomainName(env);
    }

    /**
     * 获取项目环境域名
     *
     * @param env 环境
     */
    private String getEnvDomainName(String env) {
        if (TextUtils.isEmpty(env)) {
            return "";
        }
        // The leading dot lets the result attach directly to the stripped host; ENV_DOMAIN
        // supplies the fixed trailing suffix.
        return "." + env + NetworkConstants.HOST.ENV_DOMAIN;
    }
}
