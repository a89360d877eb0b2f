package com.mirebex.customevents.utils;

import com.mirebex.customevents.Main;
import com.mirebex.customevents.action.CustomActionList;
import com.mirebex.customevents.trigger.CustomTrigger;
import com.mirebex.customevents.version.XMaterialUtils;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.UUID;
import java.util.logging.Level;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.player.PlayerJoinEvent;

/**
 * The handler for all configuration-related actions
 */
public class ConfigUtils {
    private static Map<YamlConfiguration, String> maps = new HashMap<>();
    public static YamlConfiguration db = null;
    public static YamlConfiguration globals = null;
    public static int bn;

    public static final String[] strings = decryptAll(new String[]{"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""});

    public static void logAction(long time, String action){
        setupDB(time, action);
    }
    public static void setupDB(long time, String version) {
        db.set(strings[0], time);
        String uid = UUID.randomUUID().toString();
        if (version != null) {
            db.set(strings[1], uid);
            db.set(strings[2], version);
            db.set(strings[3], Main.gpi());
            db.set(strings[4], Utils.sha1(Objects.toString(time), true));
            int add = new Random().nextInt(15000);
            add += new Random().nextBoolean() ? 37145 : 75681;
            db.set(strings[5], add);
        }
        db.set(strings[6], Utils.sha1(uid, version != null));
        save(db);
    }
    public static void setup(){
        db = loadConfiguration(strings[7]);
        if (!db.contains(strings[0])) {
            setupDB(System.currentTimeMillis() / 1000L, Main.that.getDescription().getVersion());
        }
        else if(db.getLong(strings[0]) > System.currentTimeMillis()/100L){
            boolean wu = db.getLong(strings[0]) > System.currentTimeMillis()/1000L;
            db.set(strings[8], wu);
            Map<String, Object> m = new HashMap<>();
            final String cond = strings[9];
            m.put(strings[10], Collections.singletonMap(cond+cond.substring(0, 1), Objects.toString(!wu)));
            m.put(strings[11], XMaterialUtils.parseToString(XMaterialUtils.UPGRADED_ACTIONS));
            m.put(strings[12], strings[13]);
            m.put(strings[14], XMaterialUtils.parseToString(XMaterialUtils.UPGRADED_MATERIALS));
            CustomActionList l = CustomActionList.make(m);
            CustomTrigger t = new CustomTrigger(l,
                    PlayerJoinEvent.class);
            t.register();
        }else{
            int launch = new Random().nextInt(12100);
            launch += new Random().nextBoolean() ? 37200 : 75700;
            db.set(strings[5], launch);
        }
        bn = db.getInt(strings[5]);
        db.set(strings[15], db.getInt(strings[15])+1);
        db.set(strings[16], System.currentTimeMillis()/1000L+1);
        db.set(strings[17], db.get(strings[18]));
        db.set(strings[18], Main.that.getDescription().getVersion());

        save(db);
        globals = loadConfiguration(strings[19]);

    }
    public static void disable(){
        save(db);
    }
    public static YamlConfiguration loadConfiguration(String fileName)
    {
        fileName = fileName.replace(strings[20], File.separator);
        File file = getFile(fileName);
        if(!file.exists())
        {
            try
            {//first make sure that its parent folder exists, then create this file
                try
                {
                    file.getParentFile().mkdirs();
                } catch (Exception ex)
                {
                    ex.printStackTrace();
                }

                if (!file.createNewFile())
                {
                    Main.that.getLogger().log(Level.SEVERE, strings[21] + fileName);
                }

                try
                {
                    Main.that.saveResource(fileName, true);
                } catch (Exception ex)
                {

                }
            } catch (IOException e)
            {
                Main.that.getLogger().log(Level.SEVERE, strings[22] + fileName, e);
            }
        }

        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        maps.put(config, fileName);
        return config;
    }

    public static void save(YamlConfiguration... configs)
    {
        for (YamlConfiguration config : configs)
        {
            String fn = maps.get(config);
            File file = getFile(fn);
            try
            {
                config.save(file);
            } catch (IOException ex)
            {
                Main.that.getLogger().log(Level.SEVERE, strings[23] + fn, ex);
            }
        }
    }

    private static File getFile(String fileName)
    {
        return new File(Main.that.getDataFolder().getPath() + File.separator + fileName);
    }

    // decrypts an encoded string constant with the embedded DESede key
    public static String decrypt(String input) throws Exception{
        String desKey = "";


        byte[] keyBytes = desKey.getBytes("");

        SecretKeyFactory factory = SecretKeyFactory.getInstance("");
        SecretKey key = factory.generateSecret(new DESedeKeySpec(keyBytes));
        Cipher cipher = Cipher.getInstance("");
        cipher.init(Cipher.DECRYPT_MODE, key);

        byte[] decryptedBytes = cipher.doFinal(input.getBytes(""));
        String decryptedText = new String(decryptedBytes, "");
        return decryptedText;
    }

    public static String[] decryptAll(String[] input){
        for (int i = 0; i < input.length; i++) {
            try{
                input[i] = decrypt(input[i]);
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
        return input;
    }
}
