/*
 * Checks spawn points read from Position files. Every point is built by position from the same
 * defaults: 2 monsters at an interval of 2 with a cap of 2, no offset, no lifetime limit, range
 * 20, and no text or announcements. It then appends lines that repeat a default key, and the tests
 * rely on the later value taking effect. count and ids find monsters by name within 40 blocks of
 * Steve, who stands at 130 100 130.
 */
package ElnoRen;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Spawn positions: respawn on their timer, announcements, lifetime, floating text, move range. */
class PositionTest {
    static Server server;

    static String position(String monster, String world, int x, int z, String... settings) {
        StringBuilder text = new StringBuilder("刷新怪物: " + monster + "\n刷怪点: {x: " + x + ".0, y: 100.0, z: " + z + ".0, level: " + world + "}\n"
                + "是否刷怪: true\n刷怪间隔: 2\n刷怪数量: 2\n刷怪上限: 2\n刷怪随机偏移: 0\n怪物存在时间: -1\n怪物移动范围: 20\n是否显示刷怪点: false\n公告: {是否提示: false}\n");
        for (String setting : settings) text.append(setting).append('\n');
        return text.toString();
    }

    @BeforeAll
    static void start() throws Exception {
        server = new Server("position");
        String calm = "主动攻击: false";
        for (String name : new String[]{"mob1", "mob2", "mob3", "mob4"}) {
            // Each sheep's label is its name in capitals, so mob1's texts show MOB1.
            server.write("Entity/" + name + ".yml", Server.monster("Sheep", calm, "随机漫游: false", "标签: \"" + name.toUpperCase() + "\""));
        }
        server.write("Entity/mob5.yml", Server.monster("Zombie", calm, "随机漫游: false"));
        // {数量}/{上限} renders as count and cap, as 0/2 and then 2/2, where {time} gives 已刷新; the
        // announcement at time 1 prints SOON MOB1 1 ahead of the RESPAWN line.
        server.write("Position/p1.yml", position("mob1", "world", 122, 122, "是否显示刷怪点: true", "刷怪点标题: \"TITLE\"",
                "刷怪点浮空字: \"{标签} {数量}/{上限} {time}\"", "公告: {是否提示: true, 复活提醒: \"RESPAWN {label}\", 时间: [1], 信息: \"SOON {label} {time}\"}"));
        server.write("Position/off.yml", position("mob2", "world", 138, 138, "是否刷怪: false"));
        // One monster at a time, living 3 each, replaced on an interval of 1.
        server.write("Position/short.yml", position("mob3", "world", 138, 122, "刷怪数量: 1", "刷怪上限: 1", "怪物存在时间: 3", "刷怪间隔: 1"));
        // A world where no player stands until the floating-text test.
        server.write("Position/nether.yml", position("mob4", "nether", 0, 0));
        server.write("Entity/mob6.yml", Server.monster("Sheep", calm, "随机漫游: false", "是否可移动: false", "回复血量: 0"));
        server.write("Position/far.yml", position("mob6", "world", 140, 140, "刷怪数量: 1", "刷怪上限: 1", "怪物移动范围: 5"));
        // Range 2 at 125 130; the range test lures mob5 out of it with a hit.
        server.write("Position/range.yml", position("mob5", "world", 125, 130, "刷怪数量: 1", "刷怪上限: 1", "怪物移动范围: 2"));
        server.write("Entity/mob7.yml", Server.monster("Sheep", calm, "随机漫游: false"));
        // The replace rewrites the place as 118, 100, 142 without decimals.
        server.write("Position/whole.yml", position("mob7", "world", 118, 142, "刷怪数量: 1", "刷怪上限: 1").replace("118.0, y: 100.0, z: 142.0", "118, y: 100, z: 142"));
        // No 刷怪点 place, so this point fails to load.
        server.write("Position/broken.yml", "刷新怪物: mob7\n是否刷怪: true\n");
        server.write("Entity/mob8.yml", Server.monster("Sheep", calm, "随机漫游: false"));
        // Far from every player at the start, so its ground is not yet loaded.
        server.write("Position/distant.yml", position("mob8", "world", 1000, 1000, "刷怪数量: 1", "刷怪上限: 1"));
        server.start();
        server.login("Steve");
        server.send("fill 115 99 115 145 99 145 stone");
        server.send("moveto Steve 130 100 130");
        server.sync();
    }

    @AfterAll
    static void stop() throws Exception {
        server.close();
    }

    static long count(String name) {
        return server.near("Steve", 40).stream().filter(l -> l.contains(" name=" + name + " ")).count();
    }

    @Test
    void respawnsUpToTheCapAndAnnounces() throws Exception {
        server.await(0, "[Steve] message: SOON MOB1 1");
        server.await(0, "[Steve] message: RESPAWN MOB1");
        Thread.sleep(5000);
        // After five seconds mob1 is at its cap of 2 and not above it, while mob2's point is
        // switched off.
        assertEquals(2, count("mob1"));
        assertEquals(0, count("mob2"));
    }

