/*
 * Keeps a local SQLite cache of sports data for the app. It holds country and championship lists,
 * match lists per view (results, all results, live, forecasts, favourites, calendar), match-sheet
 * sections, standings, date lists, ad parameters and alert ids. Write methods turn entity objects
 * into ContentValues and insert or replace rows, usually inside one transaction, and stamp
 * date_creation with the current time. Most list readers return only rows created within a
 * caller-given window, rebuild the entities and record the first row's stamp in the shared Cache
 * singleton for that view. Favourite flags are copied into many tables, so the maj* methods update
 * each table in turn. open must run before any other call, because every method uses the db field
 * it sets.
 */
package com.valrerex.livebasket.bdd;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valrerex.livebasket.LiveBasketBall;
import com.valrerex.livebasket.ads.Annonceur;
import com.valrerex.livebasket.cache.Cache;
import com.valrerex.livebasket.comparator.ComparatorScoreByOrdre;
import com.valrerex.livebasket.entities.Alerte;
import com.valrerex.livebasket.entities.Categorie;
import com.valrerex.livebasket.entities.Commentaire;
import com.valrerex.livebasket.entities.Cote;
import com.valrerex.livebasket.entities.DateCalendrier;
import com.valrerex.livebasket.entities.Detail;
import com.valrerex.livebasket.entities.Equipe;
import com.valrerex.livebasket.entities.Forme;
import com.valrerex.livebasket.entities.Historique;
import com.valrerex.livebasket.entities.ItemEquipe;
import com.valrerex.livebasket.entities.JoueurFoot;
import com.valrerex.livebasket.entities.Match;
import com.valrerex.livebasket.entities.Pronostic;
import com.valrerex.livebasket.entities.Publicite;
import com.valrerex.livebasket.entities.PubliciteDefilante;
import com.valrerex.livebasket.entities.Score;
import com.valrerex.livebasket.entities.Statistique;
import com.valrerex.livebasket.helper.Constants;
import com.valrerex.livebasket.views.Onglet;
import com.valrerex.livebasket.views.Vue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;

/**
 * Each instance owns one open helper and one database handle. Only open and close are
 * synchronized, so callers on several threads share the same SQLiteDatabase and its transaction
 * state through the other methods.
 */
public class DataBaseCacheHelper 
{
   // Définition des noms de la base et de la versions.
   private static final String DATABASE_NAME = "Cache";
   /**
    * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open. onUpgrade drops
    * every table, alerts included, and rebuilds an empty schema.
    */
   private static final int DATABASE_VERSION = 2;
   
   // Définition des tables de la base.
   private static final String DATABASE_TABLE_RESULTAT = "res_liste_pays";
   /**
    * Results match list, keyed by match id and sport together and read by
    * getListeDesMatchsResultat.
    */
   private static final String DATABASE_TABLE_RES_LISTE_MATCHS = "res_liste_matchs";
   /**
    * Same layout as res_liste_matchs, kept apart for the all-matches results view.
    */
   private static final String DATABASE_TABLE_RES_LISTE_ALL_MATCHS = "res_liste_all_matchs";
   /**
    * Live matches. getCountLive also counts this table to get a country's live total.
    */
   private static final String DATABASE_TABLE_DIR_LISTE_MATCHS = "dir_liste_matchs";
   private static final String DATABASE_TABLE_PARAMETRES = "parametres";
   private static final String DATABASE_TABLE_ALERTES = "alertes";
   /**
    * Same string as DATABASE_TABLE_PRO_LISTE_PAYS, so both constants address one table: the
    * forecast country list that DATABASE_CREATE_PRONOSTIC creates.
    */
   private static final String DATABASE_TABLE_PRONOSTIC = "pro_liste_pays";
   /**
    * Scores for both list rows and match sheets, told apart by the match_score column.
    */
   private static final String DATABASE_TABLE_SCORE = "score";
   private static final String DATABASE_TABLE_PRO_LISTE_PAYS = "pro_liste_pays";
   private static final String DATABASE_TABLE_PRO_LISTE_MATCHS = "pro_liste_matchs";
   /**
    * Tab entries of a match sheet, one row per order and value pair.
    */
   private static final String DATABASE_TABLE_ONGLET = "onglet";
   private static final String DATABASE_TABLE_FICHE_MATCH = "fiche_match";
   /**
    * Dates with matches per sport and country. The same table also holds league dates keyed by the
    * id_champ text.
    */
   private static final String DATABASE_TABLE_DATE_MATCHS = "date_matchs";
   private static final String DATABASE_TABLE_DATE_MATCHS_FAVORIS = "date_matchs_favoris";
   private static final String DATABASE_TABLE_FICHE_MATCH_COTES= "fm_cotes";
   private static final String DATABASE_TABLE_FICHE_MATCH_COMPO= "fm_compo";
   private static final String DATABASE_TABLE_FICHE_MATCH_COMMS= "fm_comm";
   private static final String DATABASE_TABLE_FICHE_MATCH_PRONO= "fm_prono";
   private static final String DATABASE_TABLE_FICHE_MATCH_FORME= "fm_formes";
   private static final String DATABASE_TABLE_FICHE_MATCH_HISTO= "histo";
   private static final String DATABASE_TABLE_FICHE_MATCH_TPS_FORT= "fm_tps_fort";
   private static final String DATABASE_TABLE_FICHE_MATCH_STATS= "fm_stats";
   private static final String DATABASE_TABLE_CLA_LISTE_PAYS= "cla_liste_pays";
   private static final String DATABASE_TABLE_CLA_LISTE_DONNEES= "cla_liste_donnees";
   private static final String DATABASE_TABLE_CLA_SOUS_CATEGORIE= "cla_sous_categorie";
   private static final String DATABASE_TABLE_CLA_CALENDRIER= "cla_calendrier";
   /**
    * Favourite matches per date, written by insertFavoris and cleared by viderFavoris.
    */
   private static final String DATABASE_TABLE_FAV_LISTE_MATCHS= "favoris";

   // Définition des clés des tables.
   private static final String KEY_ID = "_id";
   private static final String KEY_IMG = "img";
   private static final String KEY_LIBELLE = "libelle";
   private static final String KEY_LIBELLE_DATE = "libelle_date";
   private static final String KEY_MATCH = "match";
   private static final String KEY_MATCH_LIVE = "match_live";
   private static final String KEY_ORDRE = "ordre";
   private static final String KEY_ID_PAYS = "id_pays";
   private static final String KEY_SPORT = "id_sport";
   private static final String KEY_ID_LANGUE = "id_langue";
   /**
    * Date text exactly as callers pass it; readers compare it to the argument as text.
    */
   private static final String KEY_DATE = "date";
   /**
    * System.currentTimeMillis at write time. Every freshness filter and freshness test compares
    * against this column.
    */
   private static final String KEY_DATE_CREATION = "date_creation";
   private static final String KEY_INTERVALLE_MIN = "intervalle_min";
   private static final String KEY_BANDEAU_TPS_AFFICHAGE = "bandeau_tps_affichage";
   private static final String KEY_BANDEAU_URL_PUB = "bandeau_url_pub";
   private static final String KEY_BANDEAU_URL_WEB = "bandeau_url_web";
   private static final String KEY_BANDEAU_DELAI_AVANT_AFFICHAGE = "bandeau_delai";
   private static final String KEY_INTERSTITIEL_TPS_AFFICHAGE = "interstitiel_tps_affichage";
   private static final String KEY_INTERSTITIEL_DELAI_AVANT_AFFICHAGE = "interstitiel_delai";
   private static final String KEY_INTERSTITIEL_URL_PUB = "interstitiel_url_pub";
   private static final String KEY_INTERSTITIEL_URL_WEB = "interstitiel_url_web";
   /**
    * Column prefix completed with a position from 1 to 5, so position 3 gives bandeau_pile_3. The
    * five columns hold one ad network code each, in stack order.
    */
   private static final String KEY_BANDEAU_PILE = "bandeau_pile_";
   /**
    * Same scheme as the banner stack: the prefix plus 1 to 5 names the interstitial stack columns.
    */
   private static final String KEY_INTERSTITIEL_PILE = "interstitiel_pile_";
   /**
    * Holds the banner's SmartAdConfig as one text of the form siteId;pageId;formatId, with an
    * empty middle part when pageId is null.
    */
   private static final String KEY_SMART_AD_BANDEAU_CONFIG = "smart_ad_banniere_config";
   private static final String KEY_SMART_AD_INTERSTITIEL_CONFIG = "smart_ad_interstitiel_config";
   private static final String KEY_MADVERTISE_BANDEAU_TOKEN = "madvertise_banniere_token";
   private static final String KEY_MADVERTISE_INTERSTITIEL_TOKEN = "madvertise_interstitiel_token";
   /**
    * Web address of the scrolling ad, restored into Cache.publiciteDefilante by getParametres.
    */
   private static final String KEY_URL_PUB_DEFILANTE = "pub_defilante";
   /**
    * Raw JSON array text of scrolling messages. getParametres parses it into the message list and
    * also keeps the text itself.
    */
   private static final String KEY_TEXTES_DEFILANTS = "textes_defilants";
   
   private static final String KEY_IMG_CHAMP = "img_champ";
   private static final String KEY_IMG_PAYS = "img_pays";
   private static final String KEY_LIBELLE_CHAMP = "libelle_champ";
   private static final String KEY_LIBELLE_PAYS = "libelle_pays";
   private static final String KEY_ORDRE_CHAMP = "ordre_champ";
   private static final String KEY_ID_CHAMP = "id_champ";
   private static final String KEY_ID_COTE_CHAMP = "id_cote_champ";
   private static final String KEY_JOURNEE = "journee";
   private static final String KEY_JOURNEE_MAX = "journee_max";
   private static final String KEY_DATE_JOURNEE = "date_journee";
   private static final String KEY_NBA = "nba";
   private static final String KEY_NBA_PARAM = "nba_param";
   /**
    * Calendar rows are tagged with idLigue, an underscore and the rounds requested: league 12 with
    * rounds "5" gives "12_5". A request for no particular round is tagged ALL.
    */
   private static final String KEY_JOURNEE_PARAM = "journee_param";
   /**
    * NBA calendar rows are tagged the same way with the requested date, idLigue_dateNBA, or ALL
    * when no date is given.
    */
   private static final String KEY_DATE_NBA = "date_nba";
   
   private static final String KEY_TEMPS_ECOULE = "temps_ecoule";
   private static final String KEY_ETAT = "etat";
   private static final String KEY_DEBUT = "debut";
   private static final String KEY_NOM_GROUP = "nom_groupe";
   private static final String KEY_PHASE_COMPETITION = "phase_compet";
   
   private static final String KEY_ID_EQUIPE_1 = "id_eqp_1";
   private static final String KEY_EQUIPE_1_NOM = "eqp_1_nom";
   private static final String KEY_EQUIPE_1_FAVORITE = "eqp_1_favoris";
   private static final String KEY_EQUIPE_1_IMG = "eqp_1_img";
   private static final String KEY_EQUIPE_1_GAGNANT = "eqp_1_gagnant";
   
   private static final String KEY_ID_EQUIPE_2 = "id_eqp_2";
   private static final String KEY_EQUIPE_2_NOM = "eqp_2_nom";
   private static final String KEY_EQUIPE_2_FAVORITE = "eqp_2_favoris";
   private static final String KEY_EQUIPE_2_IMG = "eqp_2_img";
   private static final String KEY_EQUIPE_2_GAGNANT = "eqp_2_gagnant";
   
   /**
    * Favourite flags are stored as 1 or 0, and readers turn them back into booleans by testing for
    * 1.
    */
   private static final String KEY_FAVORITE_CHAMP = "favoris_champ";
   private static final String KEY_FAVORITE_MATCH = "favoris_match";
   private static final String KEY_FAVORITE_EQUIPE = "favorite_equipe";
   
   private static final String KEY_ORDRE_MATCH = "ordre_match";
   private static final String KEY_ORDRE_PAYS = "ordre_pays";
   private static final String KEY_VALEUR_J1 = "valeur_j1";
   private static final String KEY_VALEUR_J2 = "valeur_j2";
   /**
    * Key of the match's stats map. getStatistiqueMatch puts each row back under this value.
    */
   private static final String KEY_INDICE = "indice";
   /**
    * Shared by fm_stats and fm_formes. Stats rows store Statistique.isPublicite here and forme
    * rows store Forme.isPubVisible.
    */
   private static final String KEY_PUB_IS_VISIBLE = "is_visible"; 
   private static final String KEY_JOUEUR_1_ACTION = "j1_action";
   private static final String KEY_JOUEUR_1_TERRAIN = "j1_terrain";
   private static final String KEY_JOUEUR_1_NUM = "j1_num";
   private static final String KEY_JOUEUR_1_NOM = "j1_nom";
   private static final String KEY_JOUEUR_2_ACTION = "j2_action";
   private static final String KEY_JOUEUR_2_TERRAIN = "j2_terrain";
   private static final String KEY_JOUEUR_2_NUM = "j2_num";
   private static final String KEY_JOUEUR_2_NOM = "j2_nom";
   private static final String KEY_IMG_PUB = "img_pub";
   private static final String KEY_URL_PUB = "url_pub";
   private static final String KEY_COMM_TEXTE = "comm_texte";
   private static final String KEY_COMM_IMG = "comm_img";
   private static final String KEY_COMM_URL = "comm_url";
   private static final String KEY_COMM_TPS = "comm_tps";
   private static final String KEY_SCORE_J1 = "score_j1";
   private static final String KEY_SCORE_J2 = "score_j2";
   private static final String KEY_ORDRE_ONGLET = "ordre_onglet";
   private static final String KEY_VALUE_ONGLET = "value_onglet";
   private static final String KEY_ID_MATCH = "id_match";
   private static final String KEY_ID_EQUIPE = "id_equipe";
   private static final String KEY_COTE_LOGO = "cote_logo";
   private static final String KEY_COTE_URL = "cote_url";
   private static final String KEY_COTE_NOM = "cote_nom";
   private static final String KEY_COTE_1 = "cote_1";
   private static final String KEY_COTE_N = "cote_n";
   private static final String KEY_COTE_2 = "cote_2";
   private static final String KEY_COTE_1_URL = "cote_1_url";
   private static final String KEY_COTE_N_URL = "cote_n_url";
   private static final String KEY_COTE_2_URL = "cote_2_url";
   private static final String KEY_CONSEIL = "conseil";
   private static final String KEY_JUSTIFICATION = "justification";
   private static final String KEY_PRONO_ST = "prono_st";
   private static final String KEY_NOMBRE_MATCHS = "nb_match";
   private static final String KEY_SCORE_PLAYOFF_J1 = "score_playoff_j1";
   private static final String KEY_SCORE_PLAYOFF_J2 = "score_playoff_j2";
   /**
    * Score rows with 1 belong to a match sheet and rows with 0 to the list views. The two sets for
    * one match are written and deleted independently.
    */
   private static final String KEY_MATCH_SCORE = "match_score";
  
   private static final String KEY_ID_COTE_EQUIPE_1 = "id_cote_eqp_1";
   private static final String KEY_ID_COTE_EQUIPE_2 = "id_cote_eqp_2";
   private static final String KEY_FORME_J1 = "forme_j1";
   private static final String KEY_FORME_J2 = "forme_j2";
   private static final String KEY_TFR_EQUIPE = "tfr_equipe";
   private static final String KEY_TFR_TEXTE = "tfr_texte";
   private static final String KEY_TFR_TPS = "tfr_tps";
   private static final String KEY_TFR_TYPE = "tfr_type";
   /**
    * Refresh period copied from the Onglet or the Match. The getFicheMatch* readers treat a row as
    * fresh while time minus this value is not past date_creation, and treat a value of 0 as always
    * fresh.
    */
   private static final String KEY_TIME_REFRESH = "time_refresh";
   private static final String KEY_PERIODE = "periode";
  
   private static final String KEY_EQUIPE_PTS = "equipe_pts";
   private static final String KEY_EQUIPE_VD = "equipe_vd";
   private static final String KEY_EQUIPE_DD = "equipe_dd";
   private static final String KEY_EQUIPE_BPD = "equipe_bpd";
   private static final String KEY_EQUIPE_BCD = "equipe_bcd";
   private static final String KEY_EQUIPE_VE = "equipe_ve";
   private static final String KEY_EQUIPE_DE = "equipe_de";
   private static final String KEY_EQUIPE_BPE = "equipe_bpe";
   private static final String KEY_EQUIPE_BCE = "equipe_bce";   
   private static final String KEY_EQUIPE_ND = "equipe_nd";
   private static final String KEY_EQUIPE_NE = "equipe_ne";
   private static final String KEY_EQUIPE_J = "equipe_j";
   private static final String KEY_EQUIPE_PLACE = "equipe_place";
   private static final String KEY_ID_COTE_EQUIPE = "equipe_id_cote";
   private static final String KEY_EQUIPE_NBA = "equipe_nba";
   private static final String KEY_EQUIPE_PTS_DOM = "equipe_pts_dom";
   private static final String KEY_EQUIPE_PTS_EXT = "equipe_pts_ext";
   /**
    * Tells apart several standings variants of one country and sport. Insert, delete and read on
    * cla_liste_donnees all filter on it.
    */
   private static final String KEY_FORME = "forme";
   private static final String KEY_TOUTES_RONDES = "toutes_rondes";
   private static final String KEY_FORME_VISIBLE = "forme_visible";
   private static final String KEY_DIRECT = "direct";
   private static final String KEY_EVOLUTION = "evolution";
   
   /**
    * History flag taken from Historique.isVisitor. getHistorique swaps the two teams when it reads
    * 0.
    */
   private static final String KEY_VISITEUR = "visitor";
  
   // Pour le debug
   private static final String TAG = "DataBaseFavoritesHelper";
  
