/*
 * Refreshes every registered floating text on each run with the live entity count and countdown of
 * its spawn position, then sends it to the level. Entries are keyed by spawn position name. The
 * countdown read here is the same time field that spawnEntityTask counts down. Texts in levels
 * with no players are skipped.
 */
package ElnoRen.task;

import ElnoRen.Main;
import ElnoRen.config.SpawnPositionConfig;
import ElnoRen.floatingtext.FloatingText;
import ElnoRen.manger.FloatingTextManager;
import ElnoRen.utils.Utils;

import cn.nukkit.scheduler.PluginTask;

import java.util.Map;

public class FloatingTextTask extends PluginTask {
    public FloatingTextTask(Main main) {
        super(main);
    }

    @Override
    public void onRun(int i) {
        if(FloatingTextManager.apis.isEmpty())return;
        for(Map.Entry<String, FloatingText> entry:FloatingTextManager.apis.entrySet()){
            if(entry.getValue().getPosition().getLevel().getPlayers().isEmpty())continue;
            SpawnPositionConfig positionConfig= Main.getInstance().loadPosition.get(entry.getKey());
            int count=Utils.getEntityCount(positionConfig.getSpawnPos().level, positionConfig.getEntityConfig().getName(), positionConfig.getName());
            // The time placeholder shows a fixed refreshed label once the count reaches the
            // maximum, and the remaining countdown otherwise. For example, a count of 2 with a
            // maximum of 5 and time 30 shows 30.
            String text=positionConfig.getText().replace("{标签}",positionConfig.getEntityConfig().getLabel())
                    .replace("{数量}",(""+count)).replace("{上限}", ""+positionConfig.getMaxCount()).replace("{time}",count>=positionConfig.getMaxCount()?"已刷新":""+positionConfig.time);
            entry.getValue().setTitle(positionConfig.getTitle());
            entry.getValue().setText(text);
            entry.getValue().update();
            positionConfig.getSpawnPos().getLevel().addParticle(entry.getValue());
        }
    }
}
