/*
 * OrmLite helper over the SQLite file mirrordesign.db, holding two tables made together when the
 * database is first created. Callers get the helper through OpenHelperManager and take DAOs from
 * geUrlDao and getDesignDao. Each DAO is built on first use and kept in a field for later calls on
 * the same helper.
 */
package com.alvaza.mirrordesign.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * The app's database: the cached categories (UrlDetails) and the downloaded and favourite pictures
 * (DesignDetails).
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String DATABASE_NAME = "mirrordesign.db";
    /**
     * Raising this makes SQLite call onUpgrade, which leaves the tables as they are.
     */
    private static final int DATABASE_VERSION = 1;

    private Dao<UrlDetails, Integer> urlDao;
    private Dao<DesignDetails, Integer> designDao;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, UrlDetails.class);
            TableUtils.createTable(connectionSource, DesignDetails.class);
        } catch (SQLException e) {
            // onCreate cannot throw SQLException, so a failed table creation is rethrown unchecked
            // and the database open fails.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Version 1 is the only schema so far.
    }

    public Dao<UrlDetails, Integer> geUrlDao() throws SQLException {
        // Built on the first call. Later calls return the same DAO object.
        if (urlDao == null) {
            urlDao = getDao(UrlDetails.class);
        }
        return urlDao;
    }

    public Dao<DesignDetails, Integer> getDesignDao() throws SQLException {
        if (designDao == null) {
            designDao = getDao(DesignDetails.class);
        }
        return designDao;
    }
}
