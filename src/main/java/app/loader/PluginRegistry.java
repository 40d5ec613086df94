package app.loader;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.ServiceLoader;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The bot logic: BundleFilter implementations built into the program ("local"), else those of the
 * last bundle loaded through BundleClassLoader, each found by its index in name order.
 */
public final class PluginRegistry {
    private static final BundleClassLoader BUNDLE = new BundleClassLoader();
    private static volatile List<String> classNames = List.of();
    private static volatile List<BundleFilter> bundleFilters = List.of();

    private PluginRegistry() {
    }

    /** Loads the zip of classes; false when it can't be read or holds no BundleFilter. */
    public static synchronized boolean initialize(byte[] zip) {
        try {
            List<String> names = new ArrayList<>();
            try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
                for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                    String name = entry.getName();
                    if (name.endsWith(".class")) names.add(name.substring(0, name.length() - 6).replace('/', '.'));
                }
            }
            BUNDLE.loadBundle(zip);
            List<BundleFilter> filters = new ArrayList<>();
            for (String name : names.stream().sorted().toList()) {
                Class<?> type = Class.forName(name, false, BUNDLE.getLoader());
                if (BundleFilter.class.isAssignableFrom(type) && !type.isInterface()) {
                    filters.add((BundleFilter) type.getDeclaredConstructor().newInstance());
                }
            }
            if (filters.isEmpty()) return false;
            classNames = names;
            bundleFilters = filters;
            return true;
        } catch (Exception | LinkageError e) {
            return false;
        }
    }

    public static boolean hasImplementation(int id) {
        return id >= 0 && id < localFilters().size();
    }

    public static Optional<BundleFilter> find(int id) {
        List<BundleFilter> filters = hasImplementation(id) ? localFilters() : bundleFilters;
        return id >= 0 && id < filters.size() ? Optional.of(filters.get(id)) : Optional.empty();
    }

    /** The number of classes the bundle brought. */
    public static int getStatus() {
        return classNames.size();
    }

    private static List<BundleFilter> localFilters() {
        List<BundleFilter> filters = new ArrayList<>();
        ServiceLoader.load(BundleFilter.class).forEach(filters::add);
        return filters;
    }
}
