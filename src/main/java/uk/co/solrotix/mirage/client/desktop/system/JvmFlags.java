package uk.co.solrotix.mirage.client.desktop.system;

import java.lang.management.ManagementFactory;
import java.util.List;

import uk.co.solrotix.mirage.client.common.NameProvider;

/**
 * Exposes the options passed to the JVM itself, not the program's main arguments.
 */
public final class JvmFlags implements NameProvider {

    private List<String> jvmInputArguments;

    public JvmFlags() {
        // Read once at construction, so later calls return the same list.
        this.jvmInputArguments = ManagementFactory.getRuntimeMXBean().getInputArguments();
    }

    @Override
    public final List<String> getNames() {
        return jvmInputArguments;
    }

}
