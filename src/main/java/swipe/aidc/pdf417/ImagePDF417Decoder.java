package swipe.aidc.pdf417;

import java.awt.Color;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Finds a PDF417 symbol in an image and decodes it.
 */
public class ImagePDF417Decoder
{
	boolean debug = false;

	public void setDebug(boolean debug)
	{
		this.debug = debug;
	}




	/**
	 * Returns the decode of the best region found, or an empty collection when there is none.
	 * bi is the image decoded; the markup is drawn on a copy of image.
	 */
	public Collection decode(Image image, BufferedImage bi)
	{
		return decode(image, bi, true);
	}




	private Collection decode(Image image, BufferedImage bi, boolean mayFlip)
	{
		List decodes = new ArrayList();
		DecoderParameters parameters = new DecoderParameters();
		// a module is at least a pixel, and the start and stop patterns (35 modules) fit the width
		parameters.minScale = 1;
		parameters.maxScale = bi.getWidth() / 35.0;

		DecoderState state = new DecoderState(parameters);
		state.sourceImage = bi;
		state.decodeImage = new DecodeImage(bi);
		state.setMarkupImage(ImageUtil.toRGB(image));
		Histogram histogram = new Histogram(state.decodeImage);

		List groups = findGroups(state, (float) histogram.getBestCutoff());

		// pair the groups and keep the best region
		state.barcodeRegions = new ArrayList();
		for (int i = 0; i < groups.size(); i++)
		{
			for (int j = i + 1; j < groups.size(); j++)
			{
				BarcodeRegion bcr = BarcodeRegion.getRegion(state.decodeImage,
						(SymbolGroup) groups.get(i), (SymbolGroup) groups.get(j),
						state.markupImage);
				if (bcr == null)
					continue;
				state.barcodeRegions.add(bcr);
				if (state.bestBCR == null || bcr.getQuality() > state.bestBCR.getQuality())
					state.bestBCR = bcr;
			}
		}
		Logger.log("groups=" + groups.size() + " regions=" + state.barcodeRegions.size()
				+ " best=" + state.bestBCR, debug);
		if (state.bestBCR == null)
			return decodes;

		// an upside-down symbol is read again from the image turned 180 degrees
		if (state.bestBCR.needsFlipped)
		{
			if (!mayFlip)
				return decodes;
			BufferedImage turned = turn(bi);
			return decode(turned, turned, false);
		}

		CodeArray codeArray = CodeArray.getCodeArray(state.decodeImage, state.bestBCR,
				histogram, state.markupImage);
		if (codeArray == null)
			return decodes;

		SymbolDecode sd = new SymbolDecode();
		sd.byteDecode = codeArray.getDecodeBytes();
		sd.markupImage = state.markupImage;
		sd.dataImage = getDataImage(state.markupImage, state.bestBCR);
		decodes.add(sd);
		return decodes;
	}




	/**
	 * Scans every line across the image, one pixel past both edges, and groups the start and stop
	 * patterns found into columns.
	 */
	private List findGroups(DecoderState state, float cutoff)
	{
		DecodeImage image = state.decodeImage;
		List groups = new ArrayList();
		for (int y = 0; y < image.getHeight(); y++)
		{
			CodeLine line = new CodeLine(image, cutoff, -1, y, image.getWidth() + 1, y);
			DecodeResult res = line.decode((float) state.parameters.minScale,
					(float) state.parameters.maxScale);
			for (Iterator it = res.symbols.iterator(); it.hasNext();)
			{
				SymbolInfo info = (SymbolInfo) it.next();
				SymbolGroup group = null;
				for (Iterator git = groups.iterator(); git.hasNext() && group == null;)
				{
					SymbolGroup g = (SymbolGroup) git.next();
					if (g.accepts(info))
						group = g;
				}
				if (group == null)
					groups.add(new SymbolGroup(info));
				else
					group.add(info);
			}
		}

		state.markupGraphics.setColor(Color.green);
		for (Iterator it = groups.iterator(); it.hasNext();)
		{
			SymbolGroup g = (SymbolGroup) it.next();
			state.markupGraphics.drawRect((int) g.minX, (int) g.minY,
					(int) (g.maxX - g.minX), (int) (g.maxY - g.minY));
		}
		return groups;
	}




	/**
	 * Maps each pixel exactly, x to width-1-x and y to height-1-y.
	 */
	private static BufferedImage turn(BufferedImage bi)
	{
		int w = bi.getWidth(), h = bi.getHeight();
		BufferedImage turned = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
				turned.setRGB(w - 1 - x, h - 1 - y, bi.getRGB(x, y));
		return turned;
	}




	/**
	 * The part of the markup that the region with its start and stop patterns covers.
	 */
	private static BufferedImage getDataImage(BufferedImage markup, BarcodeRegion region)
	{
		double dx = region.width / 2.0 + 18 * region.xScale;
		double dy = region.height / 2.0;
		double x0 = markup.getWidth(), y0 = markup.getHeight(), x1 = 0, y1 = 0;
		for (int sx = -1; sx <= 1; sx += 2)
		{
			for (int sy = -1; sy <= 1; sy += 2)
			{
				DoublePoint p = region.center.rotateTranslate(region.angle, sx * dx, sy * dy);
				x0 = Math.min(x0, p.getX());
				y0 = Math.min(y0, p.getY());
				x1 = Math.max(x1, p.getX());
				y1 = Math.max(y1, p.getY());
			}
		}
		int left = (int) Math.max(0, x0), top = (int) Math.max(0, y0);
		int right = (int) Math.min(markup.getWidth(), x1 + 1);
		int bottom = (int) Math.min(markup.getHeight(), y1 + 1);
		return markup.getSubimage(left, top, right - left, bottom - top);
	}
}
