/*
 * Holds floating texts by name. add builds one from the named spawn config, offset by 0.5, 2 and
 * 0.5 so it hovers centred two blocks above the spawn block. Adding an existing name replaces the
 * earlier text.
 */
package ElnoRen.manger;

import ElnoRen.Main;
import ElnoRen.config.SpawnPositionConfig;
import ElnoRen.floatingtext.FloatingText;

import java.util.LinkedHashMap;

public class FloatingTextManager {
    public static LinkedHashMap<String, FloatingText> apis = new LinkedHashMap<>();

    public static void add(String name) {
        SpawnPositionConfig position = Main.getInstance().loadPosition.get(name);
        FloatingText floatingText = new FloatingText(position.getName(), position.getSpawnPos().add(0.5, 2, 0.5), position.getTitle());
        apis.put(name, floatingText);
    }
}
