package swipe.aidc.pdf417;

import java.util.ArrayList;
import java.util.List;

/**
 * The start and stop patterns, read forward and, for an upside-down symbol, backward.
 */
public class PDF417Constants
{
	public static final Symbol START_SYMBOL = new Symbol('S', new int[]
	{ 8, 1, 1, 1, 1, 1, 1, 3 });
	public static final Symbol END_SYMBOL = new Symbol('E', new int[]
	{ 7, 1, 1, 3, 1, 1, 1, 2, 1 });
	public static final Symbol START_SYMBOL_BACKWARD = new Symbol('s', new int[]
	{ 3, 1, 1, 1, 1, 1, 1, 8 });
	public static final Symbol END_SYMBOL_BACKWARD = new Symbol('e', new int[]
	{ 1, 2, 1, 1, 1, 3, 1, 1, 7 });

	/** The patterns CodeLine.decode looks for, tried in this order. */
	public static final List endSymbols = new ArrayList();
	static
	{
		endSymbols.add(START_SYMBOL);
		endSymbols.add(END_SYMBOL);
		endSymbols.add(START_SYMBOL_BACKWARD);
		endSymbols.add(END_SYMBOL_BACKWARD);
	}
}