   /**
    * Base SQL de création par défault des tables.
    */
   private static final String DATABASE_CREATE_RESULTAT       		= "create table " + DATABASE_TABLE_RESULTAT + " (_id integer primary key autoincrement, id_sport integer, date text, id_langue integer, id_pays integer, img text, libelle text, match integer, match_live integer, ordre integer, id_cote_champ integer, favoris_champ integer, date_creation integer); ";
   /**
    * Unlike the other match lists, the results and all-results tables key rows on match id and
    * sport together. A replace therefore overwrites a match only within the same sport.
    */
   private static final String DATABASE_CREATE_RESULTAT_LISTE_MATCHS     = "create table " + DATABASE_TABLE_RES_LISTE_MATCHS + " (_id integer , id_sport integer, id_langue integer, img_champ text, img_pays, libelle_champ text, libelle_pays text, double_match integer, service integer, id_champ integer, id_cote_champ integer, temps_ecoule string, etat integer, debut integer, nom_groupe text, phase_compet text, id_eqp_1 integer, id_cote_eqp_1 integer, eqp_1_nom text, eqp_1_favoris integer, eqp_1_img text, eqp_1_gagnant integer, id_eqp_2 integer, id_cote_eqp_2 integer, eqp_2_nom text, eqp_2_favoris integer, eqp_2_img text, eqp_2_gagnant integer, id_pays integer, favoris_champ integer, favoris_match integer, date text, ordre_champ integer, ordre_pays integer, ordre_match integer, date_creation integer, primary key (" + KEY_ID + ", " + KEY_SPORT + ")); ";
   private static final String DATABASE_CREATE_RESULTAT_LISTE_ALL_MATCHS     = "create table " + DATABASE_TABLE_RES_LISTE_ALL_MATCHS + " (_id integer , id_sport integer, id_langue integer, img_champ text, img_pays, libelle_champ text, libelle_pays text, double_match integer, service integer, id_champ integer, id_cote_champ integer, temps_ecoule string, etat integer, debut integer, nom_groupe text, phase_compet text, id_eqp_1 integer, id_cote_eqp_1 integer, eqp_1_nom text, eqp_1_favoris integer, eqp_1_img text, eqp_1_gagnant integer, id_eqp_2 integer, id_cote_eqp_2 integer, eqp_2_nom text, eqp_2_favoris integer, eqp_2_img text, eqp_2_gagnant integer, id_pays integer, favoris_champ integer, favoris_match integer, date text, ordre_champ integer, ordre_pays integer, ordre_match integer, date_creation integer, primary key (" + KEY_ID + ", " + KEY_SPORT + ")); ";
   /**
    * Keyed on _id alone, so a replace with the same match id overwrites the row whatever its sport
    * or date.
    */
   private static final String DATABASE_CREATE_FAV_LISTE_MATCHS         = "create table " + DATABASE_TABLE_FAV_LISTE_MATCHS + " (_id integer primary key, id_sport integer, id_langue integer, img_champ text, img_pays, libelle_champ text, libelle_pays text, double_match integer, service integer, id_champ integer, id_cote_champ integer, temps_ecoule string, etat integer, debut integer, nom_groupe text, phase_compet text, id_eqp_1 integer, id_cote_eqp_1 integer, eqp_1_nom text, eqp_1_favoris integer, eqp_1_img text, eqp_1_gagnant integer, id_eqp_2 integer, id_cote_eqp_2 integer, eqp_2_nom text, eqp_2_favoris integer, eqp_2_img text, eqp_2_gagnant integer, id_pays integer, favoris_champ integer, favoris_match integer, date text, ordre_champ integer, ordre_pays integer, ordre_match integer, date_creation integer); ";
   private static final String DATABASE_CREATE_DIRECT_LISTE_MATCHS      = "create table " + DATABASE_TABLE_DIR_LISTE_MATCHS + " (_id integer primary key, id_sport integer, id_langue integer, img_champ text, img_pays, libelle_champ text, libelle_pays text, double_match integer, service integer, id_champ integer, id_cote_champ integer, temps_ecoule string, etat integer, debut integer, nom_groupe text, phase_compet text, id_eqp_1 integer, id_cote_eqp_1 integer, eqp_1_nom text, eqp_1_favoris integer, eqp_1_img text, eqp_1_gagnant integer, id_eqp_2 integer, id_cote_eqp_2 integer, eqp_2_nom text, eqp_2_favoris integer, eqp_2_img text, eqp_2_gagnant integer, id_pays integer, favoris_champ integer, favoris_match integer, date text, ordre_champ integer, ordre_pays integer, ordre_match integer, date_creation integer); ";
   private static final String DATABASE_CREATE_PRONOSTIC       			= "create table " + DATABASE_TABLE_PRONOSTIC + " (_id integer primary key autoincrement, id_sport integer, id_langue integer, id_pays integer, img text, libelle text, match integer, ordre integer, date_creation integer); ";
   /**
    * Same columns as the other match lists plus prono_st, cote_1 and cote_2, which the forecast
    * list view reads.
    */
   private static final String DATABASE_CREATE_PRONOSTIC_LISTE_MATCHS     = "create table " + DATABASE_TABLE_PRO_LISTE_MATCHS + " (_id integer primary key, id_sport integer, id_langue integer, img_champ text, img_pays, libelle_champ text, libelle_pays text, double_match integer, service integer, id_champ integer, id_cote_champ integer, temps_ecoule string, etat integer, debut integer, nom_groupe text, phase_compet text, id_eqp_1 integer, id_cote_eqp_1 integer, eqp_1_nom text, eqp_1_favoris integer, eqp_1_img text, eqp_1_gagnant integer, prono_st text, cote_1 text, cote_2 text, id_eqp_2 integer, id_cote_eqp_2 integer, eqp_2_nom text, eqp_2_favoris integer, eqp_2_img text, eqp_2_gagnant integer, id_pays integer, favoris_champ integer, favoris_match integer, date text, ordre_champ integer, ordre_pays integer, ordre_match integer, date_creation integer); ";
   /**
    * One row per score entry. id_match and match_score identify the owner, and ordre gives the
    * position used when the scores are read back sorted.
    */
   private static final String DATABASE_CREATE_SCORE       	 			= "create table " + DATABASE_TABLE_SCORE + " (_id integer primary key autoincrement, id_sport integer, id_match integer, score_j1 integer, score_j2 integer, ordre integer, match_score integer); ";
   private static final String DATABASE_CREATE_ONGLET       			= "create table " + DATABASE_TABLE_ONGLET + " (_id integer primary key, id_sport integer, id_match integer, ordre_onglet integer, value_onglet integer); ";
   /**
    * One row per match sheet, keyed by match id. Favourite flags are later updated in place by the
    * maj* methods and by majListeMatchs.
    */
   private static final String DATABASE_CREATE_FICHE_MATCH 	 			= "create table " + DATABASE_TABLE_FICHE_MATCH + " (_id integer primary key, id_sport integer, id_langue integer, img_pub text, url_pub text, score_playoff_j1 integer, id_cote_eqp_1 integer, eqp_1_favoris integer, id_cote_eqp_2 integer, eqp_2_favoris integer,score_playoff_j2 integer, time_refresh integer, etat integer, date_creation integer, temps_ecoule text, service integer, surface integer, double_match integer, eqp_1_nom text, eqp_2_nom text, favoris_match integer, hits_j1 integer, hits_j2 integer, erreurs_j1 integer, erreurs_j2 integer, nb_periodes integer); ";
   private static final String DATABASE_CREATE_DATE_MATCHS 	 			= "create table " + DATABASE_TABLE_DATE_MATCHS + " (_id integer primary key autoincrement, id_sport integer, id_pays integer, libelle_date text, nb_match text, id_champ text, date_creation integer); ";
   private static final String DATABASE_CREATE_DATE_MATCHS_FAVORIS 	 = "create table " + DATABASE_TABLE_DATE_MATCHS_FAVORIS + " (_id integer primary key autoincrement, id_sport integer, id_pays integer, libelle_date text, nb_match text, id_champ text); ";
   /**
    * Holds a single ad and refresh settings row, because insertParametres always writes _id 1.
    */
   private static final String DATABASE_CREATE_PARAMETRES    			= "create table " + DATABASE_TABLE_PARAMETRES + " (_id integer primary key, intervalle_min integer, bandeau_tps_affichage integer, bandeau_url_pub text, bandeau_url_web text, bandeau_delai integer, interstitiel_tps_affichage integer, interstitiel_delai integer, interstitiel_url_pub text, interstitiel_url_web text, bandeau_pile_1 integer, bandeau_pile_2 integer, bandeau_pile_3 integer, bandeau_pile_4 integer, bandeau_pile_5 integer, interstitiel_pile_1 integer, interstitiel_pile_2 integer, interstitiel_pile_3 integer, interstitiel_pile_4 integer, interstitiel_pile_5 integer, smart_ad_banniere_config text, smart_ad_interstitiel_config text, madvertise_banniere_token text, madvertise_interstitiel_token text, pub_defilante text, textes_defilants text, id_langue integer, date_creation integer);";
   private static final String DATABASE_CREATE_ALERTES    				= "create table " + DATABASE_TABLE_ALERTES + " (_id integer primary key);";
   /**
    * Odds are stored as real so getFicheMatchCotes can compare them as floats. It also reads the
    * same columns back as text for each Cote.
    */
   private static final String DATABASE_CREATE_FICHE_MATCH_COTES    	= "create table " + DATABASE_TABLE_FICHE_MATCH_COTES + " (_id integer primary key, id_match integer, id_sport integer,cote_logo text,cote_url text,cote_nom text,cote_1 real,cote_n real,cote_2 real,time_refresh integer,date_creation integer); ";
   private static final String DATABASE_CREATE_FICHE_MATCH_COMPO    	= "create table " + DATABASE_TABLE_FICHE_MATCH_COMPO + " (_id integer primary key, id_sport integer, id_match integer,j1_nom text,j1_num integer,j1_action integer,j1_terrain integer,j2_num integer,j2_nom text,j2_action integer,j2_terrain integer,time_refresh integer,date_creation integer); ";
   private static final String DATABASE_CREATE_FICHE_MATCH_COMMS    	= "create table " + DATABASE_TABLE_FICHE_MATCH_COMMS + " (_id integer primary key, id_sport integer, id_match integer,comm_texte text,comm_img text,comm_url text,comm_tps text,time_refresh integer,date_creation integer);";
   private static final String DATABASE_CREATE_FICHE_MATCH_PRONO    	= "create table " + DATABASE_TABLE_FICHE_MATCH_PRONO + " (_id integer primary key, id_sport integer,cote_1 text,cote_1_url text,cote_n text,cote_n_url text,cote_2 text,cote_2_url text,justification text,conseil text,prono_st text,time_refresh integer,date_creation integer); ";
   private static final String DATABASE_CREATE_FICHE_MATCH_FORME    	= "create table " + DATABASE_TABLE_FICHE_MATCH_FORME + " (_id integer primary key, id_sport integer, forme_j1 text, forme_j2 text, time_refresh integer,date_creation integer, is_visible integer);";
   private static final String DATABASE_CREATE_FICHE_MATCH_HISTO    	= "create table " + DATABASE_TABLE_FICHE_MATCH_HISTO + " (_id integer primary key, id_match integer, id_sport integer,date text,libelle_champ text,visitor integer,score_j1 integer,score_j2 integer);";
   private static final String DATABASE_CREATE_FICHE_MATCH_TPS_FORT    	= "create table " + DATABASE_TABLE_FICHE_MATCH_TPS_FORT + " (_id integer primary key, id_match integer, id_sport integer,tfr_equipe integer,tfr_texte text,tfr_tps text,tfr_type integer,time_refresh integer,date_creation integer,periode integer);";
   /**
    * Stats rows use an autoincrement _id because one match has one row per indice.
    */
   private static final String DATABASE_CREATE_FICHE_MATCH_STATS    	= "create table " + DATABASE_TABLE_FICHE_MATCH_STATS + " (_id integer primary key autoincrement, id_match integer, id_sport integer, indice integer, valeur_j1 integer, valeur_j2 integer,is_visible integer); ";
   private static final String DATABASE_CREATE_CLA_LISTE_PAYS    	    = "create table " + DATABASE_TABLE_CLA_LISTE_PAYS + " (_id integer primary key autoincrement, id_sport integer, id_langue integer, id_pays integer, img text, libelle text, ordre integer, date_creation integer);";
   private static final String DATABASE_CREATE_CLA_SOUS_CATEGORIE    	= "create table " + DATABASE_TABLE_CLA_SOUS_CATEGORIE + " (_id integer primary key autoincrement, id_sport integer, id_langue integer, id_pays integer, id_champ integer, libelle text); ";
   private static final String DATABASE_CREATE_CLA_LISTE_DONNEES    	= "create table " + DATABASE_TABLE_CLA_LISTE_DONNEES + " (_id integer primary key autoincrement, id_equipe integer, id_sport integer, id_langue integer, id_pays integer, id_champ integer,equipe_pts integer,equipe_vd integer,equipe_dd integer,equipe_nd integer,equipe_bpd integer,equipe_bcd integer,equipe_ve integer,equipe_de integer,equipe_ne integer,equipe_bpe integer,equipe_bce integer,equipe_j integer,equipe_place integer,favoris_champ integer,favorite_equipe integer,equipe_id_cote integer,id_cote_champ integer,equipe_nba integer,equipe_pts_dom integer,equipe_pts_ext integer,libelle text,libelle_champ text,ordre_champ integer,forme integer, toutes_rondes integer, forme_visible integer, direct integer, evolution integer, date_creation integer);";
   /**
    * Match-list columns plus the round and NBA tagging columns (journee_param, date_nba) used to
    * select one requested calendar.
    */
   private static final String DATABASE_CREATE_CLASSEMENT_CALENDRIER   	= "create table " + DATABASE_TABLE_CLA_CALENDRIER + " (_id integer primary key, id_sport integer, id_langue integer, img_champ text, img_pays, libelle_champ text, libelle_pays text, double_match integer, service integer, id_champ integer, id_cote_champ integer, temps_ecoule string, etat integer, debut integer, nom_groupe text, phase_compet text, id_eqp_1 integer, id_cote_eqp_1 integer, eqp_1_nom text, eqp_1_favoris integer, eqp_1_img text, eqp_1_gagnant integer, id_eqp_2 integer, id_cote_eqp_2 integer, eqp_2_nom text, eqp_2_favoris integer, eqp_2_img text, eqp_2_gagnant integer, id_pays integer, favoris_champ integer, favoris_match integer, date text, ordre_champ integer, ordre_pays integer, ordre_match integer, date_creation integer, journee integer, id_ligue integer, journee_max integer, date_journee text, nba integer, nba_param text, journee_param text, date_nba text); ";
  
   /**
    * Passed to the open helper and used to reach the Cache singleton that readers and the
    * parameter methods update.
    */
   private final Context context; 
   
   private DatabaseHelper DBHelper;
   /**
    * Null until open is called. Every query and write method uses it directly.
    */
   private SQLiteDatabase db;

   /**
    * Creates the helper only. The database file is not opened or created until open runs.
    */
   public DataBaseCacheHelper(Context ctx) 
   {
      this.context = ctx;
      DBHelper = new DatabaseHelper(context);
   }
   
   /**
    * False before open and after close, since close shuts the handle but leaves the field set.
    */
   public boolean isOpen()
   {
	   return (db != null) ? db.isOpen() : false;
   }

   /**
    * Creates the schema on first open and rebuilds it when DATABASE_VERSION is raised.
    */
   private static class DatabaseHelper extends SQLiteOpenHelper 
   {
      DatabaseHelper(Context context) 
      {
         super(context, DATABASE_NAME, null, DATABASE_VERSION);
      }

      /**
       * Runs only when the database file does not exist yet. The creation order has no effect
       * because no table references another.
       */
      @Override
      public void onCreate(SQLiteDatabase db) 
      {
         
         db.execSQL(DATABASE_CREATE_RESULTAT);

         db.execSQL(DATABASE_CREATE_RESULTAT_LISTE_MATCHS);

         db.execSQL(DATABASE_CREATE_RESULTAT_LISTE_ALL_MATCHS);
         
         db.execSQL(DATABASE_CREATE_DIRECT_LISTE_MATCHS);
         
         db.execSQL(DATABASE_CREATE_PRONOSTIC_LISTE_MATCHS);
                  
         db.execSQL(DATABASE_CREATE_PRONOSTIC);
         
         db.execSQL(DATABASE_CREATE_SCORE);
         
         db.execSQL(DATABASE_CREATE_ONGLET);
         
         db.execSQL(DATABASE_CREATE_FICHE_MATCH);
         
         db.execSQL(DATABASE_CREATE_DATE_MATCHS);
        
         db.execSQL(DATABASE_CREATE_DATE_MATCHS_FAVORIS);
         
         db.execSQL(DATABASE_CREATE_FICHE_MATCH_COMMS);
         
         db.execSQL(DATABASE_CREATE_FICHE_MATCH_COMPO);
         
         db.execSQL(DATABASE_CREATE_FICHE_MATCH_COTES);
         
         db.execSQL(DATABASE_CREATE_FICHE_MATCH_PRONO);
         
         db.execSQL(DATABASE_CREATE_FICHE_MATCH_FORME);
         
         db.execSQL(DATABASE_CREATE_FICHE_MATCH_STATS);
         
         db.execSQL(DATABASE_CREATE_FICHE_MATCH_HISTO);
         
         db.execSQL(DATABASE_CREATE_FICHE_MATCH_TPS_FORT);
         
         db.execSQL(DATABASE_CREATE_CLA_LISTE_PAYS);
                  
         db.execSQL(DATABASE_CREATE_CLA_SOUS_CATEGORIE);
         
         db.execSQL(DATABASE_CREATE_CLA_LISTE_DONNEES);

         db.execSQL(DATABASE_CREATE_CLASSEMENT_CALENDRIER);

         db.execSQL(DATABASE_CREATE_FAV_LISTE_MATCHS);

         db.execSQL(DATABASE_CREATE_PARAMETRES);

         db.execSQL(DATABASE_CREATE_ALERTES);
      }
      
 
      /**
       * Drops all 26 tables, alertes included, then recreates them. No cached row or stored alert
       * id survives a version raise.
       */
      @Override
      public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
      {
		  db.execSQL("DROP TABLE IF EXISTS "+ DATABASE_TABLE_RESULTAT);
		  db.execSQL("DROP TABLE IF EXISTS "+ DATABASE_TABLE_PRONOSTIC);
		  db.execSQL("DROP TABLE IF EXISTS "+ DATABASE_TABLE_RES_LISTE_MATCHS); 
		  db.execSQL("DROP TABLE IF EXISTS "+ DATABASE_TABLE_RES_LISTE_ALL_MATCHS); 
		  db.execSQL("DROP TABLE IF EXISTS "+ DATABASE_TABLE_SCORE);
		  db.execSQL("DROP TABLE IF EXISTS "+ DATABASE_TABLE_DIR_LISTE_MATCHS);
		  db.execSQL("DROP TABLE IF EXISTS "+ DATABASE_TABLE_PRO_LISTE_MATCHS);
		  db.execSQL("DROP TABLE IF EXISTS "+ DATABASE_TABLE_ONGLET);
		  db.execSQL("DROP TABLE IF EXISTS "+ DATABASE_TABLE_FICHE_MATCH);
		  db.execSQL("DROP TABLE IF EXISTS "+ DATABASE_TABLE_DATE_MATCHS);
		  db.execSQL("DROP TABLE IF EXISTS "+ DATABASE_TABLE_DATE_MATCHS_FAVORIS);
		  db.execSQL("DROP TABLE IF EXISTS "+ DATABASE_TABLE_FICHE_MATCH_COMMS);
		  db.execSQL("DROP TABLE IF EXISTS "+ DATABASE_TABLE_FICHE_MATCH_COMPO);
		  db.execSQL("DROP TABLE IF EXISTS "+ DATABASE_TABLE_FICHE_MATCH_COTES);
		  db.execSQL("DROP TABLE IF EXISTS "+ DATABASE_TABLE_FICHE_MATCH_PRONO);
		  db.execSQL("DROP TABLE IF EXISTS "+ DATABASE_TABLE_FICHE_MATCH_FORME);
		  db.execSQL("DROP TABLE IF EXISTS "+ DATABASE_TABLE_FICHE_MATCH_STATS);
		  db.execSQL("DROP TABLE IF EXISTS "+ DATABASE_TABLE_FICHE_MATCH_HISTO);
		  db.execSQL("DROP TABLE IF EXISTS "+ DATABASE_TABLE_FICHE_MATCH_TPS_FORT);
		  db.execSQL("DROP TABLE IF EXISTS "+ DATABASE_TABLE_CLA_LISTE_PAYS);
		  db.execSQL("DROP TABLE IF EXISTS "+ DATABASE_TABLE_CLA_SOUS_CATEGORIE);
		  db.execSQL("DROP TABLE IF EXISTS "+ DATABASE_TABLE_CLA_LISTE_DONNEES);
		  db.execSQL("DROP TABLE IF EXISTS "+ DATABASE_TABLE_CLA_CALENDRIER);
		  db.execSQL("DROP TABLE IF EXISTS "+ DATABASE_TABLE_FAV_LISTE_MATCHS);
          db.execSQL("DROP TABLE IF EXISTS "+ DATABASE_TABLE_PARAMETRES);
          db.execSQL("DROP TABLE IF EXISTS "+ DATABASE_TABLE_ALERTES);

          onCreate(db);
      }
   }    
   
   /**
    * Ouverture de la base.
    */
   public synchronized DataBaseCacheHelper open() throws SQLException 
   {
      // Must run before any other method. getWritableDatabase creates or upgrades the file on
      // first use and throws if the database cannot be opened.
      db = DBHelper.getWritableDatabase();
      return this;
   }
   
   /**
    * Fermeture de la base.
    */
   public synchronized void close() 
   {
	  // Closes the handle only when open has run. The field keeps the closed instance, so any
	  // later use needs open again.
	  if(db != null)
		  db.close();
   }
      
   /**
    * Appends one row per category for the results country list, tagged with the language and the
    * date string. It returns the rowid of the last insert, or -1 for a null or empty list. Nothing
    * is removed first, so callers that want a fresh list run deleteListePaysResultat for the same
    * sport and date beforehand.
    */
   public long insertListePaysResultat(ArrayList<Categorie> liste, int idLangue, String date)
   {
	   long retour = -1;
	   
	   db.beginTransaction();
	   
	   try
	   {
		   // A null or empty list still commits the empty transaction and returns -1.
		   if(liste != null && liste.size() > 0)
		   {
			   // One timestamp serves the whole batch, so every row of this list shares one
			   // date_creation and ages out at the same moment.
			   long time = System.currentTimeMillis();
			   
			   ContentValues initialValues;
			   for(Categorie categorie: liste)
			   {
				    initialValues = new ContentValues();
				    
				    initialValues.put(KEY_ID_LANGUE, idLangue);
				    initialValues.put(KEY_ID_PAYS, categorie.getId());
				    initialValues.put(KEY_ID_COTE_CHAMP, categorie.getIdCote());
				    initialValues.put(KEY_FAVORITE_CHAMP, categorie.isFavorites() ? 1 : 0);
				    initialValues.put(KEY_IMG, categorie.getImg());
				    initialValues.put(KEY_DATE, date);
				    initialValues.put(KEY_LIBELLE, categorie.getLibelle());
				    initialValues.put(KEY_MATCH, categorie.getMatchs());
				    initialValues.put(KEY_MATCH_LIVE, categorie.getMatchsLive());
				    initialValues.put(KEY_SPORT, categorie.getIdSport());
				    initialValues.put(KEY_DATE_CREATION, time);
				    initialValues.put(KEY_ORDRE, categorie.getOrdre());
				   
				    // insert reports a failed row as -1 without throwing, so the loop carries on
				    // and retour keeps only the last row's outcome.
				    retour = db.insert(DATABASE_TABLE_RESULTAT, null, initialValues);
			   }  
		   }
		   
		   db.setTransactionSuccessful();
	   }
	   catch(SQLiteConstraintException e)
	   {
		   retour = -1;
	   }
	   finally
	   {
		   // When setTransactionSuccessful has not run, endTransaction discards every row of the
		   // batch.
		   db.endTransaction();
	   }
	   
	   return retour;	   
   }
   
   /**
    * Stores the standings country list for one sport and language and, for each country, its
    * sub-categories in cla_sous_categorie, all in one transaction. It returns the last country
    * rowid, or -1 for a null list.
    */
   public long insertListePaysClassement(ArrayList<Categorie> liste, int idSport, int idLangue)
   {
	   long retour = -1;
	   
	   db.beginTransaction();
	   
	   try
	   {
		   if(liste != null)
		   {
			   ContentValues initialValues;
			   for(Categorie categorie: liste)
			   {
				    initialValues = new ContentValues();
		
				    initialValues.put(KEY_ID_LANGUE, idLangue);
				    initialValues.put(KEY_SPORT, idSport);
				    initialValues.put(KEY_ID_PAYS, categorie.getId());
				    initialValues.put(KEY_IMG, categorie.getImg());
				    initialValues.put(KEY_LIBELLE, categorie.getLibelle());
				    initialValues.put(KEY_ORDRE, categorie.getOrdre());
				    initialValues.put(KEY_DATE_CREATION, System.currentTimeMillis());
				   
				    retour = db.insert(DATABASE_TABLE_CLA_LISTE_PAYS, null, initialValues);
				    
				    // Runs inside this method's transaction, so a rollback here also discards the
				    // sub-category rows already written.
				    insertSousCategorie(categorie, idSport, idLangue);
			   }
		   }
		   
		   db.setTransactionSuccessful();
	   }
	   catch(SQLiteConstraintException e)
	   {
		   retour =  -1;
	   }
	   finally
	   {
		   db.endTransaction();
	   }
	   
	   return retour;	   
   }
   
   /**
    * Writes one cla_sous_categorie row per child of the category, with id_pays taken from the
    * parent and id_champ from the child. It opens no transaction of its own and relies on the
    * caller's. It returns the last rowid, or -1 when the category has no children.
    */
   private long insertSousCategorie(Categorie categorie, int idSport, int idLangue)
   {
	   long retour = -1;
	   
   	   ArrayList<Categorie> sousCategorie = categorie.getSousCategorie();
   	   
   	   try
   	   {
	       if(sousCategorie != null)
	       {
	    	   ContentValues initialValues;
	    	   for(Categorie cat: categorie.getSousCategorie())
				{
					 initialValues = new ContentValues();
					 
					 initialValues.put(KEY_ID_LANGUE, idLangue);
					 initialValues.put(KEY_SPORT, idSport);
					 initialValues.put(KEY_ID_PAYS, categorie.getId());
					 initialValues.put(KEY_ID_CHAMP, cat.getId());
					 initialValues.put(KEY_LIBELLE, cat.getLibelle());
						   				   
					 retour = db.insert(DATABASE_TABLE_CLA_SOUS_CATEGORIE, null, initialValues);
				}
	       }
   	   }
   	   catch(SQLiteConstraintException e)
   	   {
   		   retour = -1;
   	   }
   	   
   	   return retour;
  }
  
  /**
   * Appends one standings row per team for a sport, country and forme variant. It returns the last
   * rowid, or -1 when the list is null, in which case no transaction is opened.
   * deleteListeDonneesClassement removes old rows with the same three keys.
   */
  public long insertListeDonneesClassement(ArrayList<Equipe> liste, long idSport, long idPays, long forme)
  {
	   long retour = -1;
	   
	   if(liste != null)
	   {
		   db.beginTransaction();
		   
		   try
		   {
			   ContentValues initialValues;
				
			   for(Equipe equipe: liste)
			   {
				    initialValues = new ContentValues();
				    
				    initialValues.put(KEY_ID_EQUIPE, equipe.getId());
				    initialValues.put(KEY_SPORT, idSport);
				    initialValues.put(KEY_ID_PAYS, idPays);
				    initialValues.put(KEY_ID_CHAMP, equipe.getIdChampionnat());
				    initialValues.put(KEY_EQUIPE_PTS, equipe.getPoints());
				    initialValues.put(KEY_EQUIPE_VD, equipe.getVD());
				    initialValues.put(KEY_EQUIPE_DD, equipe.getDD());
				    initialValues.put(KEY_EQUIPE_ND, equipe.getND());
				    initialValues.put(KEY_EQUIPE_BPD, equipe.getBPD());
				    initialValues.put(KEY_EQUIPE_BCD, equipe.getBCD());
				    initialValues.put(KEY_EQUIPE_VE, equipe.getVE());
				    initialValues.put(KEY_EQUIPE_DE, equipe.getDE());
				    initialValues.put(KEY_EQUIPE_NE, equipe.getNE());
				    initialValues.put(KEY_EQUIPE_BPE, equipe.getBPE());
				    initialValues.put(KEY_EQUIPE_BCE, equipe.getBCE());
				    initialValues.put(KEY_EQUIPE_J, equipe.getJ());
				    initialValues.put(KEY_EQUIPE_PLACE, equipe.getPlace());
				    initialValues.put(KEY_FAVORITE_CHAMP, equipe.isFavoritesChampionnat() ? 1 : 0);
				    initialValues.put(KEY_FAVORITE_EQUIPE, equipe.isFavorites() ? 1 : 0);
				    initialValues.put(KEY_ID_COTE_EQUIPE, equipe.getIdCotes());
				    initialValues.put(KEY_ID_COTE_CHAMP, equipe.getIdCoteChampionnat());
				    initialValues.put(KEY_EQUIPE_NBA, equipe.isNBA() ? 1 : 0);
				    initialValues.put(KEY_EQUIPE_PTS_DOM, equipe.getPointsDom());
				    initialValues.put(KEY_EQUIPE_PTS_EXT, equipe.getPointsExt());
				    initialValues.put(KEY_LIBELLE, equipe.getNom());
				    initialValues.put(KEY_LIBELLE_CHAMP, equipe.getLibelleChampionnat());
				    initialValues.put(KEY_ORDRE_CHAMP, equipe.getOrdreChampionnat());
				    // The variant tag comes from the argument, not from the team, so one call
				    // writes a single variant.
				    initialValues.put(KEY_FORME, forme);
				    initialValues.put(KEY_DIRECT, equipe.isDirect() ? 1 : 0);
				    initialValues.put(KEY_EVOLUTION, equipe.getEvolution());
				    initialValues.put(KEY_TOUTES_RONDES, equipe.isToutesRondes() ? 1 : 0);
				    initialValues.put(KEY_FORME_VISIBLE, equipe.isForme() ? 1 : 0);
				    initialValues.put(KEY_DATE_CREATION, System.currentTimeMillis());
				    
				    retour = db.insert(DATABASE_TABLE_CLA_LISTE_DONNEES, null, initialValues);
			   }
			   
			   db.setTransactionSuccessful();
		   }
		   catch(SQLiteConstraintException e)
		   {
			   retour = -1;
		   }
		   finally
		   {
			   db.endTransaction();
		   }
	   }
	   
	   return retour;	   
  }
      
