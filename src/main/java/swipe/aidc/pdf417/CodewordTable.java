/*
 * Maps 15-bit module masks to PDF417 codeword values, one table per cluster. The constructor reads
 * 3×929 shorts from a resource; each short is a mask, and its position in the file is the codeword
 * value. addNoise then fills unused masks with nearby codewords and stores an error count in bits
 * 24 and up. lookupDetail turns a Codeword into a mask with getTableIndex and reads the value and
 * the error count. The table is static and shared, and init builds it only once.
 */
package swipe.aidc.pdf417;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Arrays;


public class CodewordTable
{



  public static final int NUM_CLUSTERS = 3;

  /**
   * 1<<15 slots, one for each 15-bit mask.
   */
  public static final int CLUSTER_SIZE = 32768;

  public static final int NUM_CODEWORDS = 929;

  public static final String TABLE_FILENAME = "/pdf417codewords.txt";
  public static final String SHORT_TABLE_FILENAME = "/pdf417short.tbl";

  public static int[][] table = null;

  public static CodewordTable instance = null;

  public static int[] DEFAULT_CODE = new int[]
  { 0, 0, 0, 0, 0, 0, 0, 0 };

  public static Codeword DEFAULT_CODEWORD = new Codeword(DEFAULT_CODE);

  public CodewordTable()
  {
    table = new int[NUM_CLUSTERS][CLUSTER_SIZE];
    readTable(SHORT_TABLE_FILENAME);
  }


  public static boolean init()
  {
    if (instance != null)
    	return false;

    instance = new CodewordTable();
    return false;
  }


  private boolean readTable(String fname)
  {
    short[][] masks = new short[NUM_CLUSTERS][NUM_CODEWORDS];
    try
    {
        InputStream file = CodewordTable.class.getResourceAsStream(fname);
        DataInputStream dis = new DataInputStream (file);
        for (int sel=0; sel<NUM_CLUSTERS; sel++)
        {
        	// Marks a slot as empty. The value is above every threshold in addNoise, so noise at
        	// any level may fill it.
        	Arrays.fill(table[sel],268435455);
        	for (int i=0; i<NUM_CODEWORDS; i++)
        	{
        		short val = dis.readShort ();
        		// The table is indexed by mask and holds the codeword's position in the file.
        		table[sel][val]=i;
        		masks[sel][i]=val;
        	}
        }
        dis.close ();
    }catch (Exception e) {
      // Any read failure ends the JVM.
      Logger.log ("error reading codeword table:", true);
      Logger.logThrowable (e, true);
      System.exit (-1);
    }

    addNoise(masks);
    return false;
  }


  // Fills free table slots with codewords reachable by flipping up to three
  // module bits; the number of flipped bits is stored above bit 24.
  private void addNoise(short[][] masks)
  {
	  for (int sel=0; sel<NUM_CLUSTERS; sel++)
	  {
		  for (int i=0; i<NUM_CODEWORDS; i++)
		  {
			  short val = masks[sel][i];
	  		  short msk = 1;
	  		  for (int i0=0; i0<15; i0++)
	  		  {
	  			  short k = (short)(val ^ msk);
	  			  // A one-bit neighbour overwrites empty slots and two- or three-bit entries, but
	  			  // never exact codewords.
	  			  if (table[sel][k]>=(1<<25)-1)
	  				  table[sel][k]=(1<<24) | i;
	  		  	  short l = (short)(msk<<1);
	  		  	  for (int i1=i0+1; i1<15; i1++)
		  		  {
	  		  		  short n = (short)(k ^ l);
	  		  		  // A two-bit neighbour overwrites empty slots and three-bit entries; an
	  		  		  // earlier two-bit entry keeps its codeword.
	  		  		  if (table[sel][n]>=(3<<24)-1)
	  		  			  table[sel][n]=(1<<25) | i;
	  		  		  short m = (short)(l<<1);
	  		  		  for (int i2=i1+1; i2<15; i2++)
	  		  		  {
	  		  			  short p = (short)(n ^ m);
		  		  		  // A three-bit neighbour fills only empty slots.
		  		  		  if (table[sel][p]>=(1<<26)-1)
		  		  			  table[sel][p]=(3<<24) | i;
	  		  			  m = (short)(m<<1);
	  		  		  }
	  		  		  l = (short)(l<<1);
	  		  	  }
	  		  	  msk = (short)(msk<<1);
	  		  }
		  }
	  }
  }


  // Converts the element widths into a 15-bit module mask.
  public static int getTableIndex(Codeword cw)
  {
	int index=0;
  	boolean black = true;
  	// Sixteen modules are read, starting at bit 15. The final mask drops bit 15, the first dark
  	// module, and the 17th module, which lies in the light element 7, is never read.
  	int elemLength = cw.pattern[0];
  	int elemIndex = 0;
  	int bit = 32768;
  	for (int i=0; i<16; i++)
  	{
  		if (i==elemLength)
  		{
  			black = !black;
  			if (elemIndex<cw.pattern.length-1)
  			{
  				elemIndex++;
  				elemLength += cw.pattern[elemIndex];
  			}
  		}
  		if (black)
  			index |= bit;
  		bit >>= 1;
  	}
  	index &= (1<<15)-1;
  	return index;
  }


  public static CodeInfo lookupDetail(Codeword cw, int sel)
  {
	  int index = getTableIndex(cw);

	  // getTableIndex does not touch the table, so building it lazily after that call is enough.
	  if (table == null)
		  init();

	  int val = table[sel][index];
	  // err is the flipped-bit count: 0 for an exact match, 1 to 3 for noise. An empty slot gives
	  // err 15 and value 4095, which is above every codeword value.
	  int err = val>>24;

      return new CodeInfo(val & 0xFFF, err, false);
  }


  public static CodeInfo getDefaultCodeInfo(int row)
  {
      return lookupDetail(DEFAULT_CODEWORD,row % NUM_CLUSTERS);
  }
}
