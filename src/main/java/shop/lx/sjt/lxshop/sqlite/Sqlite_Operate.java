/*
 * Maps model classes onto SQLite tables by reflection: one table per class, holding an
 * autoincrement _id plus one TEXT column per declared field. CreateTable builds or widens the
 * table, Insert_Product stores an object unless its Product_id is already present, Select_Product
 * rebuilds objects newest first, and Delete_Product trims old rows. Fields and accessors are
 * paired only by position after a case-insensitive alphabetical sort, so a model class needs one
 * non-void getter and one void setter per field, whose names sort in the same order as the fields.
 */
package shop.lx.sjt.lxshop.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import shop.lx.sjt.lxshop.config.Constant;

public class Sqlite_Operate {
    /**
     * Both handles come from one Helper and are opened when this class is first loaded, with
     * whatever Constant.context holds at that moment.
     */
    private static SQLiteDatabase goodswrite = Helper.getInstance(Constant.context).getWritableDatabase();
    private static SQLiteDatabase goodsread = Helper.getInstance(Constant.context).getReadableDatabase();

    private void getTableName(String ClassName) {

    }

    //创建表
    public static void CreateTable(Class myClass) {
        // The table name is the fully qualified class name minus its first 31 characters, and
        // every method below uses the same rule.
        String ClassName = myClass.getName().substring(31);
        Field[] fields = myClass.getDeclaredFields();
        int length = fields.length;
        String sql = "create table IF NOT EXISTS " + ClassName + "(_id Integer primary key autoincrement)";
        goodswrite.execSQL(sql);
        for (Field f : fields) {
            try {
                // Adding an existing column throws and the empty catch skips it, so calling this
                // again on a class with new fields only adds the new columns.
                goodswrite.execSQL("alter table " + ClassName + " add " + f.getName() + " TEXT");
            } catch (Exception e) {
            }
        }
    }


    //增加
    public static synchronized void Insert_Product(Object object, List<String> list) {
        Class<?> myClass = object.getClass();
        //得到类名表名
        String ClassName = myClass.getName().substring(31);
        //存储数据
        ContentValues values = new ContentValues();
        //得到数据库中字段数组
        Field[] fields = myClass.getDeclaredFields();
        //得到按字典重新排列数组
        List<Field> list_f = getField(fields);

        //得到方法数组
        Method[] methods = myClass.getDeclaredMethods();
        //得到按字典重新排列的方法数组
        List<Method> list_m = getMethod(methods);


        // The i-th sorted field takes the value of the i-th sorted non-void method, e.g. fields
        // intro_img and Product_id pair with getIntro_img and getProduct_id; a failure on one
        // field just leaves that column out.
        for (int i = 0; i < list_f.size(); i++) {
            try {
                //得到get方法
                Method getter = myClass.getMethod(list_m.get(i).getName());
                //得到get方法的值
                String value = getter.invoke(object).toString();
                if (value==null){
                    value="";
                }
                //设置值
                values.put(list_f.get(i).getName(), value);
            } catch (Exception e) {
            }
        }
        // Looking up Product_id first means inserting the same product twice adds only one row;
        // any failure here, including a missing getProduct_id, skips the insert silently.
        try {
        //查询本次插入的数据(商品id)是否已经存在表中
            String zhi=myClass.getMethod("getProduct_id").invoke(object).toString(); //得到商品id
            Cursor cursor=goodsread.query(ClassName,new String[]{"Product_id"}, "Product_id = ?",new String[]{zhi},null,null,null);
            // updated_at holds whole seconds as text, e.g. 12,345,678 ms becomes "12345";
            // Delete_Product and Select_Product both order by it.
            if(cursor.getCount()==0){  //如果不存在
                StringBuffer sb=new StringBuffer();
                //保存当前时间
                values.put("updated_at",  String.valueOf(System.currentTimeMillis()/1000)); //记录末端时间
                //数据库写操作
                goodswrite.insert(ClassName, null, values);
            }else {
                Log.i("Sqlite_Operate", "该商品已存在");
            }
        } catch (Exception e) {
        }
    }


