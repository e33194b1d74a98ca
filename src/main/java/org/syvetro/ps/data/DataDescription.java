package org.syvetro.ps.data;

/**
 * Describes the data of an input or output by the Java class of its value.
 */
public class DataDescription {

    /**
     * RunProcess checks this against Double.class to decide whether an argument is parsed.
     */
    private final Class<?> type;

    public DataDescription(Class<?> type) {
        this.type = type;
    }

    public Class<?> getType() {
        return type;
    }
}
