/*
 * Drives the PerfectLB plug-in end to end through a StandinServer. Each test types console lines
 * and checks both the printed output and the YAML files under plugins/PerfectLB in a fresh
 * temporary folder. System.out is swapped for a buffer before each test and restored after it.
 * Calling start again inside a test builds a new server over the same folder, which acts as a
 * restart. Time passes only through seconds, which ticks the scheduler.
 */
package it.pelriria.perfectlb;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandinServer;

/** Runs the plug-in on the stand-in server, typing console lines as a user does. */
class PerfectLBTest {
    /**
     * Printed for a bare /plb and for an unknown subcommand alike; the § pairs are legacy colour
     * codes and are compared exactly as printed.
     */
    private static final String HELP = "§bPerfectLB §7- comandi:\n§7/plb reload\n"
            + "§7/plb create <nome_leaderboard> <kills|death|playtime|playerstats|money>\n§7/plb delete <nome_leaderboard> confirm\n";
    /**
     * The hologram settings printed under the default config.yml; tests that edit config.yml check
     * their own values instead.
     */
    private static final String LOOK = "billboard=FIXED width=1000 shadow=true see-through=false background=#66000000";

    @TempDir
    Path dir;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * Kept so release can restore the real stream; without it every later test would print into
     * this test's buffer.
     */
    private final PrintStream console = System.out;
    private StandinServer server;

    @BeforeEach
    void capture() {
        // Auto-flush, so each println from the server is already in the buffer when type reads it.
        System.setOut(new PrintStream(out, true, UTF_8));
    }

    @AfterEach
    void release() {
        System.setOut(console);
    }

    /**
     * The money test passes vault and placeholderapi; without them, the money board shows its
     * empty line.
     */
    private void start(String... args) throws Exception {
        server = new StandinServer(dir.toFile(), args);
        server.load(getClass().getClassLoader());
    }

    private String type(String... lines) {
        // Reset first, so the result holds only what these lines printed, not output from start or
        // from earlier calls.
        out.reset();
        for (String line : lines) server.line(line);
        return out.toString(UTF_8);
    }

    private void seconds(int count) {
        // Twenty ticks make one second, so seconds(3) runs 60 ticks.
        for (int i = 0; i < count * 20; i++) server.getScheduler().tick();
    }

    private Path file(String name) throws IOException {
        // Creating the folder lets a test write config.yml or data.yml before the plug-in has ever
        // run.
        Path path = dir.resolve("plugins/PerfectLB/" + name);
        Files.createDirectories(path.getParent());
        return path;
    }

    private void write(String name, String text) throws IOException {
        Files.writeString(file(name), text);
    }

    private String read(String name) throws IOException {
        return Files.readString(file(name));
    }

    @Test
    void enableWritesDefaultsAndShowsSavedLeaderboards() throws Exception {
        start();
        assertTrue(read("config.yml").contains("update-interval-seconds: 5"));
        assertEquals("leaderboards: {}\n", read("leaderboards.yml"));

        // Only type and location are saved. On the next start the board is rebuilt at 1, 2, 3, its
        // tag uses the lower-cased id, and it shows the no-data line because no one has a kill.
        write("leaderboards.yml", "leaderboards:\n  Top:\n    type: kills\n    location: {world: world, x: 1, y: 2, z: 3}\n");
        start();
        assertEquals("world 1.00 2.00 3.00 tags=[perfectlb:top] " + LOOK + " hidden-from=[]\n  Top\n  Nessun dato disponibile.\n", type("holograms"));
    }

    @Test
    void helpAndUnknownSubcommand() throws Exception {
        start();
        assertEquals(HELP, type("plb"));
        assertEquals(HELP, type("perfectlb boh"));
        assertEquals("Unknown command: lb\n", type("lb"));
    }

