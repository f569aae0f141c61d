package io.privonor.core.net

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** The SDK's database "privonor.db": partner apps, their usage, reward levels, icons, signatures, the app list. */
class DatabaseHelper(context: Context) : SQLiteOpenHelper(context, "privonor.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE PartnerApp (package_name TEXT PRIMARY KEY, install_clicked INTEGER DEFAULT 0, " +
                "installed INTEGER DEFAULT 0, click_uuid TEXT, view_uuid TEXT, creative_set_uuid TEXT, " +
                "targeting_group_uuid TEXT, click_url TEXT, view_url TEXT, campaign_uuid TEXT, usage INTEGER DEFAULT 0, " +
                "last_reward_time INTEGER DEFAULT 0, app_name TEXT, installed_at INTEGER DEFAULT 0, " +
                "post_install_reward_coins INTEGER DEFAULT 0, hide_engagement_notif INTEGER DEFAULT 0, campaign_type TEXT)"
        )
        db.execSQL(
            "CREATE TABLE AppActivityLog (package_name TEXT NOT NULL, start INTEGER NOT NULL, stop INTEGER, " +
                "is_partner_app INTEGER DEFAULT 0, is_sending INTEGER DEFAULT 0, transaction_id TEXT, " +
                "updated_at INTEGER DEFAULT 0, UNIQUE (package_name, start))"
        )
        db.execSQL(
            "CREATE TABLE RewardLevel (level INTEGER NOT NULL, package_name TEXT NOT NULL, seconds INTEGER, " +
                "value INTEGER, currency TEXT, UNIQUE (package_name, level))"
        )
        db.execSQL("CREATE TABLE PartnerAppIcon (package_name TEXT PRIMARY KEY, image_data BLOB)")
        db.execSQL("CREATE TABLE AppSignature (package_name TEXT PRIMARY KEY, signature TEXT)")
        db.execSQL(
            "CREATE TABLE AppList (package_name TEXT PRIMARY KEY, installed_at INTEGER DEFAULT 0, " +
                "flags INTEGER DEFAULT 0, seconds_sum INTEGER DEFAULT 0)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }
}
