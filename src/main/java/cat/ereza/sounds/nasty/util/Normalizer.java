package cat.ereza.sounds.nasty.util;

/** Unicode normalization, handed on to java.text.Normalizer. */
public final class Normalizer {
	public enum Form { NFD }

	public static String normalize(CharSequence src, Form form) {
		return java.text.Normalizer.normalize(src, java.text.Normalizer.Form.valueOf(form.name()));
	}
}
