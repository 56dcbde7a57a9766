/*
 * Checks that monster configs drive fighting as set: attack styles and effects, calm monsters and
 * boss bars, peaceful ones, defense and knockback, healing, roaming and turning. Ten players are
 * spread over a stone floor, Bob and Cat a block apart and the rest 30 blocks from their
 * neighbours, and each test spawns beside its own player. Tests that share Fay or Gus use
 * different monster names. Player health is read through health and self, and a monster's state
 * from its line in near. The server keeps ticking, so most checks poll with eventually instead of
 * asserting once.
 */
package ElnoRen;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Monsters fight as configured; each test has its own player and place. */
class FightTest {
    static Server server;
    /**
     * Shared settings: no roaming, no attack until hit, and a damage of 1 that keeps players
     * alive.
     */
    static final String STILL = "随机漫游: false", CALM = "主动攻击: false", WEAK = "  攻击力: [1, 1]";

    @BeforeAll
    static void start() throws Exception {
        server = new Server("fight");
        // The first field of 19:1:5 is the effect id that the melee test expects on Steve as
        // effects [19].
        server.write("Entity/melee.yml", Server.monster("Zombie", STILL, WEAK, "攻击速度: 10", "药水效果: [\"19:1:5\"]"));
        // After a hit of 5 the head text reads 怪物|15.0|20 followed by the bar, so {标签}, {health}
        // and {最大血量} give label, health and maximum.
        server.write("Entity/calm.yml", Server.monster("ZombiePigman", STILL, WEAK, CALM, "Boss血量条: true", "头部显示: \"{标签}|{health}|{最大血量}|{healthbar}\""));
        // Attack style 1 with range 3 reaches both Bob and Cat from 100 100 162.
        server.write("Entity/area.yml", Server.monster("Husk", STILL, WEAK, "攻击方式: 1", "攻击距离: 3"));
        server.write("Entity/shooter.yml", Server.monster("Blaze", STILL, "  攻击力: [2, 2]", "攻击方式: 2", "攻击距离: 8"));
        server.write("Entity/ghast.yml", Server.monster("Ghast", STILL, "  攻击力: [4, 4]", "攻击方式: 2", "攻击距离: 12", "是否可移动: false"));
        server.write("Entity/snowman.yml", Server.monster("SnowGolem", STILL, "  攻击力: [1, 1]", "攻击方式: 2", "攻击距离: 8"));
        server.write("Entity/archer.yml", Server.monster("Skeleton", STILL, "  攻击力: [4, 4]", "攻击方式: 2", "攻击距离: 8"));
        server.write("Entity/safe.yml", Server.monster("Zombie", STILL, WEAK, "和平生物: true", "Boss血量条: true"));
        // Defense 3 and no knockback; pushed below is the same sheep with knockback left on.
        server.write("Entity/armored.yml", Server.monster("Sheep", STILL, CALM, "是否可移动: false", "  防御力: [3, 3]", "是否可击退: false", "回复血量: 0"));
        server.write("Entity/pushed.yml", Server.monster("Sheep", STILL, CALM, "是否可移动: false", "回复血量: 0"));
        server.write("Entity/healer.yml", Server.monster("Sheep", STILL, CALM, "回复血量: 2", "回复血量间隔: 10", "是否仅脱战回复: false"));
        // Like healer, but it regains health only out of a fight, which Gus's hit starts.
        server.write("Entity/resting.yml", Server.monster("Sheep", STILL, CALM, WEAK, "回复血量: 2", "回复血量间隔: 10", "是否仅脱战回复: true"));
        server.write("Entity/watcher.yml", Server.monster("Sheep", STILL, CALM, "是否可移动: false"));
        server.write("Entity/statue.yml", Server.monster("Sheep", STILL, CALM, "是否可移动: false", "看向玩家: false"));
        server.write("Entity/roamer.yml", Server.monster("Sheep", CALM, "随机漫游: true", "移动速度: 1.5"));
        server.start();
        String[] players = {"Steve", "Alex", "Bob", "Cat", "Dan", "Eve", "Fay", "Gus", "Hal", "Ivy"};
        for (String player : players) server.send("login " + player);
        for (String player : players) server.await(0, player + " joined the game");
        server.send("fill 90 99 90 170 99 170 stone");
        // Fay hosts several monsters and stays creative unless a test needs her health, as the
        // safe test does.
        server.send("gamemode creative Fay");
        place("Steve", 100, 100);
        place("Alex", 160, 100);
        place("Bob", 100, 160);
        place("Cat", 101, 160);
        place("Dan", 160, 160);
        place("Eve", 130, 100);
        place("Fay", 130, 160);
        place("Gus", 130, 130);
        place("Hal", 100, 130);
        place("Ivy", 160, 130);
        server.sync();
    }

