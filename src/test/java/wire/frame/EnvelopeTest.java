/*
 * Checks that each envelope field sits at a fixed offset, later fields shifted by the text's UTF-8
 * length, and that the default envelope is 24 bytes.
 */
package wire.frame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** An envelope frames a message: version, tag, time, nonce, message, options, pad, chunk, random. */
public class EnvelopeTest {

    @Test
    public void textMessageIsFramedAtItsOffsets() throws Exception {
        assertEquals(24, Envelope.createDefault().bytes.length);

        Envelope e = Envelope.build("EXTRA", 0x0102030405060708L, new TextMessage("héllo"), (short) 0x0A0B, new EmptyChunk());
        byte[] b = e.bytes;
        // "héllo" is five characters but six UTF-8 bytes, so the length byte must be 6 and the
        // envelope 30 bytes long.
        byte[] text = "héllo".getBytes(StandardCharsets.UTF_8);
        assertEquals(24 + text.length, b.length);
        assertEquals(1, b[0]);
        // Only the first two characters of the tag are kept.
        assertArrayEquals(new byte[]{'E', 'X'}, Arrays.copyOfRange(b, 1, 3));
        // ByteBuffer reads big-endian, so the time must be stored most significant byte first.
        assertEquals(0x0102030405060708L, ByteBuffer.wrap(b, 3, 8).getLong());
        assertEquals(Message2.TYPE_TEXT, b[13]);
        assertEquals(text.length, b[14]);
        assertArrayEquals(text, Arrays.copyOfRange(b, 15, 15 + text.length));
        assertEquals((short) 0x0A0B, ByteBuffer.wrap(b, 15 + text.length, 2).getShort());
        assertEquals(0, b[19 + text.length]);
    }
}
