/* Stand-in: the Compose-style UI toolkit (renamed packages, not served): only what app.render.layer calls. */
package collection;

import java.util.Arrays;

public final class IntArrayList {
    public int size;
    private int[] content;

    public IntArrayList(int initialCapacity) {
        content = new int[initialCapacity];
    }

    /** The Kotlin default-argument form: bit 0 of mask asks for the default capacity. */
    public IntArrayList(int initialCapacity, int mask, Object marker) {
        this((mask & 1) != 0 ? 16 : initialCapacity);
    }

    public boolean add(int element) {
        if (size == content.length) {
            content = Arrays.copyOf(content, Math.max(4, size * 2));
        }
        content[size++] = element;
        return true;
    }

    public int removeAt(int index) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("Index " + index + " out of 0.." + (size - 1));
        }
        int element = content[index];
        System.arraycopy(content, index + 1, content, index, size - index - 1);
        size--;
        return element;
    }
}
