package swipe.aidc.pdf417;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The data codewords read from a barcode region.
 */
public class CodeArray
{
	// ---------
	// Constants
	// ---------

	static final int MAX_DIST_SUM = 260;

	/** Whether to print much debugging information */
	public static boolean debug = true;

	// ------
	// Fields
	// ------

	int[] dataCodes;
	int[] errorCodes;

	// ------------
	// Constructors
	// ------------

	private CodeArray(int[] dataCodes) {
		this.dataCodes = dataCodes;
	}

	public static CodeArray getCodeArray(DecodeImage image, BarcodeRegion region,
			Histogram histogram, BufferedImage markupImage)
	{
		// A backward region from getRegion has no center and yields null.
		if(region == null || region.center == null) { return null; }

		// Rounds the module count to a multiple of 17 and rewrites region.xScale to fit. Width 364
		// at xScale 2 gives 187 modules and an xScale of about 1.947.
		int cleanWidth = Math.round(
			(float)(region.width / region.xScale) / 17.0f) * 17;
		// see if a slightly altered scale would fit better
		region.xScale = region.width / cleanWidth;

		int row = 0;
		int wordCount = cleanWidth / 17;

		// optional markup drawing
		Graphics2D g = null;
		if(markupImage != null) { g = (Graphics2D)markupImage.getGraphics(); }

		Logger.log("aheight=" + region.rows + " numXPixels=" + cleanWidth +
			" cols=" + wordCount, debug);
		// Retries stay between half the cutoff and half the cutoff plus 127.5; a cutoff of 100
		// allows 50 to 177.
		int threshold = (int)histogram.getBestCutoff();
		int maxThreshold = (int)((0.5 * threshold) + 127.5);
		int minThreshold = (int)(0.5 * threshold);
		boolean retry;

		int lineDistSum = 0;
		CodeInfo codeInfo = null;

		List validInfos = new ArrayList();
		// Scanning stops once the summed distance reaches MAX_DIST_SUM.
		for(row=0; (row<region.rows) &&
				(lineDistSum < MAX_DIST_SUM); row++)
		{
			RowRegion rowRegion = region.getRowRegion(row);

			if(g != null) {
				g.setColor(Color.red);
				ImageUtil.drawLine(g, rowRegion.start, rowRegion.end);
			}

			for(int col=0; (col<wordCount) &&
					(lineDistSum < MAX_DIST_SUM); col++)
			{
				retry = true;  int pos = 0;
				// Thresholds are tried as t, t+1, t-1, t+2, t-2 and so on, stopping at the first
				// distance of 0 or less. The lowest-distance result is kept.
				int thisThreshold = threshold; int dir = 1;
				CodeInfo bestInfo = null; Codeword codeword = null, bestCodeword = null;
				// retry with thresholds alternating around the best cutoff
				do {
					codeword = getCodewordScanRetry(rowRegion, col, g,
							thisThreshold, row);
					if(codeword != null) {
						codeInfo = codeword.lookupValueDetail(row);
						if(bestInfo == null || codeInfo.dist < bestInfo.dist) {
							bestInfo = codeInfo;
							bestCodeword = codeword;
						}
					} else { codeInfo = null; }
					if(codeInfo != null && codeInfo.dist <= 0) { retry = false; }
					else {
						if(dir > 0) { pos++; }
						thisThreshold = threshold + (dir * pos);
						dir = -dir;
						if((thisThreshold < minThreshold) ||
								(thisThreshold > maxThreshold)) {
							retry = false;
						}
					}
				} while(retry);

				// If no close distance computed, just take a default
				if(bestInfo == null) {
					codeInfo = CodewordTable.getDefaultCodeInfo(row);
				} else {
					codeInfo = bestInfo;
				}

				Logger.logSimple("(" + codeInfo.value + ")", debug);
				Logger.logSimple("(" + bestCodeword + ")", true);
				lineDistSum += codeInfo.dist;
				if(codeInfo.dist > 0) {
					Logger.logSimple("*" + codeInfo.dist + "*", debug);
				}
				// don't include the first and last word of each row
				if(col > 0 && col < (wordCount - 1)) { validInfos.add(codeInfo); }

				if(g != null && codeInfo.dist > 0) {
					g.setColor(Color.ORANGE);
					if(bestCodeword == null) { g.setColor(Color.RED); }
					rowRegion.drawWordBox(col);
				}

			}
			Logger.logSimple("\n", debug);
		}

		if(g != null) { g.dispose(); }
		Logger.log("distSum=" + lineDistSum, debug);

		int valueCount = validInfos.size();
		// validInfos spans all rows in order. Its first value is taken as the count of words it
		// heads, itself included, capped at the number collected; a count below 1 gives null.
		if(valueCount <= 1) { return null; }
		CodeInfo firstInfo = (CodeInfo)validInfos.get(0);
		int dataLength = firstInfo.value;
		if(dataLength < 1) { return null; }

		if(dataLength > valueCount) { dataLength = valueCount; }

		// With a first value of 5, codes holds entries 1 to 4.
		int[] codes = new int[dataLength - 1];
		for(int i=1; (i < dataLength) && (i < valueCount); i++) {
			CodeInfo info = (CodeInfo)validInfos.get(i);
			if(info != null) { codes[i-1] = info.value; }
			else { codes[i-1] = 0; }
		}

		return new CodeArray(codes);
	}

