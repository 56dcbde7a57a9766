package ElnoRen;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.nio.file.Files;

import static org.junit.jupiter.api.Assertions.assertTrue;

/** Skills fire when a monster's health falls to their threshold (15 here). */
class SkillTest {
    /**
     * Shared by every test, and monsters spawned by one test stay in the world for the later ones.
     */
    static Server server;

    static String caster(String type, String skills) throws Exception {
        // 攻击力 is given with two spaces so that monster() takes that indent and replaces the nested
        // line. The inline 技能 map replaces the template's whole 技能 block along with its indented
        // lines.
        return Server.monster(type, "随机漫游: false", "主动攻击: false", "是否可移动: false", "是否可击退: false", "  攻击力: [0, 0]", "攻击距离: 5", "回复血量: 0", "技能: {" + skills + "}");
    }

    static String skill(String name, String effect) {
        return "{技能名: \"" + name + "\", 概率: 100, 效果: " + effect + "}";
    }

    @BeforeAll
    static void start() throws Exception {
        server = new Server("skill");
        server.write("Entity/potion.yml", caster("Sheep", "\"15\": [" + skill("@药水", "[\"1:1:30\"]") + ", " + skill("@群体药水", "[\"5:1:30\"]") + "]"));
        // This replace depends on caster having written that exact line.
        server.write("Entity/grow.yml", caster("Zombie", "\"15\": [" + skill("@体型", "2") + ", " + skill("@伤害", "2.5") + "]").replace("  攻击力: [0, 0]", "  攻击力: [1, 1]"));
        server.write("Entity/skinned.yml", caster("WalkingNPC", "\"15\": [" + skill("@皮肤", "Red") + "]"));
        server.write("Entity/burner.yml", caster("Sheep", "\"15\": [" + skill("@引燃", "5") + "]"));
        server.write("Entity/thunder.yml", caster("Sheep", "\"15\": [" + skill("@雷击", "3") + "]"));
        server.write("Entity/burners.yml", caster("Sheep", "\"15\": [" + skill("@群体引燃", "5") + ", " + skill("@群体雷击", "3") + ", " + skill("@范围击退", "1") + "]"));
        server.write("Entity/pusher.yml", caster("Sheep", "\"15\": [" + skill("@击退", "1") + "]"));
        server.write("Entity/speaker.yml", caster("Sheep", "\"15\": [{技能名: \"@信息\", 概率: 100, 效果: 1, 信息: \"HELLO\"}, {技能名: \"@信息\", 概率: 0, 效果: 0, 信息: \"NEVER\"}]"));
        server.write("Entity/imp.yml", Server.monster("Sheep", "随机漫游: false", "主动攻击: false"));
        server.write("Entity/npcimp.yml", Server.monster("WalkingNPC", "随机漫游: false", "主动攻击: false", "  攻击力: [1, 1]"));
        // imp and npcimp, written just above without caster, are the configs this list names.
        server.write("Entity/summoner.yml", caster("Sheep", "\"15\": [" + skill("@召唤", "[imp, npcimp]") + "]"));
        server.write("Entity/batch.yml", caster("Sheep", "\"100\": [" + skill("@雷击", "3") + ", " + skill("@群体药水", "[\"3:1:30\"]") + "]"));
        server.write("Entity/commander.yml", caster("Sheep", "\"15\": [" + skill("@指令", "[\"say one-@player\"]") + ", {技能名: \"@群体指令\", 概率: 100, 效果: [\"say all-@player\"]}]"));
        Files.createDirectories(server.data.resolve("Skins/Red"));
        // A blank 64×64 PNG in the folder named by the @皮肤 effect Red.
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB), "png", server.data.resolve("Skins/Red/skin.png").toFile());
        server.start();
        for (String player : new String[]{"Steve", "Alex", "Bob", "Dan", "Eve"}) server.send("login " + player);
        // Every login goes out before any wait, so each await scans from 0 to find a join line
        // that was logged earlier.
        for (String player : new String[]{"Steve", "Alex", "Bob", "Dan", "Eve"}) server.await(0, player + " joined the game");
        server.send("fill 110 99 110 150 99 150 stone");
        // Steve and Alex stand 2 blocks apart so the group skills reach Alex, while Bob, Dan and
        // Eve stand farther off for their own tests.
        server.send("moveto Steve 130 100 130");
        server.send("moveto Alex 132 100 130");
        server.send("moveto Bob 115 100 115");
        server.send("moveto Dan 145 100 115");
        server.send("moveto Eve 140 100 140");
        server.sync();
    }

    @AfterAll
    static void stop() throws Exception {
        server.close();
    }

    /** Spawns the monster by the player, hits it once to become its target, then below 15. */
    static String trigger(String player, String monster, int x, int z) throws Exception {
        server.as(player, "rce spawn " + monster + " " + x + " 100 " + z + " world");
        // Each config is spawned only once in the class, so the first match by name within 12
        // blocks is this monster.
        String id = server.idOf(player, monster);
        server.send("hit " + player + " " + id + " 1");
        Thread.sleep(1500);
        // From 20 health the two hits leave 14, below the threshold of 15, with the player as the
        // target.
        server.send("hit " + player + " " + id + " 5");
        return id;
    }

    @Test
    void potionGoesToTheTargetAndGroupPotionToAllInRange() throws Exception {
        trigger("Steve", "potion", 131, 132);
        Server.eventually(() -> server.self("Steve").contains("effects [1, 5]"), "Steve has both");
        assertTrue(server.self("Alex").contains("effects [5]"), server.self("Alex"));
    }

    @Test
    void sizeAndDamageChangeTheMonster() throws Exception {
        String id = trigger("Bob", "grow", 116, 115);
        Server.eventually(() -> server.line("Bob", id).contains("scale=2.0"), "grown");
        // Only a non-whole hit leaves a health ending in .5, for example 20 - 2.5 = 17.5.
        Server.eventually(() -> server.self("Bob").contains(".5 effects"), "hit for 2.5");
    }

    @Test
    void skinSkillDressesAnNpc() throws Exception {
        String id = trigger("Steve", "skinned", 129, 132);
        Server.eventually(() -> server.line("Steve", id).contains("skin=Red"), "dressed");
    }

    @Test
    void fireLightningAndKnockBackReachTheTarget() throws Exception {
        trigger("Steve", "burner", 131, 132);
        Server.eventually(() -> !server.self("Steve").endsWith(" fire 0"), "Steve burns");
        assertTrue(server.self("Alex").endsWith(" fire 0"));
        float health = server.health("Steve");
        trigger("Steve", "thunder", 131, 132);
        Server.eventually(() -> server.health("Steve") <= health - 3, "struck");
        // Marked before the trigger so that a motion line from an earlier knock-back can't satisfy
        // the await.
        int pushed = server.mark();
        trigger("Steve", "pusher", 131, 132);
        server.await(pushed, "[Steve] motion");
        // the group forms reach Alex too, who never hit
        float alex = server.health("Alex");
        int group = server.mark();
        trigger("Steve", "burners", 131, 132);
        Server.eventually(() -> !server.self("Alex").endsWith(" fire 0"), "Alex burns");
        Server.eventually(() -> server.health("Alex") <= alex - 3, "Alex struck");
        server.await(group, "[Alex] motion");
    }

    @Test
    void messageShowsToPlayersInRangeAndChanceZeroNever() throws Exception {
        int from = server.mark();
        trigger("Steve", "speaker", 131, 132);
        server.await(from, "[Steve] title: HELLO");
        server.await(from, "[Alex] title: HELLO");
        // Gives the zero-chance skill time to show before its absence is checked.
        Thread.sleep(1000);
        assertTrue(server.lines(from, "NEVER").isEmpty());
    }

    @Test
    void summonSpawnsNextToTheCasterAndItsNpcTakesTheTarget() throws Exception {
        trigger("Dan", "summoner", 146, 116);
        Server.eventually(() -> server.near("Dan", 8).stream().anyMatch(l -> l.contains(" name=imp ")), "imp summoned");
        // the summoned NPC does not attack on its own, but takes Dan as its target from the caster
        Server.eventually(() -> !server.self("Dan").contains(" health 20.0 "), "the NPC hits Dan");
    }

    @Test
    void aSkillWithoutTargetDoesNotStopTheOnesAfterItAndFiresOnceItHasOne() throws Exception {
        // at spawn (20 <= 100) there is no target yet: the lightning waits, the group potion still runs
        server.as("Eve", "rce spawn batch 141 100 141 world");
        Server.eventually(() -> server.self("Eve").contains("effects [3]"), "group potion while the lightning waits");
        Thread.sleep(1000);
        // Still at full health a second later, so the lightning has not struck without a target.
        assertTrue(server.self("Eve").contains(" health 20.0 "));
        server.send("hit Eve " + server.idOf("Eve", "batch") + " 1");
        // 20 - 3 = 17 once the lightning strikes.
        Server.eventually(() -> server.health("Eve") <= 17, "struck once Eve is the target");
    }

    @Test
    void commandsRunForTheTargetAndForTheEnmityMap() throws Exception {
        int from = server.mark();
        trigger("Steve", "commander", 131, 132);
        server.await(from, "one-Steve");
        server.await(from, "all-Steve");
        // Alex stood 2 blocks off but never hit the monster, so neither command named Alex.
        assertTrue(server.lines(from, "-Alex").isEmpty());
    }
}
