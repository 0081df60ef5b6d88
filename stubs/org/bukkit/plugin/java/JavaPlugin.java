package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

/** Stand-in for Bukkit's plug-in base class: its data folder, its config.yml and what the server calls on it. */
public abstract class JavaPlugin {

    private File dataFolder;
    private FileConfiguration config;

    /** The server's part in loading the plug-in: the folder it keeps its files in. */
    public final void setDataFolder(File dataFolder) {
        this.dataFolder = dataFolder;
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    /** Loaded from config.yml in the data folder when it exists. */
    public FileConfiguration getConfig() {
        if (config == null) {
            Map<String, Object> values = null;
            File file = new File(dataFolder, "config.yml");
            if (file.exists()) {
                try (InputStream in = new FileInputStream(file)) {
                    values = new Yaml().load(in);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
            config = new FileConfiguration(values != null ? values : new LinkedHashMap<String, Object>());
        }
        return config;
    }

    public void saveConfig() {
        try {
            dataFolder.mkdirs();
            Files.write(new File(dataFolder, "config.yml").toPath(), getConfig().saveToString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }
}
