// Stand-in for androidx.collection's binarySearch(long[], size, value) (internal to Kotlin); forwards to it.
package app.arrays;

import androidx.collection.internal.ContainerHelpersKt;

public final class ArraySearch {
    private ArraySearch() {}

    public static int binarySearch(long[] array, int size, long value) {
        return ContainerHelpersKt.binarySearch(array, size, value);
    }
}
