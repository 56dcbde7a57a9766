/*
 * Runs respawning for every loaded spawn position. While the live entity count is below the
 * maximum, the position's time counter drops by one per run. At zero, the configured number of
 * entities spawns and the counter restarts from the spawn time. A position at its maximum keeps
 * its counter frozen. Optional broadcasts announce each respawn and the countdown values listed in
 * the position config.
 */
package ElnoRen.task;

import ElnoRen.Main;
import ElnoRen.config.SpawnPositionConfig;
import ElnoRen.entity.entity.BaseEntity;
import ElnoRen.entity.npc.NPC;
import ElnoRen.utils.Utils;

import cn.nukkit.Server;
import cn.nukkit.entity.EntityIntelligent;
import cn.nukkit.scheduler.PluginTask;
import cn.nukkit.utils.TextFormat;

public class spawnEntityTask extends PluginTask {

    public spawnEntityTask(Main main) {
        super(main);
    }

    @Override
    public void onRun(int i) {
        if(Main.getInstance().loadPosition.isEmpty())return;
        for(SpawnPositionConfig positionConfig: Main.getInstance().loadPosition.values()){
            if(!positionConfig.isCanSpawn()||!positionConfig.posCanSpawn())continue;
            boolean spawn=true;
            int count=Utils.getEntityCount(positionConfig.getSpawnPos().level, positionConfig.getEntityConfig().getName(), positionConfig.getName());
            if(count>=positionConfig.getMaxCount())spawn=false;
            if(spawn){
                if(positionConfig.time>0){
                    positionConfig.time--;
                    if(positionConfig.time<=0){
                        // If the entity config is no longer loaded, nothing spawns, but the
                        // counter is still reset below.
                        if(Main.getInstance().loadEntity.containsKey(positionConfig.getEntityConfig().getName())){
                            if(positionConfig.getConfig().getBoolean("公告.是否提示",true)){
                                Server.getInstance().broadcastMessage(TextFormat.colorize('&',positionConfig.getConfig().getString("公告.复活提醒", "&e[ &bBOSS提醒 &e] &a{label} 已复活").replace("{label}", positionConfig.getEntityConfig().getLabel())));
                            }
                            for(int j=0;j<positionConfig.getSpawnCount();j++){
                                EntityIntelligent entity=positionConfig.getEntityConfig().spawnEntity(positionConfig.getSpawnPosOffset(),positionConfig.getLivingTime(),positionConfig.getMoveRange());
                                // Each spawned entity gets a reference to this position config.
                                if(entity instanceof BaseEntity){
                                    ((BaseEntity)entity).setPosConfig(positionConfig);
                                }else if(entity instanceof NPC){
                                    ((NPC)entity).setPosConfig(positionConfig);
                                }
                            }
                        }
                        // Because the counter is reset before the announcement check, a spawn time
                        // of 60 that is also in the announcement list sends the countdown message
                        // in the same run as the respawn.
                        positionConfig.time=positionConfig.getSpawnTime();
                    }
                    if(positionConfig.getConfig().getBoolean("公告.是否提示",true)){
                        for (int j : positionConfig.getConfig().getIntegerList("公告.时间")) {
                            if (j == positionConfig.time) {
                                Server.getInstance().broadcastMessage(TextFormat.colorize('&',positionConfig.getConfig().getString("公告.信息", "&e[ &bBOSS提醒 &e] &a{label} 将在 {time} 后复活").replace("{label}", positionConfig.getEntityConfig().getLabel()).replace("{time}", (""+positionConfig.time))));
                            }
                        }
                    }
                }else{
                    // A counter at zero or below on entry is reset without spawning, so the next
                    // spawn waits a full spawn time.
                    positionConfig.time=positionConfig.getSpawnTime();
                }
            }
        }
    }
}
