/* Stand-in: kotlin.enums.EnumEntriesKt under the renamed package the code names; hands on to kotlin-stdlib. */
package enums;

import kotlin.enums.EnumEntries;

public final class EnumEntriesKt {
    private EnumEntriesKt() {
    }

    public static <E extends Enum<E>> EnumEntries<E> enumEntries(E[] entries) {
        return kotlin.enums.EnumEntriesKt.enumEntries(entries);
    }
}
