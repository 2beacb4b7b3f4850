package swipe.aidc.pdf417;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;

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

		// the lower submode's alpha shift: W, then lower goes on
		int[] hello = { 237, 131, 344, 807, 674, 521, 119 };
		assertEquals("Hello World", Decoder.decodeToString(hello, true));
	}

	@Test
	void numericCompactionAndByteShift()
	{
		// the standard's example
		int[] standard = { 902, 1, 624, 434, 632, 282, 200 };
		assertEquals("000213298174000", Decoder.decodeToString(standard, true));

		// a group of 15 codewords, one of 3, then a 900 latch back to text
		int[] digits = { 902, 491, 81, 137, 450, 302, 67, 15, 174, 492, 862, 667, 475, 869, 12, 434,
				1, 842, 90, 900, 1 };
		assertEquals("12345678901234567890123456789012345678901234567890AB",
				Decoder.decodeToString(digits, true));

		// 913 shifts one byte before a numeric run
		int[] shift = { 913, 78, 902, 17, 110, 836, 811, 223 };
		assertEquals("N1234567890123", Decoder.decodeToString(shift, true));

		// 900 after lower-case text latches the alpha submode
		int[] latch = { 810, 32, 94, 156, 902, 17, 110, 836, 811, 223, 900, 817, 249, 311, 389 };
		assertEquals("abcdefg1234567890123hijklm", Decoder.decodeToString(latch, true));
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

		// a group's zero bytes are kept, and fewer than five codewords are one byte each
		assertArrayEquals(new byte[] { 'A', 'B', 0, 0, 0, 0 },
				Decoder.decodeToBytes(new int[] { 924, 109, 324, 774, 785, 476 }, true));
		assertEquals("ABAB", Decoder.decodeToString(new int[] { 924, 'A', 'B', 900, 1 }, true));

		// 901: two groups, five codewords left that are one byte each, then text
		int[] bytes = new int[18];
		bytes[0] = 901;
		System.arraycopy(abcdef, 0, bytes, 1, 5);
		System.arraycopy(ghijkl, 0, bytes, 6, 5);
		System.arraycopy(new int[] { 'M', 'N', 'O', 'P', 'Q', 900, 17 * 30 + 29 }, 0, bytes, 11, 7);
		assertEquals("ABCDEFGHIJKLMNOPQR", Decoder.decodeToString(bytes, true));

		// bytes above 127 come back as they were
		int[] high = { 810, 32, 116, 125, 187, 901, 391, 899, 481, 514, 273, 390, 805, 801, 45, 193,
				70, 71, 72 };
		assertArrayEquals(("abcd efgh" + "\u00e9".repeat(7) + "ABCDEFGH").getBytes(StandardCharsets.ISO_8859_1),
				Decoder.decodeToBytes(high, true));
	}
}
