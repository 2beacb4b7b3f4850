/*
 * Turns a decoded PDF417 scan into driver-licence field values. The constructor copies the
 * decode's bytes and images, builds a string from the bytes with the platform charset, and runs
 * parseDecode. That method cuts out the DL subsection, looks up every field from
 * AAMVAConstants.fields in it, and sorts them into found pairs and not-found entries. It then sets
 * the state field from an issuer number near the start of the scan. The other accessors search the
 * found pairs by field identity or read the raw string.
 */
package swipe.aidc.pdf417;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Convenience class that provides access to detailed DL fields.
 * Also finds the DL substring in case the entire scan is the string decode.
 */
public class AAMVASymbolDecode extends SymbolDecode {

	// ------
	// Fields
	// ------
	List pairs;
	/**
	 * Holds a pair with a null value for each field that was not found; setFieldValue and
	 * getFieldValue never look here.
	 */
	List unusedFields;

	boolean valid = false;

	String stringDecode = null;
	String dlSubsection = null;

	// -----------
	// Constructor
	// -----------
	private AAMVASymbolDecode() { }
	public AAMVASymbolDecode(SymbolDecode symbolDecode) {
		super();
		byteDecode = symbolDecode.byteDecode;
		markupImage = symbolDecode.markupImage;
		dataImage = symbolDecode.dataImage;
		stringDecode = new String(byteDecode);
		parseDecode();
	}

	private void parseDecode() {
		List fields = AAMVAConstants.fields;
		pairs = new ArrayList();
		unusedFields = new ArrayList();

		dlSubsection = getDLSubsection(stringDecode);

		for(AAMVAField field : (List<AAMVAField>) fields) {
			String value = findField(field, dlSubsection);
			if (value != null) {
				pairs.add(new FieldValuePair(field, value));
			}
			else {
				unusedFields.add(new FieldValuePair(field, value));
			}
		}

		// getState must run after the loop above, because its last fallback reads STATE_FIELD from
		// pairs. Each state field already present is overwritten with the result; if neither is
		// present, STATE_FIELD is added.
		String state = getState();
		if(state != null && state.length() > 0) {
			boolean status = false;
			if(getFieldValue(AAMVAConstants.STATE_FIELD) != null) {
				setFieldValue(AAMVAConstants.STATE_FIELD, state);
				status = true;
			}
			if(getFieldValue(AAMVAConstants.STATE_FIELD2) != null) {
				setFieldValue(AAMVAConstants.STATE_FIELD2, state);
				status = true;
			}
			if(!status) {
				// Neither state field was found, so default one
				setFieldValue(AAMVAConstants.STATE_FIELD, state);
			}
		}

		if(pairIterator() != null) {
			// Searched in the whole decode, not the subsection, and used only in the log line
			// below.
			String DLIssued = findField(AAMVAConstants.DATE_ISSUED_FIELD,
					stringDecode);
			Iterator it = pairIterator();
			while(it.hasNext()) {
				FieldValuePair pair = (FieldValuePair)it.next();

				String val = pair.value;
				if(val != null) { val = val.trim(); }
				// Only whether the value is non-blank is logged, not the value itself.
				boolean status = (val != null && val.length() > 0);
				Logger.log("dlState=" + state + " issued=" + DLIssued +
						" field=" + pair.field.id +
						" val=" + status,
						true);
			}
		}
	}

	/**
	 * The four digits after the first "DL" give an offset and the next four a length, both counted
	 * from the first non-NUL character. Example: first non-NUL at 0 and "DL00410278" gives offset
	 * 41 and size 278, so the section is decode[41, 319), cut off at the string's end. A string of
	 * only NUL characters, or any parse or bounds failure, returns the whole decode.
	 */
	private String getDLSubsection(String decode) {

		// Index of the first character above 0
		int firstNonNul = -1;
		for(int i=0; i<decode.length() && firstNonNul < 0; i++) {
			char c = decode.charAt(i);
			if(c > 0) { firstNonNul = i; }
		}

		if(firstNonNul < 0) {
			return decode;
		}

		try {
			int dlPos = decode.indexOf("DL") + 2;
			String offsetStr = decode.substring(dlPos, dlPos+4);
			String lenStr = decode.substring(dlPos+4, dlPos+8);
			int offset = Integer.parseInt(offsetStr);
			int size = Integer.parseInt(lenStr);

			// if the section contains another DL tag, start after it
			String dlSection = decode.substring(
					firstNonNul + offset,
					Math.min(firstNonNul + offset + size, decode.length()));
			int nextTag = dlSection.indexOf("DL");
			if(nextTag >= 0) {
				// nextTag becomes the tag's index within the section plus firstNonNul, so nextTag
				// + offset is the tag's index in decode. The new section starts just past the tag
				// and ends at tag + size.
				nextTag += firstNonNul;
				dlSection = decode.substring(
					nextTag + offset + 2, Math.min(nextTag + offset + size, decode.length()));
			}
			return dlSection;
		}
		catch(Exception ex) {
			Logger.log("AAMVASymbolDecode: error locating DL subsection", true);
			return decode;
		}
	}

