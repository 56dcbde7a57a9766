/*
 * Runs each configured command from the console once per target entity, putting the target's name
 * in place of every @player token.
 */
package ElnoRen.skill.Skills;

import ElnoRen.skill.SkillHandle;

import cn.nukkit.Server;
import cn.nukkit.command.ConsoleCommandSender;
import cn.nukkit.entity.Entity;

import java.util.LinkedList;

public class CommandSkill extends SkillHandle {
    private LinkedList<String> commands=new LinkedList<>();

    public CommandSkill(String name) {
        super(name);
    }

    public void setCommands(LinkedList<String> commands) {
        this.commands = commands;
    }

    @Override
    protected void privateDisplay(Entity... entities) {
        // Commands form the outer loop, so commands A and B with targets X and Y run as A/X, A/Y,
        // B/X, B/Y. With no targets, nothing runs.
        for(String command:commands){
            for(Entity e:entities){
                String cmd=command;
                if(cmd.contains("@player"))cmd=cmd.replace("@player",e.getName());
                Server.getInstance().dispatchCommand(new ConsoleCommandSender(), cmd);
            }
        }
    }
}
