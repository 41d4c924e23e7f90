// Stand-in for the host: finding tags in the tag list of a SWIFT text block.
package kd.ebg.aqap.proxy.swift.utils;

import java.util.ArrayList;
import java.util.List;

import kd.ebg.aqap.proxy.swift.model.Tag;

public class SwiftTagsUtils {
    /**
     * The indexes of the tags of that name, in order.
     */
    public static int[] getTagsIndex(List<Tag> tags, String name) {
        List<Integer> indexes = new ArrayList<>();
        for (int i = 0; i < tags.size(); i++) {
            if (tags.get(i).getName().equals(name)) {
                indexes.add(i);
            }
        }
        return indexes.stream().mapToInt(Integer::intValue).toArray();
    }

    /**
     * The first tag of that name at an index after from, up to to inclusive; null when none.
     */
    public static Tag getTagBetween(List<Tag> tags, String name, int from, int to) {
        for (int i = from + 1; i <= to && i < tags.size(); i++) {
            if (tags.get(i).getName().equals(name)) {
                return tags.get(i);
            }
        }
        return null;
    }
}
