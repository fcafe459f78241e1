/*
 * Stores a pronunciation audio path for each card in a local SQLite table keyed by the card's id.
 * insertCard adds a row, updateCardMp3 rewrites the path of an existing row, and getCardSoundPath
 * reads it back, returning an empty string when no row exists. The table is created when the
 * database is first opened, and every call opens the writable database.
 */
package com.welsatec.bytefun.ui.main

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.welsatec.bytefun.http.Card

class CardHelper(context: Context) : SQLiteOpenHelper(context, DB_NAME, null, 1) {

    override fun onCreate(db: SQLiteDatabase?) {
        // "if not exists" lets the statement run without error when the table is already present.
        db?.execSQL(
            """
                create table if not exists $TABLE_NAME (
                  $ID integer primary key,
                  $MP3 text,
                  $MP3_ENG text default '',
                  $LAST_MOD long default 0
                );
            """.trimIndent()
        )
    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
    }

    /**
     * Returns the new row id, or -1 if the insert fails, for example when a row with the same id
     * already exists; mp3_eng always gets the literal "no_path".
     */
    fun insertCard(card: Card, mp3Path: String) = writableDatabase.run {
        insert(TABLE_NAME, null, ContentValues().apply {
            put(ID, card.id)
            put(MP3, mp3Path)
            put(MP3_ENG, "no_path")
            put(LAST_MOD, card.updateTimeDto)
        })
    }

    /**
     * Only changes an existing row: when no row has the card's id, the update affects nothing and
     * no row is created.
     */
    fun updateCardMp3(card: Card) {
        writableDatabase.execSQL(
            "update $TABLE_NAME set $MP3 = ? where $ID = ?;",
            arrayOf<Any?>(card.chinesePronUrl, card.id)
        )
    }

    /**
     * Returns "" when the table holds no row for the card. Columns are read by index in
     * create-table order: id, mp3, mp3_eng, last_mod.
     */
    fun getCardSoundPath(card: Card): String {
        val cursor = writableDatabase.rawQuery("select * from $TABLE_NAME where $ID = ? limit 1;", arrayOf(card.id.toString()))
        if (cursor.count > 0) {
            cursor.moveToFirst()

            val id = cursor.getInt(0)
            val mp3 = cursor.getString(1)
            val mp3Eng = cursor.getString(2)
            val lastMod = cursor.getLong(3)

            val oldCard = Card(id = id, chinesePronUrl = mp3, englishPronUrl = mp3Eng, updateTimeDto = lastMod)
            cursor.close()
            return oldCard.chinesePronUrl
        }
        cursor.close()
        return ""
    }

    companion object {
        const val DB_NAME = "card.db"

        const val TABLE_NAME = "card"

        const val ID = "id"

        const val MP3 = "mp3"

        const val MP3_ENG = "mp3_eng"

        const val LAST_MOD = "last_mod"
    }
}
