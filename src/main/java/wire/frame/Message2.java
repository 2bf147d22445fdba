package wire.frame;

/**
 ** A message carried in an Envelope.
 **/
public abstract class Message2
{
    /**
     * Type of a text message.
     **/
    public static final byte TYPE_TEXT = 0x01;


    /**
     * Type of an empty message.
     **/
    public static final byte TYPE_EMPTY = 0x02;


    /**
     * One of TYPE_TEXT or TYPE_EMPTY once populate has run.
     */
    public byte type;

    /**
     * Byte count of bytes, read unsigned (length & 0xFF), so at most 255.
     */
    public byte length;

    public byte[] bytes;


    /**
     * Must set type, length and bytes together; Envelope.build asserts bytes.length equals length
     * & 0xFF.
     */
    public abstract void populate() throws Exception;
}
