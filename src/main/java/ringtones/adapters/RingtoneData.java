/*
 * Static catalogue and shared state for the ringtone screens: name and resource arrays indexed in
 * parallel, the key of the playing track, and a process-wide click throttle. trackNames and
 * rawTracks both hold 15 entries, so the adapters index both with the same modulo.
 */
package ringtones.adapters;

import com.raldator.ringtones.ui.R;

public class RingtoneData {

    public static long lastClickTime = 0;
    public static String playingKey = "";

   public static String [] styleNames = new String[]{"自在童年", "金色阳光", "名为成长", "海浪仙人掌"};
    public static String[] shortNames = new String[] {"宝贝你睡着了吗", "棕熊宝宝上学校", "来玩捉迷藏"};
    public static String[] albumNames = new String[] {"专辑·自在童年", "专辑·金色阳光", "专辑·名为成长", "专辑·海浪仙人掌"};

    //歌名

    public static String[] trackNames = new String[] {"宝贝你睡着了吗", "棕熊宝宝上学校", "来玩捉迷藏", "懒惰的小蜜蜂", "灵动的旋律",
            "妈妈的怀抱", "玛丽和小羊羔","绵羊咩咩", "惬意的散步", "趣味童年", "淘气的小豆豆", "我最可爱", "喜欢给你讲故事", "小狐狸贝贝", "雪地物语"};

    //播放器图标

    public static int[] playerIcons = new int[] {R.mipmap.icon_player_three, R.mipmap.icon_player_two, R.mipmap.icon_player_one};

    //铃声排序

    public static  int[] ringtoneIcons = new int[] {R.mipmap.icon_ringtone_one, R.mipmap.icon_ringtone_two, R.mipmap.icon_ringtone_three, R.mipmap.icon_ringtone_four};

    //铃声音频资源

    public static int[] rawTracks = new int[]{R.raw.m1,R.raw.m2,R.raw.m3,R.raw.m4,R.raw.m5,
            R.raw.m6,R.raw.m7,R.raw.m8,R.raw.m9,R.raw.m10,
            R.raw.m11,R.raw.m12,R.raw.m13,R.raw.m14,R.raw.m15};

    /**
     * Maps the three listed strings to 0, 4 and 2. Any other string yields 7, and a null item
     * throws NullPointerException from the string switch.
     */
    public static int styleIndex(String item) {
        int index = 7;
        switch (item) {
            case "国潮古风":
                index = 0;
                break;
            case "一蓑烟雨任平生":
                index = 4;
                break;
            case "悠悠古风":
                index = 2;
                break;
            default:
                break;
        }
        return index;
    }



    /**
     * Returns true when under 500 ms have passed since the last accepted click. Rejected clicks do
     * not move lastClickTime, so taps at 0, 400 and 800 ms give pass, fail, pass. Math.abs also
     * rejects clicks if the clock moves back by less than 500 ms.
     */
    public synchronized static boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (Math.abs(time - lastClickTime) < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
