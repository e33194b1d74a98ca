package org.syvetro.ps.data;

/**
 * An input given to a process.
 */
public abstract class ProcessInput {

    public SingleInput getAsSingleInput() {
        // Throws ClassCastException unless this input is a SingleInput.
        return (SingleInput) this;
    }
}