    //删除表中无用数据保留10条
    public static synchronized void Delete_Product(Class myClass) {
        //表名
        String ClassName = myClass.getName().substring(31);

        //获取表中的所有数据
        Cursor cursor = goodsread.query(ClassName, null, null, null, null, null, "updated_at desc");
        // Starting from before the first row, move(10) lands on the 10th newest row; with fewer
        // than 10 rows it returns false and nothing is deleted.
        if(cursor.move(10)) {
            // Only rows strictly older than that row are deleted, so rows sharing its updated_at
            // all stay and more than 10 can remain.
            String updated_at = cursor.getString(cursor.getColumnIndex("updated_at"));
            Log.i("Sqlite_Operate", "updated_at==" + updated_at);
            //删除早于此时间的表数据
            goodswrite.delete(ClassName, "updated_at < ?", new String[]{updated_at});
        }


    }

//查询
    public static synchronized List<Object> Select_Product(Class myClass) {
        Object object = null;
        //得到类名表名
        String ClassName = myClass.getName().substring(31);
        //按更新时间倒序查询表中所有数据
        Cursor cursor = goodsread.query(ClassName, null, null, null, null, null, "updated_at desc");
        Log.i("Sqlite_Operate", "cursor==" + cursor.getCount());//获得结果集的数量

        //得到数据库中字段数组
        Field[] fields = myClass.getDeclaredFields();
        //得到按字典重新排列数组
        List<Field> list_f = getField(fields);
        //得到方法数组
        Method[] methods = myClass.getDeclaredMethods();
        //得到按字典重新排列的set方法数组
        List<Method> list_m = setMethod(methods);
        //创建 对象数组
        List<Object> list = new ArrayList<>();
        // Each row becomes a new no-argument instance; the i-th sorted field's column is passed to
        // the i-th sorted void method, mirroring the getter pairing in Insert_Product.
        while (cursor.moveToNext()){
            object = null;
            try {
                //创建对象
                object = myClass.newInstance();
                for (int i = 0; i < list_f.size(); i++) {
                    //得到列字段数据
                    String value = cursor.getString(cursor.getColumnIndex(list_f.get(i).getName()));
                    //如果是图片集字段
                    if (list_f.get(i).getName().equals("intro_img")) {
                        //得到图片集
                        List<String> list_s = new ArrayList<String>();
                        // 存入的是List.toString(): "[a, b]"，空值和"[]"都是空图片集
                        String[] strs = value == null || value.length() < 3 ? new String[0] : value.substring(1, value.length()-1).split(", ");
                        // e.g. "[a.jpg, b.jpg]" loses its brackets and splits into a.jpg and
                        // b.jpg.
                        for (int j=0;j<strs.length;j++){
                            list_s.add(strs[j]);
                        }
                        //通过反射设置数据
                        //得到方法
                        Method setter = myClass.getMethod(list_m.get(i).getName(), list_m.get(i).getParameterTypes());
                        //执行set方法
                        setter.invoke(object, list_s);
                                            } else {
                        //通过反射设置数据
                        //得到方法
                        Method setter = myClass.getMethod(list_m.get(i).getName(), list_m.get(i).getParameterTypes());
                        //执行set方法
                        setter.invoke(object, value);
                    }
                }

            } catch (InstantiationException e) {
                 e.printStackTrace();
            } catch (IllegalAccessException e) {
                 e.printStackTrace();
            } catch (NoSuchMethodException e) {
                 e.printStackTrace();
            } catch (InvocationTargetException e) {
                 e.printStackTrace();
            }

            // The object is added even after a reflection failure above, so entries can be null or
            // partly filled.
            list.add(object);
        }
        return list;
    }


                //按字典顺序排列字段数组
    private static List getField(Field[] fields) {
        // Copies the array and bubble-sorts it by name, ignoring case, with one pass per element
        // except the last; for zero or one fields the loops never run.
        List<Field> list_f = new ArrayList<>();
        //增强型for循环
        for (Field f : fields) {
            list_f.add(f);
        }

        for (int j = 0; j < list_f.size()-1; j++) {
            for (int i = 0; i < list_f.size()-1; i++) {
                if (list_f.get(i).getName().compareToIgnoreCase(list_f.get(i + 1).getName()) > 0) {
                    Field ff = list_f.get(i);
                    list_f.set(i, list_f.get(i + 1));
                    list_f.set(i + 1, ff);
                }
            }
        }
        return list_f;
    }

    /**
     * 按字典排序set方法
     * @param methods
     * @return
     */
    private static List setMethod(Method[] methods) {
        // Void methods count as setters, and they are sorted exactly like getField sorts fields so
        // that both lists line up by index.
        List<Method> list_method = new ArrayList<>();
        //增强型for循环
        for (Method m : methods) {

            if(m.getReturnType().getName().equals("void")){
                list_method.add(m);
            }
        }

        for (int j = 0; j < list_method.size()-1; j++) {
            for (int i = 0; i < list_method.size()-1; i++) {
                if (list_method.get(i).getName().compareToIgnoreCase(list_method.get(i + 1).getName()) > 0) {
                    Method mm = list_method.get(i);
                    list_method.set(i, list_method.get(i + 1));
                    list_method.set(i + 1, mm);
                }
            }
        }
        return list_method;
    }

    /**
     * 按字典排序get方法
     * @param methods
     * @return
     */
    private static List getMethod(Method[] methods) {
        // Every non-void method counts as a getter, whether it is an accessor or not, so any extra
        // such method shifts the pairing with fields.
        List<Method> list_method = new ArrayList<>();
        //增强型for循环
        for (Method m : methods) {
            if(!m.getReturnType().getName().equals("void")){
                list_method.add(m);
            }
        }

        for (int j = 0; j < list_method.size()-1; j++) {
            for (int i = 0; i < list_method.size()-1; i++) {
                if (list_method.get(i).getName().compareToIgnoreCase(list_method.get(i + 1).getName()) > 0) {
                    Method mm = list_method.get(i);
                    list_method.set(i, list_method.get(i + 1));
                    list_method.set(i + 1, mm);
                }
            }
        }
        return list_method;
    }

}
