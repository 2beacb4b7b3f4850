/*
 * Describes one AAMVA data element by display name, element id, required flag and value parser;
 * parseValue hands the raw text to that parser.
 */
package swipe.aidc.pdf417;

/**
 * Information on a specific AAMVA data field.
 */
public class AAMVAField
{
	String id;
	String name;
	String shortDescription;
	String longDescription;
	boolean required;
	int fieldType;
	FieldValueParser parser;
	
	
	public AAMVAField(String name, String id, boolean required)
	{
		this(name, id, required, null);
	}
	
	
	public AAMVAField(String name, String id, boolean required, FieldValueParser parser)
	{
		this.name = name;
		this.id = id;
		this.required = required;
		this.parser = parser;
		// With no parser given, StandardParser is used, so plain fields come back trimmed.
		if(this.parser == null)
		{
			this.parser = new AAMVAConstants.StandardParser();
		}
	}
	
	
	public String parseValue(String value)
	{
		if(this.parser == null)
		{
			return value;
		}
		return parser.parseValue(value);
	}
	
	
	public String getID()
	{
		return id;
	}
	
	
	public String getName()
	{
		return name;
	}
	
}
