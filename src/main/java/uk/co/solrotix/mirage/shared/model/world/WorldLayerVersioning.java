/*
 * Lombok-generated data holder: an overall version that defaults to the creation time in
 * milliseconds, plus a synchronized Integer-to-Long table.
 */
package uk.co.solrotix.mirage.shared.model.world;

import java.util.Hashtable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class WorldLayerVersioning {
    private long version = System.currentTimeMillis();
    private Hashtable<Integer, Long> worldLayerVersions = new Hashtable<Integer, Long>();
}
