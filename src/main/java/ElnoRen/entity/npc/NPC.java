/*
 * Abstract humanoid mob base for a Nukkit server that holds combat, movement, healing and reward
 * settings, which subclasses fill through the Setting methods. The constructor seeds the behavior
 * group's memory storage with per-player damage and enmity maps and a few flags. attack() adds
 * each player hit to those maps. onDeath() reads the maps and the recorded killer to run death
 * commands, drops, experience, coins, a damage chart and broadcasts. close() removes boss bars for
 * players in the enmity map and clears the memory keys.
 */
package ElnoRen.entity.npc;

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
import cn.nukkit.entity.EntityIntelligentHuman;
import cn.nukkit.entity.data.Skin;
import cn.nukkit.entity.mob.EntityCreeper;
import cn.nukkit.event.entity.EntityDamageByEntityEvent;
import cn.nukkit.event.entity.EntityDamageEvent;
import cn.nukkit.event.entity.EntityDeathEvent;
import cn.nukkit.form.window.FormWindowSimple;
import cn.nukkit.item.Item;
import cn.nukkit.level.Position;
import cn.nukkit.level.format.FullChunk;
import cn.nukkit.nbt.tag.CompoundTag;
import cn.nukkit.network.protocol.PlayerSkinPacket;
import cn.nukkit.potion.Effect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.stream.Collectors;

import me.onebone.economyapi.EconomyAPI;

public abstract class NPC extends EntityIntelligentHuman {

    /**
     * 怪物显示的名称
     */
    protected String name;

    /**
     * 怪物头顶的标签
     */
    protected String headTag;

    /**
     * 怪物的标签(伤害排行榜标题)
     */
    protected String label;

    /**
     * 是否可以移动
     */
    protected boolean canMove;

    /**
     * 怪物的伤害
     */
    protected float damage;

    /**
     * 怪物的防御
     */
    protected float defense;

    /**
     * 玩家攻击怪物击退程度
     */
    protected float knockBack;

    /**
     * 是否可以在锁定玩家时移动
     */
    protected boolean canMoveBeforeLock;

    /**
     * 是否可以在锁定玩家时查看玩家
     */
    protected boolean canLookBeforeLock;

    /**
     * 无敌模式
     */
    private boolean safe;



    /**
     * 移动范围
     */
    protected float moveRange;

    //出生坐标
    protected Position spawnPos;

    /**
     * 移动速度
     */
    protected float moveSpeed;



    /**
     * 是否可以主动攻击
     */
    protected boolean canActiveAttack;

    /**
     * 攻击速度(攻击间隔)
     */
    protected int attackSpeed;

    /**
     * 攻击范围
     */
    protected float attackRange;

    /**
     * 攻击方式
     */
    protected int attackType;

    /**
     * 仇恨范围
     */
    protected float enmityRange;


    /**
     * 每次的回复血量
     */
    protected float heal;

    /**
     * 回复血量间隔
     */
    protected int healTime;

    /**
     * 是否不需要攻击就可以回复血量
     */
    protected boolean healWithoutAttack;

    /**
     * 是否可以被击退
     */
    protected boolean canBeKnockBacked;



    /**
     * 攻击时候施加的攻击效果
     */
    protected ArrayList<Effect> attackEffects = new ArrayList<>();

    /**
     * 是否显示伤害排行榜
     */
    protected boolean canShowChart;


    /**
     * 是否显示BOSS血条
     */
    private boolean canShowBoss;

    /**
     * 怪物的技能
     * */
    protected ArrayList<SkillHandle> skillList;


    /**
     * 出生点配置
     * */
    protected SpawnPositionConfig posConfig;


    /**
     * 死亡爆出的物品
     */
    protected LinkedHashMap<Integer,ArrayList<String>> deathItem = new LinkedHashMap<>();

    /**
     * 死亡执行的命令
     */
    protected LinkedHashMap<Integer,ArrayList<String>> deathCommand = new LinkedHashMap<>();

    /**
     * 死亡广播信息
     */
    protected LinkedHashMap<String,ArrayList<String>> deathBroadcast = new LinkedHashMap<>();


    /**
     *玩家杀死该生物后获得经验
     */
    private int[] deathDropExp;

    /**
     * 玩家杀死该生物后得到金币
     */
    private int[] deathDropCoin;


    //召唤怪的主人
    protected EntityIntelligent SummonMaster;


