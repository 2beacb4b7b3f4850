/*
 * Copies an image's red channel into a short array indexed [x][y]. It reads values back with
 * bounds checks, either at whole pixels or bilinearly interpolated at fractional points. Any
 * coordinate outside the image reads as 0.
 */
package swipe.aidc.pdf417;

import java.awt.image.BufferedImage;

public class DecodeImage
{
	short pix[][];
	int width, height;

	public DecodeImage(BufferedImage image)
	{
		height = image.getHeight(null);
		width = image.getWidth(null);

		pix = new short[width][height];
		for (int y = 0; y < height; y++)
		{
			for (int x = 0; x < width; x++)
			{
				// Bits 16-23 of the packed ARGB value are red, in the range 0..255.
				pix[x][y] = (short) ((image.getRGB(x, y) >> 16) & 0xff);
			}
		}

	}




	public int getHeight()
	{
		return height;
	}




	public int getWidth()
	{
		return width;
	}




	public short getXY(int x, int y)
	{
		if (x >= width || y >= height)
			return 0;

		if (x < 0 || y < 0)
			return 0;

		return pix[x][y];
	}




	/**
	 * Example: at (2.5, 3) the weights are 0.5 and 0, giving half of pix[2][3] plus half of
	 * pix[3][3].
	 */
	public short getXY(double x, double y)
	{

		if (x >= width || y >= height)
			return 0;

		if (x < 0 || y < 0)
			return 0;

		int x1 = (int) Math.floor(x);
		int y1 = (int) Math.floor(y);
		int x2 = (int) Math.ceil(x);
		int y2 = (int) Math.ceil(y);

		float dx2 = (float) x - x1;
		float dy2 = (float) y - y1;
		float dx1 = (1f - dx2);
		float dy1 = (1f - dy2);

		// x is below width, so only a fraction past the last column can push x2 out of range;
		// clamping reuses the edge pixel.
		if (x2 >= width)
			x2 = width - 1;
		if (y2 >= height)
			y2 = height - 1;

		// bilinear interpolation of the four neighbouring pixels
		float val = 0;
		val += pix[x1][y1] * dx1 * dy1;
		val += pix[x2][y1] * dx2 * dy1;
		val += pix[x1][y2] * dx1 * dy2;
		val += pix[x2][y2] * dx2 * dy2;

		// The cast truncates toward zero.
		return (short) val;
	}




	/**
	 * Same interpolation as the double version, taken at the point's coordinates.
	 */
	public short getXY(DoublePoint point)
	{
		double x = point.getX();
		double y = point.getY();

		if (x >= width || y >= height)
			return 0;

		if (x < 0 || y < 0)
			return 0;

		int x1 = (int) Math.floor(x);
		int y1 = (int) Math.floor(y);
		int x2 = (int) Math.ceil(x);
		int y2 = (int) Math.ceil(y);

		float dx2 = (float) x - x1;
		float dy2 = (float) y - y1;
		float dx1 = (1f - dx2);
		float dy1 = (1f - dy2);

		if (x2 >= width)
			x2 = width - 1;
		if (y2 >= height)
			y2 = height - 1;

		float val = 0;
		val += pix[x1][y1] * dx1 * dy1;
		val += pix[x2][y1] * dx2 * dy1;
		val += pix[x1][y2] * dx1 * dy2;
		val += pix[x2][y2] * dx2 * dy2;

		return (short) val;
	}

}
