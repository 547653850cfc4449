/*
 * Receives GCM push messages for the app's basketball scores, turns each one into a system
 * notification, and keeps the device's GCM token and notification settings registered with the
 * favourites web service. Registration starts in souscrireGCM, which asks GCM for a token.
 * onRegistered then stores the token and runs AsyncRegisterTask, which sends it to the server with
 * the settings bit mask built from getListeCatagoriesNotification. The static notifAction
 * overloads, udpateParametres and clearNotif send further requests to the same URL. Each request
 * carries the token, the static UDID set during registration and the language id. The
 * "com.valrerex.footendirect_preferences" file holds the registration state, and
 * "parameters_valrerex" holds the user's notification switches.
 */
package com.valrerex.livebasket;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;
import com.valrerex.livebasket.cache.Cache;
import com.valrerex.livebasket.entities.Categorie;
import com.valrerex.livebasket.entities.Equipe;
import com.valrerex.livebasket.entities.Match;
import com.valrerex.livebasket.favoris.ActionFavoris;
import com.valrerex.livebasket.helper.Constants;
import com.valrerex.livebasket.helper.DataHelper;
import com.valrerex.livebasket.helper.Utils;
import com.valrerex.livebasket.services.WebServices;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.client.ClientProtocolException;

public class GCMIntentService extends GCMBaseIntentService {

    /**
     * Passed both to the base service constructor and to every GCMRegistrar.register call, so both
     * registration paths use the same sender.
     */
    private static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
    /**
     * Base endpoint for every server call; each request appends "a=<action code>" and then its
     * "&key=value" parameters.
     */
    public static final String URL = "http://api.example/favoris/favoris.php?";

    /**
     * Values of the message's "type" extra. handleMessage and the title and message builders use
     * them to choose the text and the screen opened on tap.
     */
    private static final String TYPE_ACTION_FIN_QUART_TEMPS = "mq";
    private static final String TYPE_ACTION_FIN_PERIODE_PROLONG = "mp";
    private static final String TYPE_ACTION_FIN_MATCH_PROLONGATION = "fp";
    private static final String TYPE_ACTION_FIN_MATCH = "f";
    private static final String TYPE_ACTION_DEBUT_MATCH = "d";
    private static final String TYPE_ACTION_CONSEIL = "c";
    private static final String TYPE_ACTION_CONSEIL_FAVORIS = "cf";
    private static final String TYPE_ACTION_GEN = "g";
    private static final String TYPE_ACTION_GEN_FAVORIS = "gf";

    /**
     * Thirty days in milliseconds (2,592,000,000); the 30L literal keeps the product in long
     * arithmetic, since the result is larger than Integer.MAX_VALUE.
     */
    private static final long DELAI_EXPIRATION = 30L * 24 * 60 * 60 * 1000;

    /**
     * Reassigned at the start of every handleMessage call and read only there.
     */
    private SharedPreferences preferences;

    /**
     * AsyncRegisterTask compares against this exact object, because enregistrerToken returns this
     * same constant when its request throws.
     */
    private static final String ERROR_WEBSERVICE = "ERROR_WEBSERVICE";

    /**
     * Error codes compared in both onError overloads; these three are recorded in preferences, and
     * any other error triggers a new subscription attempt.
     */
    public static final String PHONE_REGISTRATION_ERROR = "PHONE_REGISTRATION_ERROR";
    public static final String ACCOUNT_MISSING = "ACCOUNT_MISSING";
    public static final String AUTHENTICATION_FAILED = "AUTHENTICATION_FAILED";


    public GCMIntentService() {
        super(SENDER_ID);
    }

    /**
     * Method called on device registered
     **/
    @Override
    public void onRegistered(Context context, String registrationId) {
        handleRegistration(context, registrationId);
    }


    /**
     * Method called on Receiving a new message
     **/
    @Override
    public void onMessage(Context context, Intent intent) {
        handleMessage(context, intent);
    }

