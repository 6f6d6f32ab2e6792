/*
 * Orders File objects by last-modified time, oldest first, with equal times comparing as 0. The
 * constructor argument is ignored.
 */
package com.daltedex.ads.naga.view;

import java.io.File;
import java.util.Comparator;

public final class FileModifiedComparator implements Comparator {
    public FileModifiedComparator(AdRenderRequest adrenderrequest) {
    }

    @Override
    public int compare(Object obj, Object obj1) {
        // Arguments that are not File objects fail this cast with ClassCastException.
        long l = ((File) obj).lastModified();
        long l1 = ((File) obj1).lastModified();
        if (l < l1)
            return -1;
        return l != l1 ? 1 : 0;
    }


}
