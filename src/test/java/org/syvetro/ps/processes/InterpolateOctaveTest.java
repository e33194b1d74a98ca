/*
 * Runs InterpolateOctave directly on three string inputs and checks its Output message and its two
 * prediction strings. Predictions are compared after parsing them into rows and values. CSV and
 * JSON forms of the same points must give identical strings, and malformed inputs must produce a
 * message with null predictions.
 */
package org.syvetro.ps.processes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.syvetro.ps.data.ProcessInputs;
import org.syvetro.ps.data.ProcessOutputs;
import org.syvetro.ps.data.SingleInput;

public class InterpolateOctaveTest {

    /**
     * Four observations on the unit square, each written as location@value and separated by ';';
     * the JSON constants hold the same points.
     */
    private static final String CSV_OBSERVATIONS = "0,0@1;1,0@2;0,1@3;1,1@4";
    private static final String JSON_OBSERVATIONS = "{\"Observations\":[{\"location\":\"0,0\",\"value\":\"1\"},"
            + "{\"location\":\"1,0\",\"value\":\"2\"},{\"location\":\"0,1\",\"value\":\"3\"},{\"location\":\"1,1\",\"value\":\"4\"}]}";
    private static final String JSON_PREDICTIONS = "{\"PredictionLocations\":[{\"location\":\"0.5,0.5\"},{\"location\":\"0,0\"}]}";

    private static ProcessOutputs run(String format, String observations, String predictionLocations) throws Exception {
        ProcessInputs inputs = new ProcessInputs();
        inputs.put("Format", new SingleInput(format));
        inputs.put("Observations", new SingleInput(observations));
        inputs.put("PredictionLocations", new SingleInput(predictionLocations));
        return new InterpolateOctave().run(inputs);
    }

    /** The rows of a prediction string, each split into its values. */
    private static String[][] rows(ProcessOutputs outputs, String identifier) {
        // Rows, one per prediction location, are separated by '*', and values within a row by
        // tabs.
        String[] rows = ((String) outputs.get(identifier).getObject()).split("\\*");
        String[][] values = new String[rows.length][];
        for (int i = 0; i < rows.length; i++) {
            values[i] = rows[i].split("\t");
        }
        return values;
    }

    @Test
    public void interpolatesCsv() throws Exception {
        // Each observation carries two values here, so each prediction row should hold two
        // numbers.
        ProcessOutputs outputs = run("CSV", "0,0@1,10;1,0@2,20;0,1@3,30;1,1@4,40", "0.5,0.5;0,0");
        assertEquals("Execution is done!!!", outputs.get("Output").getObject());
        String[][] mean = rows(outputs, "Mean_Predictions");
        String[][] deviation = rows(outputs, "Standard_Deviation_Predictions");
        assertEquals(2, mean.length);
        assertEquals(2, mean[1].length);
        assertEquals(2, deviation.length);
        assertEquals(2, deviation[1].length);
        // Row 1 is location 0,0, observed with values 1 and 10, so the predictions there should
        // reproduce them with a deviation near 0.
        assertEquals(1, Double.parseDouble(mean[1][0]), 0.05);
        assertEquals(10, Double.parseDouble(mean[1][1]), 0.5);
        assertEquals(0, Double.parseDouble(deviation[1][0]), 0.05);
        // Counts the child processes of this JVM, so every Octave started by the run must have
        // exited before run returned.
        assertEquals("no Octave process is left running", 0, ProcessHandle.current().descendants().count());
    }

    @Test
    public void interpolatesJsonAsCsv() throws Exception {
        ProcessOutputs json = run("JSON", JSON_OBSERVATIONS, JSON_PREDICTIONS);
        ProcessOutputs csv = run("CSV", CSV_OBSERVATIONS, "0.5,0.5;0,0");
        assertEquals("Execution is done!!!", json.get("Output").getObject());
        // Exact string equality, so both formats must reach identical numbers, not just close
        // ones.
        assertEquals(csv.get("Mean_Predictions").getObject(), json.get("Mean_Predictions").getObject());
        assertEquals(csv.get("Standard_Deviation_Predictions").getObject(),
                json.get("Standard_Deviation_Predictions").getObject());
        assertEquals(1, Double.parseDouble(rows(json, "Mean_Predictions")[1][0]), 0.05);
    }

    @Test
    public void answersInputErrorsWithoutOctave() throws Exception {
        // Each case is format, observations, prediction locations and the expected Output message;
        // for example, 0,0,0 has three coordinates against two-coordinate observations.
        String[][] cases = {
            {"CSV", "", "0,0", "Observations and PredictionLocations are required parameters"},
            {"CSV", CSV_OBSERVATIONS, "", "Observations and PredictionLocations are required parameters"},
            {"XML", CSV_OBSERVATIONS, "0,0", "Format is incorrect. Enter either CSV or JSON."},
            {"CSV", CSV_OBSERVATIONS, "0,0,0", "Dimensions of prediction locations and observation locations should be same"},
            {"JSON", JSON_OBSERVATIONS, "{\"PredictionLocations\":[{\"location\":\"0\"}]}",
                "Dimensions of prediction locations and observation locations should be same"},
            {"CSV", "0,0", "0,0", "Observations are not in the correct format"},
            {"CSV", "0,0@1;1,0", "0,0", "Observations are not in the correct format"},
            {"JSON", "{\"Observations\":[]}", JSON_PREDICTIONS, "Either Observation or prediction location is empty"},
            {"JSON", "{\"Observations\":[", JSON_PREDICTIONS, "Observations and PredictionLocations should be valid JSON"},
        };
        for (String[] c : cases) {
            ProcessOutputs outputs = run(c[0], c[1], c[2]);
            assertEquals(c[3], outputs.get("Output").getObject());
            // Calling getObject on these requires the prediction outputs to be present and hold
            // null, even when the inputs are rejected.
            assertNull(outputs.get("Mean_Predictions").getObject());
            assertNull(outputs.get("Standard_Deviation_Predictions").getObject());
        }
    }
}
