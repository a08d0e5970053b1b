package cat.ereza.sounds.nasty.util.normalizer;

/**
 * Base of the iterators over UTF-16 text. A copy is made with clone(), so it is Cloneable.
 */
public abstract class UCharacterIterator implements Cloneable {
}
