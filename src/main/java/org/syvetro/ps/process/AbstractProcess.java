package org.syvetro.ps.process;

import java.util.List;

import org.syvetro.ps.data.DataDescription;
import org.syvetro.ps.data.Metadata;
import org.syvetro.ps.data.ProcessInputs;
import org.syvetro.ps.data.ProcessOutputs;

/**
 * Base class of a process: it names its inputs and outputs, describes them and runs on given inputs.
 */
public abstract class AbstractProcess {

    /**
     * RunProcess lists inputs in this order and uses these identifiers to look up each argument's
     * type.
     */
    public abstract List<String> getInputIdentifiers();

    /**
     * RunProcess prints outputs in this order, so run must add one output for each identifier.
     */
    public abstract List<String> getOutputIdentifiers();

    public abstract DataDescription getInputDataDescription(String identifier);

    public abstract DataDescription getOutputDataDescription(String identifier);

    public abstract List<Metadata> getInputMetadata(String identifier);

    public abstract List<Metadata> getOutputMetadata(String identifier);

    public abstract ProcessOutputs run(ProcessInputs inputs) throws ProcessException;
}
