/*
 * Holds one monster's settings read from a Nukkit Config and spawns entities built from them.
 * loadEntity creates the object, copies each config key into a field through the Lombok setters,
 * and turns the skill, death-reward and attribute sections into lists and maps; if any step
 * throws, it logs and returns null. Attribute ranges live in named layers inside myAttr, and each
 * setMonsterAttrConfig call replaces one layer and updates the summed "Main" layer. getDamage,
 * getHealth and getDefense draw a random value from "Main" on every call, and spawnEntity builds
 * an entity class chosen by type, passes this object to its Setting method and shows it to all
 * players.
 */
package ElnoRen.config;

import ElnoRen.Main;
import ElnoRen.entity.ai.memory.AttackMemory;
import ElnoRen.entity.flyingEntity.Allay;
import ElnoRen.entity.flyingEntity.Bat;
import ElnoRen.entity.flyingEntity.Bee;
import ElnoRen.entity.flyingEntity.Blaze;
import ElnoRen.entity.flyingEntity.EnderDragon;
import ElnoRen.entity.flyingEntity.Ghast;
import ElnoRen.entity.flyingEntity.Parrot;
import ElnoRen.entity.flyingEntity.Phantom;
import ElnoRen.entity.flyingEntity.Vex;
import ElnoRen.entity.flyingEntity.Wither;
import ElnoRen.entity.npc.FlyingNPC;
import ElnoRen.entity.npc.WalkingNPC;
import ElnoRen.entity.swimmingEntity.Axolotl;
import ElnoRen.entity.swimmingEntity.Cod;
import ElnoRen.entity.swimmingEntity.Dolphin;
import ElnoRen.entity.swimmingEntity.ElderGuardian;
import ElnoRen.entity.swimmingEntity.GlowSquid;
import ElnoRen.entity.swimmingEntity.Guardian;
import ElnoRen.entity.swimmingEntity.Pufferfish;
import ElnoRen.entity.swimmingEntity.Salmon;
import ElnoRen.entity.swimmingEntity.Squid;
import ElnoRen.entity.swimmingEntity.Tadpole;
import ElnoRen.entity.swimmingEntity.TropicalFish;
import ElnoRen.entity.walkingEntity.Camel;
import ElnoRen.entity.walkingEntity.Cat;
import ElnoRen.entity.walkingEntity.CaveSpider;
import ElnoRen.entity.walkingEntity.Chicken;
import ElnoRen.entity.walkingEntity.Cow;
import ElnoRen.entity.walkingEntity.Creeper;
import ElnoRen.entity.walkingEntity.Donkey;
import ElnoRen.entity.walkingEntity.Enderman;
import ElnoRen.entity.walkingEntity.Endermite;
import ElnoRen.entity.walkingEntity.Evoker;
import ElnoRen.entity.walkingEntity.Fox;
import ElnoRen.entity.walkingEntity.Frog;
import ElnoRen.entity.walkingEntity.Goat;
import ElnoRen.entity.walkingEntity.Hoglin;
import ElnoRen.entity.walkingEntity.Horse;
import ElnoRen.entity.walkingEntity.Husk;
import ElnoRen.entity.walkingEntity.IronGolem;
import ElnoRen.entity.walkingEntity.Llama;
import ElnoRen.entity.walkingEntity.MagmaCube;
import ElnoRen.entity.walkingEntity.Mooshroom;
import ElnoRen.entity.walkingEntity.Mule;
import ElnoRen.entity.walkingEntity.Ocelot;
import ElnoRen.entity.walkingEntity.Panda;
import ElnoRen.entity.walkingEntity.Pig;
import ElnoRen.entity.walkingEntity.Piglin;
import ElnoRen.entity.walkingEntity.PiglinBrute;
import ElnoRen.entity.walkingEntity.Pillager;
import ElnoRen.entity.walkingEntity.PolarBear;
import ElnoRen.entity.walkingEntity.Rabbit;
import ElnoRen.entity.walkingEntity.Ravager;
import ElnoRen.entity.walkingEntity.Sheep;
import ElnoRen.entity.walkingEntity.Shulker;
import ElnoRen.entity.walkingEntity.Silverfish;
import ElnoRen.entity.walkingEntity.Skeleton;
import ElnoRen.entity.walkingEntity.SkeletonHorse;
import ElnoRen.entity.walkingEntity.Slime;
import ElnoRen.entity.walkingEntity.SnowGolem;
import ElnoRen.entity.walkingEntity.Spider;
import ElnoRen.entity.walkingEntity.Stray;
import ElnoRen.entity.walkingEntity.Strider;
import ElnoRen.entity.walkingEntity.Turtle;
import ElnoRen.entity.walkingEntity.Villager;
import ElnoRen.entity.walkingEntity.VillagerV1;
import ElnoRen.entity.walkingEntity.Vindicator;
import ElnoRen.entity.walkingEntity.WanderingTrade;
import ElnoRen.entity.walkingEntity.Warden;
import ElnoRen.entity.walkingEntity.Witch;
import ElnoRen.entity.walkingEntity.WitherSkeleton;
import ElnoRen.entity.walkingEntity.Wolf;
import ElnoRen.entity.walkingEntity.Zoglin;
import ElnoRen.entity.walkingEntity.Zombie;
import ElnoRen.entity.walkingEntity.ZombieHorse;
import ElnoRen.entity.walkingEntity.ZombiePigman;
import ElnoRen.entity.walkingEntity.ZombieVillager;
import ElnoRen.entity.walkingEntity.ZombieVillagerV1;
import ElnoRen.skill.SkillHandle;
import ElnoRen.skill.Skills.AttributeSkill;
import ElnoRen.skill.Skills.CommandSkill;
import ElnoRen.skill.Skills.EffectSkill;
import ElnoRen.skill.Skills.KnockBackSkill;
import ElnoRen.skill.Skills.LightingSkill;
import ElnoRen.skill.Skills.MessageSkill;
import ElnoRen.skill.Skills.SkinSkill;
import ElnoRen.skill.Skills.SummonSkill;
import ElnoRen.utils.Utils;

import cn.nukkit.entity.Entity;
import cn.nukkit.entity.EntityIntelligent;
import cn.nukkit.entity.data.Skin;
import cn.nukkit.item.Item;
import cn.nukkit.level.Position;
import cn.nukkit.nbt.tag.CompoundTag;
import cn.nukkit.potion.Effect;
import cn.nukkit.utils.Config;

import lombok.Getter;
import lombok.Setter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

