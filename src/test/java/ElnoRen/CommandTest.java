/*
 * Drives the /rce command on one shared server, seeded before start with five monster configs, a
 * usable and a broken spawn point and a skin named Red, with Steve standing on stone beside a
 * water pool. Commands go in as Steve through as or from the console through send. Each returns a
 * log mark, and await or lines match only output written after it, while mark 0 reaches back to
 * start-up. Files and monsters that one test creates stay for the others, so checks pick monsters
 * by name and place.
 */
package ElnoRen;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Config loading and the /rce command, typed by an op stand-in player. */
class CommandTest {
    static Server server;

    @BeforeAll
    static void start() throws Exception {
        server = new Server("command");
        // Given to each monster below so none attacks on its own.
        String calm = "主动攻击: false";
        // Checked in spawnsEachFamilyWithItsConfig: 30 of 30 health, scale 1.5, and a head text
        // that renders as 怪物-30.0.
        server.write("Entity/zomb.yml", Server.monster("Zombie", calm, "随机漫游: false", "  血量值: [30, 30]", "大小: 1.5", "头部显示: \"{标签}-{血量}\""));
        server.write("Entity/blaze.yml", Server.monster("Blaze", calm, "随机漫游: false"));
        server.write("Entity/cod.yml", Server.monster("Cod", calm));
        server.write("Entity/npc.yml", Server.monster("WalkingNPC", calm, "随机漫游: false"));
        server.write("Entity/wither.yml", Server.monster("WitherSkeleton", calm, "随机漫游: false"));
        // Spawning is off, so this point only serves the already-exists check.
        server.write("Position/good.yml", "刷新怪物: zomb\n是否刷怪: false\n刷怪点: {x: 0.0, y: 100.0, z: 0.0, level: world}\n");
        // Names a monster with no config, so loading it fails with the message awaited below.
        server.write("Position/bad.yml", "刷新怪物: nothing\n刷怪点: {x: 0.0, y: 100.0, z: 0.0, level: world}\n");
        Files.createDirectories(server.data.resolve("Skins/Red"));
        // A blank 64 by 64 PNG beside a 1.12.0 geometry file is enough for Red to load.
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB), "png", server.data.resolve("Skins/Red/skin.png").toFile());
        server.write("Skins/Red/skin.json", "{\"format_version\": \"1.12.0\", \"minecraft:geometry\": [{\"description\": {\"identifier\": \"geometry.red\"}}]}");
        server.start();
        server.login("Steve");
        server.send("fill 120 99 120 140 99 140 stone");
        // The water lies within the stone floor, and the Cod is spawned into it at 132 100 127.
        server.send("fill 130 100 125 134 101 129 water");
        server.send("gamemode creative Steve");
        // 125 100 125 is what pos here records and what the ' at 12' checks match.
        server.send("moveto Steve 125 100 125");
        server.sync();
    }

    @AfterAll
    static void stop() throws Exception {
        server.close();
    }

    @Test
    void loadsConfigsAndSkinsOnStart() {
        // Mark 0 searches the whole log, as these lines come while the plugin loads.
        server.await(0, "皮肤 Red 读取中");
        server.await(0, "Red皮肤读取完成");
        server.await(0, "bad刷怪点数据读取失败");
        // good was loaded from disk, so pos refuses to replace it.
        server.await(server.as("Steve", "rce pos good zomb"), "创建失败，刷怪点配置已经存在");
        server.await(server.as("Steve", "rce create zomb Zombie"), "创建失败，实体配置已经存在");
    }

    @Test
    void createWritesTheTemplateWithTheType() throws Exception {
        server.await(server.as("Steve", "rce create pig1 Pig"), "[Steve] message: 创建成功");
        assertTrue(Files.readString(server.data.resolve("Entity/pig1.yml")).contains("类型: Pig"));
        server.await(server.as("Steve", "rce spawn pig1 122 100 122 world"), "怪物 pig1生成");
        assertTrue(server.near("Steve", 10).stream().anyMatch(l -> l.contains(" Pig name=pig1")));
        server.await(server.as("Steve", "rce create pig1 Pig"), "创建失败，实体配置已经存在");
        server.await(server.as("Steve", "rce create pig2"), "[Steve] message: 缺少参数");
    }

    @Test
    void posWritesThePlayersPlace() throws Exception {
        int from = server.as("Steve", "rce pos here zomb");
        server.await(from, "[Steve] message: 创建成功");
        server.await(from, "[Steve] floating text");
        String text = Files.readString(server.data.resolve("Position/here.yml"));
        // Steve was moved to 125 100 125, so the file holds x: 125.0 and y: 100.0; the text is
        // shown on failure.
        assertTrue(text.contains("刷新怪物: zomb") && text.contains("x: 125.0") && text.contains("y: 100.0") && text.contains("level: world"), text);
        server.await(server.as("Steve", "rce pos here zomb"), "创建失败，刷怪点配置已经存在");
        server.await(server.as("Steve", "rce pos there nothing"), "[Steve] message: 创建失败...");
    }

    @Test
    void spawnsEachFamilyWithItsConfig() {
        server.await(server.as("Steve", "rce spawn zomb"), "怪物 zomb生成");
        // ~ keeps Steve's own coordinate, so this blaze is placed at 125 104 125.
        server.as("Steve", "rce spawn blaze ~ 104 ~ world");
        server.as("Steve", "rce spawn cod 132 100 127 world");
        server.as("Steve", "rce spawn npc 123 ~ 127 world");
        server.as("Steve", "rce spawn wither 124 100 121 world");
        List<String> near = server.near("Steve", 12);
        // The zombie's line carries the zomb.yml values: 30 of 30 health, the 怪物-30.0 head text
        // and scale 1.5.
        assertTrue(near.stream().anyMatch(l -> l.contains(" Zombie name=zomb tag=怪物-30.0 health=30.0/30 scale=1.5 at 12") && l.contains("hand=minecraft:iron_sword")), near.toString());
        assertTrue(near.stream().anyMatch(l -> l.contains(" Blaze name=blaze ")), near.toString());
        assertTrue(near.stream().anyMatch(l -> l.contains(" Cod name=cod ")), near.toString());
        // npc.yml sets no skin, so the NPC wears the None skin.
        assertTrue(near.stream().anyMatch(l -> l.contains(" WalkingNPC name=npc ") && l.contains("hand=minecraft:iron_sword skin=None")), near.toString());
        assertTrue(near.stream().anyMatch(l -> l.contains(" WitherSkeleton name=wither ")), near.toString());
        server.await(server.as("Steve", "rce spawn nothing"), "怪物 nothing不存在");
        server.await(server.as("Steve", "rce spawn"), "[Steve] message: 参数错误");
    }

    @Test
    void theConsoleGetsHelpAndSpawnsAtAPlace() {
        int from = server.send("rce help");
        // await returns the matching line, which must not be addressed to Steve when the console
        // asked.
        assertTrue(!server.await(from, "创建怪物点").contains("[Steve]"));
        from = server.send("rce spawn zomb 121 100 121 world");
        assertTrue(!server.await(from, "怪物 zomb生成").contains("[Steve]"));
        assertTrue(server.near("Steve", 12).stream().anyMatch(l -> l.contains(" name=zomb ") && l.contains(" at 121.0 100.0 121.0")));
    }

    @Test
    void aMonsterSpawnedWithATimeIsGoneAfterIt() throws Exception {
        // The trailing 2 is the lifetime in seconds, echoed in the reply.
        server.await(server.as("Steve", "rce spawn blaze 138 100 138 world 2"), "生成 存活 2 秒");
        server.as("Steve", "rce spawn blaze 138 100 136 world");
        // Both blazes, at x 138, match ' at 13'; the one from the family test, at x 125, does not.
        assertEquals(2, server.near("Steve", 30).stream().filter(l -> l.contains(" Blaze ") && l.contains(" at 13")).count());
        Server.eventually(() -> server.near("Steve", 30).stream().filter(l -> l.contains(" Blaze ") && l.contains(" at 13")).count() == 1, "one blaze left");
        Thread.sleep(2000);
        // Two seconds later the blaze spawned without a time is still there, so only the timed one
        // left.
        assertEquals(1, server.near("Steve", 30).stream().filter(l -> l.contains(" Blaze ") && l.contains(" at 13")).count());
    }

    @Test
    void debugPrintsAMonstersHitsWhileOn() throws Exception {
        server.write("Entity/biter.yml", Server.monster("Zombie", "随机漫游: false", "  攻击力: [1, 1]"));
        server.send("login Bob");
        server.await(0, "Bob joined the game");
        // Bob stands a block from where biter spawns, so it has someone to hit.
        server.send("moveto Bob 121 100 139");
        server.as("Steve", "rce create biter Zombie");
        // the template of /rce create attacks on its own; the debug lines name the monster
        server.as("Steve", "rce debug");
        // The spawn's mark starts the search for debug lines naming the monster and its alive
        // state.
        int on = server.as("Steve", "rce spawn biter 122 100 139 world");
        server.await(on, "名称:biter");
        server.await(on, "存活状态Alive:true");
        server.as("Steve", "rce debug");
        // Taken after debug is turned off; three seconds with no 名称: line show that the output
        // stopped.
        int off = server.mark();
        Thread.sleep(3000);
        assertTrue(server.lines(off, "名称:").isEmpty());
    }
}
