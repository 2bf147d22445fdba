/*
 * Works out, for each entry of an archive file, which JRE deflate settings (level, strategy and
 * nowrap) reproduce its compressed bytes exactly. listEntries walks the entries, builds a stream
 * factory over each deflated entry's compressed data and calls findParameters. findParameters
 * tries settings in a fixed order and keeps the first one for which tryRoundTrip inflates the
 * data, deflates it again and gets identical output. Entries that are not deflated, or that match
 * no setting, are kept with null parameters.
 */
package deflate.search;

import com.google.archivepatcher.generator.MismatchException;
import com.google.archivepatcher.shared.JreDeflateParameters;
import com.google.archivepatcher.shared.MultiViewInputStreamFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipException;

import streams.ByteArrayViewFactory;
import streams.DeflaterPool;
import streams.MultiViewFileFactory;

public class DeflateParameterFinder {

    public static class AnalyzedEntry {
        /**
         * Never null; parameters is null when the entry is not deflated or no setting reproduced
         * its data.
         */
        public final SilentPermissionRequest entry;
        public final JreDeflateParameters parameters;

        public AnalyzedEntry(
                SilentPermissionRequest minimalZipEntry, JreDeflateParameters parameters) {
            if (minimalZipEntry == null) {
                throw new IllegalArgumentException("minimalZipEntry cannot be null");
            }
            this.entry = minimalZipEntry;
            this.parameters = parameters;
        }
    }

    // strategy -> compression levels to try, in order
    public static final Map<Integer, List<Integer>> PRESETS = createPresets();

    /**
     * Keys 0, 1 and 2 equal Deflater's DEFAULT_STRATEGY, FILTERED and HUFFMAN_ONLY. With 9, 6 and
     * 1 levels, one wrap setting costs at most 16 round trips and both together at most 32.
     */
    public static Map<Integer, List<Integer>> createPresets() {
        Map<Integer, List<Integer>> presets = new HashMap<>();
        presets.put(0, Collections.unmodifiableList(Arrays.asList(new Integer[] {6, 9, 1, 4, 2, 3, 5, 7, 8})));

        presets.put(1, Collections.unmodifiableList(Arrays.asList(new Integer[] {6, 9, 4, 5, 7, 8})));

        presets.put(2, Collections.singletonList(1));
        return Collections.unmodifiableMap(presets);
    }

    public List<AnalyzedEntry> listEntries(File file) throws IOException {
        List<AnalyzedEntry> results = new ArrayList<>();
        List<SilentPermissionRequest> entries = ListUtils.listEntries(file);
        for (SilentPermissionRequest entry : entries) {
            JreDeflateParameters parameters = null;
            if (entry.isDeflateCompressed()) {
                MultiViewInputStreamFactory streamFactory =
                        new MultiViewFileFactory(file, entry.getCompressedDataOffset(), entry.getCompressedSize());
                // The cut-off is 100 * 1024 = 102400 bytes of compressed size; an entry of exactly
                // that size takes the streaming branch.
                if (entry.getCompressedSize() < 100 * 1024) {
                    // small entries are read into memory once and searched from there
                    try {
                        JreDeflateParameters found;
                        try (InputStream inputStream = streamFactory.newStream()) {
                            byte[] uncompressedBytes = new byte[(int) entry.getCompressedSize()];
                            inputStream.read(uncompressedBytes);
                            streamFactory = new ByteArrayViewFactory(uncompressedBytes);
                            found = findParameters(streamFactory);
                        }
                        // Any exception in this branch leaves parameters null, while in the
                        // large-entry branch an IOException reaches the caller.
                        parameters = found;
                    } catch (Exception ignore) {
                    }
                } else {
                    parameters = findParameters(streamFactory);
                }
            }
            results.add(new AnalyzedEntry(entry, parameters));
        }
        return results;
    }

    public JreDeflateParameters findParameters(MultiViewInputStreamFactory streamFactory)
            throws IOException {
        byte[] buffer = new byte[32 * 1024];
        DeflaterPool wrapped = new DeflaterPool();
        wrapped.setCaching(true);
        // nowrap true, which is raw deflate without a zlib header, is tried first. The first
        // setting that round-trips wins, so this order decides which of several matching settings
        // is returned.
        boolean[] nowrapValues = {true, false};
        for (boolean nowrap : nowrapValues) {
            Inflater inflater = new Inflater(nowrap);
            wrapped.setNowrap(nowrap);
            int[] strategyValues = {0, 1, 2};

            strategyLoop:
            for (int strategy : strategyValues) {
                wrapped.setStrategy(strategy);

                List<Integer> levels = PRESETS.get(strategy);
                for (int level : levels) {
                    wrapped.setCompressionLevel(level);
                    // One inflater is reused for every attempt, so it is reset each time to clear
                    // the state left by the previous round trip.
                    inflater.reset();
                    try {
                        Deflater deflater = wrapped.createOrResetDeflater();
                        if (tryRoundTrip(inflater, deflater, streamFactory, buffer)) {
                            // This return skips the cleanup at the end of the loops, so the
                            // inflater and pool are released here.
                            inflater.end();
                            wrapped.release();

                            return JreDeflateParameters.of(level, strategy, nowrap);
                        }
                        // The deflater is ended here only when the pool is not caching, and
                        // caching was switched on above.
                        if (!wrapped.isCaching()) {
                            deflater.end();
                        }
                    } catch (ZipException e) {
                        // input cannot be inflated with this wrap setting; skip the remaining strategies
                        break strategyLoop;
                    }
                }
            }
            inflater.end();
        }
        wrapped.release();
        return null;
    }

    // Inflates the data and deflates it again, comparing the output with the original bytes.
    public final boolean tryRoundTrip(
            Inflater inflater,
            Deflater deflater,
            MultiViewInputStreamFactory streamFactory,
            byte[] buffer)
            throws IOException {
        // The factory supplies two separate streams: one is inflated as input, and out reads the
        // other as the expected bytes. The factory must therefore hand out independent views.
        try (PermissionArrays out =
                     new PermissionArrays(streamFactory.newStream(), buffer.length);
             InflaterInputStream in =
                     new InflaterInputStream(streamFactory.newStream(), inflater, buffer.length);
             DeflaterOutputStream deflaterOut =
                     new DeflaterOutputStream(out, deflater, buffer.length); ) {
            int nRead;
            while ((nRead = in.read(buffer)) >= 0) {
                deflaterOut.write(buffer, 0, nRead);
            }
            // finish and flush push every deflated byte into out before expectEof checks that the
            // original data ends at the same point.
            deflaterOut.finish();
            deflaterOut.flush();
            out.expectEof();
            return true;
        } catch (MismatchException e) {
            // A mismatch only rejects this setting. A ZipException from inflating propagates
            // instead, and findParameters then abandons the current wrap setting.
            return false;
        }
    }
}
