/*
 * Holds one immutable row of ProcessCleaner's list. Every field is set once in the constructor, so
 * merging entries means building a new one.
 */
package app.push;

/**
 * A running app that can be stopped: package, pid (0 when not known) and memory in bytes.
 */
public class ProcessInfo {
    private final String pkg;
    private final int pid;
    private final long memory;

    public ProcessInfo(String pkg, int pid, long memory) {
        this.pkg = pkg;
        this.pid = pid;
        this.memory = memory;
    }

    public String getPkg() {
        return pkg;
    }

    public int getPid() {
        return pid;
    }

    public long getMemory() {
        return memory;
    }
}
