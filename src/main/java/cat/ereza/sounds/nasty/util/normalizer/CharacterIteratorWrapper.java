/*
 * Adapts a java.text.CharacterIterator to UCharacterIterator, reporting its DONE sentinel as -1.
 * next returns the current char and then advances; previous steps back first and then returns.
 * clone also copies the inner iterator, so a clone moves independently of the original.
 */
package cat.ereza.sounds.nasty.util.normalizer;

import java.text.CharacterIterator;

public class CharacterIteratorWrapper extends UCharacterIterator {

	private CharacterIterator iterator;

	public CharacterIteratorWrapper(CharacterIterator iter) {
		if (iter == null) {
			throw new IllegalArgumentException();
		}
		iterator = iter;
	}

	public Object clone() {
		CharacterIteratorWrapper wrapper = null;
		try {
			wrapper = (CharacterIteratorWrapper) super.clone();
			wrapper.iterator = (CharacterIterator) iterator.clone();
		} catch (CloneNotSupportedException e) {
		}
		return wrapper;
	}

	public int current() {
		int c = iterator.current();
		if (c == CharacterIterator.DONE) {
			c = -1;
		}
		return c;
	}

	public int getLength() {
		// Counts chars between begin and end, whatever the current position is.
		return iterator.getEndIndex() - iterator.getBeginIndex();
	}

	public int getIndex() {
		return iterator.getIndex();
	}

	public int next() {
		int i = iterator.current();
		iterator.next();
		if (i == CharacterIterator.DONE) {
			i = -1;
		}
		return i;
	}

	public int previous() {
		int i = iterator.previous();
		if (i == CharacterIterator.DONE) {
			i = -1;
		}
		return i;
	}

	public void setIndex(int index) {
		iterator.setIndex(index);
	}

	public int getText(char[] fillIn, int offset) {
		int length = iterator.getEndIndex() - iterator.getBeginIndex();
		int currentIndex = iterator.getIndex();
		// Checks that the whole range fits. For example, length 5 at offset 3 needs fillIn.length
		// at least 8, and 7 throws.
		if (offset < 0 || offset + length > fillIn.length) {
			throw new IndexOutOfBoundsException(Integer.toString(length));
		}
		char ch = iterator.first();
		while (ch != CharacterIterator.DONE) {
			fillIn[offset++] = ch;
			ch = iterator.next();
		}
		// Restores the position that first() and next() moved, so callers see no change in the
		// index.
		iterator.setIndex(currentIndex);
		return length;
	}

}