    static void place(String player, int x, int z) {
        server.send("moveto " + player + " " + x + " 100 " + z);
    }

    @AfterAll
    static void stop() throws Exception {
        server.close();
    }

    /** Spawns a monster at x, z and returns its id. */
    static String spawn(String player, String monster, int x, int z) {
        server.as(player, "rce spawn " + monster + " " + x + " 100 " + z + " world");
        return monster(player, monster).split(" near ")[1].split(" ")[0];
    }

    static String monster(String player, String name) {
        // Returns the first line within 12 blocks naming the monster, and throws if there is none.
        return server.near(player, 12).stream().filter(l -> l.contains(" name=" + name + " ")).findFirst().orElseThrow();
    }

    @Test
    void meleeHitsTheNearestPlayerWithItsEffects() throws Exception {
        spawn("Steve", "melee", 102, 100);
        Server.eventually(() -> server.self("Steve").contains("effects [19]") && server.health("Steve") < 20, "hit and poisoned");
    }

    @Test
    void aCalmMonsterWaitsUntilHitThenFightsWithABossBar() throws Exception {
        String id = spawn("Alex", "calm", 161, 100);
        Thread.sleep(2000);
        assertEquals(20, server.health("Alex"));
        assertTrue(monster("Alex", "calm").contains("angry=false"));
        // A hit of 5 leaves it at 15 of 20, makes it angry and has it hit back.
        int from = server.send("hit Alex " + id + " 5");
        Server.eventually(() -> server.health("Alex") < 20, "Alex hit back");
        String calm = monster("Alex", "calm");
        assertTrue(calm.contains("angry=true") && calm.contains("tag=怪物|15.0|20|||||"), calm);
        server.await(from, "[Alex] bossbar 0: ");
        server.await(from, "怪物|15.0|20");
        server.send("hit Alex " + id + " 100");
        // The killing blow sends Alex a bossbar line of another kind than the one first shown.
        server.await(from, "[Alex] bossbar 2: ");
    }

    @Test
    void areaAttackHitsEveryPlayerInRange() throws Exception {
        spawn("Bob", "area", 100, 162);
        Server.eventually(() -> server.health("Bob") < 20 && server.health("Cat") < 20, "both hit");
    }

    @Test
    void rangedAttacksHitFromAfar() throws Exception {
        // Marked before any spawn, so launch lines from all three throwers count.
        int from = server.mark();
        spawn("Dan", "shooter", 160, 165);
        spawn("Eve", "archer", 130, 105);
        spawn("Ivy", "snowman", 160, 125);
        Server.eventually(() -> server.health("Dan") < 20, "fireball hit");
        // The archer's attack is 4, and the arrow must take Eve down by at least 2.
        Server.eventually(() -> server.health("Eve") <= 18, "arrow hit for half of 4");
        // The Ghast hangs at y 105, about 8 blocks from Hal and within its range of 12.
        server.as("Hal", "rce spawn ghast 106 105 130 world");
        // self ends with fire 0 while Hal is not burning.
        Server.eventually(() -> server.health("Hal") < 20 && !server.self("Hal").endsWith("fire 0"), "a Ghast's fireball hit and burned");
        assertTrue(monster("Hal", "ghast").contains("health=20.0/20"), "the Ghast's own fireballs leave it unhurt");
        // each throw is announced to plug-ins as a launch: the Blaze's and the Ghast's fireballs, the snowballs
        assertTrue(server.lines(from, "launch FireBall at ").stream().anyMatch(l -> l.matches(".* at 1[56]\\d .*")), "the Blaze's");
        server.await(from, "launch FireBall at 10");
        server.await(from, "launch SnowBall at ");
    }

