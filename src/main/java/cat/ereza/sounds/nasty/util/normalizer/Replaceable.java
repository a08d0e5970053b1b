/*
 * Read access to text: its length, single chars, and ranged bulk copies.
 */
package cat.ereza.sounds.nasty.util.normalizer;

public interface Replaceable {

	public int length();

	public char charAt(int offset);

	public void getChars(int srcStart, int srcLimit, char dst[], int dstStart);
}
