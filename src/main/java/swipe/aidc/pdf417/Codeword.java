package swipe.aidc.pdf417;

/**
 * Holds the eight bar and space widths of one codeword in modules, optionally with the measured
 * edge positions and a probability.
 */
public class Codeword
{

	public static final int CODE_LENGTH = 8;

	public int pattern[] = new int[CODE_LENGTH];

	float transitions[] = null;

	double probability = -1;

	public Codeword(int p[])
	{
		this(p, null);
	}

	public Codeword(int p[], float t[])
	{
		// A null p leaves all widths 0; an array shorter than eight throws.
		if (p != null)
			System.arraycopy(p, 0, pattern, 0, CODE_LENGTH);

		if (t != null)
		{
			transitions = new float[CODE_LENGTH];
			System.arraycopy(t, 0, transitions, 0, CODE_LENGTH);
		}
	}

	/**
	 * sl holds cumulative edge positions in modules and needs at least eight entries. E.g.
	 * sl[0]=2.2 and sl[1]=3.9 give widths 2 and 2.
	 */
	public Codeword(float[] sl,int bWpol)
	{
		int pattern[] = new int[CODE_LENGTH];
		int ix = 1;
		double fl = 0d;
		for (int i=0; i<CODE_LENGTH-1; i++)
		{
			// a set bit in bWpol rounds this element away from the nearest integer
			if (bWpol>=0 && (bWpol&ix)!=0)
			{
				float fw = (sl[i]-(float)fl);
				if (Math.round(fw)<fw)
					pattern[i]=Math.max(1,(int)Math.ceil(fw));
				else
					pattern[i]=Math.max(1,(int)Math.floor(fw));
			}
			else
				pattern[i] = Math.max(1,(int)Math.round(sl[i]-fl));
			fl += pattern[i];
			ix <<= 1;
		}

		// the last element fills the codeword up to 17 modules
		pattern[CODE_LENGTH-1] = (int)(17 - fl);
		double pr = 1d;
		ix = 1;
		for (int i=0; i<sl.length; i++)
		{
			float fwww = estimateProbability(sl[i]);
			if (bWpol>=0 && (bWpol&ix)!=0)
				pr *= (1f-fwww);
			else
				pr *= fwww;
			ix <<= 1;
		}

		this.pattern = pattern;
		transitions = new float[8];
		System.arraycopy(sl, 0, transitions, 0, 8);
		this.probability = pr;
	}



	/**
	 * 1 minus the distance to the nearest integer, so the result lies between 0.5 and 1; 3.2 gives
	 * 0.8.
	 */
	public static float estimateProbability(float fl)
	{
		float fw = (Math.abs(fl - Math.round(fl)));
		return 1f -fw;
	}



	public String toString()
	{
		StringBuffer buf = new StringBuffer("(");
		for (int i = 0; i < CODE_LENGTH; i++)
			buf.append(pattern[i]);
		buf.append(")");

		if (transitions != null)
		{
			buf.append("(");
			for (int i = 0; i < CODE_LENGTH; i++)
				buf.append(transitions[i] + " ");
			buf.append(")");
		}
		return buf.toString();
	}

	/**
	 * row % 3 picks the cluster, so row must not be negative.
	 */
	public CodeInfo lookupValueDetail(int row)
	{
		return CodewordTable.lookupDetail(this, row%3);
	}


	public static void main(String[] args)
	{
		int[] pattern = new int[8];
		for (int i = 0; i < 8; i++)
			pattern[i] = Integer.parseInt(args[i]);

		int row = Integer.parseInt(args[8]);

		Codeword cw = new Codeword(pattern);
		System.out.println("code=" + cw);

		CodeInfo ci = cw.lookupValueDetail(row);
		System.out.println("val=" + ci.value);
	}

}