   /**
    * Appends the forecast country list for a sport and language. A null list returns -1 without
    * opening a transaction. deleteAllListePaysPronostic removes earlier rows.
    */
   public long insertListePaysPronostic(ArrayList<Categorie> liste, long idSport, int idLangue)
   {
	   long retour = -1;
	   
	   if(liste != null)
	   {
		   db.beginTransaction();
		   
		   try
		   {
			   ContentValues initialValues;
			   for(Categorie categorie: liste)
			   {
				    initialValues = new ContentValues();
				    	    
				    initialValues.put(KEY_ID_LANGUE, idLangue);
				    initialValues.put(KEY_ID_PAYS, categorie.getId());
				    initialValues.put(KEY_IMG, categorie.getImg());
				    initialValues.put(KEY_LIBELLE, categorie.getLibelle());
				    initialValues.put(KEY_MATCH, categorie.getMatchs());         
				    initialValues.put(KEY_SPORT, idSport);
				    initialValues.put(KEY_ORDRE, categorie.getOrdre());
				    initialValues.put(KEY_DATE_CREATION, System.currentTimeMillis());
				   
				    retour = db.insert(DATABASE_TABLE_PRONOSTIC, null, initialValues);
			   }
			   
			   db.setTransactionSuccessful();
		   }
		   catch(SQLiteConstraintException e)
		   {
			   retour = -1;
		   }
		   finally
		   {
			   db.endTransaction();
		   }
	   }
	   
	   return retour;	   
   }
   
   /**
    * Writes the forecast section of a match sheet as one row keyed by match id, replacing any
    * earlier row for that id. It returns the replace rowid, or -1 for a null match.
    */
   public long insertFicheMatchProno(Match match, int idSport, Onglet onglet)
   {
	   long retour = -1;
	   
	   if(match != null)
	   {
		   try
		   {
			   ContentValues matchValues = new ContentValues();
    		
	        	// Insertion de la ligne de prono.
	        	matchValues.put(KEY_ID, match.getId()); 
	        	matchValues.put(KEY_SPORT, idSport);
	        	
	        	// Each odds pair is written only when present. Because replace rewrites the whole
	        	// row, an odds absent now leaves its columns NULL even if an earlier row had them.
	        	if(match.getCote1() != null)
	        	{
	        		matchValues.put(KEY_COTE_1, match.getCote1().getCote());
	        		matchValues.put(KEY_COTE_1_URL, match.getCote1().getUrlSiteBookMaker());
	        	}
	        	
	        	if(match.getCoteN() != null)
	        	{
	        		matchValues.put(KEY_COTE_N, match.getCoteN().getCote());
	        		matchValues.put(KEY_COTE_N_URL, match.getCoteN().getUrlSiteBookMaker());
	        	}	        		
	        	
	        	if(match.getCote2() != null)
	        	{
	        		matchValues.put(KEY_COTE_2, match.getCote2().getCote());
	        		matchValues.put(KEY_COTE_2_URL, match.getCote2().getUrlSiteBookMaker());
	        	}
	        		
	        	matchValues.put(KEY_JUSTIFICATION, match.getJustification());
	        	matchValues.put(KEY_CONSEIL, match.getConseil());
	        	matchValues.put(KEY_PRONO_ST, match.getPronostiqueSportrend());
	        	// time_refresh and date_creation let getFicheMatchProno judge later whether this
	        	// row is still fresh.
	        	matchValues.put(KEY_TIME_REFRESH, onglet.getTimeRefresh());
	        	matchValues.put(KEY_DATE_CREATION, System.currentTimeMillis());
	        	
	        	retour = db.replace(DATABASE_TABLE_FICHE_MATCH_PRONO, null, matchValues);
		   }
		   catch(SQLiteConstraintException e)
		   {
			   retour = -1;
		   }		
	   }
	   
	   return retour;
   }

   /**
    * Appends one composition row per ItemEquipe, holding both players of the pair. It returns the
    * last rowid, or -1 when the player list is null. Earlier rows for the match are not removed
    * here; deleteFicheMatchCompo does that.
    */
   public long insertFicheMatchCompo(Match match, int idSport, Onglet onglet)
   {
	   long retour = -1;
	   
	   if(match.getListeJoueurs() != null)
	   {
		   db.beginTransaction();
		   
		   try
		   {
			   ContentValues matchValues;
		       for(ItemEquipe itemEquipe: match.getListeJoueurs())
		       {
		    		
		    		matchValues = new ContentValues();
		    		    		
		    		// Insertion de la compo
		    		matchValues.put(KEY_SPORT, idSport);
		    		matchValues.put(KEY_ID_MATCH, match.getId());
		    		matchValues.put(KEY_JOUEUR_1_NOM, itemEquipe.getJ1().getNom()); 
		    		matchValues.put(KEY_JOUEUR_1_NUM, itemEquipe.getJ1().getNumMaillot());
		    		matchValues.put(KEY_JOUEUR_1_ACTION, itemEquipe.getJ1().getAction());
		    		matchValues.put(KEY_JOUEUR_1_TERRAIN, itemEquipe.getJ1().getTerrain());
		    		matchValues.put(KEY_JOUEUR_2_NUM, itemEquipe.getJ2().getNumMaillot());
		    		matchValues.put(KEY_JOUEUR_2_NOM, itemEquipe.getJ2().getNom());
		    		matchValues.put(KEY_JOUEUR_2_ACTION, itemEquipe.getJ2().getAction());
		    		matchValues.put(KEY_JOUEUR_2_TERRAIN, itemEquipe.getJ2().getTerrain());
		    		matchValues.put(KEY_TIME_REFRESH, onglet.getTimeRefresh());
		        	matchValues.put(KEY_DATE_CREATION, System.currentTimeMillis());
		 		
		        	retour = db.insert(DATABASE_TABLE_FICHE_MATCH_COMPO, null, matchValues);
		       }   
			   
			   db.setTransactionSuccessful();
		   }
		   catch(SQLiteConstraintException e)
		   {
			   retour = -1;
		   }
		   finally
		   {
			   db.endTransaction();
		   }
	   }
	   
	   return retour;   	   
   }
   
   /**
    * Appends one row per comment for the match, with the tab's refresh period and the current
    * time. It returns the last rowid, or -1 when the list is null. deleteFicheMatchCommentaires
    * clears earlier rows.
    */
   public long insertFicheMatchCommentaires(Match match, int idSport, Onglet onglet)
   {
	   long retour = -1;
	   
	   if(match.getCommentaire() != null)
	   {
		   db.beginTransaction();
		   
		   try
		   {
			   ContentValues matchValues;
		       for(Commentaire unCommentaires: match.getCommentaire())
		       {
		    		matchValues = new ContentValues();
		    		    		
		    		// Insertion des commentaires
		    		matchValues.put(KEY_SPORT, idSport);
		    		matchValues.put(KEY_ID_MATCH, match.getId());
		    		matchValues.put(KEY_COMM_IMG, unCommentaires.getImg()); 
		    		matchValues.put(KEY_COMM_TPS, unCommentaires.getTempsDeJeu());
		    		matchValues.put(KEY_COMM_TEXTE, unCommentaires.getTexte());
		    		matchValues.put(KEY_COMM_URL, unCommentaires.getUrl());
		    		matchValues.put(KEY_TIME_REFRESH, onglet.getTimeRefresh());
		    		matchValues.put(KEY_DATE_CREATION, System.currentTimeMillis());
		    		
		        	retour = db.insert(DATABASE_TABLE_FICHE_MATCH_COMMS, null, matchValues);
		       }   
			   
			   db.setTransactionSuccessful();
		   }
		   catch(SQLiteConstraintException e)
		   {
			   retour = -1;
		   }
		   finally
		   {
			   db.endTransaction();
		   }
	   }
	   
	   return retour;	   
   }
   
   /**
    * Replaces the match's history: old rows are deleted first, outside the transaction, then one
    * row is inserted per Historique. It returns the last rowid, or -1 when there is no history;
    * the delete has happened in that case too.
    */
   public long insertFicheMatchHisto(Match match, int idSport)
   {
	   // Suppression de l'historique avant insertion
	   deleteFicheMatchHisto(match, idSport);
	   
	   long retour = -1;
   	
	   if(match.getHistorique() != null)
	   {
		   db.beginTransaction();
		   
		   try
		   {
			   ContentValues matchValues;
		       for(Historique unHisto: match.getHistorique())
		       {
		    		matchValues = new ContentValues();
		    		    		
		    		// Insertion de l'historique
		    		matchValues.put(KEY_SPORT, idSport);
		    		matchValues.put(KEY_ID_MATCH, match.getId());
		    		matchValues.put(KEY_DATE, unHisto.getDateDebut()); 
		    		matchValues.put(KEY_LIBELLE_CHAMP, unHisto.getLibelleChampionnat());
		    		matchValues.put(KEY_VISITEUR, unHisto.isVisitor());
		    		// Each history entry must carry at least one score. Only its first score is
		    		// stored, and getHistorique rebuilds one Score from it.
		    		matchValues.put(KEY_SCORE_J1, unHisto.getScore().get(0).getScoreJ1());
		    		matchValues.put(KEY_SCORE_J2, unHisto.getScore().get(0).getScoreJ2());
		        	
		        	retour = db.insert(DATABASE_TABLE_FICHE_MATCH_HISTO, null, matchValues);
		       }   
			   
			   db.setTransactionSuccessful();
		   }
		   catch(SQLiteConstraintException e)
		   {
			   retour = -1;
		   }
		   finally
		   {
			   db.endTransaction();
		   }
	   }
	   
	   return retour;
   }
   
   /**
    * One row per detail, after the match's earlier rows are removed.
    */
   public long insertFicheMatchTpsForts(Match match, int idSport, Onglet onglet)
   {
	   // Suppression des temps forts avant insertion
	   deleteFicheMatchTpsForts(match, idSport);
	   
	   // The delete above runs before the transaction, so earlier highlights are gone even when
	   // the detail list is null and nothing is inserted.
	   long retour = -1;
   	
	   if(match.getListeDetails() != null)
	   {
		   db.beginTransaction();
		   
		   try
		   {
			   ContentValues matchValues;
		       for(Detail unDetail: match.getListeDetails())
		       {
		    		matchValues = new ContentValues();
		    		    		
		    		// Insertion des temps forts
		    		matchValues.put(KEY_SPORT, idSport);
		    		matchValues.put(KEY_ID_MATCH, match.getId());
		    		matchValues.put(KEY_TFR_EQUIPE, unDetail.getEquipe());
		    		matchValues.put(KEY_TFR_TEXTE, unDetail.getTexte());
		    		matchValues.put(KEY_TFR_TPS, unDetail.getTempsDeJeu());
		    		matchValues.put(KEY_TFR_TYPE, unDetail.getType());
		    		matchValues.put(KEY_PERIODE, unDetail.getPeriode());
		    		matchValues.put(KEY_TIME_REFRESH, onglet.getTimeRefresh());
		    		matchValues.put(KEY_DATE_CREATION, System.currentTimeMillis());
		    		
		        	retour = db.insert(DATABASE_TABLE_FICHE_MATCH_TPS_FORT, null, matchValues);
		       }   
			   
			   db.setTransactionSuccessful();
		   }
		   catch(SQLiteConstraintException e)
		   {
			   retour = -1;
		   }
		   finally
		   {
			   db.endTransaction();
		   }
	   }
	   
	   return retour;
   }
   
   /**
    * Removes the calendar rows for a sport and country that carry one tag, built exactly as
    * insertCalendrier stores it: the date tag for NBA, otherwise the round tag. It returns true
    * when at least one row was removed.
    */
   public boolean deleteCalendrier(long idSport, long idPays, long idLigue, String journees, String dateNBA, boolean isNBA)
   {
	   String where = "";
	   String[] whereArgs = null;
	   
	   if(isNBA)
	   {
		   // A non-empty date gives the tag idLigue_dateNBA, bound as an argument. An empty one
		   // matches the literal ALL. dateNBA must not be null on this branch.
		   if(!dateNBA.equals(""))
		   {
			   where += " and " + KEY_DATE_NBA + " = ?";
			   whereArgs = new String[] {idLigue+"_" + dateNBA};
		   }
		   else
			   where += " and " + KEY_DATE_NBA + " = 'ALL'";
	   }
	   else
	   {
		   // Rounds "" and "-1" both mean no particular round and match ALL. For example, league 7
		   // with rounds "3" matches journee_param "7_3".
		   if(!journees.equals("") && !journees.equals("-1"))
		   {
			   where += " and " + KEY_JOURNEE_PARAM + " = ?";
			   whereArgs = new String[] {idLigue+"_" + journees};
		   }
		   else
			   where += " and " + KEY_JOURNEE_PARAM + " = 'ALL'";
	   }
	   
	   // whereArgs stays null in the ALL cases, since the clause then has no placeholder.
	   return db.delete(DATABASE_TABLE_CLA_CALENDRIER, KEY_SPORT+"="+idSport+" and " + KEY_ID_PAYS + " = " + idPays +where, whereArgs) > 0;
   }
   
   /**
    * Deletes the highlight rows of the match in this sport and returns true when any row was
    * removed.
    */
   public boolean deleteFicheMatchTpsForts(Match ficheMatch, int idSport)
   {
	   boolean bReturn = false;
	   
	   try
	   {
		   bReturn = db.delete(DATABASE_TABLE_FICHE_MATCH_TPS_FORT, KEY_SPORT + " = " + idSport + " and " + KEY_ID_MATCH + " = " + ficheMatch.getId(), null) > 0;
		   
	   }
	   catch(SQLiteConstraintException e){}
	   
	   return bReturn;	   
   }
   
   /**
    * Clears one standings variant so that insertListeDonneesClassement can write a new one under
    * the same keys.
    */
   public boolean deleteListeDonneesClassement(long idSport, long idPays, long forme)
   {
	   boolean bReturn = false;
	   
	   try
	   {
		   bReturn = db.delete(DATABASE_TABLE_CLA_LISTE_DONNEES, KEY_SPORT + " = " + idSport + " and " + KEY_ID_PAYS + " = " + idPays + " and " + KEY_FORME + " = " + forme, null) > 0;
		   
	   }
	   catch(SQLiteConstraintException e){}
	   
	   return bReturn;	   
   }

   /**
    * Clears the match history for the sport. insertFicheMatchHisto calls it before writing.
    */
   public boolean deleteFicheMatchHisto(Match ficheMatch, int idSport)
   {
	   boolean bReturn = false;
	   
	   try
	   {
		   bReturn = db.delete(DATABASE_TABLE_FICHE_MATCH_HISTO, KEY_SPORT + " = " + idSport + " and " + KEY_ID_MATCH + " = " + ficheMatch.getId(), null) > 0;
		   
	   }
	   catch(SQLiteConstraintException e){}
	   
	   return bReturn;
   }
   
   /**
    * Called by insertStatistiquesMatch, so each save replaces the match's stats instead of adding
    * to them.
    */
   private boolean deleteStatistiquesMatch(Match ficheMatch, int idSport)
   {
	   boolean bReturn = false;
	   
	   try
	   {
		   bReturn = db.delete(DATABASE_TABLE_FICHE_MATCH_STATS, KEY_SPORT + " = " + idSport + " and " + KEY_ID_MATCH + " = " + ficheMatch.getId(), null) > 0;
	   }
	   catch(SQLiteConstraintException e){}
	   
	   return bReturn;
   }
   
   /**
    * Sub-categories are deleted first, by sport. The result reports only whether country rows were
    * removed.
    */
   public boolean deleteListePaysClassement(int idSport)
   {
	   boolean bReturn = false;
	   
	   try
	   {
		   db.delete(DATABASE_TABLE_CLA_SOUS_CATEGORIE, KEY_SPORT + " = " + idSport, null);
		   bReturn = db.delete(DATABASE_TABLE_CLA_LISTE_PAYS, KEY_SPORT + " = " + idSport, null) > 0;
	   }
	   catch(SQLiteConstraintException e){}
	   
	   return bReturn;	   
   }
   
   /**
    * Deletes the match's comments for the sport and returns true when any row was removed.
    */
   public boolean deleteFicheMatchCommentaires(Match ficheMatch, int idSport)
   {
	   boolean bReturn = false;
	   
	   try
	   {
		   bReturn = db.delete(DATABASE_TABLE_FICHE_MATCH_COMMS, KEY_SPORT + " = " + idSport + " and " + KEY_ID_MATCH + " = " + ficheMatch.getId(), null) > 0;
	   }
	   catch(SQLiteConstraintException e){}
	   
	   return bReturn;	   
   }
   
   /**
    * Deletes the match's odds rows for the sport. Callers use it before insertFicheMatchCotes,
    * which only appends.
    */
   public boolean deleteFicheMatchCotes(Match ficheMatch, int idSport)
   {
	   boolean bReturn = false;
	   
	   try
	   {
		   bReturn = db.delete(DATABASE_TABLE_FICHE_MATCH_COTES, KEY_SPORT + " = " + idSport + " and " + KEY_ID_MATCH + " = " + ficheMatch.getId(), null) > 0;
	   }
	   catch(SQLiteConstraintException e){}
	   
	   return bReturn;   
   }
   
   /**
    * Deletes the match's composition rows for the sport. Callers use it before
    * insertFicheMatchCompo, which only appends.
    */
   public boolean deleteFicheMatchCompo(Match ficheMatch, int idSport)
   { 
	   
	   boolean bReturn = false;
	   
	   try
	   {
		   bReturn = db.delete(DATABASE_TABLE_FICHE_MATCH_COMPO, KEY_SPORT + " = " + idSport + " and " + KEY_ID_MATCH + " = " + ficheMatch.getId(), null) > 0;
	   }
	   catch(SQLiteConstraintException e){}
	   
	   return bReturn;	   
   }
   
   /**
    * Appends one odds row per bookmaker entry, with the tab's refresh data. It returns the last
    * rowid, or -1 when the list is null. deleteFicheMatchCotes removes earlier rows; this method
    * does not.
    */
   public long insertFicheMatchCotes(Match match, int idSport, Onglet onglet)
   {
	   long retour = -1;
	   
	   if(match.getListeCotes() != null)
	   {
		   db.beginTransaction();
		   
		   try
		   {
			   ContentValues matchValues;
		       for(Cote uneCote: match.getListeCotes())
		       {
		    		matchValues = new ContentValues();
		    		    		
		    		// Insertion des cotes
		    		matchValues.put(KEY_COTE_LOGO, uneCote.getLogo()); 
		    		matchValues.put(KEY_COTE_URL, uneCote.getUrl());
		    		matchValues.put(KEY_COTE_NOM, uneCote.getNom());
		    		matchValues.put(KEY_COTE_1, uneCote.getCote1());
		    		matchValues.put(KEY_COTE_N, uneCote.getCoteN());
		    		matchValues.put(KEY_COTE_2, uneCote.getCote2());
		    		matchValues.put(KEY_SPORT, idSport);
		    		matchValues.put(KEY_ID_MATCH, match.getId());
		    		matchValues.put(KEY_TIME_REFRESH, onglet.getTimeRefresh());
		    		matchValues.put(KEY_DATE_CREATION, System.currentTimeMillis());
		 		
		        	retour = db.insert(DATABASE_TABLE_FICHE_MATCH_COTES, null, matchValues);
		       }
			   
			   db.setTransactionSuccessful();
		   }
		   catch(SQLiteConstraintException e)
		   {
			   retour = -1;
		   }
		   finally
		   {
			   db.endTransaction();
		   }
	   }
	   
	   return retour;	   
   }
   
   /**
    * Saves the stats tab: one forme row keyed by match id, replaced each time, then the stats and
    * the history, each of which deletes the match's old rows first. It returns the forme replace
    * result; the results of the other two writes are not passed on.
    */
   public long insertFicheMatchStats(Match match, int idSport, Onglet onglet)
   {
	   long retour = -1;
	   
	   try
	   {
		   ContentValues matchValues = new ContentValues();
		          
	       		// Infos si stats
       			matchValues.put(KEY_SPORT, idSport);
       			matchValues.put(KEY_ID, match.getId()); 
       			matchValues.put(KEY_TIME_REFRESH, onglet.getTimeRefresh());
       			matchValues.put(KEY_DATE_CREATION, System.currentTimeMillis());

       			// Without a Forme the row is still written, with NULL forme and is_visible
       			// columns.
       			if(match.getForme() != null)
       			{
       				matchValues.put(KEY_FORME_J1, match.getForme().getFormeEquipe1());
       				matchValues.put(KEY_FORME_J2, match.getForme().getFormeEquipe2());
       				matchValues.put(KEY_PUB_IS_VISIBLE, match.getForme().isPubVisible() ? 1 : 0);
       			}
       			
       			retour = db.replace(DATABASE_TABLE_FICHE_MATCH_FORME, null, matchValues);
       			
      			// These two writes open their own transactions, and none surrounds the forme
      			// replace. A failure in either leaves the forme row in place.
      			insertStatistiquesMatch(match, idSport);
      			insertFicheMatchHisto(match, idSport);
		}
		catch(SQLiteConstraintException e)
		{
			retour = -1;
		}	
	   
	   return retour;	   
   }
   
