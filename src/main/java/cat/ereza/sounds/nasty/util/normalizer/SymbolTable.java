package cat.ereza.sounds.nasty.util.normalizer;

import java.text.ParsePosition;

/**
 * An interface that defines both lookup protocol and parsing of
 * symbolic names.
 */
public interface SymbolTable {

	/**
	 * Marks the start of a symbolic name in parsed text, as in "$name".
	 */
	public static final char SYMBOL_REF = '$';

	public char[] lookup(String s);

	public UnicodeMatcher lookupMatcher(int ch);

	public String parseReference(String id, ParsePosition pos, int limit);
}
