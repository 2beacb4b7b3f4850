/*
 * Loads image files through ImageIO and copies any AWT image into a TYPE_INT_RGB buffered image,
 * which the decoder reads and its markup is drawn on. It also draws a line between two
 * DoublePoints on a graphics context.
 */
package swipe.aidc.pdf417;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class ImageUtil
{




	/**
	 * Reads the file through ImageIO; null when it cannot be read.
	 */
	public static Image getImage(String path)
	{
		try
		{
			return ImageIO.read(new File(path));
		}
		catch (IOException e)
		{
			// The flag is true, so the stack trace always goes to the log file, or to standard
			// output if none is set.
			Logger.logThrowable(e, true);
			return null;
		}
	}




	/**
	 * The file's image drawn into a TYPE_INT_RGB image.
	 */
	public static BufferedImage getBufferedImage(String path)
	{
		Image image = getImage(path);
		if (image == null)
			return null;
		// Both a read failure and a null from ImageIO end here as null.
		return toRGB(image);
	}




	public static BufferedImage toRGB(Image image)
	{
		BufferedImage bi = new BufferedImage(image.getWidth(null),
				image.getHeight(null), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = bi.createGraphics();
		// Drawn at the origin, so pixels map one to one; any alpha is dropped by the RGB type.
		g.drawImage(image, 0, 0, null);
		g.dispose();
		return bi;
	}




	public static void drawLine(Graphics2D g, DoublePoint a, DoublePoint b)
	{
		g.draw(new Line2D.Double(a.getX(), a.getY(), b.getX(), b.getY()));
	}
}
