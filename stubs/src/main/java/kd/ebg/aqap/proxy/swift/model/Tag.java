// Stand-in for the host: one tag of a SWIFT text block.
package kd.ebg.aqap.proxy.swift.model;

public class Tag {
    private final String name;
    private final String tagValue;

    public Tag(String name, String tagValue) {
        this.name = name;
        this.tagValue = tagValue;
    }

    public String getName() {
        return name;
    }

    public String getTagValue() {
        return tagValue;
    }
}
