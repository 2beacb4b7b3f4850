/*
 * Checks AAMVAStateInfo's lookups by IIN, abbreviation and name, and what its main prints for an
 * IIN. The helper captures standard output around a Runnable so the printed text can be compared.
 */
package swipe.aidc.pdf417;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class AAMVAStateInfoTest
{
	/** What a command-line main prints. */
	static String printed(Runnable main)
	{
		// System.out is restored in finally, so a main that throws does not leave later output
		// captured.
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try
		{
			main.run();
		}
		finally
		{
			System.setOut(out);
		}
		return buf.toString();
	}

	@Test
	void looksUpStates()
	{
		assertEquals("(state name=Alabama)",
				printed(() -> AAMVAStateInfo.main(new String[] { "636033" })).trim());

		assertEquals("636014", AAMVAStateInfo.findAbbreviation("ca").isoIIN);
		// Names match regardless of case, but only as whole names, as 741 shows.
		assertEquals("BC", AAMVAStateInfo.findName("british columbia").abbreviation);
		assertNull(AAMVAStateInfo.findIIN("636999"));
		// a row with no IIN is found by its name
		assertEquals("WY", AAMVAStateInfo.findName("Wyoming").abbreviation);
		assertNull(AAMVAStateInfo.findName("Wyo"));
	}
}
