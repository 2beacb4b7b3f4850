/*
 * Holds decode's text, one character per matched symbol or unmatched run, plus the matched
 * SymbolInfo entries.
 */
package swipe.aidc.pdf417;

import java.util.ArrayList;

public class DecodeResult
{
	public String string;
	public ArrayList symbols;
	public float scale;

	public String toString()
	{
		return string;
	}
}
