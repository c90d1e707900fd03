/*
 * Static data for the date, time and address wheels. Province names key into citys and city names
 * key into district, so an address is found by chained map lookups from the selected province.
 */
package shop.lx.sjt.lxshop.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Wheel data for SelectPopup. Every province has cities and every city has districts.
 */
public class TextHelper {
    public static String[] time = {"09:00", "12:00", "15:00", "18:00"};
    public static String[] date = {"今天", "明天", "后天"};
    public static String[] province = {"湖北省", "北京市", "广东省"};
    public static Map<String, String[]> citys = new HashMap<>();
    public static Map<String, String[]> district = new HashMap<>();

    static {
        citys.put("湖北省", new String[]{"武汉市", "宜昌市"});
        citys.put("北京市", new String[]{"北京市"});
        citys.put("广东省", new String[]{"广州市", "深圳市"});
        district.put("武汉市", new String[]{"洪山区", "武昌区", "江汉区"});
        district.put("宜昌市", new String[]{"西陵区", "伍家岗区"});
        // 北京市 is both a province and its own city, so the district lookup uses that same name.
        district.put("北京市", new String[]{"海淀区", "朝阳区", "东城区"});
        district.put("广州市", new String[]{"天河区", "越秀区"});
        district.put("深圳市", new String[]{"南山区", "福田区"});
    }
}
