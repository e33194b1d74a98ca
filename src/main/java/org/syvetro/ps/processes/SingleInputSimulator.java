/*
 * Exposes a one-input, one-output numeric process: the identifier and description methods declare
 * a Double input "X" and a Double output "Y", and run reads X, evaluates x² + x·sin(πx), and
 * returns the result as Y.
 */
package org.syvetro.ps.processes;

import java.util.Arrays;
import java.util.List;

import org.syvetro.ps.data.DataDescription;
import org.syvetro.ps.data.Metadata;
import org.syvetro.ps.data.ProcessInputs;
import org.syvetro.ps.data.ProcessOutputs;
import org.syvetro.ps.data.SingleOutput;
import org.syvetro.ps.process.AbstractProcess;
import org.syvetro.ps.process.ProcessException;

/**
 * Example process with single input and output.
 */
public class SingleInputSimulator extends AbstractProcess{

    public List<String> getInputIdentifiers() {
        return Arrays.asList("X");
    }

    public List<String> getOutputIdentifiers() {
        return Arrays.asList("Y");
    }

    /**
     * Only "X" is described; any other identifier gets null rather than a description.
     */
    public DataDescription getInputDataDescription(String identifier) {
        if (identifier.equals("X")) {
            return new DataDescription(Double.class);
        }
        return null;
    }

    public DataDescription getOutputDataDescription(String identifier) {
        if (identifier.equals("Y")) {
            return new DataDescription(Double.class);
        }
        return null;
    }

    /**
     * Worked example: x = 0.5 gives 0.25 + 0.5·sin(π/2) = 0.75.
     */
    public ProcessOutputs run(ProcessInputs inputs) throws ProcessException {
        // get the input
        Double x = inputs.get("X").getAsSingleInput().getObjectAs(Double.class);
        // do something
        Double y = Math.pow(x, 2) + x * Math.sin(Math.PI*x);

        // set the output
        ProcessOutputs outputs = new ProcessOutputs();
        // Keyed "Y" so it matches the single name in getOutputIdentifiers.
        outputs.add(new SingleOutput("Y", y));

        return outputs;
    }

    /**
     * No metadata is given for any identifier, so callers get null, not an empty list.
     */
    public List<Metadata> getInputMetadata(String identifier) {
        return null;
    }

    public List<Metadata> getOutputMetadata(String identifier) {
        return null;
    }

}
