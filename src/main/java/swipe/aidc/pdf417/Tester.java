/*
 * Loads the image named by the first argument, runs the PDF417 decoder on it with debug output on,
 * and prints each decode, its AAMVA parse and a debug text form. A window stacks the source image
 * above each decode's data image. A logger setup failure is printed and decoding goes ahead.
 */
package swipe.aidc.pdf417;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class Tester extends JFrame {
	Image dlImage = null;

	JPanel imagePanel = null;

	public Tester(String[] args) {
		super("barcode test 1");
		// the source image and each data image stack vertically
		getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));

		try {
			Logger.setLogFile("log/tester.log");
		} catch (Exception e) {
			System.err.println("logger error: " + e);
		}

		// load test image
		dlImage = ImageUtil.getImage(args[0]);
		// The same path is read twice, once as an Image and once as a BufferedImage, and the
		// decoder takes both.
		BufferedImage bi = ImageUtil.getBufferedImage(args[0]);

		// set up decoder and debug flags
		ImagePDF417Decoder dl = new ImagePDF417Decoder();

		dl.setDebug(true);
		CodeArray.debug = true;

		// run decoder on the barcode image
		Collection decodes = dl.decode(dlImage, bi);

		// With no decodes, the window still shows the source image.
		if (decodes == null || decodes.size() == 0) {
			System.err.println("no decode found");
			getContentPane().add(new JLabel(new ImageIcon(bi)));
		} else {
			boolean first = true;
			for (Iterator it = decodes.iterator(); it.hasNext();) {
				SymbolDecode sd = (SymbolDecode) it.next();
				System.out.println("content: \n" + sd);
				// The source image is added once, ahead of the first decode's data image.
				if (first)
					getContentPane().add(new JLabel(new ImageIcon(bi)));
				if (sd.getDataImage() != null) {
					getContentPane().add(
							new JLabel(new ImageIcon(sd.getDataImage())));
				}
				AAMVASymbolDecode asd = new AAMVASymbolDecode(sd);
				System.out.println("parsed AAMVA symbol:");
				System.out.println(asd);
				// test section
				System.out.println("dubug: \n"
						+ TextUtil.toDebug(sd.toString()));


				// done test section
				first = false;
			}
		}

		// Sizes the frame to fit the stacked labels before main shows it.
		pack();
	}

	public static final void main(String[] args) {
		System.out.println("arg[0] = " + args[0]);

		Tester tester = new Tester(args);
		tester.setVisible(true);
	}

}
