/*
 * Encodes byte arrays to Base64 text and decodes it back with android.util.Base64. Null, empty or
 * failing input returns an empty string or an empty array instead of throwing. Input above
 * MAX_BASE64_LENGTH goes through in-memory streams in 3072-byte chunks, while smaller input is
 * handled in a single call.
 */
package app.util4

import android.util.Base64
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.nio.charset.StandardCharsets
import kotlin.jvm.JvmStatic

class Base64Codec {
    companion object Base64Helper {
        /**
         * The size threshold is 2 * 1024 * 1024 = 2,097,152. Encoding compares it with the byte
         * count and decoding compares it with the character count.
         */
        const val MAX_BASE64_LENGTH = 2 * 1024 * 1024

        // The charset text is turned into bytes with before encoding.
        @JvmField
        val CHARSET: java.nio.charset.Charset = StandardCharsets.UTF_8

        @JvmStatic
        fun encodeBase64(byteArray: ByteArray?): String {
            if (byteArray == null || byteArray.isEmpty()) return ""
            if (byteArray.size > MAX_BASE64_LENGTH) {
                val `is` = ByteArrayInputStream(byteArray)
                val os = ByteArrayOutputStream()
                try {
                    // 3072 is a multiple of 3, so every chunk except the last encodes without
                    // padding and the joined pieces still decode as one stream. With DEFAULT
                    // flags, each piece carries its own line breaks.
                    val buf = ByteArray(3 * 1024)
                    var n: Int
                    while (`is`.read(buf).also { n = it } != -1) {
                        val base64 = Base64.encode(buf, 0, n, Base64.DEFAULT)
                        if (base64 != null) os.write(base64, 0, base64.size)
                    }
                    os.flush()
                    // Base64 output is pure ASCII, so reading the collected bytes as US-ASCII
                    // loses nothing.
                    return String(os.toByteArray(), StandardCharsets.US_ASCII)
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    try {
                        os.close()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    try {
                        `is`.close()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // This line is reached only after an exception was caught and printed.
                return ""
            }
            return try {
                Base64.encodeToString(byteArray, Base64.DEFAULT)
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        }

        @JvmStatic
        fun decodeBase64(base64: String?): ByteArray {
            if (base64.isNullOrEmpty()) return ByteArray(0)
            if (base64.length > MAX_BASE64_LENGTH) {
                // Whitespace, including the line breaks the encoder inserts, is stripped first.
                // That way each 3072-character chunk holds whole 4-character groups (3072 = 768 ×
                // 4) and decodes on its own.
                val `is` = ByteArrayInputStream(base64.filterNot { it.isWhitespace() }.toByteArray(Charsets.UTF_8))
                val os = ByteArrayOutputStream()
                try {
                    val buf = ByteArray(3 * 1024)
                    var n: Int
                    while (`is`.read(buf).also { n = it } != -1) {
                        val decoded = Base64.decode(buf, 0, n, Base64.DEFAULT)
                        if (decoded != null) os.write(decoded, 0, decoded.size)
                    }
                    os.flush()
                    return os.toByteArray()
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    try {
                        os.close()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    try {
                        `is`.close()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                return ByteArray(0)
            }
            return try {
                // Malformed text makes decode throw IllegalArgumentException, which is turned into
                // an empty array.
                Base64.decode(base64, Base64.DEFAULT)
            } catch (e: Exception) {
                e.printStackTrace()
                ByteArray(0)
            }
        }
    }

}
