/*
 * Checks what a monster's death gives: rewards and death commands, the damage ranking sent as a
 * form, broadcasts, and the skins that NPC monsters wear. Every config comes from victim, which
 * makes a still, harmless monster with 10 health and no rewards, then replaces or appends only the
 * setting under test. Steve and Alex stand two blocks apart. Damage comes from the console command
 * hit, naming attacker, entity id and amount, with pauses between hits, and each test reads the
 * log from the mark of its first hit.
 */
package ElnoRen;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.nio.file.Files;

import static org.junit.jupiter.api.Assertions.assertTrue;

/** What a monster's death gives, and NPC monsters with player skins. */
class DeathTest {
    static Server server;
    /**
     * Appended to loot only. The 100 list drops and the 0 list never does, as the diamond and
     * emerald checks show; experience and money are fixed ranges of 5 and 7.
     */
    static final String REWARDS = "死亡掉落物品: {enable: true, \"100\": [\"minecraft:diamond:2\"], \"0\": [\"minecraft:emerald:1\"]}\n"
            + "死亡执行指令: {enable: true, \"100\": [\"say killer-@target\", \"say top-@damager\", \"say each-@targetAll\"]}\n"
            + "掉落经验: [5, 5]\n掉落金币: [7, 7]\n";

    /**
     * broadcast becomes the 死亡全服公告 setting, the one parameter that differs between victims before
     * the replacements below.
     */
    static String victim(String type, String broadcast) throws Exception {
        return Server.monster(type, "随机漫游: false", "主动攻击: false", "是否可移动: false", "是否可击退: false", "  攻击力: [0, 0]",
                "  血量值: [10, 10]", "回复血量: 0", "皮肤: \"Geo\"", "死亡掉落物品: {}", "死亡执行指令: {}", "掉落经验: [0, 0]", "掉落金币: [0, 0]", "死亡全服公告: " + broadcast);
    }

