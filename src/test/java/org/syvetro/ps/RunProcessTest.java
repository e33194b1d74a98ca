/*
 * Calls RunProcess.main with standard output captured and checks the printed text in both modes: a
 * run with inputs, and a description without them.
 */
package org.syvetro.ps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class RunProcessTest {

    /**
     * Restores the previous System.out in finally, so a run that throws does not leave later
     * output captured.
     */
    private static String start(String... args) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            RunProcess.main(args);
        } finally {
            System.setOut(out);
        }
        return printed.toString();
    }

    @Test
    public void runsSingleInputSimulator() throws Exception {
        assertEquals("Y: 0.75\n", start("SingleInputSimulator", "X=0.5"));
    }

    @Test
    public void describesProcesses() throws Exception {
        // No suffix after (Double) means the metadata lists are null; an empty list would add "
        // []".
        assertEquals("Input X (Double)\nOutput Y (Double)\n", start("SingleInputSimulator"));
        String described = start("InterpolateOctave");
        assertTrue(described.contains("Input Format (String) [description: Format in which input should be given."));
        assertTrue(described.contains("Input PredictionLocations (String) [description: Prediction Locations]"));
        assertTrue(described.contains("Output Standard_Deviation_Predictions (String) [description: Standard deviation"));
    }
}
