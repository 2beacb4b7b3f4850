package swipe.aidc.pdf417;

/**
 * A column of one start or stop pattern found on successive scan lines. angleEst follows the
 * column's slope and is -pi/2 for an upright column, so that (sin, cos) of it points from a stop
 * pattern toward the data.
 */
public class SymbolGroup
{
	Symbol symbol;
	double minX, maxX, minY, maxY;
	double angleEst, widthEst, heightEst, scaleEst;

	// the last hit, and the sums for the means and the fit of x against y
	SymbolInfo last;
	int count = 0;
	double sumX, sumY, sumXY, sumYY, sumWidth, sumScale;

	public SymbolGroup(SymbolInfo info)
	{
		symbol = info.symbol;
		minX = minY = Double.MAX_VALUE;
		maxX = maxY = -Double.MAX_VALUE;
		add(info);
	}




	/**
	 * True for a hit of the same pattern that starts within a few modules of the last hit and lies
	 * on a close line.
	 */
	public boolean accepts(SymbolInfo info)
	{
		return info.symbol == symbol
				&& Math.abs(info.start.getX() - last.start.getX()) <= 4 * scaleEst
				&& Math.abs(info.start.getY() - last.start.getY()) <= 6 * scaleEst;
	}




	public void add(SymbolInfo info)
	{
		last = info;
		count++;
		double x = (info.start.getX() + info.end.getX()) / 2.0;
		double y = info.start.getY();
		minX = Math.min(minX, info.start.getX());
		maxX = Math.max(maxX, info.end.getX() - 1);
		minY = Math.min(minY, y);
		maxY = Math.max(maxY, y);
		sumX += x;
		sumY += y;
		sumXY += x * y;
		sumYY += y * y;
		sumWidth += info.end.getX() - info.start.getX();
		sumScale += info.scale;

		widthEst = sumWidth / count;
		scaleEst = sumScale / count;
		heightEst = maxY - minY + 1;
		double d = count * sumYY - sumY * sumY;
		double slope = (d > 0) ? (count * sumXY - sumX * sumY) / d : 0;
		angleEst = Math.atan(slope) - Math.PI / 2;
	}




	/** The number of lines the pattern was found on. */
	public double getQuality()
	{
		return count;
	}
}
