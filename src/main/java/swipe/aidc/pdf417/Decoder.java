package swipe.aidc.pdf417;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Mode and submode live in static fields, so all calls share them; decodeToBytes resets them
 * first.
 */
public class Decoder
{

  public static final int MODE_TEXT = 0;
  public static final int MODE_BYTE_LATCH6 = 1;
  public static final int MODE_NUMERIC = 2;
  public static final int MODE_BYTE_NO_LATCH = 3;
  public static final int MODE_RAW = 4;

  public final static int TEXT_ALPHA = -1;
  public final static int TEXT_LOWER = -2;
  public final static int TEXT_MIXED = -3;
  public final static int TEXT_PUNCTUATION = -4;
  public final static int TEXT_PUNCTUATION_SHIFT = -5;
  public final static int TEXT_ALPHA_SHIFT = -6;


  /**
   * Each map has 30 entries indexed by a text value from 0 to 29. Negative entries switch the
   * submode instead of giving a character.
   */
  public static final int TEXT_ALPHA_MAP[] =
  {
		'A', 'B', 'C', 'D',
		'E', 'F', 'G', 'H', 'I', 'J',
		'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T',
		'U', 'V', 'W', 'X', 'Y', 'Z',
		' ',
 TEXT_LOWER,
  TEXT_MIXED, TEXT_PUNCTUATION_SHIFT,
  };

public static final int TEXT_LOWER_MAP[] =
{
  'a', 'b', 'c', 'd',
'e', 'f', 'g', 'h','i', 'j',
'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't',
'u', 'v', 'w', 'x', 'y', 'z',
' ', TEXT_ALPHA_SHIFT, TEXT_MIXED, TEXT_PUNCTUATION_SHIFT,
};

public static final int TEXT_MIXED_MAP[] =
{
  '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '&', '\r', '\t', ',', ':',
'#', '-', '.', '$', '/', '+', '%', '*',
'=', '^',
TEXT_PUNCTUATION,
		' ', TEXT_LOWER, TEXT_ALPHA, TEXT_PUNCTUATION_SHIFT,
};

public static final int TEXT_PUNCTUATION_MAP[] =
{ ';', '<', '>', '@', '[', '\\', ']', '_', '`', '~', '!', '\r', '\t',
',', ':', '\n', '-', '.', '$', '/', '"', '|', '*', '(', ')', '?',
'{', '}',
'\'', TEXT_ALPHA,
};

static int mode = MODE_TEXT;
static int submode = TEXT_ALPHA;
static int shiftedFromSubmode = 0;
static boolean modeShift = false;
static boolean submodeShift = false;



  private static void initState()
  {
    mode = MODE_TEXT;
    submode = TEXT_ALPHA;
    modeShift = false;
    submodeShift = false;
  }


  // Returns the character for a text code, or 0 if the code only changes the submode.
  private static char translateText(int code)
  {
	  int tran=0;
	  if (submode==TEXT_ALPHA)
	  {
		  tran = TEXT_ALPHA_MAP[code];
	  }
	  else if (submode==TEXT_LOWER)
	  {
		  tran = TEXT_LOWER_MAP[code];
	  }
	  else if (submode==TEXT_MIXED)
	  {
		  tran = TEXT_MIXED_MAP[code];
	  }
	  else if (submode==TEXT_PUNCTUATION)
	  {
		  tran = TEXT_PUNCTUATION_MAP[code];
	  }
	  else
	  {
		  Logger.log("Decoder: unknown submode="+submode, true);
	  }

	  // The restore runs before the latch check, so a latch read while shifted replaces the
	  // restore.
	  if (submodeShift)
	  {
		  submode = shiftedFromSubmode;
		  submodeShift = false;
	  }

	  if (tran<0)
	  {
		  // A punctuation or alpha shift lasts for exactly one following value.
		  if (tran==TEXT_PUNCTUATION_SHIFT || tran==TEXT_ALPHA_SHIFT)
		  {
			  shiftedFromSubmode = submode;
			  submode = (tran==TEXT_ALPHA_SHIFT) ? TEXT_ALPHA : TEXT_PUNCTUATION;
			  submodeShift = true;
		  }
		  else
			  submode = tran;
		  tran = 0;
	  }
	  return (char) tran;
  }

  // Converts a block of five base-900 codewords into six bytes.
  private static byte[] translateByteModeBlock(int[] block)
  {
	byte[] res = new byte[6];
	long val = 0;
	int i;
	// Reads the block as one base-900 number, first codeword most significant, then writes
	// base-256 digits from 256^5 down. E.g. {0,0,0,1,0} is 900, which gives 0,0,0,0,3,132.
	for (i = 0; i < block.length; i++)
		val = val * 900 + block[i];

	i = 0;
	while (i<6)
	{
	  long pow = pow (256, 5 - i);
	  long p = val / pow;
	  val -= p * pow;
	  // A digit above 255 is only logged and is then cast to byte.
	  if (p > 255)
	  {
		Logger.log ("Decoder(): bad decode (byte value > 255)", true);
	  }
	  res[i++] = (byte) p;
	}

    if (i==0)
    {
    	return new byte[0];
    }

    if (i<6)
    {
    	byte[] res2 = new byte[i];
    	for (int j=0; j<i; j++)
    	{
    		res2[j] = res[j];
    	}
    	return res2;
    }
	return res;
  }

