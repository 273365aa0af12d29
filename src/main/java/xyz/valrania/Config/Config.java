package xyz.valrania.Config;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFileAttributeView;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.naming.ConfigurationException;

import xyz.valrania.Types.Credentials;

/*
 *  Config file format: one key=value per line, lines starting with # are comments
 *
 *  user=<username>
 *  pass=<password>
 */

public class Config {

    private String path;
    private File configFile;
    private File configPath;
    private boolean configExists = false;
    private boolean isDataLoaded = false;
    private boolean hasReadFailed = false;
    private boolean hasWriteFailed = false;
    //Data from config, in the file's order so that writeConfig keeps comments where they were
    private HashMap<String, String> configData = new LinkedHashMap<>();
    /**
     * Built when the class loads, so the file is created and read once before getInstance first
     * returns.
     */
    private static Config config = new Config();

    /**
     * Picks a per-OS directory, creates the file if missing, then reads it; a syntax error sets
     * hasReadFailed, after which every getConfig returns an empty string.
     */
    public Config() {
        if (System.getProperty("os.name").equals("Linux")) {
            path = System.getProperty("user.home") + "/.config/jecnak/";
        } else if (System.getProperty("os.name").contains("Windows")) {
            path = System.getenv("APPDATA") + "\\jecnak\\";
        } else {
            // No settings folder is known on other systems: nothing is read and every write fails.
            configExists = false;
            hasWriteFailed = true;
            return;
        }

        configPath = new File(path);
        configFile = new File(configPath, "config.conf");

        if (!configFile.exists())
            createConfigFile();
        configExists = true;

        try {
            readConfig();
        } catch (ConfigurationException e) {
            hasReadFailed = true;
        }

    }

    private boolean createConfigFile() {
        try {
            configPath.mkdirs();
            configFile.createNewFile();
            restrictPermissions();

            return true;
        } catch (IOException e) {
            hasWriteFailed = true;
            return false;
        }
    }

    private void restrictPermissions() {
        try {
            PosixFileAttributeView view = Files.getFileAttributeView(configFile.toPath(), PosixFileAttributeView.class);
            // The view is null on file systems without POSIX attributes; there the permissions are
            // left unchanged.
            if (view != null) {
                view.setPermissions(PosixFilePermissions.fromString("rw-------"));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void readConfig() throws ConfigurationException {
        try {
            BufferedReader reader = new BufferedReader(new FileReader(configFile));

            String line = "";
            int lineNum = 1;
            while ((line = reader.readLine()) != null) {

                // Comment lines are kept under a synthetic key so writeConfig can write them back,
                // e.g. a # line on line 3 is stored as comment3.
                if (line.matches("^\\s*#.*")) {
                    configData.put("comment" + lineNum, line);
                } else {
                    // Splits at the first '=' only, so "pass=a=b" gives key "pass" and value
                    // "a=b". The key is not trimmed, so " user=x" is stored as " user".
                    String[] data = line.split("=", 2);

                    // A blank line, or an empty key or value, aborts the whole read; entries
                    // parsed before it stay in configData but isDataLoaded stays false.
                    if (data.length < 2 || data[0] == null || data[0].trim().isBlank() || data[1] == null || data[1].trim().isBlank()) {
                        reader.close();
                        hasReadFailed = true;
                        throw new ConfigurationException("Syntax Error on line " + lineNum + "\n" + "-> " + line);
                    } else {
                        configData.put(data[0], data[1]);
                    }
                }
                lineNum++;
            }
            isDataLoaded = true;
            reader.close();
        } catch (IOException e) {
            hasReadFailed = true;
            e.printStackTrace();
        }
    }

    /**
     *
     * @param key key to search for
     * @return boolean -> wether the key exists
     */
    public boolean checkIfExists(String key) {
        return configData.containsKey(key);
    }

    /**
     *
     * @return boolean if the user and password keys have values
     */
    public boolean checkIfCredentialsExist() {
        // Only checks that the keys are present; values loaded from the file are never blank, but
        // ones added with addConfig are not checked.
        if (checkIfExists("user") && checkIfExists("pass")) return true;
        return false;
    }

    /**
     *
     * @return Credentials object that consists of username and password contained in the config
     */
    public Credentials getCredentials() throws ConfigurationException {
        return new Credentials(getConfig("user"), getConfig("pass"));
    }

    /**
     *
     * @param key key to search for
     * @return value assigned to given key
     * @throws ConfigurationException
     */
    public String getConfig(String key) throws ConfigurationException {

        // Lookups never return null: a missing key or a failed read yields an empty string.
        if (!configExists) return "";

        if (!isDataLoaded) {
            readConfig();
        }
        if (!hasReadFailed) {

            String value = configData.get(key);
            return value == null ? "" : value;

        } else {
            return "";
        }
    }

    /**
     *
     * @param key key to be added
     * @param value value to be added
     * @return the Config object itself, so you can chain methods
     */
    public Config addConfig(String key, String value) {
        configData.put(key, value);
        return this;
    }

    /**
     *
     * @param key value of the key to be deleted
     * @return the Config object itself, so you can chain methods
     */
    public Config removeConfig(String key) {
        configData.remove(key);
        return this;
    }

    /**
     * Convenience method to remove username and password values from the configData
     * @return returns the Config object so you can chain methods
     */
    public Config removeCredentials() {
        configData.remove("user");
        configData.remove("pass");
        return this;
    }

    /**
     * Writes the added values to the config file
     * @return boolean if write was succesful
     */
    public boolean writeConfig() {
        // Once any write or file creation has failed, every later call returns false without
        // trying again.
        if (hasWriteFailed) return false;

        if (!configFile.exists()) {
            createConfigFile();
        }
        // Reapplied on each write so a pre-existing file also ends up owner read/write only.
        restrictPermissions();

        StringBuilder finalString = new StringBuilder();

        for (Map.Entry<String, String> entry: configData.entrySet()) {
            // Keys of the form commentN are written as the bare line; any other key is written as
            // key=value.
            if (entry.getKey().matches("comment[0-9]+")) {
                finalString.append(entry.getValue() + "\n");
                continue;
            }
            finalString.append(entry.getKey() + "=" + entry.getValue() + "\n");
        }

        try {
            // Overwrites the whole file with the in-memory map, so keys removed with removeConfig
            // disappear from the file.
            BufferedWriter writer = new BufferedWriter(new FileWriter(configFile));
            writer.write(finalString.toString());
            writer.close();

            return true;

        } catch (IOException e) {
            e.printStackTrace();
            hasWriteFailed = true;
            return false;
        }
    }

    /**
     * @return Absolute path of the config file
     */
    public String getPath() {
        return configFile.getAbsolutePath();
    }

    public static Config getInstance() {
        return config;
    }



}