    @BeforeAll
    static void start() throws Exception {
        server = new Server("death");
        // {name} renders as the label 怪物 and {killer} as Steve, so Alex is expected to see S1 怪物
        // Steve.
        server.write("Entity/loot.yml", victim("Zombie", "{enable: true, message: [\"MSG-DEAD\"], title: [\"T1\", \"T2\"], subtitle: [\"S1 {name} {killer}\"]}") + REWARDS);
        server.write("Entity/npc.yml", victim("WalkingNPC", "{enable: true, title: [\"T3\"]}"));
        server.write("Entity/flier.yml", victim("FlyingNPC", "{}").replace("皮肤: \"Geo\"", "皮肤: \"Old\""));
        Files.createDirectories(server.data.resolve("Skins/Old"));
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB), "png", server.data.resolve("Skins/Old/skin.png").toFile());
        // A 1.10.0 file with a top-level geometry.old key, the older layout that the flier test
        // loads.
        server.write("Skins/Old/skin.json", "{\"format_version\": \"1.10.0\", \"geometry.old\": {\"bones\": []}}");
        server.write("Entity/plain.yml", victim("Zombie", "{enable: true, title: [\"T4\"]}"));
        // String.replace leaves the text unchanged when its target is absent, so each replacement
        // here acts only if Server.monster's text holds that exact line; the healer then regains 3
        // at interval 5, even in a fight.
        server.write("Entity/healer.yml", victim("Husk", "{}").replace("回复血量: 0", "回复血量: 3").replace("回复血量间隔: 40", "回复血量间隔: 5")
                .replace("是否仅脱战回复: true", "是否仅脱战回复: false"));
        for (String type : new String[]{"Zombie", "WalkingNPC"}) {
            // The two ranked configs differ only in type, letting the test compare both families.
            server.write("Entity/ranked" + type + ".yml", victim(type, "{}").replace("死亡执行指令: {}", "死亡执行指令: {enable: true, \"100\": [\"say top2-@damager\"]}"));
        }
        server.write("Entity/armored.yml", victim("WalkingNPC", "{}").replace("  防御力: [0, 0]", "  防御力: [3, 3]"));
        // No Skins/Missing folder exists, so this skin never loads.
        server.write("Entity/unskinned.yml", victim("WalkingNPC", "{}").replace("皮肤: \"Geo\"", "皮肤: \"Missing\""));
        Files.createDirectories(server.data.resolve("Skins/Geo"));
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB), "png", server.data.resolve("Skins/Geo/skin.png").toFile());
        server.write("Skins/Geo/skin.json", "{\"format_version\": \"1.12.0\", \"minecraft:geometry\": [{\"description\": {\"identifier\": \"geometry.geo\"}}]}");
        server.start();
        for (String player : new String[]{"Steve", "Alex"}) server.send("login " + player);
        // All logins are sent before any join is awaited, searching from the start of the log.
        for (String player : new String[]{"Steve", "Alex"}) server.await(0, player + " joined the game");
        server.send("fill 110 99 110 150 99 150 stone");
        server.send("moveto Steve 130 100 130");
        server.send("moveto Alex 132 100 130");
        server.sync();
    }

    @AfterAll
    static void stop() throws Exception {
        server.close();
    }

    @Test
    void aKillPaysTheKillerRanksTheDamagersAndBroadcasts() throws Exception {
        server.as("Steve", "rce spawn loot 131 100 132 world");
        String id = server.idOf("Steve", "loot");
        // Alex deals 2, then Steve deals 3 and the killing blow, so Steve tops the ranking and
        // Alex is second; the mark is taken here so every death line comes after it.
        int from = server.send("hit Alex " + id + " 2");
        Thread.sleep(600);
        server.send("hit Steve " + id + " 3");
        Thread.sleep(600);
        server.send("hit Steve " + id + " 100");
        // @target is the killer, @damager the top damager, and @targetAll gives one command per
        // player who hit.
        server.await(from, "killer-Steve");
        server.await(from, "top-Steve");
        server.await(from, "each-Steve");
        server.await(from, "each-Alex");
        server.await(from, "[RcRPG] Steve exp +5");
        server.await(from, "Steve money +7.0");
        server.await(from, "[Steve] actionbar: 获得经验: 5");
        // Alex gets the ranking form too; the text after form: is its JSON, with title 怪物 and
        // Steve ranked above Alex.
        String form = server.await(from, "[Alex] form: ").split("form: ")[1];
        assertTrue(form.contains("\"title\":\"怪物\"") && form.indexOf("第1名 Steve") < form.indexOf("第2名 Alex"), form);
        // Alex did not kill it and still gets each broadcast message, title and subtitle.
        server.await(from, "[Alex] message: MSG-DEAD");
        server.await(from, "[Alex] title: T1");
        server.await(from, "[Alex] subtitle: S1 怪物 Steve");
        server.await(from, "[Alex] title: T2");
        assertTrue(server.near("Steve", 6).stream().anyMatch(l -> l.contains("EntityItem") && l.contains("Diamond")));
        assertTrue(server.near("Steve", 6).stream().noneMatch(l -> l.contains("Emerald")));
    }

    @Test
    void aKilledMonsterStaysDeadWhateverItsHealing() throws Exception {
        server.as("Steve", "rce spawn healer 126 100 128 world");
        server.send("hit Steve " + server.idOf("Steve", "healer") + " 100");
        // The healer must vanish after a killing blow of 100 instead of regaining health.
        Server.eventually(() -> server.near("Steve", 12).stream().noneMatch(l -> l.contains(" name=healer ")), "gone, not healed back");
    }

    @Test
    void theKillingBlowCountsInTheRankingAndForDamager() throws Exception {
        for (String type : new String[]{"Zombie", "WalkingNPC"}) {
            server.as("Steve", "rce spawn ranked" + type + " 136 100 128 world");
            String id = server.idOf("Steve", "ranked" + type);
            // Steve deals 3, then Alex's blow takes at least the 7 left of 10 health, which
            // outranks Steve only if the killing blow is counted.
            int from = server.send("hit Steve " + id + " 3");
            Thread.sleep(600);
            server.send("hit Alex " + id + " 100");
            assertTrue(server.await(from, "top2-").endsWith("top2-Alex"), type);
            assertTrue(server.await(from, "[Steve] form: ").contains("第1名 Alex"), type);
        }
    }

    @Test
    void anNpcRanksAHitWeakerThanItsDefenseAsNothing() throws Exception {
        server.as("Steve", "rce spawn armored 138 100 132 world");
        String id = server.idOf("Steve", "armored");
        // Defense 3 turns the 5 into 2 and the 2 into 0, and the 100 can take only the 8 left, so
        // Steve's total is 2 + 0 + 8 = 10.
        int from = server.send("hit Steve " + id + " 5");
        Thread.sleep(1000);
        server.send("hit Steve " + id + " 2");
        Thread.sleep(1000);
        server.send("hit Steve " + id + " 100");
        String form = server.await(from, "[Steve] form: ");
        assertTrue(form.contains("第1名 Steve \\u003d\\u003e 10\\n"), form);
    }

    @Test
    void anNpcWearsItsSkinAndGearAndATitleAloneIsBroadcast() throws Exception {
        server.as("Steve", "rce spawn npc 128 100 132 world");
        String npc = server.near("Steve", 8).stream().filter(l -> l.contains(" name=npc ")).findFirst().orElseThrow();
        // The NPC wears the Geo skin, with its patch naming geometry.geo, plus an iron sword.
        assertTrue(npc.contains("hand=minecraft:iron_sword skin=") && npc.contains("Geo patch=") && npc.contains("geometry.geo"), npc);
        int from = server.send("hit Steve " + npc.split(" near ")[1].split(" ")[0] + " 100");
        // A broadcast with only a title still reaches Alex, for an NPC and for a zombie.
        server.await(from, "[Alex] title: T3");
        server.as("Steve", "rce spawn plain 128 100 134 world");
        from = server.send("hit Steve " + server.idOf("Steve", "plain") + " 100");
        server.await(from, "[Alex] title: T4");
    }

    @Test
    void anNpcWhoseSkinIsNotLoadedWearsThePlainOne() {
        server.as("Steve", "rce spawn unskinned 124 100 132 world");
        assertTrue(server.near("Steve", 8).stream().anyMatch(l -> l.contains(" name=unskinned ") && l.contains(" skin=None ")));
    }

    @Test
    void aFlyingNpcWearsASkinOfAnOlderFormat() {
        server.as("Steve", "rce spawn flier 134 103 134 world");
        String npc = server.near("Steve", 10).stream().filter(l -> l.contains(" name=flier ")).findFirst().orElseThrow();
        // The 1.10.0 layout loads too and is worn by a FlyingNPC.
        assertTrue(npc.contains("FlyingNPC") && npc.contains("Old patch=") && npc.contains("geometry.old"), npc);
    }
}
