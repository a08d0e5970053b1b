/*
 * Holds a single shared constant, ETHER, the char value 0xFFFF.
 */
package cat.ereza.sounds.nasty.util.normalizer;

public interface UnicodeMatcher {

	public static char ETHER = (char) 0xFFFF;
}
