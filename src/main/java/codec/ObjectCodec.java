package codec;

/**
 * The reader of the object being built (passed to ClassResolver).
 */
public interface ObjectCodec {
}
