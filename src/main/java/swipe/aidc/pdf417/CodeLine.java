/*
 * Samples an image along a straight line between two points and splits the samples into
 * alternating light and dark runs. Each run's length in samples goes into segments, and its start
 * and end points into starts and ends, all at the same index. decode then walks the runs from the
 * start, trying the end symbols in PDF417Constants at each index. A match appends the symbol's
 * value and a SymbolInfo with its endpoints and scale, then skips the symbol's runs. A miss
 * appends "." and moves on by one run.
 */
package swipe.aidc.pdf417;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Iterator;

public class CodeLine
{

	/**
	 * Run lengths as Integer, alternating light, dark, light, starting with a light run. The first
	 * length is one more than its light sample count: samples L,D,D,L record [2,2].
	 */
	ArrayList segments = new ArrayList ();
	ArrayList starts = new ArrayList ();
	ArrayList ends = new ArrayList ();


	public CodeLine(BufferedImage image, int x1, int y1, int x2, int y2)
	{
		// 30 is the default threshold.
		this (image, 30.f,  x1,  y1,  x2,  y2);
	}







	/**
	 * The step (dX, dY) is a unit vector, so each pass moves one unit along the line, and the loop
	 * runs ceil(len) times. If both points are equal, len is 0 and the loop never runs, so the
	 * lists stay empty.
	 */
	public CodeLine(BufferedImage image, float threshold, int x1, int y1, int x2,
			int y2)
	{
		float deltaX = x2 - x1;
		float deltaY = y2 - y1;
		float len = (float) Math.sqrt (deltaX * deltaX + deltaY * deltaY);
		float dX = deltaX / len;
		float dY = deltaY / len;

		float x = x1;
		float y = y1;
		boolean white = true;
		int segLen = 1;

		DoublePoint start = new DoublePoint (x, y);
		DoublePoint end = null;

		// Walks about one pixel per step. A sample below threshold starts or continues a dark run,
		// and any other sample a light one. The run still open when the walk ends is never added.
		for (int i = 0; i < len; i++)
		{
			if (Histogram.blackness (image, (int) x, (int) y) - threshold < 0)
			{
				if (white)
				{
					// The closing run's end is the current sample point, which also becomes the
					// next run's start, so neighbouring runs share an endpoint.
					segments.add (new Integer (segLen));
					end = new DoublePoint (x, y);
					starts.add (start);
					ends.add (end);
					start = end;
					white = false;
					segLen = 1;
				}
				else
					segLen++;
			}
			else
			{
				if (!white)
				{


					segments.add (new Integer (segLen));
					end = new DoublePoint (x, y);
					starts.add (start);
					ends.add (end);
					start = end;
					white = true;
					segLen = 1;
				}
				else
					segLen++;
			}
			x += dX;
			y += dY;

		}

	}




	/**
	 * Reads grey values through DecodeImage.getXY, which holds the red channel, instead of
	 * Histogram.blackness.
	 */
	public CodeLine(DecodeImage image, float threshold, int x1, int y1, int x2,
			int y2)
	{
		float deltaX = x2 - x1;
		float deltaY = y2 - y1;
		float len = (float) Math.sqrt (deltaX * deltaX + deltaY * deltaY);
		float dX = deltaX / len;
		float dY = deltaY / len;

		float x = x1;
		float y = y1;
		boolean white = true;
		int segLen = 1;

		DoublePoint start = new DoublePoint (x, y);
		DoublePoint end = null;

		for (int i = 0; i < len; i++)
		{
			// Same walk as the BufferedImage version. getXY returns 0 outside the image, so with a
			// positive threshold those samples count as dark.
			if (image.getXY ((int) x, (int) y) - threshold < 0)
			{
				if (white)
				{
					segments.add (new Integer (segLen));
					end = new DoublePoint (x, y);
					starts.add (start);
					ends.add (end);
					start = end;
					white = false;
					segLen = 1;
				}
				else
					segLen++;
			}
			else
			{
				if (!white)
				{


					segments.add (new Integer (segLen));
					end = new DoublePoint (x, y);
					starts.add (start);
					ends.add (end);
					start = end;
					white = true;
					segLen = 1;
				}
				else
					segLen++;
			}
			x += dX;
			y += dY;

		}

	}






	/**
	 * minScale and maxScale bound the samples per module allowed for a symbol's first run. Symbols
	 * are tried in the iteration order of endSymbols, and the first one with a positive scale
	 * wins, so that order decides ties.
	 */
	public DecodeResult decode (float minScale, float maxScale)
	{
		float scaleTolerance = 0.3f;
		Symbol foundSymbol;
		float foundScale;
		StringBuffer string = new StringBuffer ();
		int index = 0;
		
		ArrayList symbols = new ArrayList ();


		while (index < segments.size ())
		{
			foundSymbol = null;
			foundScale = -1;
			for (Iterator symit = PDF417Constants.endSymbols.iterator (); symit
					.hasNext ()
					&& foundSymbol == null;)
			{
				Symbol sym = (Symbol) symit.next ();
				if ((foundScale = isNextSymbol (index, sym, minScale, maxScale,
						scaleTolerance)) > 0)
					foundSymbol = sym;
			}

			if (foundSymbol != null)
			{
				string.append (foundSymbol.value);
				SymbolInfo info = new SymbolInfo ();
				info.symbol = foundSymbol;
				info.start = (DoublePoint) starts.get (index);
				index += foundSymbol.getLength ();
				// index now points past the symbol, so index - 1 is its last run.
				info.end = (DoublePoint) ends.get (index - 1);
				info.scale = foundScale;
				symbols.add(info);
			}
			else
			{
				string.append (".");
				index++;
			}

		}

		DecodeResult res = new DecodeResult ();
		res.string = string.toString ();
		res.symbols = symbols;
		return res;
	}




	/**
	 * Returns the average samples per module when the runs at index fit sym, else -1. It needs at
	 * least one run after the symbol, because the test is >= and not >.
	 */
	private float isNextSymbol (int index, Symbol sym, float minScale, float maxScale, float scaleTolerance)
	{
		float result = -1;

		if (index + sym.getLength () >= segments.size ())
			return result;

		segs:
		{

			int segStart = ((Integer) segments.get (index)).intValue ();
			// The first run alone fixes the scale and must lie within code[0]*minScale to
			// code[0]*maxScale.
			if (segStart < sym.code[0] * minScale || segStart > (sym.code[0]
					* maxScale))
				break segs;

			float scale = (float) segStart / sym.code[0];
			int totalLen = segStart;
			int totalCode = sym.code[0];

			for (int i = 1; i < sym.getLength (); i++)
			{
				int segLength = ((Integer) segments.get (index + i)).intValue ();
				float codeLength = ((scale * sym.code[i]));
				float deltalen = Math.abs (segLength - codeLength);
				float tolerableDeltaLen = scaleTolerance * codeLength;
				// A run is accepted if it is within 1 sample or within 30% of the expected length.
				// Example: with scale 3 and code 2 the expected length is 6 and the tolerance is
				// 1.8, so a run of 7 passes and a run of 8 fails.
				if (deltalen <= 1 || deltalen <= tolerableDeltaLen)
				{
					totalLen += segLength;
					totalCode += sym.code[i];
				}
				else
					break segs;
			}
			// For example, runs 6,3,6 against code 2,1,2 give 15/5 = 3.
			result = (float) totalLen / totalCode;
		}
		return result;
	}




}
