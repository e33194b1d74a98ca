package org.syvetro.ps.process;

/**
 * Raised when a process cannot run.
 */
public class ProcessException extends Exception {
}
