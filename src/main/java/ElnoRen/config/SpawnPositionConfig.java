/*
 * Holds the settings of one named monster spawn point read from a Config section, and picks
 * concrete positions around it where a monster can stand. loadPosition builds an instance in
 * stages: it looks up the monster settings in Main's loadEntity map, copies the timing, count,
 * display and movement values, then loads the named world and sets spawnPos, returning null if any
 * stage fails. getSpawnPosOffset shifts spawnPos at random on X and Z and hands the result to
 * getSafeSpawn, which uses standable to search for solid or water footing with two free blocks
 * above. spawnPos must be set before any of these position methods run, since each reads its
 * level.
 */
package ElnoRen.config;

import ElnoRen.Main;
import ElnoRen.utils.Utils;

import cn.nukkit.Server;
import cn.nukkit.block.Block;
import cn.nukkit.block.BlockID;
import cn.nukkit.block.BlockLeaves;
import cn.nukkit.level.Level;
import cn.nukkit.level.Position;
import cn.nukkit.math.Vector3;
import cn.nukkit.utils.Config;

import java.util.Map;

public class SpawnPositionConfig {
    private String name; //刷怪点名字
    private Position spawnPos; // 刷怪点位置
    private int posOffset; // 刷怪点随机偏移
    private boolean canSpawn; // 是否刷怪
    private int spawnTime; // 刷怪时间间隔
    private int spawnCount; // 每次刷怪数量
    private int maxCount; // 同时存在怪物上限
    private boolean canShowMessage; // 是否显示刷怪点信息
    /**
     * Monster lifetime, read from the "怪物存在时间" key by loadPosition.
     */
    private int livingTime;
    private String title; // 刷怪点标题
    private String text;// 刷怪点浮空字
    private ElnoRenConfig entityConfig;
    private int moveRange; // 怪物移动范围
    public int time = 0;
    private Config config;//刷怪点配置文件
    public SpawnPositionConfig(String name, Config config){
        this.name = name;
        this.config = config;
    }

    /**
     * True only when spawnPos is valid, its level has at least one player in it, and the chunk
     * containing spawnPos is loaded.
     */
    public boolean posCanSpawn(){
        return spawnPos.isValid() && !spawnPos.getLevel().getPlayers().isEmpty() && spawnPos.getLevel().isChunkLoaded(spawnPos.getChunkX(), spawnPos.getChunkZ());
    }
    /**
     * 刷怪坐标偏移
     *
     * @return 偏移后的坐标
     */
    public Position getSpawnPosOffset(){
        // Zero or a negative offset turns jitter off and returns the spawnPos object itself, not a
        // copy.
        if(posOffset <= 0) return spawnPos;
        // Y is not shifted here, but getSafeSpawn may still move it. For example, with posOffset
        // 3, X and Z each get Utils.rand(-3, 3) added.
        Position position = getSafeSpawn(spawnPos.add(Utils.rand(-posOffset, posOffset), 0, Utils.rand(-posOffset, posOffset)));
        // getSafeSpawn returns the level's spawn location when its search fails, so getting that
        // value back counts as failure and the unshifted spawnPos is used instead.
        if(position.equals(spawnPos.getLevel().getSpawnLocation())){
            return spawnPos;
        }else {
            return position;
        }
    }


    public static SpawnPositionConfig loadPosition(String name, Config config) {
        SpawnPositionConfig conf = new SpawnPositionConfig(name,config);
        // An unknown monster name yields null here, and the method returns null without logging
        // anything.
        ElnoRenConfig entityConfig = Main.getInstance().loadEntity.getOrDefault(config.getString("刷新怪物"),null);
        if(entityConfig == null) {
            return null;
        }
        // Any exception from the lookups below is logged and makes the load return null. This
        // covers a missing or mistyped "刷怪点" map or coordinate, which gives a NullPointerException
        // or ClassCastException.
        try {
            conf.setEntityConfig(entityConfig);
            conf.setCanSpawn(config.getBoolean("是否刷怪"));
            conf.setSpawnTime(config.getInt("刷怪间隔"));
            conf.setSpawnCount(config.getInt("刷怪数量"));
            conf.setMaxCount(config.getInt("刷怪上限"));
            conf.setCanShowMessage(config.getBoolean("是否显示刷怪点"));
            conf.setLivingTime(config.getInt("怪物存在时间"));
            conf.setTitle(config.getString("刷怪点标题"));
            conf.setText(config.getString("刷怪点浮空字"));
            conf.setMoveRange(config.getInt("怪物移动范围"));
            // Expected to be a map with the keys level, x, y and z. The coordinates may be any
            // Number, so both integer and decimal YAML values work.
            Map pos = (Map) config.get("刷怪点");

            String levelName = ((String) pos.get("level")).trim();
            // A world that cannot be loaded is logged by name and the spawn point is dropped.
            if(!Server.getInstance().loadLevel(levelName)){
                Main.getInstance().getLogger().warning("世界 " + levelName + "未加载");
                return null;
            }
            Level level = Server.getInstance().getLevelByName(levelName);
            if(level == null){
                return null;
            }
            Position position = new Position(((Number) pos.get("x")).doubleValue(), ((Number) pos.get("y")).doubleValue(), ((Number) pos.get("z")).doubleValue(), level);
            conf.setSpawnPos(position);
            conf.setPosOffset(config.getInt("刷怪随机偏移"));
        }catch (Exception e){
            Main.getInstance().getLogger().warning("加载刷怪点" + name+ "出现错误，请检查配置文件！");
            return null;
        }


        return conf;
    }

