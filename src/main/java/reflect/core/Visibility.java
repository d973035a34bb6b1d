/*
 * Four access levels for properties and functions; entries wraps values(), so it lists them in
 * declaration order.
 */
package reflect.core;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Visibility {
    PUBLIC,
    PRIVATE,
    PROTECTED,
    INTERNAL;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