/**
 * Lombok generates a getter and setter for every non-static field, including the package-private
 * myAttr map. loadEntity fills the object only through these generated setters. getDamage,
 * getHealth and getDefense are written by hand because no fields back them.
 */
@Getter
@Setter
public class ElnoRenConfig {
    /**
     * Set only by the constructor. loadEntity also puts it into the warning that is logged when
     * loading fails.
     */
    private String name;
    private String label;
    private String headTag;
    /**
     * Chooses the branch in the private spawnEntity switch. A value that matches no case makes
     * spawning return null instead of an entity.
     */
    private String type;
    /**
     * Key into Main's loadSkin map, read only for the WalkingNPC and FlyingNPC types. If no skin
     * was loaded under this name, the skin stored under "None" is used instead.
     */
    private String skinName;
    private String race;
    private boolean canMove;
    private boolean canActiveAttack;
    private boolean canMoveBeforeLock;
    private boolean canLookBeforeLock;
    /**
     * Unlike the other booleans in loadEntity, this one is read with an explicit default, so a
     * config without the key leaves it false.
     */
    private boolean safe;
    /**
     * Maps a layer id to a map from attribute name to a value array, normally two entries read as
     * {min, max}. The "Main" layer is created in the constructor and holds the sum of all other
     * layers, kept up to date by setMonsterAttrConfig.
     */
    Map<String, Map<String, float[]>> myAttr = new HashMap<>();

    /**
     * The float fields below are read with getDouble and narrowed, except enmityRange and heal,
     * which are read with getInt and widened to float.
     */
    private float scale;
    private int attackSpeed;
    private float attackRange;
    private int attackType;
    private float knockBack;
    private float enmityRange;
    private float heal;
    private int healTime;
    private boolean healWithoutAttack;
    private float moveSpeed;
    private boolean canBeKnockBacked;
    private Item itemInHand;
    private Item itemInOffHand;
    private Item helmet;
    private Item chestplate;
    private Item leggings;
    private Item boots;
    /**
     * Filled from the effect strings in loadEntity. Each entry already carries its amplifier and
     * its duration in ticks.
     */
    private ArrayList<Effect> attackEffects = new ArrayList<>();
    private boolean canShowChart;
    private boolean canShowBoss;

    /**
     * Skill handles in the order loadEntity found them: config section order first, then list
     * order inside each health key.
     */
    private ArrayList<SkillHandle> skillList = new ArrayList<>();

    /**
     * Keyed by the integer parsed from each section key. LinkedHashMap keeps the config order, and
     * the map is empty when the section is missing or disabled.
     */
    private LinkedHashMap<Integer, ArrayList<String>> deathItem = new LinkedHashMap<>();
    /**
     * Built the same way as deathItem, from the death command section.
     */
    private LinkedHashMap<Integer, ArrayList<String>> deathCommand = new LinkedHashMap<>();
    /**
     * Unlike the two maps above, the keys here are kept as the raw strings from the config.
     */
    private LinkedHashMap<String , ArrayList<String>> deathBroadcast = new LinkedHashMap<>();
    /**
     * Two entries, {first, second}, copied from the config list. The field stays null when the
     * list in the config is empty.
     */
    private int[] deathDropExp;
    /**
     * Built with the same rule as deathDropExp, from the coin list.
     */
    private int[] deathDropCoin;

    /**
     * The source Config, kept alongside the values that were read out of it.
     */
    private Config config;

    /**
     * Not a stored value: each call draws a new random number from the "Main" range of the "攻击力"
     * attribute, so two calls can return different numbers.
     */
    public float getDamage() {
        return getMonsterAttr("攻击力");
    }

    /**
     * The drawn float is cast to int, which drops the fraction. For example, a draw of 57.93 gives
     * 57.
     */
    public int getHealth() {
        return (int) getMonsterAttr("血量值");
    }

    /**
     * Draws from the "防御力" range on every call. An attribute that is absent gives 0.
     */
    public float getDefense() {
        return getMonsterAttr("防御力");
    }

    /**
     * Creates the empty "Main" layer up front, so getMonsterAttr and setMonsterAttrConfig can read
     * it without a null check. Every other field keeps its Java default until loadEntity sets it.
     */
    public ElnoRenConfig(String name, Config config) {
        this.name = name;
        this.config = config;
        myAttr.put("Main", new HashMap<>());
    }

    /**
     * Passes -1 for both the living time and the move range. Those values go on unchanged to the
     * entity memory and to Setting.
     */
    public EntityIntelligent spawnEntity(Position position) {
        return spawnEntity(position, -1, -1);
    }

    /**
     * The living time is written into the entity's memory under AttackMemory.LIVING_TIME only when
     * an entity was actually created. For an unknown type this returns null and stores nothing.
     */
    public EntityIntelligent spawnEntity(Position position, int time, float moveRange) {
        EntityIntelligent entity = spawnEntity(position, moveRange);
        if (entity != null) entity.getMemoryStorage().put(AttackMemory.LIVING_TIME, time);
        return entity;
    }