    @Test
    void createPlacesTheHologramAtThePlayer() throws Exception {
        start();
        // Steve dies once before the board exists, so the new death board already ranks him with
        // 1.
        type("tp steve world 10 64 -5", "kill steve");
        assertEquals("steve: §aLeaderboard §fMorti_Top §acreata nel mondo §fworld§a.\n", type("as steve plb create Morti_Top death"));
        // The underscore in Morti_Top becomes a space in the title.
        assertEquals("world 10.00 64.00 -5.00 tags=[perfectlb:morti_top] " + LOOK + " hidden-from=[]\n  Morti Top\n  1. steve 1\n", type("holograms"));
    }

    @Test
    void deleteWithConfirmRemovesHologramAndEntry() throws Exception {
        start();
        type("tp steve world 0 64 0", "as steve plb create uno kills", "as steve plb create due kills");
        // Ids match regardless of case, so UNO deletes the board created as uno, and due stays in
        // the file.
        assertEquals("§aLeaderboard §fUNO §aeliminata.\n", type("plb delete UNO confirm"));
        assertFalse(type("holograms").contains("perfectlb:uno"));
        assertFalse(read("leaderboards.yml").contains("uno:"));
        assertTrue(read("leaderboards.yml").contains("due:"));
    }

    @Test
    void reloadAppliesEditedFiles() throws Exception {
        start();
        type("tp steve world 0 64 0", "as steve plb create top kills");
        // The replaced text must equal the title format the plug-in saved for top; otherwise the
        // file is left unchanged and the title assertion fails.
        write("leaderboards.yml", read("leaderboards.yml").replace("title-format: <gradient:#00d4ff:#72ff6a>top</gradient>", "title-format: '<red>{stat} in {world}'"));
        write("config.yml", "holograms:\n  line-width: 300\n");
        assertTrue(type("plb reload").endsWith("§aPerfectLB ricaricato.\n"));
        String shown = type("holograms");
        assertTrue(shown.contains(" width=300 "), shown);
        assertTrue(shown.contains("\n  kills in world\n"), shown);
    }

    @Test
    void tabCompletesSubcommandsTypesIdsAndConfirm() throws Exception {
        start();
        type("tp steve world 0 64 0", "as steve plb create Top kills");
        // A trailing space gives an empty last argument, which matches every subcommand; C matches
        // create regardless of case.
        assertEquals("[reload, create, delete]\n", type("tab plb "));
        assertEquals("[create]\n", type("tab plb C"));
        assertEquals("[playtime, playerstats]\n", type("tab plb create x p"));
        // The board created as Top is offered as top; only confirm follows an id.
        assertEquals("[top]\n", type("tab plb delete "));
        assertEquals("[confirm]\n", type("tab plb delete top "));
        assertEquals("[]\n", type("tab plb reload x"));
    }

    @Test
    void killsDeathsAndPlaytimeReachDataAndSurviveARestart() throws Exception {
        start();
        type("tp steve world 0 64 0", "tp alex world 1 64 0", "kill alex steve");
        // The death is in data.yml right after the kill, before any disable.
        assertTrue(read("data.yml").contains("name: alex\n      death: 1\n"));
        seconds(3);
        server.getPluginManager().disablePlugins();
        // Disabling writes steve's three seconds of playtime next to his kill.
        assertTrue(read("data.yml").contains("name: steve\n      kills: 1\n      playtime: 3\n"));

        start();
        type("tp steve world 0 64 0");
        assertTrue(type("as steve plb create top kills", "holograms").endsWith("  top\n  1. steve 1\n"));
    }

    @Test
    void timerRefreshesEveryUpdateInterval() throws Exception {
        write("config.yml", "update-interval-seconds: 2\n");
        start();
        type("tp steve world 0 64 0", "tp alex world 1 64 0", "as steve plb create top kills", "kill alex steve");
        assertTrue(type("holograms").endsWith("Nessun dato disponibile.\n"));
        seconds(1);
        assertTrue(type("holograms").endsWith("1. steve 1\n"));
        type("kill alex steve");
        // Interval 2 gives a 40-tick period. The refresh that showed the first kill ran within the
        // first second, so the next one falls in the third, and only then does the second kill
        // appear.
        seconds(1);
        assertTrue(type("holograms").endsWith("1. steve 1\n"));
        seconds(1);
        assertTrue(type("holograms").endsWith("1. steve 2\n"));
    }

