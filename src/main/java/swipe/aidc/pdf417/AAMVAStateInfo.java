/*
 * Keeps a fixed table of jurisdictions, each with an abbreviation, a name, an issuer IIN and four
 * integer feature flags, and looks entries up by any of those three keys. The static block fills
 * the list once when the class loads, so the find methods and stateIterator can be called at any
 * time afterwards. Each lookup is a linear, case-insensitive scan that returns the first matching
 * entry or null. main prints the result of an IIN lookup for a command-line argument.
 */
package swipe.aidc.pdf417;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps track of characteristics about state licenses.
 * 
 */
public class AAMVAStateInfo
{
	
	public String name;
	public String abbreviation;
	public String isoIIN;
	/**
	 * The four flag fields keep the int values given in the table: entries use 0 and 1, plus 2 for
	 * Illinois's encrypted flag and -1 in several entries.
	 */
	public int has1DBarcode;
	public int has2DBarcode;
	public int hasMagStripe;
	public int encrypted2DBarcode;
	
	/**
	 * The constructor sets this to null for every table entry; since it is public, only outside
	 * code can fill it.
	 */
	public String comments;
	
	
	/**
	 * Arguments come in the order mag, oneD, twoD, encrypted, which differs from the field order;
	 * for Arizona's 1, 0, 1, 0 that gives hasMagStripe=1, has1DBarcode=0, has2DBarcode=1 and
	 * encrypted2DBarcode=0.
	 */
	public AAMVAStateInfo(String abbrev, String name, String isoIIN, int mag, int oneD, int twoD, int encrypted)
	{
		this.abbreviation = abbrev;
		this.name = name;
		this.isoIIN = isoIIN;
		this.has1DBarcode = oneD;
		this.has2DBarcode = twoD;
		this.hasMagStripe = mag;
		this.encrypted2DBarcode = encrypted;
		this.comments = null;
	}
	
	
	/**
	 * Case is ignored, so "oh" and "OH" both return the Ohio entry; entries with a null
	 * abbreviation are skipped rather than dereferenced.
	 */
	public static AAMVAStateInfo findAbbreviation(String abbreviation)
	{
		if(abbreviation == null)
		{
			return null;
		}
		Iterator iter = states.iterator();
		while(iter.hasNext())
		{
			AAMVAStateInfo info = (AAMVAStateInfo) iter.next();
			if((info != null) && (info.abbreviation != null) && (info.abbreviation.equalsIgnoreCase(abbreviation)))
			{
				return info;
			}
		}
		return null;
	}
	
	
	/**
	 * Only the full stored name matches, ignoring case: "newfoundland and labrador" finds that
	 * entry, while "Newfoundland", the spelling in AAMVAConstants.stateNameMap, returns null.
	 */
	public static AAMVAStateInfo findName(String name)
	{
		if(name == null)
		{
			return null;
		}
		Iterator iter = states.iterator();
		while(iter.hasNext())
		{
			AAMVAStateInfo info = (AAMVAStateInfo) iter.next();
			if((info != null) && (info.name != null) && (info.name.equalsIgnoreCase(name)))
			{
				return info;
			}
		}
		return null;
	}
	
	
	/**
	 * Entries stored with a null IIN, such as West Virginia, Wyoming and several Canadian
	 * provinces, can never be found this way; "636023" returns Ohio.
	 */
	public static AAMVAStateInfo findIIN(String isoIIN)
	{
		if(isoIIN == null)
		{
			return null;
		}
		Iterator iter = states.iterator();
		while(iter.hasNext())
		{
			AAMVAStateInfo info = (AAMVAStateInfo) iter.next();
			if((info != null) && (info.isoIIN != null) && (info.isoIIN.equalsIgnoreCase(isoIIN)))
			{
				return info;
			}
		}
		return null;
	}
	
	
	/**
	 * This hands out the iterator of the shared list itself, so calling remove on it deletes that
	 * entry for every later lookup.
	 */
	public static Iterator stateIterator()
	{
		return states.iterator();
	}
	
	
	/**
	 * Only the name is shown, for example "(state name=Ohio)"; the abbreviation and IIN are left
	 * out.
	 */
	public String toString()
	{
		return new StringBuffer().append("(state name=").append(this.name).append(")").toString();
	}
	
