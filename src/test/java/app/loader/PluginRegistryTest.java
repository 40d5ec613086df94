package app.loader;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.jupiter.api.Test;
import tb.model.CharacterState;

class PluginRegistryTest {

    public static class AlwaysFilter implements BundleFilter {
        @Override
        public boolean accepts(CharacterState state) {
            return true;
        }
    }

    private static byte[] zipOf(String entry, byte[] bytes) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry(entry));
            zip.write(bytes);
        }
        return out.toByteArray();
    }

    @Test
    void bundleFilterIsFoundOnlyAfterABundleWithOneLoads() throws Exception {
        assertFalse(PluginRegistry.initialize(zipOf("notes.txt", new byte[] {1})));
        assertTrue(PluginRegistry.find(0).isEmpty());

        String name = AlwaysFilter.class.getName().replace('.', '/') + ".class";
        byte[] classBytes;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(name)) {
            classBytes = in.readAllBytes();
        }
        assertTrue(PluginRegistry.initialize(zipOf(name, classBytes)));
        assertFalse(PluginRegistry.hasImplementation(0));
        assertTrue(PluginRegistry.find(0).orElseThrow().accepts(CharacterState.builder().build()));
    }
}
