package org.syvetro.ps.data;

import java.util.HashMap;

/**
 * The inputs of one run of a process, by identifier.
 */
public class ProcessInputs extends HashMap<String, ProcessInput> {
}
