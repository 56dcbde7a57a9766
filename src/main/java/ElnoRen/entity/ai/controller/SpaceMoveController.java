/*
 * A movement controller that moves flying and swimming monsters and NPCs in three dimensions
 * toward the entity's current move target. Each control call returns false without moving when one
 * of these holds: the entity's canMove flag is off; there is no direction or a new one is pending;
 * the entity's motion is already near its speed cap; or a target is within attack range. Except
 * for the canMove case, these early returns also clear the moving flag. Otherwise it adds one
 * motion step toward getMoveDirectionEnd and sets the moving flag. Speed and attack range come
 * from BaseEntity or NPC; any other entity uses its default movement speed and a range of 0.
 */
package ElnoRen.entity.ai.controller;

import ElnoRen.entity.entity.BaseEntity;
import ElnoRen.entity.entity.FlyingEntity;
import ElnoRen.entity.entity.SwimmingEntity;
import ElnoRen.entity.npc.FlyingNPC;
import ElnoRen.entity.npc.NPC;

import cn.nukkit.api.PowerNukkitXOnly;
import cn.nukkit.api.Since;
import cn.nukkit.entity.Entity;
import cn.nukkit.entity.EntityIntelligent;
import cn.nukkit.entity.ai.controller.IController;
import cn.nukkit.entity.ai.memory.CoreMemoryTypes;
import cn.nukkit.math.Vector3;

@PowerNukkitXOnly
@Since("1.6.0.0-PNX")
public class SpaceMoveController implements IController {

    @Override
    public boolean control(EntityIntelligent entity) {
        if (entity instanceof FlyingNPC flyingNPC){
            if (!flyingNPC.isCanMove()) return false;
        }

        if (entity instanceof SwimmingEntity swimmingEntity){
            if (!swimmingEntity.isCanMove()) return false;
        }

        if (entity instanceof FlyingEntity flyingEntity){
            if (!flyingEntity.isCanMove()) return false;
        }

        if (!entity.hasMoveDirection() || entity.isShouldUpdateMoveDirection()) {
            entity.setDataFlag(Entity.DATA_FLAGS, Entity.DATA_FLAG_MOVING, false);
            return false;
        }

        Vector3 direction = entity.getMoveDirectionEnd();


        float speed = entity.getMovementSpeed();
        float attackRange = 0;
        boolean isActiveAttack = false;

        if(entity instanceof BaseEntity baseEntity){
            speed = baseEntity.getMoveSpeed();
            attackRange = baseEntity.getAttackRange();
            isActiveAttack = baseEntity.isCanActiveAttack();
        }else  if(entity instanceof NPC npc){
            speed = npc.getMoveSpeed();
            attackRange = npc.getAttackRange();
            isActiveAttack = npc.isCanActiveAttack();
        }

        // Compares squared motion with speed² × 0.4756, so the cap is a motion length of about
        // 0.69 × speed. For example, with speed 0.3 the threshold is 0.0428 squared, which is
        // about 0.207 blocks per tick.
        if (entity.motionX * entity.motionX + entity.motionY * entity.motionY + entity.motionZ * entity.motionZ > speed * speed * 0.4756) {
            entity.setDataFlag(Entity.DATA_FLAGS, Entity.DATA_FLAG_MOVING, false);
            return false;  // 已经是加速到最大值了,不需要再移动
        }

        // The entity stops when its remembered attack target is within attackRange. Active
        // attackers also stop for the nearest remembered player in range. With the default range
        // 0, this only triggers at zero distance.
        if((entity.getBehaviorGroup().getMemoryStorage().notEmpty(CoreMemoryTypes.ATTACK_TARGET) && (entity.distance(entity.getBehaviorGroup().getMemoryStorage().get(CoreMemoryTypes.ATTACK_TARGET)) <= attackRange))
                || isActiveAttack && (entity.getBehaviorGroup().getMemoryStorage().notEmpty(CoreMemoryTypes.NEAREST_PLAYER) && (entity.distance(entity.getBehaviorGroup().getMemoryStorage().get(CoreMemoryTypes.NEAREST_PLAYER)) <= attackRange))){
            entity.setDataFlag(Entity.DATA_FLAGS, Entity.DATA_FLAG_MOVING, false);
            return false;  // 正在攻击
        }


        // The vector from the entity to the target is scaled so each step has length speed × 0.33,
        // whatever the distance. For example, with a target 10 blocks east and speed 0.3, k =
        // 0.0099 and dx = 0.099.
        Vector3 relativeVector = direction.clone().setComponents(direction.x - entity.x, direction.y - entity.y, direction.z - entity.z);
        double xyzLength = Math.sqrt(relativeVector.x * relativeVector.x + relativeVector.y * relativeVector.y + relativeVector.z * relativeVector.z);
        double k = speed / xyzLength * 0.33;
        double dx = relativeVector.x * k;
        double dy = relativeVector.y * k;
        double dz = relativeVector.z * k;

        entity.addTmpMoveMotion(new Vector3(dx, dy, dz));
        entity.setDataFlag(Entity.DATA_FLAGS, Entity.DATA_FLAG_MOVING, true);

        // When the target is closer than one speed length, the step is still applied, but a new
        // direction is requested and false is returned.
        if (xyzLength < speed) {
            needNewDirection(entity);
            return false;
        } else {
            return true;
        }

    }

    /**
     * Only raises the flag; the next control call then returns early until the direction is
     * refreshed.
     */
    protected void needNewDirection(EntityIntelligent entity) {
        entity.setShouldUpdateMoveDirection(true);
    }
}
