/*
 * Starts a server with no configs and checks start-up: the load message, the Entity and Position
 * folders and default None skin it makes, and /rce help answered for an op but refused to a player
 * who is not one.
 */
package ElnoRen;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PluginStartTest {
    static Server server;

    @BeforeAll
    static void start() throws Exception {
        server = new Server("start");
        server.start();
        server.login("Steve");
    }

    @AfterAll
    static void stop() throws Exception {
        server.close();
    }

    @Test
    void enablesAndMakesItsFolders() {
        server.await(0, "插件加载成功");
        assertTrue(Files.isDirectory(server.data.resolve("Entity")));
        assertTrue(Files.isDirectory(server.data.resolve("Position")));
        assertTrue(Files.isRegularFile(server.data.resolve("Skins/None/skin.png")));
    }

    @Test
    void helpForAnOp() {
        int from = server.as("Steve", "rce help");
        // An op gets exactly three help lines starting with /rce.
        assertEquals(3, server.lines(from, "[Steve] message: /rce ").size());
    }

    @Test
    void noRightsForAPlayerWhoIsNotOp() {
        server.login("Alex");
        // Alex is deopped so the rights check applies to him.
        server.send("deop Alex");
        int from = server.as("Alex", "rce help");
        server.await(from, "[Alex] message: 权限不足");
        assertTrue(server.lines(from, "[Alex] message: /rce ").isEmpty());
    }
}
