package org.syvetro.ps.data;

import java.util.HashMap;

/**
 * The outputs of one run of a process, by identifier.
 */
public class ProcessOutputs extends HashMap<String, SingleOutput> {

    /**
     * Keyed by identifier, so a second output with the same identifier replaces the first.
     */
    public void add(SingleOutput output) {
        put(output.getIdentifier(), output);
    }
}
