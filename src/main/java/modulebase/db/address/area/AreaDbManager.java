/*
 * Keeps a three-level tree of places in one table, each row holding its code, name, level and
 * parent code. onCreate builds the table the first time the database file is opened and fills it
 * by walking the seed JSON recursively; the three getters then read one level each, ordered by
 * code. Provinces are found by level 1, while cities and areas are found by their parent's code,
 * so the id each getter returns can be passed straight to the next getter.
 */
package modulebase.db.address.area;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Provinces, cities and areas for the address pickers, in an SQLite table filled on first use
 * from the asset mbase_area.json. Ids are the national area codes.
 */
public class AreaDbManager extends SQLiteOpenHelper {

    private static final String TABLE = "area";
    private static final String SEED = "mbase_area.json";

    private final Context context;

    public AreaDbManager(Context context) {
        // Version 1 with an empty onUpgrade: the seed is read only when the database file is
        // created, so a changed asset does not reach an existing database.
        super(context, "mbase_area.db", null, 1);
        // The application context is kept so the helper holds no Activity and can still open
        // assets when onCreate runs later.
        this.context = context.getApplicationContext();
    }

    public List<AreaBean> getProvinces() {
        List<AreaBean> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"code", "name"},
                "level = ?", new String[]{"1"}, null, null, "code");
        while (cursor.moveToNext()) {
            AreaBean bean = new AreaBean();
            // A bean's id and code both come from the code column, column 0 of the query; the name
            // is column 1.
            bean.provinceId = cursor.getString(0);
            bean.provinceCode = cursor.getString(0);
            bean.provinceName = cursor.getString(1);
            list.add(bean);
        }
        cursor.close();
        return list;
    }

    public List<AreaBean> getCities(String provinceId) {
        List<AreaBean> list = new ArrayList<>();
        Cursor cursor = children(provinceId);
        while (cursor.moveToNext()) {
            AreaBean bean = new AreaBean();
            // The parent id passed in is copied onto each city, as getAreas does with its city id.
            bean.provinceId = provinceId;
            bean.cityId = cursor.getString(0);
            bean.cityCode = cursor.getString(0);
            bean.cityName = cursor.getString(1);
            list.add(bean);
        }
        cursor.close();
        return list;
    }

    public List<AreaBean> getAreas(String cityId) {
        List<AreaBean> list = new ArrayList<>();
        Cursor cursor = children(cityId);
        while (cursor.moveToNext()) {
            AreaBean bean = new AreaBean();
            bean.cityId = cityId;
            bean.areaId = cursor.getString(0);
            bean.areaCode = cursor.getString(0);
            bean.areaName = cursor.getString(1);
            list.add(bean);
        }
        cursor.close();
        return list;
    }

    private Cursor children(String parent) {
        return getReadableDatabase().query(TABLE, new String[]{"code", "name"},
                "parent = ?", new String[]{parent}, null, null, "code");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // code is the primary key, so a duplicate code in the seed makes db.insert return -1 for
        // that row without throwing, and the walk goes on.
        db.execSQL("CREATE TABLE " + TABLE + " (code TEXT PRIMARY KEY, name TEXT, level INTEGER, parent TEXT)");
        try (Reader reader = new InputStreamReader(context.getAssets().open(SEED), StandardCharsets.UTF_8)) {
            // The top-level array holds provinces, stored with level 1 and parent null.
            insert(db, JsonParser.parseReader(reader).getAsJsonArray(), 1, null);
        } catch (IOException e) {
            // A missing or unreadable asset aborts database creation with an unchecked exception,
            // since onCreate cannot throw IOException.
            throw new IllegalStateException("area seed missing", e);
        }
    }

    private void insert(SQLiteDatabase db, JsonArray items, int level, String parent) {
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            String code = item.get("code").getAsString();
            ContentValues values = new ContentValues();
            values.put("code", code);
            values.put("name", item.get("name").getAsString());
            values.put("level", level);
            values.put("parent", parent);
            db.insert(TABLE, null, values);
            // Each child array is inserted one level deeper with this item's code as its parent: a
            // province's cities get level 2 and their areas level 3.
            if (item.has("children")) {
                insert(db, item.getAsJsonArray("children"), level + 1, code);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
