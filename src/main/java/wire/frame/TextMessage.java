package wire.frame;

/**
 ** A message carrying UTF-8 text.
 **/
public final class TextMessage extends Message2
{
	public final String text;


	public TextMessage(String text)
	{
		this.text = text;
	}


	@Override
	public void populate() throws Exception
	{
		type   = TYPE_TEXT;
		bytes  = text.getBytes("UTF-8");
		// UTF-8 byte count, not char count, narrowed to a byte: 200 bytes stores -56 and reads
		// back as 200, while more than 255 bytes cannot be stored and is rejected.
		if (bytes.length > 255)
			throw new IllegalArgumentException("text exceeds 255 UTF-8 bytes: " + bytes.length);
		length = (byte)bytes.length;
	}
}