    @Test
    void moneyBoardRanksVaultBalancesWithPlaceholders() throws Exception {
        start("vault", "placeholderapi");
        type("tp steve world 0 64 0", "tp alex world 1 64 0", "money alex 99", "money steve 1234.5");
        // Balances rank highest first: 1234.5 is shown as $1,234.50, above 99 as $99.00.
        assertTrue(type("as steve plb create ricchi money", "holograms").endsWith("  ricchi\n  1. steve $1,234.50\n  2. alex $99.00\n"));

        write("leaderboards.yml", read("leaderboards.yml").replaceFirst("entry-format: .*", "entry-format: '{rank}) %player_name% {money} {currency}'"));
        // After reload, PlaceholderAPI fills %player_name%, {money} has two decimals with no
        // grouping, and {currency} is the plural name.
        assertTrue(type("plb reload", "holograms").endsWith("  1) steve 1234.50 coins\n  2) alex 99.00 coins\n"));
    }

    @Test
    void playerStatsArePrivateWithinTheRadius() throws Exception {
        start();
        type("tp steve world 0 64 0", "tp alex world 3 64 0", "tp bob world 20 64 0", "kill alex steve");
        String shown = type("as steve plb create mie playerstats", "holograms");
        // Each player within the radius gets a hologram of their own stats, hidden from everyone
        // else; bob, 20 blocks away, gets none.
        assertTrue(shown.contains("hidden-from=[alex, bob]\n  mie\n  steve\n  Kills: 1\n  Morti: 0\n  Playtime: 0m\n"), shown);
        assertTrue(shown.contains("hidden-from=[steve, bob]\n  mie\n  alex\n  Kills: 0\n  Morti: 1\n"), shown);
        assertFalse(shown.contains("  bob"), shown);

        type("tp alex world 30 64 0");
        // At 30 blocks alex is out of the radius, and within a second his hologram is gone.
        seconds(1);
        shown = type("holograms");
        assertFalse(shown.contains("  alex"), shown);
        assertTrue(shown.contains("  steve"), shown);
    }

    @Test
    void hologramLookComesFromConfig() throws Exception {
        write("config.yml", "holograms:\n  follow-player: true\n  line-width: 300\n  shadow: false\n  see-through: true\n  background-color: '#80112233'\n");
        start();
        String shown = type("tp steve world 0 64 0", "as steve plb create top kills", "holograms");
        // follow-player true is printed as billboard CENTER.
        assertTrue(shown.contains(" billboard=CENTER width=300 shadow=false see-through=true background=#80112233 "), shown);
    }

    @Test
    void disableSavesStatsAndRemovesHolograms() throws Exception {
        start();
        type("tp steve world 0 64 0", "as steve plb create top playtime");
        seconds(2);
        server.getPluginManager().disablePlugins();
        // Disable saves playtime and removes every hologram, so holograms prints nothing.
        assertTrue(read("data.yml").contains("playtime: 2"));
        assertEquals("", type("holograms"));
    }

