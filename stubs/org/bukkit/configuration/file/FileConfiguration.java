package org.bukkit.configuration.file;

import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for Bukkit's YAML configuration: the values read from config.yml, reached by dotted
 * paths, and defaults under the same paths for values that are not set.
 */
public class FileConfiguration {

    private final Map<String, Object> values;
    private final Map<String, Object> defaults = new LinkedHashMap<String, Object>();
    private final Options options = new Options();

    public FileConfiguration(Map<String, Object> values) {
        this.values = values;
    }

    public void addDefault(String path, Object value) {
        defaults.put(path, value);
    }

    public Options options() {
        return options;
    }

    public int getInt(String path) {
        Object value = get(path);
        // A value that is set but is not a number gives 0 here, where Bukkit gives the path's
        // default instead.
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    /** The YAML to save: the values set and, with copyDefaults, each default that has none. */
    @SuppressWarnings("unchecked")
    public String saveToString() {
        if (options.copyDefaults) {
            for (Map.Entry<String, Object> entry : defaults.entrySet()) {
                if (find(entry.getKey()) != null)
                    continue;
                Map<String, Object> node = values;
                String[] keys = entry.getKey().split("\\.");
                for (int i = 0; i < keys.length - 1; i++)
                    node = (Map<String, Object>) node.computeIfAbsent(keys[i], key -> new LinkedHashMap<String, Object>());
                node.put(keys[keys.length - 1], entry.getValue());
            }
        }
        DumperOptions dumperOptions = new DumperOptions();
        dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return new Yaml(dumperOptions).dump(values);
    }

    private Object get(String path) {
        Object value = find(path);
        return value != null ? value : defaults.get(path);
    }

    private Object find(String path) {
        Object node = values;
        for (String key : path.split("\\."))
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        return node;
    }

    public static class Options {

        private boolean copyDefaults;

        public Options copyDefaults(boolean value) {
            copyDefaults = value;
            return this;
        }
    }
}