   /**
    * Rewrites the stats rows of a match from its map, one row per entry with the key as indice. It
    * returns the last rowid, or -1 for a null map. The old rows are deleted first in every case,
    * even when the map is null.
    */
   private long insertStatistiquesMatch(Match match, int idSport)
   {
	   deleteStatistiquesMatch(match, idSport);
	   
	   long retour = -1;
	   
	   if(match.getListeStats() != null)
	   {
		   db.beginTransaction();
		   
		   try
		   {
			   ContentValues matchValues;
	           for (Map.Entry<?,?> entry : match.getListeStats().entrySet()) 
	           { 
	        	   matchValues = new ContentValues();

	        	   matchValues.put(KEY_SPORT, idSport);
	        	   matchValues.put(KEY_ID_MATCH, match.getId());
	        	   matchValues.put(KEY_PUB_IS_VISIBLE, ((Statistique)entry.getValue()).isPublicite() ? 1 : 0);
	        	   // Keys must print as decimal integers: a key of 4 or "4" gives indice 4, and
	        	   // getStatistiqueMatch reads indice back as the map key.
	        	   matchValues.put(KEY_INDICE, Integer.parseInt(entry.getKey().toString()));
	        	   matchValues.put(KEY_VALEUR_J1, ((Statistique)entry.getValue()).getStatsJ1());
	        	   matchValues.put(KEY_VALEUR_J2, ((Statistique)entry.getValue()).getStatsJ2());

	        	   retour = db.insert(DATABASE_TABLE_FICHE_MATCH_STATS, null, matchValues);
	           }
			   
			   db.setTransactionSuccessful();
		   }
		   catch(SQLiteConstraintException e)
		   {
			   retour = -1;
		   }
		   finally
		   {
			   db.endTransaction();
		   }
	   }
	   
	   return retour;	   
   } 
   
   /**
    * Stores the results list for a sport, country or championship, language and date. Each match
    * replaces any row with the same id and sport. It returns the last replace rowid, or -1 when
    * the list is null.
    */
   public long insertListeMatchsResultat(ArrayList<Match> listeMatchs, long idSport, long idPaysChamps, long idLangue, String date)
   {
	   long retour = -1;
	   
	   db.beginTransaction();
	   
	   try
	   {
		   ContentValues initialValues;
			
		   if(listeMatchs != null)
		   {
			   for(Match match: listeMatchs)
			   {
				    // Building the values also rewrites the match's list scores in the score
				    // table, through insertScore, before the row itself is replaced.
				    initialValues = getMatchContentValues(match, idSport, idPaysChamps, -1, idLangue, date, true);
				    
				    // The replace keeps the composite key of this table, so the same match under
				    // another sport lands in a separate row.
				    retour = db.replace(DATABASE_TABLE_RES_LISTE_MATCHS, null, initialValues);
				   
			   }
		   }
		   
		   db.setTransactionSuccessful();
	   }
	   catch(SQLiteConstraintException e)
	   {
		   retour = -1;
	   }
	   finally
	   {
		   db.endTransaction();
	   }
	   
	   return retour;	   
   }
   
   /**
    * Same as insertListeMatchsResultat but targets the all-results table, which
    * getAllListeDesMatchsResultat reads.
    */
   public long insertListeAllMatchsResultat(ArrayList<Match> listeMatchs, long idSport, long idPaysChamps, long idLangue, String date)
   {
	   long retour = -1;
	   
	   db.beginTransaction();
	   
	   try
	   {
		   ContentValues initialValues;
			
		   if(listeMatchs != null)
		   {
			   for(Match match: listeMatchs)
			   {
				    initialValues = getMatchContentValues(match, idSport, idPaysChamps, -1, idLangue, date, true);
				    
				    retour = db.replace(DATABASE_TABLE_RES_LISTE_ALL_MATCHS, null, initialValues);
				   
			   }
		   }
		   
		   db.setTransactionSuccessful();
	   }
	   catch(SQLiteConstraintException e)
	   {
		   retour = -1;
	   }
	   finally
	   {
		   db.endTransaction();
	   }
	   
	   return retour;	   
   }
   
   /**
    * Stores favourite matches for a date. The table is keyed on match id alone, so the same match
    * stored for another date overwrites the earlier row.
    */
   public long insertFavoris(ArrayList<Match> listeMatchs, long idSport, long idPaysChamps, long idLangue, String date)
   {
	   long retour = -1;
	   
	   db.beginTransaction();
	   
	   try
	   {
		   ContentValues initialValues;
			
		   if(listeMatchs != null)
		   {
			    ArrayList<Match> listeMatchsCopy = new ArrayList<Match>(listeMatchs);
			    for(Match match : listeMatchsCopy)
			    {
				    initialValues = getMatchContentValues(match, idSport, idPaysChamps, -1, idLangue, date, true);
				    
				    retour = db.replace(DATABASE_TABLE_FAV_LISTE_MATCHS, null, initialValues);
			    }  
			    // Only the local copy is cleared; the caller's list keeps its contents.
			    listeMatchsCopy.clear();
			    
			    // Success is marked only when a list was given. For null the empty transaction
			    // just ends and -1 is returned.
			    db.setTransactionSuccessful();
		   }
	   }
	   catch(SQLiteConstraintException e)
	   {
		   retour = -1;
	   }
	   finally
	   {
		   db.endTransaction();
	   }
	   
	   return retour;	   
   }
   
   /**
    * Stores the forecast match list with each match's prono_st. No date is passed, so the date
    * column stays NULL for these rows.
    */
   public long insertListeMatchsPronostics(ArrayList<Match> listeMatchs, long idSport, long idPaysChamps, long idLangue)
   {
	   long retour = -1;
	   
	   db.beginTransaction();
	   
	   try
	   {
		   ContentValues initialValues;
		   
		   if(listeMatchs != null)
		   {	
		       for(Match match: listeMatchs)
		       {
		    	   initialValues = getMatchContentValues(match, idSport, idPaysChamps, -1, idLangue, null, true);
			    
			       initialValues.put(KEY_PRONO_ST, match.getPronostiqueSportrend());
			       initialValues.put(KEY_DATE_CREATION, System.currentTimeMillis());
			  
			       retour = db.replace(DATABASE_TABLE_PRO_LISTE_MATCHS, null, initialValues);
		       }
		   }
		   
		   db.setTransactionSuccessful();
	   }
	   catch(SQLiteConstraintException e)
	   {
		   retour = -1;
	   }
	   finally
	   {
		   db.endTransaction();
	   }
	   
	   return retour;	   
   }
   
   /**
    * Writes the match sheet header row, replacing any row with this id. Building its values also
    * rewrites the sheet's score rows and adds its tab rows.
    */
   public long insertFicheMatch(Match match, long idSport, long idLangue)
   {
	   long retour = -1;
	   
	   try
	   {
		   ContentValues matchValues = getFicheMatchContentValues(match, idSport, idLangue, true);

		   retour = db.replace(DATABASE_TABLE_FICHE_MATCH, null, matchValues);
	   }
	   catch(SQLiteConstraintException e)
	   {
		   retour = -1;
	   }
	   
	   return retour;	   
   }
   
   /**
    * Builds the fiche_match values. With isNewCache true it also stamps date_creation and
    * time_refresh and, as side effects, replaces the sheet scores (match_score 1) and adds tab
    * rows. With false, as majListeMatchs passes, those columns and tables are left as stored.
    */
   private ContentValues getFicheMatchContentValues(Match match, long idSport, long idLangue, boolean isNewCache)
   {
	   ContentValues matchValues = new ContentValues();
       
	   matchValues.put(KEY_ID, match.getId());
	   matchValues.put(KEY_SPORT, idSport);
	   
	   if(match.getPub() != null)
	   {
		   matchValues.put(KEY_URL_PUB, match.getPub().getUrlWeb());
		   matchValues.put(KEY_IMG_PUB, match.getPub().getUrlImage());
	   }
	   
	   matchValues.put(KEY_TEMPS_ECOULE, match.getTempsEcoule());
					        	
     	// Only a fresh write moves the sheet's stamp. An update from majListeMatchs keeps the old
     	// one, so freshness is not extended by a list refresh.
     	if(isNewCache)
     	{
     		matchValues.put(KEY_DATE_CREATION, System.currentTimeMillis());
     		matchValues.put(KEY_TIME_REFRESH, match.getTimeRefresh());
		
     		if(match.getScore() != null)
     		{
     			if(match.getScore().size() > 0)
     				insertScore(match,idSport, true);
     		}
     		
     		if(match.getOnglets() != null)
     		{
     			if(match.getOnglets().size() > 0)
     				insertOnglets(match, idSport);
     		}
     	}
		
     	matchValues.put(KEY_FAVORITE_MATCH, match.isFavorites() ? 1 : 0); 
     	matchValues.put(KEY_ID_COTE_EQUIPE_1, match.getEquipe1().getIdCotes());
     	matchValues.put(KEY_ID_COTE_EQUIPE_2, match.getEquipe2().getIdCotes());
     	matchValues.put(KEY_EQUIPE_1_FAVORITE, match.getEquipe1().isFavorites() ? 1 : 0);
     	matchValues.put(KEY_EQUIPE_2_FAVORITE, match.getEquipe2().isFavorites() ? 1 : 0);
     	matchValues.put(KEY_EQUIPE_1_NOM, match.getEquipe1().getNom());
     	matchValues.put(KEY_EQUIPE_2_NOM, match.getEquipe2().getNom());
     	matchValues.put(KEY_ETAT, match.getEtat());
     	matchValues.put(KEY_ID_LANGUE, idLangue);
     	
     	// Playoff scores are kept only for basketball; for other sports these columns are never
     	// written.
     	if(idSport == Constants.SportID.BASKET_BALL)
     	{
     		if(match.getScorePlayoffs() != null)
	        {
	        	matchValues.put(KEY_SCORE_PLAYOFF_J1, match.getScorePlayoffs().getScoreJ1());
	        	matchValues.put(KEY_SCORE_PLAYOFF_J2, match.getScorePlayoffs().getScoreJ2());
	        }
     	}
     	
     	return matchValues;
   }
   
   /**
    * Writes one onglet row per map entry, keyed by tab order. It does not delete earlier rows for
    * the match, and constraint errors are ignored.
    */
   private void insertOnglets(Match match, long idSport)
   {
		 if(match.getOnglets() != null)
	     {
		      // Copying into a TreeMap makes the inserts run in ascending key order whatever map
		      // type the match holds.
		      TreeMap<Integer, Integer> mapOnglet = new TreeMap<Integer, Integer>(match.getOnglets());
		      
		      db.beginTransaction();
			   
			   try
			   {
		    	   ContentValues initialValues;
		           for (Map.Entry<Integer,Integer> entry : mapOnglet.entrySet()) 
		           { 
		        	   initialValues = new ContentValues();
			    
		        	   initialValues.put(KEY_ID_MATCH, match.getId());
		        	   initialValues.put(KEY_SPORT, idSport);
		        	   initialValues.put(KEY_ORDRE_ONGLET, entry.getKey());
		        	   initialValues.put(KEY_VALUE_ONGLET, entry.getValue());
			   
		        	   db.insert(DATABASE_TABLE_ONGLET, null, initialValues);
		           }
		           
		           db.setTransactionSuccessful();
			   }
			   catch(SQLiteConstraintException e)
			   {
				   
			   }
			   finally
			   {
				   db.endTransaction();
			   }
	     }	      
   }
   
   /**
    * Stores the live match list per sport and language. An empty or null list commits nothing and
    * returns -1. No date is written for these rows.
    */
   public long insertListeMatchsDirect(ArrayList<Match> listeMatchs, long idSport, long idPaysChamps, long idLangue, String date)
   {
	   long retour = -1;
	   db.beginTransaction();
	  
	   try
	   {
		   ContentValues initialValues;
			
		   if(listeMatchs != null && listeMatchs.size() > 0)
		   {
		       for(Match match: listeMatchs)
		       {
		    	   initialValues = getMatchContentValues(match, idSport, idPaysChamps, -1, idLangue, null, true);
			   
		    	   retour = db.replace(DATABASE_TABLE_DIR_LISTE_MATCHS, null, initialValues);
		       }
		   }
		   
		   db.setTransactionSuccessful();
	   }
	   catch(SQLiteConstraintException e)
	   {
		   retour = -1;
	   }
	   finally
	   {
		   db.endTransaction();
	   }
	   
	   return retour;
   }
   
   /**
    * Inserts calendar matches tagged with the request (round or NBA date, see deleteCalendrier) so
    * getCalendrier can find the same set again. insertOrThrow makes a match id already in the
    * table abort the whole batch: the transaction rolls back and -1 is returned.
    */
   public long insertCalendrier(ArrayList<Match> listeMatchs, long idSport, long idLangue, long idPays, long idLigue, String journees, String dateNBA, boolean isNBA)
   {
	   long retour = -1;
	   db.beginTransaction();
	   
	   try
	   {
		   ContentValues initialValues;
			
		   if(listeMatchs != null)
		   {
		       for(Match match: listeMatchs)
		       {
		    	   initialValues = getMatchContentValues(match, idSport, idPays, idLigue, idLangue, null, true);
			    
		    	   initialValues.put(KEY_JOURNEE, match.getJournee());  
		    	   initialValues.put(KEY_JOURNEE_MAX, match.getJourneeMax());  
		    	   initialValues.put(KEY_DATE_JOURNEE, match.getDateJournee());
		    	   initialValues.put(KEY_NBA, match.isNBA() ? 1 : 0);        
		    	   initialValues.put(KEY_NBA_PARAM, match.getNBAParams());    
		    	   
		    	   // Only one of the two tags is written per row; the other column stays NULL.
		    	   if(isNBA)
		    	   {
		    		   if(dateNBA != null && !dateNBA.equals(""))
		    			   initialValues.put(KEY_DATE_NBA, idLigue+"_" + dateNBA);
		    		   else
		    			   initialValues.put(KEY_DATE_NBA, "ALL");
		    	   }
		    	   else
		    	   {
		    		   // null, "" and "-1" all give the ALL tag; any other rounds value is
		    		   // prefixed with the league id.
		    		   if(journees != null && !journees.equals("") && !journees.equals("-1"))
		    			   initialValues.put(KEY_JOURNEE_PARAM, idLigue+"_" + journees);
		    		   else
		    			   initialValues.put(KEY_JOURNEE_PARAM, "ALL");
		    	   }
		    	   
		    	   initialValues.put(KEY_DATE_CREATION, System.currentTimeMillis());
			    
		    	   // Unlike insert, insertOrThrow raises SQLiteConstraintException on a duplicate
		    	   // _id, which the handler below turns into -1.
		    	   retour = db.insertOrThrow(DATABASE_TABLE_CLA_CALENDRIER, null, initialValues);
		       }
		   }
		   
		   db.setTransactionSuccessful();
	   }
	   catch(SQLiteConstraintException e)
	   {
		   retour = -1;
	   }
	   finally
	   {
		   db.endTransaction();
	   }
	   
	   return retour;
   }
   
   /**
    * Builds values for updating an existing list row from fresh match data. It leaves out the
    * sport, language, ordering and date columns, so those keep their stored values. isNewCache
    * false, as majListeMatchs passes, also keeps date_creation, so refreshed rows do not look
    * newer to the freshness filters.
    */
   private ContentValues getMatchRefreshContentValues(Match match, long idSport, long idPaysChamps, long idLigue, long idLangue, String date, boolean isNewCache)
   {
	   ContentValues initialValues = new ContentValues();
	   
	   initialValues.put(KEY_ID, match.getId());
	   initialValues.put(KEY_IMG_CHAMP, match.getImgChampionnat());
	   initialValues.put(KEY_IMG_PAYS, match.getImgPays());
	   initialValues.put(KEY_ID_PAYS, idPaysChamps);
	   initialValues.put(KEY_LIBELLE_PAYS, match.getLibellePays());
	   initialValues.put(KEY_LIBELLE_CHAMP, match.getLibelleChampionnat());
	   initialValues.put(KEY_ID_CHAMP, match.getIdChampionnat());
	   initialValues.put(KEY_ID_COTE_CHAMP, match.getIdCoteChampionnat());
	   initialValues.put(KEY_TEMPS_ECOULE, match.getTempsEcoule());
	   initialValues.put(KEY_ETAT, match.getEtat());
	   // getDebut must be set here, while getMatchContentValues accepts a null start time.
	   initialValues.put(KEY_DEBUT, (match.getDebut().getTime()));
	   initialValues.put(KEY_NOM_GROUP, match.getNomGroup());
	   initialValues.put(KEY_PHASE_COMPETITION, match.getPhaseCompetition());
	   initialValues.put(KEY_ID_EQUIPE_1, match.getEquipe1().getId());
	   initialValues.put(KEY_EQUIPE_1_NOM, match.getEquipe1().getNom());
	   initialValues.put(KEY_ID_COTE_EQUIPE_1, match.getEquipe1().getIdCotes());
	   initialValues.put(KEY_EQUIPE_1_FAVORITE, match.getEquipe1().isFavorites() ? 1 : 0);
	   initialValues.put(KEY_EQUIPE_1_GAGNANT, match.getEquipe1().isGagnant());
	   initialValues.put(KEY_EQUIPE_1_IMG, match.getEquipe1().getImg());
	   initialValues.put(KEY_ID_EQUIPE_2, match.getEquipe2().getId());
	   initialValues.put(KEY_EQUIPE_2_NOM, match.getEquipe2().getNom());
	   initialValues.put(KEY_ID_COTE_EQUIPE_2, match.getEquipe2().getIdCotes());
	   initialValues.put(KEY_EQUIPE_2_FAVORITE, match.getEquipe2().isFavorites() ? 1 : 0);
	   initialValues.put(KEY_EQUIPE_2_IMG, match.getEquipe2().getImg());
	   initialValues.put(KEY_EQUIPE_2_GAGNANT, match.getEquipe2().isGagnant());
	   
	   // Rewrites the list scores as a side effect, exactly as getMatchContentValues does.
	   if(match.getScore() != null)
	   {
		   if(match.getScore().size() > 0)
			   insertScore(match, idSport, false);
	   }
				
	   initialValues.put(KEY_FAVORITE_CHAMP, match.isFavoritesChampionnat() ? 1 : 0);
	   initialValues.put(KEY_FAVORITE_MATCH, match.isFavorites());
	   
	   if(isNewCache)
	   {
		   initialValues.put(KEY_DATE_CREATION, System.currentTimeMillis());
	   }
	   
	   return initialValues;
   }
   
   /**
    * Builds a full match-list row from a Match. idPaysChamps is stored as id_pays and date only
    * when it is non-null. Scores go to the score table as a side effect.
    */
   private ContentValues getMatchContentValues(Match match, long idSport, long idPaysChamps, long idLigue, long idLangue, String date, boolean isNewCache)
   {
	   ContentValues initialValues = new ContentValues();
	   
	   initialValues.put(KEY_ID, match.getId());
	   initialValues.put(KEY_IMG_CHAMP, match.getImgChampionnat());
	   initialValues.put(KEY_IMG_PAYS, match.getImgPays());
	   initialValues.put(KEY_ID_PAYS, idPaysChamps);
	   initialValues.put(KEY_LIBELLE_PAYS, match.getLibellePays());
	   initialValues.put(KEY_LIBELLE_CHAMP, match.getLibelleChampionnat());
	   initialValues.put(KEY_ID_CHAMP, match.getIdChampionnat());
	   initialValues.put(KEY_ID_COTE_CHAMP, match.getIdCoteChampionnat());
	   initialValues.put(KEY_TEMPS_ECOULE, match.getTempsEcoule());
	   initialValues.put(KEY_ETAT, match.getEtat());
	   // A null start time leaves the debut column unset, so it stays NULL in the stored row.
	   if(match.getDebut() != null)
	   		initialValues.put(KEY_DEBUT, (match.getDebut().getTime()));
	   initialValues.put(KEY_NOM_GROUP, match.getNomGroup());
	   initialValues.put(KEY_PHASE_COMPETITION, match.getPhaseCompetition());
	   initialValues.put(KEY_ID_EQUIPE_1, match.getEquipe1().getId());
	   initialValues.put(KEY_EQUIPE_1_NOM, match.getEquipe1().getNom());
	   initialValues.put(KEY_ID_COTE_EQUIPE_1, match.getEquipe1().getIdCotes());
	   initialValues.put(KEY_EQUIPE_1_FAVORITE, match.getEquipe1().isFavorites() ? 1 : 0);
	   initialValues.put(KEY_EQUIPE_1_GAGNANT, match.getEquipe1().isGagnant());
	   initialValues.put(KEY_EQUIPE_1_IMG, match.getEquipe1().getImg());
	   initialValues.put(KEY_ID_EQUIPE_2, match.getEquipe2().getId());
	   initialValues.put(KEY_EQUIPE_2_NOM, match.getEquipe2().getNom());
	   initialValues.put(KEY_ID_COTE_EQUIPE_2, match.getEquipe2().getIdCotes());
	   initialValues.put(KEY_EQUIPE_2_FAVORITE, match.getEquipe2().isFavorites() ? 1 : 0);
	   initialValues.put(KEY_EQUIPE_2_IMG, match.getEquipe2().getImg());
	   initialValues.put(KEY_EQUIPE_2_GAGNANT, match.getEquipe2().isGagnant());
	   
	   // Scores are written only when the match has at least one; otherwise the score rows already
	   // stored are kept.
	   if(match.getScore() != null)
	   {
		   if(match.getScore().size() > 0)
			   insertScore(match, idSport, false);
	   }
				
	   initialValues.put(KEY_FAVORITE_CHAMP, match.isFavoritesChampionnat() ? 1 : 0);
	   initialValues.put(KEY_FAVORITE_MATCH, match.isFavorites());
	   initialValues.put(KEY_ORDRE_CHAMP, match.getOrdreChampionnat());
	   initialValues.put(KEY_ORDRE_PAYS, match.getOrdrePays());
	   initialValues.put(KEY_ORDRE_MATCH, match.getOrdreMatch());   
	   initialValues.put(KEY_ID_LANGUE, idLangue);
	   initialValues.put(KEY_SPORT, idSport);
	   
	   // No date column is put when date is null, so a replace leaves it NULL and date-filtered
	   // readers will not find the row.
	   if(date != null)
		   initialValues.put(KEY_DATE, date);
	   
	   if(isNewCache)
		   initialValues.put(KEY_DATE_CREATION, System.currentTimeMillis());
	  
	   
	   return initialValues;
   }
   
   /**
    * Replaces one set of scores for a match: it deletes the rows with the same match id and
    * match_score flag, then inserts one row per Score. Its transaction nests inside any
    * transaction the caller has open, so the rows commit only with the caller's.
    */
   private void insertScore(Match match, long idSport, boolean isFicheMatch)
   {
	       // The delete runs before the transaction and is skipped for ids of 0 or less (see
	       // deleteAllScoreForMatch).
	       deleteAllScoreForMatch(match.getId(), isFicheMatch);
	       
	       db.beginTransaction();
		   
		   try
		   {
			   ContentValues initialValues;
			   for(Score score:match.getScore())
			   {
					    initialValues = new ContentValues();
					    
					    initialValues.put(KEY_ID_MATCH, match.getId());
					    initialValues.put(KEY_SPORT, idSport);
					    initialValues.put(KEY_SCORE_J1, score.getScoreJ1());
					    initialValues.put(KEY_SCORE_J2, score.getScoreJ2());
					    initialValues.put(KEY_ORDRE, score.getOrdre());
					    initialValues.put(KEY_MATCH_SCORE, isFicheMatch ? 1 : 0);
					   
					    db.insert(DATABASE_TABLE_SCORE, null, initialValues);
				 }
			   
			   db.setTransactionSuccessful();
		   }
		   catch(SQLiteConstraintException e)
		   {
			   
		   }
		   finally
		   {
			   db.endTransaction();
		   }
   }

   /**
    * Clears the date list of a sport and country before insertDateMatchs writes a new one.
    */
   public boolean deleteDateMatchs(long idSport, long idPays)
   {
	   boolean bReturn = false;
	   
	   try
	   {
		   bReturn =  db.delete(DATABASE_TABLE_DATE_MATCHS, KEY_SPORT + " = " + idSport + " and " + KEY_ID_PAYS + " = " + idPays, null) > 0;
	   }
	   catch(SQLiteConstraintException e){}
	   
	   return bReturn;
   }
   
