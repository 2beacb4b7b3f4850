package swipe.aidc.pdf417;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * A rotated rectangular barcode area in an image, defined by its center,
 * angle, size and the pixel scale of its modules.
 */
public class BarcodeRegion
{
	// ---------
	// Constants
	// ---------

	// How much difference in angle for starts and ends is allowed, in degrees
	public static double ANGLE_MATCH_TOLERANCE = 2.5;

	/** Default ratio of pixel height to pixel width in DL PDF417 */
	static final double DEFAULT_PIXEL_RATIO = 3.0;

	// ------
	// Fields
	// ------

	// image the region is sampled from
	DecodeImage image;

	/**
	 * Pixels per module across the rows.
	 */
	double xScale;
	int rows;
	/**
	 * Pixels per row.
	 */
	double yScale;
	double width;
	double angle;

	// angle is in radians and rotation is about center, a DoublePoint.
	DoublePoint center;
	double height;

	// number of codeword columns (17 modules each)
	int wordWidth;

	double quality = 0.0;

	boolean needsFlipped = false;

	// ------------
	// Constructors
	// ------------
	public BarcodeRegion() { }

	// -------------
	// Static Method
	// -------------
	public static BarcodeRegion getRegion(DecodeImage image,
			SymbolGroup g0, SymbolGroup g1, BufferedImage markupImage)
	{
		// Returns null unless the groups form a start/end pair within ANGLE_MATCH_TOLERANCE. A
		// backward pair yields a region with only quality and needsFlipped set; its null center
		// makes CodeArray.getCodeArray return null.
		if(g0 == null || g1 == null) { return null; }

		if( (g0.symbol == PDF417Constants.START_SYMBOL_BACKWARD &&
				g1.symbol == PDF417Constants.END_SYMBOL_BACKWARD) ||
				(g1.symbol == PDF417Constants.START_SYMBOL_BACKWARD &&
				g0.symbol == PDF417Constants.END_SYMBOL_BACKWARD)) {

			BarcodeRegion bcr = new BarcodeRegion();
			bcr.quality = g0.getQuality() + g1.getQuality();
			bcr.needsFlipped = true;
			return bcr;
		}

		// Ensure we have the end symbol first and the start symbol second
		if(g0.symbol == PDF417Constants.START_SYMBOL && (g1.symbol == PDF417Constants.END_SYMBOL)) {
			SymbolGroup temp = g0;
			g0 = g1;
			g1 = temp;
		}
		else if(g1.symbol == PDF417Constants.START_SYMBOL && (g0.symbol == PDF417Constants.END_SYMBOL)) { }
		else { return null; }

		double theta0 = g0.angleEst;
		double theta1 = g1.angleEst;

		if(getAngleDifferenceDegrees(theta0, theta1) > ANGLE_MATCH_TOLERANCE) {
			System.err.println("region angle mismatch (" + theta0 + "," + theta1 + ")");
			return null;
		}

		// find coord for each group symbol center
		DoublePoint group0Center = new DoublePoint(
			(g0.minX + g0.maxX) / 2.0, (g0.minY + g0.maxY) / 2.0);
		DoublePoint group1Center = new DoublePoint(
			(g1.minX + g1.maxX) / 2.0, (g1.minY + g1.maxY) / 2.0);

		// find coord for edge of group center
		DoublePoint group0Edge = new DoublePoint(
			group0Center.getX() + (0.5 * g0.widthEst) * Math.sin(g0.angleEst),
			group0Center.getY() + (0.5 * g0.widthEst) * Math.cos(g0.angleEst));
		DoublePoint group1Edge = new DoublePoint(
			group1Center.getX() - (0.5 * g1.widthEst) * Math.sin(g1.angleEst),
			group1Center.getY() - (0.5 * g1.widthEst) * Math.cos(g1.angleEst));

		// now find the center of group0Edge and group1Edge
		DoublePoint center = new DoublePoint(
			(group0Edge.getX() + group1Edge.getX()) / 2.0,
			(group0Edge.getY() + group1Edge.getY()) / 2.0);

		Graphics2D g = null;
		if(markupImage != null) {
			g = (Graphics2D)markupImage.getGraphics();
			g.setColor(Color.orange);
			g.drawLine((int)group0Edge.x, (int)group0Edge.y,
					(int)group1Edge.x, (int)group1Edge.y);
			g.drawLine((int)group0Edge.x - 5, (int)group0Edge.y - 5,
					(int)group0Edge.x + 5, (int)group0Edge.y + 5);
			g.drawLine((int)group0Edge.x + 5, (int)group0Edge.y - 5,
					(int)group0Edge.x - 5, (int)group0Edge.y + 5);
			g.dispose();
		}

		// rotation of the region from the line between the group centers
		BarcodeRegion region = new BarcodeRegion();
		region.image = image;
		region.center = center;
		// atan of the slope keeps the angle within plus or minus pi/2; centers with equal x give
		// an infinite slope and plus or minus pi/2.
		region.angle = Math.atan(
			(group0Center.getY() - group1Center.getY()) /
			(group0Center.getX() - group1Center.getX()));

		// Now get region height and width
		region.height = Math.max(g0.heightEst, g1.heightEst);
		// Centers 400 apart with group widths 34 and 38 give 400 - 36 = 364.
		region.width = group0Center.distance(group1Center) -
			((g0.widthEst + g1.widthEst) / 2.0);
		region.xScale = (g0.scaleEst + g1.scaleEst) / 2.0;
		region.quality = g0.getQuality() + g1.getQuality();

		// A measured row height above 4 times or below 1 times xScale is replaced by 3 times
		// xScale.
		region.yScale = getPixelHeight(image, region, null);
		if(region.yScale > (region.xScale*4.0)) {
			region.yScale = region.xScale * DEFAULT_PIXEL_RATIO;
		}
		if(region.yScale < region.xScale) {
			region.yScale = region.xScale * DEFAULT_PIXEL_RATIO;
		}

		// Height 120 at yScale 6 gives 20 rows.
		region.rows = (int)Math.round(region.height / region.yScale);

		// Width 364 at xScale 2 is 182 modules, 10.7 words, rounded to 11.
		region.wordWidth = Math.round((float)(region.width / region.xScale) / 17.0f);

		return region;
	}