    /**
     * Seeds every memory key that attack, onDeath and close read later, so their get calls find an
     * empty map, a zero heal timer, no killer and enmity off instead of nothing. attack mutates
     * the two map objects stored here in place.
     */
    public NPC(FullChunk chunk, CompoundTag nbt) {
        super(chunk, nbt);

        getBehaviorGroup().getMemoryStorage().put(AttackMemory.HEALTH_LIST,new ArrayList<String>());
        getBehaviorGroup().getMemoryStorage().put(AttackMemory.DAMAGE_Player_MAP, new HashMap<Player,Integer>()); //玩家伤害MAP
        getBehaviorGroup().getMemoryStorage().put(AttackMemory.ENMITY_Player_MAP, new HashMap<Player,Integer>()); //玩家仇恨MAP
        getBehaviorGroup().getMemoryStorage().put(AttackMemory.HEAL_TIME,0);
        getBehaviorGroup().getMemoryStorage().put(AttackMemory.KILLER,null);
        getBehaviorGroup().getMemoryStorage().put(AttackMemory.ENMITY,false);
    }

    @Override
    protected void initEntity(){
        super.initEntity();
    }

    public void saveNBT() {

    }



    /**
     * Adjusts only hits whose damager is a Player; every other source goes straight to
     * super.attack. The early return rejects hits while closed, dead, already cancelled or still
     * inside the attackTime cooldown, so those hits are neither recorded nor applied.
     */
    @Override
    public boolean attack(EntityDamageEvent source){
        if (this.isClosed() || !this.isAlive()  ||source.isCancelled() || this.attackTime > 0){
            return false;
        }

        if (source instanceof EntityDamageByEntityEvent){
            EntityDamageByEntityEvent event = (EntityDamageByEntityEvent) source;

            if(!(event.getDamager() instanceof EntityCreeper) && event.getDamager() instanceof Player){
                Player player = ((Player) event.getDamager());

                //不可被击退时取消击退
                if(!this.isCanBeKnockBacked()){
                    event.setKnockBack(0);
                }

               //伤害减免计算
                if(this.defense != 0){
                    source.setDamage(Math.max(0, source.getFinalDamage()-defense));
                }
                //伤害计算
                if(source.getFinalDamage() > this.getHealth()){
                    source.setDamage(this.getHealth());
                }

                // In safe mode the hit still reaches super.attack, but it is left out of the
                // damage and enmity maps, so it counts toward neither the ranking nor the rewards.
                if(!this.isSafe()){
                    HashMap<Player, Integer> damageMap = this.getBehaviorGroup().getMemoryStorage().get(AttackMemory.DAMAGE_Player_MAP);
                    HashMap<Player, Integer> enmityMap = this.getBehaviorGroup().getMemoryStorage().get(AttackMemory.ENMITY_Player_MAP);
                    if(damageMap.containsKey(player)){
                        // The float damage is truncated to int on each hit before it is added. Two
                        // hits of 2.9 therefore add 2 + 2 = 4, not 5.
                        damageMap.put(player,(int)(damageMap.get(player)+source.getFinalDamage()));
                    }else {
                        damageMap.put(player,(int)source.getFinalDamage());
                    }
                    if(enmityMap.containsKey(player)){
                        enmityMap.put(player,(int)(enmityMap.get(player)+source.getFinalDamage()));
                    }else {
                        // The first hit from a player who is not yet in the enmity map also
                        // switches the ENMITY flag on. Later hits from that player only add to the
                        // sum.
                        enmityMap.put(player,(int)source.getFinalDamage());
                        if(!this.getBehaviorGroup().getMemoryStorage().get(AttackMemory.ENMITY)){
                            this.getMemoryStorage().put(AttackMemory.ENMITY,true);
                        }
                    }
                    this.getBehaviorGroup().getMemoryStorage().put(AttackMemory.DAMAGE_Player_MAP,damageMap);
                    this.getBehaviorGroup().getMemoryStorage().put(AttackMemory.ENMITY_Player_MAP,enmityMap);
                }
            }
        }

        // Knockback, defense and the health cap have already been written into the event, so the
        // base class applies the adjusted values.
        return super.attack(source);
    }


    /**
     * Sends a PlayerSkinPacket to the current viewers so their clients swap the skin on an already
     * spawned entity. When no skin is set yet, the old skin name falls back to the id of a default
     * Skin.
     */
    @Override
    public void setSkin(Skin skin) {
        PlayerSkinPacket pk = new PlayerSkinPacket();
        pk.skin = skin;
        pk.newSkinName = skin.getSkinId();
        pk.oldSkinName = this.getSkin() != null ? this.getSkin().getSkinId() : new Skin().getSkinId();
        pk.uuid = this.getUniqueId();
        for (Player viewer: this.getViewers().values() ) {
            viewer.dataPacket(pk);
        }
        super.setSkin(skin);
        this.skin = skin;
    }

