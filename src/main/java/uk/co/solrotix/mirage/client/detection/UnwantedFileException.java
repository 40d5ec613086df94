/*
 * Checked exception naming a file or folder found in the local directory; Lombok generates a
 * getter so callers can show the name.
 */
package uk.co.solrotix.mirage.client.detection;

import lombok.Getter;

public final class UnwantedFileException extends Exception{

    @Getter
    private String fileName;
    public UnwantedFileException(String fileName) {
        super("Detected the unwanted file '"+ fileName +"' in the local directory.");
        this.fileName = fileName;
    }
}
