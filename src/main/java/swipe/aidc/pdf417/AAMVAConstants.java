package swipe.aidc.pdf417;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Constants used in decoding AAMVA PDF417 (two-dimensional) barcodes.
 */
public class AAMVAConstants
{
	/**
	 * Carriage return (13) ends a segment and line feed (10) separates data elements, so the two
	 * must stay distinct characters.
	 */
	public static final char segmentTerminator = (char) 13; // CR
	public static final char dataElementSeparator = (char) 10; // LF
	
	/**
	 * These hold the same instances that are added to fields below, so getField and these
	 * constants see one object. They stay null until the static block has run.
	 */
	public static AAMVAField STATE_FIELD = null;
	public static AAMVAField STATE_FIELD2 = null;
	public static AAMVAField DATE_ISSUED_FIELD = null;
	
	/**
	 * Static initializers run in textual order, so this list must be created above the block that
	 * fills it. Entry order also matters, because getField returns the first match.
	 */
	public static final List fields = new ArrayList();
	static
	{
		fields.add(new AAMVAField("Name", "DAA", true, new NameParser()));
		fields.add(new AAMVAField("Name", "DLDAA", true, new NameParser()));
		
		// first line of address field
		fields.add(new AAMVAField("Address", "DAG", true));
		fields.add(new AAMVAField("City", "DAI", true));
		STATE_FIELD = new AAMVAField("State", "DAJ", true, new StateParser());
		fields.add(STATE_FIELD);
		fields.add(new AAMVAField("Zipcode", "DAK", true, new ZipcodeParser()));
		
		fields.add(new AAMVAField("Driver License Number", "DAQ", true));
		
		fields.add(new AAMVAField("Driver Classification Code", "DAR", true));
		fields.add(new AAMVAField("Driver Restriction Code", "DAS", true));
		fields.add(new AAMVAField("Driver Endorsements Code", "DAT", true));
		fields.add(new AAMVAField("License Expiration Date", "DBA", true, new DateParser()));
		
		DATE_ISSUED_FIELD = new AAMVAField("License Issued Date", "DBD", true, new DateParser());
		fields.add(DATE_ISSUED_FIELD);
		
		fields.add(new AAMVAField("Date of Birth", "DBB", true, new DateParser()));
		fields.add(new AAMVAField("Sex", "DBC", true, new SexParser()));
		fields.add(new AAMVAField("Last Name", "DAB", false));
		fields.add(new AAMVAField("First Name", "DAC", false));
		fields.add(new AAMVAField("Middle Name", "DAD", false));
		fields.add(new AAMVAField("Address1", "DAL", true));
		fields.add(new AAMVAField("Address2", "DAM", true));
		// DAH is registered here and again as "Address Line 2" further down. getField always
		// returns this entry; the later one is reachable only by iterating fields.
		fields.add(new AAMVAField("Address2", "DAH", true));
		fields.add(new AAMVAField("City", "DAN", true));
		STATE_FIELD2 = new AAMVAField("State", "DAO", true, new StateParser());
		fields.add(STATE_FIELD2);
		fields.add(new AAMVAField("Zipcode", "DAP", true, new ZipcodeParser()));
		
		fields.add(new AAMVAField("Height", "DAU", false, new HeightParser()));
		fields.add(new AAMVAField("Weight", "DAW", false));
		fields.add(new AAMVAField("Eye Color", "DAY", false));
		fields.add(new AAMVAField("Hair Color", "DAZ", false));
		fields.add(new AAMVAField("Social Security Number", "DBK", false));
		
		fields.add(new AAMVAField("Address Line 2", "DAH", true));
		fields.add(new AAMVAField("Height (metric cm)", "DAV", false));
		fields.add(new AAMVAField("Weight (metric kg)", "DAX", false));
		
		fields.add(new AAMVAField("Number of Duplicates", "DBF", false));
		fields.add(new AAMVAField("Medical Indicator", "DBG", false));
		fields.add(new AAMVAField("Organ Donor", "DBH", false));
		fields.add(new AAMVAField("Non-Resident", "DBI", false));
		fields.add(new AAMVAField("\"Customer\" ID", "DBJ", false));
		fields.add(new AAMVAField("\"AKA\" Date of Birth", "DBL", false));
		fields.add(new AAMVAField("\"AKA\" Social Security #", "DBM", false));
		fields.add(new AAMVAField("\"AKA\" Name", "DBN", false));
	}

	
	/**
	 * Linear scan in list order that returns the first field whose id equals the argument exactly,
	 * case included. A null or unknown id yields null.
	 */
	public static AAMVAField getField(String id)
	{
		Iterator iter = fields.iterator();
		
		while (iter.hasNext())
		{
			AAMVAField field = (AAMVAField) iter.next();
			if (field.id.equals(id))
			{
				return field;
			}
		}
		return null;
	}
	
	
	/**
	 * This is the default that AAMVAField installs when no parser is given. It trims the value and
	 * keeps null as null, whereas the other parsers return "" for null.
	 */
	public static class StandardParser implements FieldValueParser
	{
		public String parseValue(String value)
		{
			if (value == null)
			{
				return null;
			}
			return value.trim();
		}
	}
	
	
	public static class NameParser implements FieldValueParser
	{
		/**
		 * A null value gives "". An '@' anywhere takes precedence over a comma, and a value with
		 * neither is only trimmed before commas are replaced.
		 */
		public String parseValue(String value)
		{
			if (value == null)
			{
				return "";
			}
			value = value.trim();

			// make some assumptions about parsing the name
			if (value.indexOf("@") >= 0)
			{
				// in this case, the pieces of the name are separated by the
				// '@' symbol
				// need to reorganize the name in to the form "FIRST MI LAST"
				int pos = 0;
				String lastName = null;
				boolean first = true;
				boolean last = false;
				
				StringBuffer sb = new StringBuffer();
				
				// For example, "SMITH@JOHN@Q" splits at indexes 5 and 10 into SMITH, JOHN and Q,
				// and becomes "JOHN Q SMITH".
				while (!last)
				{
					// Searching from pos + 1 means an '@' sitting at pos is not a separator. A
					// leading '@', or the second '@' of "@@", stays inside the next piece.
					int newpos = value.indexOf("@", pos + 1);
					if (newpos < 0)
					{
						newpos = value.length();
						last = true;
					}
					
					String namebit = value.substring(pos, newpos);
					if (namebit == null)
					{
						namebit = "";
					}
					namebit = namebit.trim();
					
					if (first)
					{
						// the first part of the name is the last name
						// since this is put at the end of the new name,
						// remember it now and save it till later
						lastName = namebit;
						first = false;
					}
					else
					{
						// other parts of the name go in the order they are,
						// but with spaces between them
						sb.append(namebit + " ");
					}
					
					pos = newpos + 1;
				}
				
				// finally, to finish up the new name, append the last name
				sb.append(lastName);
				
				value = sb.toString();
			}
			else if (value.indexOf(",") >= 0)
			{
				// make the incorrect assumption that this means the name is in
				// the format LAST, FIRST
				// we reverse this so it is in the format FIRST LAST
				
				int pos = value.indexOf(",");
				// Only the first comma splits. "SMITH,JOHN" gives "JOHN SMITH", but nothing is
				// trimmed afterwards, so "SMITH, JOHN" gives " JOHN SMITH" with a leading space.
				String lastName = value.substring(0, pos);
				
				StringBuffer sb = new StringBuffer();
				sb.append(value.substring(pos + 1));
				sb.append(" ").append(lastName);
				
				value = sb.toString();
			}
			
			// This runs after both branches, so any remaining commas become spaces, such as a
			// second comma or commas inside '@' pieces.
			value = value.replace(',', ' ');
			
			return value;
		}
	}
	
	
	public static class SexParser implements FieldValueParser
	{
		/**
		 * The value must be non-null, since indexOf is called on it directly. Checks run in order:
		 * any '2', 'F' or 'f' gives FEMALE, and everything else, including "" and "1", gives MALE.
		 */
		public String parseValue(String value)
		{
			// A bit of a hack to handle sex field with incorrectly coded
			// non-standard values such as the value 2 for FEMALE
			if (value.indexOf("2") >= 0)
			{
				return "FEMALE";
			}
			if (value.indexOf("F") >= 0)
			{
				return "FEMALE";
			}
			if (value.indexOf("f") >= 0)
			{
				return "FEMALE";
			}
			
			return "MALE";
		}
	}
	
	
	public static class DateParser implements FieldValueParser
	{
		/**
		 * Dots, spaces and slashes are removed first, so "01/15/2005" becomes "01152005". Output
		 * is always MM/DD/YYYY, for example "01/15/2005".
		 */
		public String parseValue(String value)
		{
			if (value == null)
			{
				return "";
			}
			value = value.trim();
			value = TextUtil.stripChar(value, '.');
			value = TextUtil.stripChar(value, ' ');
			value = TextUtil.stripChar(value, '/');
			
			// A value shorter than 8 after stripping comes back stripped but not reformatted.
			// Characters past the eighth are ignored in both branches.
			if (value.length() < 8)
			{
				return value;
			}
			
			String month = "";
			String day = "";
			// The year-first branch needs that no listed prefix starts at index 4, where MMDDYYYY
			// puts its year. "20050115" qualifies; in "01152005", "200" starts at
			// index 4, which selects MMDDYYYY.
			String year = "";
			
			// IMPORTANT: i am making the assumption now that all of the
			// dates are 8 characters
			// i know that the following are correct 8-character codes: DBA,
			// DBB, DBD
			
			// TODO - find a better way to do date parsing
			
			if (value.lastIndexOf("203", 4) <= 3 && value.lastIndexOf("202", 4) <= 3 && value.lastIndexOf("201", 4) <= 3
					&& value.lastIndexOf("200", 4) <= 3 && value.lastIndexOf("199", 4) <= 3 && value.lastIndexOf("198", 4) <= 3
					&& value.lastIndexOf("197", 4) <= 3 && value.lastIndexOf("196", 4) <= 3 && value.lastIndexOf("195", 4) <= 3
					&& value.lastIndexOf("194", 4) <= 3 && value.lastIndexOf("193", 4) <= 3)
			{
				// no year prefix found at index 4, so the year comes
				// first: YYYYMMDD
				year = value.substring(0, 4);
				month = value.substring(4, 6);
				day = value.substring(6, 8);
			}
			else
			{
				// this is a standard date code of format MMDDYYYY
				year = value.substring(4, 8);
				month = value.substring(0, 2);
				day = value.substring(2, 4);
			}
			
			return new StringBuffer().append(month).append("/").append(day).append("/").append(year).toString();
		}
	}
	
	
	/**
	 * The first character is feet and the next two are inches, so "511" gives 5'11". Only three
	 * characters are read, and anything shorter than 3 is returned trimmed.
	 */
	public static class HeightParser implements FieldValueParser
	{
		public String parseValue(String value)
		{
			if (value == null)
			{
				return "";
			}
			value = value.trim();
			
			if (value.length() < 3)
			{
				return value;
			}
			
			String feet = value.substring(0, 1);
			String inches = value.substring(1, 3);
			
			return new StringBuffer().append(feet).append("'").append(inches).append("\"").toString();
		}
	}
	
	
	public static class StateParser implements FieldValueParser
	{
		/**
		 * The result is the first two characters, but only when both are uppercase letters. "CA
		 * 90210" gives "CA", while "ca", "C" or null give "".
		 */
		public String parseValue(String value)
		{
			if (value == null)
			{
				return "";
			}
			value = value.trim();
			
			// no good if the state starts with anything but an uppercase
			// letter pair, or if it is only one character
			if ((value.length() < 2) || (!Character.isLetter(value.charAt(0))) || (!Character.isUpperCase(value.charAt(0)))
					|| (!Character.isLetter(value.charAt(1))) || (!Character.isUpperCase(value.charAt(1))))
			{
				return "";
			}
			
			return value.substring(0, 2);
		}
	}
	
	
	public static class ZipcodeParser implements FieldValueParser
	{
		/**
		 * Only dots are changed, so "12345.6789" gives "12345-6789". Null gives "".
		 */
		public String parseValue(String value)
		{
			if (value == null)
			{
				return "";
			}
			
			value = value.trim();
			
			return value.replace('.', '-');
		}
	}
	
	
	// look up table for state abbreviations and names
	public static Map stateISOMap = null;
	/**
	 * Keys are six-digit IIN strings and values are two-letter codes, except 636027, whose value
	 * is "US STATE DEPT". Callers must not assume two characters, and an unknown IIN gets null.
	 */
	static
	{
		stateISOMap = new HashMap();
		stateISOMap.put("636033", "AL"); // ALABAMA
		stateISOMap.put("636026", "AZ"); // ARIZONA
		stateISOMap.put("636021", "AK"); // ALASKA
		stateISOMap.put("636028", "BC"); // British Columbia
		stateISOMap.put("636014", "CA"); // CALIFORNIA
		stateISOMap.put("636020", "CO"); // COLORADO
		stateISOMap.put("636006", "CT"); // CONNECTICUT
		stateISOMap.put("636043", "DC");
		stateISOMap.put("636011", "DE"); // DELAWARE
		stateISOMap.put("636010", "FL"); // FLORIDA
		stateISOMap.put("636055", "GA"); // GEORGIA
		stateISOMap.put("636019", "GU"); // GUAM
		stateISOMap.put("636047", "HI"); // HAWAII
		stateISOMap.put("636050", "ID"); // IDAHO
		stateISOMap.put("636035", "IL"); // ILLINOIS
		stateISOMap.put("636037", "IN"); // INDIANA
		stateISOMap.put("636018", "IA"); // IOWA
		stateISOMap.put("636022", "KS"); // KANSAS
		stateISOMap.put("636046", "KY"); // KENTUCKY
		stateISOMap.put("636007", "LA"); // LOUISIANA
		stateISOMap.put("636041", "ME"); // MAINE
		stateISOMap.put("636003", "MD"); // MARYLAND
		stateISOMap.put("636002", "MA"); // MASSACHUSETTS
		stateISOMap.put("636032", "MI"); // MICHIGAN
		stateISOMap.put("636038", "MN"); // MINNESOTA
		stateISOMap.put("636051", "MS"); // MISSISSIPPI
		stateISOMap.put("636030", "MO"); // MISSOURI
		stateISOMap.put("636008", "MT"); // MONTANA
		stateISOMap.put("636054", "NE"); // NEBRASKA
		stateISOMap.put("636049", "NV"); // NEVADA
		stateISOMap.put("636017", "NB"); // New Brunswick
		stateISOMap.put("636039", "NH"); // NEW HAMPSHIRE
		stateISOMap.put("636036", "NJ"); // NEW JERSEY
		stateISOMap.put("636009", "NM"); // NEW MEXICO
		stateISOMap.put("636001", "NY"); // NEW YORK
		stateISOMap.put("636016", "NF"); // Newfoundland and Labrador
		stateISOMap.put("636004", "NC"); // NORTH CAROLINA
		stateISOMap.put("636034", "ND"); // NORTH DAKOTA
		stateISOMap.put("636013", "NS"); // Nova Scotia
		stateISOMap.put("636023", "OH"); // OHIO
		stateISOMap.put("636058", "OK"); // OKLAHOMA
		stateISOMap.put("636012", "ON"); // Ontario
		stateISOMap.put("636029", "OR"); // OREGON
		stateISOMap.put("636025", "PA"); // PENNSYLVANIA
		stateISOMap.put("636052", "RI"); // RHODE ISLAND
		stateISOMap.put("636044", "SK"); // Saskatchewan
		stateISOMap.put("636005", "SC"); // SOUTH CAROLINA
		stateISOMap.put("636042", "SD"); // SOUTH DAKOTA
		stateISOMap.put("636053", "TN"); // TENNESSEE
		stateISOMap.put("636027", "US STATE DEPT");
		stateISOMap.put("636015", "TX"); // TEXAS
		stateISOMap.put("636040", "UT"); // UTAH
		stateISOMap.put("636024", "VT"); // VERMONT
		stateISOMap.put("636000", "VA"); // VIRGINIA
		stateISOMap.put("636045", "WA"); // WASHINGTON
		stateISOMap.put("636031", "WI"); // WISCONSIN
	}
	
	
	public static Map stateNameMap = null;
	/**
	 * Keys are two-letter codes and lookup is case-sensitive, so "ca" finds nothing. Some names
	 * here differ from those in AAMVAStateInfo, such as "Newfoundland", so findName may not match
	 * them.
	 */
	static
	{
		stateNameMap = new HashMap();
		stateNameMap.put("AB", "Alberta");
		stateNameMap.put("AL", "Alabama");
		stateNameMap.put("AK", "Alaska");
		stateNameMap.put("AR", "Arkansas");
		stateNameMap.put("AZ", "Arizona");
		stateNameMap.put("BC", "British Columbia");
		stateNameMap.put("CA", "California");
		stateNameMap.put("CO", "Colorado");
		stateNameMap.put("CT", "Connecticut");
		stateNameMap.put("DC", "District of Columbia");
		stateNameMap.put("DE", "Delaware");
		stateNameMap.put("FL", "Florida");
		stateNameMap.put("GA", "Georgia");
		stateNameMap.put("GU", "Guam");
		stateNameMap.put("HI", "Hawaii");
		stateNameMap.put("ID", "Idaho");
		stateNameMap.put("IL", "Illinois");
		stateNameMap.put("IN", "Indiana");
		stateNameMap.put("IA", "Iowa");
		stateNameMap.put("KS", "Kansas");
		stateNameMap.put("KY", "Kentucky");
		stateNameMap.put("LA", "Louisiana");
		stateNameMap.put("ME", "Maine");
		stateNameMap.put("MD", "Maryland");
		stateNameMap.put("MA", "Massachusetts");
		stateNameMap.put("MB", "Manitoba");
		stateNameMap.put("MI", "Michigan");
		stateNameMap.put("MN", "Minnesota");
		stateNameMap.put("MS", "Mississippi");
		stateNameMap.put("MO", "Missouri");
		stateNameMap.put("MT", "Montana");
		stateNameMap.put("NB", "New Brunswick");
		stateNameMap.put("NC", "North Carolina");
		stateNameMap.put("ND", "North Dakota");
		stateNameMap.put("NE", "Nebraska");
		stateNameMap.put("NF", "Newfoundland");
		stateNameMap.put("NH", "New Hampshire");
		stateNameMap.put("NJ", "New Jersey");
		stateNameMap.put("NM", "New Mexico");
		stateNameMap.put("NS", "Nova Scotia");
		stateNameMap.put("NT", "Northwest Territories");
		stateNameMap.put("NV", "Nevada");
		stateNameMap.put("NY", "New York");
		stateNameMap.put("OH", "Ohio");
		stateNameMap.put("OK", "Oklahoma");
		stateNameMap.put("ON", "Ontario");
		stateNameMap.put("OR", "Oregon");
		stateNameMap.put("PA", "Pennsylvania");
		stateNameMap.put("PE", "Prince Edward Island");
		stateNameMap.put("PQ", "Quebec");
		stateNameMap.put("PR", "Puerto Rico");
		stateNameMap.put("RI", "Rhode Island");
		stateNameMap.put("SK", "Saskatchewan");
		stateNameMap.put("SC", "South Carolina");
		stateNameMap.put("SD", "South Dakota");
		stateNameMap.put("TN", "Tennessee");
		stateNameMap.put("TX", "Texas");
		stateNameMap.put("UT", "Utah");
		stateNameMap.put("VT", "Vermont");
		stateNameMap.put("VA", "Virginia");
		stateNameMap.put("VI", "Virgin Islands");
		stateNameMap.put("WA", "Washington");
		stateNameMap.put("WI", "Wisconsin");
		stateNameMap.put("WV", "West Virginia");
		stateNameMap.put("WY", "Wyoming");
		stateNameMap.put("YT", "Yukon");
	}
	
}
