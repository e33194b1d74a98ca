// Stand-in for the Java-to-Octave bridge (dk.ange.octave), which no registry here serves: only the
// members this project calls, written from those callers.
package dk.ange.octave;

/**
 * Makes engines, each talking to a GNU Octave of its own.
 */
public class OctaveEngineFactory {

    public OctaveEngine getScriptEngine() {
        return new OctaveEngine();
    }
}