	/**
	 * Finer steps are tried only when a coarser one finds fewer than eight edges.
	 */
	private static Codeword getCodewordScanRetry(RowRegion rowRegion, int col,
				Graphics2D g, int threshold, int row)
	{
		for(int i=0; i<scanIncrements.length; i++) {
			double scanIncrement = scanIncrements[i];
			Codeword codeword = getCodeword(rowRegion, col, g, threshold,
				scanIncrement, row);
			if(codeword != null) { return codeword; }
		}
		return null;
	}

	// Sampling steps tried in turn, coarse to fine.
	static double[] scanIncrements = new double[] {
		1.0/3.0,
		1.0/5.0,
		1.0/19.0,
		1.0/40.0,};

	// Edit values tried in turn when building a codeword.
	static int[] searchOrder = new int[] { 0, 1, 2, 4, 8, 15, 16, 32, 64, 128,};

	/**
	 * Samples from just before to just past the codeword's 17 modules. Samples above the threshold
	 * that come before the first one at or below it are skipped. Each later edge is stored as a
	 * cumulative module position. Returns null with fewer than eight edges.
	 */
	private static Codeword getCodeword(
		RowRegion rowRegion, int col, Graphics2D g, int threshold,
		double scanIncrement, int row)
	{
		boolean lastIsLight = false;
		boolean isLight = false;
		boolean started = false;

		int count = 0;
		double lastPixelWidth = 0;
		double cWordPos = 0;
		float[] edges = new float[Codeword.CODE_LENGTH];
		Arrays.fill(edges, -1.0f);

		boolean debugLine = false;
		// Scan slightly past both ends of the codeword
		double startPos = -0.1, endPos = 17.0 + 0.3 + scanIncrement;
		rowRegion.g = g;
		for(double posFraction=startPos; posFraction<endPos;
				posFraction += scanIncrement)
		{
			float pixel = rowRegion.getYSample((col * 17) + posFraction, threshold);
			isLight = pixel > threshold;
			// skip leading samples above the threshold
			if(!started && isLight) { continue; }
			started = true;
			if(debugLine) {
				if(posFraction == 0.0) { System.out.println(); }
				System.out.print((int)pixel);
				if(!isLight) { System.out.print("."); }
				else { System.out.print("+"); }
			}

			// Rescale each colored space and add to array
			if(lastIsLight == isLight) { lastPixelWidth += scanIncrement; }
			else {
				// Half a step is credited to each side of the transition sample.
				lastPixelWidth = lastPixelWidth + (scanIncrement / 2.0);
				cWordPos += lastPixelWidth;

				edges[count] = (float)cWordPos;

				lastPixelWidth = scanIncrement / 2.0;
				if((++count) == Codeword.CODE_LENGTH) { posFraction = 100.0; }  // force end of loop
			}

			lastIsLight = isLight;
		}

		// if not enough edges, try another scan
		if(edges[7] < 0) { return null; }

		// Return rescaled version of the full mapped array
		return pickBestCodeword(edges, row);
	}

	/**
	 * Tries each edit in searchOrder and keeps the codeword with the lowest
	 * distance, breaking ties by probability.
	 */
	public static Codeword pickBestCodeword(float[] edges, int row) {

		Codeword codeword = null;
		// Shifts the edges in place so the unused width is split evenly; a last edge of 16.4 moves
		// every edge by 0.3.
		float leftBlank = (17.0f - edges[7]) / 2.0f;
		for(int k=0; k<Codeword.CODE_LENGTH; k++) { edges[k] += leftBlank; }

		Codeword bestCodeword = null;
		double bestProbability = 0, probability;
		int bestDist = 999;
		boolean found = false;
		// Stops early on a distance-0 match with probability above 0.3. Returns null when every
		// edit is skipped.
		for(int i=0; i<searchOrder.length && !found; i++) {
			codeword = new Codeword(edges, searchOrder[i]);
			probability = codeword.probability;
			if(probability < 0.02) {
				continue;
			}
			// sometimes there is 1 less pixel
			if(codeword.pattern[7] <= 0) {
				continue;
			}
			CodeInfo codeInfo = codeword.lookupValueDetail(row);
			// codeword with lower distance from the match
			if( (bestCodeword == null) ||
					(codeInfo.dist <bestDist) ||
					(codeInfo.dist == bestDist && probability > bestProbability) ) {
				bestCodeword = codeword;
				bestDist = codeInfo.dist;
				bestProbability = probability;
				if((bestDist == 0) && (probability > 0.3)) {
					found = true;
				}
			}
		}
		return bestCodeword;
	}


	public byte[] getDecodeBytes() {
		return Decoder.decodeToBytes(dataCodes, true);
	}

}
