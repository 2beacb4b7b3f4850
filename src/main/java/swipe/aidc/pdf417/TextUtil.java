package swipe.aidc.pdf417;

public class TextUtil
{




	/**
	 * Returns the string without any occurrence of c.
	 */
	public static String stripChar(String s, char c)
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < s.length(); i++)
		{
			if (s.charAt(i) != c)
				sb.append(s.charAt(i));
		}
		return sb.toString();
	}




	/**
	 * Shows each control character as its code in angle brackets, so LF becomes <10>.
	 */
	public static String toDebug(String s)
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			if (Character.isISOControl(c))
				sb.append("<").append((int) c).append(">");
			else
				sb.append(c);
		}
		return sb.toString();
	}
}
