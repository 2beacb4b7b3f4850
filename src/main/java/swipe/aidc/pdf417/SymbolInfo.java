package swipe.aidc.pdf417;

/**
 * One pattern found on a scan line: from the start of its first segment to the end of its last,
 * with its pixels per module.
 */
public class SymbolInfo
{
	public Symbol symbol;
	public DoublePoint start;
	public DoublePoint end;
	public float scale;
}
