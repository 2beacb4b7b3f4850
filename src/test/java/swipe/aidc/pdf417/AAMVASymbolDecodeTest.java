/*
 * Builds licence text from a header and a body, wraps its bytes in a SymbolDecode and parses it
 * with AAMVASymbolDecode. The tests check formatted field values, which ids each pairIterator call
 * lists, that the header's IIN wins over the state field, the headerless fallback, and setting
 * values.
 */
package swipe.aidc.pdf417;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class AAMVASymbolDecodeTest
{
	/** A made-up licence in the old field ids. */
	static final String BODY = "DLDAQ1234567\nDAASMITH,JOHN,Q\nDAG123 MAIN ST\nDAIMONTGOMERY\n"
			+ "DAJAL\nDAK36104.1234\nDBA20300115\nDBB01151980\nDBC1\nDAU511\r";

	/** The AAMVA header with the IIN, then the DL subfile at offset 31 with its length. */
	static String licence(String iin, String body)
	{
		// The header here is 31 characters, so the body starts where its DL entry says; BODY is
		// 114 characters, written as 0114, giving 145 in all.
		return "@\n\u001e\rANSI " + iin + "030001DL0031" + String.format("%04d", body.length()) + body;
	}

	static AAMVASymbolDecode parse(String text)
	{
		SymbolDecode sd = new SymbolDecode();
		sd.byteDecode = text.getBytes();
		return new AAMVASymbolDecode(sd);
	}

	static String value(AAMVASymbolDecode asd, String id)
	{
		return asd.getFieldValue(AAMVAConstants.getField(id));
	}

	static List ids(Iterator it)
	{
		List list = new ArrayList();
		while (it.hasNext())
			list.add(((AAMVASymbolDecode.FieldValuePair) it.next()).getID());
		return list;
	}

	@BeforeAll
	static void logToFile() throws Exception
	{
		// Logger appends, so each run adds to the same file instead of printing.
		Logger.setLogFile("target/test.log");
	}

	@Test
	void parsesLicenceFields()
	{
		AAMVASymbolDecode asd = parse(licence("636033", BODY));

		assertTrue(asd.looksValid());
		// The expected ids are alphabetical, not BODY's order, where DAQ comes first.
		assertEquals(List.of("DAA", "DAG", "DAI", "DAJ", "DAK", "DAQ", "DBA", "DBB", "DBC"),
				ids(asd.pairIterator(true, false, false)));
		assertEquals(List.of("DAU"), ids(asd.pairIterator(false, false, false)));
		assertTrue(ids(asd.pairIterator(false, false, true)).contains("DAW"));
		// DAW is listed when the third flag is true, yet has no value.
		assertNull(value(asd, "DAW"));

		assertEquals("1234567", value(asd, "DAQ"));
		// SMITH,JOHN,Q comes back as given name, middle, then family name; the ZIP's dot becomes a
		// dash at 811.
		assertEquals("JOHN Q SMITH", value(asd, "DAA"));
		assertEquals("123 MAIN ST", value(asd, "DAG"));
		assertEquals("MONTGOMERY", value(asd, "DAI"));
		assertEquals("AL", value(asd, "DAJ"));
		assertEquals("36104-1234", value(asd, "DAK"));
		// 20300115 is read year first and 01151980 month first, both shown as MM/DD/YYYY.
		assertEquals("01/15/2030", value(asd, "DBA"));
		assertEquals("01/15/1980", value(asd, "DBB"));
		assertEquals("01/31/2028", new AAMVAConstants.DateParser().parseValue("01312028"));
		assertEquals("01/31/2028", new AAMVAConstants.DateParser().parseValue("20280131"));
		// A leading 20 or 19 is taken as the year here, while 12022020 at 819 is read month first.
		assertEquals("12/01/2030", new AAMVAConstants.DateParser().parseValue("20301201"));
		assertEquals("02/02/1985", new AAMVAConstants.DateParser().parseValue("19850202"));
		assertEquals("01/20/2025", new AAMVAConstants.DateParser().parseValue("01202025"));
		assertEquals("12/02/2020", new AAMVAConstants.DateParser().parseValue("12022020"));
		// Sex code 1 gives MALE, and 2 gives FEMALE at 839.
		assertEquals("MALE", value(asd, "DBC"));
		// 511 is shown as feet and inches.
		assertEquals("5'11\"", value(asd, "DAU"));
		assertEquals("AL", asd.getState());
		assertTrue(asd.toString().startsWith("Name=JOHN Q SMITH\nAddress=123 MAIN ST\n"));
	}

	@Test
	void stateComesFromTheIinBeforeTheFields()
	{
		String body = BODY.replace("DAJAL", "DAJGA");
		// The body says GA, but IIN 636014 is California, and the IIN's state replaces the field.
		assertEquals("CA", value(parse(licence("636014", body)), "DAJ"));

		// with no state field, the IIN's state is added as one
		AAMVASymbolDecode noField = parse(licence("636033", BODY.replace("DAJAL\n", "")));
		assertEquals("AL", value(noField, "DAJ"));

		// with no header, the fields are searched in the whole text and the state field is used
		AAMVASymbolDecode bare = parse("DAQ1\nDAAPUBLIC@JANE@A\nDAJTX\nDBC2\n");
		// Here @ separates the name parts instead of commas.
		assertEquals("JANE A PUBLIC", value(bare, "DAA"));
		assertEquals("FEMALE", value(bare, "DBC"));
		assertEquals("TX", bare.getState());
		assertTrue(bare.looksValid());

		AAMVASymbolDecode other = parse("HELLO WORLD");
		assertFalse(other.looksValid());
		assertNull(other.getState());
	}

	@Test
	void setsAndMarksFieldValues()
	{
		// DAU is left with an empty value to test the empty mark.
		AAMVASymbolDecode asd = parse(licence("636033", BODY.replace("DAU511", "DAU")));
		AAMVASymbolDecode.FieldValuePair height = (AAMVASymbolDecode.FieldValuePair) asd
				.pairIterator(false, false, false).next();
		// The empty value is shown as an escaped placeholder in gray.
		assertEquals("<font color=\"gray\">&lt;empty&gt;</font>", height.getValueHTMLMarkEmpty());

		asd.setFieldValue(AAMVAConstants.getField("DAQ"), "7654321");
		asd.setFieldValue(AAMVAConstants.getField("DAW"), "180");
		assertEquals("7654321", value(asd, "DAQ"));
		assertEquals("180", value(asd, "DAW"));
		// DAW was absent before being set and now follows DAU in this listing.
		assertEquals(List.of("DAU", "DAW"), ids(asd.pairIterator(false, false, false)));
	}
}
