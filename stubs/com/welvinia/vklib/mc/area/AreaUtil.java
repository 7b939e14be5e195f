// Replacement for the maker's vklib library, which no registry serves. Regions belong to a region
// plug-in that the stand-in server lacks, so no location is ever inside one and inRegion returns null.
package com.welvinia.vklib.mc.area;

import java.util.List;
import org.bukkit.Location;

public final class AreaUtil {
    private AreaUtil() {
    }

    /** The first of the regions that holds the location, or null. */
    public static String inRegion(String plugin, Location location, List<String> regions) {
        return null;
    }
}