    /**
     * Not an override: it records the three known errors under key "GCMIntentService" in
     * "parameters_valrerex", while the String overload below writes to a different file and key.
     */
    public void onError(Context context, Intent intent) {
        SharedPreferences.Editor editor = context.getSharedPreferences("parameters_valrerex", MODE_APPEND).edit();
        if (intent.getStringExtra("error").equals(PHONE_REGISTRATION_ERROR)) {
            editor.putString("GCMIntentService", PHONE_REGISTRATION_ERROR);
            editor.commit();
        } else if (intent.getStringExtra("error").equals(ACCOUNT_MISSING)) {
            editor.putString("GCMIntentService", ACCOUNT_MISSING);
            editor.commit();
        } else if (intent.getStringExtra("error").equals(AUTHENTICATION_FAILED)) {
            editor.putString("GCMIntentService", AUTHENTICATION_FAILED);
            editor.commit();
        } else {
            souscrireGCM(context);
        }
    }

    /**
     * Library error callback: the three known codes are stored under "GCMCallBack" so other code
     * can read why registration failed, and any other code re-enters souscrireGCM to retry.
     */
    @Override
    protected void onError(Context context, String error) {
        SharedPreferences.Editor editor = context.getSharedPreferences("com.valrerex.footendirect_preferences", MODE_APPEND).edit();
        if (error.equals(PHONE_REGISTRATION_ERROR)) {
            editor.putString("GCMCallBack", PHONE_REGISTRATION_ERROR);
            editor.commit();
        } else if (error.equals(ACCOUNT_MISSING)) {
            editor.putString("GCMCallBack", ACCOUNT_MISSING);
            editor.commit();
        } else if (error.equals(AUTHENTICATION_FAILED)) {
            editor.putString("GCMCallBack", AUTHENTICATION_FAILED);
            editor.commit();
        } else {
            souscrireGCM(context);
        }
    }


    /**
     * Method called on device unregistered
     **/
    @Override
    protected void onUnregistered(Context context, String registrationId) {
    }


    /**
     * @param context
     * @param intent  Create a notification to inform the user that server has sent a message.
     */
    private void handleMessage(Context context, Intent intent) {

        // The user's switches in "parameters_valrerex" decide whether anything is shown; when
        // "notification" is false the message is dropped entirely.
        this.preferences = context.getSharedPreferences("parameters_valrerex", MODE_APPEND);
        if (this.preferences.getBoolean("notification", true)) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            String titre = intent.getExtras().getString("titre");
            String type = intent.getExtras().getString("type");
            String message = intent.getExtras().getString("message");
            String sport = intent.getExtras().getString("sport");
            String match = intent.getExtras().getString("match");
            // The low 32 bits of the current time in ms become the notification id, so messages
            // without a match id each get their own notification; a "matchid" extra replaces it,
            // so later messages for the same match replace the earlier notification.
            Integer idMatch = ((int) Calendar.getInstance().getTimeInMillis());
            if (intent.getExtras().containsKey("matchid")) {
                idMatch = Integer.parseInt(intent.getExtras().getString("matchid"));
            }
            boolean isWebView = false;
            Intent i = new Intent();

            // General messages carry an "action" extra choosing the tap target: 1 the store page,
            // 2 the sent link, 3 the main screen, 5 a match sheet or the results tab; any other
            // value keeps the empty Intent.
            if (type.equals(TYPE_ACTION_GEN) || type.equals(TYPE_ACTION_GEN_FAVORIS)) {
                int action = Integer.parseInt(intent.getExtras().getString("action"));

                switch (action) {

                    // market page of the application
                    case 1:
                        i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse("http://market.android.com/details?id=" + getApplicationContext().getPackageName()));
                        isWebView = true;
                        break;
                    // link sent with the message
                    case 2:
                        i = new Intent(Intent.ACTION_VIEW);
                        String lien = intent.getExtras().getString("lien");
                        i.setData(Uri.parse(lien));
                        isWebView = true;
                        break;
                    case 3:
                        i = new Intent(context.getApplicationContext(), BasketManager.class);
                        break;
                    case 5:
                        if (intent.getExtras().containsKey("matchid")) {
                            i = new Intent(context.getApplicationContext(), FicheMatchActivity.class);
                            // FicheMatchActivity receives the parsed match id and sport, plus
                            // isNotif so it knows it was opened from a notification.
                            i.putExtra("matchId", idMatch);
                            i.putExtra("sport", Integer.parseInt(sport));
                            i.putExtra("isNotif", true);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        } else {
                            i = new Intent(context.getApplicationContext(), BasketManager.class);
                            i.putExtra("currentItem", Constants.Onglet.RESULTAT);
                            i.putExtra("clearNotifs", true);
                        }
                        break;
                    default:
                        break;

                }

            } else {
                // Every non-general type (match events and advice) opens the favourites tab and
                // asks it to clear notifications.
                i = new Intent(context.getApplicationContext(), BasketManager.class);
                i.putExtra("currentItem", Constants.Onglet.FAVORIS);
                i.putExtra("clearNotifs", true);

            }