    /**
     * Every branch follows the same order: build the entity from the position's chunk and default
     * NBT, call Setting(this, position, moveRange), then spawnToAll. Setting therefore runs before
     * any player sees the entity, and the NPC branches also attach a skin first.
     */
    private EntityIntelligent spawnEntity(Position position, float moveRange) {
        switch (type) {
            case "WalkingNPC" -> {
                // Start from the default skin and replace it only when the configured name is
                // present. A missing skinName therefore still spawns an NPC.
                Skin skin = Main.getInstance().loadSkin.get("None"); // 未读取的皮肤用默认皮肤
                if (Main.getInstance().loadSkin.containsKey(getSkinName()))
                    skin = Main.getInstance().loadSkin.get(getSkinName());
                // The skin bytes and model id go into the spawn NBT under "Skin", so the NPC has
                // skin data from the moment it is constructed.
                WalkingNPC npc = new WalkingNPC(position.getChunk(), Entity.getDefaultNBT(position)
                        .putCompound("Skin", new CompoundTag()
                                .putByteArray("Data", skin.getSkinData().data)
                                .putString("ModelId", skin.getSkinId())));
                // Applies the full Skin object as well, which carries more than the data and id
                // placed in the NBT above.
                npc.setSkin(skin); // 连同 skin.json 的模型
                // Setting receives this config object, so the entity reads its stats from here
                // rather than from the raw Config.
                npc.Setting(this, position, moveRange);
                npc.spawnToAll();
                return npc;
            }
            // Same steps as WalkingNPC, using the FlyingNPC class.
            case "FlyingNPC" -> {
                Skin skin = Main.getInstance().loadSkin.get("None"); // 未读取的皮肤用默认皮肤
                if (Main.getInstance().loadSkin.containsKey(getSkinName()))
                    skin = Main.getInstance().loadSkin.get(getSkinName());
                FlyingNPC npc = new FlyingNPC(position.getChunk(), Entity.getDefaultNBT(position)
                        .putCompound("Skin", new CompoundTag()
                                .putByteArray("Data", skin.getSkinData().data)
                                .putString("ModelId", skin.getSkinId())));
                npc.setSkin(skin); // 连同 skin.json 的模型
                npc.Setting(this, position, moveRange);
                npc.spawnToAll();
                return npc;
            }
            // This case and all the ones below it use the same three steps with a different entity
            // class and no skin handling.
            case "Sheep" -> {
                Sheep sheep = new Sheep(position.getChunk(), Entity.getDefaultNBT(position));
                sheep.Setting(this, position, moveRange);
                sheep.spawnToAll();
                return sheep;
            }
            //Flying Entities
            case "Allay" -> {
                Allay allay = new Allay(position.getChunk(), Entity.getDefaultNBT(position));
                allay.Setting(this, position, moveRange);
                allay.spawnToAll();
                return allay;
            }
            case "Bat" -> {
                Bat bat = new Bat(position.getChunk(), Entity.getDefaultNBT(position));
                bat.Setting(this, position, moveRange);
                bat.spawnToAll();
                return bat;
            }
            case "Bee" -> {
                Bee bee = new Bee(position.getChunk(), Entity.getDefaultNBT(position));
                bee.Setting(this, position, moveRange);
                bee.spawnToAll();
                return bee;
            }
            //Swimming Entities
            case "Axolotl" -> {
                Axolotl axolotl = new Axolotl(position.getChunk(), Entity.getDefaultNBT(position));
                axolotl.Setting(this, position, moveRange);
                axolotl.spawnToAll();
                return axolotl;
            }
            case "Cod" -> {
                Cod cod = new Cod(position.getChunk(), Entity.getDefaultNBT(position));
                cod.Setting(this, position, moveRange);
                cod.spawnToAll();
                return cod;
            }
            case "Dolphin" -> {
                Dolphin dolphin = new Dolphin(position.getChunk(), Entity.getDefaultNBT(position));
                dolphin.Setting(this, position, moveRange);
                dolphin.spawnToAll();
                return dolphin;
            }
            case "Camel" -> {
                Camel camel = new Camel(position.getChunk(), Entity.getDefaultNBT(position));
                camel.Setting(this, position, moveRange);
                camel.spawnToAll();
                return camel;
            }
            case "Cat" -> {
                Cat cat = new Cat(position.getChunk(), Entity.getDefaultNBT(position));
                cat.Setting(this, position, moveRange);
                cat.spawnToAll();
                return cat;
            }
            case "Chicken" -> {
                Chicken chicken = new Chicken(position.getChunk(), Entity.getDefaultNBT(position));
                chicken.Setting(this, position, moveRange);
                chicken.spawnToAll();
                return chicken;
            }
            case "Donkey" -> {
                Donkey donkey = new Donkey(position.getChunk(), Entity.getDefaultNBT(position));
                donkey.Setting(this, position, moveRange);
                donkey.spawnToAll();
                return donkey;
            }
            case "Fox" -> {
                Fox fox = new Fox(position.getChunk(), Entity.getDefaultNBT(position));
                fox.Setting(this, position, moveRange);
                fox.spawnToAll();
                return fox;
            }
            case "Frog" -> {
                Frog frog = new Frog(position.getChunk(), Entity.getDefaultNBT(position));
                frog.Setting(this, position, moveRange);
                frog.spawnToAll();
                return frog;
            }
            case "GlowSquid" -> {
                GlowSquid glowSquid = new GlowSquid(position.getChunk(), Entity.getDefaultNBT(position));
                glowSquid.Setting(this, position, moveRange);
                glowSquid.spawnToAll();
                return glowSquid;
            }
            case "Goat" -> {
                Goat goat = new Goat(position.getChunk(), Entity.getDefaultNBT(position));
                goat.Setting(this, position, moveRange);
                goat.spawnToAll();
                return goat;
            }
            case "Horse" -> {
                Horse horse = new Horse(position.getChunk(), Entity.getDefaultNBT(position));
                horse.Setting(this, position, moveRange);
                horse.spawnToAll();
                return horse;
            }
            case "Llama" -> {
                Llama llama = new Llama(position.getChunk(), Entity.getDefaultNBT(position));
                llama.Setting(this, position, moveRange);
                llama.spawnToAll();
                return llama;
            }
            case "Mooshroom" -> {
                Mooshroom mooshroom = new Mooshroom(position.getChunk(), Entity.getDefaultNBT(position));
                mooshroom.Setting(this, position, moveRange);
                mooshroom.spawnToAll();
                return mooshroom;
            }
            case "Mule" -> {
                Mule mule = new Mule(position.getChunk(), Entity.getDefaultNBT(position));
                mule.Setting(this, position, moveRange);
                mule.spawnToAll();
                return mule;
            }
            case "Ocelot" -> {
                Ocelot ocelot = new Ocelot(position.getChunk(), Entity.getDefaultNBT(position));
                ocelot.Setting(this, position, moveRange);
                ocelot.spawnToAll();
                return ocelot;
            }
            case "Panda" -> {
                Panda panda = new Panda(position.getChunk(), Entity.getDefaultNBT(position));
                panda.Setting(this, position, moveRange);
                panda.spawnToAll();
                return panda;
            }
            case "Cow" -> {
                Cow cow = new Cow(position.getChunk(), Entity.getDefaultNBT(position));
                cow.Setting(this, position, moveRange);
                cow.spawnToAll();
                return cow;
            }
            case "Parrot" -> {
                Parrot parrot = new Parrot(position.getChunk(), Entity.getDefaultNBT(position));
                parrot.Setting(this, position, moveRange);
                parrot.spawnToAll();
                return parrot;
            }
            case "Pig" -> {
                Pig pig = new Pig(position.getChunk(), Entity.getDefaultNBT(position));
                pig.Setting(this, position, moveRange);
                pig.spawnToAll();
                return pig;
            }
            case "PolarBear" -> {
                PolarBear polarBear = new PolarBear(position.getChunk(), Entity.getDefaultNBT(position));
                polarBear.Setting(this, position, moveRange);
                polarBear.spawnToAll();
                return polarBear;
            }
            case "Pufferfish" -> {
                Pufferfish pufferfish = new Pufferfish(position.getChunk(), Entity.getDefaultNBT(position));
                pufferfish.Setting(this, position, moveRange);
                pufferfish.spawnToAll();
                return pufferfish;
            }
            case "Rabbit" -> {
                Rabbit rabbit = new Rabbit(position.getChunk(), Entity.getDefaultNBT(position));
                rabbit.Setting(this, position, moveRange);
                rabbit.spawnToAll();
                return rabbit;
            }
            case "Salmon" -> {
                Salmon salmon = new Salmon(position.getChunk(), Entity.getDefaultNBT(position));
                salmon.Setting(this, position, moveRange);
                salmon.spawnToAll();
                return salmon;
            }
            case "SkeletonHorse" -> {
                SkeletonHorse skeletonHorse = new SkeletonHorse(position.getChunk(), Entity.getDefaultNBT(position));
                skeletonHorse.Setting(this, position, moveRange);
                skeletonHorse.spawnToAll();
                return skeletonHorse;
            }
            case "Squid" -> {
                Squid squid = new Squid(position.getChunk(), Entity.getDefaultNBT(position));
                squid.Setting(this, position, moveRange);
                squid.spawnToAll();
                return squid;
            }
            case "Strider" -> {
                Strider strider = new Strider(position.getChunk(), Entity.getDefaultNBT(position));
                strider.Setting(this, position, moveRange);
                strider.spawnToAll();
                return strider;
            }
            case "Tadpole" -> {
                Tadpole tadpole = new Tadpole(position.getChunk(), Entity.getDefaultNBT(position));
                tadpole.Setting(this, position, moveRange);
                tadpole.spawnToAll();
                return tadpole;
            }
            case "TropicalFish" -> {
                TropicalFish tropicalFish = new TropicalFish(position.getChunk(), Entity.getDefaultNBT(position));
                tropicalFish.Setting(this, position, moveRange);
                tropicalFish.spawnToAll();
                return tropicalFish;
            }
            case "Turtle" -> {
                Turtle turtle = new Turtle(position.getChunk(), Entity.getDefaultNBT(position));
                turtle.Setting(this, position, moveRange);
                turtle.spawnToAll();
                return turtle;
            }
            case "Villager" -> {
                Villager villager = new Villager(position.getChunk(), Entity.getDefaultNBT(position));
                villager.Setting(this, position, moveRange);
                villager.spawnToAll();
                return villager;
            }
            case "VillagerV1" -> {
                VillagerV1 villagerV1 = new VillagerV1(position.getChunk(), Entity.getDefaultNBT(position));
                villagerV1.Setting(this, position, moveRange);
                villagerV1.spawnToAll();
                return villagerV1;
            }
            case "WanderingTrade" -> {
                WanderingTrade wanderingTrade = new WanderingTrade(position.getChunk(), Entity.getDefaultNBT(position));
                wanderingTrade.Setting(this, position, moveRange);
                wanderingTrade.spawnToAll();
                return wanderingTrade;
            }
            case "Wolf" -> {
                Wolf wolf = new Wolf(position.getChunk(), Entity.getDefaultNBT(position));
                wolf.Setting(this, position, moveRange);
                wolf.spawnToAll();
                return wolf;
            }
            case "ZombieHorse" -> {
                ZombieHorse zombieHorse = new ZombieHorse(position.getChunk(), Entity.getDefaultNBT(position));
                zombieHorse.Setting(this, position, moveRange);
                zombieHorse.spawnToAll();
                return zombieHorse;
            }
            //Monsters
            case "CaveSpider" -> {
                CaveSpider caveSpider = new CaveSpider(position.getChunk(), Entity.getDefaultNBT(position));
                caveSpider.Setting(this, position, moveRange);
                caveSpider.spawnToAll();
                return caveSpider;
            }
            case "Creeper" -> {
                Creeper creeper = new Creeper(position.getChunk(), Entity.getDefaultNBT(position));
                creeper.Setting(this, position, moveRange);
                creeper.spawnToAll();
                return creeper;
            }
            case "Blaze" -> {
                Blaze blaze = new Blaze(position.getChunk(), Entity.getDefaultNBT(position));
                blaze.Setting(this, position, moveRange);
                blaze.spawnToAll();
                return blaze;
            }
            case "ElderGuardian" -> {
                ElderGuardian elderGuardian = new ElderGuardian(position.getChunk(), Entity.getDefaultNBT(position));
                elderGuardian.Setting(this, position, moveRange);
                elderGuardian.spawnToAll();
                return elderGuardian;
            }
            case "EnderDragon" -> {
                EnderDragon enderDragon = new EnderDragon(position.getChunk(), Entity.getDefaultNBT(position));
                enderDragon.Setting(this, position, moveRange);
                enderDragon.spawnToAll();
                return enderDragon;
            }
            case "Endermite" -> {
                Endermite endermite = new Endermite(position.getChunk(), Entity.getDefaultNBT(position));
                endermite.Setting(this, position, moveRange);
                endermite.spawnToAll();
                return endermite;
            }
            case "Enderman" -> {
                Enderman enderman = new Enderman(position.getChunk(), Entity.getDefaultNBT(position));
                enderman.Setting(this, position, moveRange);
                enderman.spawnToAll();
                return enderman;
            }
            case "Evoker" -> {
                Evoker evoker = new Evoker(position.getChunk(), Entity.getDefaultNBT(position));
                evoker.Setting(this, position, moveRange);
                evoker.spawnToAll();
                return evoker;
            }
            case "Ghast" -> {
                Ghast ghast = new Ghast(position.getChunk(), Entity.getDefaultNBT(position));
                ghast.Setting(this, position, moveRange);
                ghast.spawnToAll();
                return ghast;
            }
            case "Guardian" -> {
                Guardian guardian = new Guardian(position.getChunk(), Entity.getDefaultNBT(position));
                guardian.Setting(this, position, moveRange);
                guardian.spawnToAll();
                return guardian;
            }
            case "Hoglin" -> {
                Hoglin hoglin = new Hoglin(position.getChunk(), Entity.getDefaultNBT(position));
                hoglin.Setting(this, position, moveRange);
                hoglin.spawnToAll();
                return hoglin;
            }
            case "Husk" -> {
                Husk husk = new Husk(position.getChunk(), Entity.getDefaultNBT(position));
                husk.Setting(this, position, moveRange);
                husk.spawnToAll();
                return husk;
            }
            case "IronGolem" -> {
                IronGolem ironGolem = new IronGolem(position.getChunk(), Entity.getDefaultNBT(position));
                ironGolem.Setting(this, position, moveRange);
                ironGolem.spawnToAll();
                return ironGolem;
            }
            case "MagmaCube" -> {
                MagmaCube magmaCube = new MagmaCube(position.getChunk(), Entity.getDefaultNBT(position));
                magmaCube.Setting(this, position, moveRange);
                magmaCube.spawnToAll();
                return magmaCube;
            }
            case "Phantom" -> {
                Phantom phantom = new Phantom(position.getChunk(), Entity.getDefaultNBT(position));
                phantom.Setting(this, position, moveRange);
                phantom.spawnToAll();
                return phantom;
            }
            case "Piglin" -> {
                Piglin piglin = new Piglin(position.getChunk(), Entity.getDefaultNBT(position));
                piglin.Setting(this, position, moveRange);
                piglin.spawnToAll();
                return piglin;
            }
            case "PiglinBrute" -> {
                PiglinBrute piglinBrute = new PiglinBrute(position.getChunk(), Entity.getDefaultNBT(position));
                piglinBrute.Setting(this, position, moveRange);
                piglinBrute.spawnToAll();
                return piglinBrute;
            }
            case "Pillager" -> {
                Pillager pillager = new Pillager(position.getChunk(), Entity.getDefaultNBT(position));
                pillager.Setting(this, position, moveRange);
                pillager.spawnToAll();
                return pillager;
            }
            case "Ravager" -> {
                Ravager ravager = new Ravager(position.getChunk(), Entity.getDefaultNBT(position));
                ravager.Setting(this, position, moveRange);
                ravager.spawnToAll();
                return ravager;
            }
            case "Shulker" -> {
                Shulker shulker = new Shulker(position.getChunk(), Entity.getDefaultNBT(position));
                shulker.Setting(this, position, moveRange);
                shulker.spawnToAll();
                return shulker;
            }
            case "Silverfish" -> {
                Silverfish silverfish = new Silverfish(position.getChunk(), Entity.getDefaultNBT(position));
                silverfish.Setting(this, position, moveRange);
                silverfish.spawnToAll();
                return silverfish;
            }
            case "Skeleton" -> {
                Skeleton skeleton = new Skeleton(position.getChunk(), Entity.getDefaultNBT(position));
                skeleton.Setting(this, position, moveRange);
                skeleton.spawnToAll();
                return skeleton;
            }
            case "Slime" -> {
                Slime slime = new Slime(position.getChunk(), Entity.getDefaultNBT(position));
                slime.Setting(this, position, moveRange);
                slime.spawnToAll();
                return slime;
            }
            case "SnowGolem" -> {
                SnowGolem snowGolem = new SnowGolem(position.getChunk(), Entity.getDefaultNBT(position));
                snowGolem.Setting(this, position, moveRange);
                snowGolem.spawnToAll();
                return snowGolem;
            }
            case "Spider" -> {
                Spider spider = new Spider(position.getChunk(), Entity.getDefaultNBT(position));
                spider.Setting(this, position, moveRange);
                spider.spawnToAll();
                return spider;
            }
            case "Stray" -> {
                Stray stray = new Stray(position.getChunk(), Entity.getDefaultNBT(position));
                stray.Setting(this, position, moveRange);
                stray.spawnToAll();
                return stray;
            }
            case "Vex" -> {
                Vex vex = new Vex(position.getChunk(), Entity.getDefaultNBT(position));
                vex.Setting(this, position, moveRange);
                vex.spawnToAll();
                return vex;
            }
            case "Vindicator" -> {
                Vindicator vindicator = new Vindicator(position.getChunk(), Entity.getDefaultNBT(position));
                vindicator.Setting(this, position, moveRange);
                vindicator.spawnToAll();
                return vindicator;
            }
            case "Warden" -> {
                Warden warden = new Warden(position.getChunk(), Entity.getDefaultNBT(position));
                warden.Setting(this, position, moveRange);
                warden.spawnToAll();
                return warden;
            }
            case "Witch" -> {
                Witch witch = new Witch(position.getChunk(), Entity.getDefaultNBT(position));
                witch.Setting(this, position, moveRange);
                witch.spawnToAll();
                return witch;
            }
            case "Wither" -> {
                Wither wither = new Wither(position.getChunk(), Entity.getDefaultNBT(position));
                wither.Setting(this, position, moveRange);
                wither.spawnToAll();
                return wither;
            }
            case "WitherSkeleton" -> {
                WitherSkeleton witherSkeleton = new WitherSkeleton(position.getChunk(), Entity.getDefaultNBT(position));
                witherSkeleton.Setting(this, position, moveRange);
                witherSkeleton.spawnToAll();
                return witherSkeleton;
            }
            case "Zoglin" -> {
                Zoglin zoglin = new Zoglin(position.getChunk(), Entity.getDefaultNBT(position));
                zoglin.Setting(this, position, moveRange);
                zoglin.spawnToAll();
                return zoglin;
            }
            case "Zombie" -> {
                Zombie zombie = new Zombie(position.getChunk(), Entity.getDefaultNBT(position));
                zombie.Setting(this, position, moveRange);
                zombie.spawnToAll();
                return zombie;
            }
            case "ZombiePigman" -> {
                ZombiePigman zombiePigman = new ZombiePigman(position.getChunk(), Entity.getDefaultNBT(position));
                zombiePigman.Setting(this, position, moveRange);
                zombiePigman.spawnToAll();
                return zombiePigman;
            }
            case "ZombieVillager" -> {
                ZombieVillager zombieVillager = new ZombieVillager(position.getChunk(), Entity.getDefaultNBT(position));
                zombieVillager.Setting(this, position, moveRange);
                zombieVillager.spawnToAll();
                return zombieVillager;
            }
            case "ZombieVillagerV1" -> {
                ZombieVillagerV1 zombieVillagerV1 = new ZombieVillagerV1(position.getChunk(), Entity.getDefaultNBT(position));
                zombieVillagerV1.Setting(this, position, moveRange);
                zombieVillagerV1.spawnToAll();
                return zombieVillagerV1;
            }
            // No matching type name gives null. The public overloads pass that null back to the
            // caller.
            default -> {
                return null;
            }
        }
    }

