/*
 * Builds User-Agent strings from stateless companion functions. buildAppUserAgent first tries the
 * WebView default, then the http.agent system property, then a browser-style string assembled from
 * Build and Locale. It then appends package and version details and escapes every character
 * outside printable ASCII.
 */
package app.network

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.webkit.WebSettings

import java.util.Locale

class UserAgent {
    companion object {

        fun getSystemUserAgent(): String? {
            try {
                val agent = System.getProperty("http.agent")
                // Appends " Mobile" only to a non-empty property; an empty or null value is
                // returned unchanged.
                return if (!TextUtils.isEmpty(agent)) agent + " Mobile" else agent
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

        @SuppressLint("ObsoleteSdkInt")
        fun getWebViewUserAgent(context: Context): String? {
            var answer: String? = null
            try {
                // Any exception here leaves answer null, so the caller moves on to the next
                // source.
                answer = WebSettings.getDefaultUserAgent(context)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return answer
        }

        /**
         * Produces text such as "Mozilla/5.0 (Linux; U; Android 11; en-us; MODEL Build/ID)
         * AppleWebKit/533.1 (KHTML, like Gecko) Version/5.0 Mobile Safari/533.1".
         */
        fun buildUserAgent(): String {
            val answer = StringBuilder()

            val androidVersion = Build.VERSION.RELEASE
            if (!TextUtils.isEmpty(androidVersion)) {
                answer.append(androidVersion)
            } else {
                answer.append("1.0")
            }
            answer.append("; ")
            val language = Locale.getDefault()
            val lang = language.language
            if (!TextUtils.isEmpty(lang)) {
                // Both parts are lowercased with the default locale, so country "US" becomes "us".
                answer.append(lang.lowercase(language))
                val country = language.country
                if (!TextUtils.isEmpty(country)) {
                    answer.append("-")
                    answer.append(country.lowercase(language))
                }
            } else {
                answer.append("en")
            }

            // The model is added only on release builds, whose codename is "REL".
            if ("REL" == Build.VERSION.CODENAME) {
                val model = Build.MODEL
                if (!TextUtils.isEmpty(model)) {
                    answer.append("; ")
                    answer.append(model)
                }
            }
            val id = Build.ID
            if (!TextUtils.isEmpty(id)) {
                answer.append(" Build/")
                answer.append(id)
            }
            val androidWebKitVer = "533.1"
            val safariVer = "5.0"
            val mobileStr = "Mobile "
            val result = String.format(
                Locale.getDefault(),
                "Mozilla/5.0 (Linux; U; Android %s) " +
                        "AppleWebKit/" + androidWebKitVer + " (KHTML, like Gecko) Version/" + safariVer + " %sSafari/" + androidWebKitVer,
                answer,
                mobileStr
            )
            return result
        }

        fun buildAppUserAgent(
            context: Context,
            packageName: String,
            versionName: String?,
            versionCode: Int
        ): String {
            var rawUA = getWebViewUserAgent(context)
            if (TextUtils.isEmpty(rawUA))
                rawUA = getSystemUserAgent()
            // buildUserAgent never returns empty text, so after this line rawUA is non-empty and
            // the check below passes.
            if (null == rawUA || rawUA.isEmpty())
                rawUA = buildUserAgent()
            val ua = StringBuilder()
            if (rawUA.isNotEmpty()) {
                ua.append(rawUA)
                // Locale.US keeps %d in ASCII digits. A null versionName prints as "null".
                val data = String.format(
                    Locale.US,
                    " package/%s versionName/%s versionCode/%d",
                    packageName,
                    versionName,
                    versionCode
                )
                ua.append(data)
            }
            return escapeNonAscii(ua.toString())
        }

        /**
         * Escapes every character outside printable ASCII as \uXXXX.
         */
        fun escapeNonAscii(args: String): String {
            if (TextUtils.isEmpty(args))
                return args
            val result = StringBuilder()
            for (element in args) {
                if (element.code > 0x1f && element.code < 0x7f) {
                    result.append(element)
                } else {
                    result.append(
                        String.format(
                            Locale.getDefault(),
                            "\\u%04x",
                            element.code
                        )
                    )
                }
            }
            return result.toString()
        }

    }
}
