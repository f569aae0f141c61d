/*
 * Orders File objects by their name string using Kotlin's compareValues, which follows String's
 * natural ordering.
 */
package io.privonor.foundation;

import java.io.File;
import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class FileNameComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        return ComparisonsKt.compareValues(((File) o1).getName(), ((File) o2).getName());
    }
}