    /**
     * Reads each key into a fresh ElnoRenConfig, in the order written below. Any exception along
     * the way, such as a failed cast, a malformed number or a missing effect part, skips the
     * remaining keys: the error and stack trace are logged, and the method returns null instead of
     * a partly filled object.
     */
    public static ElnoRenConfig loadEntity(String name, Config config) {
        ElnoRenConfig conf = new ElnoRenConfig(name, config);
        try {
            conf.setLabel(config.getString("标签"));
            conf.setHeadTag(config.getString("头部显示"));
            conf.setType(config.getString("类型"));
            conf.setSkinName(config.getString("皮肤"));
            conf.setRace(config.getString("种族"));
            conf.setCanMove(config.getBoolean("是否可移动"));
            conf.setCanActiveAttack(config.getBoolean("主动攻击"));
            conf.setCanMoveBeforeLock(config.getBoolean("随机漫游"));
            conf.setCanLookBeforeLock(config.getBoolean("看向玩家"));
            conf.setSafe(config.getBoolean("和平生物", false));
            // Stores the "属性" section as the "origin_config" layer, which also adds its values
            // into "Main". If the section is not a map of attribute names, the call throws and the
            // whole load fails through the catch below.
            conf.setMonsterAttrConfig("origin_config", config.get("属性"));

            conf.setScale((float) config.getDouble("大小"));
            conf.setAttackSpeed(config.getInt("攻击速度"));
            conf.setAttackRange((float) config.getDouble("攻击距离"));
            conf.setAttackType(config.getInt("攻击方式"));
            conf.setKnockBack((float) config.getDouble("击退距离"));
            // Read as an int and widened into the float field, so a fractional value in the config
            // is not kept as written.
            conf.setEnmityRange(config.getInt("仇恨范围"));
            conf.setHeal(config.getInt("回复血量"));
            conf.setHealTime(config.getInt("回复血量间隔"));
            conf.setHealWithoutAttack(config.getBoolean("是否仅脱战回复"));
            conf.setMoveSpeed((float) config.getDouble("移动速度"));
            conf.setCanBeKnockBacked(config.getBoolean("是否可击退"));
            // Each equipment slot is parsed with Item.fromString from its own key under "装备".
            conf.setItemInHand(Item.fromString(config.getString("装备.手持")));
            conf.setItemInOffHand(Item.fromString(config.getString("装备.副手")));
            conf.setHelmet(Item.fromString(config.getString("装备.帽子")));
            conf.setChestplate(Item.fromString(config.getString("装备.胸甲")));
            conf.setLeggings(Item.fromString(config.getString("装备.护腿")));
            conf.setBoots(Item.fromString(config.getString("装备.靴子")));
            ArrayList<Effect> list1 = new ArrayList<>();
            // Each entry has the form "id:level:seconds". The level is lowered by one to make the
            // amplifier, and the seconds are multiplied by 20 to get ticks. For example, "1:2:10"
            // gives effect 1 with amplifier 1 for 200 ticks. An entry with fewer than three parts
            // or a non-number part throws and aborts the load.
            config.getStringList("药水效果").forEach(effect ->
                    list1.add(Effect.getEffect(Integer.parseInt(effect.split(":")[0]))
                            .setAmplifier(Integer.parseInt(effect.split(":")[1]) - 1)
                            .setDuration(Integer.parseInt(effect.split(":")[2]) * 20)));

            conf.setAttackEffects(list1);
            conf.setCanShowChart(config.getBoolean("死亡显示伤害排行榜"));
            conf.setCanShowBoss(config.getBoolean("Boss血量条"));

            //Skills Load
            Map skillConfig = (Map) config.get("技能", new HashMap<>());
            if (!skillConfig.isEmpty()) {
                for (Object health : skillConfig.keySet()) {
                    List list = (List) skillConfig.get(health);
                    for (Object o : list) {
                        if (o instanceof Map) {
                            SkillHandle skillHandle = ElnoRenConfig.fromSkill(health.toString(), (Map) o);
                            if (skillHandle != null) {
                                conf.addSkill(skillHandle);
                            }
                        }
                    }
                }
            }

            //Items Load
            Map<String, Object> map1 = (Map<String, Object>) config.get("死亡掉落物品", new HashMap<String, Object>());
            LinkedHashMap<Integer, ArrayList<String>> deathItems = new LinkedHashMap<>();
            // The cast to boolean requires "enable", when present, to be a boolean value. Any
            // other type throws and ends the load.
            if (!map1.isEmpty() && (boolean)map1.getOrDefault("enable", true)) {
                for (String chance : map1.keySet()) {
                    if ("enable".equals(chance))
                        continue;
                    ArrayList<String> list = (ArrayList<String>) map1.get(chance);
                    deathItems.put(Integer.parseInt(chance), list);
                }
            }
            conf.setDeathItem(deathItems);

            //Commands Load
            Map<String, Object> map2 = (Map<String, Object>) config.get("死亡执行指令", new HashMap<String, Object>());
            LinkedHashMap<Integer, ArrayList<String>> deathCommands = new LinkedHashMap<>();
            if (!map2.isEmpty() && (boolean)map2.getOrDefault("enable", true)) {
                for (String chance : map2.keySet()) {
                    if ("enable".equals(chance))
                        continue;
                    ArrayList<String> list = (ArrayList<String>) map2.get(chance);
                    deathCommands.put(Integer.parseInt(chance), list);
                }
            }
            conf.setDeathCommand(deathCommands);

            //Broadcast Load
            Map<String, Object> map3 = (Map<String, Object>) config.get("死亡全服公告", new HashMap<String, Object>());
            LinkedHashMap<String, ArrayList<String>> deathBroadcast = new LinkedHashMap<>();
            if (!map3.isEmpty() && (boolean)map3.getOrDefault("enable", true)) {
                for (String type : map3.keySet()) {
                    if ("enable".equals(type))
                        continue;
                    ArrayList<String> list = (ArrayList<String>) map3.get(type);
                    deathBroadcast.put(type, list);
                }
            }
            conf.setDeathBroadcast(deathBroadcast);

            // Two or more values give a {first, second} range, one value gives {v, v}, and an
            // empty list leaves the field null. For example, [5] gives {5, 5} and [5, 10, 20]
            // gives {5, 10}.
            List<Integer> dropExp = config.getIntegerList("掉落经验");
            if (dropExp.size() > 1) {
                conf.setDeathDropExp(new int[]{dropExp.get(0), dropExp.get(1)});
            } else if (dropExp.size() > 0) {
                conf.setDeathDropExp(new int[]{dropExp.get(0), dropExp.get(0)});
            }
            // The coin list follows the same rule as the experience list above.
            List<Integer> dropCoin = config.getIntegerList("掉落金币");
            if (dropCoin.size() > 1) {
                conf.setDeathDropCoin(new int[]{dropCoin.get(0), dropCoin.get(1)});
            } else if (dropCoin.size() > 0) {
                conf.setDeathDropCoin(new int[]{dropCoin.get(0), dropCoin.get(0)});
            }
            return conf;
        } catch (Exception e) {
            StringJoiner joiner = new StringJoiner("\n");
            joiner.add("Exception occurred: " + e.getMessage());
            for (StackTraceElement element : e.getStackTrace()) {
                joiner.add("\tat " + element);
            }
            Main.getInstance().getLogger().warning(joiner.toString());
            Main.getInstance().getLogger().warning("加载怪物" + name + "配置文件失败，请检查配置文件！");
        }
        // Reached only when the try block threw, so callers must treat a null result as a failed
        // load.
        return null;
    }

