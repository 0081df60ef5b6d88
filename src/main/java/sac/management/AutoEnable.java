/*
 * Starts the per-player detection checks once per player name, the first time a join or move event
 * is seen for that player. Both event handlers look the name up in the local profile list and call
 * startChecks when it is absent. startChecks builds one Flag profile, adds it to Main's shared
 * playerProfiles list, passes it to each detection constructor, and then records it locally so
 * later events skip that player. A player who comes back under the same name gets no new checks.
 */
package sac.management;

import java.util.ArrayList;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;

import sac.detections.Flag;
import sac.detections.behaviour.MorePackets;
import sac.detections.behaviour.SkippedAnimation;
import sac.detections.behaviour.XRay;
import sac.detections.blocks.AirBlocks;
import sac.detections.blocks.BlockIgnore;
import sac.detections.blocks.ExpandScaffold;
import sac.detections.blocks.Fucker;
import sac.detections.blocks.LiquidWalk;
import sac.detections.blocks.SolidWeb;
import sac.detections.blocks.Scaffold;
import sac.detections.combat.Criticals;
import sac.detections.combat.MultiAttack;
import sac.detections.combat.Reach;
import sac.detections.combat.SilentAttack;
import sac.detections.movement.AACWallClimb;
import sac.detections.movement.AirJump;
import sac.detections.movement.Fly;
import sac.detections.movement.NoFall;
import sac.detections.movement.SelfHarm;
import sac.detections.movement.Speed;
import sac.detections.movement.Sprint;
import sac.detections.movement.StateIgnore;
import sac.detections.movement.Step;
import sac.detections.movement.WaterSpeed;

public class AutoEnable implements Listener{

    /**
     * Plugin instance passed to every Flag and detection created in startChecks; set in the
     * constructor after the listener is registered.
     */
    Main main;

    /**
     * Profiles whose checks have already started, searched by name; the code shown only ever adds
     * to it.
     */
    ArrayList<Flag> players = new ArrayList<Flag>();

    /**
     * Registers this object for the join and move handlers below, then logs the enable message
     * with Main's version string.
     */
    public AutoEnable(Main main){

        //Registering the events
        main.getServer().getPluginManager().registerEvents(this, main);
        this.main = main;
        main.print("Successfully enabled SAC Version: " + main.version + ". Your server is protected!");
    }

    /**
     * Starts checks for a newly joined player unless a profile with that name already exists.
     */
    @EventHandler
    public void playerJoinEvent(PlayerJoinEvent e){
        //Start checking that person
        if(!playerWasAllreadyOnServer(e.getPlayer()))
            startChecks(e.getPlayer());
    }

    /**
     * Also starts checks from movement, so players who are online without a join event reaching
     * this listener, such as ones already connected when the plugin enables, still get checked.
     */
    @EventHandler
    public void playerMoveEvent(PlayerMoveEvent e){
        // Runs on every move event, so each move scans the whole profile list by name.
        if(!playerWasAllreadyOnServer(e.getPlayer())){
            startChecks(e.getPlayer());
        }
    }

    /**
     * Returns true as soon as a stored profile's playerName equals the player's name, using
     * case-sensitive equals; an empty list gives false.
     */
    public boolean playerWasAllreadyOnServer(Player p){
        //Dont start the check again if the player was already on the server
        for(Flag playerProfile : players){
            if(playerProfile.playerName.equals(p.getName()))
                return true;
        }

        //Player was NOT already on the sever
        return false;
    }

    /**
     * The new profile goes into Main.playerProfiles before any detection is built, so commands can
     * see it at once, but it goes into the local list only after all checks are created.
     */
    public void startChecks(Player player){
                Flag playerProfile = new Flag(main, player);
                main.playerProfiles.add(playerProfile);
                new Fly(main, player, playerProfile);
                new NoFall(main, player, playerProfile);
                new Reach(main, player, playerProfile);
                new Speed(main, player, playerProfile);
                new MorePackets(main, player, playerProfile);
                new WaterSpeed(main, player, playerProfile);
                new LiquidWalk(main, player, playerProfile);
                new BlockIgnore(main, player, playerProfile);
                new SolidWeb(main, player, playerProfile);
                new XRay(main, player, playerProfile);
                new Scaffold(main, player, playerProfile);
                new AirBlocks(main, player, playerProfile);
                new Fucker(main, player, playerProfile);
                new ExpandScaffold(main, player, playerProfile);
                new AirJump(main, player, playerProfile);
                new SelfHarm(main, player, playerProfile);
                new SkippedAnimation(main, player, playerProfile);
                new AACWallClimb(main, player, playerProfile);
                new SilentAttack(main, player, playerProfile);
                new MultiAttack(main, player, playerProfile);
                new Criticals(main, player, playerProfile);
                new Sprint(main, player, playerProfile);
                new StateIgnore(main, player, playerProfile);
                new Step(main, player, playerProfile);
                // Recording the profile here makes later join and move events for this name skip
                // startChecks.
                players.add(playerProfile);
    }
    
}