    /**
     * A null spawn is replaced by the level's fuzzy spawn location. A spawn that is already
     * standable is returned at its exact coordinates, and only otherwise does the column search
     * below run.
     */
    public Position getSafeSpawn(Vector3 spawn) {
        Level level = spawnPos.getLevel();
        if (spawn == null) {
            spawn = level.getFuzzySpawnLocation();
        }
        if (spawn == null) {
            return null;
        }

        if (standable(spawn)) {
            return Position.fromObject(spawn, level);
        }

        // The search height depends on the dimension: 127 to 0 in the nether, 319 to -64 in the
        // overworld, and 255 to 0 elsewhere. minY itself is never tested, because the loop stops
        // at y > minY.
        int maxY = level.isNether() ? 127 : level.isOverWorld() ? 319 : 255; // BuildHeight
        int minY = level.isOverWorld() ? -64 : 0; // MinHeight


        // The offset loop is outside the Y loop, so the highest standable block at the smallest
        // offset wins. Only diagonal columns are tried: at d = 2 the checks are (±2, ±2), never
        // (2, 0). At d = 0 all four checks hit the same column.
        for (int horizontalOffset = 0; horizontalOffset <= 16; horizontalOffset++) {
            for (int y = maxY; y > minY; y--) {
                Position pos = Position.fromObject(spawn, level);
                pos.setY(y);
                Position newSpawn;

                if (standable(newSpawn = pos.add(horizontalOffset, 0, horizontalOffset))) {
                    return newSpawn;
                }
                if (standable(newSpawn = pos.add(horizontalOffset, 0, -horizontalOffset))) {
                    return newSpawn;
                }
                if (standable(newSpawn = pos.add(-horizontalOffset, 0, horizontalOffset))) {
                    return newSpawn;
                }
                if (standable(newSpawn = pos.add(-horizontalOffset, 0, -horizontalOffset))) {
                    return newSpawn;
                }
            }
        }

        Main.getInstance().getLogger().warning("cannot find a safe spawn around " + spawn.asBlockVector3() + "!");
        // The fallback is logged, and getSpawnPosOffset treats this return value as a failed
        // search.
        return level.getSpawnLocation();
    }

    /**
     * A position passes when the block below is not leaves and is either not passable or is water,
     * still water or a lily pad, and the blocks at feet and head height are air or passable.
     */
    public boolean standable(Vector3 vec) {
        Level level = spawnPos.getLevel();
        Position pos = Position.fromObject(vec, level);

        Block blockUnder = pos.add(0, -1, 0).getLevelBlock(0, true);
        Block block = pos.getLevelBlock(0, true);
        Block blockUpper = pos.add(0, 1, 0).getLevelBlock(0, true);

        return !(blockUnder instanceof BlockLeaves) &&
                (!blockUnder.canPassThrough() || blockUnder.getId() == BlockID.WATER || blockUnder.getId() == BlockID.LILY_PAD || blockUnder.getId() == BlockID.STILL_WATER) &&
                (block.getId() == BlockID.AIR || block.canPassThrough()) &&
                (blockUpper.getId() == BlockID.AIR || blockUpper.canPassThrough());
    }



    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Position getSpawnPos() {
        return spawnPos;
    }

    public void setSpawnPos(Position spawnPos) {
        this.spawnPos = spawnPos;
    }

    public int getPosOffset() {
        return posOffset;
    }

    public void setPosOffset(int posOffset) {
        this.posOffset = posOffset;
    }

    public boolean isCanSpawn() {
        return canSpawn;
    }

    public void setCanSpawn(boolean canSpawn) {
        this.canSpawn = canSpawn;
    }

    public int getSpawnTime() {
        return spawnTime;
    }

    public void setSpawnTime(int spawnTime) {
        this.spawnTime = spawnTime;
    }

    public int getSpawnCount() {
        return spawnCount;
    }

    public void setSpawnCount(int spawnCount) {
        this.spawnCount = spawnCount;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public boolean isCanShowMessage() {
        return canShowMessage;
    }

    public void setCanShowMessage(boolean canShowMessage) {
        this.canShowMessage = canShowMessage;
    }

    public int getLivingTime() {
        return livingTime;
    }

    public void setLivingTime(int livingTime) {
        this.livingTime = livingTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getMoveRange() {
        return moveRange;
    }

    public void setMoveRange(int moveRange) {
        this.moveRange = moveRange;
    }

    public Config getConfig() {
        return config;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    public ElnoRenConfig getEntityConfig() {
        return entityConfig;
    }

    public void setEntityConfig(ElnoRenConfig entityConfig) {
        this.entityConfig = entityConfig;
    }
}