    /**
     * Returns null unless the map has a "技能名" key naming a known skill. Otherwise it sets the
     * health threshold from the section key and the chance, which is 100 when "概率" is missing,
     * then reads "效果" according to the handle's class. Both numbers must parse as ints; if they do
     * not, the exception reaches loadEntity and fails the whole load.
     */
    private static SkillHandle fromSkill(String health, Map map) {
        SkillHandle skill = null;
        if (map.containsKey("技能名")) {
            skill = ElnoRenConfig.fromSkillByName(map.get("技能名").toString());
            if (skill == null)
                return null;
            // The health key arrives as a string taken from the skill section key, such as "50",
            // and is parsed to int here.
            skill.setHealth(Integer.parseInt(health));
            skill.setChance(Integer.parseInt(map.getOrDefault("概率", 100).toString()));
            Object effect = map.get("效果");
            if (skill instanceof AttributeSkill) {
                // Attribute skills need a numeric "效果". A string value fails this cast and aborts
                // loading.
                skill.setEffect((Number) effect);
            } else if (skill instanceof EffectSkill) {
                ((EffectSkill) skill).setEffects(Utils.effectFromString(Utils.asStringList((List) effect)));
            } else if (skill instanceof SkinSkill) {
                // A skin skill naming a skin that was never loaded is dropped, with null returned,
                // rather than added without a skin.
                if (!Main.getInstance().loadSkin.containsKey(effect.toString()))
                    return null;
                Skin skin = Main.getInstance().loadSkin.get(effect.toString());
                ((SkinSkill) skill).setSkin(skin);
            } else if (skill instanceof KnockBackSkill) {
                // Knockback strength is parsed as a double from the value's string form, so both 1
                // and "1.5" are accepted.
                skill.setEffect(Double.parseDouble(effect.toString()));
            } else if (skill instanceof LightingSkill) {
                skill.setEffect(Double.parseDouble(effect.toString()));
            } else if (skill instanceof CommandSkill) {
                ((CommandSkill) skill).setCommands(Utils.commandFromString(Utils.asStringList((List) effect)));
            } else if (skill instanceof MessageSkill) {
                if (map.containsKey("信息")) {
                    // The mode is replaced by "效果" only when a "信息" text is present. Without it,
                    // the handle keeps the mode set by fromSkillByName and gets no text.
                    skill.mode = Integer.parseInt(effect.toString());
                    ((MessageSkill) skill).setText(map.get("信息").toString());
                }
            } else if (skill instanceof SummonSkill) {
                ArrayList<String> entities = new ArrayList<>();
                // Each element of the "效果" list is turned into its string form and kept as an
                // entity name for the summon skill.
                for (Object o : (List<?>) effect) {
                    entities.add(o.toString());
                }
                ((SummonSkill) skill).setEntityName(entities);
            } else {
                // Any other handle type expects "效果" to parse as an integer.
                skill.setEffect(Integer.parseInt(effect.toString()));
            }
        }
        return skill;
    }