   /**
    * Clears the favourite dates of the whole sport.
    */
   public boolean deleteDateMatchsFavoris(long idSport)
   {
	   boolean bReturn = false;
	   
	   try
	   {
		   bReturn =  db.delete(DATABASE_TABLE_DATE_MATCHS_FAVORIS, KEY_SPORT + " = " + idSport, null) > 0;
	   }
	   catch(SQLiteConstraintException e){}
	   
	   return bReturn;
   }
   
   /**
    * idLigues is used as a LIKE pattern as given, so it matches the stored id_champ text exactly
    * unless it contains % or _.
    */
   public boolean deleteDateMatchsUSA(long idSport, String idLigues)
   {
	   boolean bReturn = false;
	   
	   try
	   {
		   bReturn =  db.delete(DATABASE_TABLE_DATE_MATCHS, KEY_SPORT + " = " + idSport + " and " + KEY_ID_CHAMP + " LIKE ?", new String[] {String.valueOf(idLigues)}) > 0;
	   }
	   catch(SQLiteConstraintException e){}
	   
	   return bReturn;
   }

   /**
    * Appends one date row per entry. It returns true when the last insert produced a positive
    * rowid, so an empty list gives false even though the transaction commits.
    */
   public boolean insertDateMatchs(ArrayList<DateCalendrier> listeDates, long idSport, long idPays)
   {
	   boolean bReturn = false;
	   long retour = -1;
	   db.beginTransaction();
	   
	   try
	   {
		    if(listeDates != null)
		    {
		        for(DateCalendrier date: listeDates)
		        {
				    ContentValues initialValues = new ContentValues();
				    
				    initialValues.put(KEY_ID_PAYS, idPays);
				    initialValues.put(KEY_SPORT, idSport);
				    initialValues.put(KEY_LIBELLE_DATE, date.getDate());
				    initialValues.put(KEY_NOMBRE_MATCHS, date.getNbMatch());
				    initialValues.put(KEY_DATE_CREATION, System.currentTimeMillis());
				    		    
		        	retour = db.insert(DATABASE_TABLE_DATE_MATCHS, null, initialValues);
				}
		    }
		   
		    db.setTransactionSuccessful();
		    bReturn = retour > 0;
	   }
	   catch(SQLiteConstraintException e)
	   {
		   
	   }
	   finally
	   {
		   db.endTransaction();
	   }
	   
	   return bReturn;
   }
   
   /**
    * Same as insertDateMatchs but for the favourites table, which has no date_creation column and
    * so no freshness check when read.
    */
   public boolean insertDateMatchsFavoris(ArrayList<DateCalendrier> listeDates, long idSport, long idPays)
   {
	   boolean bReturn = false;
	   long retour = -1;
	   db.beginTransaction();
	   
	   try
	   {
		    if(listeDates != null)
		    {
		        for(DateCalendrier date: listeDates)
		        {
				    ContentValues initialValues = new ContentValues();
				    
				    initialValues.put(KEY_ID_PAYS, idPays);
				    initialValues.put(KEY_SPORT, idSport);
				    initialValues.put(KEY_LIBELLE_DATE, date.getDate());
				    initialValues.put(KEY_NOMBRE_MATCHS, date.getNbMatch());
				   
				    retour = db.insert(DATABASE_TABLE_DATE_MATCHS_FAVORIS, null, initialValues);
				}
		    }
		   
		    db.setTransactionSuccessful();
		    bReturn = retour > 0;
	   }
	   catch(SQLiteConstraintException e)
	   {
		   
	   }
	   finally
	   {
		   db.endTransaction();
	   }
	   
	   return bReturn;
   }
   
   /**
    * Stores dates for a set of leagues: the league text goes in id_champ and the match count is
    * left empty. getDateMatchsUSA reads them back with the same text.
    */
   public boolean insertDateMatchsUSA(ArrayList<DateCalendrier> listeDates, long idSport, String idLigues)
   {
	   boolean bReturn = false;
	   long retour = -1;
	   db.beginTransaction();
	   
	   try
	   {
		    if(listeDates != null)
		    {
		        for(DateCalendrier date: listeDates)
		        {
				    ContentValues initialValues = new ContentValues();
				    
				    initialValues.put(KEY_ID_CHAMP, idLigues);
				    initialValues.put(KEY_SPORT, idSport);
				    initialValues.put(KEY_LIBELLE_DATE, date.getDate());
				    initialValues.put(KEY_NOMBRE_MATCHS, "");
				    initialValues.put(KEY_DATE_CREATION, System.currentTimeMillis());
				    		    
				    retour = db.insert(DATABASE_TABLE_DATE_MATCHS, null, initialValues);
				}
		    }
		   
		    db.setTransactionSuccessful();
		    bReturn = retour > 0;
	   }
	   catch(SQLiteConstraintException e)
	   {
		   
	   }
	   finally
	   {
		   db.endTransaction();
	   }
	   
	   return bReturn;
   }
  
   /**
    * Ids of 0 or less skip the delete and return false. The filter uses match id and flag only,
    * not sport.
    */
   private boolean deleteAllScoreForMatch(long id, boolean isFicheMatch)
   {
	   return id > 0 ? db.delete(DATABASE_TABLE_SCORE, KEY_ID_MATCH + " = " + id + " and " + KEY_MATCH_SCORE +(isFicheMatch ? " = 1" : " = 0"), null) > 0 : false;
   }
   
   /**
    * Deletes one sport's results country list for a date, wrapped in its own transaction. It
    * returns true when rows were removed.
    */
   public boolean deleteListePaysResultat(int idSport, String date)
   {   
	   db.beginTransaction();
	   
	   // String.valueOf turns a null date into the text "null", which is then the value compared.
	   boolean bReturn =  db.delete(DATABASE_TABLE_RESULTAT, KEY_SPORT+" = "+idSport+" and "+KEY_DATE+" = ?", new String[] {String.valueOf(date)}) > 0;
	   db.setTransactionSuccessful();
	   db.endTransaction();	        
	   
	   return bReturn;
   }
   
   /**
    * Removes every forecast country row of the sport, whatever its language.
    */
   public boolean deleteAllListePaysPronostic(int idSport)
   {   
	   return db.delete(DATABASE_TABLE_PRONOSTIC, KEY_SPORT+"="+idSport,null) > 0;
   }
   
   /**
    * Deletes the sport's results matches for a date across all countries.
    */
   public boolean deleteListeMatchsResultat(long idSport, long idPaysChamps, String date)
   {   
	   return db.delete(DATABASE_TABLE_RES_LISTE_MATCHS, KEY_SPORT+"="+idSport+" and "+KEY_DATE+" = ?", new String[] {String.valueOf(date)}) > 0;
   }
   
   /**
    * Deletes the sport's all-results matches for a date across all countries.
    */
   public boolean deleteListeAllMatchsResultat(long idSport, long idPaysChamps, String date)
   {   
	   return db.delete(DATABASE_TABLE_RES_LISTE_ALL_MATCHS, KEY_SPORT+"="+idSport+" and "+KEY_DATE+" = ?", new String[] {String.valueOf(date)}) > 0;
   }
   
   /**
    * With a date, only that date's favourites are removed. With null, every favourite of the sport
    * is removed.
    */
   public boolean viderFavoris(long idSport, String date)
   {   
	   return db.delete(DATABASE_TABLE_FAV_LISTE_MATCHS, KEY_SPORT+"="+idSport + (date != null ? " and "+KEY_DATE+" = ?" : ""), date != null ? new String[] {date} : null) > 0;
   }
   
   /**
    * Removes every forecast match of the sport.
    */
   public boolean deleteListeMatchsPronostics(long idSport, long idPaysChamps)
   {
	   return db.delete(DATABASE_TABLE_PRO_LISTE_MATCHS, KEY_SPORT+"="+idSport ,null) > 0;
   }
   
   /**
    * Removes every live match of the sport before a new list is stored.
    */
   public boolean deleteListeMatchsDirect(long idSport)
   {
	   return db.delete(DATABASE_TABLE_DIR_LISTE_MATCHS, KEY_SPORT+"="+idSport ,null) > 0;
   }
      
   /**
    * Reads the results country list for a sport, language and date, keeping only rows younger than
    * deltaT. When any row is found, it records the first row's date_creation in the Cache for the
    * RESULTAT view.
    */
   public ArrayList<Categorie> getListePaysResultat(long idSport, long idLangue, String date, long time, long deltaT) throws SQLException 
   {
	   long date_cache = -1;
	   
	   ArrayList<Categorie> list = new ArrayList<Categorie>();
	   Categorie categorie; 
	   
	   // The age test is written as deltaT - (time - date_creation) > 0, a strict bound. With time
	   // 1000000 and deltaT 300000, a row stamped 700000 is dropped and one stamped 700001 is
	   // kept; the other readers use >= and keep both.
	   Cursor c = db.query(true, DATABASE_TABLE_RESULTAT, new String[] {"*"}, 
	    		KEY_SPORT+" = "+idSport+" and "+ KEY_ID_LANGUE+" = "+idLangue+" and "+KEY_DATE + " = ? and "+ deltaT +" - ("+time+" - "+KEY_DATE_CREATION+") > 0", new String[] {String.valueOf(date)}, null, null, null, null);
	   
	   // moveToFirst on an empty cursor leaves it before the first row, so isFirst is false and
	   // the list stays empty.
	   if(c != null)
		   c.moveToFirst();
	   	    	    
	   if (c != null && c.isFirst()) 
	   {
		   do
		   {
			   // Only the first row's stamp is taken. Rows of one batch share the same stamp,
			   // since insertListePaysResultat stamps them all at once.
			   if(date_cache == -1)
				   date_cache = c.getLong(c.getColumnIndex(KEY_DATE_CREATION));
			   
			   categorie = new Categorie();
			   categorie.setId(c.getLong(c.getColumnIndex(KEY_ID_PAYS)));
			   categorie.setIdSport(idSport);
			   categorie.setIdCote(c.getLong(c.getColumnIndex(KEY_ID_COTE_CHAMP)));
			   categorie.setFavorites(c.getInt(c.getColumnIndex(KEY_FAVORITE_CHAMP)) == 1 ? true : false);
			   categorie.setImg(c.getString(c.getColumnIndex(KEY_IMG)));
			   categorie.setLibelle(c.getString(c.getColumnIndex(KEY_LIBELLE)));
			   categorie.setMatchs(c.getInt(c.getColumnIndex(KEY_MATCH)));
			   categorie.setMatchsLive(c.getInt(c.getColumnIndex(KEY_MATCH_LIVE)));
			   categorie.setOrdre(c.getInt(c.getColumnIndex(KEY_ORDRE)));
			   
			   list.add(categorie);
		   }  
		   while (c.moveToNext());  
		   
		   // Called only when rows were found, so an empty result leaves the view's cache date as
		   // it was.
		   updateTimeCache((int)idSport, date_cache, time, Vue.TypeVue.RESULTAT);
	   }
	   		
	   c.close();
	   
		return list;
   }
   
   /**
    * Sets dateCache on the Cache entry for this sport and view when that entry exists; a view with
    * no entry is skipped.
    */
   private void updateTimeCache(int idSport, long date_cache, long time, Vue.TypeVue vue)
   {
	   if(Cache.getInstance(context).getSportInstance(idSport).timeCacheByView.get(vue) != null)
		   Cache.getInstance(context).getSportInstance(idSport).timeCacheByView.get(vue).dateCache = date_cache;
   }
   
   /**
    * Forecast countries for a sport and language created at or after time - deltaT. For example,
    * time 1000000 and deltaT 300000 keep rows stamped 700000 or later.
    */
   public ArrayList<Categorie> getPronosticsPays(int idSport, int idLangue, long time, long deltaT) 
   {
	   long delai = time-deltaT; 
	   long date_cache = -1;
	   
	   ArrayList<Categorie> list = new ArrayList<Categorie>();
	   Categorie categorie; 
	   
	   Cursor c = db.query(true, DATABASE_TABLE_PRONOSTIC, new String[] {"*"},  
	    		KEY_SPORT+" = "+idSport+" and "+ KEY_ID_LANGUE+" = "+idLangue+" and "+KEY_DATE_CREATION + " >= "+ delai, null, null, null, null, null);

	   if(c != null)
		   c.moveToFirst();
	   
	   if (c != null && c.isFirst()) 
	   {
		   do
		   {
			   if(date_cache == -1)
				   date_cache = c.getLong(c.getColumnIndex(KEY_DATE_CREATION));
			   
			   categorie = new Categorie();
			
			   categorie.setId(c.getLong(c.getColumnIndex(KEY_ID_PAYS)));
			   categorie.setIdSport(idSport);
			   categorie.setImg(c.getString(c.getColumnIndex(KEY_IMG)));
			   categorie.setLibelle(c.getString(c.getColumnIndex(KEY_LIBELLE)));
			   categorie.setMatchs(c.getInt(c.getColumnIndex(KEY_MATCH)));
			   categorie.setOrdre(c.getInt(c.getColumnIndex(KEY_ORDRE)));
			   
			   list.add(categorie);
		   }  
		   while (c.moveToNext());  
		   
		   updateTimeCache(idSport, date_cache, time, Vue.TypeVue.PRONOSTICS);
	   }
	   		
	   c.close();
	   
		return list;
   }
   
   /**
    * Results matches for a sport, language, country or championship and date that pass the >= age
    * rule. Each row becomes a Match through getMatchFromCursor, which also reads its list scores.
    */
   public ArrayList<Match> getListeDesMatchsResultat(long idSport, long idLangue, long idPaysChamps, String date, long time, long deltaT) 
   {
	   long delai = time-deltaT; 
	   long date_cache = -1;
	   
	   ArrayList<Match> list = new ArrayList<Match>();
	   Match match; 
	   
	   Cursor c = db.query(true, DATABASE_TABLE_RES_LISTE_MATCHS, new String[] {"*"},  
	    		KEY_SPORT+" = "+idSport+" and "+ KEY_ID_LANGUE+" = "+idLangue+ " and "+KEY_ID_PAYS+" = "+idPaysChamps+" and "+KEY_DATE+" = ? and "+KEY_DATE_CREATION + " >= "+ delai, 
	    		new String[] {String.valueOf(date)}, null, null, null, null);
	   
	   if(c != null)
		   c.moveToFirst();
	   	    
	   if (c != null && c.isFirst()) 
	   {
		   do
		   {
			   if(date_cache == -1)
				   date_cache = c.getLong(c.getColumnIndex(KEY_DATE_CREATION));
			   
			   match = getMatchFromCursor(c, idSport, false);
			   
			   list.add(match);
		   }  
		   while (c.moveToNext());  
		   
		   updateTimeCache((int)idSport, date_cache, time, Vue.TypeVue.LISTE_MATCH_RES);
	   }
	   		
	   c.close();
	   
		return list;
   }
   
   /**
    * Same query and rebuild as getListeDesMatchsResultat, on the all-results table and the
    * LISTE_MATCH_RES_ALL view.
    */
   public ArrayList<Match> getAllListeDesMatchsResultat(long idSport, long idLangue, long idPaysChamps, String date, long time, long deltaT) 
   {
	   long delai = time-deltaT; 
	   long date_cache = -1;
	   
	   ArrayList<Match> list = new ArrayList<Match>();
	   Match match; 
	   	   
	   Cursor c = db.query(true, DATABASE_TABLE_RES_LISTE_ALL_MATCHS, new String[] {"*"},
	    		KEY_SPORT+" = "+idSport+" and "+ KEY_ID_LANGUE+" = "+idLangue+ " and "+KEY_ID_PAYS+" = "+idPaysChamps+" and "+KEY_DATE+" = ? and "+KEY_DATE_CREATION + " >= "+ delai, 
	    		new String[] {String.valueOf(date)}, null, null, null, null);
	   
	   if(c != null)
		   c.moveToFirst();
	   	    
	   if (c != null && c.isFirst()) 
	   {
		   do
		   {
			   if(date_cache == -1)
				   date_cache = c.getLong(c.getColumnIndex(KEY_DATE_CREATION));
			   
			   match = getMatchFromCursor(c, idSport, false);
			   
			   list.add(match);
		   }  
		   while (c.moveToNext());  
		   
		   updateTimeCache((int)idSport, date_cache, time, Vue.TypeVue.LISTE_MATCH_RES_ALL);
	   }
	   		
	   c.close();
	   
		return list;
   }
   
   /**
    * Live matches filtered on sport, language and age only; the country and date arguments do not
    * narrow the query.
    */
   public ArrayList<Match> getListeDesMatchsDirect(long idSport, long idLangue, long idPaysChamps, String date, long time, long deltaT) 
   {
	   long delai = time-deltaT; 
	   long date_cache = -1;
	   
	   ArrayList<Match> list = new ArrayList<Match>();
	   Match match; 
	   
	   Cursor c = db.query(true, DATABASE_TABLE_DIR_LISTE_MATCHS, new String[] {"*"},  
	    		KEY_SPORT+" = "+idSport+" and "+ KEY_ID_LANGUE+" = "+idLangue+" and "+KEY_DATE_CREATION + " >= "+ delai, 
	    		null, null, null, null, null);
	   
	   if(c != null)
		   c.moveToFirst();
	   	    
	   if (c != null && c.isFirst()) 
	   {
		   do
		   {
			   if(date_cache == -1)
				   date_cache = c.getLong(c.getColumnIndex(KEY_DATE_CREATION));
			   
			   match = getMatchFromCursor(c, idSport, false);
			   
			   list.add(match);
		   }  
		   while (c.moveToNext());  
		   
		   updateTimeCache((int)idSport, date_cache, time, Vue.TypeVue.DIRECT);
	   }
	   		
	   c.close();
	   
		return list;
   }
   
   /**
    * Favourite matches for a sport, language and date that are still fresh; the date is bound as
    * an argument.
    */
   public ArrayList<Match> getFavoris(long idSport, long idLangue, long idPaysChamps, String date, long time, long deltaT) 
   {
	   long delai = time-deltaT; 
	   long date_cache = -1;
	   
	   ArrayList<Match> list = new ArrayList<Match>();
	   Match match; 
	   
	   
	   Cursor c = db.query(true, DATABASE_TABLE_FAV_LISTE_MATCHS, new String[] {"*"},  
	    		KEY_SPORT+" = "+idSport+" and "+ KEY_ID_LANGUE+" = "+idLangue+" and "+KEY_DATE_CREATION + " >= "+ delai+ " and date = ?", 
	    		new String[] {String.valueOf(date)}, null, null, null, null);
	   
	   if(c != null)
		   c.moveToFirst();
	   	    
	   if (c != null && c.isFirst()) 
	   {
		   do
		   {
			   if(date_cache == -1)
				   date_cache = c.getLong(c.getColumnIndex(KEY_DATE_CREATION));
			   
			   match = getMatchFromCursor(c, idSport, false);
			   
			   list.add(match);
		   }  
		   while (c.moveToNext());  
		   
		   updateTimeCache((int)idSport, date_cache, time, Vue.TypeVue.FAVORIS);
	   }
	   		
	   c.close();
	   
		return list;
   }
   
   /**
    * Empties each cache table named below, parameters included, with one statement each and no
    * transaction. alertes is not among them, so stored alert ids survive.
    */
   public void viderBase()
   {
	   db.execSQL("DELETE FROM "+DATABASE_TABLE_PARAMETRES);
	   db.execSQL("DELETE FROM "+DATABASE_TABLE_RESULTAT);
	   db.execSQL("DELETE FROM "+DATABASE_TABLE_PRO_LISTE_PAYS);
	   db.execSQL("DELETE FROM "+DATABASE_TABLE_RES_LISTE_MATCHS);
	   db.execSQL("DELETE FROM "+DATABASE_TABLE_RES_LISTE_ALL_MATCHS);
	   db.execSQL("DELETE FROM "+DATABASE_TABLE_SCORE);
	   db.execSQL("DELETE FROM "+DATABASE_TABLE_DIR_LISTE_MATCHS);
	   db.execSQL("DELETE FROM "+DATABASE_TABLE_PRO_LISTE_MATCHS);
	   db.execSQL("DELETE FROM "+DATABASE_TABLE_ONGLET);
	   db.execSQL("DELETE FROM "+DATABASE_TABLE_FICHE_MATCH);
	   db.execSQL("DELETE FROM "+DATABASE_TABLE_DATE_MATCHS);
	   db.execSQL("DELETE FROM "+DATABASE_TABLE_DATE_MATCHS_FAVORIS);
	   db.execSQL("DELETE FROM "+DATABASE_TABLE_FICHE_MATCH_COMMS);
	   db.execSQL("DELETE FROM "+DATABASE_TABLE_FICHE_MATCH_COMPO);
	   db.execSQL("DELETE FROM "+DATABASE_TABLE_FICHE_MATCH_COTES);
	   db.execSQL("DELETE FROM "+DATABASE_TABLE_FICHE_MATCH_PRONO);
	   db.execSQL("DELETE FROM "+DATABASE_TABLE_FICHE_MATCH_FORME);
	   db.execSQL("DELETE FROM "+DATABASE_TABLE_FICHE_MATCH_HISTO);
	   db.execSQL("DELETE FROM "+DATABASE_TABLE_FICHE_MATCH_TPS_FORT);
	   db.execSQL("DELETE FROM "+DATABASE_TABLE_CLA_LISTE_PAYS);
	   db.execSQL("DELETE FROM "+DATABASE_TABLE_CLA_SOUS_CATEGORIE);
	   db.execSQL("DELETE FROM "+DATABASE_TABLE_CLA_LISTE_DONNEES);
	   db.execSQL("DELETE FROM "+DATABASE_TABLE_CLA_CALENDRIER);
	   db.execSQL("DELETE FROM "+DATABASE_TABLE_FAV_LISTE_MATCHS);
	}  
   
