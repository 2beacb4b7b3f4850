package swipe.aidc.pdf417;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

/**
 * Writes diagnostics to the log file once one is set, else to standard output. The flag of each
 * call says whether the message is written at all.
 */
public class Logger
{
	static PrintStream out = System.out;




	/**
	 * Opens the file for appending, creating its folder.
	 */
	public static void setLogFile(String fileName) throws IOException
	{
		File file = new File(fileName);
		if (file.getParentFile() != null)
			file.getParentFile().mkdirs();
		out = new PrintStream(new FileOutputStream(file, true), true);
	}




	public static void log(String message, boolean flag)
	{
		if (flag)
			out.println(message);
	}




	/**
	 * Writes the message without a line end.
	 */
	public static void logSimple(String message, boolean flag)
	{
		if (flag)
			out.print(message);
	}




	public static void logThrowable(Throwable t, boolean flag)
	{
		if (flag)
			t.printStackTrace(out);
	}
}