    private static SkillHandle fromSkillByName(String name) {
        SkillHandle skill = null;
        int mode = 0;
        switch (name) {
            case "@药水":
                skill = SkillHandle.get("Effect");
                break;
            case "@群体药水":
                mode = 1;
                skill = SkillHandle.get("Effect");
                break;
            case "@体型":
                skill = SkillHandle.get("Attribute");
                // The attribute type is set only when SkillHandle.get returned a handle. A null
                // handle passes through to the check at the end and comes back as null.
                if (skill != null) {
                    ((AttributeSkill) skill).setAttributeType(AttributeSkill.AttributeType.SCALE);
                }
                break;
            case "@伤害":
                skill = SkillHandle.get("Attribute");
                if (skill != null) {
                    ((AttributeSkill) skill).setAttributeType(AttributeSkill.AttributeType.DAMAGE);
                }
                break;
            case "@攻速":
                skill = SkillHandle.get("Attribute");
                if (skill != null) {
                    ((AttributeSkill) skill).setAttributeType(AttributeSkill.AttributeType.ATTACK_SPEED);
                }
                break;
            case "@皮肤":
                skill = SkillHandle.get("Skin");
                break;
            case "@群体引燃":
                mode = 1;
                skill = SkillHandle.get("Fire");
                break;
            case "@引燃":
                skill = SkillHandle.get("Fire");
                break;
            case "@群体雷击":
                mode = 1;
                skill = SkillHandle.get("Lighting");
                break;
            case "@雷击":
                skill = SkillHandle.get("Lighting");
                break;
            case "@范围击退":
                mode = 1;
                skill = SkillHandle.get("KnockBack");
                break;
            case "@击退":
                skill = SkillHandle.get("KnockBack");
                break;
            case "@信息":
                skill = SkillHandle.get("Message");
                break;
            case "@召唤":
                skill = SkillHandle.get("Summon");
                break;
            case "@指令":
                skill = SkillHandle.get("Command");
                break;
            case "@群体指令": {
                mode = 1;
                skill = SkillHandle.get("Command");
                break;
            }
        }
        // The mode is written only onto a handle that exists, so a name with no matching handle
        // returns null without error.
        if (skill != null)
            skill.mode = mode;
        return skill;
    }