   /**
    * Rebuilds a Match from the current cursor row of any match-list table. isClassement true also
    * reads the calendar columns, which exist only in cla_calendrier. Each call runs one extra
    * score query unless the state is 1 or 4.
    */
   private Match getMatchFromCursor(Cursor c, long idSport, boolean isClassement)
   {
	    Match match;
	    
	   	match = new Match();
	   	
		match.setId(c.getLong(c.getColumnIndex(KEY_ID)));
		match.setIdPays(c.getLong(c.getColumnIndex(KEY_ID_PAYS)));
		match.setImgPays(c.getString(c.getColumnIndex(KEY_IMG_PAYS)));
		match.setLibellePays(c.getString(c.getColumnIndex(KEY_LIBELLE_PAYS)));
		match.setLibelleChampionnat(c.getString(c.getColumnIndex(KEY_LIBELLE_CHAMP)));
		match.setIdChampionnat(c.getLong(c.getColumnIndex(KEY_ID_CHAMP)));
		match.setIdCoteChampionnat(c.getLong(c.getColumnIndex(KEY_ID_COTE_CHAMP)));
		match.setTempsEcoule(c.getString(c.getColumnIndex(KEY_TEMPS_ECOULE)));
		match.setEtat(c.getInt(c.getColumnIndex(KEY_ETAT)));
		
		// Reading these columns from a table that lacks them would fail, so only getCalendrier
		// passes true.
		if(isClassement)
		{
			match.setNBA(c.getInt(c.getColumnIndex(KEY_NBA)) == 1 ? true : false);
			match.setNBAParams(c.getString(c.getColumnIndex(KEY_NBA_PARAM)));
			match.setJournee(c.getInt(c.getColumnIndex(KEY_JOURNEE)));
			match.setJourneeMax(c.getInt(c.getColumnIndex(KEY_JOURNEE_MAX)));
			match.setDateJournee(c.getString(c.getColumnIndex(KEY_DATE_JOURNEE)));
		}
				
		match.setDebut(new Date(c.getLong(c.getColumnIndex(KEY_DEBUT))));
		match.setNomGroup(c.getString(c.getColumnIndex(KEY_NOM_GROUP)));
		match.setPhaseCompetition(c.getString(c.getColumnIndex(KEY_PHASE_COMPETITION)));
				
		// Teams are created with an empty third argument and a null fourth, then completed from
		// the favourite, winner and image columns.
		match.setEquipe1(new Equipe(c.getLong(c.getColumnIndex(KEY_ID_EQUIPE_1)), c.getString(c.getColumnIndex(KEY_EQUIPE_1_NOM)), "", null, c.getLong(c.getColumnIndex(KEY_ID_COTE_EQUIPE_1))));
		match.setEquipe2(new Equipe(c.getLong(c.getColumnIndex(KEY_ID_EQUIPE_2)), c.getString(c.getColumnIndex(KEY_EQUIPE_2_NOM)), "", null, c.getLong(c.getColumnIndex(KEY_ID_COTE_EQUIPE_2))));
		
		match.getEquipe1().setFavorites(c.getInt(c.getColumnIndex(KEY_EQUIPE_1_FAVORITE)) == 1 ? true : false);
		match.getEquipe1().setGagnant(c.getInt(c.getColumnIndex(KEY_EQUIPE_1_GAGNANT)) == 1 ? true : false);
		match.getEquipe1().setImg(c.getString(c.getColumnIndex(KEY_EQUIPE_1_IMG)));
		
		match.getEquipe2().setFavorites(c.getInt(c.getColumnIndex(KEY_EQUIPE_2_FAVORITE)) == 1 ? true : false);
		match.getEquipe2().setImg(c.getString(c.getColumnIndex(KEY_EQUIPE_2_IMG)));
		match.getEquipe2().setGagnant(c.getInt(c.getColumnIndex(KEY_EQUIPE_2_GAGNANT)) == 1 ? true : false);
		
		//Si le match est à venir ou en remis, on ajoute pas le score à la liste;
		if(match.getEtat() == 1 || match.getEtat() == 4)
		{
			match.setScore(null);
		}
		else
		{
			// Reads the list scores (match_score 0), sorted by ordre.
			match.setScore(getScore(match.getId(), idSport, false));
		}
		
		match.setFavoritesChampionnat(c.getInt(c.getColumnIndex(KEY_FAVORITE_CHAMP)) == 1 ? true : false);
		match.setFavorites(c.getInt(c.getColumnIndex(KEY_FAVORITE_MATCH)) == 1 ? true : false);
		match.setOrdreChampionnat(c.getInt(c.getColumnIndex(KEY_ORDRE_CHAMP)));
		match.setOrdrePays(c.getInt(c.getColumnIndex(KEY_ORDRE_PAYS)));
		match.setOrdreMatch(c.getInt(c.getColumnIndex(KEY_ORDRE_MATCH)));
		
		return match;
   }
   
   /**
    * Loads the scores of one match for a sport and flag, sorted with ComparatorScoreByOrdre. It
    * returns an empty list when none are stored.
    */
   private ArrayList<Score> getScore(long id, long idSport, boolean isFicheMatch)
   {
	   ArrayList<Score> list = new ArrayList<Score>();
	   Score score;  
	   
	    Cursor c = db.query(true, DATABASE_TABLE_SCORE, new String[] {"*"},
	    		KEY_SPORT+" = "+idSport+" and "+ KEY_ID_MATCH +" = "+id+" and "+KEY_MATCH_SCORE+" = "+(isFicheMatch ? "1" : "0"), 
	    		null, null, null, null, null);
	    
	    if(c != null)
	    	c.moveToFirst();
	    
		if (c != null && c.isFirst()) 
		{
			do{
				score = new Score(c.getInt(c.getColumnIndex(KEY_SCORE_J1)), c.getInt(c.getColumnIndex(KEY_SCORE_J2)),c.getInt(c.getColumnIndex(KEY_ORDRE)));
				
				list.add(score);
			}  
			while (c.moveToNext());  
		}
			
		c.close();
		
		// Sorting here makes the order independent of the order in which the rows come back.
		Collections.sort(list, new ComparatorScoreByOrdre());
		return list;
   }
   
   /**
    * Forecast match list for a sport, country and language. On top of the common match columns it
    * restores prono_st and builds Cote1 and Cote2 from the stored text.
    */
   public ArrayList<Match> getListeDesMatchsPronostics(long idSport, long idPaysChamps, long idLangue, long time, long deltaT) 
   {
	   long delai = time-deltaT; 
	   long date_cache = -1;
	   
	   ArrayList<Match> list = new ArrayList<Match>();
	   Match match; 
	   
 	   Cursor c = db.query(true, DATABASE_TABLE_PRO_LISTE_MATCHS, new String[] {"*"},  
 	    		KEY_SPORT+" = "+idSport+" and "+ KEY_ID_LANGUE+" = "+idLangue+ " and "+KEY_ID_PAYS+" = "+idPaysChamps+" and "+KEY_DATE_CREATION + " >= "+ delai, 
 	    		null, null, null, null, null);

 	    if(c != null)
		   c.moveToFirst();
       	    	    
 	    if (c != null && c.isFirst()) 
 	    {
 		   do
 		   {
 			  if(date_cache == -1)
 				  date_cache = c.getLong(c.getColumnIndex(KEY_DATE_CREATION));
 			   
 			  match = getMatchFromCursor(c, idSport, false);
 				
			   match.setPronostiqueSportrend(c.getString(c.getColumnIndex(KEY_PRONO_ST)));
			   // Only cote_1 and cote_2 exist in this table, so CoteN is not restored and the
			   // other Pronostic fields are blank.
			   match.setCote1(new Pronostic(c.getString(c.getColumnIndex(KEY_COTE_1)), "", "", ""));
			   match.setCote2(new Pronostic(c.getString(c.getColumnIndex(KEY_COTE_2)), "", "", ""));
				   
 			    list.add(match);
 		   }  
 		   while (c.moveToNext());  
 		   
 		   updateTimeCache((int)idSport, date_cache, time, Vue.TypeVue.LISTE_MATCH_PRO);
 	    }
 	    		
 	    c.close();
	   
		return list;
   }
   
   /**
    * Fills resultat from the stored match sheet and tells whether it can be used. The result is
    * true only when a row exists and either its time_refresh is 0, time - time_refresh is not past
    * date_creation, or the match state is 3. resultat must already hold both teams.
    */
   public boolean getFicheDeMatch(long idSport, long idLangue, Match resultat, long time) 
   {
	   boolean bReturn = false;
	   boolean isStored = false;
	   long date_creation = 0;
	   
	   Cursor c = db.query(true, DATABASE_TABLE_FICHE_MATCH, new String[] {"*"},  
	    		KEY_SPORT+" = "+idSport+" and "+ KEY_ID_LANGUE+" = "+idLangue+ " and "+KEY_ID+" = "+resultat.getId(), null, null, null, null, null);
	   
	   if(c != null)
	   {
		   c.moveToFirst();
	   }
	    	    
	   if (c != null && c.isFirst()) 
	   {
		   isStored = true;
		   
		   // Sheet scores (match_score 1), kept apart from the list scores.
		   resultat.setScore(getScore(resultat.getId(),idSport, true));
		   resultat.setTempsEcoule(c.getString(c.getColumnIndex(KEY_TEMPS_ECOULE)));
		   resultat.setEtat(c.getInt(c.getColumnIndex(KEY_ETAT)));
		   
		   // Only the image and web address of the ad are cached; the two numeric ad fields are
		   // rebuilt as 0.
		   resultat.setPub(new Publicite(c.getString(c.getColumnIndex(KEY_IMG_PUB)), 0, 0, c.getString(c.getColumnIndex(KEY_URL_PUB))));
		   
		   resultat.setOnglets(getOnglets(resultat.getId(), idSport));
		   
		   resultat.getEquipe1().setNom(c.getString(c.getColumnIndex(KEY_EQUIPE_1_NOM)));
		   resultat.getEquipe2().setNom(c.getString(c.getColumnIndex(KEY_EQUIPE_2_NOM)));

		   if(idSport == Constants.SportID.BASKET_BALL)
		   {	   
			   // Both playoff scores must be non-zero. 2-1 sets the score and turns playoffs on,
			   // while 3-0 or 0-0 turns playoffs off.
			   if(c.getInt(c.getColumnIndex(KEY_SCORE_PLAYOFF_J1)) == 0 || c.getInt(c.getColumnIndex(KEY_SCORE_PLAYOFF_J2)) == 0)
			   {
				   resultat.setPlayoffs(false);
			   }
			   else
			   {
				   resultat.setScorePlayoffs(new Score(c.getInt(c.getColumnIndex(KEY_SCORE_PLAYOFF_J1)), c.getInt(c.getColumnIndex(KEY_SCORE_PLAYOFF_J2))));
				   resultat.setPlayoffs(true);
			   }
		   }
		   
		   // Asterisks are stripped from the names only in memory, so the stored names keep them.
		   resultat.getEquipe1().setNom(resultat.getEquipe1().getNom().replace("*", ""));
		   resultat.getEquipe2().setNom(resultat.getEquipe2().getNom().replace("*", ""));
		   
		   resultat.setTimeRefresh(c.getInt(c.getColumnIndex(KEY_TIME_REFRESH)));
		   
		   date_creation = c.getLong(c.getColumnIndex(KEY_DATE_CREATION));
	   }
	   		
	   c.close();
	   
	   // Worked case: time 100000, time_refresh 30000 and date_creation 75000 give 70000 <= 75000,
	   // so the row is fresh and the cache date is recorded. A stamp of 65000 would skip the
	   // record.
	   if(isStored && (time-resultat.getTimeRefresh()) <= date_creation)
		   updateTimeCache((int)idSport, date_creation, time, Vue.TypeVue.FICHE_MATCH);
	  
	   // When no row was found, time_refresh is whatever resultat already held, but the isStored
	   // test makes the answer false anyway.
	   bReturn = resultat.getTimeRefresh() == 0 || ((time-resultat.getTimeRefresh()) <= date_creation || resultat.getEtat() == 3); 
	   
		return isStored && bReturn;
   }
   
   /**
    * Loads the highlights of a match. Freshness comes from the last row read, which also sets the
    * tab's refresh period.
    */
   public boolean getFicheMatchTpsForts(long idLangue, Match resultat, Onglet onglet, int idSport, long time) 
   {
	   boolean bReturn = false;
	   boolean isStored = false;
	   long date_creation = 0;
	   
	   ArrayList<Detail> listeDetails = new ArrayList<Detail>();
	   
	   Cursor c = db.query(true, DATABASE_TABLE_FICHE_MATCH_TPS_FORT, new String[] {"*"},
	    		KEY_SPORT+" = "+idSport+" and "+KEY_ID_MATCH+" = "+resultat.getId(), null, null, null, null, null);
	   
	   if(c != null)
		   c.moveToFirst();
	   	    
	   if (c != null && c.isFirst()) 
	   {
		   isStored = true;
		   
		   do
		   {
			   listeDetails.add(new Detail(c.getInt(c.getColumnIndex(KEY_TFR_TYPE)), c.getString(c.getColumnIndex(KEY_TFR_TEXTE)), c.getString(c.getColumnIndex(KEY_TFR_TPS)), c.getInt(c.getColumnIndex(KEY_TFR_EQUIPE)), idSport, c.getInt(c.getColumnIndex(KEY_PERIODE))));
			   // Overwritten on each row, so the last row in cursor order decides freshness.
			   date_creation = c.getLong(c.getColumnIndex(KEY_DATE_CREATION));
			   onglet.setTimeRefresh(c.getInt(c.getColumnIndex(KEY_TIME_REFRESH)));
		   }  
		   while (c.moveToNext());  
		   
		   resultat.setListeDetails(listeDetails);
	   }
	   		
	   c.close();
	   
	   // Without rows, the tab's own refresh period and a date_creation of 0 are used, and
	   // isStored keeps the result false.
	   bReturn = onglet.getTimeRefresh() == 0 || ((time-onglet.getTimeRefresh()) <= date_creation); 
	   
	   return isStored && bReturn;
   }
   
   /**
    * Reads the tabs of a match into a map from order to value. Two rows with the same order
    * collapse into one entry.
    */
   private TreeMap<Integer, Integer> getOnglets(long id, long idSport)
   {
	   TreeMap<Integer, Integer> list = new TreeMap<Integer, Integer>();
	   
	    Cursor c = db.query(true, DATABASE_TABLE_ONGLET, new String[] {"*"},
	    		KEY_SPORT+" = "+idSport+" and "+ KEY_ID_MATCH +" = "+id, 
	    		null, null, null, null, null);
	    
	    if(c != null)
	    	c.moveToFirst();
	    
		if (c != null && c.isFirst()) 
		{
			do{
				list.put(c.getInt(c.getColumnIndex(KEY_ORDRE_ONGLET)), c.getInt(c.getColumnIndex(KEY_VALUE_ONGLET)));
			}  
			while (c.moveToNext());  
		}	
			
		c.close();
		
		return list;
   }
   
   /**
    * Date list for a sport and country, filtered on sport, country and the >= age rule. The first
    * row's stamp goes to the DATES_MATCHS_RESULTAT view.
    */
   public ArrayList<DateCalendrier> getDateMatchs(LiveBasketBall application, long idSport, long idLangue, long idPays, long time, long deltaT) 
   {
	   long delai = time-deltaT; 
	   long date_cache = -1;
	   ArrayList<DateCalendrier> list = new ArrayList<DateCalendrier>();
	   DateCalendrier dateCalendrier; 
	   
	   Cursor c = db.query(true, DATABASE_TABLE_DATE_MATCHS, new String[] {"*"}, 
	    		KEY_SPORT+" = "+idSport+" and "+ KEY_ID_PAYS + " = " +idPays+ " and "+KEY_DATE_CREATION + " >= "+ delai, null, null, null, null, null);
	 
	   if(c != null)
		   c.moveToFirst();
	    	    
	   if (c != null && c.isFirst()) 
	   {
		   do
		   {
			   if(date_cache == -1)
				   date_cache = c.getLong(c.getColumnIndex(KEY_DATE_CREATION));
			   
			   dateCalendrier = new DateCalendrier(c.getString(c.getColumnIndex(KEY_LIBELLE_DATE)), c.getString(c.getColumnIndex(KEY_NOMBRE_MATCHS)));
		  
			   list.add(dateCalendrier);
		   }  
		   while (c.moveToNext());  
		   
		   updateTimeCache((int)idSport, date_cache, time, Vue.TypeVue.DATES_MATCHS_RESULTAT);
	   }
	   		
	   c.close();
	   
		return list;
   }
   
   /**
    * Favourite dates for a sport and country with no age filter, since the table keeps no creation
    * time.
    */
   public ArrayList<DateCalendrier> getDateMatchsFavoris(LiveBasketBall application, long idSport, long idLangue, long idPays) 
   {
	   ArrayList<DateCalendrier> list = new ArrayList<DateCalendrier>();
	   DateCalendrier dateCalendrier; 
	   
	   Cursor c = db.query(true, DATABASE_TABLE_DATE_MATCHS_FAVORIS, new String[] {"*"}, 
	    		KEY_SPORT+" = "+idSport+" and "+ KEY_ID_PAYS + " = " +idPays, null, null, null, null, null);
	 
	   if(c != null)
		   c.moveToFirst();
	    	    
	   if (c != null && c.isFirst()) 
	   {
		   do
		   {
			   dateCalendrier = new DateCalendrier(c.getString(c.getColumnIndex(KEY_LIBELLE_DATE)), c.getString(c.getColumnIndex(KEY_NOMBRE_MATCHS)));
		  
			   list.add(dateCalendrier);
		   }  
		   while (c.moveToNext());  
	   }
	   		
	   c.close();
	   
		return list;
   }
   
   /**
    * League dates matched with LIKE on the id_champ text written by insertDateMatchsUSA. Match
    * counts come back empty.
    */
   public ArrayList<DateCalendrier> getDateMatchsUSA(long idSport, long idLangue, String idLigues, long time, long deltaT) 
   {
	   long delai = time-deltaT; 
	   long date_cache = -1;
	   ArrayList<DateCalendrier> list = new ArrayList<DateCalendrier>();
	   DateCalendrier dateCalendrier; 
	   
	   Cursor c = db.query(true, DATABASE_TABLE_DATE_MATCHS, new String[] {"*"}, 
	    		KEY_SPORT+" = "+idSport+" and "+ KEY_ID_CHAMP + " LIKE ? and "+KEY_DATE_CREATION + " >= "+ delai, new String[] {String.valueOf(idLigues)}, null, null, null, null);
	 
	   if(c != null)
		   c.moveToFirst();
	    	    
	   if (c != null && c.isFirst()) 
	   {
		   do
		   {
			   if(date_cache == -1)
				   date_cache = c.getLong(c.getColumnIndex(KEY_DATE_CREATION));
			  
			   dateCalendrier = new DateCalendrier(c.getString(c.getColumnIndex(KEY_LIBELLE_DATE)), "");
		  
			   list.add(dateCalendrier);
		   }  
		   while (c.moveToNext());  
		   
		   updateTimeCache((int)idSport, date_cache, time, Vue.TypeVue.DATES_MATCHS_CLASSEMENT);
	   }
	   		
	   c.close();
	   
		return list;
   }
   
   /**
    * Restores the forecast section from its single row. Each odds becomes a Pronostic carrying its
    * value and web address, with blank other fields.
    */
   public boolean getFicheMatchProno(int idSport, long idLangue, Match resultat, Onglet onglet, long time) 
   {
	   boolean bReturn = false;
	   boolean isStored = false;
	   long date_creation = 0;

	   
	   Cursor c = db.query(true, DATABASE_TABLE_FICHE_MATCH_PRONO, new String[] {"*"},  
	    		KEY_SPORT+" = "+idSport+" and "+ KEY_ID+" = "+resultat.getId(), 
	    		null, null, null, null, null);  
		
	   if(c != null)
		   c.moveToFirst();
    	    
	   if (c != null && c.isFirst()) 
	   {
		   isStored = true;
		   
		   resultat.setCote1(new Pronostic(c.getString(c.getColumnIndex(KEY_COTE_1)), c.getString(c.getColumnIndex(KEY_COTE_1_URL)), "", ""));
		   resultat.setCoteN(new Pronostic(c.getString(c.getColumnIndex(KEY_COTE_N)), c.getString(c.getColumnIndex(KEY_COTE_N_URL)), "", ""));
		   resultat.setCote2(new Pronostic(c.getString(c.getColumnIndex(KEY_COTE_2)), c.getString(c.getColumnIndex(KEY_COTE_2_URL)), "", ""));
		   resultat.setJustification(c.getString(c.getColumnIndex(KEY_JUSTIFICATION)));
		   resultat.setConseil(c.getString(c.getColumnIndex(KEY_CONSEIL)));
		   resultat.setPronostiqueSportrend(c.getString(c.getColumnIndex(KEY_PRONO_ST)));
			
		   onglet.setTimeRefresh(c.getInt(c.getColumnIndex(KEY_TIME_REFRESH)));
		   
		   date_creation = c.getLong(c.getColumnIndex(KEY_DATE_CREATION));
	   }
	   		
	   c.close();
	    
	   bReturn = onglet.getTimeRefresh() == 0 || ((time-onglet.getTimeRefresh()) <= date_creation); 

	   return isStored && bReturn;
   }
   
   /**
    * Rebuilds the composition. The list is cleared only when stored rows exist, so an uncached
    * match keeps what resultat already held.
    */
   public boolean getFicheMatchCompo(int idSport, long idLangue, Match resultat, Onglet onglet, long time) 
   {
	   boolean bReturn = false;
	   boolean isStored = false;
	   long date_creation = 0;
	   
	   Cursor c = db.query(true, DATABASE_TABLE_FICHE_MATCH_COMPO, new String[] {"*"},  
	    		KEY_SPORT+" = "+idSport+" and "+KEY_ID_MATCH+" = "+resultat.getId(), 
	    		null, null, null, null, null);  
		
	   if(c != null)
		   c.moveToFirst();
    	    
	   if (c != null && c.isFirst()) 
	   {
		   isStored = true;
		   
		   resultat.getListeJoueurs().clear();
		   do
		   {
		   resultat.getListeJoueurs().add(new ItemEquipe(new JoueurFoot(c.getString(c.getColumnIndex(KEY_JOUEUR_1_NOM)), c.getInt(c.getColumnIndex(KEY_JOUEUR_1_NUM)), c.getInt(c.getColumnIndex(KEY_JOUEUR_1_TERRAIN)), c.getInt(c.getColumnIndex(KEY_JOUEUR_1_ACTION))), new JoueurFoot(c.getString(c.getColumnIndex(KEY_JOUEUR_2_NOM)), c.getInt(c.getColumnIndex(KEY_JOUEUR_2_NUM)), c.getInt(c.getColumnIndex(KEY_JOUEUR_2_TERRAIN)), c.getInt(c.getColumnIndex(KEY_JOUEUR_2_ACTION)))));
		   
		   // Each row overwrites the tab's refresh period and the stamp, so the last row sets
		   // both.
		   onglet.setTimeRefresh(c.getInt(c.getColumnIndex(KEY_TIME_REFRESH)));
		   
		   date_creation = c.getLong(c.getColumnIndex(KEY_DATE_CREATION));
		   
		   }
		   while (c.moveToNext());
	   }
	   		
	   c.close();
	   
	   bReturn = onglet.getTimeRefresh() == 0 || ((time-onglet.getTimeRefresh()) <= date_creation); 

	   return isStored && bReturn;
   }
   
   /**
    * Reads the stats, then the forme and history. Only the forme row decides the result, so stats
    * found without a forme row still return false.
    */
   public boolean getFicheMatchStats(int idSport, long idLangue, Match resultat, Onglet onglet, long time)
   {
	   getStatistiqueMatch(idSport, idLangue, resultat, onglet, time);
	   return getFormeEtHistorique(idSport, idLangue, resultat, onglet, time);
   }
   
   /**
    * Replaces resultat's stats map with the stored rows, keyed by indice, and returns whether any
    * row existed.
    */
   private boolean getStatistiqueMatch(int idSport, long idLangue, Match resultat, Onglet onglet, long time)
   {
	   boolean isStored = false;
	   
	   Cursor c = db.query(true, DATABASE_TABLE_FICHE_MATCH_STATS, new String[] {"*"},  
	    		KEY_SPORT+" = "+idSport+" and "+KEY_ID_MATCH+" = "+resultat.getId(), 
	    		null, null, null, null, null);  
		
	   if(c != null)
		   c.moveToFirst();
    	    
	   if (c != null && c.isFirst()) 
	   {
		   isStored = true;
		   
		   // Cleared only when rows exist, so an uncached match keeps its current map.
		   resultat.getListeStats().clear();
		   
		   do
		   {
			   Statistique stats = new Statistique(c.getInt(c.getColumnIndex(KEY_PUB_IS_VISIBLE)) == 1);
			   stats.setStatsJ1(c.getInt(c.getColumnIndex(KEY_VALEUR_J1)));
			   stats.setStatsJ2(c.getInt(c.getColumnIndex(KEY_VALEUR_J2)));
			   
			   resultat.getListeStats().put(c.getInt(c.getColumnIndex(KEY_INDICE)), stats);
			   
		   } while (c.moveToNext());
	   }
	   		
	   c.close();

	   return isStored;
   }
   
