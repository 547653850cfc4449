/*
 * Holds the app's shared codes in nested groups: integer codes for screens, tabs, buttons, menu
 * items and favourite kinds, and string keys and labels for preferences, notification actions,
 * image paths and events. Numbers repeat across groups, so a value must be compared only against
 * codes of its own group. Several groups are non-static inner classes; their fields can still be
 * read as Constants.Group.FIELD because each is a compile-time constant.
 */
package com.valrerex.livebasket.helper;

public class Constants {

	/**
	 * Ranking views spaced by 10 from 1000; general has the same value as Action.GESTION_FAVORIS.
	 */
	public class Classement {
		public static final int general = 1000;
		public static final int domicile = 1010;
		public static final int visiteur = 1020;
		public static final int forme = 1030;
		public static final int calendrier = 1040;
	}

	public static class Onglet {
		public static final int RESULTAT = 0;
		public static final int DIRECT = 1;
		public static final int PRONOSTIC = 2;
		public static final int CLASSEMENT = 3;
		public static final int FAVORIS = 4;
	}

	public class Bouton {
		public static final int Calendrier = 1600;
		public static final int Favoris = 1601;
	}

	public static class Pronostic {
		public static final int conseil = 2001;
		public static final int pronostic_avant_match = 2002;
	}

	/**
	 * Stats.forme (1003) differs from Classement.forme (1030) despite the shared name.
	 */
	public static class Stats {
		public static final int stats = 1001;
		public static final int historique = 1002;
		public static final int forme = 1003;
		public static final int pub = 1004;
	}

	/**
	 * These strings are the stored names themselves, so changing one means a value saved under the
	 * old string is no longer found under the new one.
	 */
	public class Preference {
		public static final String PREF_NAME = "com.valrerex.footendirect_preferences";
		public static final String PARAMETRE_APP = "parameters_valrerex";
		public static final String DEBUT_MATCH = "debut_match";
		public static final String SCORE = "score";
		public static final String FIN_DE_MATCH = "fin_de_match";
		public static final String SCORE_PERIODE = "score_periode";
		public static final String CARTON_ROUGE = "carton_rouge";
		public static final String INTERVALLE = "intervalle";
		public static final String VIBRATION = "vibration";
		public static final String SOUND = "alertesSons";
		public static final String PRONOSTICS = "pronostics";
		public static final String NOTIFICATION = "notification";
	}

	public class SportID {
		/**
		 * DataHelper compares the sport id with this value: matches of this sport are grouped and
		 * filtered by country, all other sports by championship.
		 */
		public static final int BASKET_BALL = 3;
	}

	public static class Action {
		public static final int GESTION_FAVORIS = 1000;
	}

	/**
	 * Declared static, unlike the inner groups, which is what allows the non-final UDID field
	 * below.
	 */
	public static class Notification {
		public static final String ID_DEVICE = "a";
		/**
		 * The three id codes mid, cid and eid are the types the favoris remove actions pass to
		 * ActionFavoris. Each is paired with its unsubscribe code: mid with um, cid with uc, eid
		 * with ue.
		 */
		public static final String TYPE_ACTION_MATCH = "mid";
		public static final String TYPE_ACTION_CHAMP = "cid";
		public static final String TYPE_ACTION_EQUIP = "eid";
		public static final String TYPE_ACTION_BUT_OU_SET = "b";
		public static final String TYPE_ACTION_FIN_MATCH = "f";
		public static final String TYPE_ACTION_LT = "lt";
		public static final String TYPE_ACTION_UNSUBSCRIBE_MATCH = "um";
		public static final String TYPE_ACTION_UNSUBSCRIBE_CHAMP = "uc";
		public static final String TYPE_ACTION_UNSUBSCRIBE_EQUIP = "ue";
		public static final String TYPE_ACTION_UNSUBSCRIBE_ALL_MATCH = "uam";
		public static final String TYPE_ACTION_UNSUBSCRIBE_ALL_CHAMP = "uac";
		public static final String TYPE_ACTION_UNSUBSCRIBE_ALL_EQUIP = "uae";
		public static final String TYPE_ACTION_UNSUBSCRIBE_ALL = "uas";
		public static final String TYPE_ACTION_UNSUBSCRIBE_NOTIF = "ua";
		public static final String TYPE_ACTION_SUBSCRIBE_MATCH = "sm";
		public static final String TYPE_ACTION_SUBSCRIBE_CHAMP = "sc";
		public static final String TYPE_ACTION_SUBSCRIBE_EQUIP = "se";
		public static final String TYPE_ACTION_SEND_TOKEN = "st";
		/**
		 * Starts as null and is the only mutable field of this group, so code reading it must
		 * handle the case where it was never set.
		 */
		public static String UDID = null;
	}

