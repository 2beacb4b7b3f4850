/*
 * Bounds on module scale for decoding; both are 0 unless set.
 */
package swipe.aidc.pdf417;

public class DecoderParameters
{

	double minScale;
	double maxScale;

}
