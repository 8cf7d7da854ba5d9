/*
 * An immutable package-and-label pair. Equality and the hash use only the package, so a lookup
 * finds an entry by package whatever its label. A null package makes both equals and hashCode
 * throw.
 */
package robj.simple.sleeptimer.data.model;

/**
 * An app that can be put to sleep: its package and its label. Two entries for the same package
 * are equal, whatever their labels.
 */
public class AppInfo {
    private final String packageName;
    private final String label;

    public AppInfo(String packageName, String label) {
        this.packageName = packageName;
        this.label = label;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AppInfo && packageName.equals(((AppInfo) o).packageName);
    }

    @Override
    public int hashCode() {
        return packageName.hashCode();
    }
}
