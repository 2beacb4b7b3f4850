/*
 * Holds one PDF417 codeword as eight element widths in modules, optionally with the measured edge
 * positions they came from and a probability for how they were rounded. The edges constructor
 * rounds the measurements into widths and scores them. lookupValueDetail maps the widths through
 * CodewordTable, using the cluster chosen by the row.
 */
package swipe.aidc.pdf417;

public class Codeword
{

	public static final int CODE_LENGTH = 8;

	public int pattern[] = new int[CODE_LENGTH];

	float transitions[] = null;

	/**
	 * -1 means not scored; only the edges constructor sets it.
	 */
	double probability = -1;

	public Codeword(int p[])
	{
		this(p, null);
	}

	/**
	 * Copies the first eight entries of each array, so both need at least eight. A null p leaves
	 * all widths 0.
	 */
	public Codeword(int p[], float t[])
	{
		if (p != null)
			System.arraycopy(p, 0, pattern, 0, CODE_LENGTH);

		if (t != null)
		{
			transitions = new float[CODE_LENGTH];
			System.arraycopy(t, 0, transitions, 0, CODE_LENGTH);
		}
	}

	/**
	 * edges holds cumulative edge positions in modules and needs at least eight entries. E.g.
	 * edges[0]=2.2 and edges[1]=3.9 give widths 2 and 2.
	 */
	public Codeword(float[] edges,int editMask)
	{
		int pattern[] = new int[CODE_LENGTH];
		int bit = 1;
		double pos = 0d;
		for (int i=0; i<CODE_LENGTH-1; i++)
		{
			// a set bit in editMask rounds this element away from the nearest integer
			if (editMask>=0 && (editMask&bit)!=0)
			{
				float width = (edges[i]-(float)pos);
				// Rounds away from the nearest integer. Example: a width of 2.4 would round to 2,
				// so it takes ceil and becomes 3.
				if (Math.round(width)<width)
					pattern[i]=Math.max(1,(int)Math.ceil(width));
				else
					pattern[i]=Math.max(1,(int)Math.floor(width));
			}
			else
				pattern[i] = Math.max(1,(int)Math.round(edges[i]-pos));
			pos += pattern[i];
			bit <<= 1;
		}

		// the last element fills the codeword up to 17 modules
		pattern[CODE_LENGTH-1] = (int)(17 - pos);
		double pr = 1d;
		bit = 1;
		// Multiplies one factor per edges entry, not just eight. Example: an edge at 2.2 gives
		// 0.8, or 0.2 when its bit is set.
		for (int i=0; i<edges.length; i++)
		{
			float elementProbability = estimateProbability(edges[i]);
			if (editMask>=0 && (editMask&bit)!=0)
				pr *= (1f-elementProbability);
			else
				pr *= elementProbability;
			bit <<= 1;
		}

		this.pattern = pattern;
		transitions = new float[CODE_LENGTH];
		System.arraycopy(edges, 0, transitions, 0, CODE_LENGTH);
		this.probability = pr;
	}



	/**
	 * One minus the distance to the nearest integer: 3.0 gives 1 and 3.5 gives 0.5.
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

	public CodeInfo lookupValueDetail(int row)
	{
		// Rows cycle through the three clusters, so row 4 uses cluster 1.
		return CodewordTable.lookupDetail(this, row%CodewordTable.NUM_CLUSTERS);
	}


	/**
	 * Takes eight widths followed by a row number as arguments.
	 */
	public static void main(String[] args)
	{
		int[] pattern = new int[CODE_LENGTH];
		for (int i = 0; i < CODE_LENGTH; i++)
			pattern[i] = Integer.parseInt(args[i]);

		int row = Integer.parseInt(args[CODE_LENGTH]);

		Codeword cw = new Codeword(pattern);
		System.out.println("code=" + cw);

		CodeInfo ci = cw.lookupValueDetail(row);
		System.out.println("val=" + ci.value);
	}

}
