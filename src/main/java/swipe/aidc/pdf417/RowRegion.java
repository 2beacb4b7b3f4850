package swipe.aidc.pdf417;

import java.awt.Graphics2D;
import java.awt.geom.Path2D;

/**
 * One row of codewords, sampled along the line from start to end.
 */
public class RowRegion
{
	DecodeImage image;
	DoublePoint start, end;

	/** Pixels per module along the row. */
	double xScale;
	/** Pixels per row across it. */
	double yScale;

	// unit vector along the row
	double ux, uy;

	/** Markup drawing, or null. */
	Graphics2D g = null;

	public RowRegion(DecodeImage image, DoublePoint start, DoublePoint end,
			int wordWidth)
	{
		this.image = image;
		this.start = start;
		this.end = end;
		double len = start.distance(end);
		xScale = len / (wordWidth * 17);
		ux = (end.getX() - start.getX()) / len;
		uy = (end.getY() - start.getY()) / len;
	}




	/**
	 * The point at modulePos along the row and across offset pixels from its middle line.
	 */
	DoublePoint getPoint(double modulePos, double across)
	{
		double along = modulePos * xScale;
		return new DoublePoint(start.getX() + along * ux - across * uy,
				start.getY() + along * uy + across * ux);
	}




	/**
	 * The grey level at the module position, three samples across the row's middle half
	 * averaged. The caller compares it with threshold.
	 */
	public float getYSample(double modulePos, int threshold)
	{
		float sum = 0;
		for (int i = -1; i <= 1; i++)
			sum += image.getXY(getPoint(modulePos, i * yScale / 4.0));
		return sum / 3;
	}




	/**
	 * Outlines codeword col of the row on the markup, in its current color.
	 */
	public void drawWordBox(int col)
	{
		if (g == null)
			return;
		double h = yScale / 2.0;
		DoublePoint[] corners = new DoublePoint[]
		{ getPoint(col * 17, -h), getPoint(col * 17 + 17, -h),
				getPoint(col * 17 + 17, h), getPoint(col * 17, h) };
		Path2D.Double box = new Path2D.Double();
		box.moveTo(corners[0].getX(), corners[0].getY());
		for (int i = 1; i < 4; i++)
			box.lineTo(corners[i].getX(), corners[i].getY());
		box.closePath();
		g.draw(box);
	}
}
