/*
 * Builds the seven-byte ADTS header placed before each raw AAC frame. A lookup turns a sample rate
 * in Hz into its four-bit index, and writeAdtsHeader packs that index with the other fields into a
 * caller-supplied packet.
 */
package aacadts

object AdtsHeaderUtil {

  @JvmField
  val sampleRateIndex: MutableMap<Int, Int> = hashMapOf(
    Pair(96000, 0),
    Pair(88200, 1),
    Pair(64000, 2),
    Pair(48000, 3),
    Pair(44100, 4),
    Pair(32000, 5),
    Pair(24000, 6),
    Pair(22050, 7),
    Pair(16000, 8),
    Pair(12000, 9),
    Pair(11025, 10),
    Pair(8000, 11),
    Pair(7350, 12)
  )

  @JvmStatic
  fun getSampleRateIndex(sampleRate: Int) =
    sampleRateIndex[sampleRate] ?: throw NullPointerException("sampleRate $sampleRate error")

  @JvmStatic
  fun writeAdtsHeader(
    sampleRateIndex: Int, profile: Int = 2, channelConfig: Int = 2,
    packet: ByteArray, frameLength: Int
  ) {
    // fill in ADTS data
    packet[0] = 0xFF.toByte();
    packet[1] = 0xF9.toByte();
    packet[2] =
        (((profile - 1) shl 6) + (sampleRateIndex shl 2) + (channelConfig shr 2)).toByte();
    // frameLength is split across three bytes, e.g. 107: 107 shr 11 = 0 here, (107 and 0x7FF) shr
    // 3 = 13 next, (107 and 7) shl 5 = 96 plus 0x1F last.
    packet[3] = (((channelConfig and 3) shl 6) + (frameLength shr 11)).toByte();
    packet[4] = ((frameLength and 0x7FF) shr 3).toByte();
    packet[5] = (((frameLength and 7) shl 5) + 0x1F).toByte();
    packet[6] = 0xFC.toByte();
  }

}
