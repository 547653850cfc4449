/*
 * Stores the user's favorites in a local SQLite database named ValreRex with two tables. The first
 * holds typed favorites such as championships or teams. The second holds favorite matches with
 * both team names. open() must be called before any insert, query or delete, because db stays null
 * until then. Inserts report -1 and the add methods turn that into false. Every query and bulk
 * delete is scoped to one sport id. Raising the schema version drops both tables, so stored
 * favorites are lost on upgrade.
 */
package com.valrerex.livebasket.bdd;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valrerex.livebasket.entities.MyFavoris;
import com.valrerex.livebasket.helper.Constants;

import java.util.ArrayList;

public class DataBaseFavoritesHelper 
{
    private static final String KEY_ID = "_id";
    
    private static final String KEY_TYPE = "type";

    private static final String KEY_DATE = "date";
    
    private static final String KEY_LIBELLE = "libelle";
    
    private static final String KEY_NOMEQUIPE1 = "nom_equipe1";
    
    private static final String KEY_NOMEQUIPE2 = "nom_equipe2";
    
    private static final String KEY_SPORT = "id_sport";
    
    private static final String TAG = "DataBaseFavoritesHelper";
    
    private static final String DATABASE_NAME = "ValreRex";
    
    private static final String DATABASE_TABLE = "mes_favoris";
    
    private static final String DATABASE_TABLE_MATCH = "mes_matchs_favoris";
    
    /**
     * Changing this number makes SQLiteOpenHelper run onUpgrade on existing installs the next time
     * the database is opened.
     */
    private static final int DATABASE_VERSION = 2;
    
    /**
     * _id is an integer primary key, so inserting an id that already exists fails and the insert
     * returns -1. Ids passed as numeric strings such as "42" are stored as the integer 42 through
     * SQLite type affinity.
     */
    private static final String DATABASE_CREATE =
        "create table mes_favoris " +
        "(_id integer primary key, " +
        "type integer, " +
        "date integer, " +
        "libelle text, " +
        "id_sport integer); ";
    
    private static final String DATABASE_CREATE_MATCH =
            "create table mes_matchs_favoris " +
            "(_id integer primary key , " +
            "nom_equipe1 text, " +
            "nom_equipe2 text, " +
            "date integer, " +
            "id_sport integer);";
    
    private DatabaseHelper DBHelper;
    
    private SQLiteDatabase db;
    
    private final Context context;
  
    private static class DatabaseHelper extends SQLiteOpenHelper 
    {
            DatabaseHelper(Context context) 
            {
               super(context, DATABASE_NAME, null, DATABASE_VERSION);
            }