	/**
	 * A value runs from just after the matched id to the nearer of the next separator or segment
	 * terminator, or to the string's end, then is trimmed. Fields that are not required must
	 * follow a separator. Required fields fall back to the bare id anywhere in the string.
	 */
	private String findField(AAMVAField field, String decode) {
		if(decode == null) return null;

		String prefix = AAMVAConstants.dataElementSeparator + field.id;
		int startIndex = decode.indexOf(prefix);
		if(startIndex >= 0) {
			startIndex += prefix.length();
		}
		else if(startIndex < 0 && field.required)  {
			// Bit more loose approach, for required fields
			startIndex = decode.indexOf(field.id);
			if (startIndex < 0) {
				return null;
			}
			else {
				startIndex += field.id.length();
			}
		}
		else {
			return null;
		}

		int endIndex = -1;

		int lf = decode.indexOf(AAMVAConstants.dataElementSeparator, startIndex);
		int cr = decode.indexOf(AAMVAConstants.segmentTerminator, startIndex);
		if(lf > 0 && cr > 0) {
			endIndex = Math.min(lf, cr);
		}
		else if (lf > 0) { endIndex = lf; }
		else if (cr > 0) { endIndex = cr; }

		if(endIndex < 0) { endIndex = decode.length(); }

		return decode.substring(startIndex, endIndex).trim();
	}

	public Iterator pairIterator() {
		return pairs.iterator();
	}

	/**
	 * Keeps each pair whose required flag equals requiredOnly, so false yields only optional
	 * fields. The result is a new list.
	 */
	public Iterator pairIterator(boolean requiredOnly, boolean noneOnly,
			boolean unusedOnly) {
		List list = new ArrayList();

		Iterator it = null; // Set initial iterator based on unused vs used fields
		if(unusedOnly) { it = unusedFields.iterator(); }
		else { it = pairs.iterator(); }

		// Pick out only fields whose required flag matches
		while(it.hasNext()) {
			FieldValuePair pair = (FieldValuePair)it.next();
			if(requiredOnly == pair.field.required) { list.add(pair); }
		}

		return list.iterator();
	}

	/**
	 * Fields are matched by reference, and the first match's value is returned after
	 * field.parseValue.
	 */
	public String getFieldValue(AAMVAField field) {
		Iterator it = pairIterator();
		while(it.hasNext()) {
			FieldValuePair pair = (FieldValuePair)it.next();
			if(pair.getField() == field) {
				return pair.getValue();
			}
		}
		return null;
	}

	public void setFieldValue(AAMVAField field, String value) {
		Iterator it = pairIterator();
		while(it.hasNext()) {
			FieldValuePair pair = (FieldValuePair)it.next();
			if(pair.getField() == field) {
				pair.setValue(value);
				return;
			}
		}
		// An absent field is appended with the given raw value.
		pairs.add(new FieldValuePair(field, value));
	}

	public String getRawDecode() {
		return stringDecode;
	}

	public String getState() {

		String iin = null;
		String state = null;

		// Only a match at index 1 to 29 counts. Six characters from there are the IIN. A substring
		// past the end throws and is skipped.
		int pos = stringDecode.indexOf("6360");
		if(pos > 0 && pos < 30) {
			// look up the IIN near the start of the decode
			try {
				iin = stringDecode.substring(pos, pos+6);
				AAMVAStateInfo info = AAMVAStateInfo.findIIN(iin);
				if(info != null) {
					state = info.abbreviation;
					if(state != null) { return state; }
				}
			} catch(Exception ex) {}
		}

		pos = stringDecode.indexOf("360");
		if(pos > 0 && pos < 30) {
			try {
				iin = stringDecode.substring(pos, pos+5);
				// Five characters from "360", with "6" in front, make a six-character IIN again.
				iin = "6" + iin;
				AAMVAStateInfo info = AAMVAStateInfo.findIIN(iin);
				if(info != null) {
					state = info.abbreviation;
					if(state != null) { return state; }
				}
			} catch(Exception ex) {}
		}

		// Fall back on state info in tags
		state = getFieldValue(AAMVAConstants.STATE_FIELD);
		if(state != null && state.length() > 0) { return state; }
		state = getFieldValue(AAMVAConstants.STATE_FIELD2);

		return state;
	}

	public boolean looksValid() {
		if(stringDecode == null) { return false; }
		if(stringDecode.indexOf("AAMVA") >= 0) { return true; }
		if(stringDecode.indexOf("ANSI ") >= 0) { return true; }
		// Without either marker text, more than one found field is enough.
		if(pairs.size() > 1) { return true; }
		return false;
	}

	//----------------------------------------------------
	public static class FieldValuePair {
		AAMVAField field;
		String value;
		public FieldValuePair(AAMVAField field, String value) {
			this.field = field;
			this.value = value;
		}
		public AAMVAField getField() {
			return field;
		}
		public String getName() {
			return field.name;
		}
		public String getID() {
			if(field.id != null) { return field.id; }
			return "";
		}
		public String getRawValue() {
			return value;
		}
		public String getValue() {
			return field.parseValue(value);
		}
		public void setValue(String value) {
			this.value = value;
		}
		public String getValueHTMLMarkEmpty() {
			String val = field.parseValue(value);
			if(val != null) { val = val.trim(); }
			if(val == null || val.length() == 0) {
				// A value that is blank after parsing shows as a gray "<empty>" in HTML.
				val = "<font color=\"gray\">&lt;empty&gt;</font>";
			}
			return val;
		}
	}

	/**
	 * Lists only found pairs, one "name=parsed value" per line.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		Iterator it = pairIterator();
		while(it.hasNext()) {
			FieldValuePair pair = (FieldValuePair)it.next();
			sb.append(pair.getName()).append("=").append(pair.getValue()).append("\n");
		}
		return sb.toString();
	}

}
