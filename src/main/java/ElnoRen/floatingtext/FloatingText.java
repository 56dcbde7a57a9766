/*
 * Extends a floating text particle with a name and its anchor position. It can push changed
 * metadata to everyone in its level, or remove the text for a single player.
 */
package ElnoRen.floatingtext;

import cn.nukkit.Player;
import cn.nukkit.Server;
import cn.nukkit.level.Location;
import cn.nukkit.level.Position;
import cn.nukkit.level.particle.FloatingTextParticle;
import cn.nukkit.network.protocol.RemoveEntityPacket;
import cn.nukkit.network.protocol.SetEntityDataPacket;

public class FloatingText extends FloatingTextParticle {
    private final Position position;

    private final String name;

    public FloatingText(String name, Position position, String title) {
        super(Location.fromObject(position, position.getLevel()), title);
        this.name = name;
        this.position = position;
    }

    public void update() {
        // When level is null nothing is sent. Otherwise every player in the level receives the
        // current metadata under this entity id.
        if (this.level != null) {
            SetEntityDataPacket pk = new SetEntityDataPacket();
            pk.eid = this.entityId;
            pk.metadata = this.metadata;
            Server.broadcastPacket(this.level.getPlayers().values(), pk);
        }
    }

    public void close(Player player) {
        // Only this player's client drops the text. Other viewers and the server-side object are
        // untouched.
        RemoveEntityPacket pk = new RemoveEntityPacket();
        pk.eid = this.getEntityId();
        player.dataPacket(pk);
    }

    public Position getPosition() {
        return position;
    }
}
