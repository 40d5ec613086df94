/*
 * Unpacks a zip archive held in memory and keeps each entry whose name ends in .class, keyed by
 * its entry path. It then publishes a fresh class loader over those bytes, whose parent is the
 * loader of this class. Loading follows the standard parent-first delegation, so findClass only
 * sees names the parent cannot resolve.
 */
package app.loader;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class BundleClassLoader {
    private volatile ClassLoader loader;
    private volatile int size;

    public synchronized void loadBundle(byte[] bytes) throws Exception {
        Map<String, byte[]> classes = new HashMap<>();
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(bytes))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                // If a path appears twice, the later entry's bytes replace the earlier ones.
                if (entry.getName().endsWith(".class")) {
                    classes.put(entry.getName(), zip.readAllBytes());
                }
            }
        }
        // Throwing here leaves the previously published loader and size in place.
        if (classes.isEmpty()) {
            throw new IllegalStateException("empty bundle");
        }
        loader = new EntryClassLoader(classes, getClass().getClassLoader());
        size = classes.size();
    }

    public ClassLoader getLoader() { return loader; }
    public int getSize() { return size; }

    private static final class EntryClassLoader extends ClassLoader {
        // keyed by zip entry path, e.g. "pkg/Name.class"
        private final Map<String, byte[]> entries;

        private EntryClassLoader(Map<String, byte[]> entries, ClassLoader parent) {
            super(parent);
            this.entries = entries;
        }

        @Override
        protected Class<?> findClass(String name) throws ClassNotFoundException {
            // A nested name such as pkg.Outer$Inner becomes pkg/Outer$Inner.class.
            byte[] bytes = entries.get(name.replace('.', '/') + ".class");
            if (bytes == null) {
                throw new ClassNotFoundException(name);
            }
            return defineClass(name, bytes, 0, bytes.length);
        }
    }
}
