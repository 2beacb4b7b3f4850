package swipe.aidc.pdf417;

/**
 * Small class to return values from lookups.
 */
public class CodeInfo {

	/**
	 * value is the looked-up codeword; a dist of 0 or less ends the threshold retries in
	 * CodeArray.
	 */
	public int value;
	public int dist;
	public boolean badCluster = false;

	public CodeInfo(int value, int dist, boolean badCluster) {
		this.value = value;
		this.dist = dist;
		this.badCluster = badCluster;
	}
}
