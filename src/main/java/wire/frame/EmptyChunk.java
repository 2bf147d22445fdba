/*
 * Chunk that encodes as zero length with no data bytes.
 */
package wire.frame;

public final class EmptyChunk extends Chunk
{
    @Override
    public void populate()
    {
        length = 0;
        data   = new byte[0];
    }
}
