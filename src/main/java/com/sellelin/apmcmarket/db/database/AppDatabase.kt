/*
 * Builds one process-wide Room database named user_db.db on the first AppDatabase(context) call
 * and returns that same instance afterwards. Only the application context reaches the builder, so
 * the instance never holds the caller's own context.
 */
package com.sellelin.apmcmarket.db.database

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase

abstract class AppDatabase: RoomDatabase() {
    companion object{
        @Volatile
        private  var instance : AppDatabase?= null
        private val LOCK = Any()

        // Double-checked locking so only one database instance is created
        operator fun invoke(context: Context) = instance?: synchronized(
            LOCK){
            instance ?: createdatabase(context).also {
                instance = it
            }
        }
        private fun createdatabase(context: Context) =
            Room.databaseBuilder(
                context.applicationContext,
                AppDatabase::class.java,
                "user_db.db"
            ).build()
    }
}
