package swipe.aidc.pdf417;

/**
 * A bar and space pattern in modules, starting with its first element as scanned.
 */
public class Symbol
{
	/** The char DecodeResult's string shows for a match. */
	public char value;
	public int code[];

	public Symbol(char value, int code[])
	{
		this.value = value;
		this.code = code;
	}




	public int getLength()
	{
		return code.length;
	}
}
