/*
 * Handles /rce for the console and for operator players, dispatching on the first argument to
 * help, debug, create, spawn or pos. create and pos copy a bundled YAML template into the data
 * folder, write the given values into it, reload it and put the result straight into Main's maps,
 * so the new config is live without running init. spawn looks up a loaded entity config and spawns
 * it either at explicit coordinates or at the sender's position, with an optional lifetime. Every
 * branch that does not return early ends at the final return false.
 */
package ElnoRen.command;

import ElnoRen.Main;
import ElnoRen.config.ElnoRenConfig;
import ElnoRen.config.SpawnPositionConfig;
import ElnoRen.manger.FloatingTextManager;

import cn.nukkit.Player;
import cn.nukkit.Server;
import cn.nukkit.command.Command;
import cn.nukkit.command.CommandSender;
import cn.nukkit.level.Position;
import cn.nukkit.utils.Config;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class BaseCommand extends Command {
    public BaseCommand() {
        super("rce", "刷怪指令", "/rce help");
    }

    @Override
    public boolean execute(CommandSender commandSender, String label, String[] params) {
// Check if the sender is a player and not an operator
        if (commandSender instanceof Player && !commandSender.isOp()) {
            commandSender.sendMessage("权限不足");
            // The console is not a Player, so it passes this check.
            return false;
        }

// Get the sender player instance
        Player sender = Main.getInstance().getServer().getPlayer(commandSender.getName());

        // A bare "/rce" fails without any message.
        if (params.length == 0) {
            return false;
        }

// Convert the command params into a list
        List<String> args = Arrays.asList(params);

// Switch case for different commands
        switch (args.get(0)) {
            // An unrecognised subcommand matches no case and falls through to the final return
            // false.
            case "help" -> {
// Display command help information for the sender
                commandSender.sendMessage("§b/rce §7create §6<名字> <实体类型(英文)>  §a创建怪物");
                commandSender.sendMessage("§b/rce §7pos §6<名字> <怪物>  §a创建怪物点");
                commandSender.sendMessage("§b/rce §7spawn §6<名字> <x> <y> <z> <level> <time(存活时间(秒))>§a生成一个怪物");
            }
            // Toggles the debug flag without sending any reply.
            case "debug" -> Main.getInstance().debug = !Main.getInstance().debug;
            case "create" -> {
// Check for the correct number of arguments
                if (params.length != 3) {
                    commandSender.sendMessage("§c缺少参数");
                    return false;
                }

// Check if the entity configuration already exists
                if (Main.getInstance().loadEntity.containsKey(args.get(1))) {
                    commandSender.sendMessage("§c创建失败，实体配置已经存在");
                    return false;
                }

// Get the name from the command arguments
                String name = args.get(1);
                // With replace set to false, an existing file of that name on disk is kept rather
                // than overwritten by the template. Only the in-memory map was checked above.
                Main.getInstance().saveResource("ElnoRen.yml", "/Entity/" + name + ".yml", false);

// Load entity configuration
                Config config = new Config(Main.getInstance().getDataFolder() + "/Entity/" + name + ".yml", Config.YAML);
                // The second argument is saved under 类型 before the config is parsed.
                config.set("类型", args.get(2));
                config.save();
                ElnoRenConfig entityConfig = ElnoRenConfig.loadEntity(name, config);
                if (entityConfig != null) {
                    Main.getInstance().loadEntity.put(name, entityConfig);
                    commandSender.sendMessage("§a创建成功");
                } else {
                    commandSender.sendMessage("§c创建失败!!!");
                    // A null config is reported, and the saved file is left in place.
                    return true;
                }
            }
            // Two forms are accepted: "spawn <name> [time]" at the sender's position, and "spawn
            // <name> <x> <y> <z> <level> [time]". The long form needs more than five params; for
            // example, "spawn boss 1 2 3" has five, so it is read as the short form with time 1.
            case "spawn" -> {
// Check for the correct number of arguments
                if (params.length > 1) {
// Check if the entity configuration exists
                    if (Main.getInstance().loadEntity.containsKey(args.get(1))) {
                        // -1 marks "no lifetime given"; the reply mentions a lifetime only when
                        // time is positive.
                        int time = -1;
// Check if position and level parameters are provided
                        if (params.length > 5) {
                            // "~" is replaced by the sender's coordinate as text before parsing.
                            // For example, "spawn boss ~ 64 ~ world 30" uses the sender's x and z,
                            // y 64, level "world" and time 30.
                            Position position = new Position(
                                    Double.parseDouble("~".equals(params[2]) ? "" + sender.getX() : params[2]),
                                    Double.parseDouble("~".equals(params[3]) ? "" + sender.getY() : params[3]),
                                    Double.parseDouble("~".equals(params[4]) ? "" + sender.getZ() : params[4]),
                                    Server.getInstance().getLevelByName(params[5]));

// Check if time parameter is provided
                            if (params.length > 6) time = Integer.parseInt(params[6]);
                            // The lifetime and -1.0F are passed unchanged to spawnEntity.
                            Main.getInstance().loadEntity.get(params[1]).spawnEntity(position, time, -1.0F);
                        } else {
                            if (params.length > 2) time = Integer.parseInt(params[2]);
                            Main.getInstance().loadEntity.get(params[1]).spawnEntity(sender.getPosition(), time, -1.0F);
                        }
                        commandSender.sendMessage("§a怪物 " + params[1] + "生成" + (time > 0 ? " 存活 §e" + time + "§a 秒" : ""));
                    } else {
                        commandSender.sendMessage("§c怪物 " + params[1] + "不存在");
                    }
                } else {
                    commandSender.sendMessage("§c参数错误");
                    return false;
                }
            }
            case "pos" -> {
// Check for the correct number of arguments
                if (params.length != 3) {
                    commandSender.sendMessage("§c缺少参数");
                    return false;
                }

// Check if the spawn position configuration already exists
                if (Main.getInstance().loadPosition.containsKey(args.get(1))) {
                    commandSender.sendMessage("§c创建失败，刷怪点配置已经存在");
                    return false;
                }

// Get the name from the command arguments
                String name = args.get(1);
                // Same template copy as in create, but with the SpawnPosition.yml resource.
                Main.getInstance().saveResource("SpawnPosition.yml", "/Position/" + name + ".yml", false);

// Load spawn position configuration
                Config config = new Config(Main.getInstance().getDataFolder() + "/Position/" + name + ".yml", Config.YAML);
                // The sender's coordinates and level name are saved under 刷怪点, and the monster
                // name from the third argument under 刷新怪物.
                config.set("刷怪点", new HashMap<String, Object>() {{
                    put("x", sender.x);
                    put("y", sender.y);
                    put("z", sender.z);
                    put("level", sender.level.getName());
                }});

                config.set("刷新怪物", args.get(2));
                config.save();
                SpawnPositionConfig positionConfig = SpawnPositionConfig.loadPosition(name, config);
                if (positionConfig != null) {
                    // The position is set straight from the sender's current level object after
                    // parsing.
                    positionConfig.setSpawnPos(new Position(sender.x, sender.y, sender.z, sender.level));
                    Main.getInstance().loadPosition.put(name, positionConfig);
                    // Mirrors init: only positions that allow messages get floating text.
                    if (positionConfig.isCanShowMessage()) FloatingTextManager.add(name);
                    commandSender.sendMessage("§a创建成功");
                } else {
                    commandSender.sendMessage("§c创建失败...");
                    return true;
                }
            }
        }
        // Successful create, spawn and pos also return false here.
        return false;
    }
}
