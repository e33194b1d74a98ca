// Stand-in for the Java-to-Octave bridge (dk.ange.octave), which no registry here serves: only the
// members this project calls, written from those callers.
package dk.ange.octave;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import dk.ange.octave.type.OctaveDouble;

/**
 * A GNU Octave session (octave-cli), driven through its standard input and output. Each command is
 * run inside try/catch, so an Octave error is thrown here with Octave's message and the session goes on.
 */
public class OctaveEngine {

    private static final String ERROR = "__octave_engine_error__";
    private static final String DONE = "__octave_engine_done__";

    private final Process octave;
    private final Writer input;
    private final BufferedReader output;

    OctaveEngine() {
        try {
            octave = new ProcessBuilder("octave-cli", "--quiet", "--norc", "--no-history")
                    .redirectError(ProcessBuilder.Redirect.INHERIT).start();
            input = new OutputStreamWriter(octave.getOutputStream(), StandardCharsets.UTF_8);
            output = new BufferedReader(new InputStreamReader(octave.getInputStream(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot start octave-cli", e);
        }
    }

    /** Runs a command; what Octave prints goes to System.out. */
    public void eval(String command) {
        exchange(command, true);
    }

    /** Sets an Octave variable to the value's numbers, in its shape. */
    public void put(String name, OctaveDouble value) {
        StringBuilder numbers = new StringBuilder();
        for (double number : value.getData()) {
            numbers.append(' ').append(Double.toString(number).replace("Infinity", "Inf"));
        }
        exchange(name + " = reshape([" + numbers + "], " + Arrays.toString(value.getSize()) + ");", false);
    }

    /** Reads an Octave numeric matrix: its size on one line, its numbers in column-major order on the next. */
    public OctaveDouble get(String name) {
        List<String> lines = exchange("fprintf('%d ', size(" + name + ")); disp(''); fprintf('%.17g ', "
                + name + "); disp('');", false);
        int[] size = Arrays.stream(lines.get(0).trim().split(" ")).mapToInt(Integer::parseInt).toArray();
        String numbers = lines.get(1).trim();
        double[] data = numbers.isEmpty() ? new double[0] : Arrays.stream(numbers.split(" "))
                .mapToDouble(number -> Double.parseDouble(number.replace("Inf", "Infinity"))).toArray();
        return new OctaveDouble(data, size);
    }

    /** Ends the session: closes Octave's input and waits for octave-cli to exit. */
    public void close() {
        try {
            input.close();
            octave.waitFor();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private List<String> exchange(String command, boolean print) {
        List<String> lines = new ArrayList<>();
        StringBuilder error = null;
        try {
            input.write("try, eval('" + command.replace("'", "''") + "'); catch err, disp('" + ERROR
                    + "'); disp(err.message); end, disp('" + DONE + "'); fflush(stdout);\n");
            input.flush();
            for (String line = output.readLine(); !DONE.equals(line); line = output.readLine()) {
                if (line == null) {
                    throw new IllegalStateException("Octave has ended");
                } else if (error != null) {
                    error.append(line).append('\n');
                } else if (line.equals(ERROR)) {
                    error = new StringBuilder();
                } else if (print) {
                    System.out.println(line);
                } else {
                    lines.add(line);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        if (error != null) {
            throw new IllegalStateException(error.toString().trim());
        }
        return lines;
    }
}
