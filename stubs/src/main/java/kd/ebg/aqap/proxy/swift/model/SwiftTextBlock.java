// Stand-in for the host: the text block (block 4) of a SWIFT message, parsed by Prowide.
package kd.ebg.aqap.proxy.swift.model;

import com.prowidesoftware.swift.model.SwiftBlock4;

import java.util.ArrayList;
import java.util.List;

public class SwiftTextBlock {
    private final List<Tag> tags = new ArrayList<>();

    public SwiftTextBlock(SwiftBlock4 block4) {
        for (com.prowidesoftware.swift.model.Tag tag : block4.getTags()) {
            tags.add(new Tag(tag.getName(), tag.getValue()));
        }
    }

    /**
     * The value of the first tag of that name, null when there is none.
     */
    public String getTagValue(String name) {
        for (Tag tag : tags) {
            if (tag.getName().equals(name)) {
                return tag.getTagValue();
            }
        }
        return null;
    }

    public List<Tag> getTags() {
        return tags;
    }
}