   /**
    * Restores the forme and, only when the forme row exists, the history. The row is fresh when
    * time_refresh is 0 or time - time_refresh is not past date_creation.
    */
   private boolean getFormeEtHistorique(int idSport, long idLangue, Match resultat, Onglet onglet, long time)
   {
	   boolean bReturnForme = false; 
	   boolean isStored = false;
	   long date_creation = 0;
	   
	   Cursor c = db.query(true, DATABASE_TABLE_FICHE_MATCH_FORME, new String[] {"*"},  
	    		KEY_SPORT+" = "+idSport+" and "+ KEY_ID+" = "+resultat.getId(), 
	    		null, null, null, null, null);  
		
	   if(c != null)
		   c.moveToFirst();
    	    
	   if (c != null && c.isFirst()) 
	   {
		   isStored = true;
		   
		   Forme forme = new Forme();
		   forme.setFormeEquipe1(c.getString(c.getColumnIndex(KEY_FORME_J1)));
		   forme.setFormeEquipe2(c.getString(c.getColumnIndex(KEY_FORME_J2)));
		   // Team names come from resultat, not from the table.
		   forme.setNomEquipe1(resultat.getEquipe1().getNom());
		   forme.setNomEquipe2(resultat.getEquipe2().getNom());
		   forme.setPubVisible(c.getInt(c.getColumnIndex(KEY_PUB_IS_VISIBLE)) == 1);
		   
		   resultat.setForme(forme);
		   
		   onglet.setTimeRefresh(c.getInt(c.getColumnIndex(KEY_TIME_REFRESH)));
		   
		   date_creation = c.getLong(c.getColumnIndex(KEY_DATE_CREATION));
		   bReturnForme = onglet.getTimeRefresh() == 0 || ((time-onglet.getTimeRefresh()) <= date_creation);
		   
           // The old history is cleared before getHistorique fills it again from the table.
           if(resultat.getHistorique() != null)
        	   resultat.getHistorique().clear();
           	   
           getHistorique(resultat, idSport);
	   }
	   		
	   c.close();

	   return isStored && bReturnForme;
   }
   
   /**
    * Restores bookmaker odds and tracks the highest value of each of the three columns across
    * rows, starting from 0. For example, rows 1.8/3.2/4.0 and 1.9/3.1/4.2 give bests of 1.9, 3.2
    * and 4.2.
    */
   public boolean getFicheMatchCotes(int idSport, long idLangue, Match resultat, Onglet onglet, long time) 
   {
	   boolean bReturn = false;
	   boolean isStored = false;
	   long date_creation = 0;
	   
	   float meilleurCote1 = 0;
	   float meilleurCoteN = 0;
	   float meilleurCote2 = 0;
	   
	   Cursor c = db.query(true, DATABASE_TABLE_FICHE_MATCH_COTES, new String[] {"*"},  
	    		KEY_SPORT+" = "+idSport+" and "+KEY_ID_MATCH+" = "+resultat.getId(), 
	    		null, null, null, null, null);  
		
	   if(c != null)
		   c.moveToFirst();
    	    
	   if (c != null && c.isFirst()) 
	   {
		   isStored = true;
		   
		   resultat.getListeCotes().clear();
		   do
		   {
			   onglet.setTimeRefresh(c.getInt(c.getColumnIndex(KEY_TIME_REFRESH)));
			   date_creation = c.getLong(c.getColumnIndex(KEY_DATE_CREATION));
			   
			   if(meilleurCote1 < c.getFloat(c.getColumnIndex(KEY_COTE_1)))
				   meilleurCote1 = c.getFloat(c.getColumnIndex(KEY_COTE_1));
			   
			   if(meilleurCoteN < c.getFloat(c.getColumnIndex(KEY_COTE_N)))
				   meilleurCoteN = c.getFloat(c.getColumnIndex(KEY_COTE_N));
			  
			   if(meilleurCote2 < c.getFloat(c.getColumnIndex(KEY_COTE_2)))
				   meilleurCote2 = c.getFloat(c.getColumnIndex(KEY_COTE_2));
			   
			   // Odds are read back as text for the Cote constructor, while the bests above use
			   // the float reading of the same columns.
			   resultat.getListeCotes().add(new Cote(c.getString(c.getColumnIndex(KEY_COTE_LOGO)), c.getString(c.getColumnIndex(KEY_COTE_URL)), c.getString(c.getColumnIndex("cote_1")), c.getString(c.getColumnIndex(KEY_COTE_N)), c.getString(c.getColumnIndex(KEY_COTE_2)), c.getString(c.getColumnIndex(KEY_COTE_NOM))));
		   } while (c.moveToNext());
		   
		   resultat.setMeilleurCote1(meilleurCote1);
		   resultat.setMeilleurCoteN(meilleurCoteN);
		   resultat.setMeilleurCote2(meilleurCote2);
		   
	   }
	   		
	   c.close();

	   // Freshness uses the refresh period and the stamp of the last row in cursor order.
	   bReturn = onglet.getTimeRefresh() == 0 || ((time-onglet.getTimeRefresh()) <= date_creation); 
	   
	   return isStored && bReturn;
   }
   
   /**
    * Restores the comments of a match, clearing the list only when stored rows exist. Freshness
    * comes from the last row.
    */
   public boolean getFicheMatchCommentaires(int idSport, long idLangue, Match resultat, Onglet onglet, long time) 
   {
	   boolean bReturn = false;
	   boolean isStored = false;
	   long date_creation = 0;
	   
	   Cursor c = db.query(true, DATABASE_TABLE_FICHE_MATCH_COMMS, new String[] {"*"},  
	    		KEY_SPORT+" = "+idSport+" and "+KEY_ID_MATCH+" = "+resultat.getId(), 
	    		null, null, null, null, null);  
		
	   if(c != null)
		   c.moveToFirst();
    	    
	   if (c != null && c.isFirst()) 
	   {
		   isStored = true;
		   
		   resultat.getCommentaire().clear();
		   
		   do
		   {
			   // Each row overwrites the tab's refresh period and the stamp, so the last row sets
			   // both.
			   onglet.setTimeRefresh(c.getInt(c.getColumnIndex(KEY_TIME_REFRESH)));
			   date_creation = c.getLong(c.getColumnIndex(KEY_DATE_CREATION));
				  
			   Commentaire comment = new Commentaire();
			   comment.setTexte(c.getString(c.getColumnIndex(KEY_COMM_TEXTE)));
			   comment.setImg(c.getString(c.getColumnIndex(KEY_COMM_IMG)));
			   comment.setUrl(c.getString(c.getColumnIndex(KEY_COMM_URL)));
			   comment.setTempsDeJeu(c.getString(c.getColumnIndex(KEY_COMM_TPS)));
				    	    
			   resultat.getCommentaire().add(comment); 

		   } while (c.moveToNext());
	   }
	   		
	   c.close();
	   
	   bReturn = onglet.getTimeRefresh() == 0 || ((time-onglet.getTimeRefresh()) <= date_creation); 

	   return isStored && bReturn;
   }
   
   /**
    * Rebuilds history entries from the stored rows. visitor 0 puts resultat's second team first;
    * otherwise the order is kept. Each entry gets one Score built from score_j1 and score_j2.
    */
   private void getHistorique(Match resultat, long idSport)
   {
       Historique histo;
	   
	   Cursor c = db.query(true, DATABASE_TABLE_FICHE_MATCH_HISTO, new String[] {"*"},
	    		KEY_SPORT+" = "+idSport+" and "+KEY_ID_MATCH+" = "+resultat.getId(), 
	    		null, null, null, null, null);
		
	   if(c != null)
		   c.moveToFirst();
	    	    
	   if (c != null && c.isFirst()) 
	   {
		   // resultat.getHistorique must not be null here.
		   resultat.getHistorique().clear();
		   
		   do
		   {
			   histo = new Historique();
			   
			   if(c.getInt(c.getColumnIndex(KEY_VISITEUR)) == 0)
			   {
				   histo.setEquipe1(resultat.getEquipe2());
				   histo.setEquipe2(resultat.getEquipe1());
			   }
			   else
			   {
				   histo.setEquipe1(resultat.getEquipe1());
				   histo.setEquipe2(resultat.getEquipe2());
			   }
			   
			   histo.setLibelleChampionnat(c.getString(c.getColumnIndex(KEY_LIBELLE_CHAMP)));
			   histo.setDateDebut(c.getString(c.getColumnIndex(KEY_DATE)));
			   
			   histo.getScore().add(new Score(c.getInt(c.getColumnIndex(KEY_SCORE_J1)), c.getInt(c.getColumnIndex(KEY_SCORE_J2))));
			   
			   resultat.getHistorique().add(histo);
		   }  
		   while(c.moveToNext());
	   }
	   		
	   c.close();
	   
	   
   }
   
   /**
    * Standings countries for a sport and language that pass the >= age rule. Each country also
    * runs getSousCategorie, so n countries cost n + 1 queries.
    */
   public ArrayList<Categorie> getListePaysClassement(int idSport, int idLangue, long time, long deltaT) 
   {
	   long delai = time-deltaT; 
	   long date_cache = -1;
	   
	   ArrayList<Categorie> list = new ArrayList<Categorie>();
	   Categorie categorie; 
	   
	   Cursor c = db.query(true, DATABASE_TABLE_CLA_LISTE_PAYS, new String[] {"*"},  
	    		KEY_SPORT+" = "+idSport+" and "+ KEY_ID_LANGUE+" = "+idLangue+" and "+KEY_DATE_CREATION + " >= "+ delai, 
	    		null, null, null, null, null);
	   
	   if(c != null)
		   c.moveToFirst();
	   	    
	   if (c != null && c.isFirst()) 
	   {
		   do
		   {
			   if(date_cache == -1)
				   date_cache = c.getLong(c.getColumnIndex(KEY_DATE_CREATION));
			   
			   categorie = new Categorie();
			   categorie.setId(c.getLong(c.getColumnIndex(KEY_ID_PAYS)));
			   categorie.setIdSport(idSport);
			   categorie.setImg(c.getString(c.getColumnIndex(KEY_IMG)));
			   categorie.setLibelle(c.getString(c.getColumnIndex(KEY_LIBELLE)));
			   categorie.setOrdre(c.getInt(c.getColumnIndex(KEY_ORDRE)));
			   categorie.setSousCategorie(getSousCategorie(categorie.getId(), idSport));
			   				   
			   list.add(categorie);
		   }  
		   while (c.moveToNext());  
		   
		   updateTimeCache(idSport, date_cache, time, Vue.TypeVue.CLASSEMENT);
	   }
	   		
	   c.close();
	   
		return list;
   }
   
   /**
    * Sub-categories of one country, keyed by sport and country id; language is not part of the
    * filter.
    */
   private ArrayList<Categorie> getSousCategorie(long id, int idSport)
   {
	   ArrayList<Categorie> list = new ArrayList<Categorie>();
	   Categorie categorie; 
	   
	   Cursor c = db.query(true, DATABASE_TABLE_CLA_SOUS_CATEGORIE, new String[] {"*"}, 
	    		KEY_SPORT+" = "+idSport+" and "+ KEY_ID_PAYS + " = " +id, null, null, null, null, null);
	 
	    if(c != null)
	    	c.moveToFirst();
	    	    
	   if (c != null && c.isFirst()) 
	   {
		   do{
			   categorie = new Categorie();
			   categorie.setId(c.getLong(c.getColumnIndex(KEY_ID_CHAMP)));
			   categorie.setIdSport(idSport);
			   categorie.setLibelle(c.getString(c.getColumnIndex(KEY_LIBELLE)));
				   			   
			   list.add(categorie);
		   }
		   while (c.moveToNext());
	   }
	   		
	   c.close();
	   
		return list;
   }
   
   /**
    * Standings teams for a sport, country and variant that pass the >= age rule. Boolean fields
    * come back from their 1 and 0 columns.
    */
   public ArrayList<Equipe> getListeDonneesClassement(long idSport, long idLangue, long idPays, long forme, long time, long deltaT) 
   {
	   long delai = time-deltaT; 
	   long date_cache = -1;
	   
	   ArrayList<Equipe> list = new ArrayList<Equipe>();
	   Equipe equipe; 

	   
	   Cursor c = db.query(true, DATABASE_TABLE_CLA_LISTE_DONNEES, new String[] {"*"},  
	    		KEY_SPORT+" = "+idSport+" and "+KEY_ID_PAYS+" = "+idPays+" and "+KEY_FORME+" = "+forme+" and "+KEY_DATE_CREATION + " >= "+ delai, null, null, null, null, null);
	   
	   if(c != null)
		   c.moveToFirst();
	   	    
	   if (c != null && c.isFirst()) 
	   {
		   do
		   {
			   if(date_cache == -1)
				   date_cache = c.getLong(c.getColumnIndex(KEY_DATE_CREATION));
			   
			   equipe = new Equipe();
			   equipe.setFavorites(c.getInt(c.getColumnIndex(KEY_FAVORITE_EQUIPE)) == 1 ? true : false);
			   equipe.setId(c.getLong(c.getColumnIndex(KEY_ID_EQUIPE)));
			   equipe.setNom(c.getString(c.getColumnIndex(KEY_LIBELLE)));
			   equipe.setIdChampionnat(c.getLong(c.getColumnIndex(KEY_ID_CHAMP)));
			   equipe.setPoints(c.getInt(c.getColumnIndex(KEY_EQUIPE_PTS)));
			   equipe.setVD(c.getInt(c.getColumnIndex(KEY_EQUIPE_VD)));
			   equipe.setDD(c.getInt(c.getColumnIndex(KEY_EQUIPE_DD)));
			   equipe.setND(c.getInt(c.getColumnIndex(KEY_EQUIPE_ND)));
			   equipe.setBPD(c.getInt(c.getColumnIndex(KEY_EQUIPE_BPD)));
			   equipe.setBCD(c.getInt(c.getColumnIndex(KEY_EQUIPE_BCD)));
			   equipe.setVE(c.getInt(c.getColumnIndex(KEY_EQUIPE_VE)));
			   equipe.setDE(c.getInt(c.getColumnIndex(KEY_EQUIPE_DE)));
			   equipe.setNE(c.getInt(c.getColumnIndex(KEY_EQUIPE_NE)));
			   equipe.setBPE(c.getInt(c.getColumnIndex(KEY_EQUIPE_BPE)));
			   equipe.setBCE(c.getInt(c.getColumnIndex(KEY_EQUIPE_BCE)));
			   equipe.setJ(c.getInt(c.getColumnIndex(KEY_EQUIPE_J)));
			   equipe.setPlace(c.getInt(c.getColumnIndex(KEY_EQUIPE_PLACE)));
			   equipe.setIdCotes(c.getLong(c.getColumnIndex(KEY_ID_COTE_EQUIPE)));
			   equipe.setNBA(c.getInt(c.getColumnIndex(KEY_EQUIPE_NBA)) == 1 ? true : false);
			   equipe.setIdCoteChampionnat(c.getLong(c.getColumnIndex(KEY_ID_COTE_CHAMP)));
			   equipe.setPointsDom(c.getInt(c.getColumnIndex(KEY_EQUIPE_PTS_DOM)));
			   equipe.setPointsExt(c.getInt(c.getColumnIndex(KEY_EQUIPE_PTS_EXT)));
			   equipe.setLibelleChampionnat(c.getString(c.getColumnIndex(KEY_LIBELLE_CHAMP)));
			   equipe.setOrdreChampionnat(c.getInt(c.getColumnIndex(KEY_ORDRE_CHAMP)));
			   equipe.setToutesRondes(c.getInt(c.getColumnIndex(KEY_TOUTES_RONDES)) == 1 ? true : false);
			   equipe.setForme(c.getInt(c.getColumnIndex(KEY_FORME_VISIBLE)) == 1 ? true : false);
			   equipe.setDirect(c.getInt(c.getColumnIndex(KEY_DIRECT)) == 1 ? true : false);
			   equipe.setEvolution(c.getInt(c.getColumnIndex(KEY_EVOLUTION)));
			  
			   list.add(equipe);
		   }  
		   while (c.moveToNext());  
		   
		   updateTimeCache((int)idSport, date_cache, time, Vue.TypeVue.LISTE_DONNEES_CLASSEMENT);
	   }
	   		
	   c.close();
	   
		return list;
   }
   
   /**
    * Calendar matches for the same tag insertCalendrier wrote: the NBA date or the round, or ALL
    * otherwise, as in deleteCalendrier. The query also filters by language and age. journees or
    * dateNBA must be non-null for the branch taken.
    */
   public ArrayList<Match> getCalendrier(long idSport, long idLangue, long idPays, long idLigue, String journees, String dateNBA, boolean isNBA, long time, long deltaT) 
   {
	   long delai = time-deltaT; 
	   long date_cache = -1;
	   
	   ArrayList<Match> list = new ArrayList<Match>();
	   Match match;
	   
	   String where = "";
	   String[] whereArgs = null;
	   
	   if(isNBA)
	   {
		   if(!dateNBA.equals(""))
		   {
			   where += " and " + KEY_DATE_NBA + " = ?";
			   whereArgs = new String[] {idLigue+"_" + dateNBA};
		   }
		   else
			   where += " and " + KEY_DATE_NBA + " = 'ALL'";
	   }
	   else
	   {
		   if(!journees.equals("") && !journees.equals("-1"))
		   {
			   where += " and " + KEY_JOURNEE_PARAM + " = ?";
			   whereArgs = new String[] {idLigue+"_" + journees};
		   }
		   else
			   where += " and " + KEY_JOURNEE_PARAM + " = 'ALL'";
	   }
	   
	   where += " and " + KEY_DATE_CREATION + " >= " + delai;
	   
	   Cursor c = db.query(true, DATABASE_TABLE_CLA_CALENDRIER, new String[] {"*"},  
	    		KEY_SPORT+" = "+idSport+" and "+ KEY_ID_LANGUE+" = "+idLangue+ " and "+KEY_ID_PAYS+" = "+idPays+where, 
	    		whereArgs, null, null, null, null);
	   
	   if(c != null)
		   c.moveToFirst();
	   	    
	   if (c != null && c.isFirst()) 
	   {
		   do
		   {
			   if(date_cache == -1)
				   date_cache = c.getLong(c.getColumnIndex(KEY_DATE_CREATION));
			   
			   // true reads the round and NBA columns that only this table has.
			   match = getMatchFromCursor(c, idSport, true);
			   
			   list.add(match);
		   }  
		   while (c.moveToNext());  
		   
		   updateTimeCache((int)idSport, date_cache, time, Vue.TypeVue.CALENDRIER);
	   }
	   		
	   c.close();
	   
	   return list;
   }
   
   /**
    * Sets the championship favourite flag in the seven tables that carry id_cote_champ. Each
    * update runs on its own, without a transaction. The favourites and match-sheet tables are not
    * updated here.
    */
   public void majFavorisChamp(long idCote, boolean value)
   {
	   ContentValues matchValues = new ContentValues();
       
		// Favori du championnat.
       	matchValues.put(KEY_FAVORITE_CHAMP, value ? 1 : 0);
       	
       	db.update(DATABASE_TABLE_RESULTAT, matchValues, KEY_ID_COTE_CHAMP + " = "+idCote, null);
       	db.update(DATABASE_TABLE_RES_LISTE_MATCHS, matchValues, KEY_ID_COTE_CHAMP + " = "+idCote, null);
	   db.update(DATABASE_TABLE_RES_LISTE_ALL_MATCHS, matchValues, KEY_ID_COTE_CHAMP + " = "+idCote, null);
       	db.update(DATABASE_TABLE_DIR_LISTE_MATCHS, matchValues, KEY_ID_COTE_CHAMP + " = "+idCote, null);
       	db.update(DATABASE_TABLE_PRO_LISTE_MATCHS, matchValues, KEY_ID_COTE_CHAMP + " = "+idCote, null);
    	db.update(DATABASE_TABLE_CLA_CALENDRIER, matchValues, KEY_ID_COTE_CHAMP + " = "+idCote, null);
    	db.update(DATABASE_TABLE_CLA_LISTE_DONNEES, matchValues, KEY_ID_COTE_CHAMP + " = "+idCote, null);
   }  
   
   /**
    * Sets a team favourite flag. equipe 1 touches the first-team columns, -1 touches both sides,
    * and any other value touches the second-team columns. The standings flag is updated in every
    * case. Any exception is swallowed and rolls back all the updates.
    */
   public void majFavorisEquipe(long idCote, int equipe, boolean value)
   { 	
	   try
	   {
		   db.beginTransaction();
		   
		   // For example, equipe 2 with idCote 40 sets eqp_2_favoris wherever id_cote_eqp_2 is 40.
		   if(equipe != -1)
		   {
			   ContentValues matchValues = new ContentValues();
	       
			   matchValues.put(equipe == 1 ? KEY_EQUIPE_1_FAVORITE : KEY_EQUIPE_2_FAVORITE, value  ? 1 : 0);
			   db.update(DATABASE_TABLE_FICHE_MATCH,matchValues, (equipe == 1 ? KEY_ID_COTE_EQUIPE_1 : KEY_ID_COTE_EQUIPE_2)+" = "+ idCote,null);
			   db.update(DATABASE_TABLE_DIR_LISTE_MATCHS,matchValues, (equipe == 1 ? KEY_ID_COTE_EQUIPE_1 : KEY_ID_COTE_EQUIPE_2)+" = "+ idCote,null);
			   db.update(DATABASE_TABLE_RES_LISTE_MATCHS,matchValues, (equipe == 1 ? KEY_ID_COTE_EQUIPE_1 : KEY_ID_COTE_EQUIPE_2)+" = "+ idCote,null);
			   db.update(DATABASE_TABLE_RES_LISTE_ALL_MATCHS,matchValues, (equipe == 1 ? KEY_ID_COTE_EQUIPE_1 : KEY_ID_COTE_EQUIPE_2)+" = "+ idCote,null);
			   db.update(DATABASE_TABLE_PRO_LISTE_MATCHS,matchValues, (equipe == 1 ? KEY_ID_COTE_EQUIPE_1 : KEY_ID_COTE_EQUIPE_2)+" = "+ idCote,null);
		   }
		   else
		   {
			   ContentValues matchValuesE1 = new ContentValues();
			   ContentValues matchValuesE2 = new ContentValues();
			   
			   matchValuesE1.put(KEY_EQUIPE_1_FAVORITE, value ? 1 : 0);
			   matchValuesE2.put(KEY_EQUIPE_2_FAVORITE, value ? 1 : 0);
			   
				db.update(DATABASE_TABLE_FICHE_MATCH,matchValuesE1,KEY_ID_COTE_EQUIPE_1+" = "+ idCote,null);
				db.update(DATABASE_TABLE_DIR_LISTE_MATCHS,matchValuesE1,KEY_ID_COTE_EQUIPE_1+" = "+ idCote,null);
				db.update(DATABASE_TABLE_RES_LISTE_MATCHS,matchValuesE1,KEY_ID_COTE_EQUIPE_1+" = "+ idCote,null);
				db.update(DATABASE_TABLE_RES_LISTE_ALL_MATCHS,matchValuesE1,KEY_ID_COTE_EQUIPE_1+" = "+ idCote,null);
				db.update(DATABASE_TABLE_PRO_LISTE_MATCHS,matchValuesE1,KEY_ID_COTE_EQUIPE_1+" = "+ idCote,null);
		       		
				db.update(DATABASE_TABLE_FICHE_MATCH,matchValuesE2,KEY_ID_COTE_EQUIPE_2+" = "+ idCote,null);
				db.update(DATABASE_TABLE_DIR_LISTE_MATCHS,matchValuesE2,KEY_ID_COTE_EQUIPE_2+" = "+ idCote,null);
				db.update(DATABASE_TABLE_RES_LISTE_MATCHS,matchValuesE2,KEY_ID_COTE_EQUIPE_2+" = "+ idCote,null);
				db.update(DATABASE_TABLE_RES_LISTE_ALL_MATCHS,matchValuesE2,KEY_ID_COTE_EQUIPE_2+" = "+ idCote,null);
				db.update(DATABASE_TABLE_PRO_LISTE_MATCHS,matchValuesE2,KEY_ID_COTE_EQUIPE_2+" = "+ idCote,null);
			}
		   
			ContentValues matchValues = new ContentValues();
			matchValues.put(KEY_FAVORITE_EQUIPE, value ? 1 : 0);
			
			// Standings rows carry one team each, so a single column covers both sides.
			db.update(DATABASE_TABLE_CLA_LISTE_DONNEES, matchValues, KEY_ID_COTE_EQUIPE+" = "+idCote, null);
		    
			db.setTransactionSuccessful();
	   }
	   catch(Exception e){
		   
	   }
	   finally
	   {
		   db.endTransaction();
	   }
   }
   
