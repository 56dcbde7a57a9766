/*
 * Acts as the Nukkit plugin entry point and holds the shared state that the command and the tasks
 * read through the static instance. On enable it runs the skill setup, creates the Entity and
 * Position folders, then runs init to fill three maps: skins by folder name, entity configs and
 * spawn-position configs by file name. After loading, it registers the /rce command, the event
 * listener, two repeating tasks and four custom entity classes. Each skin is built from
 * Skins/<name>/skin.png, and an optional skin.json beside it supplies geometry, resolved according
 * to its format_version.
 */
package ElnoRen;

import ElnoRen.command.BaseCommand;
import ElnoRen.config.ElnoRenConfig;
import ElnoRen.config.SpawnPositionConfig;
import ElnoRen.entity.flyingEntity.Allay;
import ElnoRen.entity.flyingEntity.EnderDragon;
import ElnoRen.entity.npc.WalkingNPC;
import ElnoRen.entity.walkingEntity.Sheep;
import ElnoRen.event.Events;
import ElnoRen.manger.FloatingTextManager;
import ElnoRen.skill.SkillHandle;
import ElnoRen.task.FloatingTextTask;
import ElnoRen.task.spawnEntityTask;
import ElnoRen.utils.Utils;

import cn.nukkit.entity.Entity;
import cn.nukkit.entity.data.Skin;
import cn.nukkit.event.Listener;
import cn.nukkit.plugin.PluginBase;
import cn.nukkit.utils.Config;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class Main extends PluginBase implements Listener {
    /**
     * Assigned at the start of onEnable, so getInstance returns null until the plugin has been
     * enabled.
     */
    public static Main instance;
    /**
     * Keyed by config file name without ".yml". init replaces this map with a new one, and
     * BaseCommand's create adds entries at runtime.
     */
    public LinkedHashMap<String, ElnoRenConfig> loadEntity = new LinkedHashMap<>();
    public LinkedHashMap<String, SpawnPositionConfig> loadPosition = new LinkedHashMap<>();
    /**
     * Unlike the other two maps, init does not recreate this one, so reloading overwrites
     * same-named skins and keeps the rest.
     */
    public LinkedHashMap<String, Skin> loadSkin = new LinkedHashMap<>();
    /**
     * Flipped by "/rce debug"; nothing here reads it.
     */
    public boolean debug = false;

    @Override
    public void onEnable() {
        instance = this;
        SkillHandle.initSkill();
        // loadFiles runs first so the Entity and Position folders exist before init reads config
        // files from them.
        loadFiles();
        init();
        getLogger().info("插件加载成功,作者：林风");
        getServer().getCommandMap().register("rce", new BaseCommand());
        getServer().getPluginManager().registerEvents(new Events(), this);
        // A period of 20 ticks is one second at the server's standard 20 ticks per second.
        getServer().getScheduler().scheduleRepeatingTask(new spawnEntityTask(this), 20);
        getServer().getScheduler().scheduleRepeatingTask(new FloatingTextTask(this), 20);
        Entity.registerEntity("RcSheep", Sheep.class);
        Entity.registerEntity("RcAllay", Allay.class);
        Entity.registerEntity("RcWalkingNPC", WalkingNPC.class);
        Entity.registerEntity("RcEnderDragon",EnderDragon.class);
    }

    public static Main getInstance() {
        return instance;
    }

    /**
     * Only builds the path; the folder is created by loadSkins.
     */
    public File getSkinFile() {
        return new File(getDataFolder() + "/Skins");
    }

    public File getEntityFile() {
        return new File(getDataFolder() + "/Entity");
    }

    public File getPositionFile() {
        return new File(getDataFolder() + "/Position");
    }

    /**
     * Loads skins, then rebuilds both config maps, so configs whose files are gone drop out. An
     * exception while loading an entity aborts the whole method, while a null result only logs a
     * warning and continues.
     */
    public void init() {
        getLogger().info("开始读取皮肤");
        saveDefaultSkin();
        loadSkins();
        getLogger().info("正在读取副本信息");
        loadEntity = new LinkedHashMap<>();
        loadPosition = new LinkedHashMap<>();
        for (String name : Utils.getDefaultFiles("Entity")) {
            ElnoRenConfig config = null;
            try {
                config = ElnoRenConfig.loadEntity(name, new Config(getEntityFile() + "/" + name + ".yml", Config.YAML));
            } catch (Exception e) {
                // Rethrowing stops init, so the remaining entity files and every position file are
                // left unloaded.
                throw new RuntimeException(e);
            }
            if (config != null) {
                loadEntity.put(name, config);
            } else {
                getLogger().warning(name + "怪物数据读取失败");
            }
        }
        for (String name : Utils.getDefaultFiles("Position")) {
            SpawnPositionConfig config = SpawnPositionConfig.loadPosition(name, new Config(getDataFolder() + "/Position/" + name + ".yml", Config.YAML));
            if (config != null) {
                loadPosition.put(name, config);
                // Only positions whose config allows it get a floating-text entry; the rest are
                // loaded silently.
                if (config.isCanShowMessage()) FloatingTextManager.add(name);
            } else {
                getLogger().warning(name + "刷怪点数据读取失败");
            }
        }
    }

    /**
     * A failed mkdirs is only logged; startup continues either way.
     */
    public void loadFiles() {
        File EntityFile = getEntityFile();
        if (!EntityFile.exists()) {
            if (!EntityFile.mkdirs()) {
                getLogger().info("/Entity文件夹创建失败");
            }
        }
        File PositionFile = getPositionFile();
        if (!PositionFile.exists()) {
            if (!PositionFile.mkdirs()) {
                getLogger().info("/Position文件夹创建失败");
            }
        }
    }

    public void saveDefaultSkin() {
        // With replace set to false, an existing None skin is kept. The folder name "None" becomes
        // its key in loadSkin.
        saveResource("None.png", "Skins/None/skin.png", false);
    }

    public void loadSkins() {
        File skinFile = getSkinFile();
        if (!skinFile.exists()) {
            if (!skinFile.mkdirs()) {
                getLogger().info("/Skins文件夹创建失败");
            }
        }
        // listFiles returns null if the folder can't be read; both that case and an empty folder
        // leave loadSkin unchanged.
        File[] files = new File(getDataFolder() + "/Skins").listFiles();
        if (files == null || files.length <= 0) {
            return;
        }
        // Each entry is treated as a skin folder; a plain file has no skin.png beneath it and
        // lands in the else branch.
        for (File file : files) {
            String skinName = file.getName();
            if (new File(getDataFolder() + "/Skins/" + skinName + "/skin.png").exists()) {
                Skin skin = new Skin();
                BufferedImage skindata = null;
                try {
                    skindata = ImageIO.read(new File(getDataFolder() + "/Skins/" + skinName + "/skin.png"));
                } catch (IOException e) {
                    // A read error leaves skindata null, and so does an unsupported image format,
                    // so both cases skip this skin via the continue below.
                    System.out.println("不存在皮肤");
                }
                if (skindata != null) {
                    skin.setSkinData(skindata);
                    skin.setSkinId(skinName);
                } else {
                    continue;
                }

                // skin.json is optional; without it the skin keeps only its image data and id.
                File skinJsonFile = new File(getDataFolder() + "/Skins/" + skinName + "/skin.json");
                // Leaving this block skips the generic geometry lookup below
                loadGeometry:
                if (skinJsonFile.exists()) {
                    String geometryName = null;
                    Map<String, Object> skinJson = new Config(getDataFolder() + "/Skins/" + skinName + "/skin.json", Config.JSON).getAll();
                    // A skin.json without format_version is treated as 1.10.0.
                    String formatVersion = (String) skinJson.getOrDefault("format_version", "1.10.0");
                    skin.setGeometryDataEngineVersion(formatVersion);
                    // Versions 1.12.0 and 1.16.0 take the identifier from minecraft:geometry and
                    // leave the labeled block. The other versions only break out of the switch and
                    // fall through to the key scan below. For example, a 1.8.0 file with the key
                    // "geometry.humanoid.custom" gives the patch
                    // {"geometry":{"default":"geometry.humanoid.custom"}}.
                    switch (formatVersion) {
                        case "1.16.0":
                        case "1.12.0":
                            geometryName = getGeometryName(skinJsonFile);
                            // getGeometryName returns "nullvalue" when the version check fails.
                            // Leaving the block then skips the key scan, but the skin is still
                            // stored below with image data only.
                            if (geometryName.equals("nullvalue")) {
                                getLogger().error("暂不支持" + skinName + "皮肤所用格式！请等待更新！");
                                break loadGeometry;
                            }
                            skin.generateSkinId(skinName);
                            skin.setSkinResourcePatch("{\"geometry\":{\"default\":\"" + geometryName + "\"}}");
                            skin.setGeometryName(geometryName);
                            skin.setGeometryData(Utils.readFile(skinJsonFile));
                            getLogger().info("皮肤 " + skinName + " 读取中");
                            break loadGeometry;
                        case "1.10.0":
                        case "1.8.0":
                            // This break only leaves the switch, so control continues into the key
                            // scan.
                            break;
                        default:
                            getLogger().warning("[" + skinJsonFile.getName() + "] 的版本格式为：" + formatVersion + "，正在尝试加载！");
                            break;
                    }
                    // geometryName is checked before each entry, so the first key starting with
                    // "geometry" in the map's iteration order wins.
                    for (Map.Entry<String, Object> entry : skinJson.entrySet()) {
                        if (geometryName != null) break;
                        if (entry.getKey().startsWith("geometry")) {
                            geometryName = entry.getKey();
                        }
                    }
                    skin.generateSkinId(skinName);
                    skin.setSkinResourcePatch("{\"geometry\":{\"default\":\"" + geometryName + "\"}}");
                    skin.setGeometryName(geometryName);
                    skin.setGeometryData(Utils.readFile(skinJsonFile));
                }
                getLogger().info(skinName + "皮肤读取完成");
                // The skin is stored even when geometry could not be resolved.
                loadSkin.put(skinName, skin);
            } else {
                getLogger().info("错误的皮肤名称格式 请将皮肤文件命名为 skin.png");
            }
        }
    }

    /**
     * Rereads the file and returns description.identifier from the first element of
     * minecraft:geometry, or "geometry.unknown" if that key is absent. Versions other than 1.12.0
     * and 1.16.0 return "nullvalue".
     */
    public String getGeometryName(File file) {
        Config originGeometry = new Config(file, Config.JSON);

        if (originGeometry.getString("format_version").equals("1.12.0") || originGeometry.getString("format_version").equals("1.16.0")) {
            List<Map<String, Object>> geometryList = (List<Map<String, Object>>) originGeometry.get("minecraft:geometry");
            Map<String, Object> geometryMain = geometryList.get(0);
            Map<String, Object> descriptions = (Map<String, Object>) geometryMain.get("description");
            return (String) descriptions.getOrDefault("identifier", "geometry.unknown");
        } else {
            return "nullvalue";
        }
    }
}
