/*
 * Upgrades the greenDAO schema while keeping rows. migrate first copies each listed table into a
 * _TEMP table. It then drops and recreates every table from the current DAO definitions, and
 * finally copies the saved rows back and drops the temp tables. Only columns present in both the
 * old table and the current DAO properties keep their data, and columns new to the schema get 0 or
 * an empty string. The steps must run in this order, because the restore step reads the temp
 * tables that the backup step creates.
 */
package com.obrozo.gradetest.db;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.obrozo.gradetest.greendao.DaoMaster;
import com.obrozo.lib.log.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

public class MigrationHelper {

    public static MigrationHelper getInstance() {
        return Holder.instance;
    }

    /**
     * 备份所有表
     */
    private void backupTables(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (int i = 0; i < daoClasses.length; i++) {
            DaoConfig daoConfig = new DaoConfig(db, daoClasses[i]);
            String tableName = daoConfig.tablename;
            String tempTableName = tableName.concat("_TEMP");

            List<String> properties = new ArrayList<>();
            StringBuilder insertTableStringBuilder = new StringBuilder();

            insertTableStringBuilder.append("CREATE TABLE ");
            insertTableStringBuilder.append(tempTableName);
            insertTableStringBuilder.append(" (");
            String comma = "";
            for (int j = 0; j < daoConfig.properties.length; j++) {
                String columnName = daoConfig.properties[j].columnName;
                // Keeps only properties whose column already exists in the old table. For example,
                // properties A, B, C over an old table with A and B give a temp table with A and
                // B.
                if (getColumnNames(db, tableName).contains(columnName)) {
                    properties.add(columnName);
                    String type = null;
                    // getColumnType throws for an unsupported Java type; the exception is logged
                    // and the column is still added to the temp table.
                    try {
                        type = getColumnType(daoConfig.properties[j].type);
                    } catch (Exception exception) {
                        Logger.logDebug(MigrationHelper.class, exception.getMessage());
                    }
                    insertTableStringBuilder.append(comma);
                    insertTableStringBuilder.append(columnName);
                    insertTableStringBuilder.append(" ");
                    insertTableStringBuilder.append(type);
                    // The primary-key flag is carried over, so the temp table keeps the same key
                    // column.
                    if (daoConfig.properties[j].primaryKey) {
                        insertTableStringBuilder.append(" PRIMARY KEY");
                    }
                    comma = ",";
                }
            }
            insertTableStringBuilder.append(");");
            db.execSQL(insertTableStringBuilder.toString());

            StringBuilder insertDataStringBuilder = new StringBuilder();
            insertDataStringBuilder.append("INSERT INTO ").append(tempTableName).append(" (");
            // The same column list is used on both sides, so every existing row is copied with its
            // values in matching positions.
            insertDataStringBuilder.append(TextUtils.join(",", properties)).append(") SELECT ");
            insertDataStringBuilder.append(TextUtils.join(",", properties)).append(" FROM ").append(tableName).append(";");
            db.execSQL(insertDataStringBuilder.toString());
        }
    }

