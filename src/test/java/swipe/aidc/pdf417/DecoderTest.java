package swipe.aidc.pdf417;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * Codewords worked out from the standard: a text codeword is 30 times its first value plus its
 * second, and a byte group is six bytes as a base-900 number.
 */
class DecoderTest
{
	@Test
	void decodesTextCompactedName()
	{
		// S M I T H ml , al J O H N ml , al Q
		int[] codes = { 18 * 30 + 12, 8 * 30 + 19, 7 * 30 + 28, 13 * 30 + 28, 9 * 30 + 14,
				7 * 30 + 13, 28 * 30 + 13, 28 * 30 + 16 };
		assertEquals("SMITH,JOHN,Q", Decoder.decodeToString(codes, true));
	}

	@Test
	void textSubmodes()
	{
		// A ll b ml 1 & CR pl ` CR al ps ; X
		int[] codes = { 0 * 30 + 27, 1 * 30 + 28, 1 * 30 + 10, 11 * 30 + 25, 8 * 30 + 11,
				29 * 30 + 29, 0 * 30 + 23 };
		assertEquals("Ab1&\r`\r;X", Decoder.decodeToString(codes, true));
	}

	@Test
	void byteCompaction()
	{
		int[] abcdef = { 109, 326, 368, 127, 330 };
		int[] ghijkl = { 119, 411, 338, 47, 816 };

		int[] latch6 = new int[11];
		latch6[0] = 924;
		System.arraycopy(abcdef, 0, latch6, 1, 5);
		System.arraycopy(ghijkl, 0, latch6, 6, 5);
		assertEquals("ABCDEFGHIJKL", Decoder.decodeToString(latch6, true));

		// 901: two groups, five codewords left that are one byte each, then text
		int[] bytes = new int[18];
		bytes[0] = 901;
		System.arraycopy(abcdef, 0, bytes, 1, 5);
		System.arraycopy(ghijkl, 0, bytes, 6, 5);
		System.arraycopy(new int[] { 'M', 'N', 'O', 'P', 'Q', 900, 17 * 30 + 29 }, 0, bytes, 11, 7);
		assertEquals("ABCDEFGHIJKLMNOPQR", Decoder.decodeToString(bytes, true));
	}
}
