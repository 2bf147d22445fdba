/*
 * Message2 of type TYPE_EMPTY with zero length and no bytes.
 */
package wire.frame;

public final class EmptyMessage extends Message2
{
    @Override
    public void populate() throws Exception
    {
    	type   = TYPE_EMPTY;
    	length = 0;
    	bytes  = new byte[0];
    }
}