	/**
	 * Values step by 10 from 10 to 40 but are declared out of numeric order.
	 */
	public class Type {
		public static final int listePays = 10;
		public static final int ficheMatch = 30;
		public static final int listeMatch = 20;
		public static final int listeVide = 40;
	}

	/**
	 * Consecutive from 0 to 10, one per tab kind, from tempsFort through calendrier.
	 */
	public class TypeOnglet {
		public static final int tempsFort = 0;
		public static final int resume = 1;
		public static final int stats = 2;
		public static final int compo = 3;
		public static final int prono = 4;
		public static final int cotes = 5;
		public static final int general = 6;
		public static final int domicile = 7;
		public static final int exterieur = 8;
		public static final int forme = 9;
		public static final int calendrier = 10;

	}

	public class TypeFavoris {
		public static final int equipe = 1100;
		public static final int match = 1101;
		public static final int championnat = 1102;
	}

	public class TypeFiche {
		public static final int match = 1403;
		public static final int equipe = 1400;
		public static final int details = 1401;
		public static final int commentaires = 1402;

	}

	/**
	 * Each prefix ends with a slash, so an image file name is appended directly without adding a
	 * separator.
	 */
	public static class TypeImages {
		public static final String Bookmakers = "bookmakers/";
		public static final String Pays = "pays/";
		public static final String Equipes = "fiches/";
		public static final String Maillot = "maillots/";
		public static final String Actions = "actions/";
		public static final String Pub = "pubs_basket/";
	}

	/**
	 * Labels are static but not final, so any code can reassign them at run time. They are not
	 * compile-time constants and are not inlined into callers.
	 */
	public static class Flurry {
		public static String Sport = "Sport";
		public static String Page = "Page";
		public static String Onglet = "Onglet";
		public static String Action = "Action";
		public static String Mode_de_tri = "Mode de tri";
		public static String Nom_de_Bookmaker = "Nom de Bookmaker";
		public static String Ecran_de_sortie = "Ecran de sortie";
		public static String OUVERTURE_D_UNE_OPTION_DE_PARTAGE_RAPPORT = "Ouverture d'une option de partage/rapport";
		public static String AFFICHAGE_D_UNE_PAGE = "Affichage d'une Page";
		public static String LISTE_DES_MATCHS = "Liste des matchs";
		public static String FICHE_MATCH = "Fiche Match";
		public static String LISTE_DES_PAYS = "Liste des pays";
		public static String GESTION_DES_FAVORIS = "Gestion des favoris";
		public static String AFFICHAGE_DE_CLASSEMENT = "Affichage de classement";
		public static String CLIC_BOOKMAKER = "Clic bookmaker";
		public static String FERMETURE_DE_L_APPLICATION = "Fermeture de l'application";
		/**
		 * The value ends with a space, which is part of the label.
		 */
		public static String SÉLECTION_D_UN_ONGLET = "Sélection d'un onglet ";
		public static String PARAMETRES = "Accès aux paramètres";
		public static String ACTIVER_DESACTIVER_NOTIFICATION = "Activation/Désactivation des notifications";
		public static String ALERTES_SON = "Activation/Désactivation du son des notifications";
		public static String Activer = "Activation";
		public static String Desactiver = "Désactivation";

		public static String ONGLET_RESULTATS = "Résultats";
		public static String ONGLET_DIRECT = "Direct";
		public static String ONGLET_PRONOSTICS = "Pronostics";
		public static String ONGLET_CLASSEMENT = "Classements";
		public static String ONGLET_FAVORIS = "Favoris";

		public static String BOUTON_DOMICILE = "Domicile";
		public static String BOUTON_GENERAL = "Général";
		public static String BOUTON_EXTERIEUR = "Extérieur";
		public static String BOUTON_FORME = "Forme";

		public static String BOUTON_FACEBOOK = "Facebook";
		public static String BOUTON_TWITTER = "Twitter";
		public static String BOUTON_MAIL = "Mail";
		public static String SIGNALER_UN_BUG = "Rapport de bug";

		/**
		 * Maps a flag to its label: true gives Activer ("Activation"), false gives Desactiver
		 * ("Désactivation").
		 */
		public static String getActivation(boolean b) {
			return b ? Activer : Desactiver;
		}

	}

	/**
	 * Menu item codes run consecutively from 1200 (contact) to 1210 (interstitiel).
	 */
	public class itemMenu {
		public static final int contact = 1200;
		public static final int commenter = 1201;
		public static final int inviter = 1202;
		public static final int parametres = 1203;
		public static final int aPropos = 1204;
		public static final int refresh = 1205;
		public static final int quitter = 1206;
		public static final int supprimer = 1207;
		public static final int modifier = 1208;
		public static final int signalerBug = 1209;
		public static final int interstitiel = 1210;
	}

	public static class ChampionnatTennis {
		public static final int ATP = 0;
		public static final int WTA = 1;
	}
}