    /**
     * Appends to the list in call order. Duplicate skills are not filtered.
     */
    public void addSkill(SkillHandle skill) {
        this.skillList.add(skill);
    }

    /**
     * Replaces the layer id with values parsed from newAttr and shifts "Main" by the difference.
     * Lists become float arrays, where only Double and Integer elements are read and any other
     * element type stays 0; a one-element array becomes {v, v}. For example, with "Main" damage at
     * {10, 20}, setting layer "buff" to {damage: [5]} makes it {15, 25}. Setting "buff" to
     * {damage: [2, 3]} then makes it {12, 23}, and setting "buff" to {} restores {10, 20}.
     */
    public void setMonsterAttrConfig(String id, Object newAttr) {
        Map<String, float[]> attrMap = new HashMap<>();
        Map<String, Object> attr = (Map<String, Object>) newAttr;

        for (Map.Entry<String, Object> entry : attr.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value instanceof List<?> values) {
                float[] floatValues = new float[values.size()];
                for (int i = 0; i < values.size(); i++) {
                    if (values.get(i) instanceof Double newVal) {
                        floatValues[i] = newVal.floatValue();
                    } else if (values.get(i) instanceof Integer newVal) {
                        floatValues[i] = newVal.floatValue();
                    }
                }
                if (floatValues.length == 1) {
                    float[] newValue = new float[]{floatValues[0], floatValues[0]};
                    attrMap.put(key, newValue);
                } else {
                    attrMap.put(key, floatValues);
                }
            } else if (value instanceof float[] floatValue) {
                if (floatValue.length == 1) {
                    float[] newValue = new float[]{floatValue[0], floatValue[0]};
                    attrMap.put(key, newValue);
                } else {
                    attrMap.put(key, floatValue);
                }
            } else {
                // Values that are neither lists nor float arrays are left out of the new layer
                // after this warning, so they also add nothing to "Main".
                Main.getInstance().getLogger().warning("属性：" + key + " 不知道是啥类型");
            }
        }
        Map<String, float[]> mainAttrMap = this.myAttr.get("Main");
        // Copies the layer being replaced, or gives an empty map when id is new, so the
        // subtraction below has the previous numbers and needs no null check.
        Map<String, float[]> oldAttrMap = deepCopyMap(this.myAttr.get(id));
        this.myAttr.put(id, attrMap);

