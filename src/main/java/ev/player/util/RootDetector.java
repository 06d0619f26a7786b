/*
 * Reports whether /system/bin/mnote exists, giving false when it is absent or when the check
 * throws.
 */
package ev.player.util;

import java.io.File;

public class RootDetector {
    /*
    判断/system/bin/mnote文件是否存在
     */
    public static boolean isMnotePresent(){
        boolean present = false;

        try {
            File file = new File( "/system/bin/mnote" );
            present = file.exists();
            if (present) return present;

        } catch ( Exception e ) {
            e.printStackTrace();
        }

        return present;
    }
}
