/*
 * Keeps a time series of every non-zero statistic in memory and mirrors it to one JSON file per
 * statistic, which may be gzip-compressed. initialize must run first, because it sets the
 * directory that every path helper resolves against and fills the cache from disk. Each
 * logCurrentStats call appends one timestamped point per statistic, trims long series, prunes the
 * cache when it holds too many statistics, and starts a background thread that rewrites every
 * cached series. Readers get copies from the cache and fall back to disk on a miss. The shared
 * ConcurrentHashMap holds plain lists, which the class lock guards only while logging and saving.
 */
package org.braretec.beautiful_statistics_screen.history;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_746;

import org.braretec.beautiful_statistics_screen.api.StatEntry;
import org.braretec.beautiful_statistics_screen.config.ModConfig;
import org.braretec.beautiful_statistics_screen.core.StatDataManager;
import org.braretec.beautiful_statistics_screen.util.CompressionUtil;

/**
 * 历史管理器 - 管理统计数据的历史记录（带压缩支持）
 */
public class HistoryManager {
    /**
     * Default Gson settings, so each file is a compact JSON array of objects keyed by the
     * DataPoint field names.
     */
    private static final Gson GSON = new GsonBuilder().create();
    /**
     * Set by initialize; getHistoryFile, the load methods, the saver and clearAllHistory all
     * resolve against it.
     */
    private static Path historyDirectory;

    // 所有统计项的历史数据
    private static final Map<class_2960, List<DataPoint>> historyCache = new ConcurrentHashMap<>();

    // 每个统计项最多保存的数据点数量
    private static final int MAX_DATA_POINTS = 1000;

    // 缓存大小限制
    private static final int CACHE_SIZE_LIMIT = 500;

    // 上次记录时间
    private static long lastLogTime = 0;

    /**
     * 初始化历史管理器
     */
    public static void initialize(Path gameDirectory) {
        // For example, a game directory G gives G/beautiful_statistics_screen/history.
        historyDirectory = gameDirectory.resolve("beautiful_statistics_screen").resolve("history");
        try {
            Files.createDirectories(historyDirectory);
        } catch (IOException e) {
            // A failure here is only printed. Loading still runs and, finding no directory, leaves
            // the cache empty.
            e.printStackTrace();
        }

        loadHistoryFromDisk();
    }

    /**
     * 记录所有统计数据
     */
    public static synchronized void logCurrentStats() {
        // Nothing is logged without a client player, and lastLogTime then stays unchanged.
        class_746 player = class_310.method_1551().field_1724;
        if (player == null) return;

        // All points from one call share this timestamp, so series logged together line up point
        // for point.
        long currentTime = System.currentTimeMillis();
        // This is recorded even when no statistic is non-zero and nothing gets appended.
        lastLogTime = currentTime;

        // 记录所有非零统计项
        List<StatEntry> stats = StatDataManager.getAllStats().stream()
                .filter(e -> !e.isZero())
                .collect(Collectors.toList());

        // Zero statistics get no point. A series starts only once its statistic is non-zero, and a
        // later return to zero adds nothing rather than a zero point.
        for (StatEntry entry : stats) {
            class_2960 statId = entry.getStatId();

            // 为每个统计项创建数据点列表
            List<DataPoint> points = historyCache.computeIfAbsent(statId, k -> new ArrayList<>());

            // 添加数据点
            points.add(new DataPoint(currentTime, entry.getValue()));

            // 限制数据点数量（删除旧数据）
            if (points.size() > MAX_DATA_POINTS) {
                // Trimming works in blocks. The 1001st point drops the oldest 200 and leaves 801,
                // so a series swings between 801 and 1000 points instead of being trimmed on every
                // call.
                int toRemove = 200;
                points.subList(0, toRemove).clear();
            }
        }

        // 超出限制时清理缓存中的旧数据
        if (historyCache.size() > CACHE_SIZE_LIMIT) {
            // This runs after the new points are in. Statistics logged in this call carry the
            // newest timestamp, so series that are no longer updated sort first for removal.
            pruneCache();
        }

        // 保存到磁盘
        saveHistoryToDiskAsync();
    }

