/*
 * Holds one public, insertion-ordered set in which each element appears only once.
 */
package com.dalnovik.follow.ui.wildreport.viewmodel;

import java.util.LinkedHashSet;

public final class WildReportMarkerDetailLoadTracker {
    public final LinkedHashSet loadingOrLoadedIds = new LinkedHashSet<>();
}
