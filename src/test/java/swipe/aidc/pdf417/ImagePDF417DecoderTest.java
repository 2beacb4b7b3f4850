package swipe.aidc.pdf417;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Collection;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.google.zxing.pdf417.encoder.Compaction;
import com.google.zxing.pdf417.encoder.PDF417;

class ImagePDF417DecoderTest
{
	static final String TEXT = AAMVASymbolDecodeTest.licence("636033", AAMVASymbolDecodeTest.BODY);

	/**
	 * The text in the given compaction at error level 1, 3 pixels a module, rows 3 modules high,
	 * with a white margin. The encoder's matrix rows come out bottom-up.
	 */
	static BufferedImage draw(String text, Compaction compaction) throws Exception
	{
		PDF417 encoder = new PDF417();
		encoder.setCompaction(compaction);
		encoder.generateBarcodeLogic(text, 1);
		byte[][] m = encoder.getBarcodeMatrix().getMatrix();
		BufferedImage img = blank(m[0].length * 3 + 60, m.length * 9 + 60);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.black);
		for (int r = 0; r < m.length; r++)
			for (int c = 0; c < m[r].length; c++)
				if (m[m.length - 1 - r][c] == 1)
					g.fillRect(30 + 3 * c, 30 + 9 * r, 3, 9);
		g.dispose();
		return img;
	}

	static BufferedImage blank(int width, int height)
	{
		BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, width, height);
		g.dispose();
		return img;
	}

	static BufferedImage turn(BufferedImage img, double degrees)
	{
		BufferedImage turned = blank(img.getWidth(), img.getHeight());
		Graphics2D g = turned.createGraphics();
		g.rotate(Math.toRadians(degrees), img.getWidth() / 2.0, img.getHeight() / 2.0);
		g.drawImage(img, 0, 0, null);
		g.dispose();
		return turned;
	}

	static String decode(BufferedImage img)
	{
		Collection decodes = new ImagePDF417Decoder().decode(img, img);
		return decodes.isEmpty() ? null : decodes.iterator().next().toString();
	}

	@BeforeAll
	static void logToFile() throws Exception
	{
		Logger.setLogFile("target/test.log");
	}

	@Test
	void decodesLicenceImage() throws Exception
	{
		// 145 bytes, so the encoder uses 901
		BufferedImage img = draw(TEXT, Compaction.BYTE);
		Collection decodes = new ImagePDF417Decoder().decode(img, img);
		assertEquals(1, decodes.size());
		SymbolDecode sd = (SymbolDecode) decodes.iterator().next();
		assertArrayEquals(TEXT.getBytes(), sd.byteDecode);
		assertTrue(sd.getDataImage().getWidth() < img.getWidth());

		AAMVASymbolDecode asd = new AAMVASymbolDecode(sd);
		assertEquals("JOHN Q SMITH", asd.getFieldValue(AAMVAConstants.getField("DAA")));
		assertEquals("AL", asd.getState());

		// the encoder's default compaction: byte groups, then 902 for the digit run
		String digits = AAMVASymbolDecodeTest.licence("636033",
				AAMVASymbolDecodeTest.BODY + "DCK12345678901234567890\r");
		assertEquals(digits, decode(draw(digits, Compaction.AUTO)));
	}

	@Test
	void decodesTurnedSymbolsAndFindsNoneInBlankImage() throws Exception
	{
		BufferedImage img = draw(TEXT, Compaction.BYTE);
		assertEquals(TEXT, decode(turn(img, 180)));
		assertEquals(TEXT, decode(turn(img, 4)));
		assertNull(decode(blank(400, 200)));

		// row edges too faint to measure: the row height falls back to 3 modules
		BufferedImage dim = draw(TEXT, Compaction.BYTE);
		for (int y = 0; y < dim.getHeight(); y++)
			for (int x = 0; x < dim.getWidth(); x++)
				dim.setRGB(x, y, (dim.getRGB(x, y) & 0xff) == 0 ? 0x646464 : 0x7d7d7d);
		assertEquals(TEXT, decode(dim));

		// the length codeword (row 0, module 34) misread as 0, bars 3 1 1 1 1 1 3 6: nothing found
		Graphics2D g = img.createGraphics();
		g.setColor(Color.white);
		g.fillRect(30 + 3 * 34, 30, 3 * 17, 9);
		g.setColor(Color.black);
		g.fillRect(30 + 3 * 34, 30, 9, 9);
		g.fillRect(30 + 3 * 38, 30, 3, 9);
		g.fillRect(30 + 3 * 40, 30, 3, 9);
		g.fillRect(30 + 3 * 42, 30, 9, 9);
		g.dispose();
		assertNull(decode(img));

		// angles of lines are the same a half turn apart
		assertEquals(1.146, BarcodeRegion.getAngleDifferenceDegrees(0.01, -0.01), 0.001);
	}

	@Test
	void codeLineFindsStartPatternAndItsScale()
	{
		// white, the start pattern at 3 pixels a module, then a bar
		BufferedImage img = blank(120, 21);
		int x = 20;
		boolean bar = true;
		for (int w : new int[] { 8, 1, 1, 1, 1, 1, 1, 3, 2 })
		{
			for (int i = 0; i < 3 * w; i++, x++)
				for (int y = 0; bar && y < 21; y++)
					img.setRGB(x, y, 0);
			bar = !bar;
		}
		DecodeResult res = new CodeLine(new DecodeImage(img), 128f, 0, 0, 120, 0).decode(1, 5);
		assertEquals(1, res.symbols.size());
		SymbolInfo info = (SymbolInfo) res.symbols.get(0);
		assertSame(PDF417Constants.START_SYMBOL, info.symbol);
		assertEquals(20, info.start.getX());
		assertEquals(3f, info.scale, 0.001);

		// a slanted line steps by fractions of a pixel and reads the same pattern
		res = new CodeLine(new DecodeImage(img), 128f, 0, 0, 119, 20).decode(1, 5);
		assertSame(PDF417Constants.START_SYMBOL, ((SymbolInfo) res.symbols.get(0)).symbol);
		res = new CodeLine(img, 128f, 0, 0, 119, 20).decode(1, 5);
		assertSame(PDF417Constants.START_SYMBOL, ((SymbolInfo) res.symbols.get(0)).symbol);
	}
}
