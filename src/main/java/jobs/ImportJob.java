package jobs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * One export or import run: the settings screen, the open stream and who asked for it.
 */
public final class ImportJob {
    public Object activity;
    public Object stream;
    public Object callback;

    /**
     * Adds each file as prefix + its name. A missing folder (null) adds nothing.
     */
    public static void writeEntries(ImportJob job, ZipOutputStream zip, File[] files, String prefix) throws IOException {
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile()) {
                zip.putNextEntry(new ZipEntry(prefix + file.getName()));
                zip.write(Files.readAllBytes(file.toPath()));
                zip.closeEntry();
            }
        }
    }

    /**
     * The rest of the current entry as UTF-8 text.
     */
    public static String readEntry(ImportJob job, ZipInputStream zip) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        zip.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }
}
