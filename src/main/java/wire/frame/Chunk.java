/*
 * Envelope payload whose populate fills length and data before encoding.
 */
package wire.frame;

public abstract class Chunk
{
    public byte length;

    public byte[] data;


    public abstract void populate();
}
