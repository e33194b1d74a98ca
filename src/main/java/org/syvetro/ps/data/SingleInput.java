package org.syvetro.ps.data;

/**
 * An input that holds one value.
 */
public class SingleInput extends ProcessInput {

    private final Object value;

    public SingleInput(Object value) {
        this.value = value;
    }

    public <T> T getObjectAs(Class<T> type) {
        // Class.cast throws ClassCastException on a value of another type and passes null through.
        return type.cast(value);
    }
}
