/*
 * Plugin entry point that holds the shared profile list, the config and the moderator commands.
 * onEnable registers AutoEnable, which fills playerProfiles, writes config defaults, and starts a
 * repeating cleanup of leftover ban name tags. Commands read and change the same Flag profiles:
 * /report raises a target's reports, /patrol puts an operator into spectator mode on the unwatched
 * profile with the highest flags plus reports, and /verdict either bans that player or clears the
 * profile's counters. ban waits a random number of minutes and then runs a one-shot task that
 * bans, kicks and notifies players. The remaining methods are message and console helpers with
 * fixed colour prefixes.
 */
package sac.management;

import java.util.ArrayList;
import java.util.Random;

import org.bukkit.BanList;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Chicken;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

import sac.detections.Flag;

public class Main extends JavaPlugin{

    /**
     * Shown by /sac, logged on enable, and written as the Version config default.
     */
    String version = "0.4.1.3";

    AutoEnable autoEnable;

    /**
     * Shared with AutoEnable, which adds one profile per new player name. Every lookup here
     * matches by name, and more than one profile can match.
     */
    ArrayList<Flag> playerProfiles = new ArrayList<Flag>();

    /**
     * Public list that other classes can read; this class never reads or changes it.
     */
    public ArrayList<Player> mutedPlayer = new ArrayList<Player>();

    /**
     * Set in onEnable; ban reads the ban.* keys from it, so it must be set before ban runs.
     */
    FileConfiguration config;

    @Override
    public void onEnable(){
        //Registering the events
        autoEnable = new AutoEnable(this);

        //Creating the default config file
        config = this.getConfig();
        // addDefault only supplies values for keys that are missing. copyDefaults(true) followed
        // by saveConfig writes them into the saved file and keeps any values already there.
        config.addDefault("Developer", "Example_Dev");
        config.addDefault("Version", version);
        config.addDefault("Link", "none yet");
        config.addDefault("notify.flag", true);
        config.addDefault("notify.state", true);
        config.addDefault("notify.ban.initiate", true);
        config.addDefault("notify.ban.execute", true);
        config.addDefault("kick.packets.movement", false);
        config.addDefault("kick.packets.regen", true);
        config.addDefault("kick.packets.bow", true);
        config.addDefault("ban.enabled", true);
        config.addDefault("ban.chicken", true);
        // ban draws its delay as nextInt(maximum) + minimum. With these defaults that gives 1 to 3
        // minutes, and maximum must be positive or nextInt throws.
        config.addDefault("ban.time.minimum", 1);
        config.addDefault("ban.time.maximum", 3);
        config.options().copyDefaults(true);
        saveConfig();

        //Start the task to remove ban name tags that no longer ride a chicken
        BukkitRunnable tt = new BukkitRunnable() {

            @Override
            public void run() {
               // Runs on the server thread, so it can remove entities directly.
               updateNametag();
            }
        };
        // First run at the next tick, then every 200 ticks (10 s), on the server thread.
        tt.runTaskTimer(this, 0, 10 * 20);
    }

    @Override
    public void onDisable(){
        // Stops the cleanup timer and any ban task still waiting, so a pending ban is dropped if
        // the plugin disables before it fires.
        getServer().getScheduler().cancelTasks(this);
    }

    /**
     * Removes the name-tag armor stands left by ban. Those stands are marked by the green, black
     * and red colour-code prefix on their name. A stand is removed once it no longer rides
     * anything, for example after its chicken dies.
     */
    public void updateNametag(){
        try {
            for(World w : Bukkit.getWorlds()){
            for(Entity en : w.getEntities()){
                    // Tests every entity in every world, so any entity whose name starts with the
                    // same three colour codes is removed when it has no vehicle.
                    if(en.getName().startsWith("" + ChatColor.GREEN + ChatColor.BLACK + ChatColor.RED) && en.getVehicle() == null){
                        en.remove();                    
                    }
            }
        }
        } catch (Exception e) {
            // Any exception while scanning skips the rest of this pass; the next timer run tries
            // again.
            print(ChatColor.RED + "Cannot iterate over entities in world. Is the server overloaded?");
        }
    }

