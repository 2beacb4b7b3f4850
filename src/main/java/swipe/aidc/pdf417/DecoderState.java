/*
 * Carries one decode run's parameters, source, markup and grey images, the candidate barcode
 * regions and the best one. It also holds an abort flag that abort sets and aborted reads.
 * setMarkupImage keeps a Graphics2D for drawing on the markup image.
 */
package swipe.aidc.pdf417;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.List;

public class DecoderState
{

	DecoderParameters parameters = null;
	boolean abort = false;

	BufferedImage sourceImage = null;
	BufferedImage markupImage = null;
	DecodeImage decodeImage = null;
	Graphics2D markupGraphics = null;
	List barcodeRegions = null;
	BarcodeRegion bestBCR = null;

	public DecoderState(DecoderParameters parameters)
	{
		this.parameters = parameters;
	}




	public void setMarkupImage(BufferedImage image)
	{
		markupImage = image;
		// getGraphics is called only for a non-null image.
		if (image != null)
			markupGraphics = (Graphics2D) markupImage.getGraphics();
	}




	public void abort()
	{
		abort = true;
	}




	public boolean aborted()
	{
		return abort;
	}

}
