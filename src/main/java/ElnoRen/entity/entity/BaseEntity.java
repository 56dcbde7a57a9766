/*
 * An abstract intelligent entity whose combat and death handling is driven by configured fields.
 * attack applies defense and knock-back settings and, unless the entity is safe, adds each
 * player's damage to per-player damage and enmity maps in behavior memory. onDeath reads those
 * maps and the recorded killer to run chance-based commands, item drops, exp and coin rewards, a
 * damage ranking form and broadcasts. close removes boss bars and clears the memory entries.
 * Subclasses fill the fields from config through Setting.
 */
package ElnoRen.entity.entity;

import ElnoRen.config.ElnoRenConfig;
import ElnoRen.config.SpawnPositionConfig;
import ElnoRen.entity.ai.executor.DamageMapUpdateExecutor;
import ElnoRen.entity.ai.memory.AttackMemory;
import ElnoRen.event.Events;
import ElnoRen.manger.BossBarManager;
import ElnoRen.skill.SkillHandle;
import ElnoRen.utils.Utils;

import RcRPG.RPG.Level;

import cn.nukkit.Player;
import cn.nukkit.Server;
import cn.nukkit.command.ConsoleCommandSender;
import cn.nukkit.entity.Entity;
import cn.nukkit.entity.EntityIntelligent;
import cn.nukkit.entity.mob.EntityCreeper;
import cn.nukkit.event.entity.EntityDamageByEntityEvent;
import cn.nukkit.event.entity.EntityDamageEvent;
import cn.nukkit.event.entity.EntityDeathEvent;
import cn.nukkit.form.window.FormWindowSimple;
import cn.nukkit.item.Item;
import cn.nukkit.level.Position;
import cn.nukkit.level.format.FullChunk;
import cn.nukkit.nbt.tag.CompoundTag;
import cn.nukkit.potion.Effect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import me.onebone.economyapi.EconomyAPI;

public abstract class BaseEntity extends EntityIntelligent {
    protected String name; // 实体名称，该名称为实体类型名称，用来判断是什么实体
    protected String headTag; // 实体头部名字显示标签
    /**
     * Display label, used as the ranking form title and for {name} in death subtitles.
     */
    protected String label;
    protected boolean canMove;
    protected float damage; // 实体基础伤害
    protected float defense; // 实体防御力,减免伤害
    protected float knockBack; // 击退
    protected boolean canMoveBeforeLock; // 锁定玩家后可以移动
    protected boolean canLookBeforeLock; // 可以转头锁定玩家
    /**
     * When true, attack still passes damage on but records no damage or enmity for players.
     */
    private boolean safe;
    /**
     * NearestPlayerSensor treats -1 as no limit around the spawn point.
     */
    protected float moveRange; // 移动范围
    protected Position spawnPos; // 生成坐标
    protected float moveSpeed; // 移动速度
    protected boolean canActiveAttack; // 是否可以主动功击玩家
    protected int attackSpeed; // 攻击速度
    protected float attackRange; // 攻击距离
    protected int attackType; // 攻击方式
    protected float enmityRange; // 敌对范围
    protected float heal; // 每次的回血值
    protected int healTime; // 回血间隔/gt
    protected boolean healWithoutAttack; // 不攻击也会恢复血量
    protected boolean canBeKnockBacked; // 是否可被击退
    protected ArrayList<Effect> attackEffects = new ArrayList<>(); // 每次攻击附带上的效果
    protected boolean canShowChart; // 死亡时是否显示排行榜
    private boolean canShowBoss;
    protected ArrayList<SkillHandle> skillList;
    /**
     * When non-null, NearestPlayerSensor uses its spawn point instead of spawnPos.
     */
    protected SpawnPositionConfig posConfig;

