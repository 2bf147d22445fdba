package codec;

/**
 * The reader a deserializer pulls values from (passed to ObjectDeserializer and ClassResolver).
 */
public interface ValueCodec {
}
