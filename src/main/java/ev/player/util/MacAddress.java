/*
 * Finds a device MAC address by trying several sources in turn: the eth0 sysfs address file, a
 * shell read of the wlan0 address, the wlan0 network interface, and finally a cache file in public
 * external storage. Only the network-interface lookup writes that cache file, so the file holds
 * the last address found that way. getMacAddress returns the result without ':' or '-' and in
 * lower case, while getMacAddressRaw keeps the separators. Each source catches its own failures
 * and leaves an empty or null value for the next step.
 */
package ev.player.util;

import android.annotation.SuppressLint;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class MacAddress {

    /**
     * Cache location is the root of public external storage plus macFileName, shared by
     * saveMacToFile and readMacFromFile.
     */
    public static String externalDir = Environment.getExternalStoragePublicDirectory("") + "/";
    public static String macFileName = "DevicMac";

    public static String getMacAddress(){
        String macStr = null;

        try{
            FileInputStream fis =new FileInputStream("/sys/class/net/eth0/address");
            // Seventeen bytes fit a MAC written as six two-digit hex pairs with five separators,
            // such as 00:1a:2b:3c:4d:5e.
            byte[] buffer = new byte[17];
            fis.read(buffer, 0, 17);
            macStr = new String(buffer);
            fis.close();
        }catch (IOException e){
            e.printStackTrace();
            macStr = getMacFromShell();
        }

        // Each fallback runs only when the source before it gave an empty string.
        if (macStr.equals("") || macStr == "")
            macStr = getMacFromShell();

        if (macStr.equals("") || macStr == "")
            macStr = getWlanMac();

        if (macStr.equals("") || macStr == "")
            macStr = readMacFromFile();
        if (macStr == null)
            macStr = "";

        // For example, "00:1A:2B:3C:4D:5E" becomes "001a2b3c4d5e" once the separators are removed
        // and the case is lowered.
        if (macStr.contains(":"))
            macStr = macStr.replace(":", "").trim();
        if (macStr.contains("-"))
            macStr = macStr.replace("-", "").trim();
        macStr = macStr.toLowerCase();
        return macStr;
    }

    public static String readAll(Reader rd)
            throws IOException {
        StringBuilder sb = new StringBuilder();
        char[] cbuf = new char[4096];
        // Reads in 4096-char chunks until read returns -1, so the whole stream ends up in one
        // string.
        while (true) {
            int l = rd.read(cbuf);
            if (l < 0) {
                break;
            }
            sb.append(cbuf, 0, l);
        }
        return sb.toString();
    }
    //通过文件获取MAC地址
    public static String readFile(String file)
            throws IOException {
        FileReader fr = new FileReader(file);
        String content = readAll(fr);
        fr.close();
        return content;
    }

    /**
     * Uses the same source order as getMacAddress, but keeps the separators and only lowers the
     * case.
     */
    public static String getMacAddressRaw(){
        String macStr = null;

        try{
            FileInputStream fis =new FileInputStream("/sys/class/net/eth0/address");
            byte[] buffer = new byte[17];
            fis.read(buffer, 0, 17);
            macStr =new String(buffer);
            fis.close();
        }catch (IOException e){
            e.printStackTrace();
            macStr = getMacFromShell();
        }

        if (macStr.equals("") || macStr == "")
            macStr = getMacFromShell();
        if (macStr.equals("") || macStr == "")
            macStr = getWlanMac();
        if (macStr.equals("") || macStr == "")
            macStr = readMacFromFile();
        if (macStr == null)
            macStr = "";

        macStr = macStr.toLowerCase();
        return macStr;
    }

    /**
     * Writes the address to the cache file, replacing earlier contents; any error is printed and
     * ignored.
     */
    public static void saveMacToFile(String macStr){
        FileWriter fw = null;
        String filePath = externalDir;
        String filename = macFileName;
        try {
            File f = new File(externalDir);
            //第二个参数为false时，就是文件覆盖，true时，文本追加.
            fw = new FileWriter(filePath+filename, false);
            fw.write(macStr);
            fw.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("NewApi")
    public static String getWlanMac() {
        String wifiMac = "";
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : interfaces) {
                if (nif.getName().equalsIgnoreCase("wlan0")){
                    byte[] macBytes = nif.getHardwareAddress();
                    // An interface without a hardware address ends the search with an empty
                    // string.
                    if (macBytes == null)
                        return "";
                    StringBuilder res1 = new StringBuilder();
                    // Each byte becomes two upper-case hex digits plus ':', and the trailing ':'
                    // is then removed.
                    for (byte b : macBytes)
                        res1.append(String.format("%02X:", b));
                    if (res1.length() > 0)
                        res1.deleteCharAt(res1.length() - 1);
                    wifiMac = res1.toString();
                    saveMacToFile(wifiMac);
                    return res1.toString();
                }
            }
        } catch (Exception ex) {
        }
        return wifiMac;
    }

    /**
     * 调用shell查询mac
     * @return mac str
     */
    public static  String getMacFromShell(){
        String mac = "";
        try {
            // Only the first line of the command output is taken, trimmed.
            Process pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            String line = "";
            while ((line = input.readLine()) != null) {
                if (line != null) {
                    mac = line.trim();
                    break;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            mac = "";
        }

        // When the shell gives nothing, the eth0 file is read, upper-cased and cut to its first 17
        // characters; if that throws, the empty string is returned.
        if(mac == null || "".equals(mac)){
            try {
                mac = readFile("/sys/class/net/eth0/address").toUpperCase().substring(0,17);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return mac;
    }

    public static String readMacFromFile(){
        String macStr = "";
        FileReader fr = null;
        String filePath = externalDir;
        String fileName = macFileName;
        try {
            File f = new File(externalDir);
            fr = new FileReader(filePath+fileName);
            BufferedReader bufferedReader = new BufferedReader(fr);
            // Only the first line of the cache file is used; a missing file or empty content ends
            // in the catch and gives a null result.
            macStr = bufferedReader.readLine().toString().trim();
        } catch (Exception e) {
            e.printStackTrace();
            macStr = null;
        }
        return macStr;
    }
}