    /**
     * 执行指令
     * */
    public void dispatch(String cmd){
        // Runs the command as a fresh console sender, so placeholders must already be replaced
        // before this call.
        Server.getInstance().getCommandMap().executeCommand(new ConsoleCommandSender(),cmd);
    }

    /**
     * 执行死亡命令
     * */
    public void runDeathCommand(){
        // Keys of deathCommand are percent chances and values are command lists. Every command is
        // rolled on its own. nextInt(100)+1 gives 1 to 100 and the roll passes when it is <=
        // chance, so chance 30 passes for 30 of the 100 outcomes, 100 or more always passes, and 0
        // or less never does.
        if(!this.getDeathCommand().isEmpty()){
            for(int chance:this.getDeathCommand().keySet()){
                for(String cmd:this.getDeathCommand().get(chance)){
                    // The targetAll test keeps "@targetAll" commands, which also contain
                    // "@target", out of this branch. The KILLER check means a death with no player
                    // killer skips "@target" commands entirely.
                    if(cmd.contains("@target") && !cmd.contains("targetAll") && this.getBehaviorGroup().getMemoryStorage().get(AttackMemory.KILLER) != null){
                        if(new Random().nextInt(100) + 1 <= chance){
                            this.dispatch(cmd.replace("@target",this.getBehaviorGroup().getMemoryStorage().get(AttackMemory.KILLER).getName()));
                        }
                    }

                    // Takes the first key the damage HashMap yields. HashMap iteration follows
                    // hashing, not damage amounts, so this is one player who dealt damage, not
                    // necessarily the one who dealt the most.
                    if(cmd.contains("@damager")){
                        Player damager = null;
                        for (Player player:this.getBehaviorGroup().getMemoryStorage().get(AttackMemory.DAMAGE_Player_MAP).keySet()) {
                            damager = player;
                            break;
                        }
                        if(damager != null) {
                            if (new Random().nextInt(100) + 1 <= chance) {
                                this.dispatch(cmd.replace("@damager", damager.getName()));
                            }
                        }
                    }

                    // Runs once per online player in the damage map, each with an independent
                    // roll. With chance 50 and three players, any number from zero to three of the
                    // commands may run.
                    if(cmd.contains("@targetAll")){
                        for (Player player:this.getBehaviorGroup().getMemoryStorage().get(AttackMemory.DAMAGE_Player_MAP).keySet()) {
                            if(player.isOnline()){
                                if (new Random().nextInt(100) + 1 <= chance) {
                                    this.dispatch(cmd.replace("@targetAll", player.getName()));
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Rolls each item string against its chance key in the same way as death commands. Any number
     * of items, including none, can come back, in configuration order.
     */
    public ArrayList<String> runDeathItem(){
        ArrayList<String> list = new ArrayList<>();
        if(!this.getDeathItem().isEmpty()){
            for(int chance:this.getDeathItem().keySet()){
                for(String item:this.getDeathItem().get(chance)){
                    if (new Random().nextInt(100) + 1 <= chance) {
                        list.add(item);
                    }
                }
            }
        }
        return list;
    }

    /**
     * With two or more entries the result is Utils.rand between the first and second, and further
     * entries are ignored. One entry is a fixed amount, and an empty array yields 0. The array
     * must not be null; onDeath checks that before calling.
     */
    public int runDeathDropExp(){
        if(this.getDeathDropExp().length>1){
            return Utils.rand(this.getDeathDropExp()[0],this.getDeathDropExp()[1]);
        }else{
            if(this.getDeathDropExp().length > 0){
                return this.getDeathDropExp()[0];
            }else{
                return 0;
            }
        }
    }

    /**
     * Same rule as runDeathDropExp applied to deathDropCoin: [min, max] gives a random value, [n]
     * gives n, [] gives 0.
     */
    public int runDeathDropCoin(){
        if(this.getDeathDropCoin().length>1){
            return Utils.rand(this.getDeathDropCoin()[0],this.getDeathDropCoin()[1]);
        }else{
            if(this.getDeathDropCoin().length > 0){
                return this.getDeathDropCoin()[0];
            }else{
                return 0;
            }
        }
    }

    // 按实体配置设置属性；带坐标的版本同时记录刷怪点和移动范围
    public abstract void Setting(ElnoRenConfig config);

    /**
     * Takes the spawn point and the wander radius in addition to the config.
     */
    public abstract void Setting(ElnoRenConfig config, Position spawnPos, float moveRange);

    public void onDeath(EntityDeathEvent event) {
        Entity entity = event.getEntity();
        ArrayList<String> tipsList = new ArrayList<>();
        if (entity instanceof NPC) {
            NPC npc = (NPC) entity;
            new DamageMapUpdateExecutor().execute(npc); // 致命一击也计入伤害排名
            // Can be null when the entity has no recorded damage cause. It is used again in the
            // title broadcast as the fallback for "{killer}".
            EntityDamageEvent d=event.getEntity().getLastDamageCause();
            //记录击杀怪物的玩家
            if(d instanceof EntityDamageByEntityEvent){
                if(((EntityDamageByEntityEvent) d).getDamager() instanceof Player){
                    // Only a player damager is stored. Deaths from other causes leave KILLER null,
                    // which skips "@target" commands and all experience and coin rewards below.
                    npc.getBehaviorGroup().getMemoryStorage().put(AttackMemory.KILLER,(Player) ((EntityDamageByEntityEvent) d).getDamager());
                }
            }

            //死亡执行命令
            if(!npc.getDeathCommand().isEmpty()){
                npc.runDeathCommand();
            }

            //死亡爆出物品
            if(!npc.getDeathItem().isEmpty()){
                ArrayList<String> list = npc.runDeathItem();
                // The event's drop list is replaced by the items that passed their rolls, parsed
                // from their strings.
                event.setDrops(Utils.itemFromString(list,true).toArray(new Item[0]));
            }

            //死亡掉经验
            Player pKiller = this.getBehaviorGroup().getMemoryStorage().get(AttackMemory.KILLER);
            if(npc.getDeathDropExp() != null){
                int value = npc.runDeathDropExp();
                if(value > 0){
                    if(pKiller != null){
                        // When the RcRPG plugin is present and its level system is enabled,
                        // experience goes to that system. Otherwise it is added as vanilla player
                        // experience.
                        if(Events.hasRcRPG && Level.enable){
                            Level.addExp(pKiller,value);
                        }else{
                            pKiller.addExperience(value,true);
                        }
                        tipsList.add("获得经验: "+value);
                    }
                }
            }


            //死亡掉金币
            if(npc.getDeathDropCoin() != null){
                int value = npc.runDeathDropCoin();
                if(value > 0){
                    if(pKiller != null){
                        // Coins go through EconomyAPI only when there is a player killer.
                        EconomyAPI.getInstance().addMoney(pKiller,value);
                        tipsList.add("获得金币: "+value);
                    }
                }
            }

            // Ranks are numbered 1, 2, 3 in the damage HashMap's iteration order, not sorted by
            // amount. The form is shown to the players in the enmity map.
            if (npc.isCanShowChart()) {
                String text = "§a - 玩家伤害排名\n";
                int i = 1;
                for (Map.Entry<Player, Integer> entry : npc.getBehaviorGroup().getMemoryStorage().get(AttackMemory.DAMAGE_Player_MAP).entrySet()) {
                    text = text + "§a - 第"+i+"名 §e"+entry.getKey().getName()+" => " + entry.getValue() + "\n";
                    i++;
                }
                FormWindowSimple form = new FormWindowSimple(npc.getLabel(),text);
                for( Player player : npc.getBehaviorGroup().getMemoryStorage().get(AttackMemory.ENMITY_Player_MAP).keySet()){
                    player.showFormWindow(form);
                }
            }
            // Only the "message" and "title" types are handled. A "subtitle" list is read only
            // from inside the title case, and any other key is ignored.
            if(!npc.getDeathBroadcast().isEmpty()){
                for(String type : npc.getDeathBroadcast().keySet()){
                    switch (type){
                        case "message":
                           for(String message:npc.getDeathBroadcast().get(type)){
                               for(Player player:Server.getInstance().getOnlinePlayers().values()){
                                   player.sendMessage(message);
                               }
                           }
                           break;
                        case "title":
                            // Title i is paired with subtitle i. With titles [A, B] and subtitles
                            // [x], B is sent with an empty subtitle. In the subtitle, "{name}"
                            // becomes the label, and "{killer}" becomes the killer's name, else
                            // the damage cause name, else an empty string.
                            for(int i = 0;i < npc.getDeathBroadcast().get(type).size();i++){
                                String title = npc.getDeathBroadcast().get(type).get(i);
                                ArrayList<String> subList = npc.getDeathBroadcast().get("subtitle");
                                String subtext = "";
                                if(subList != null && !subList.isEmpty() && i < subList.size()){
                                    subtext = subList.get(i).replace("{name}",npc.label);
                                }
                                for (Player player : Server.getInstance().getOnlinePlayers().values()) {
                                    player.sendTitle(title,subtext.replace("{killer}",pKiller != null ? pKiller.getName() : d != null ? d.getCause().name() : ""));
                                }
                            }
                            break;
                    }
                }
            }

            // The experience and coin notices are joined with newlines into one action bar message
            // for the killer.
            if(tipsList.size() > 0){
                if(pKiller != null){
                    pKiller.sendActionBar(tipsList.stream().collect(Collectors.joining("\n")));
                }
            }
        }
    }

    /**
     * Boss bars are removed before the enmity map is cleared, because that map is the only list of
     * players who may be showing this mob's bar. super.close runs last, after the memory keys are
     * cleared.
     */
    @Override
    public void close() {
        if(this.getBehaviorGroup().getMemoryStorage().notEmpty(AttackMemory.ENMITY_Player_MAP)){
            for(Player player : this.getMemoryStorage().get(AttackMemory.ENMITY_Player_MAP).keySet()){
                // The bar is identified by getName(), which returns the configured display name.
                BossBarManager.BossBarApi.removeBossBar(player,this.getName());
            }
            this.getMemoryStorage().clear(AttackMemory.ENMITY_Player_MAP);
        }

        if(this.getBehaviorGroup().getMemoryStorage().notEmpty(AttackMemory.DAMAGE_Player_MAP)){
            this.getMemoryStorage().clear(AttackMemory.DAMAGE_Player_MAP);
        }

        if(this.getBehaviorGroup().getMemoryStorage().notEmpty(AttackMemory.HEALTH_LIST)){
            this.getBehaviorGroup().getMemoryStorage().clear(AttackMemory.HEALTH_LIST);
        }

        if(this.getBehaviorGroup().getMemoryStorage().get(AttackMemory.HEAL_TIME) != 0){
            this.getMemoryStorage().clear(AttackMemory.HEAL_TIME);
        }

        if(this.getBehaviorGroup().getMemoryStorage().get(AttackMemory.ENMITY)){
            this.getMemoryStorage().clear(AttackMemory.ENMITY);
        }

        super.close();
    }

    //getter和setter方法

    @Override
    public String getName() {
        // Returns the configured display name field instead of the base class name. close also
        // uses it as the boss bar key.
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
     * When true, attack still applies damage but records nothing in the damage or enmity maps.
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

    /**
     * When false, attack sets the knockback of every player hit to zero.
     */
    public boolean isCanBeKnockBacked() {
        return canBeKnockBacked;
    }

    public void setCanBeKnockBacked(boolean canBeKnockBacked) {
        this.canBeKnockBacked = canBeKnockBacked;
    }

    public void setAttackEffects(ArrayList<Effect> effects){
        attackEffects = effects;
    }

    public ArrayList<Effect> getAttackEffects(){
        return attackEffects;
    }

    /**
     * Controls whether onDeath shows the damage ranking form to the players in the enmity map.
     */
    public boolean isCanShowChart() {
        return canShowChart;
    }

    public void setCanShowChart(boolean canShowChart) {
        this.canShowChart = canShowChart;
    }

    public boolean isCanShowBoss(){
        return canShowBoss;
    }

    public void setCanShowBoss(boolean canShowBoss){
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

    /**
     * Returns the live map. Keys are percent chances from 1 to 100, and values are item strings
     * that Utils.itemFromString can parse.
     */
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

    /**
     * Keys used by onDeath are "message", "title" and "subtitle". Titles and subtitles are matched
     * by list index.
     */
    public LinkedHashMap<String, ArrayList<String>> getDeathBroadcast() {
        return deathBroadcast;
    }

    public void setDeathBroadcast(LinkedHashMap<String, ArrayList<String>> deathBroadcast) {
        this.deathBroadcast = deathBroadcast;
    }

    /**
     * Holds either [min, max] or [fixed], or is null for no experience reward. onDeath checks for
     * null before rolling.
     */
    public int[] getDeathDropExp() {
        return deathDropExp;
    }

    public void setDeathDropExp(int[] deathDropExp) {
        this.deathDropExp = deathDropExp;
    }

    /**
     * Same layout as deathDropExp: [min, max], [fixed], or null for no coins.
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
