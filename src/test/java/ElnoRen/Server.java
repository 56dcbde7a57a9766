package ElnoRen;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

/**
 * A PowerNukkitX server started by stubs/run-server.sh in target/it/<name>, with the built plug-in
 * and the stand-ins in its plugins/, fed console commands and read through its log.
 */
public class Server implements AutoCloseable {
    public final Path dir;
    public final Path data;
    private Process process;
    private PrintWriter console;
    private final List<String> log = new ArrayList<>();

    /** Lays out the server folder; write configs under {@link #data} before {@link #start}. */
    public Server(String name) throws IOException {
        dir = Path.of("target/it", name).toAbsolutePath();
        if (Files.exists(dir)) {
            try (Stream<Path> files = Files.walk(dir)) {
                files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        data = dir.resolve("plugins/ElnoRen");
        Files.createDirectories(data);
        // a flat world with a short view: the same ground on every run, and few chunks to make
        Files.writeString(dir.resolve("server.properties"), "level-type=FLAT\nview-distance=4\n");
    }

    /** Starts the server and waits until it is up. */
    public void start() throws IOException {
        ProcessBuilder builder = new ProcessBuilder("bash", "stubs/run-server.sh").redirectErrorStream(true);
        builder.environment().put("SERVER_DIR", dir.toString());
        builder.environment().put("SKIP_BUILD", "1");
        process = builder.start();
        console = new PrintWriter(process.getOutputStream(), true, StandardCharsets.UTF_8);
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) {
                    String clean = line.replaceAll("\u001B\\[[0-9;]*m", "");
                    System.out.println(clean);
                    synchronized (log) {
                        log.add(clean);
                        log.notifyAll();
                    }
                }
            } catch (IOException ignored) {
            }
        });
        reader.setDaemon(true);
        reader.start();
        await(0, "Done (");
    }

    /** Writes a file under the plug-in's data folder. */
    public void write(String file, String text) throws IOException {
        Path path = data.resolve(file);
        Files.createDirectories(path.getParent());
        Files.writeString(path, text);
    }

    /**
     * A monster config from the plug-in's template, of the given type, with some lines set anew:
     * each setting "key: value" replaces the template's lines of that key.
     */
    public static String monster(String type, String... settings) throws IOException {
        String text = Files.readString(Path.of("src/main/resources/ElnoRen.yml")).replace("类型: \"Zombie\"", "类型: \"" + type + "\"");
        for (String setting : settings) {
            String key = setting.substring(0, setting.indexOf(':')).trim();
            String indent = setting.substring(0, setting.indexOf(key));
            // the key's line and the more indented lines below it
            text = text.replaceFirst("(?m)^" + indent + key + ":[^\\n]*(\\n" + indent + " +[^\\n]*)*", java.util.regex.Matcher.quoteReplacement(setting));
        }
        return text;
    }

    /** The stand-in player's list of the entities within radius, a line each. */
    public List<String> near(String player, int radius) {
        int from = send("near " + player + " " + radius);
        await(from, "[" + player + "] near end");
        return lines(from, "[" + player + "] near ").stream().filter(l -> !l.contains("near end")).toList();
    }

    /** The id of the monster of that config near the player. */
    public String idOf(String player, String name) {
        return near(player, 12).stream().filter(l -> l.contains(" name=" + name + " ")).findFirst().orElseThrow().split(" near ")[1].split(" ")[0];
    }

    /** The near line of the entity with that id. */
    public String line(String player, String id) {
        return near(player, 12).stream().filter(l -> l.contains(" near " + id + " ")).findFirst().orElse("");
    }

    /** The stand-in player's own line: place, health, effects and fire ticks. */
    public String self(String player) {
        int from = send("near " + player + " 0");
        return await(from, "[" + player + "] near end");
    }

    public float health(String player) {
        return Float.parseFloat(self(player).split(" health ")[1].split(" ")[0]);
    }

    /** Logs in an op'd stand-in player and waits for its first spawn. */
    public void login(String name) {
        int from = mark();
        send("login " + name);
        await(from, name + " joined the game");
    }

    /** Runs a console command; returns the log position before it. */
    public int send(String command) {
        int from = mark();
        console.println(command);
        return from;
    }

    public int mark() {
        synchronized (log) {
            return log.size();
        }
    }

    /** Waits for a log line from position {@code from} on that contains {@code text}. */
    public String await(int from, String text) {
        long end = System.currentTimeMillis() + 30_000;
        synchronized (log) {
            while (true) {
                for (int i = from; i < log.size(); i++) {
                    if (log.get(i).contains(text)) return log.get(i);
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0 || !process.isAlive() && from >= log.size()) {
                    throw new AssertionError("no log line with \"" + text + "\"");
                }
                try {
                    log.wait(left);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
    }

    /** The log lines from position {@code from} on that contain {@code text}. */
    public List<String> lines(int from, String text) {
        synchronized (log) {
            return log.subList(from, log.size()).stream().filter(l -> l.contains(text)).toList();
        }
    }

    /** Waits up to 10 s until the condition holds. */
    public static void eventually(java.util.function.BooleanSupplier condition, String what) throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            if (condition.getAsBoolean()) return;
            Thread.sleep(250);
        }
        throw new AssertionError(what);
    }

    /** Runs a command as the stand-in player and waits until the server has handled it. */
    public int as(String player, String command) {
        int from = send("as " + player + " " + command);
        sync();
        return from;
    }

    /** Waits until the console has handled every command sent before. */
    public void sync() {
        int from = send("near __sync 1");
        await(from, "no player __sync");
    }

    @Override
    public void close() throws InterruptedException {
        console.println("stop");
        if (!process.waitFor(30, java.util.concurrent.TimeUnit.SECONDS)) process.destroyForcibly();
    }
}
