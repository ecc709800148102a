/*
 * Loads the voice clips for a word or phrase from one zip library, whose path init stores
 * statically before any instance is made. The constructor opens the zip and looks for an entry for
 * the whole text. Failing that, it looks for each word of a phrase, then closes the zip in every
 * case. Callers ask hasSingle or hasMultiple and take the matching bytes; getMultiple hands out
 * the list itself.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The voice clips of a text, read from the voice library: a zip file whose entries are named
 * {@code <word>.mp3} (the word as spelled, a phrase with its spaces), each holding that word's MP3.
 */
public final class VoiceSource {

    private static String libPath;

    public static void init(String libPath) {
        VoiceSource.libPath = libPath;
    }

    private byte[] single;
    private List<byte[]> multiple = new ArrayList<byte[]>();

    /**
     * Reads the clip of the whole text; when there is none, the clips of its space-separated words
     * that the library holds, in order. A missing library gives no clips.
     */
    public VoiceSource(String text) throws IOException {
        // With no path set or no file at that path, nothing is opened and both has-methods answer
        // false.
        if (libPath == null || !new File(libPath).isFile())
            return;
        ZipFile zip = new ZipFile(libPath);
        try {
            single = readClip(zip, text);
            if (single == null) {
                String[] words = text.trim().split("\\s+");
                // A single word without a clip gives nothing. The whole text is looked up
                // untrimmed, but the split uses trimmed text, so " ice  cream " yields ice and
                // cream. Words without a clip are skipped, so multiple can hold fewer clips than
                // the phrase has words.
                if (words.length > 1)
                    for (String word : words) {
                        byte[] clip = readClip(zip, word);
                        if (clip != null)
                            multiple.add(clip);
                    }
            }
        } finally {
            zip.close();
        }
    }

    private static byte[] readClip(ZipFile zip, String word) throws IOException {
        ZipEntry entry = zip.getEntry(word + ".mp3");
        if (entry == null)
            return null;
        InputStream in = zip.getInputStream(entry);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1 << 12];
        int len;
        while ((len = in.read(buffer)) > 0)
            out.write(buffer, 0, len);
        in.close();
        return out.toByteArray();
    }

    public boolean hasSingle() {
        return single != null;
    }

    public byte[] getSingle() {
        return single;
    }

    public boolean hasMultiple() {
        return !multiple.isEmpty();
    }

    public List<byte[]> getMultiple() {
        return multiple;
    }

}
