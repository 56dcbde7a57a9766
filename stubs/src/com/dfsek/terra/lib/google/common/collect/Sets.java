/* Stand-in for the unserved Terra library's Sets, which the PowerNukkitX server uses at boot. */
package com.dfsek.terra.lib.google.common.collect;

import java.util.Arrays;
import java.util.HashSet;

public final class Sets {
    @SafeVarargs
    public static <E> HashSet<E> newHashSet(E... elements) {
        return new HashSet<>(Arrays.asList(elements));
    }
}