	/**
	 * Adds pi to negative angles so both lie in [0, pi), then returns their difference in degrees,
	 * the short way round, as angles pi apart are the same line.
	 */
	public static double getAngleDifferenceDegrees(double theta0, double theta1) {
		if(theta0 < 0.0) { theta0 += Math.PI; }
		if(theta1 < 0.0) { theta1 += Math.PI; }
		double diff = Math.abs(theta0 - theta1);
		return (Math.min(diff, Math.PI - diff) * 180.0) / Math.PI;
	}

	/**
	 * region.height must round to at least 1, or the average below divides by zero.
	 */
	public static double getPixelHeight(DecodeImage image,
			BarcodeRegion region, BufferedImage markupImage)
	{
		DoublePoint center = region.center;
		int baseHeight = (int)Math.round(region.height);

		// Count color changes going down, then pick a expected transition
		// based on highest change totals
		int totals[] = new int[baseHeight];
		int totalOfTotals = 0;
		for(int y=0; y<baseHeight; y++) {
			int subTotal = 0;
			for(int col=0; col<region.width; col+=2) {
				DoublePoint p = center.rotateTranslate(region.angle,
					col - (region.width / 2.0), y - (baseHeight / 2.0));
				DoublePoint ptop = center.rotateTranslate(region.angle,
					col - (region.width / 2.0), y - 1 - (baseHeight / 2.0));
				int val = image.getXY(p);
				int valTop = image.getXY(ptop);
				// Integer division by 32 drops differences under 32, so only strong edges count; a
				// change of 70 adds 2.
				subTotal += Math.abs(val - valTop) / 32;
			}
			totals[y] = subTotal;
			totalOfTotals += subTotal;
		}
		int avg = totalOfTotals / baseHeight;

		// Try to detect rest of heavy transitions, and average
		int pos = 0;  int tot = 0;  int count = 0;
		for(int i=0; i<baseHeight; i++) {
			// A line totalling over 1.4 times the average ends a row, but only once at least
			// xScale lines have passed since the last one. The result is the mean gap, or 0 with none.
			if(pos >= region.xScale && totals[i] > (avg * 1.4)) {
				tot += pos; pos = 0; count++;
			}
			pos++;
		}
		return (count == 0) ? 0 : (double)tot / count;
	}

	/**
	 * Row centers sit at (row + 0.5) * yScale from the top. With yScale 6 and height 120, row 0
	 * lies at offset -57 from the center.
	 */
	public RowRegion getRowRegion(int row) {
		double y0 = (yScale * row) + (0.5 * yScale);
		y0 = y0 - (height / 2.0);
		DoublePoint rowStart = DoublePoint.rotateTranslate(center, angle, -width / 2.0, y0);
		DoublePoint rowEnd = DoublePoint.rotateTranslate(center, angle, +width / 2.0, y0);
		RowRegion rr = new RowRegion(image, rowStart, rowEnd, wordWidth);
		rr.yScale = yScale;
		return rr;
	}

	public double getQuality() { return quality; }
	public String toString() {
		return "BCR: xscale=" + xScale +
			" yscale=" + yScale +
			" ang=" + angle +
			" h=" + height +
			" w=" + width;
	}
}