    private void restoreTables(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for( int i = 0; i < daoClasses.length; i++ ) {
            DaoConfig daoConfig = new DaoConfig(db, daoClasses[i]);

            String tableName = daoConfig.tablename;
            String tempTableName = daoConfig.tablename.concat("_TEMP");
            List<String> properties = new ArrayList<>();
            List<String> selectProperties = new ArrayList<>();
            for( int j = 0; j < daoConfig.properties.length; j++ ) {
                String columnName = daoConfig.properties[j].columnName;
                // if old table and new table has the same Column add it to the list.
                if( getColumnNames(db, tempTableName).contains(columnName) ) {
                    properties.add(columnName);
                    selectProperties.add(columnName);
                } else {

                    // A column new in this version is filled with 0 for INTEGER, BOOLEAN and REAL,
                    // or with an empty string for TEXT. For example, a new INTEGER column C gives
                    // SELECT A,B,0 as C. A type that getColumnType rejects is left out of the
                    // insert.
                    try {
                        String type = getColumnType(daoConfig.properties[j].type);

                        if( "INTEGER".equals(type) ) {
                            selectProperties.add("0 as " + columnName);
                            properties.add(columnName);
                        } else if( "TEXT".equals(type) ) {
                            selectProperties.add("'' as " + columnName);
                            properties.add(columnName);
                        } else if( "BOOLEAN".equals(type) ) {
                            selectProperties.add("0 as " + columnName);
                            properties.add(columnName);
                        } else if( "REAL".equals(type) ) {
                            selectProperties.add("0 as " + columnName);
                            properties.add(columnName);
                        }
                    } catch( Exception ex ) { ex.printStackTrace(); }
                }
            }

            String intoColumns = TextUtils.join(",", properties);
            String selectColumns = TextUtils.join(",", selectProperties);

            String insertTableStringBuilder = "DROP TABLE " + tempTableName;

            StringBuilder insertDataStringBuilder = new StringBuilder();
            // intoColumns and selectColumns are built in the same order, so each select expression
            // fills its matching column.
            insertDataStringBuilder.append("INSERT INTO ").append(tableName).append(" (");
            insertDataStringBuilder.append(intoColumns).append(") SELECT ");
            insertDataStringBuilder.append(selectColumns).append(" FROM ").append(tempTableName).append(";");
            db.execSQL(insertDataStringBuilder.toString());
            // The temp table is dropped only after the INSERT has run.
            db.execSQL(insertTableStringBuilder);
        }
    }


    private MigrationHelper() {
    }

    public void migrate(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {

        // Must run before the drop, because the old tables are the only source of the rows.
        backupTables(db, daoClasses);

        // Drops every table DaoMaster knows, including any not passed in daoClasses.
        DaoMaster.dropAllTables(db, true);

        // Recreates all tables from the current schema; false omits IF NOT EXISTS, since every
        // table was just dropped.
        DaoMaster.createAllTables(db, false);

        restoreTables(db, daoClasses);
    }



    /**
     * Get The Sql Type by Java Type
     *
     * @param type java Type
     * @return Sql Type
     * @throws Exception java不支持的类型
     */
    private String getColumnType(Class<?> type) throws Exception
    {
        // String maps to TEXT, long or int (boxed or primitive) to INTEGER, float or double to
        // REAL, and boolean to BOOLEAN. Any other type is logged and thrown.
        String value;
        if( type.equals(String.class) ) {
            value = "TEXT";
        } else if( type.equals(Long.class) || type.equals(Integer.class) || type.equals(long.class) || type.equals(int.class) ) {
            value = "INTEGER";
            //eg. BooleanProperty
        } else if( type.equals(Boolean.class) || type.equals(boolean.class) ) {
            value = "BOOLEAN";
        } else if( type.equals(Float.class) || type.equals(Double.class) || type.equals(float.class) || type.equals(double.class) ) {
            value = "REAL";
        } else {
            // Logged here and rethrown; both callers catch it.
            Exception exception = new Exception("MIGRATION HELPER - CLASS DOESN'T MATCH WITH THE CURRENT PARAMETERS"
                    .concat(" - Class: ").concat(String.valueOf(type.toString()))
            );
            Logger.logError(MigrationHelper.class, exception.getMessage());
            throw exception;
        }
        return value;
    }

    /**
     * Get a table's column name
     */
    private static List<String> getColumnNames(Database db, String tableName) {
        List<String> columnNames = new ArrayList<>();
        Cursor cursor = null;
        try {
            // LIMIT 1 keeps the query small; the cursor's column names are available even when the
            // table has no rows.
            cursor = db.rawQuery("SELECT * FROM " + tableName + " limit 1", null);
            if (null != cursor) {
                columnNames = new ArrayList<>(Arrays.asList(cursor.getColumnNames()));
            }
        } catch (Exception e) {
            // A failing query, such as one on a table that does not exist, is logged and yields an
            // empty list, so callers treat every column as absent.
            Log.v(tableName, e.getMessage(), e);
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return columnNames;
    }

    private static class Holder {
        /**
         * Created on the first getInstance call; the helper holds no state, so one instance serves
         * every migration.
         */
        private static MigrationHelper instance = new MigrationHelper();
    }
}
