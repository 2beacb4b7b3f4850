/*
 * Checks Codeword.lookupValueDetail against ZXing's symbol table for codewords 0, 900 and 924 in
 * each cluster, and that moving one module across an edge gives distance 1.
 */
package swipe.aidc.pdf417;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import com.google.zxing.pdf417.PDF417Common;

class CodewordTableTest
{
	/** The eight bar and space widths of a 17-module pattern, its first module the top bit. */
	static int[] widths(int symbol)
	{
		int[] w = new int[8];
		int e = 0;
		// A bit that differs from the one above it starts a new element.
		for (int i = 16; i >= 0; i--)
		{
			if (i < 16 && ((symbol >> i) & 1) != ((symbol >> (i + 1)) & 1))
				e++;
			w[e]++;
		}
		return w;
	}

	@Test
	void looksUpCodewordsInEachCluster()
	{
		int found = 0;
		for (int symbol : PDF417Common.SYMBOL_TABLE)
		{
			int value = PDF417Common.getCodeword(symbol);
			if (value != 0 && value != 900 && value != 924)
				continue;
			int[] w = widths(symbol);
			// The sum is 0, 3 or 6 mod 9, so this gives row 0 to 2; the +9 keeps the sum positive.
			int row = (w[0] - w[2] + w[4] - w[6] + 9) % 9 / 3;
			CodeInfo info = new Codeword(w).lookupValueDetail(row);
			assertEquals(value, info.value);
			assertEquals(0, info.dist);

			// one module moved across an edge
			int i = 0;
			// This picks an edge whose right element is wider than one module, so it stays at
			// least 1 after the decrement.
			while (w[i + 1] == 1)
				i++;
			w[i]++;
			w[i + 1]--;
			assertEquals(1, new Codeword(w).lookupValueDetail(row).dist);
			found++;
		}
		// Three codewords in three clusters give 9.
		assertEquals(9, found);

		assertTrue(AAMVAStateInfoTest.printed(() -> Codeword.main(
				new String[] { "3", "1", "1", "1", "1", "1", "3", "6", "0" })).contains("val=0"));
	}
}
