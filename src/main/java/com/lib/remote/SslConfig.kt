/*
 * Builds TLS settings: every build helper funnels into buildSslParams, which may load a BKS key
 * store for client keys and may turn certificate streams into a trust store. It then picks one
 * X509 trust manager and initializes a TLS SSLContext with them. The resulting socket factory and
 * that same trust manager come back together in an SslParams. Trust falls back from an explicit
 * manager, to the manager built from the certificates, to a wrapper around the platform's default
 * trust, and the hostname verifier likewise delegates to the platform default.
 */
package com.lib.remote

import java.io.IOException
import java.io.InputStream
import java.security.KeyManagementException
import java.security.KeyStore
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.KeyManager
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSession
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

class SslConfig {
    /**
     * Shared, mutable state: hostnameVerifier and defaultTrustManager are vars, so reassigning
     * defaultTrustManager changes what every later build falls back to.
     */
    companion object SslParamsFactory {
        /**
         * 服务端主机名验证器
         * 用于执行服务端主机名验证，防止中间人攻击
         */
        var hostnameVerifier: HostnameVerifier = HostnameVerifier { s, sslSession -> this.verifyHostname(s, sslSession) }

        /**
         * 服务端 x509 证书验证器
         * 服务端授权在app端的证书或公钥，使用该实现实现双向https通信的目标
         */
        var defaultTrustManager: X509TrustManager = object : X509TrustManager {
            // 委托给系统默认的 x509 证书校验
            private val platformTrustManager: X509TrustManager by lazy {
                // Built on the first call to any of the check methods, not when the object is
                // created.
                val trustManagerFactory = TrustManagerFactory
                    .getInstance(TrustManagerFactory.getDefaultAlgorithm())
                // The cast selects the KeyStore overload of init, and a null store makes the
                // factory use the platform's installed trusted certificates.
                trustManagerFactory.init(null as KeyStore?)
                // first() throws NoSuchElementException if the platform supplies no X509 manager.
                trustManagerFactory.trustManagers.filterIsInstance<X509TrustManager>().first()
            }

            override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {
                platformTrustManager.checkClientTrusted(chain, authType)
            }

            override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {
                platformTrustManager.checkServerTrusted(chain, authType)
            }

            override fun getAcceptedIssuers(): Array<X509Certificate> {
                return platformTrustManager.acceptedIssuers
            }
        }

        /**
         * 验证服务端主机名的方法
         */
        private fun verifyHostname(s: String, sslSession: SSLSession): Boolean {
            // Uses whatever default verifier HttpsURLConnection holds at call time, so changing
            // that default also changes this check.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession)
        }

        fun createTrustManagers(vararg certificates: InputStream?): Array<TrustManager>? {
            try {
                // With no streams nothing is built and null is returned, which buildSslParams
                // reads as a signal to use defaultTrustManager.
                if (certificates.isNotEmpty()) {
                    var trustManagers: Array<TrustManager>? = null
                    val certificateFactory = CertificateFactory.getInstance("X.509")
                    val keyStore = KeyStore.getInstance(KeyStore.getDefaultType())
                    // A KeyStore must be loaded before entries are added, and loading from null
                    // creates an empty one.
                    keyStore.load(null)
                    var index = 0
                    certificates.forEach {
                        val certificate = certificateFactory.generateCertificate(it)
                        // Aliases are the stream positions as text, so three certificates become
                        // entries "0", "1" and "2".
                        keyStore.setCertificateEntry(index++.toString(), certificate)
                        try {
                            // Each stream is closed after it is parsed, and a failed close is only
                            // logged while the loop continues.
                            it?.close()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                    val trustManagerFactory = TrustManagerFactory
                        .getInstance(TrustManagerFactory.getDefaultAlgorithm())
                    // The trust anchors are only the certificates just added, not the platform
                    // defaults.
                    trustManagerFactory.init(keyStore)
                    trustManagers = trustManagerFactory.trustManagers

                    return trustManagers
                }
            } catch (e: Exception) {
                // Any parse or key store failure is logged and turns into null, so buildSslParams
                // then falls back to defaultTrustManager.
                e.printStackTrace()
            }
            return null
        }

        /**
         * 构建 ssl 配置参数
         *
         * @param trumManager 自定义的双向校验的 x509 校验器，若为 null，则根据证书生成，无证书时使用默认的实现
         * @param bksFileInputStream 证书对应的 keystore 文件流
         * @param keystorePassword keyStore 文件对应的验证密码
         * @param certificates 一个或多个证书对应的 kes 流
         */
        fun buildSslParams(trumManager: X509TrustManager?, bksFileInputStream: InputStream?,
                           keystorePassword: String?, vararg certificates: InputStream?): SslParams {
            val sslParams = SslParams()
            try {
                val keyManagers = createKeyManagers(bksFileInputStream, keystorePassword)
                val trustManagers = createTrustManagers(*certificates)
                // The order is the explicit manager, then the first X509 manager found among the
                // certificate managers, then defaultTrustManager when no certificate store was
                // built.
                val trustManager = trumManager ?:
                    (if (trustManagers != null) findX509TrustManager(trustManagers) else defaultTrustManager)
                val sslContext = SSLContext.getInstance("TLS")
                // The null random source leaves the choice to the context, and null keyManagers
                // likewise leave key selection to the context's default.
                sslContext.init(keyManagers, arrayOf(trustManager), null)

                sslParams.socketFactory = sslContext.socketFactory
                sslParams.trustManager = trustManager
                return sslParams
            } catch (e: NoSuchAlgorithmException) {
                // Only these two checked failures escape, rethrown unchecked as AssertionError,
                // because the helpers have already turned their own failures into null.
                throw AssertionError(e)
            } catch (e: KeyManagementException) {
                throw AssertionError(e)
            }
        }

        /**
         * 寻找一个 x509 证书验证器，若找到，则返回，未找到，返回 null
         */
        fun findX509TrustManager(trustManagers: Array<TrustManager>): X509TrustManager? {
            for (trustManager in trustManagers) {
                if (trustManager is X509TrustManager) {
                    return trustManager
                }
            }
            return null
        }

        /**
         * 根据 bks 文件流，以及密码产生一个 keyManager 数组
         */
        fun createKeyManagers(bksFileInputStream: InputStream?, keystorePassword: String?): Array<KeyManager>? {
            try {
                // Both the stream and the password are needed, and if either is missing there are
                // no key managers.
                if (bksFileInputStream == null || keystorePassword == null) {
                    return null
                }
                val clientKeyStore = KeyStore.getInstance("BKS")
                clientKeyStore.load(bksFileInputStream, keystorePassword.toCharArray())
                val keyManagerFactory = KeyManagerFactory
                    .getInstance(KeyManagerFactory.getDefaultAlgorithm())
                // The same password both opens the store and unlocks its private keys.
                keyManagerFactory.init(clientKeyStore, keystorePassword.toCharArray())
                return keyManagerFactory.keyManagers
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

        /**
         * 获取 ssl 配置参数
         *
         * 若不想使用双向校验，调用此方法获取
         */
        fun buildDefault(): SslParams {
            // There is no key store and there are no certificates, so the trust manager is
            // defaultTrustManager.
            return buildSslParams(null, null, null)
        }

        /**
         * 获取 ssl 配置参数
         * 若需要采用服务端验证, 该方法的参数中即应该传入服务端授权的相关证书
         *
         * @param certificates 一个或多个证书对应的 input 流
         */
        fun buildWithCertificates(bksFileInputStream: InputStream?,
                          keystorePassword: String?, vararg certificates: InputStream?): SslParams {
            return buildSslParams(null, bksFileInputStream, keystorePassword, *certificates)
        }

        /**
         * 获取 ssl 配置参数
         * 若需要采用服务端验证, 该方法的参数中即可以传入预先生成的 x509 校验器
         *
         * @param trustManager 指定的双向校验的 x509 校验器
         */
        fun buildWithTrustManager(trustManager: X509TrustManager?): SslParams {
            return buildSslParams(trustManager, null, null)
        }

        /**
         * 获取 ssl 配置参数
         * 若需要采用服务端验证, 该方法的参数中即可以传入预先生成的 x509 校验器
         *
         * @param keystoreInputStream keystore 文件流
         * @param keystorePassword keyStore 文件对应的验证密码
         * @param trustManager 指定的双向校验的 x509 校验器
         */
        fun buildWithKeyStore(keystoreInputStream: InputStream?, keystorePassword: String?, trustManager: X509TrustManager?): SslParams {
            return buildSslParams(trustManager, keystoreInputStream, keystorePassword)
        }

        /**
         * 获取 ssl 配置参数
         * 若需要采用服务端验证, 该方法的参数中即可以传入预先生成的证书(InputStream 方式传入)
         *
         * @param certs 证书输入流数组
         */
        fun buildWithCerts(vararg certs: InputStream): SslParams {
            // Called with no streams, this behaves like buildDefault.
            return buildSslParams(null, null, null, *certs)
        }

        /**
         * Ssl 配置参数
         */
        class SslParams {
            /**
             * Both fields are set together by buildSslParams, and trustManager is the exact
             * instance given to the SSL context.
             */
            var socketFactory: SSLSocketFactory? = null
            var trustManager: X509TrustManager? = null
        }
    }
}