 private static final long pow (int a, int b)
  {
	 return (long) Math.pow(a,b);
  }
  
  public static byte[] decodeToBytes(int[] codeWords, boolean bApplyLineTerm)
  {

	initState();

	StringBuffer buf = new StringBuffer();

	int pos = 0;
    byte[] ba;
    
	while (pos < codeWords.length)
	{

	  // 900 latches text in the alpha submode, 901 reads byte blocks while six or more data
	  // codewords remain and then one byte a codeword, 924 does the same with five, 902 latches
	  // numeric and 913 reads the next codeword as one byte. Any other value of 900 or more is
	  // skipped and keeps the mode.
	  if (codeWords[pos] >= 900)
	  {
		if (codeWords[pos] == 924)
		{
		  mode = MODE_BYTE_LATCH6;
		}
		else if (codeWords[pos] == 901)
		{
		  mode = MODE_BYTE_NO_LATCH;
		}
		else if (codeWords[pos] == 900)
		{
		  mode = MODE_TEXT;
		  submode = TEXT_ALPHA;
		}
		else if (codeWords[pos] == 902)
		{
		  mode = MODE_NUMERIC;
		}
		else if (codeWords[pos] == 913)
		{
		  modeShift = true;
		}
		pos++;
		continue;
	  }
	  if (mode == MODE_RAW || modeShift)
	  {
		// Raw mode and the 913 shift keep the low 8 bits of each codeword.
		buf.append ( (char) (codeWords[pos] & 0xff));
		modeShift = false;
		pos++;

	  }
	  else if (mode == MODE_TEXT)
	  {
		char c1, c2;
		int value = codeWords[pos];
		// Each text codeword packs two values; e.g. 31 gives 1 and 1.
		int first = value / 30;
		int second = value - first*30;

		c1 = translateText (first);
		if (c1>0)
			buf.append (c1);

		c2 = translateText (second);
		if (c2>0)
			buf.append (c2);

		pos++;

	  }
	  else if (mode == MODE_BYTE_LATCH6 || mode == MODE_BYTE_NO_LATCH)
	  {
		int end = -1;
		byte[] blockBytes;

		// a 901 group needs six data codewords left, a 924 group five; fewer are one byte each
		int group = (mode == MODE_BYTE_NO_LATCH) ? 6 : 5;
		int left = 0;
		while (left < group && pos + left < codeWords.length && codeWords[pos + left] < 900)
			left++;
		if (left < group)
		{
			mode = MODE_RAW;
			continue;
		}

		int block[] = new int[5];
		// Unused slots stay 0 when fewer than five data codewords remain.
		Arrays.fill(block,0);
		for (int i = 0; i < block.length; i++)
		{
		  if (end>=0)
			  break;
		  if (pos + i >= codeWords.length)
		  {
				  break;
		  }
		  if (codeWords[pos + i] >= 900)
			{
			  end = i;
			}
		  else
		    block[i] = codeWords[pos + i];
		}
		if (end<0)
			end = 5;

		blockBytes = translateByteModeBlock(block);

		buf.append (new String (blockBytes, StandardCharsets.ISO_8859_1));

		pos += Math.max (end, 1);

	  }
	  else if (mode == MODE_NUMERIC)
	  {
		// Up to 15 codewords are one base-900 number; its digits after the leading 1 are the text.
		BigInteger num = BigInteger.ZERO;
		for (int i = 0; i < 15 && pos < codeWords.length && codeWords[pos] < 900; i++)
			num = num.multiply (BigInteger.valueOf (900))
					.add (BigInteger.valueOf (codeWords[pos++]));
		buf.append (num.toString().substring (1));
	  }
	  else
	  {
		Logger.log ( "Decoder(): unknown mode=" + mode, true);
	  }

	}

	ba = new byte[buf.length()];
	for (int i=0; i<buf.length(); i++)
	{
		// Each char is narrowed to its low 8 bits.
		ba[i] = (byte) buf.charAt(i);
	}
	return ba;
  }



  public static String decodeToString(int[] codeWords, boolean bApplyLineTerm)
  {
		// The bytes become text with the platform default charset.
		byte ba[] = decodeToBytes(codeWords, bApplyLineTerm);
		return new String(ba);
  }
  
  
  
  public static void main(String args[]) {
 }

}
