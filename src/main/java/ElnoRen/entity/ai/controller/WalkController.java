/*
 * Applies per-entity settings on top of the library walk controller. For a BaseEntity or NPC it
 * reads whether the entity may move, its move speed, its attack range and its active-attack flag.
 * Other entities keep the defaults: moving allowed, their current speed, range 0 and no active
 * attack. It returns false without walking when movement is off or a target is within attack
 * range. Otherwise it syncs the speed and hands control to the parent.
 */
package ElnoRen.entity.ai.controller;

import ElnoRen.entity.entity.BaseEntity;
import ElnoRen.entity.npc.NPC;

import cn.nukkit.entity.Entity;
import cn.nukkit.entity.EntityIntelligent;
import cn.nukkit.entity.ai.memory.CoreMemoryTypes;

/**
 * 陆地行走控制器：不可移动的怪物不走，按配置的移动速度行走，目标在攻击距离内时停下
 */
public class WalkController extends cn.nukkit.entity.ai.controller.WalkController {

    @Override
    public boolean control(EntityIntelligent entity) {
        boolean canMove = true;
        float speed = entity.getMovementSpeed();
        float attackRange = 0;
        boolean isActiveAttack = false;
        if (entity instanceof BaseEntity baseEntity) {
            canMove = baseEntity.isCanMove();
            speed = baseEntity.getMoveSpeed();
            attackRange = baseEntity.getAttackRange();
            isActiveAttack = baseEntity.isCanActiveAttack();
        } else if (entity instanceof NPC npc) {
            canMove = npc.isCanMove();
            speed = npc.getMoveSpeed();
            attackRange = npc.getAttackRange();
            isActiveAttack = npc.isCanActiveAttack();
        }
        if (!canMove) return false;

        // Because && binds tighter than ||, this stops for an attack target in range, or, only for
        // active attackers, for the nearest player in range. With range 0 the distance must be
        // exactly 0.
        if ((entity.getMemoryStorage().notEmpty(CoreMemoryTypes.ATTACK_TARGET) && entity.distance(entity.getMemoryStorage().get(CoreMemoryTypes.ATTACK_TARGET)) <= attackRange)
                || isActiveAttack && (entity.getMemoryStorage().notEmpty(CoreMemoryTypes.NEAREST_PLAYER) && entity.distance(entity.getMemoryStorage().get(CoreMemoryTypes.NEAREST_PLAYER)) <= attackRange)) {
            // Clears the moving data flag while the entity stands to attack.
            entity.setDataFlag(Entity.DATA_FLAGS, Entity.DATA_FLAG_MOVING, false);
            return false;  // 正在攻击
        }
        // The speed is written only when it differs, so an unchanged speed causes no setter call.
        if (entity.getMovementSpeed() != speed) entity.setMovementSpeed(speed);
        return super.control(entity);
    }
}