   /**
    * Sets the match favourite flag by match id in five tables, across all sports. The favourites
    * table is not updated.
    */
   public void majFavorisMatch(long idMatch, boolean value)
   {
	   ContentValues matchValues = new ContentValues();
       
	   // Infos sur le match.
	   matchValues.put(KEY_FAVORITE_MATCH, value ? 1 : 0);

	   db.update(DATABASE_TABLE_RES_LISTE_MATCHS,matchValues,KEY_ID+" = "+idMatch,null);
	   db.update(DATABASE_TABLE_RES_LISTE_ALL_MATCHS,matchValues,KEY_ID+" = "+idMatch,null);
	   db.update(DATABASE_TABLE_DIR_LISTE_MATCHS,matchValues,KEY_ID+" = "+idMatch,null);
	   db.update(DATABASE_TABLE_PRO_LISTE_MATCHS,matchValues,KEY_ID+" = "+idMatch,null);
	   db.update(DATABASE_TABLE_FICHE_MATCH, matchValues,KEY_ID+" = "+idMatch,null);
   }
   
   /**
    * Resets the chosen favourite kinds to 0 for one sport in one transaction. An exception rolls
    * back and reaches the caller, since nothing catches it.
    */
   public void supprimerTousLesFavoris(long idSport, boolean match, boolean equipe, boolean champ)
   {
 	  db.beginTransaction();
	   
 	  try
 	  {
 		   if(champ)
		   {
			   ContentValues championnat = new ContentValues();
			   championnat.put(KEY_FAVORITE_CHAMP, 0);
			   
			   db.update(DATABASE_TABLE_RESULTAT, championnat, KEY_SPORT+" = "+idSport,null);
			   db.update(DATABASE_TABLE_RES_LISTE_MATCHS,championnat, KEY_SPORT+" = "+idSport,null);
			   db.update(DATABASE_TABLE_RES_LISTE_ALL_MATCHS,championnat, KEY_SPORT+" = "+idSport,null);
			   db.update(DATABASE_TABLE_DIR_LISTE_MATCHS,championnat, KEY_SPORT+" = "+idSport,null);
			   db.update(DATABASE_TABLE_PRO_LISTE_MATCHS,championnat, KEY_SPORT+" = "+idSport,null);
			   db.update(DATABASE_TABLE_CLA_CALENDRIER,championnat, KEY_SPORT+" = "+idSport,null);

			   ContentValues championnatDonnees = new ContentValues();
			   championnatDonnees.put(KEY_FAVORITE_CHAMP, 0);
			   db.update(DATABASE_TABLE_CLA_LISTE_DONNEES, championnatDonnees, KEY_SPORT+" = "+idSport,null);
		   }
		   
		   if(equipe)
		   {
			   ContentValues equipes = new ContentValues();
			   equipes.put(KEY_EQUIPE_1_FAVORITE, 0);
			   equipes.put(KEY_EQUIPE_2_FAVORITE, 0);
		       
			   db.update(DATABASE_TABLE_FICHE_MATCH,equipes, KEY_SPORT+" = "+idSport,null);
			   db.update(DATABASE_TABLE_DIR_LISTE_MATCHS,equipes,KEY_SPORT+" = "+idSport,null);
			   db.update(DATABASE_TABLE_RES_LISTE_MATCHS,equipes,KEY_SPORT+" = "+idSport,null);
			   db.update(DATABASE_TABLE_RES_LISTE_ALL_MATCHS,equipes,KEY_SPORT+" = "+idSport,null);
			   db.update(DATABASE_TABLE_PRO_LISTE_MATCHS,equipes,KEY_SPORT+" = "+idSport,null);
			   
			   ContentValues equipesDonnees = new ContentValues();
			   equipesDonnees.put(KEY_FAVORITE_EQUIPE, 0);
			   db.update(DATABASE_TABLE_CLA_LISTE_DONNEES, equipesDonnees, KEY_SPORT+" = "+idSport,null);

		   }
		   
		   if(match)
		   {
			   ContentValues matchs = new ContentValues();
			   matchs.put(KEY_FAVORITE_MATCH, 0);

			   db.update(DATABASE_TABLE_RES_LISTE_MATCHS,matchs, KEY_SPORT+" = "+idSport,null);  
			   db.update(DATABASE_TABLE_RES_LISTE_ALL_MATCHS,matchs, KEY_SPORT+" = "+idSport,null);  
			   db.update(DATABASE_TABLE_DIR_LISTE_MATCHS,matchs, KEY_SPORT+" = "+idSport,null);
			   db.update(DATABASE_TABLE_PRO_LISTE_MATCHS,matchs, KEY_SPORT+" = "+idSport,null);
			   db.update(DATABASE_TABLE_FICHE_MATCH, matchs, KEY_SPORT+" = "+idSport,null);
		   }
		   
		   db.setTransactionSuccessful();
 	  }
	  finally
	  {
		  db.endTransaction();
	  }
   }

   /**
    * Refreshes stored list rows and match sheets from new match data by update only, so a match
    * not cached yet is not added. date_creation is left alone, and list scores are rewritten
    * through getMatchRefreshContentValues.
    */
   public void majListeMatchs(ArrayList<Match> listeMatch, long idSport, long idPaysChamps, long idLangue, String date)
   {  
	   db.beginTransaction();
	   
       try
       {
    	   if(listeMatch != null)
           {
           	for(Match match: listeMatch)
           	{
           		ContentValues matchValues = getMatchRefreshContentValues(match, idSport, idPaysChamps, -1, idLangue, date, false);
        		
	           	// Results rows are matched on id and sport, their key. Live and favourites rows
	           	// are matched on id alone.
	           	db.update(DATABASE_TABLE_RES_LISTE_MATCHS,matchValues,KEY_ID+" = "+match.getId()+" AND "+KEY_SPORT+" = "+idSport,null); 
	           	// The all-results values are built with -1 as the country id, so matching rows get
	           	// id_pays -1. This second build also rewrites the list scores again.
	           	db.update(DATABASE_TABLE_RES_LISTE_ALL_MATCHS,getMatchRefreshContentValues(match, idSport, -1, -1, idLangue, date, false),KEY_ID+" = "+match.getId()+" AND "+KEY_SPORT+" = "+idSport,null); 
	           	db.update(DATABASE_TABLE_DIR_LISTE_MATCHS,matchValues,KEY_ID+" = "+match.getId(),null);
	           	db.update(DATABASE_TABLE_FAV_LISTE_MATCHS,matchValues,KEY_ID+" = "+match.getId(),null);
	        
			    // isNewCache false keeps the sheet's stamp, refresh period, scores and tabs.
			    db.update(DATABASE_TABLE_FICHE_MATCH,getFicheMatchContentValues(match, idSport, idLangue, false),KEY_ID+" = "+match.getId(),null);
           	}
        }
           
        db.setTransactionSuccessful();
	   }
	   finally
	   {
		   db.endTransaction();
	   }
   }
   
   /**
    * Copies the live-match count of a country into match_live of every results country row with
    * that id_pays, whatever its sport or date. Nothing is written when the count comes back -1.
    */
   public void majNombreMatchsPays(long idSport, long idPaysChamps, long idLangue)
   {
	   Integer nMatchLive = getCountLive(idPaysChamps, idSport);
  
	   if(nMatchLive != -1)
	   {
		   ContentValues matchValues = new ContentValues();
       
		// Nombre de matchs en direct.
		   matchValues.put(KEY_MATCH_LIVE, nMatchLive.toString());

		   db.update(DATABASE_TABLE_RESULTAT,matchValues,KEY_ID_PAYS+" = "+idPaysChamps,null); 
	   }
   }
   
   /**
    * COUNT(*) returns one row even when no match is stored, so the result is the count, 0
    * included. -1 comes back only when no row could be read.
    */
   private Integer getCountLive(long idPaysChamps, long idSport)
   {
	   Cursor c = db.query(true, DATABASE_TABLE_DIR_LISTE_MATCHS, new String[] {"COUNT(*) AS NB_MATCH_LIVE"},  
	    		KEY_SPORT+" = "+idSport+" and "+ KEY_ID_PAYS+" = "+idPaysChamps, null, null, null, null, null);
	   
	   int nReturn = -1;
	   
	   if(c != null)
		   c.moveToFirst();
	   	    
	   if (c != null && c.isFirst())
	   {
		   nReturn = c.getInt(c.getColumnIndex("NB_MATCH_LIVE"));
	   }
	   
	   c.close();
	   
	   return new Integer(nReturn);
   }
   
   /**
    * Loads ad and refresh settings into the Cache singleton when the row for the language is under
    * 30 minutes old. Otherwise it returns false and leaves Cache unchanged.
    */
   public boolean getParametres(long idLangue, long time)
   {
	   // 30*60000 is 1800000 milliseconds, the lifetime of the stored parameters.
	   long delai = time-30*60000; 
	   boolean bRefreshIsOK = true;
	   
	   Cursor c = db.query(true, DATABASE_TABLE_PARAMETRES, new String[] {"*"},
	    		KEY_ID_LANGUE+" = "+idLangue+" and "+KEY_DATE_CREATION + " >= "+ delai, null, null, null, null, null);
  
	    if(c != null)
	    	c.moveToFirst();
	    	    
	   if(c != null && c.isFirst()) 
	   {   
		   Cache.getInstance(context).intervalMinimum = c.getInt(c.getColumnIndex(KEY_INTERVALLE_MIN));
	       
		   // The current interval is raised to the stored minimum: an interval of 20000 with a
		   // minimum of 30 becomes 30000, while 45000 is left as it is.
		   if(Cache.getInstance(context).interval/1000 < Cache.getInstance(context).intervalMinimum)
			   Cache.getInstance(context).interval = Cache.getInstance(context).intervalMinimum*1000;
		   
		   Cache.getInstance(context).publiciteBandeau = new Publicite(c.getString(c.getColumnIndex(KEY_BANDEAU_URL_PUB)),c.getInt(c.getColumnIndex(KEY_BANDEAU_DELAI_AVANT_AFFICHAGE)), c.getInt(c.getColumnIndex(KEY_BANDEAU_TPS_AFFICHAGE)), c.getString(c.getColumnIndex(KEY_BANDEAU_URL_WEB)));
		   Cache.getInstance(context).publiciteIntertitiel = new Publicite(c.getString(c.getColumnIndex(KEY_INTERSTITIEL_URL_PUB)),c.getInt(c.getColumnIndex(KEY_INTERSTITIEL_DELAI_AVANT_AFFICHAGE)), c.getInt(c.getColumnIndex(KEY_INTERSTITIEL_TPS_AFFICHAGE)), c.getString(c.getColumnIndex(KEY_INTERSTITIEL_URL_WEB)));
		
		   Cache.getInstance(context).pileAnnonceurBandeau = new LinkedList<Annonceur>();
		   Cache.getInstance(context).pileAnnonceurInterstitiel = new LinkedList<Annonceur>();
		   
		   Cache.getInstance(context).pileAnnonceurBandeau = new LinkedList<Annonceur>();
		   Cache.getInstance(context).pileAnnonceurInterstitiel = new LinkedList<Annonceur>();
		   
		   // The stacks are filled in column order 1 to 5. Codes outside 1 to 5 add null entries
		   // through getAnnonceur.
		   Cache.getInstance(context).pileAnnonceurBandeau.add(getAnnonceur(c.getInt(c.getColumnIndex(KEY_BANDEAU_PILE+1))));
		   Cache.getInstance(context).pileAnnonceurBandeau.add(getAnnonceur(c.getInt(c.getColumnIndex(KEY_BANDEAU_PILE+2))));
		   Cache.getInstance(context).pileAnnonceurBandeau.add(getAnnonceur(c.getInt(c.getColumnIndex(KEY_BANDEAU_PILE+3))));
		   Cache.getInstance(context).pileAnnonceurBandeau.add(getAnnonceur(c.getInt(c.getColumnIndex(KEY_BANDEAU_PILE+4))));
		   Cache.getInstance(context).pileAnnonceurBandeau.add(getAnnonceur(c.getInt(c.getColumnIndex(KEY_BANDEAU_PILE+5))));
		   
		   Cache.getInstance(context).pileAnnonceurInterstitiel.add(getAnnonceur(c.getInt(c.getColumnIndex(KEY_INTERSTITIEL_PILE+1))));
		   Cache.getInstance(context).pileAnnonceurInterstitiel.add(getAnnonceur(c.getInt(c.getColumnIndex(KEY_INTERSTITIEL_PILE+2))));
		   Cache.getInstance(context).pileAnnonceurInterstitiel.add(getAnnonceur(c.getInt(c.getColumnIndex(KEY_INTERSTITIEL_PILE+3))));
		   Cache.getInstance(context).pileAnnonceurInterstitiel.add(getAnnonceur(c.getInt(c.getColumnIndex(KEY_INTERSTITIEL_PILE+4))));
		   Cache.getInstance(context).pileAnnonceurInterstitiel.add(getAnnonceur(c.getInt(c.getColumnIndex(KEY_INTERSTITIEL_PILE+5))));
		   
		   Cache.getInstance(context).publiciteBandeau.setSmartAdConfig(c.getString(c.getColumnIndex(KEY_SMART_AD_BANDEAU_CONFIG)));
		   Cache.getInstance(context).publiciteIntertitiel.setSmartAdConfig(c.getString(c.getColumnIndex(KEY_SMART_AD_INTERSTITIEL_CONFIG)));

		   Cache.getInstance(context).publiciteBandeau.setMadvertiseToken(c.getString(c.getColumnIndex(KEY_MADVERTISE_BANDEAU_TOKEN)));
		   Cache.getInstance(context).publiciteIntertitiel.setMadvertiseToken(c.getString(c.getColumnIndex(KEY_MADVERTISE_INTERSTITIEL_TOKEN)));
 
		   // The raw JSON text is kept in Cache so insertParametres can write it back unchanged.
		   Cache.getInstance(context).textesDefilantsJSON = c.getString(c.getColumnIndex(KEY_TEXTES_DEFILANTS));
		   
		   if(Cache.getInstance(context).publiciteDefilante == null)
			   Cache.getInstance(context).publiciteDefilante = new PubliciteDefilante(); 
	  	   
		   // Messages are cleared before parsing, so unparsable JSON leaves an empty list while
		   // the web address is still set.
		   Cache.getInstance(context).publiciteDefilante.getListeMessages().clear();
		   
		   Cache.getInstance(context).publiciteDefilante.setUrlWeb(c.getString(c.getColumnIndex(KEY_URL_PUB_DEFILANTE)));
		   
		   try
		   {  	   
			   if(Cache.getInstance(context).textesDefilantsJSON != null)
			   {
				   // Each element of the JSON array is added as a string; an empty array leaves
				   // the list empty.
				   JSONArray listeMessages = new JSONArray(Cache.getInstance(context).textesDefilantsJSON);
		    	   			    								    									
				   if(listeMessages.length() > 0)
				   {
						Cache.getInstance(context).publiciteDefilante.getListeMessages().clear();
					    for(int i = 0; i < listeMessages.length(); i++)
						{
					    	Cache.getInstance(context).publiciteDefilante.getListeMessages().add(listeMessages.getString(i));
					    }
				   }
			   }
		   }
		   catch(Exception es){
				
		   }			   
	  }
	   else
	   {
		   bRefreshIsOK = false;
	   }
			
	   c.close();

	   return bRefreshIsOK;
   }
   
   /**
    * Maps stored codes 1 to 5 to Annonceur values. Any other code, such as 0, gives null.
    */
   private Annonceur getAnnonceur(int annonceur)
   {
	   Annonceur annonceurOK = null;
	   
	   switch(annonceur)
	   {
	   		case 1:
	   			annonceurOK = Annonceur.ADMOB;
	   			break;
	   		case 2:
	   			annonceurOK = Annonceur.MBRAND;
	   			break;
	   		case 3:
	   			annonceurOK = Annonceur.INTERNE;
	   			break;
	   		case 4:
	   			annonceurOK = Annonceur.MADVERTISE;
	   			break;
	   		case 5:
	  		    annonceurOK = Annonceur.ADTRIPLE;
	  		    break;
	   }
	   
	   return annonceurOK;
   }
   
   /**
    * Writes the ad settings from Cache as the single parametres row, _id 1, for a language,
    * replacing the previous row. It does nothing when either ad is absent.
    */
   public void insertParametres(long idLangue)
   {			
	    try
		{ 
			if( Cache.getInstance(context).publiciteBandeau == null ||  Cache.getInstance(context).publiciteIntertitiel == null)
				return;
			
			ContentValues initialValues = new ContentValues();
	    	
			initialValues.put(KEY_ID, 1);
			initialValues.put(KEY_INTERVALLE_MIN, Cache.getInstance(context).intervalMinimum);
			
			// Informations concernant le bandeau.
		    initialValues.put(KEY_BANDEAU_DELAI_AVANT_AFFICHAGE, Cache.getInstance(context).publiciteBandeau.getDelaiAvantAffichage());
		    initialValues.put(KEY_BANDEAU_TPS_AFFICHAGE, Cache.getInstance(context).publiciteBandeau.getTempsAffichage());
		    initialValues.put(KEY_BANDEAU_URL_PUB, Cache.getInstance(context).publiciteBandeau.getUrlImage());
		    initialValues.put(KEY_BANDEAU_URL_WEB, Cache.getInstance(context).publiciteBandeau.getUrlWeb());
		    
			// Informations concernant l'interstitiel.
		    initialValues.put(KEY_INTERSTITIEL_DELAI_AVANT_AFFICHAGE, Cache.getInstance(context).publiciteIntertitiel.getDelaiAvantAffichage());
		    initialValues.put(KEY_INTERSTITIEL_TPS_AFFICHAGE, Cache.getInstance(context).publiciteIntertitiel.getTempsAffichage());
		    initialValues.put(KEY_INTERSTITIEL_URL_PUB, Cache.getInstance(context).publiciteIntertitiel.getUrlImage());
			initialValues.put(KEY_INTERSTITIEL_URL_WEB, Cache.getInstance(context).publiciteIntertitiel.getUrlWeb());
			
		    // Null entries are skipped without using up a position. A stack of three with a null
		    // in the middle fills pile_1 and pile_2 only, and since replace writes a new row, the
		    // unused pile columns become NULL.
		    int cpt = 1;
			for(Annonceur annonceur : Cache.getInstance(context).pileAnnonceurInterstitiel)
			{
				if(annonceur != null)
					initialValues.put(KEY_INTERSTITIEL_PILE+cpt++, annonceur.value);
			}
			
			cpt = 1;
			for(Annonceur annonceur : Cache.getInstance(context).pileAnnonceurBandeau)
			{
				if(annonceur != null)
					initialValues.put(KEY_BANDEAU_PILE+cpt++, annonceur.value);
			}
			
			// The config is written as siteId;pageId;formatId, so site 10, no page and format 20
			// give 10;;20.
			if(Cache.getInstance(context).publiciteBandeau != null && Cache.getInstance(context).publiciteBandeau.getSmartAdConfig() != null)
				initialValues.put(KEY_SMART_AD_BANDEAU_CONFIG, Cache.getInstance(context).publiciteBandeau.getSmartAdConfig().siteId + ";" + (Cache.getInstance(context).publiciteBandeau.getSmartAdConfig().pageId != null ? Cache.getInstance(context).publiciteBandeau.getSmartAdConfig().pageId : "") + ";" + Cache.getInstance(context).publiciteBandeau.getSmartAdConfig().formatId);
			
			if(Cache.getInstance(context).publiciteIntertitiel != null && Cache.getInstance(context).publiciteIntertitiel.getSmartAdConfig() != null)
		   		initialValues.put(KEY_SMART_AD_INTERSTITIEL_CONFIG, Cache.getInstance(context).publiciteIntertitiel.getSmartAdConfig().siteId + ";" + (Cache.getInstance(context).publiciteIntertitiel.getSmartAdConfig().pageId != null ? Cache.getInstance(context).publiciteIntertitiel.getSmartAdConfig().pageId : "") + ";" + Cache.getInstance(context).publiciteIntertitiel.getSmartAdConfig().formatId);
		
			initialValues.put(KEY_MADVERTISE_BANDEAU_TOKEN, Cache.getInstance(context).publiciteBandeau.getMadvertiseToken());
			initialValues.put(KEY_MADVERTISE_INTERSTITIEL_TOKEN, Cache.getInstance(context).publiciteIntertitiel.getMadvertiseToken());
			initialValues.put(KEY_TEXTES_DEFILANTS, Cache.getInstance(context).textesDefilantsJSON);
			
			// publiciteDefilante is used without a check, so it must be set before this call.
			initialValues.put(KEY_URL_PUB_DEFILANTE, Cache.getInstance(context).publiciteDefilante.getUrlWeb());
			
			initialValues.put(KEY_ID_LANGUE, idLangue);
			initialValues.put(KEY_DATE_CREATION, System.currentTimeMillis());
			
		    // Constraint errors are ignored, and the method returns nothing, so callers cannot
		    // tell whether the row was written.
		    db.replace(DATABASE_TABLE_PARAMETRES, null, initialValues);
		}
		catch(SQLiteConstraintException e)
		{
			
		}
   }
   
   /**
    * True when an alert with this id is stored.
    */
   public boolean containsAlerte(Alerte alerte)
   {
	   boolean isOK = false;
	   
	   Cursor c = db.query(true, DATABASE_TABLE_ALERTES, new String[] {"*"}, 
	    		KEY_ID+" = "+alerte.getId(), null, null, null, null, null);
	    
	   if(c != null)
		   c.moveToFirst();

	   if (c != null && c.isFirst()) 
		   isOK = true;
	   
	   c.close();
	   
	   return isOK;
   }
   
   /**
    * Stores an alert id. A duplicate id makes insert return -1 rather than throw, so -1 means the
    * id was already stored or the write failed.
    */
   public long insertAlerte(Alerte alerte)
   {
	   long retour = -1;
	   
	   db.beginTransaction();
	   
	   try
	   {
		    ContentValues initialValues = new ContentValues();
		    
		    initialValues.put(KEY_ID, alerte.getId());
		   
		    retour = db.insert(DATABASE_TABLE_ALERTES, null, initialValues);
		   
		    db.setTransactionSuccessful();
	   }
	   catch(SQLiteConstraintException e)
	   {
		   retour =  -1;
	   }
	   finally
	   {
		   db.endTransaction();
	   }
	   
	   return retour;
   }
}
