/*
 * Loads a process class from org.syvetro.ps.processes by the simple name in the first argument,
 * then either prints its input and output descriptions or runs it. Each remaining argument becomes
 * one SingleInput keyed by its identifier and typed by the process's own DataDescription. Outputs
 * are printed in the order the process lists them.
 */
package org.syvetro.ps;

import java.util.List;

import org.syvetro.ps.data.DataDescription;
import org.syvetro.ps.data.Metadata;
import org.syvetro.ps.data.ProcessInputs;
import org.syvetro.ps.data.ProcessOutputs;
import org.syvetro.ps.data.SingleInput;
import org.syvetro.ps.process.AbstractProcess;

/**
 * Runs a process of org.syvetro.ps.processes as the processing service does. Arguments: the process
 * class name, then Identifier=value for each input. Without inputs it prints the process's
 * description; with them it runs the process and prints each output.
 */
public class RunProcess {

    public static void main(String[] args) throws Exception {
        // The class needs an accessible no-argument constructor, and the cast throws for a class
        // that is not an AbstractProcess.
        AbstractProcess process = (AbstractProcess) Class.forName("org.syvetro.ps.processes." + args[0])
                .getDeclaredConstructor().newInstance();
        if (args.length == 1) {
            for (String identifier : process.getInputIdentifiers()) {
                describe("Input", identifier, process.getInputDataDescription(identifier),
                        process.getInputMetadata(identifier));
            }
            for (String identifier : process.getOutputIdentifiers()) {
                describe("Output", identifier, process.getOutputDataDescription(identifier),
                        process.getOutputMetadata(identifier));
            }
            return;
        }
        ProcessInputs inputs = new ProcessInputs();
        for (int i = 1; i < args.length; i++) {
            // Limit 2 splits at the first '=' only, so X=a=b gives identifier X and value a=b.
            String[] pair = args[i].split("=", 2);
            Class<?> type = process.getInputDataDescription(pair[0]).getType();
            // Only Double inputs are parsed; every other type gets the raw text, so X=0.5 becomes
            // Double 0.5 for a Double input.
            inputs.put(pair[0], new SingleInput(type == Double.class ? Double.valueOf(pair[1]) : pair[1]));
        }
        ProcessOutputs outputs = process.run(inputs);
        for (String identifier : process.getOutputIdentifiers()) {
            System.out.println(identifier + ": " + outputs.get(identifier).getObject());
        }
    }

    private static void describe(String kind, String identifier, DataDescription description, List<Metadata> metadata) {
        System.out.println(kind + " " + identifier + " (" + description.getType().getSimpleName() + ")"
                + (metadata == null ? "" : " " + metadata));
    }
}