    /**
     * Keys are percent chances; each listed entry rolls on its own, and with key 30,
     * nextInt(100)+1 yields 1 to 100, so a roll of 1 to 30 passes, a 30% chance.
     */
    protected LinkedHashMap<Integer, ArrayList<String>> deathItem = new LinkedHashMap<>(); // 死亡掉落物品
    protected LinkedHashMap<Integer, ArrayList<String>> deathCommand = new LinkedHashMap<>(); // 死亡执行命令
    /**
     * Keys read by onDeath are "message", "title" and "subtitle"; a subtitle is paired with the
     * title at the same index.
     */
    protected LinkedHashMap<String, ArrayList<String>> deathBroadcast = new LinkedHashMap<>(); // 死亡广播
    /**
     * One element gives a fixed amount, two give a range passed to Utils.rand, and an empty array
     * gives 0; onDeath skips the reward when this is null.
     */
    private int[] deathDropExp; // 死亡掉落经验
    private int[] deathDropCoin;

    protected EntityIntelligent SummonMaster;

    /**
     * Seeds fresh maps and default values in behavior memory so attack, onDeath and close can read
     * them without null checks.
     */
    public BaseEntity(FullChunk chunk, CompoundTag nbt) {
        super(chunk, nbt);

        getBehaviorGroup().getMemoryStorage().put(AttackMemory.HEALTH_LIST, new ArrayList<>());
        // 输出排行榜
        getBehaviorGroup().getMemoryStorage().put(AttackMemory.DAMAGE_Player_MAP, new HashMap<>());
        getBehaviorGroup().getMemoryStorage().put(AttackMemory.ENMITY_Player_MAP, new HashMap<>());
        // 回血
        getBehaviorGroup().getMemoryStorage().put(AttackMemory.HEAL_TIME, 0);
        // 杀手
        getBehaviorGroup().getMemoryStorage().put(AttackMemory.KILLER, null);
        // 进入仇恨
        getBehaviorGroup().getMemoryStorage().put(AttackMemory.ENMITY, false);
    }

    @Override // 基础初始化
    protected void initEntity() {
        super.initEntity();
    }

    /**
     * Does nothing and does not call the superclass version.
     */
    public void saveNBT() {
    }

    @Override // 处理攻击事件
    public boolean attack(EntityDamageEvent source) {
        // Returning false reports that no damage was taken; attackTime above 0 rejects hits that
        // arrive too soon after the previous one.
        if (isClosed() || !this.isAlive() || source.isCancelled() || this.attackTime > 0) {
            return false;
        }
        if (source instanceof EntityDamageByEntityEvent) {
            // Creeper damage skips defense, knock-back and tallying and goes straight to the
            // superclass.
            if (((EntityDamageByEntityEvent) source).getDamager() instanceof EntityCreeper) {
                return super.attack(source);
            }
            // Damage from other non-player entities also reaches the superclass without any of the
            // adjustments below.
            if (((EntityDamageByEntityEvent) source).getDamager() instanceof Player) {
                Player player = (Player) ((EntityDamageByEntityEvent) source).getDamager();
                if (!this.isCanBeKnockBacked()) {
                    ((EntityDamageByEntityEvent) source).setKnockBack(0.0F); // 取消击退
                }
                // The base damage becomes the final damage minus defense, never below 0: final 10
                // with defense 3 gives 7, and defense 12 gives 0.
                if (this.defense != 0.0F) {
                    source.setDamage(Math.max(0, source.getFinalDamage() - this.defense)); // 计算防御减伤
                }
                // Caps the hit at the remaining health, so a 7-damage hit on an entity with 5
                // health records 5 in the tallies.
                if (source.getFinalDamage() > this.getHealth()) {
                    source.setDamage(this.getHealth()); // 伤害不超过当前血量
                }
                if (!this.isSafe()) {
                    HashMap<Player, Integer> damageMap = getBehaviorGroup().getMemoryStorage().get(AttackMemory.DAMAGE_Player_MAP);
                    HashMap<Player, Integer> enmityMap = getBehaviorGroup().getMemoryStorage().get(AttackMemory.ENMITY_Player_MAP);
                    // Each hit is cast to int before adding, so 2.7 damage adds 2 to the tally.
                    if (damageMap.containsKey(player)) {
                        damageMap.put(player, (int) (damageMap.get(player) + source.getFinalDamage()));
                    } else {
                        damageMap.put(player, (int) source.getFinalDamage());
                    }
                    if (enmityMap.containsKey(player)) {
                        enmityMap.put(player, (int) (enmityMap.get(player) + source.getFinalDamage()));
                    } else {
                        // A player's first hit also switches the entity into the enmity state.
                        enmityMap.put(player, (int) source.getFinalDamage());
                        if (!getBehaviorGroup().getMemoryStorage().get(AttackMemory.ENMITY)) {
                            getMemoryStorage().put(AttackMemory.ENMITY, true);
                        }
                    }

                    // Stores the maps back under their keys once both tallies are updated.
                    getBehaviorGroup().getMemoryStorage().put(AttackMemory.DAMAGE_Player_MAP, damageMap);
                    getBehaviorGroup().getMemoryStorage().put(AttackMemory.ENMITY_Player_MAP, enmityMap);
                }
            }
        }
        return super.attack(source);
    }