    @Test
    void aPositionsMonsterLivesItsTimeAndOneWithoutATimeStays() throws Exception {
        java.util.Set<String> seen = new java.util.HashSet<>();
        List<String> forever = ids("mob1");
        // Polls mob3 for up to 20 seconds: there is never more than one at a time, and at least
        // two different ids show that one died and was replaced.
        for (int i = 0; i < 20 && seen.size() < 2; i++) {
            List<String> ids = ids("mob3");
            assertTrue(ids.size() <= 1, ids.toString());
            seen.addAll(ids);
            Thread.sleep(1000);
        }
        assertTrue(seen.size() >= 2, seen.toString());
        // mob1 has no lifetime, so once it is at its cap its ids are unchanged after the loop.
        if (forever.size() == 2) assertEquals(forever, ids("mob1"));
    }

    @Test
    void aPositionInWholeNumbersSpawnsAndOneWithoutAPlaceIsNotLoaded() throws Exception {
        server.await(0, "broken刷怪点数据读取失败");
        Server.eventually(() -> count("mob7") == 1, "spawned at whole-number coordinates");
    }

    @Test
    void aPositionWhoseGroundNoPlayerHasLoadedWaitsForOne() throws Exception {
        // Waits until spawning has started before Alex goes to 1000 1000.
        server.await(0, "RESPAWN MOB1");
        server.login("Alex");
        server.send("moveto Alex 1000 100 1000");
        Server.eventually(() -> server.near("Alex", 120).stream().anyMatch(l -> l.contains(" name=mob8 ")), "spawned once Alex is there");
        assertTrue(server.lines(0, "Invalid garbage Chunk").isEmpty(), "no spawn was tried before");
    }

    static List<String> ids(String name) {
        return server.near("Steve", 40).stream().filter(l -> l.contains(" name=" + name + " ")).map(l -> l.split(" near ")[1].split(" ")[0]).sorted().toList();
    }

    @Test
    void floatingTextFollowsTheCountAndLeavesWithThePlayer() throws Exception {
        server.await(0, "[Steve] floating text");
        server.await(0, "TITLE | MOB1 0/2 ");
        server.await(0, "TITLE | MOB1 2/2 已刷新");
        // The floating text's id is the text between 'floating text ' and the first colon.
        String text = server.await(0, "TITLE | MOB1 2/2 已刷新");
        String id = text.split("floating text ")[1].split(":")[0];
        // Steve leaves for the nether, so his floating text is removed.
        int from = server.send("moveto Steve 0 100 0 nether");
        server.await(from, "[Steve] remove " + id);
        // mob4 has not spawned while no player stood in the nether.
        assertEquals(0, count("mob4"), "nothing spawns in a world without players");
        Thread.sleep(2500);
        int after = server.mark();
        Thread.sleep(2000);
        // After a wait, no new floating text reaches Steve away from p1, while mob4 has reached
        // its cap of 2.
        assertTrue(server.lines(after, "[Steve] floating text").isEmpty());
        assertEquals(2, count("mob4"));
        // Steve returns so later tests find him at 130 130.
        server.send("moveto Steve 130 100 130 world");
        server.sync();
    }

    @Test
    void aMonsterPastItsRangeIsSentBackWhole() throws Exception {
        Thread.sleep(3000);
        String line = server.near("Steve", 40).stream().filter(l -> l.contains(" name=mob5 ")).findFirst().orElseThrow();
        String id = line.split(" near ")[1].split(" ")[0];
        server.send("hit Steve " + id + " 5");
        server.await(0, "[Steve] hit " + id + " true");
        // the hit makes it go for Steve, out of its 2 blocks; it is sent back with full health
        Thread.sleep(4000);
        line = server.near("Steve", 40).stream().filter(l -> l.contains(" near " + id + " ")).findFirst().orElseThrow();
        // ' at 12' holds once the monster is back near its point at x 125, with full health.
        assertTrue(line.contains("health=20.0/20") && line.contains(" at 12"), line);
    }

    @Test
    void aMonsterWhoseFoesAllLeftItsRangeForgetsTheFight() throws Exception {
        Server.eventually(() -> !ids("mob6").isEmpty(), "mob6 spawned");
        String id = ids("mob6").get(0);
        int from = server.send("hit Steve " + id + " 5");
        server.await(from, "[Steve] hit " + id + " true damage 5.0 health 15.0");
        // Steve stands 14 blocks from the point, past its range of 5: the monster is whole again
        Server.eventually(() -> server.near("Steve", 40).stream().anyMatch(l -> l.contains(" near " + id + " ") && l.contains("health=20.0/20")), "healed back");
    }
}
