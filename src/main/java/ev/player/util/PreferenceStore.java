/*
 * Stores and reads string values in one private SharedPreferences file named by prefsName, opened
 * fresh on each call through the context given to the constructor.
 */
package ev.player.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
    private Context context;
    private final String prefsName = "Aplayer_Shared";
    public PreferenceStore(Context context){
        this.context = context;
    }

    public Boolean putString(String key, String newVal){
        int mode = Context.MODE_PRIVATE;
        try{
            SharedPreferences sp = context.getSharedPreferences(prefsName, mode);
            SharedPreferences.Editor sp_editor = sp.edit();
            sp_editor.putString(key, newVal);
            //commit()才是将key-value提交给data/data/包名/shared_prefs/XX.xml文件中保存起来
            //若没有该文件，系统会自动创建，与apply()的异步不同，commit()是同步操作
            boolean res = sp_editor.commit();
            // The result of commit() is not checked, so true means only that no exception was
            // thrown.
            return true;
        }catch (Exception e){
            return false;
        }

    }
    /**
     * A missing key and a stored empty string both come back as "", and hasKey tells them apart.
     */
    public String getString2(String propertyKey) {
        try{
            SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            return sp.getString(propertyKey, "");//返回key对应的String值，若没有，默认返回空串
        } catch (Exception e) {
            e.printStackTrace();
            return "";//返回空串
        }
    }

    public boolean hasKey(String key){
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return sp.contains(key);
    }
}
