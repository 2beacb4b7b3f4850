/*
 * A 2-D point with double coordinates, plain and axis-scaled distances, and a
 * rotate-then-translate helper that returns a new point.
 */
package swipe.aidc.pdf417;

public class DoublePoint
{
	double x, y;

	public DoublePoint(double x, double y)
	{
		this.x = x;
		this.y = y;
	}




	public double getX()
	{
		return x;
	}




	public double getY()
	{
		return y;
	}




	/**
	 * Rounds, then returns the result as a double: 2.5 gives 3.0.
	 */
	public double getXInt()
	{
		return (int) Math.round(x);
	}




	public double getYInt()
	{
		return (int) Math.round(y);
	}




	public double distance(DoublePoint b)
	{
		return (Math.sqrt( (x - b.x) * (x - b.x) + (y - b.y) * (y - b.y)));
	}




	/**
	 * Scales each axis difference before squaring it: a dx of 3 with scaleX 2 counts as 6.
	 */
	public double distance(DoublePoint b, double scaleX, double scaleY)
	{
		return (Math.sqrt( (x - b.x) * (x - b.x) * scaleX * scaleX + (y - b.y) *
						  (y - b.y) * scaleY * scaleY));
	}




	public DoublePoint rotateTranslate(double angle, double dx, double dy)
	{
		return rotateTranslate(this, angle, dx, dy);
	}




	/**
	 * Rotates the offset (dx, dy) by angle radians and adds it to p, leaving p unchanged.
	 */
	public static DoublePoint rotateTranslate(DoublePoint p, double angle,
			double dx,
			double dy)
	{
		double x = (p.getX() + dx * Math.cos(angle) -
				dy * Math.sin(angle));
		double y = (p.getY() + dx * Math.sin(angle) +
				dy * Math.cos(angle));
		return new DoublePoint(x, y);
	}
}