            @Override
            public void onCreate(SQLiteDatabase db)
            {
                    db.execSQL(DATABASE_CREATE);
                    db.execSQL(DATABASE_CREATE_MATCH);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, 
            int newVersion) 
            {
                // Upgrade simply drops and recreates both tables, discarding every saved favorite
                // rather than migrating it.
                db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
                db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_MATCH);
                onCreate(db);
            }
    }    

     public DataBaseFavoritesHelper(Context ctx) 
     {
            this.context = ctx;
            DBHelper = new DatabaseHelper(context);
     }
         

     /**
      * Returns false both before open() is ever called and after close().
      */
     public boolean isOpen()
     {
    	if(db != null)
    	{
    		return db.isOpen();
    	}
    	else
    	{
    		return false;
    	}
     }
     
     public synchronized DataBaseFavoritesHelper open() throws SQLException 
     {
        // The first call creates the database or upgrades it through DatabaseHelper if the version
        // changed.
        db = DBHelper.getWritableDatabase();
        return this;
     }

     public synchronized void close() 
     {
    	// The db reference is kept after closing, so isOpen() then reports false through
    	// db.isOpen() rather than through a null check.
    	if(db != null)
    	{
         db.close();
    	}
    }
    
    //---insert a favorite into the database---
    public long insertFavoris(String id, String type, long date, String libelle, int id_sport)
    {
            // -1 is what callers test for failure. It stays -1 if a constraint exception escapes,
            // and db.insert itself also returns -1 on error.
            long newId = -1;
            try
            {
                    ContentValues initialValues = new ContentValues();
                    initialValues.put(KEY_ID, id);
                    initialValues.put(KEY_TYPE, type);
                    initialValues.put(KEY_DATE, date);
                    initialValues.put(KEY_LIBELLE, libelle);
                    initialValues.put(KEY_SPORT, id_sport);
                    newId = db.insert(DATABASE_TABLE, null, initialValues);
            }
            catch(SQLiteConstraintException e)
            {
            	
            }

            return newId;

    }        
    
    public long insertMatchFavoris(String id, String nomEquipe1, String nomEquipe2, long date, int id_sport)
    {
            long newId = -1;
            try
            {
                    ContentValues initialValues = new ContentValues();
                    initialValues.put(KEY_ID, id);
                    initialValues.put(KEY_NOMEQUIPE1, nomEquipe1);
                    initialValues.put(KEY_NOMEQUIPE2, nomEquipe2);
                    initialValues.put(KEY_DATE, date);
                    initialValues.put(KEY_SPORT, id_sport);
                    newId = db.insert(DATABASE_TABLE_MATCH, null, initialValues);
            }
            catch(SQLiteConstraintException e)
            {
            	
            }
            
            
            return newId;

    }        

    //---deletes a particular favorite---
    public boolean deleteFavoris(long rowId) 
    {
            // Returns true only if at least one row with that _id was removed, so deleting an
            // unknown id gives false.
            return db.delete(DATABASE_TABLE, KEY_ID + 
            "=" + rowId, null) > 0;
    }        
    
    public boolean deleteMatchFavoris(long rowId) 
    {
    	int retour = db.delete(DATABASE_TABLE_MATCH, KEY_ID + 
        "=" + rowId, null);
        
        return retour > 0;
    }        

    public ArrayList<MyFavoris> getListeFavoris(int id_sport) throws SQLException 
    {
		ArrayList<MyFavoris> listeFavoris = new ArrayList<MyFavoris>();
		// A distinct query over one sport. The where clause is built by concatenating the int id,
		// for example "id_sport = 3".
		Cursor c =
			db.query(true, DATABASE_TABLE, new String[] {
				KEY_ID, KEY_TYPE, KEY_DATE, KEY_LIBELLE}, KEY_SPORT + " = " + id_sport,
				null, null, null, null, null);
		if (c != null) 
		{
			// On an empty result moveToFirst fails, so isFirst below is false and the loop is
			// skipped, giving an empty list.
			c.moveToFirst();
		}
		
		if (c != null && c.isFirst()) 
		{
			do
			{
				MyFavoris fav = new MyFavoris();
				fav.setId(c.getLong(c.getColumnIndex(KEY_ID)));
				fav.setType(c.getInt(c.getColumnIndex(KEY_TYPE)));
				fav.setDate(c.getLong(c.getColumnIndex(KEY_DATE)));
				fav.setLibelle(c.getString(c.getColumnIndex(KEY_LIBELLE)));
				listeFavoris.add(fav);
			} while (c.moveToNext());
		}
		
		c.close();
		
		return listeFavoris;
	}
    
    public ArrayList<MyFavoris> getMatchFavoris(int id_sport) throws SQLException
    {
    	// Unlike getListeFavoris, this returns null when the cursor is null and an empty list when
    	// there are no rows. loadMyFavorites relies on that null.
    	ArrayList<MyFavoris> listeMatchFavoris = null;
		Cursor c =
			db.query(true, DATABASE_TABLE_MATCH, new String[] {
				KEY_ID, KEY_DATE, KEY_NOMEQUIPE1, KEY_NOMEQUIPE2}, KEY_SPORT + " = " + id_sport,
				null, null, null, null, null);
		
		if (c != null) 
		{
			c.moveToFirst();
		}
		
		if (c != null) 
		{
			listeMatchFavoris = new ArrayList<MyFavoris>();
			
			if (c.isFirst()) 
			{
				do
				{
					MyFavoris fav = new MyFavoris();
					fav.setId(c.getLong(c.getColumnIndex(KEY_ID)));
					// The match table has no type column, so every row is tagged as a match
					// favorite here. This lets Cache tell matches apart from championships and
					// teams in the merged list.
					fav.setType(Constants.TypeFavoris.match);
					fav.setDate(c.getLong(c.getColumnIndex(KEY_DATE)));
					fav.setNomEquipe1(c.getString(c.getColumnIndex(KEY_NOMEQUIPE1)));
					fav.setNomEquipe2(c.getString(c.getColumnIndex(KEY_NOMEQUIPE2)));
					listeMatchFavoris.add(fav);
				} while (c.moveToNext());
			}
		}
		
		c.close();
		
		return listeMatchFavoris;
    }
    
    public boolean viderTable(int id_sport)
    {
    	// Clears every favorite of the sport, whatever its type. deleteAllChampsFavoris and
    	// deleteAllEquipesFavoris clear just one type.
    	return db.delete(DATABASE_TABLE, KEY_SPORT + "=" + id_sport, null) > 0;
    }
    
    public boolean viderTableMatch(int id_sport)
    {
    	return db.delete(DATABASE_TABLE_MATCH, KEY_SPORT + "=" + id_sport, null) > 0;
    }
    
    public boolean addFavoris(String id, String type, long date, String libelle, int id_sport)
    {
    	return insertFavoris(id, type, date, libelle, id_sport) != -1;
    }
    
    public boolean addMatchFavoris(String id, long date, String nomEquipe1, String nomEquipe2, int id_sport)
    {
    	return insertMatchFavoris(id, nomEquipe1, nomEquipe2, date, id_sport) != -1;
    }
    
    public boolean deleteAllMatchsFavoris(int id_sport)
    {
    	// Same statement as viderTableMatch.
    	return db.delete(DATABASE_TABLE_MATCH, KEY_SPORT + "=" + id_sport, null) > 0;
    }

    public boolean deleteAllChampsFavoris(int id_sport)
    {
    	// Removes only championship-type rows of the sport, leaving team favorites in place.
    	return db.delete(DATABASE_TABLE, KEY_TYPE + "=" + Constants.TypeFavoris.championnat + " AND " + KEY_SPORT + "=" + id_sport, null) > 0;
    }
    
    public boolean deleteAllEquipesFavoris(int id_sport)
    {
    	return db.delete(DATABASE_TABLE, KEY_TYPE + "=" + Constants.TypeFavoris.equipe + " AND " + KEY_SPORT + "=" + id_sport, null) > 0;
    }
}