    /**
     * Samples eight points below loc: x and z at loc plus or minus 0.5, and y at loc minus 1 and
     * minus 0.5. It returns true only if none of those points lies in a solid block. For loc (10,
     * 64, 10) the points cover x and z in {9.5, 10.5} at y 63 and 63.5. The player argument only
     * supplies the world.
     */
    public boolean isInAir(Player player, Location loc){
        int x;
        boolean isFlying = true;

        for(x = -1; x < 1; x++){
            int z;
            for(z = -1; z < 1; z++){
                float y;
                // The float step of 0.5 gives exactly two values, -1 and -0.5, before y reaches 0.
                for(y = -1; y < 0; y=(float) (y + 0.5)){
                    Location checkLoc = new Location(player.getWorld(), loc.getX() + 0.5 + x, loc.getY() + y, loc.getZ() + 0.5 + z);
                    if(checkLoc.getBlock().getType().isSolid()){
                        isFlying = false;
                    }
                }
            }
        }

        return isFlying;
    }

    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
        Player player = null;

        //Check if the sender is a player
        if(sender instanceof Player){
            player = (Player) sender;
        }else {
            // Commands from the console or other non-player senders are accepted but do nothing.
            return true;
        }

        //Command to check SAC version
        if(cmd.getName().equalsIgnoreCase("sac")){
            msgPlayerWithoutPrefix(player, ChatColor.BLUE + "Souls" + ChatColor.AQUA + " Anti-Cheat");
            msgPlayerWithoutPrefix(player, "Version: " + ChatColor.GRAY + this.version);
            msgPlayerWithoutPrefix(player, "Made by Example_Dev");
            return true;
        }

        //Patrol command workflows
        if(isOP(player) && cmd.getName().equalsIgnoreCase("patrol")){
            //Get the playerProfile of the player with the most flags/reports
            int highestReportedPlayerIndex = -1;
            // Starting at 0 with a strict greater-than means profiles with zero flags and reports
            // are never picked, and a tie keeps the earlier index. Example: sums 0, 4, 4 choose
            // index 1.
            int highestReportedPlayerReports = 0;

            for(int i = 0; i < playerProfiles.size() ; i++){
                Flag onlinePlayerProfile = playerProfiles.get(i);
                
                // Profiles that already have a spectator are skipped, so two operators running
                // /patrol watch different players.
                if(onlinePlayerProfile.currentSpectator == null)
                    if(onlinePlayerProfile.flags + onlinePlayerProfile.reports > highestReportedPlayerReports){
                        highestReportedPlayerIndex = i;
                        highestReportedPlayerReports = onlinePlayerProfile.flags + onlinePlayerProfile.reports;
                    }
            }

            //Check if we found a reported/flagged player on the server and aleady initiate the patrol process
            if(highestReportedPlayerIndex != -1){
                Flag targetPlayerProfile = playerProfiles.get(highestReportedPlayerIndex);
                // The operator is switched to spectator mode even if the target is no longer
                // online, in which case no teleport happens.
                player.setGameMode(GameMode.SPECTATOR);
                for(Player onlinePlayer : Bukkit.getServer().getOnlinePlayers()){
                    if(onlinePlayer.getName().equals(targetPlayerProfile.playerName))
                        player.teleport(onlinePlayer);
                }
                // Binds the profile to this operator; /verdict finds the profile through this
                // field.
                targetPlayerProfile.currentSpectator = player;
                
                msgPlayer(player, "Now watching " + ChatColor.RED + ChatColor.BOLD + targetPlayerProfile.player.getName() + ChatColor.GRAY + " (/verdict)");
                return true;
            }

            //No reported players were found
            msgPlayer(player, ChatColor.RED + "No players have been reported/flagged on your server currently");
            return true;
        }

        if(!isOP(player) && cmd.getName().equalsIgnoreCase("patrol")){
            msgPlayer(player, ChatColor.RED + "You do not seem to have the needed permissions to perform this command");
            return true;
        }