	/**
	 * The list is declared after the methods but is set up, with the block below, when the class
	 * loads, before any static method can run; its order decides which entry wins if a key is ever
	 * duplicated.
	 */
	private static List states = new ArrayList();
	static
	{
		states.add(new AAMVAStateInfo("AL", "Alabama", "636033", 0, 0, 1, 0));
		states.add(new AAMVAStateInfo("AK", "Alaska", "636059", 0, 1, 1, 0));
		states.add(new AAMVAStateInfo("AZ", "Arizona", "636026", 1, 0, 1, 0));
		states.add(new AAMVAStateInfo("AR", "Arkansas", "636021", 1, 0, 1, 0));
		states.add(new AAMVAStateInfo("CA", "California", "636014", 1, 1, 0, 0));
		states.add(new AAMVAStateInfo("CO", "Colorado", "636020", 1, 0, 1, 0));
		states.add(new AAMVAStateInfo("CT", "Connecticut", "636006", 0, 1, 1, 0));
		states.add(new AAMVAStateInfo("DE", "Delaware", "636011", 0, 1, 1, 0));
		states.add(new AAMVAStateInfo("DC", "District of Columbia", "636043", 0, 1, 1, 0));
		states.add(new AAMVAStateInfo("FL", "Florida", "636010", 1, 0, 0, 0));
		states.add(new AAMVAStateInfo("GA", "Georgia", "636055", 0, 0, 1, 1));
		states.add(new AAMVAStateInfo("HI", "Hawaii", "636047", 0, 1, 1, 0));
		states.add(new AAMVAStateInfo("ID", "Idaho", "636050", 0, 0, 1, 0));
		states.add(new AAMVAStateInfo("IL", "Illinois", "636035", 0, 1, 1, 2));
		states.add(new AAMVAStateInfo("IN", "Indiana", "636037", 0, 0, 1, 0));
		states.add(new AAMVAStateInfo("IA", "Iowa", "636018", 1, 1, 1, 0));
		states.add(new AAMVAStateInfo("KS", "Kansas", "636022", 1, 0, 0, 0));
		states.add(new AAMVAStateInfo("KY", "Kentucky", "636046", 0, 1, 1, 0));
		states.add(new AAMVAStateInfo("LA", "Louisiana", "636007", 1, 0, 1, 0));
		states.add(new AAMVAStateInfo("MA", "Massachusetts", "636002", 0, 0, 1, 0));
		states.add(new AAMVAStateInfo("MD", "Maryland", "636003", 1, 0, 1, 0));
		states.add(new AAMVAStateInfo("ME", "Maine", "636041", 0, 1, 1, 0));
		states.add(new AAMVAStateInfo("MI", "Michigan", "636032", 1, 1, 0, 0));
		states.add(new AAMVAStateInfo("MN", "Minnesota", "636038", 1, 1, 1, 0));
		states.add(new AAMVAStateInfo("MS", "Mississippi", "636051", 0, 0, 1, 0));
		states.add(new AAMVAStateInfo("MO", "Missouri", "636030", 1, 0, 1, 0));
		states.add(new AAMVAStateInfo("MT", "Montana", "636008", 0, 0, 1, 0));
		states.add(new AAMVAStateInfo("NE", "Nebraska", "636054", 0, 0, 1, 0));
		states.add(new AAMVAStateInfo("NV", "Nevada", "636049", 0, 0, 1, 0));
		states.add(new AAMVAStateInfo("NH", "New Hampshire", "636039", 1, 0, 1, 0));
		states.add(new AAMVAStateInfo("NJ", "New Jersey", "636036", 0, 0, 0, 0));
		states.add(new AAMVAStateInfo("NM", "New Mexico", "636009", 1, 0, 0, 0));
		states.add(new AAMVAStateInfo("NY", "New York", "636001", 0, 1, 1, 0));
		states.add(new AAMVAStateInfo("NC", "North Carolina", "636004", 0, 0, 1, 1));
		states.add(new AAMVAStateInfo("ND", "North Dakota", "636034", 0, 0, 1, 0));
		states.add(new AAMVAStateInfo("OH", "Ohio", "636023", 0, 1, 1, 0));
		states.add(new AAMVAStateInfo("OK", "Oklahoma", "636058", 0, 0, 0, 0));
		states.add(new AAMVAStateInfo("OR", "Oregon", "636029", 0, 1, 1, 0));
		states.add(new AAMVAStateInfo("PA", "Pennsylvania", "636025", 1, 1, 1, 0));
		states.add(new AAMVAStateInfo("RI", "Rhode Island", "636052", 0, 0, 1, 0));
		states.add(new AAMVAStateInfo("SC", "South Carolina", "636005", 1, 0, 1, 0));
		states.add(new AAMVAStateInfo("SD", "South Dakota", "636042", 0, 0, 1, 0));
		states.add(new AAMVAStateInfo("TN", "Tennessee", "636053", 0, 1, 1, 0));
		states.add(new AAMVAStateInfo("TX", "Texas", "636015", 1, 1, 0, 0));
		states.add(new AAMVAStateInfo("UT", "Utah", "636040", 0, 1, 1, 0));
		states.add(new AAMVAStateInfo("VT", "Vermont", "636024", 1, 0, 0, 0));
		states.add(new AAMVAStateInfo("VA", "Virginia", "636000", 0, 1, 1, 0));
		states.add(new AAMVAStateInfo("WA", "Washington", "636045", 0, 1, 1, 0));
		states.add(new AAMVAStateInfo("WV", "West Virginia", null, 0, 0, 1, 0));
		states.add(new AAMVAStateInfo("WI", "Wisconsin", "636031", 1, 0, 1, 0));
		states.add(new AAMVAStateInfo("WY", "Wyoming", null, 0, 0, 0, 0)); // unknown IIN
		states.add(new AAMVAStateInfo("GU", "Guam", "636019", -1, -1, -1, -1));
		states.add(new AAMVAStateInfo("US", "US State Dept", "636027", 1, 0, 0, 0));

		// Canadian provinces and territories follow; many have no IIN and can be reached only by
		// abbreviation or name.
		states.add(new AAMVAStateInfo("AB", "Alberta", null, 0, 1, 1, 0));
		states.add(new AAMVAStateInfo("BC", "British Columbia", "636028", 1, 0, 1, -1));
		states.add(new AAMVAStateInfo("MB", "Manitoba", null, 0, 0, 0, 0));
		states.add(new AAMVAStateInfo("NB", "New Brunswick", "636017", 1, 1, 1, -1));
		states.add(new AAMVAStateInfo("NF", "Newfoundland and Labrador", "636016", 1, 0, 0, -1));
		states.add(new AAMVAStateInfo("NT", "Northwest Territories", null, 0, 0, 0, 0));
		states.add(new AAMVAStateInfo("NS", "Nova Scotia", "636013", 1, 1, 0, 0));
		states.add(new AAMVAStateInfo("NU", "Nunavut", null, 0, 0, 0, 0));
		states.add(new AAMVAStateInfo("ON", "Ontario", "636012", 1, 1, 0, 0));
		states.add(new AAMVAStateInfo("PE", "Prince Edward Island", null, 0, 0, 0, 0));
		states.add(new AAMVAStateInfo("PQ", "Quebec", null, 0, 1, 0, 0));
		states.add(new AAMVAStateInfo("SK", "Saskatchewan", "636044", 1, 1, 0, 0));
		states.add(new AAMVAStateInfo("YT", "Yukon", null, 0, 0, 0, 0));
	}
	
	
	/**
	 * At least one argument, the IIN to look up, is needed; with none, args[0] throws
	 * ArrayIndexOutOfBoundsException, and an unknown IIN prints "null".
	 */
	public static void main(String[] args)
	{
		System.out.println(AAMVAStateInfo.findIIN(args[0]));
	}
	
}