    /**
     * 获取统计项的历史数据
     */
    public static List<DataPoint> getHistory(class_2960 statId) {
        // On a cache miss the files on disk are tried. The newer is preferred. An empty or
        // missing result is not cached, so the next call looks at disk again.
        List<DataPoint> points = historyCache.get(statId);

        if (points == null) {
            points = loadHistoryForStat(statId);
            if (points != null && !points.isEmpty()) {
                // Once cached, this list is the one that logCurrentStats appends to and the saver
                // writes.
                historyCache.put(statId, points);
            }
        }

        // A copy is returned, so callers can sort or change it without touching the cached series.
        // A statistic with no history gives an empty list, never null.
        return points != null ? new ArrayList<>(points) : new ArrayList<>();
    }

    /**
     * 批量获取历史数据
     */
    public static Map<class_2960, List<DataPoint>> getHistoryBatch(List<class_2960> statIds) {
        // An id listed twice yields one map key. Each id goes through getHistory, so a miss can
        // load from disk.
        Map<class_2960, List<DataPoint>> result = new HashMap<>();
        for (class_2960 statId : statIds) {
            result.put(statId, getHistory(statId));
        }
        return result;
    }

    /**
     * 清除指定统计项的历史数据
     */
    public static void clearHistory(class_2960 statId) {
        // Both formats are deleted because either may exist, depending on the compression setting
        // at the last save.
        historyCache.remove(statId);
        try {
            Files.deleteIfExists(getHistoryFile(statId, true));
            Files.deleteIfExists(getHistoryFile(statId, false));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除所有历史数据
     */
    public static void clearAllHistory() {
        historyCache.clear();
        // Unlike the other walks, this one has no depth limit, so matching files in subdirectories
        // are deleted too.
        try (Stream<Path> walk = Files.walk(historyDirectory)) {
            walk
                    .filter(Files::isRegularFile)
                    .filter(p -> p.toString().endsWith(".json") || p.toString().endsWith(".json.gz"))
                    .forEach(p -> {
                        // A file that cannot be deleted is skipped, so the rest are still removed.
                        try {
                            Files.delete(p);
                        } catch (IOException e) {
                            // ignore
                        }
                    });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取有历史数据的统计项列表
     */
    public static List<class_2960> getStatsWithHistory() {
        // Only statistics currently in the cache are listed. Series left only on disk, such as
        // those dropped by pruneCache, are not included.
        return new ArrayList<>(historyCache.keySet());
    }

    /**
     * 获取上次记录时间
     */
    public static long getLastLogTime() {
        return lastLogTime;
    }

    /**
     * 获取压缩统计信息
     */
    public static CompressionStats getCompressionStats() {
        // A missing directory counts as zero bytes and zero files.
        if (!Files.exists(historyDirectory)) {
            return new CompressionStats(0, 0, 0);
        }

        long totalSize = 0;
        long compressedCount = 0;
        long uncompressedCount = 0;

        // Depth 1 counts only files directly in the history directory, the same set that
        // loadHistoryFromDisk reads.
        try (Stream<Path> walk = Files.walk(historyDirectory, 1)) {
            List<Path> files = walk
                    .filter(Files::isRegularFile)
                    .filter(p -> p.toString().endsWith(".json") || p.toString().endsWith(".json.gz"))
                    .collect(Collectors.toList());

            for (Path file : files) {
                totalSize += Files.size(file);
                // The suffix alone decides. A plain .json file that holds gzip data still counts
                // as uncompressed.
                if (file.toString().endsWith(".gz")) {
                    compressedCount++;
                } else {
                    uncompressedCount++;
                }
            }
        } catch (IOException e) {
            // Because the catch is outside the loop, an I/O error, such as a file removed
            // mid-walk, still returns the totals summed so far.
            e.printStackTrace();
        }

        return new CompressionStats(totalSize, compressedCount, uncompressedCount);
    }

    /**
     * 压缩统计信息
     */
    public static class CompressionStats {
        /**
         * Byte total across both formats together.
         */
        public final long totalSize;
        public final long compressedFileCount;
        public final long uncompressedFileCount;

        public CompressionStats(long totalSize, long compressedFileCount, long uncompressedFileCount) {
            this.totalSize = totalSize;
            this.compressedFileCount = compressedFileCount;
            this.uncompressedFileCount = uncompressedFileCount;
        }

        public String getFormattedSize() {
            return CompressionUtil.formatBytes(totalSize);
        }

        public long getTotalFileCount() {
            return compressedFileCount + uncompressedFileCount;
        }
    }

    // === 私有方法 ===

    /**
     * 从磁盘加载历史数据
     */
    private static void loadHistoryFromDisk() {
        // Called from initialize; with no directory the cache stays empty.
        if (!Files.exists(historyDirectory)) return;

        try (Stream<Path> walk = Files.walk(historyDirectory, 1)) {
            walk
                    .filter(Files::isRegularFile)
                    .filter(p -> p.toString().endsWith(".json") || p.toString().endsWith(".json.gz"))
                    .forEach(path -> {
                        try {
                            String filename = path.getFileName().toString();
                            // Both suffixes are stripped, so a name such as a__b.json.gz becomes
                            // a__b.
                            String encoded = filename
                                    .replace(".json.gz", "")
                                    .replace(".json", "");

                            // 查找第一个 "__" (树形解码)
                            int firstSeparator = encoded.indexOf("__");
                            // A name without a separator cannot hold a namespace and is skipped.
                            if (firstSeparator == -1) {
                                return;
                            }

                            String namespace = encoded.substring(0, firstSeparator);
                            // The first separator ends the namespace and every later "__" becomes
                            // "/", so a__b__c maps to namespace a and path b/c.
                            String pathPart = encoded.substring(firstSeparator + 2).replace("__", "/");
                            // Any exception while building the id or loading is swallowed by the
                            // catch below, which skips that file.
                            class_2960 statId = new class_2960(namespace, pathPart);

                            // If both .json and .json.gz exist for one stat, the newer file wins.
                            List<DataPoint> points = loadHistoryForStat(statId);
                            // An empty or unreadable series is not cached, so that statistic is
                            // read from disk again on its first getHistory.
                            if (points != null && !points.isEmpty()) {
                                historyCache.put(statId, points);
                            }
                        } catch (Exception e) {
                            // ignore invalid files
                        }
                    });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载单个统计项的历史数据（自动检测压缩文件）
     */
    private static List<DataPoint> loadHistoryForStat(class_2960 statId) {
        // 优先尝试压缩文件
        Path compressedFile = getHistoryFile(statId, true);
        // File.lastModified gives 0 for a missing file, so a lone .json.gz always wins, and a tie
        // also goes to the compressed file. When the .json is newer, for example after compression
        // was turned off, control falls through to the plain file.
        if (Files.exists(compressedFile)
                && compressedFile.toFile().lastModified() >= getHistoryFile(statId, false).toFile().lastModified()) {
            return loadHistoryForStatFromPath(compressedFile);
        }

        // 回退到未压缩文件
        Path uncompressedFile = getHistoryFile(statId, false);
        if (Files.exists(uncompressedFile)) {
            return loadHistoryForStatFromPath(uncompressedFile);
        }

        // Null means neither file exists; the callers treat it like an empty history and do not
        // cache it.
        return null;
    }

    /**
     * 从路径加载历史数据（支持自动解压）
     */
    private static List<DataPoint> loadHistoryForStatFromPath(Path file) {
        // Null for a missing file, the same as the no-file result of loadHistoryForStat.
        if (!Files.exists(file)) return null;

        try {
            boolean isCompressed = file.toString().endsWith(".gz");

            // 文件头检测作为备用方案
            if (!isCompressed) {
                // The suffix decides first. A plain-named file is also read as gzip when
                // CompressionUtil.isGzipCompressed accepts its first two bytes, while a file
                // shorter than two bytes is read as plain text.
                byte[] header = new byte[2];
                try (InputStream in = Files.newInputStream(file)) {
                    if (in.read(header) == 2) {
                        isCompressed = CompressionUtil.isGzipCompressed(header);
                    }
                }
            }

            // Both branches decode UTF-8: explicitly here, and by default in
            // Files.newBufferedReader.
            if (isCompressed) {
                // 读取并解压
                try (InputStream fileIn = Files.newInputStream(file);
                     GZIPInputStream gzipIn = new GZIPInputStream(fileIn);
                     Reader reader = new InputStreamReader(gzipIn, "UTF-8")) {
                    // The TypeToken keeps the element type, so Gson builds DataPoint objects
                    // rather than generic maps.
                    List<DataPoint> points = GSON.fromJson(reader, new TypeToken<List<DataPoint>>(){}.getType());
                    // An empty file parses to null and becomes an empty list. IOException or a JSON
                    // syntax error gives null.
                    return points != null ? points : new ArrayList<>();
                }
            } else {
                // 直接读取
                try (Reader reader = Files.newBufferedReader(file)) {
                    List<DataPoint> points = GSON.fromJson(reader, new TypeToken<List<DataPoint>>(){}.getType());
                    return points != null ? points : new ArrayList<>();
                }
            }
        } catch (IOException | JsonParseException e) {
            // The error is printed and turned into null, so one bad file never stops the others
            // from loading.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 异步保存历史数据到磁盘
     */
    private static void saveHistoryToDiskAsync() {
        // 在另一个线程中保存以避免阻塞游戏
        new Thread(HistoryManager::saveHistoryToDisk, "HistorySaver").start();
    }

    /**
     * 保存历史数据到磁盘（根据配置压缩）
     */
    private static synchronized void saveHistoryToDisk() {
        // Only the current format is written. A file in the other format from an earlier setting
        // is left behind, and the newer of the two is loaded on the next start.
        boolean useCompression = ModConfig.getClient().compressHistoryFiles;

        // A new thread is started for every log call. Savers and logging share the class lock, so
        // one saver writes at a time and never while a list is being appended to.
        for (Map.Entry<class_2960, List<DataPoint>> entry : historyCache.entrySet()) {
            // Every cached series is rewritten in full rather than appended, so the file mirrors
            // the list as trimmed in memory. Series removed by pruneCache are not written, and
            // their files keep the last saved contents.
            Path file = getHistoryFile(entry.getKey(), useCompression);
            try {
                // Recreates the history directory if it has gone since initialize.
                Files.createDirectories(file.getParent());

                if (useCompression) {
                    // 写入压缩文件
                    try (OutputStream fileOut = Files.newOutputStream(file);
                         GZIPOutputStream gzipOut = new GZIPOutputStream(fileOut);
                         Writer writer = new OutputStreamWriter(gzipOut, "UTF-8")) {
                        GSON.toJson(entry.getValue(), writer);
                    }
                } else {
                    // 写入未压缩文件
                    try (Writer writer = Files.newBufferedWriter(file)) {
                        GSON.toJson(entry.getValue(), writer);
                    }
                }
            } catch (IOException e) {
                // A failed write is only printed, and the loop moves on to the next statistic.
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取历史文件路径（支持压缩格式）
     * 使用树形结构编码：: 和 / -> __
     */
    private static Path getHistoryFile(class_2960 statId, boolean compressed) {
        // 树形结构编码
        String filename = statId.toString()
                .replace(":", "__")
                .replace("/", "__");
        // For example, an id that prints as a:b/c becomes a__b__c.json, or a__b__c.json.gz when
        // compressed.
        filename = filename + (compressed ? ".json.gz" : ".json");
        return historyDirectory.resolve(filename);
    }

    /**
     * 清理缓存，删除最旧的数据
     */
    private static void pruneCache() {
        // 找到最旧的历史数据并删除
        List<Map.Entry<class_2960, List<DataPoint>>> entries = new ArrayList<>(historyCache.entrySet());

        // 按最后记录时间排序
        entries.sort((a, b) -> {
            // A series' age is the timestamp of its last point. An empty series counts as 0 and
            // sorts first.
            long timeA = a.getValue().isEmpty() ? 0 : a.getValue().get(a.getValue().size() - 1).timestamp;
            long timeB = b.getValue().isEmpty() ? 0 : b.getValue().get(b.getValue().size() - 1).timestamp;
            return Long.compare(timeA, timeB);
        });

        // 删除最旧的 100 项
        int toRemove = 100;
        // Up to 100 of the oldest series are dropped at once, so 501 cached statistics fall to
        // 401. Only the cache changes; their files stay on disk.
        for (int i = 0; i < toRemove && i < entries.size(); i++) {
            historyCache.remove(entries.get(i).getKey());
        }
    }

    /**
     * 统计数据点
     */
    public static class DataPoint {
        /**
         * Epoch milliseconds from System.currentTimeMillis in logCurrentStats. Gson reads and
         * writes both fields by name, so renaming them changes the JSON keys.
         */
        public final long timestamp;
        /**
         * The statistic's value at that moment, as returned by StatEntry.getValue.
         */
        public final long value;

        public DataPoint(long timestamp, long value) {
            this.timestamp = timestamp;
            this.value = value;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            DataPoint dataPoint = (DataPoint) o;
            // Two points are equal only when both the time and the value match, and hashCode uses
            // the same two fields.
            return timestamp == dataPoint.timestamp && value == dataPoint.value;
        }

        @Override
        public int hashCode() {
            return Objects.hash(timestamp, value);
        }
    }
}