            // End-of-match text depends on whether a winner is sent. For match "A - B" with no
            // winner and score "80-80", the message is "A - B:" followed by the draw string, a
            // space and "80-80".
            if (type != null && type.equals(TYPE_ACTION_FIN_MATCH)) {
                titre = String.format(context.getString(R.string.titre_fin_match), match);
                // A winner counts as absent when null, blank, or the literal text "null".
                if (intent.getExtras().getString("gagnant") != null && !intent.getExtras().getString("gagnant").trim().equals("") && !intent.getExtras().getString("gagnant").trim().equals("null")) {
                    message = String.format(context.getString(R.string.fin_match), match, intent.getExtras().getString("gagnant"), intent.getExtras().getString("score"));
                } else {
                    message = match + ":" + context.getString(R.string.match_nul) + " " + intent.getExtras().getString("score");
                }

            } else if (type.equals(TYPE_ACTION_CONSEIL) || type.equals(TYPE_ACTION_CONSEIL_FAVORIS) || type.equals(TYPE_ACTION_GEN) || type.equals(TYPE_ACTION_GEN_FAVORIS)) {
                titre = intent.getExtras().getString("titre");
                message = intent.getExtras().getString("message");

            } else {
                // Period, prolongation and start-of-match types are built from string resources;
                // an unknown type yields empty title and message.
                titre = getTitreFromType(context, type, intent.getExtras());
                message = getMessageFromType(context, type, intent.getExtras());
            }

            // The title is passed only as the ticker text; the visible notification body comes
            // from the custom layout below, which shows the message alone.
            Notification n = new Notification(R.drawable.icon, titre, System.currentTimeMillis());

            if (this.preferences.getBoolean("vibration", true)) {
                // Pattern: no delay, 100 ms vibration, 25 ms pause, 100 ms vibration.
                n.vibrate = new long[]{0, 100, 25, 100};
                n.defaults |= Notification.DEFAULT_VIBRATE;
            }