        //Verdict command workflows
        if(isOP(player) && cmd.getName().equalsIgnoreCase("verdict")){
            for(int i = 0; i < playerProfiles.size(); i++){
                Flag onlinePlayerProfile = playerProfiles.get(i);
                // Compares by reference, so only the exact Player object stored by /patrol
                // matches.
                if(onlinePlayerProfile.currentSpectator == player){
                    //Usage check and processing the verdict
                    if(args != null && args.length > 0){
                        if(args[0].equalsIgnoreCase("ban")){
                                // Starts the delayed ban. This profile's currentSpectator is left
                                // set, so /patrol keeps skipping the profile until the ban task
                                // runs.
                                ban(onlinePlayerProfile.playerName, player.getName(), "disruptive behaviour");
                                return true;
                            }else
                            if(args[0].equalsIgnoreCase("spare")){
                                // Clearing the spectator and both counters lets /patrol pick
                                // another target, and excludes this one until it gets new flags or
                                // reports.
                                onlinePlayerProfile.currentSpectator = null;
                                onlinePlayerProfile.flags = 0;
                                onlinePlayerProfile.reports = 0;

                                //Spare a player by removing all reports and flags
                                msgPlayer(player, "You have spared " + onlinePlayerProfile.player.getName() + "! Type /patrol to continue patrolling");
                                return true;
                            }else {
                                msgPlayer(player, ChatColor.RED + "Usage: /verdict ban/spare");
                                return true;
                            }
                    }else {
                        msgPlayer(player, ChatColor.RED + "Usage: /verdict ban/spare");
                        return true;
                    }
                }   
            }
            msgPlayer(player, ChatColor.RED + "You are not spectating any player right now");
            return true;
        }

        if(!isOP(player) && cmd.getName().equalsIgnoreCase("verdict")){
            msgPlayer(player, ChatColor.RED + "You do not seem to have the needed permissions to perform this command");
            return true;
        }

        //Profile command workflows
        if(cmd.getName().equalsIgnoreCase("profile")){
            // Only the first argument is used; without it the operator is asked to name a player.
            if(args.length > 0){
                showPlayerProfile(player, args[0]);
            }else {
                msgPlayer(player, ChatColor.RED + "Please specify a player");
            }
            return true;
        }

        //Report command workflows
        if(cmd.getName().equalsIgnoreCase("report")){
            // Needs a target name and a reason; only args[1] is kept as the reason, so words after
            // it are ignored.
            if(args.length > 1){
                boolean targetFound = false;
                for(Player onlinePlayer : Bukkit.getServer().getOnlinePlayers()){
                    if(onlinePlayer.getName().equals(args[0])){
                        // In one pass, increments the reporter's own reportedPlayers for each
                        // profile under the reporter's name and adds the report to each profile
                        // under the target's name. The limit check sits inside the loop, so
                        // profiles before the reporter's may already have been credited when the
                        // limit message returns.
                        for(Flag playerProfile : playerProfiles){
                            if(playerProfile.playerName.equals(player.getName())){
                                        playerProfile.reportedPlayers += 1;
                                        // The count rises before the check, so the fourth attempt
                                        // is refused, and each refused attempt still adds one.
                                        if(playerProfile.reportedPlayers > 3){
                                            msgPlayerOverReportSystem(player, ChatColor.RED + "You may only report a limited amount of players");
                                            return true;
                                        }
                            }
                            if(playerProfile.player.getName().equals(args[0])){
                                // Every profile with the target's name gets the report.
                                playerProfile.reports++;
                                playerProfile.lastReport = args[1];
                                playerProfile.lastReporter = player;
                                playerProfile.reporters.add(player.getName());
                                targetFound = true;
                                
                            }
                        }
                        // Set once an online player has the target name, even if no profile
                        // matched, so the success message and operator alert still go out.
                        targetFound = true;
                        break;
                    }
                }
                if(targetFound){
                    msgPlayerOverReportSystem(player, ChatColor.GREEN + "Player " + args[0] + " was reported");
                    msgPlayerOverReportSystem(player, ChatColor.WHITE + "Thank you for keeping our server clean!");
                    msgOP("Player" + ChatColor.RED + " " + ChatColor.BOLD + args[0] + ChatColor.AQUA + " was just reported for " + ChatColor.RED + args[1]);
                    return true;
                }
                msgPlayerOverReportSystem(player, "Could not find player");
                return true;
            }
            msgPlayerOverReportSystem(player, "Usage: /report <player> <reason>");
            return true;
        }

