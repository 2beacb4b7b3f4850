package swipe.aidc.pdf417;

import java.awt.image.BufferedImage;

/**
 * The grey levels of an image, 0 darkest, as DecodeImage keeps them.
 */
public class Histogram
{
	int counts[] = new int[256];
	int total = 0;

	public Histogram(DecodeImage image)
	{
		for (int x = 0; x < image.getWidth(); x++)
		{
			for (int y = 0; y < image.getHeight(); y++)
			{
				counts[image.getXY(x, y)]++;
				total++;
			}
		}
	}




	/**
	 * Otsu's split of dark from light, given as the midpoint between the two classes' mean levels.
	 * An image of one level has no split and gives 0, below every sample.
	 */
	public double getBestCutoff()
	{
		double sum = 0;
		for (int i = 0; i < 256; i++)
			sum += (double) i * counts[i];

		double sumDark = 0, bestVariance = -1, cutoff = 0;
		int dark = 0;
		for (int t = 0; t < 255; t++)
		{
			dark += counts[t];
			sumDark += (double) t * counts[t];
			int light = total - dark;
			if (dark == 0 || light == 0)
				continue;
			double meanDark = sumDark / dark;
			double meanLight = (sum - sumDark) / light;
			double variance = (double) dark * light * (meanDark - meanLight)
					* (meanDark - meanLight);
			if (variance > bestVariance)
			{
				bestVariance = variance;
				cutoff = (meanDark + meanLight) / 2.0;
			}
		}
		return cutoff;
	}




	/**
	 * The pixel's red channel, 0 darkest.
	 */
	public static int blackness(BufferedImage image, int x, int y)
	{
		return (image.getRGB(x, y) >> 16) & 0xff;
	}
}