    // 按实体配置设置属性；带坐标的版本同时记录刷怪点和移动范围
    public abstract void Setting(ElnoRenConfig config);

    public abstract void Setting(ElnoRenConfig config, Position spawnPos, float moveRange);

    /**
     * Commands run through a console sender, so they carry console permissions.
     */
    public void dispatch(String cmd) {
        Server.getInstance().getCommandMap().executeCommand(new ConsoleCommandSender(), cmd);
    }

    public void runDeathCommand() {
        if (!getDeathCommand().isEmpty()) {
            for (int chance : getDeathCommand().keySet()) {
                for (String cmd : getDeathCommand().get(chance)) {
                    // "@targetAll" also contains "@target", so this check keeps such commands out
                    // of the single-killer branch.
                    if (cmd.contains("@target") && !cmd.contains("targetAll")) {
                        Player killer = getBehaviorGroup().getMemoryStorage().get(AttackMemory.KILLER);
                        if (killer != null && new Random().nextInt(100) + 1 <= chance) {
                            dispatch(cmd.replace("@target", killer.getName()));
                        }
                    }
                    if (cmd.contains("@damager")) {
                        Player damager = null;
                        // Takes the first key in the HashMap's iteration order, which is not
                        // ordered by damage.
                        for (Player player : getBehaviorGroup().getMemoryStorage().get(AttackMemory.DAMAGE_Player_MAP).keySet()) {
                            damager = player;
                            break;
                        }
                        if (damager != null) {
                            if (new Random().nextInt(100) + 1 <= chance) {
                                dispatch(cmd.replace("@damager", damager.getName()));
                            }
                        }
                    }
                    if (cmd.contains("@targetAll")) {
                        for (Player player : getBehaviorGroup().getMemoryStorage().get(AttackMemory.DAMAGE_Player_MAP).keySet()) {
                            if (!player.isOnline()) {
                                continue;
                            }
                            // Every player rolls separately, so with chance 50 and four online
                            // damagers about two get the command.
                            if (new Random().nextInt(100) + 1 <= chance) {
                                dispatch(cmd.replace("@targetAll", player.getName()));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the item strings whose roll passed, or an empty list when none did.
     */
    public ArrayList<String> runDeathItem() {
        ArrayList<String> list = new ArrayList<>();
        if (!getDeathItem().isEmpty()) {
            for (int chance : getDeathItem().keySet()) {
                for (String item : getDeathItem().get(chance)) {
                    if (new Random().nextInt(100) + 1 <= chance) {
                        list.add(item);
                    }
                }
            }
        }
        return list;
    }

    /**
     * With two or more elements only the first two are used as the bounds, for example {5, 10}
     * gives a value from Utils.rand(5, 10); a null array must be screened by the caller, as
     * onDeath does.
     */
    public int runDeathDropExp() {
        if (getDeathDropExp().length > 1) {
            return Utils.rand(getDeathDropExp()[0], getDeathDropExp()[1]);
        } else if (getDeathDropExp().length > 0) {
            return getDeathDropExp()[0];
        }
        return 0;
    }

    public int runDeathDropCoin() {
        if (getDeathDropCoin().length > 1) {
            return Utils.rand(getDeathDropCoin()[0], getDeathDropCoin()[1]);
        } else if (getDeathDropCoin().length > 0) {
            return getDeathDropCoin()[0];
        }
        return 0;
    }

    /**
     * Order matters: the killing blow is added to the damage map first, then the killer is stored
     * before runDeathCommand reads it. Only after that are the exp and coin rewards paid to that
     * killer.
     */
    public void onDeath(EntityDeathEvent event) {
        Entity entity = event.getEntity();
        ArrayList<String> tipsList = new ArrayList<>();
        if (entity instanceof BaseEntity) {
            BaseEntity baseEntity = (BaseEntity) entity;
            new DamageMapUpdateExecutor().execute(baseEntity); // 致命一击也计入伤害排名
            // 记录击杀者
            EntityDamageEvent d = event.getEntity().getLastDamageCause();
            // Only a player who dealt the last damage becomes the killer; a mob or environment
            // kill leaves KILLER as it was.
            if (d instanceof EntityDamageByEntityEvent) {
                if (((EntityDamageByEntityEvent) d).getDamager() instanceof Player) {
                    Player damager = (Player) ((EntityDamageByEntityEvent) d).getDamager();
                    baseEntity.getBehaviorGroup().getMemoryStorage().put(AttackMemory.KILLER, damager);

                }
            }

            if (!baseEntity.getDeathCommand().isEmpty()) {
                baseEntity.runDeathCommand(); // 死亡执行命令
            }
            if (!baseEntity.getDeathItem().isEmpty()) {
                ArrayList<String> list = baseEntity.runDeathItem(); // 死亡掉落物品
                // Replaces all drops with the items that passed their roll, which may be none.
                event.setDrops(Utils.itemFromString(list, true).toArray(new Item[0]));
            }
            Player pKiller = getBehaviorGroup().getMemoryStorage().get(AttackMemory.KILLER);
            if (baseEntity.getDeathDropExp() != null) {
                int value = baseEntity.runDeathDropExp();
                if (value > 0 && pKiller != null) {
                    // With RcRPG present and its level system enabled the exp goes to that level
                    // system; otherwise it is vanilla experience.
                    if (Events.hasRcRPG && Level.enable) {
                        Level.addExp(pKiller, value); // 增加玩家等级
                    } else {
                        pKiller.addExperience(value, true);
                    }
                    tipsList.add("获得经验: " + value);
                }
            }
            if (baseEntity.getDeathDropCoin() != null) {
                int value = baseEntity.runDeathDropCoin();
                if (value > 0 && pKiller != null) {
                    EconomyAPI.getInstance().addMoney(pKiller, value);
                    tipsList.add("获得金币: " + value);
                }
            }
            // Ranks follow the damage map's iteration order and just count up from 1, so they are
            // not sorted by damage; the form goes to every player in the enmity map.
            if (baseEntity.isCanShowChart()) {
                String text = "§a - 玩家伤害排名\n";
                int i = 1;
                for (Map.Entry<Player, Integer> entry : baseEntity.getBehaviorGroup().getMemoryStorage().get(AttackMemory.DAMAGE_Player_MAP).entrySet()) {
                    text += "§a - 第" + i + "名 §e" + entry.getKey().getName() + " => " + entry.getValue() + "\n";
                    i++;
                }
                FormWindowSimple form = new FormWindowSimple(baseEntity.getLabel(), text);
                // 打开页面排行榜
                for (Player player : baseEntity.getBehaviorGroup().getMemoryStorage().get(AttackMemory.ENMITY_Player_MAP).keySet()) {
                    player.showFormWindow(form);
                }
            }
            if (!baseEntity.getDeathBroadcast().isEmpty()) {
                for (String type : baseEntity.getDeathBroadcast().keySet()) {
                    switch (type) {
                        case "message":
                            for (String text : baseEntity.getDeathBroadcast().get(type)) {
                                for (Player player : Server.getInstance().getOnlinePlayers().values()) {
                                    player.sendMessage(text);
                                }
                            }
                            break;
                        case "title":
                            for (int i = 0; i < baseEntity.getDeathBroadcast().get(type).size(); i++) {
                                String title = baseEntity.getDeathBroadcast().get(type).get(i);
                                // A missing or shorter subtitle list leaves an empty subtitle for
                                // that title; {name} is replaced only in subtitles, not titles.
                                ArrayList<String> subList = baseEntity.getDeathBroadcast().get("subtitle");
                                String subtext = "";
                                if (subList != null && !subList.isEmpty() && subList.size() > i) {
                                    subtext = subList.get(i).replace("{name}", baseEntity.label);
                                }
                                for (Player player : Server.getInstance().getOnlinePlayers().values()) {
                                    // {killer} becomes the killer's name, or the last damage
                                    // cause's name when there is no killer, or empty when there is
                                    // neither.
                                    player.sendTitle(title, subtext.replace("{killer}", pKiller != null ? pKiller.getName() : d != null ? d.getCause().name() : ""));
                                }
                            }
                            break;
                    }
                }
            }
            // Entries are added only when pKiller is non-null, so a non-empty list means a killer
            // exists.
            if (tipsList.size() > 0) {
                pKiller.sendActionBar(String.join("\n", tipsList));
            }
        }
    }

    /**
     * Runs the superclass close first, then removes each enmity player's boss bar keyed by the
     * entity type name and clears the combat memory entries.
     */
    @Override
    public void close() {
        super.close();
        if (getBehaviorGroup().getMemoryStorage().notEmpty(AttackMemory.ENMITY_Player_MAP)) {
            // 移除Boss血条
            for (Player player : getMemoryStorage().get(AttackMemory.ENMITY_Player_MAP).keySet()) {
                BossBarManager.BossBarApi.removeBossBar(player, getName());
            }
            getMemoryStorage().clear(AttackMemory.ENMITY_Player_MAP);
        }
        if (getBehaviorGroup().getMemoryStorage().notEmpty(AttackMemory.DAMAGE_Player_MAP)) {
            getMemoryStorage().clear(AttackMemory.DAMAGE_Player_MAP);
        }
        if (getBehaviorGroup().getMemoryStorage().notEmpty(AttackMemory.HEALTH_LIST)) {
            getBehaviorGroup().getMemoryStorage().clear(AttackMemory.HEALTH_LIST);
        }
        // HEAL_TIME is cleared only when non-zero, and ENMITY only when true.
        if (getBehaviorGroup().getMemoryStorage().get(AttackMemory.HEAL_TIME) != 0) {
            getMemoryStorage().clear(AttackMemory.HEAL_TIME);
        }
        if (getBehaviorGroup().getMemoryStorage().get(AttackMemory.ENMITY)) {
            getMemoryStorage().clear(AttackMemory.ENMITY);
        }
    }

    /**
     * Returns the configured type name, not the head tag shown above the entity.
     */
    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadTag() {
        return headTag;
    }

    public void setHeadTag(String headTag) {
        this.headTag = headTag;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isCanMove() {
        return canMove;
    }

    public void setCanMove(boolean canMove) {
        this.canMove = canMove;
    }

    public float getDamage() {
        return damage;
    }

    public void setDamage(float damage) {
        this.damage = damage;
    }

    public float getDefense() {
        return defense;
    }

    public void setDefense(float defense) {
        this.defense = defense;
    }

    public float getKnockBack() {
        return knockBack;
    }

    public void setKnockBack(float knockBack) {
        this.knockBack = knockBack;
    }

    public boolean isCanMoveBeforeLock() {
        return canMoveBeforeLock;
    }

    public void setCanMoveBeforeLock(boolean canMoveBeforeLock) {
        this.canMoveBeforeLock = canMoveBeforeLock;
    }

    public boolean isCanLookBeforeLock() {
        return canLookBeforeLock;
    }

    public void setCanLookBeforeLock(boolean canLookBeforeLock) {
        this.canLookBeforeLock = canLookBeforeLock;
    }

    /**
     * Checked by attack before any damage or enmity is recorded.
     */
    public boolean isSafe() {
        return safe;
    }

    public void setSafe(boolean safe) {
        this.safe = safe;
    }

    public float getMoveRange() {
        return moveRange;
    }

    public void setMoveRange(float moveRange) {
        this.moveRange = moveRange;
    }

    public Position getSpawnPos() {
        return spawnPos;
    }

    public void setSpawnPos(Position spawnPos) {
        this.spawnPos = spawnPos;
    }

    public float getMoveSpeed() {
        return moveSpeed;
    }

    public void setMoveSpeed(float moveSpeed) {
        this.moveSpeed = moveSpeed;
    }

    public boolean isCanActiveAttack() {
        return canActiveAttack;
    }

    public void setCanActiveAttack(boolean canActiveAttack) {
        this.canActiveAttack = canActiveAttack;
    }

    public int getAttackSpeed() {
        return attackSpeed;
    }

    public void setAttackSpeed(int attackSpeed) {
        this.attackSpeed = attackSpeed;
    }

    public float getAttackRange() {
        return attackRange;
    }

    public void setAttackRange(float attackRange) {
        this.attackRange = attackRange;
    }

    public int getAttackType() {
        return attackType;
    }

    public void setAttackType(int attackType) {
        this.attackType = attackType;
    }

    public float getEnmityRange() {
        return enmityRange;
    }

    public void setEnmityRange(float enmityRange) {
        this.enmityRange = enmityRange;
    }

    public float getHeal() {
        return heal;
    }

    public void setHeal(float heal) {
        this.heal = heal;
    }

    public int getHealTime() {
        return healTime;
    }

    public void setHealTime(int healTime) {
        this.healTime = healTime;
    }

    public boolean isHealWithoutAttack() {
        return healWithoutAttack;
    }

    public void setHealWithoutAttack(boolean healWithoutAttack) {
        this.healWithoutAttack = healWithoutAttack;
    }

    public boolean isCanBeKnockBacked() {
        return canBeKnockBacked;
    }

    /**
     * With false, attack sets the knock-back of player hits to 0.
     */
    public void setCanBeKnockBacked(boolean canBeKnockBacked) {
        this.canBeKnockBacked = canBeKnockBacked;
    }

    public void setAttackEffects(ArrayList<Effect> attackEffects) {
        this.attackEffects = attackEffects;
    }

    public ArrayList<Effect> getAttackEffects() {
        return attackEffects;
    }

    public boolean isCanShowChart() {
        return canShowChart;
    }

    public void setCanShowChart(boolean canShowChart) {
        this.canShowChart = canShowChart;
    }

    public boolean isCanShowBoss() {
        return canShowBoss;
    }

    public void setCanShowBoss(boolean canShowBoss) {
        this.canShowBoss = canShowBoss;
    }

    public ArrayList<SkillHandle> getSkillList() {
        return skillList;
    }

    public void setSkillList(ArrayList<SkillHandle> skillList) {
        this.skillList = skillList;
    }

    public SpawnPositionConfig getPosConfig() {
        return posConfig;
    }

    public void setPosConfig(SpawnPositionConfig posConfig) {
        this.posConfig = posConfig;
    }

    public LinkedHashMap<Integer, ArrayList<String>> getDeathItem() {
        return deathItem;
    }

    public void setDeathItem(LinkedHashMap<Integer, ArrayList<String>> deathItem) {
        this.deathItem = deathItem;
    }

    public LinkedHashMap<Integer, ArrayList<String>> getDeathCommand() {
        return deathCommand;
    }

    public void setDeathCommand(LinkedHashMap<Integer, ArrayList<String>> deathCommand) {
        this.deathCommand = deathCommand;
    }

    public LinkedHashMap<String, ArrayList<String>> getDeathBroadcast() {
        return deathBroadcast;
    }

    public void setDeathBroadcast(LinkedHashMap<String, ArrayList<String>> deathBroadcast) {
        this.deathBroadcast = deathBroadcast;
    }

    /**
     * May be null when unset; onDeath checks for that before calling runDeathDropExp.
     */
    public int[] getDeathDropExp() {
        return deathDropExp;
    }

    public void setDeathDropExp(int[] deathDropExp) {
        this.deathDropExp = deathDropExp;
    }

    /**
     * Read the same way as the exp array, and null here skips the coin reward.
     */
    public int[] getDeathDropCoin() {
        return deathDropCoin;
    }

    public void setDeathDropCoin(int[] deathDropCoin) {
        this.deathDropCoin = deathDropCoin;
    }

    public EntityIntelligent getSummonMaster() {
        return SummonMaster;
    }

    public void setSummonMaster(EntityIntelligent summonMaster) {
        SummonMaster = summonMaster;
    }
}