    @Test
    void createRejectsBadInput() throws Exception {
        start();
        assertEquals("§cQuesto comando deve essere eseguito in gioco.\n", type("plb create top kills"));
        type("tp steve world 0 64 0", "as steve plb create Top kills");
        assertEquals("steve: §cUso: /plb create <nome_leaderboard> <kills|death|playtime|playerstats|money>\n", type("as steve plb create top"));
        assertEquals("steve: §cTipo non valido. Usa kills, death, playtime, playerstats o money.\n", type("as steve plb create x boh"));
        String invalidName = "steve: §cNome non valido. Usa solo lettere, numeri, _ o -, massimo 32 caratteri.\n";
        assertEquals(invalidName, type("as steve plb create a.b kills"));
        // The 33-character name fails the 32-character limit; TOP clashes with Top because ids
        // ignore case.
        assertEquals(invalidName, type("as steve plb create " + "a".repeat(33) + " kills"));
        assertEquals("steve: §cEsiste gia una leaderboard con quel nome.\n", type("as steve plb create TOP death"));
    }

    @Test
    void deleteNeedsConfirmAndAKnownId() throws Exception {
        start();
        type("tp steve world 0 64 0", "as steve plb create top kills");
        assertEquals("§cUso: /plb delete <nome_leaderboard> confirm\n", type("plb delete top"));
        assertEquals("§cLeaderboard non trovata.\n", type("plb delete nessuna confirm"));
        // Neither the missing confirm nor the unknown id deleted anything.
        assertTrue(type("holograms").contains("perfectlb:top"));
    }

    @Test
    void moneyBoardWithoutVaultShowsItsEmptyLine() throws Exception {
        start();
        String shown = type("tp steve world 0 64 0", "as steve plb create ricchi money", "holograms");
        assertTrue(shown.endsWith("  ricchi\n  Nessun saldo disponibile o Vault non configurato.\n"), shown);
    }

    @Test
    void rankingLeavesOffZerosOrdersTiesByNameAndStopsAtTen() throws Exception {
        start();
        for (char name = 'a'; name <= 'l'; name++) type("tp " + name + " world 0 64 0");
        for (char name = 'k'; name >= 'c'; name--) type("kill " + name);
        // l kills b and a, then dies twice. Deaths are l 2 and one each for a to k; kills are l 2
        // only.
        type("kill b l", "kill a l", "kill l", "kill l");
        String deaths = type("as l plb create morti death", "holograms");
        // Eleven players tie on 1 death. Ties sort by name and the list stops at ten, so j and k
        // are left off.
        assertTrue(deaths.endsWith("  morti\n  1. l 2\n  2. a 1\n  3. b 1\n  4. c 1\n  5. d 1\n  6. e 1\n  7. f 1\n  8. g 1\n  9. h 1\n  10. i 1\n"), deaths);
        assertTrue(type("as l plb create uccisioni kills", "holograms").endsWith("  uccisioni\n  1. l 2\n"));
    }

    @Test
    void playtimeIsShownInDaysHoursAndMinutes() throws Exception {
        // Playtime is in seconds. 93784 is 1 day, 2 hours, 3 minutes and 4 seconds, shown as 1g
        // 2h; 3720 is 1h 2m; 59 is under a minute, so 0m.
        write("data.yml", "worlds:\n  world:\n    p1: {name: a, playtime: 93784}\n    p2: {name: b, playtime: 3720}\n    p3: {name: c, playtime: 59}\n");
        start();
        String shown = type("tp steve world 0 64 0", "as steve plb create tempo playtime", "holograms");
        assertTrue(shown.endsWith("  1. a 1g 2h\n  2. b 1h 2m\n  3. c 0m\n"), shown);
    }

    @Test
    void backgroundColourTakesRgbAndFallsBackOnInvalid() throws Exception {
        start();
        type("tp steve world 0 64 0", "as steve plb create top kills");
        write("config.yml", "holograms:\n  background-color: 'ff8800'\n");
        // Six hex digits without # are read as an opaque RGB colour, giving alpha FF.
        assertTrue(type("plb reload", "holograms").contains(" background=#FFFF8800 "));
        write("config.yml", "holograms:\n  background-color: '#12345'\n");
        // Five digits are invalid, so the colour falls back to the default #66000000.
        assertTrue(type("plb reload", "holograms").contains(" background=#66000000 "));
    }
}