        return false;
    }

    public void showPlayerProfile(Player p, String playerName){
        if(isOP(p)){
            for(Flag playerProfile : playerProfiles){
                if(playerProfile.player.getName().equals(playerName)){

                    //Display the player name
                    msgPlayer(p, "Name: " + ChatColor.GRAY + playerProfile.player.getName());

                    //Display the likely hood of cheating by using the flags value
                    String flagIndicator = "";

                    // Buckets flags into four bands: 0 to 10 Not likely, 11 to 20 Likely, 21 to 30
                    // Very likely, above 30 Confirmed. Example: 15 flags gives Likely.
                    if(playerProfile.flags <= 10){
                        flagIndicator = ChatColor.GREEN + "Not likely";
                    }else
                    if(playerProfile.flags <= 20){
                        flagIndicator = ChatColor.YELLOW + "Likely";
                    }else
                    if(playerProfile.flags <= 30){
                        flagIndicator = ChatColor.RED + "Very likely";
                    }else
                    if(playerProfile.flags > 30){
                        flagIndicator = ChatColor.DARK_RED + "Confirmed";                        
                    }
                    
                    msgPlayer(p, "Reports: " + ChatColor.GRAY + playerProfile.reports);
                    if(playerProfile.reports > 0)
                        msgPlayer(p, "Last report: " + ChatColor.GRAY + playerProfile.lastReport);
                    msgPlayer(p, "Cheating: " + flagIndicator);
                    return;
                }
            }

            //Player was not in the profiles array list
            msgPlayer(p, "Could not find player");
        }else {
            // Always true in this branch, so non-operators always get the permission message.
            if(!isOP(p))
                msgPlayer(p, ChatColor.RED + "You do not seem to have the needed permissions to perform this command");
        }
    }

    public void ban(String playerName, String bannedBy, String reason){
        //Mark the ban as initiated on the player's profile
        for(Flag playerProfile : playerProfiles){
            // Marks every profile with this name; nothing shown here clears the mark.
            if(playerProfile.player.getName().equals(playerName))
                playerProfile.banInitiaded = true;
        }
        
        //Calculate a random time in minutes to wait before the ban
        Random rdm = new Random();
        // Example: minimum 1 and maximum 3 give nextInt(3) of 0 to 2, plus 1, so 1 to 3 minutes.
        int minutes = rdm.nextInt(config.getInt("ban.time.maximum")) + config.getInt("ban.time.minimum");

        //Broadcast a notification about the ban being initiated
        print(ChatColor.DARK_RED + playerName + " has exceeded the flag limit! Ban expected in " + minutes + " minutes...");
        msgOP(ChatColor.DARK_RED + playerName + " has exceeded the flag limit!" + ChatColor.GRAY + " SAC has initiated a delayed ban that is expected in " + minutes + " minutes...");

        BukkitRunnable tt = new BukkitRunnable() {

            @Override
            public void run() {
                // Adds a permanent name ban with source "SAC" and no expiry date, whether or not
                // the player is online.
                String banMsg = ChatColor.RED + "" + ChatColor.BOLD + "You have been banned from this server!" + ChatColor.RED + "\n" + "This ban is permanent, it will not be removed";
                Bukkit.getServer().getBanList(BanList.Type.NAME).addBan(playerName, "\n" + banMsg, null, "SAC");
                for(Player p : Bukkit.getServer().getOnlinePlayers()){
                    if(p.getName().equals(playerName)){

                        //Strike lightning and leave a chicken carrying the player's name tag
                        if(config.getBoolean("ban.chicken")){
                            p.getWorld().strikeLightningEffect(p.getLocation());
                            Chicken winnerWinnerChickenDinner = (Chicken) p.getWorld().spawnEntity(p.getLocation(), EntityType.CHICKEN);

                            ArmorStand nametag = (ArmorStand) p.getWorld().spawnEntity(p.getLocation(), EntityType.ARMOR_STAND);
                            nametag.setCustomName("" + ChatColor.GREEN + ChatColor.BLACK + ChatColor.RED + p.getName());
                            nametag.setCustomNameVisible(true);
                            nametag.setVisible(false);
                            nametag.setMarker(true);
                            winnerWinnerChickenDinner.setPassenger(nametag);

                            p.setHealth(0);
                        }
                        
                        p.kickPlayer(banMsg);

                    }
                    // Runs for every online player, including the banned one before the kick takes
                    // effect, when ban notifications are enabled.
                    if(config.getBoolean("notify.ban.execute"))
                        p.sendMessage(ChatColor.RED + "" + ChatColor.BOLD + "Cheating is not fair! " + playerName + " has been caught cheating and was banned from the server. Don't destroy the fun for others, stay clean!");
                }

                //Notify all players that reported successfully
                for(Flag playerProfile : playerProfiles){
                    // Thanks each online player whose name is in the reporters list of any profile
                    // with the banned name.
                    if(playerProfile.player.getName().equals(playerName))
                        for(Player p : Bukkit.getServer().getOnlinePlayers()){
                            if(playerProfile.reporters.contains(p.getName())){
                                p.sendMessage(ChatColor.GREEN + "Thank you for reporting " + playerName + "!");
                            }
                        }
                }

                //Reset the flags of the banned player
                for(Flag playerProfile : playerProfiles){
                    if(playerProfile.player.getName().equals(playerName))
                        playerProfile.flags = 0;
                }

                //Finished the ban
                print(ChatColor.RED + "Executed ban for " + playerName + "!");

                //Cleanup
                cancel();
            }
        };

        //Wait for the selected amount of minutes to ban the player
        tt.runTaskTimer(this, minutes * 60 * 20, 20);
        
    }

    /**
     * Warns every player in the same world as p, including p, then kicks p with a branded message
     * and logs it to the console; the reason is put into all three messages.
     */
    public void kick(Player p, String reason){

        //Send a message to all players from that world that p has been kicked
        for(Player otherP : Bukkit.getServer().getOnlinePlayers()){
            // Worlds are compared by reference, which works because the server holds one object
            // per loaded world.
            if(otherP.getWorld() == p.getWorld())
                otherP.sendMessage(ChatColor.RED + "Player " + p.getName() + " has been removed from your game for " + reason);
        }
        p.kickPlayer(ChatColor.GRAY + "[" + ChatColor.BLUE + "S" + ChatColor.AQUA + "AC" + ChatColor.GRAY + "] Automated kick:\n" + ChatColor.WHITE + "You have been kicked due to " + reason + "\n" + ChatColor.RED + "If you are using a modded client this might be the cause of the problem");
        print(ChatColor.RED + "Kicked player " + p.getName() + " for " + reason);
    }

    public boolean isOP(Player p){
        return p.isOp();
    }

    /**
     * Sends msg with the [SAC] prefix to each online operator.
     */
    public void msgOP(String msg){
        for(Player p : Bukkit.getServer().getOnlinePlayers()){
            if(this.isOP(p))
                p.sendMessage(ChatColor.AQUA + "[SAC] " + ChatColor.AQUA + msg);
        } 
    }

    /**
     * Same audience as msgOP, with a [DEBUG] prefix and grey text.
     */
    public void sendDebug(String msg){
        for(Player p : Bukkit.getServer().getOnlinePlayers()){
            if(this.isOP(p))
                p.sendMessage(ChatColor.AQUA + "[DEBUG] " + ChatColor.GRAY + msg);
        }
    }

    public void msgPlayerWithoutPrefix(Player p, String msg){
        p.sendMessage(ChatColor.AQUA + msg);
    }

    public void msgPlayer(Player p, String msg){
        p.sendMessage(ChatColor.GRAY + "[" + ChatColor.BLUE + "S" + ChatColor.AQUA + "AC" + ChatColor.GRAY + "] " + ChatColor.AQUA + msg);
    }

    public void msgPlayerOverReportSystem(Player p, String msg){
        p.sendMessage(ChatColor.GRAY + "[" + ChatColor.DARK_RED + "REPORT" + ChatColor.GRAY + "] " + ChatColor.RED + msg);
    }

    /**
     * Writes to the server console with the [SAC] prefix; colour codes in msg are kept.
     */
    public void print(String msg){
        ConsoleCommandSender console = Bukkit.getServer().getConsoleSender();
        console.sendMessage(ChatColor.AQUA + "[SAC] " + msg);
    }


}
