/*
 * Encodes a message and a chunk into one byte frame, adding a version, a two-byte tag, a
 * timestamp, options, and random nonce and padding bytes. build populates the message and chunk
 * before reading their fields.
 */
package wire.frame;

import codec.ByteUtils;
import codec.EncodedBytes;

public class Envelope
extends EncodedBytes
{
    public Envelope(byte[] bytes)
    {
    	super(bytes);
    }


	public static Envelope createDefault()
	{
		try {
			return build("EX", 0, new TextMessage(""), (short)0x0000, new EmptyChunk());
		} catch (Exception ex) {
			// Any exception from build makes createDefault return null.
			return null;
		}
	}


	public static Envelope build
		(String	tag,
		 long	timestamp,
		 Message2	message,
		 short		options,
		 Chunk		chunk
		) throws Exception
	{
		byte[] version = ByteUtils.byteToBytes((byte)1);
		assert version.length == 1;

		// Only the first two chars of tag are used; a shorter tag throws
		// StringIndexOutOfBoundsException.
		byte[] tg =	ByteUtils.charsToBytes(tag.charAt(0), tag.charAt(1));
		assert tg.length == 2;

		byte[] stmp = ByteUtils.longToBytes(timestamp);
		assert stmp.length == 8;

		byte[] nonce = ByteUtils.randomTwoBytes();
		assert nonce.length == 2;

		message.populate();

		byte[] mTypeSize = ByteUtils.byteToBytes(message.type);
		assert mTypeSize.length == 1;

		byte[] mLgthSize = ByteUtils.byteToBytes(message.length);
		assert mLgthSize.length == 1;

		byte[] mbytes = message.bytes.clone();
		// length is a signed byte, so & 0xFF reads it as 0 to 255; these asserts run only when
		// assertions are enabled.
		assert mbytes.length == (message.length & 0xFF);

		byte[] mOptionsSize = ByteUtils.shortToBytes(options);
		assert mOptionsSize.length == 2;

		byte[] mRandomPad = ByteUtils.randomTwoBytes();
		assert mRandomPad.length == 2;

		chunk.populate();

		byte[] chunkLengthSize = ByteUtils.byteToBytes(chunk.length);
		assert chunkLengthSize.length == 1;

		byte[] chunkData = chunk.data.clone();
		assert chunkData.length == (chunk.length & 0xFF);

		byte[] random = ByteUtils.randomFourBytes();
		assert random.length == 4;

		// With the sizes asserted above the frame is 24 bytes plus the message and chunk lengths,
		// so the default envelope, with empty text and an empty chunk, is 24 bytes.
		byte[] env = ByteUtils.concatBytes
			(version	  , // 1
			 tg			  , // 2
			 stmp		  , // 8
			 nonce 		  , // 2
			 mTypeSize	  , // 1
			 mLgthSize	  , // 1
			 mbytes		  , // "msg length"
			 mOptionsSize , // 2
			 mRandomPad   , // 2
			 chunkLengthSize , // 1
			 chunkData , 	   // "chunk length"
			 random 		   // 4
			);

		return new Envelope(env);
	}
}
