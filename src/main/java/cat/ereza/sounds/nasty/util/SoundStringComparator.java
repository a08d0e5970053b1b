/*
 * Orders Sound objects by localized display name. Each name is resolved through the Sounds
 * application, uppercased, stripped of listed punctuation and spaces, and then turned into a
 * CollationKey by one lazily built default-locale Collator. Keys are cached statically by name
 * resource id and shared by all instances until resetCompared swaps the map.
 */
package cat.ereza.sounds.nasty.util;

import cat.ereza.sounds.nasty.Sounds;
import cat.ereza.sounds.nasty.helpers.Sound;

import java.text.CollationKey;
import java.text.Collator;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/*
 * Sorts sounds by their localized names, ignoring punctuation and spaces.
 */
public class SoundStringComparator<T> implements Comparator<T> {
	/**
	 * Each origin string is replaced by the dest entry at the same index. All dest entries are
	 * empty, so "¡Hola, tío!" becomes "HOLATÍO".
	 */
	public static final String[] origin = new String[] { "¡", "¿", "'", " ", "!", "?", ",", "\"", ".", "·" };
	public static final String[] dest = new String[] { "", "", "", "", "", "", "", "", "", "" };

	private static Map<Integer, CollationKey> compared = new HashMap<Integer, CollationKey>();
	private static Collator collator = null;

	public String stripPunctuation(final String s) {
		String ret = s.toUpperCase();
		for (int i = 0; i < origin.length; i++) {
			ret = ret.replace(origin[i], dest[i]);
		}
		return ret;
	}

	@Override
	public int compare(T object1, T object2) {
		// Any argument that is not a Sound throws, whatever T is.
		if (!(object1 instanceof Sound) || !(object2 instanceof Sound))
			throw new RuntimeException("Compare is not supported on objects different than Sound");

		Sound object1s = (Sound)object1;
		Sound object2s = (Sound)object2;

		if (collator == null) {
			collator = Collator.getInstance();
			// Canonical decomposition lets precomposed and combining accented forms compare equal.
			collator.setDecomposition(Collator.CANONICAL_DECOMPOSITION);
		}

		CollationKey ck1;
		// A cached key keeps the text it was built from at first sight, even if the localized
		// string changes later.
		if (compared.containsKey(object1s.getNameString())) {
			ck1 = compared.get(object1s.getNameString());
		} else {
			ck1 = collator.getCollationKey(stripPunctuation(Sounds.getInstance().getString(object1s.getNameString())));
			compared.put(object1s.getNameString(), ck1);
		}
		CollationKey ck2;
		if (compared.containsKey(object2s.getNameString())) {
			ck2 = compared.get(object2s.getNameString());
		} else {
			ck2 = collator.getCollationKey(stripPunctuation(Sounds.getInstance().getString(object2s.getNameString())));
			compared.put(object2s.getNameString(), ck2);
		}
		return ck1.compareTo(ck2);
	}

	// Clears the cached collation keys
	public static void resetCompared() {
		compared = new HashMap<Integer, CollationKey>();
	}
}