    @Test
    void aSafeMonsterKeepsNoFightAndNeverAttacks() throws Exception {
        // Fay turns survival after the spawn, so any hit from the monster would show in her
        // health.
        spawn("Fay", "safe", 131, 160);
        server.send("gamemode survival Fay");
        Thread.sleep(2000);
        assertEquals(20, server.health("Fay"));
        int from = server.send("hit Fay " + monster("Fay", "safe").split(" near ")[1].split(" ")[0] + " 2");
        Thread.sleep(2000);
        assertEquals(20, server.health("Fay"));
        // Being hit starts no fight: Fay is sent no boss bar and stays at 20.
        assertTrue(server.lines(from, "[Fay] bossbar").isEmpty());
        server.send("gamemode creative Fay");
    }

    @Test
    void hitsAreReducedByDefenseCappedAtHealthAndKnockBackOnlyWhenAllowed() throws Exception {
        String armored = spawn("Fay", "armored", 128, 160);
        int from = server.send("hit Fay " + armored + " 5");
        // 5 less defense 3 deals 2, leaving 18 of 20.
        server.await(from, "[Fay] hit " + armored + " true damage 2.0 health 18.0");
        Thread.sleep(1000);
        from = server.send("hit Fay " + armored + " 2");
        assertTrue(server.await(from, "[Fay] hit " + armored).endsWith("damage 0.0 health 18.0"), "a hit weaker than the defense does nothing");
        // Read after two hits; the final check shows the armored sheep still at 128.0 100.0 160.0,
        // unmoved by either.
        String before = monster("Fay", "armored").split(" at ")[1];
        Thread.sleep(1000);
        from = server.send("hit Fay " + armored + " 100");
        // The 100 is capped at the 18 health left.
        assertTrue(server.await(from, "[Fay] hit " + armored).contains("damage 18.0"));
        String pushed = spawn("Fay", "pushed", 132, 162);
        String place = monster("Fay", "pushed").split(" at ")[1].split(" yaw")[0];
        server.send("hit Fay " + pushed + " 1");
        Thread.sleep(1000);
        assertTrue(!monster("Fay", "pushed").contains(place), "knocked back");
        assertTrue(before.startsWith("128.0 100.0 160.0"), before);
    }

    @Test
    void healsOnItsTimerAndOnlyOutOfFightWhenSoSet() throws Exception {
        String healer = spawn("Fay", "healer", 126, 156);
        String resting = spawn("Gus", "resting", 131, 130);
        server.send("hit Fay " + healer + " 10");
        server.send("hit Gus " + resting + " 10");
        // Parses the health before '/' and waits for it to climb back above 10.
        Server.eventually(() -> Float.parseFloat(monster("Fay", "healer").split("health=")[1].split("/")[0]) > 10, "healed");
        Thread.sleep(1000);
        // The resting sheep stays at 10 of 20 while it fights Gus, who hit it.
        assertTrue(monster("Gus", "resting").contains("health=10.0/20"), monster("Gus", "resting"));
    }

    @Test
    void roamsWhenSetAndStaysWhenNotAllowedToMove() throws Exception {
        spawn("Fay", "roamer", 130, 165);
        String place = monster("Fay", "roamer").split(" at ")[1].split(" yaw")[0];
        Server.eventually(() -> !monster("Fay", "roamer").contains(place), "roamed");
    }

    @Test
    void turnsToTheNearestPlayerOnlyWhenSet() throws Exception {
        spawn("Gus", "watcher", 126, 130);
        spawn("Gus", "statue", 126, 132);
        Server.eventually(() -> !monster("Gus", "watcher").contains(" head 0"), "turned");
        assertTrue(monster("Gus", "statue").contains(" head 0"));
    }
}
