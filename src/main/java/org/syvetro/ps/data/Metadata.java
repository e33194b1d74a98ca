package org.syvetro.ps.data;

/**
 * A named piece of information about an input or output, such as its description.
 */
public class Metadata {

    private final String name;
    private final String content;

    public Metadata(String name, String content) {
        this.name = name;
        this.content = content;
    }

    @Override
    public String toString() {
        // RunProcess prints lists of these, so each shows as "name: content" inside brackets.
        return name + ": " + content;
    }
}
