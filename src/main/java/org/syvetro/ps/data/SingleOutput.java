package org.syvetro.ps.data;

/**
 * An output of a process that holds one value.
 */
public class SingleOutput {

    private final String identifier;
    private final Object value;

    public SingleOutput(String identifier, Object value) {
        this.identifier = identifier;
        this.value = value;
    }

    public String getIdentifier() {
        return identifier;
    }

    /**
     * May be null. The Octave tests expect null predictions when the inputs are rejected.
     */
    public Object getObject() {
        return value;
    }
}