        for (Map.Entry<String, float[]> entry : attrMap.entrySet()) {
            String key = entry.getKey();
            // A key that "Main" does not hold yet starts from {0, 0}, so the new layer's values
            // become its total.
            float[] mainValues = new float[]{0, 0};
            if (mainAttrMap.containsKey(key)) {
                mainValues = mainAttrMap.get(key);
            }
            float[] values = attrMap.get(key);
            // Removes the old contribution for this key and adds the new one. For example, a main
            // of 15 with an old value of 5 and a new value of 2 gives 12.
            mainValues[0] = mainValues[0] - (oldAttrMap.containsKey(key) ? oldAttrMap.get(key)[0] : 0F) + values[0];
            mainValues[1] = mainValues[1] - (oldAttrMap.containsKey(key) ? oldAttrMap.get(key)[1] : 0F) + values[1];
            mainAttrMap.put(key, mainValues);
        }

        // Keys that were in the old layer but are missing from the new one have their old
        // contribution taken out of "Main".
        for (Map.Entry<String, float[]> entry : oldAttrMap.entrySet()) {
            String key = entry.getKey();
            if (!attrMap.containsKey(key)) {
                // When layers change only through this method, "Main" already holds every key of
                // every layer, because setting a layer adds its keys to "Main". This lookup
                // therefore finds an array.
                float[] mainValues = mainAttrMap.get(key);
                float[] values = oldAttrMap.get(key);
                mainValues[0] -= values[0];
                mainValues[1] -= values[1];
                mainAttrMap.put(key, mainValues);
            }
        }
    }


    /**
     * Null input gives an empty map. Otherwise every array is copied with Arrays.copyOf, so later
     * writes to the source arrays do not change the copy.
     */
    protected Map<String, float[]> deepCopyMap(Map<String, float[]> originalMap) {
        Map<String, float[]> copiedMap = new HashMap<>();
        if (originalMap == null)
            return copiedMap;
        for (Map.Entry<String, float[]> entry : originalMap.entrySet()) {
            String key = entry.getKey();
            float[] value = entry.getValue();
            // 深拷贝 float[] 对象
            float[] copiedValue = Arrays.copyOf(value, value.length);
            copiedMap.put(key, copiedValue);
        }
        return copiedMap;
    }

    /**
     * Reads only the summed "Main" layer. A missing attribute uses {0, 0}, which getRandomNum
     * returns as 0 straight away.
     */
    public float getMonsterAttr(String attrName) {
        Map<String, float[]> mainAttrMap = this.myAttr.get("Main");
        float[] data;
        if (mainAttrMap.containsKey(attrName)) {
            data = mainAttrMap.get(attrName);
        } else {
            data = new float[]{0F, 0F};
        }
        return getRandomNum(data);
    }

    /**
     * Returns the "Main" layer itself, so changes to the returned map change the stored totals
     * directly.
     */
    public Map<String, float[]> getMonsterAttrMap() {
        return getMonsterAttrMap("Main");
    }

    /**
     * Returns the stored layer map itself rather than a copy, or null when no layer has that id.
     */
    public Map<String, float[]> getMonsterAttrMap(String type) {
        Map<String, float[]> data;
        if (this.myAttr.containsKey(type)) {
            data = this.myAttr.get(type);
        } else {
            data = null;
        }
        return data;
    }

    /**
     * Returns array[0] when there is one element or both bounds are equal. Otherwise it finds the
     * most digits after the decimal point in either bound, scales both bounds by 10 to the power
     * of that count plus 2, draws from the scaled range and scales back. For example, {1.5, 3.25}
     * has 2 digits, so the scale is 10000; the draw falls between 15000 and 32501, giving a result
     * from 1.5 to just under 3.2501.
     */
    public static float getRandomNum(float[] array) {
        int length = 0;
        if (array.length == 1 || array[0] == array[1])
            return array[0];
        for (float v : array) {
            // String.valueOf on a float gives a form like "20.0" for whole numbers. The part after
            // the dot is then "0", which counts as one digit: {10, 20} gives a scale of 1000.
            String last = String.valueOf(v).split("\\.")[1];
            if (last != null && length < last.length()) {
                length = last.length();
            }
        }
        // Math.pow returns a double, and the cast turns it into the int scale used below. From
        // here on, length holds the scale, not the digit count.
        length = (int) Math.pow(10, length + 2);
        float minNum = array[0] * length;
        float maxNum = array[1] * length;
        return (float) (Math.random() * (maxNum - minNum + 1) + minNum) / length;
    }
}