            // The sound is the app's raw "notification" resource, played on the notification
            // stream only when "alertesSons" is on (default true).
            Uri son = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.notification);
            if (this.preferences.getBoolean("alertesSons", true)) {
                n.audioStreamType = AudioManager.STREAM_NOTIFICATION;
                n.sound = son;
            }

            // LED blinks green, 100 ms on and 25 ms off; FLAG_SHOW_LIGHTS below is needed for
            // these values to take effect.
            n.ledOffMS = 25;
            n.ledOnMS = 100;
            n.ledARGB = Color.GREEN;

            n.flags |= Notification.FLAG_SHOW_LIGHTS;
            n.flags |= Notification.FLAG_AUTO_CANCEL;

            // While the app is in the foreground, app-screen targets are replaced with an empty
            // Intent; store and web links from actions 1 and 2 keep their target.
            if (DataHelper.isAppRunning(context) && !isWebView) {
                i = new Intent();
            }

            // Request code 0 with FLAG_UPDATE_CURRENT means that a later notification whose intent
            // matches an earlier one (same action, data and component) overwrites the earlier
            // PendingIntent's extras.
            PendingIntent pendingintent = PendingIntent.getActivity(context.getApplicationContext(), 0, i, PendingIntent.FLAG_UPDATE_CURRENT);


            RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.custom_notification_layout);
            contentView.setTextViewText(R.id.text, message);

            n.contentView = contentView;
            n.contentIntent = pendingintent;

            notificationManager.notify(idMatch, n);
        }
    }

    /**
     * Builds the title for the period and match-event types from resources, using the "match" and
     * "numPeriode" extras; "fp" reuses the end-of-match title, and other types give "".
     */
    private String getTitreFromType(Context context, String type, Bundle extras) {
        String retour = "";

        if (type.equals(TYPE_ACTION_FIN_MATCH_PROLONGATION)) {
            retour = String.format(context.getString(R.string.titre_fin_match), extras.getString("match"));
        } else if (type.equals(TYPE_ACTION_DEBUT_MATCH)) {
            retour = String.format(context.getString(R.string.titre_debut_match), extras.getString("match"));
        } else if (type.equals(TYPE_ACTION_FIN_PERIODE_PROLONG)) {
            retour = String.format(context.getString(R.string.titre_fin_periode_prolong), extras.getString("match"), extras.getString("numPeriode"));
        } else if (type.equals(TYPE_ACTION_FIN_QUART_TEMPS)) {
            retour = String.format(context.getString(R.string.titre_fin_qt), extras.getString("match"), extras.getString("numPeriode"));
        }

        return retour;
    }

    /**
     * Message counterpart of getTitreFromType: fills the resource formats with match, winner,
     * period number and score extras, returning "" for other types.
     */
    private String getMessageFromType(Context context, String type, Bundle extras) {
        String retour = "";
        if (type.equals(TYPE_ACTION_FIN_MATCH_PROLONGATION)) {
            retour = String.format(context.getString(R.string.fin_match_prolongation), extras.getString("match"), extras.getString("gagnant"), extras.getString("score"));
        } else if (type.equals(TYPE_ACTION_DEBUT_MATCH)) {
            retour = String.format(context.getString(R.string.debut_match), extras.getString("match"));
        } else if (type.equals(TYPE_ACTION_FIN_PERIODE_PROLONG)) {
            retour = String.format(context.getString(R.string.fin_periode_prolong), extras.getString("match"), extras.getString("numPeriode"), extras.getString("score"));
        } else if (type.equals(TYPE_ACTION_FIN_QUART_TEMPS)) {
            retour = String.format(context.getString(R.string.fin_qt), extras.getString("match"), extras.getString("numPeriode"), extras.getString("score"));
        }
        return retour;
    }


    @Override
    public void onDestroy() {
        // The GCM library is notified with the application context before the base service tears
        // itself down.
        GCMRegistrar.onDestroy(getApplicationContext());
        super.onDestroy();
    }

    private void handleRegistration(final Context context, String registrationId) {

        // ANDROID_ID is stored in a static field that every request builder in this class sends as
        // "u", so requests depend on a registration having run in this process.
        Constants.Notification.UDID = Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);

        // A non-empty token is saved with the current date and sent to the server in the
        // background; an empty one is recorded as AUTHENTICATION_FAILED.
        if (registrationId != null && !registrationId.equals("")) {
            SharedPreferences prefs = context.getSharedPreferences("com.valrerex.footendirect_preferences", MODE_APPEND);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("REGISTRATION", registrationId);
            editor.putString("date", DataHelper.getDateFormat().format(new Date()));
            editor.commit();
            AsyncRegisterTask task = new AsyncRegisterTask();
            // From Honeycomb on, plain execute runs tasks one at a time on a single thread, so the
            // thread pool is requested explicitly; older versions already run tasks on a pool.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Context[]{context});
            else
                task.execute(new Context[]{context});
        } else {
            SharedPreferences.Editor editor = context.getSharedPreferences("com.valrerex.footendirect_preferences", MODE_APPEND).edit();
            editor.putString("GCMCallBack", AUTHENTICATION_FAILED);
            editor.commit();
        }

    }

    /**
     * Static, so it holds no reference to the service. It sends the token off the main thread,
     * then records the result in GCMRegistrar on the main thread.
     */
    private static class AsyncRegisterTask extends AsyncTask<Context, Context, Context> {

        String callback;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * On the first successful run (no "isFirst" key and a cached registration id), it also
         * asks the server to clear this device's notification subscriptions and sets "isFirst" so
         * that happens only once.
         */
        @Override
        protected Context doInBackground(Context... params) {
            callback = enregistrerToken(params[0]);
            SharedPreferences pref = params[0].getSharedPreferences("com.valrerex.footendirect_preferences", MODE_APPEND);
            if (!pref.contains("isFirst")) {
                if (Cache.getRegistrationID(params[0]) != null) {
                    clearNotif(params[0]);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putBoolean("isFirst", true);
                    editor.commit();
                }
            }
            return params[0];
        }

        /**
         * The device is marked registered on the server unless enregistrerToken returned the
         * ERROR_WEBSERVICE object. The 30-day lifespan makes isRegisteredOnServer report false
         * after that time, so souscrireGCM sends the token again.
         */
        @Override
        protected void onPostExecute(Context result) {
            super.onPostExecute(result);
            GCMRegistrar.setRegisteredOnServer(result, callback == null || callback != ERROR_WEBSERVICE);
            GCMRegistrar.setRegisterOnServerLifespan(result, DELAI_EXPIRATION);
        }
    }

    /**
     * Blocking "st" request sending the token, device id, language, settings mask, country code,
     * time offset, sport id 3 and app version; it returns the server's reply, or ERROR_WEBSERVICE
     * when the request throws.
     */
    private static String enregistrerToken(final Context context) {

        String methode = "a=st";
        String parametres = "&d=a&tid=" + Cache.getRegistrationID(context) + "&u=" + Constants.Notification.UDID + "&cl=" + Cache.getInstance(context).idLangue;

        HashMap<Integer, Boolean> parametresNotifs = getListeCatagoriesNotification(context);
        int value = 0;
        Iterator<Entry<Integer, Boolean>> iter = parametresNotifs.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, Boolean> mEntry = iter.next();

            if (mEntry.getValue()) {
                // Each enabled category adds 2^key. With the defaults (keys 0, 2, 4, 5 on) the
                // mask is 1+4+16+32 = 53. The compound assignment truncates the double from
                // Math.pow back to int.
                value += Math.pow(2, mEntry.getKey());
            }

        }
        parametres += "&bt=" + value;
        parametres += "&codePays=" + DataHelper.getCodePays(context);
        parametres += "&decalHoraire=" + DataHelper.getOffset();
        parametres += "&idSport=3";

        try {
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // If the package lookup fails, the version parameter is simply omitted.
            parametres += "&version=" + pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }

        String callBack = ERROR_WEBSERVICE;
        try {
            callBack = WebServices.performGet(URL + methode + parametres);
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        }

        return callBack;

    }

    /**
     * Entry point for subscribing. Without a token it asks GCM for one, and the answer arrives
     * later through onRegistered. With a token it resends it only when the server registration is
     * missing or expired, and always refreshes the stored token and date.
     */
    public static void souscrireGCM(Context context) {
        try {
            // An UnsupportedOperationException from these checks is caught below, so the method
            // does nothing on a device that cannot use GCM.
            GCMRegistrar.checkDevice(context);
            GCMRegistrar.checkManifest(context);

            final String regId = GCMRegistrar.getRegistrationId(context);


            if (!GCMRegistrar.isRegistered(context) || regId == null || regId.equals("")) {
                GCMRegistrar.register(context, SENDER_ID);
            } else {

                if (!GCMRegistrar.isRegisteredOnServer(context)) {
                    AsyncRegisterTask task = new AsyncRegisterTask();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Context[]{context});
                    else
                        task.execute(new Context[]{context});
                }

                SharedPreferences prefs = context.getSharedPreferences("com.valrerex.footendirect_preferences", MODE_APPEND);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("REGISTRATION", regId);
                editor.putString("date", DataHelper.getDateFormat().format(new Date()));
                editor.commit();
            }
        } catch (UnsupportedOperationException e) {
        }
    }

    /**
     * Always requests a new token and clears the server flag, so the next souscrireGCM call sends
     * the token again even if GCM returns the old one.
     */
    public static void forceSouscrireGCM(Context context) {
        try {
            GCMRegistrar.checkDevice(context);
            GCMRegistrar.checkManifest(context);
            GCMRegistrar.register(context, SENDER_ID);
            GCMRegistrar.setRegisteredOnServer(context, false);
        } catch (UnsupportedOperationException e) {
        }
    }

    /**
     * Sends the same "st" request as enregistrerToken but without the settings mask, taking the
     * token from preferences instead of Cache. It blocks the calling thread and ignores the reply.
     */
    public static void updateNotifProfil(Context context) {

        SharedPreferences prefs = context.getSharedPreferences("com.valrerex.footendirect_preferences", MODE_APPEND);

        String methode = "a=st";
        String parametres = "&d=a&tid=" + prefs.getString("REGISTRATION", null) + "&u=" + Constants.Notification.UDID + "&cl=" + Cache.getInstance(context).idLangue;

        try {
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            parametres += "&version=" + pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }

        parametres += "&codePays=" + DataHelper.getCodePays(context);
        parametres += "&decalHoraire=" + DataHelper.getOffset();
        parametres += "&idSport=3";

        try {
            WebServices.performGet(URL + methode + parametres);
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        }
    }

    /**
     * Blocking favourite action: returns true unless the server replies "-1", and false on a
     * network exception. Without a cached token it starts a subscription and returns false; "php"
     * names the parameter that carries id.
     */
    public static boolean notifAction(Context context, String action, int sport, String php, String id) {
        boolean retour = false;
        if (Cache.getRegistrationID(context.getApplicationContext()) != null) {
            String methode = "a=" + action;
            String parametres = "&i=" + sport + "&d=a&tid=" + Cache.getRegistrationID(context.getApplicationContext()) + "&u=" + Constants.Notification.UDID;
            parametres += "&cl=" + Cache.getInstance(context).idLangue;
            if (id != null) {
                parametres += "&" + php + "=" + id;
            }
            try {
                String reponse = WebServices.performGet(URL + methode + parametres);
                retour = !reponse.equals("-1");
            } catch (ClientProtocolException e) {
            } catch (IOException e) {
            }
        } else {
            souscrireGCM(context);
        }
        return retour;
    }

    /**
     * Non-blocking match variant: the request runs in AsyncHttpTask, which on success hands the
     * match and view to notif.callActionRunnable. The id parameter is added under notif.type only
     * when id is non-null.
     */
    public static void notifAction(Activity context, ActionFavoris<Match> notif, int sport, Match item, String id, View v) {
        if (Cache.getRegistrationID(context.getApplicationContext()) != null) {
            String methode = "a=" + notif.action;
            String parametres = "&i=" + sport + "&d=a&tid=" + Cache.getRegistrationID(context.getApplicationContext()) + "&u=" + Constants.Notification.UDID;
            parametres += "&cl=" + Cache.getInstance(context).idLangue;
            if (id != null) {
                parametres += "&" + notif.type + "=" + id;
            }
            AsyncHttpTask<Match> task = new AsyncHttpTask<Match>();
            task.v = v;
            task.notif = notif;
            task.sportID = sport;
            task.context = context;
            task.item = item;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, URL + methode + parametres);
            else
                task.execute(URL + methode + parametres);
        } else {
            souscrireGCM(context);
        }
    }

    /**
     * Category variant: the category's getIdCote value is always sent under notif.type, so there
     * is no id argument.
     */
    public static void notifAction(Activity context, ActionFavoris<Categorie> notif, int sport, Categorie item, View v) {
        if (Cache.getRegistrationID(context.getApplicationContext()) != null) {
            String methode = "a=" + notif.action;
            String parametres = "&i=" + sport + "&d=a&tid=" + Cache.getRegistrationID(context.getApplicationContext()) + "&u=" + Constants.Notification.UDID;
            parametres += "&cl=" + Cache.getInstance(context).idLangue;
            parametres += "&" + notif.type + "=" + Long.toString(item.getIdCote());
            AsyncHttpTask<Categorie> task = new AsyncHttpTask<Categorie>();
            task.v = v;
            task.notif = notif;
            task.sportID = sport;
            task.context = context;
            task.item = item;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, URL + methode + parametres);
            else
                task.execute(URL + methode + parametres);
        } else {
            souscrireGCM(context);
        }
    }

    /**
     * Team variant; it works like the match overload, with an Equipe item.
     */
    public static void notifAction(Activity context, ActionFavoris<Equipe> notif, int sport, Equipe item, String id, View v) {
        if (Cache.getRegistrationID(context.getApplicationContext()) != null) {
            String methode = "a=" + notif.action;
            String parametres = "&i=" + sport + "&d=a&tid=" + Cache.getRegistrationID(context.getApplicationContext()) + "&u=" + Constants.Notification.UDID;
            parametres += "&cl=" + Cache.getInstance(context).idLangue;
            if (id != null) {
                parametres += "&" + notif.type + "=" + id;
            }
            AsyncHttpTask<Equipe> task = new AsyncHttpTask<Equipe>();
            task.v = v;
            task.notif = notif;
            task.sportID = sport;
            task.context = context;
            task.item = item;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, URL + methode + parametres);
            else
                task.execute(URL + methode + parametres);
        } else {
            souscrireGCM(context);
        }
    }

    /**
     * The keys are the bit positions used for the "bt" mask, and the second argument of each
     * getBoolean is the default used before the user changes the setting.
     */
    private static HashMap<Integer, Boolean> getListeCatagoriesNotification(Context context) {
        HashMap<Integer, Boolean> parametresNotifs = new HashMap<Integer, Boolean>();
        SharedPreferences pref = context.getSharedPreferences("parameters_valrerex", MODE_APPEND);
        // keys are the bit positions sent to the server
        parametresNotifs.put(0, pref.getBoolean("fin_de_match", true));
        parametresNotifs.put(1, pref.getBoolean("score", false));
        parametresNotifs.put(2, pref.getBoolean("debut_match", true));
        parametresNotifs.put(3, pref.getBoolean("carton_rouge", false));
        parametresNotifs.put(4, pref.getBoolean("pronostics", true));
        parametresNotifs.put(5, pref.getBoolean("score_periode", true));

        return parametresNotifs;
    }

    /**
     * Recomputes the settings mask and calls the server with action "lt" only when it differs from
     * "binValue", the last mask stored. With defaults, 53 differs from the initial 0, so the first
     * call sends.
     */
    public static void udpateParametres(Context context, String token) {

        SharedPreferences pref = context.getSharedPreferences("parameters_valrerex", MODE_APPEND);
        HashMap<Integer, Boolean> parametresNotifs = getListeCatagoriesNotification(context);
        int value = 0;
        Iterator<Entry<Integer, Boolean>> iter = parametresNotifs.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, Boolean> mEntry = iter.next();

            if (mEntry.getValue()) {
                value += Math.pow(2, mEntry.getKey());
            }

        }

        if (value != pref.getInt("binValue", 0)) {
            String methode = "a=lt";
            String parametres = "&tid=" + token + "&bt=" + value + "&u=" + Constants.Notification.UDID + "&d=a";
            parametres += "&codePays=" + DataHelper.getCodePays(context);
            parametres += "&decalHoraire=" + DataHelper.getOffset();
            parametres += "&cl=" + Cache.getInstance(context).idLangue;
            parametres += "&idSport=3";

            try {
                PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                parametres += "&version=" + pinfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {

            }

            try {
                String retour = WebServices.performGet(URL + methode + parametres);
                if (retour != null) {
                    if (retour.equals("-15")) {
                        // Reply "-15" forces a new GCM registration; the new mask is still stored
                        // afterwards.
                        forceSouscrireGCM(context);
                    }
                }
            } catch (Exception e) {
                // Returning before the save keeps the old "binValue", so a failed request is sent
                // again on the next call.
                return;
            }

            SharedPreferences.Editor editor = pref.edit();
            editor.putInt("binValue", value);
            editor.commit();
        }
    }

    /**
     * Blocking "ua" request for this token and device; the reply and any network error are
     * ignored. AsyncRegisterTask calls it from its background thread.
     */
    public static void clearNotif(Context context) {
        String methode = "a=ua";
        String parametres = "&d=a&tid=" + Cache.getRegistrationID(context) + "&u=" + Constants.Notification.UDID;
        try {
            WebServices.performGet(URL + methode + parametres);
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        }
    }

    /**
     * Runs one favourite request off the main thread. The caller fills the public fields before
     * execute, and retour stays null when the request throws.
     */
    private static class AsyncHttpTask<T> extends AsyncTask<String, Void, Void> {

        public ActionFavoris<T> notif;
        public T item;
        public String retour;
        public int sportID;
        public Activity context;
        public View v;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... url) {
            try {
                retour = WebServices.performGet(url[0]);
            } catch (ClientProtocolException e) {
            } catch (IOException e) {
            }
            return null;
        }

        /**
         * Runs on the main thread, so it can show toasts and touch the view. Only an empty reply
         * runs the favourite's action. Null or non-empty replies show the refresh error and
         * re-enable v, and replies "-12" and "-13" also force re-registration with an extra
         * favourites error toast.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (retour == null || retour.length() > 0) {
                if ("-1".equals(retour)) {

                } else if ("-11".equals(retour)) {

                } else if ("-12".equals(retour) || "-13".equals(retour)) {
                    forceSouscrireGCM(context);
                    Toast.makeText(context, context.getString(R.string.erreur_favoris), Toast.LENGTH_SHORT).show();
                }
                Toast.makeText(context, context.getString(R.string.erreur_actualisation), Toast.LENGTH_SHORT).show();
                v.setEnabled(true);
            } else {
                notif.callActionRunnable(context, item, sportID, v);
            }
        }
    }

    /**
     * Removes several favourites in one request. The map key is a favourite type and the value is
     * the list of ids. With teams [4, 9] and matches [7], it sends
     * "a=ue<PIPE>um&eid=4<PIPE>9&mid=7", with groups in the map's iteration order.
     */
    public static boolean notifAction(Context context, int idSport, HashMap<Integer, List<Long>> favorisASupprimer) {
        boolean retour = false;
        if (Cache.getRegistrationID(context.getApplicationContext()) != null) {
            String methode;
            String cle;
            String action = "";
            String valeurs = "";
            String parametres = "";
            cle = null;

            for (Map.Entry<Integer, List<Long>> entry : favorisASupprimer.entrySet()) {

                valeurs = "";
                Iterator<Long> iterator = entry.getValue().iterator();
                while (iterator.hasNext()) {
                    // Every id is followed by PIPE; the substring on the parameter line cuts the
                    // last one off.
                    valeurs += Long.toString(iterator.next()) + Utils.PIPE;
                }

                switch (entry.getKey()) {
                    // teams
                    case Constants.TypeFavoris.equipe:
                        action += "ue" + Utils.PIPE;
                        cle = "eid";
                        break;
                    // matches
                    case Constants.TypeFavoris.match:
                        action += "um" + Utils.PIPE;
                        cle = "mid";
                        break;
                    // categories
                    case Constants.TypeFavoris.championnat:
                        action += "uc" + Utils.PIPE;
                        cle = "cid";
                        break;
                    default:
                        cle = null;
                }

                parametres += "&" + cle + "=" + valeurs.substring(0, valeurs.lastIndexOf(Utils.PIPE));
                cle = null;
            }

            // An empty map adds no action, so no request is sent and false is returned.
            if (action.length() > 0) {
                try {
                    methode = "a=" + action.substring(0, action.lastIndexOf(Utils.PIPE));
                    parametres += "&i=" + idSport + "&d=a&tid=" + Cache.getRegistrationID(context.getApplicationContext()) + "&u=" + Constants.Notification.UDID;
                    parametres += "&cl=" + Cache.getInstance(context).idLangue;
                    String reponse = WebServices.performGet(URL + methode + parametres);
                    // A null reply counts as success; only "-1" returns false, and network
                    // exceptions leave false.
                    retour = !(reponse != null && reponse.equals("-1"));
                } catch (ClientProtocolException e) {
                } catch (IOException e) {
                }

            }
        } else {
            souscrireGCM(context);
        }
        return retour;
    }
}
