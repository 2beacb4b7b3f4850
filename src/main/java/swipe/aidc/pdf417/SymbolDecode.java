package swipe.aidc.pdf417;

import java.awt.image.BufferedImage;

/**
 * The decode of one symbol: its bytes, the source image with the decoder's drawings, and the part
 * of that image the symbol covers.
 */
public class SymbolDecode
{
	public byte[] byteDecode = null;
	public BufferedImage markupImage = null;
	public BufferedImage dataImage = null;

	public SymbolDecode()
	{
	}




	public BufferedImage getDataImage()
	{
		return dataImage;
	}




	/**
	 * The bytes as text, in the platform default charset.
	 */
	public String toString()
	{
		return new String(byteDecode);
	}
}
