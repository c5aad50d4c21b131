/*
 * Drives the expert chat screen through the dashboard under Robolectric. Before each test, Realm
 * is emptied, login preferences for user 2 are written, and that user's rows are removed from four
 * tables of the shared server state; the removal runs again after the test. Tests edit that state
 * under its lock to act as the operator (a paid subscription) or the expert (chat log rows), then
 * open the chat and follow it through the adapter's history items. Buttons inside rows are tapped
 * after forcing a layout of the RecyclerViews. Results are checked in the shown items, in Realm's
 * ChatData rows, and in what the screen uploaded to the server state.
 */
package com.torlatia.krishiguru.chabBot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.torlatia.krishiguru.R;
import com.torlatia.krishiguru.Wait;
import com.torlatia.krishiguru.chabBot.adapter.ChatData;
import com.torlatia.krishiguru.chabBot.model.NormalAnswer;
import com.torlatia.krishiguru.dashboard.DashBoardActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.realm.Realm;

/**
 * Issue 5: the expert chat. Billing answers unpaid, so each test first marks package 1 paid in the
 * stand-in's state (test code plays the operator), then opens the chat from the packages tab; the
 * test plays the expert by adding the answer to the stand-in's chat log.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatBotActivityTest {

    /**
     * The logged-in user id, used in preferences and in every server row this class writes or
     * clears. Ids are compared through String.valueOf, so a stored Long 2 and an Integer 2 both
     * match.
     */
    private static final int USER = 2; // seed user "sita"
    /**
     * Chat rows keep a NormalAnswer as a JSON string in their data field, both in the server log
     * and in Realm's ChatData, so this instance writes and reads that form.
     */
    private static final Gson GSON = new Gson();

    private ChatBotActivity chat;
    /**
     * Kept in a field so a test can run pause, stop and destroy on the open chat and later build a
     * new one.
     */
    private org.robolectric.android.controller.ActivityController<ChatBotActivity> controller;

    @Before
    public void setUp() throws Exception {
        // One app per process on a device; here each test has a new Application, so the
        // connectivity checker (a process-wide singleton) starts afresh.
        java.lang.reflect.Field f = com.treebo.internetavailabilitychecker.InternetAvailabilityChecker.class.getDeclaredField("instance");
        f.setAccessible(true);
        // With the static instance set to null, the next use creates a new checker instead of
        // reusing one from an earlier test's application.
        f.set(null, null);
        Realm.init(RuntimeEnvironment.getApplication());
        Realm realm = Realm.getDefaultInstance();
        // Clears all cached chat rows, so restored history comes only from what each test puts in
        // Realm or in the server log.
        realm.beginTransaction();
        realm.deleteAll();
        realm.commitTransaction();
        // commit writes synchronously, so the login values are in place before the dashboard is
        // built.
        prefs().edit().clear().putInt("IS_LOGIN", 1).putInt("User_Id", USER).putString("Username", "सीता").commit();
        // Also run here, not only after each test, so rows left by a run that stopped early do not
        // leak into this one.
        cleanServer();
    }

    @After
    public void cleanServer() {
        // Every access in this class to the shared map holds this same lock.
        synchronized (Wait.serverState()) {
            for (String t : new String[] {"subscriptions", "chat_logs", "expert_questions", "title_subscriptions"}) {
                // computeIfAbsent turns a missing table into an empty list, so the later
                // get(...).add calls on these tables do not meet null. Only this user's rows are
                // removed; rows of other users stay.
                Wait.serverState().computeIfAbsent(t, k -> new java.util.ArrayList<>())
                        .removeIf(r -> String.valueOf(r.get("user_id")).equals(String.valueOf(USER)));
            }
        }
    }

    /** Test code plays the operator: package product 1 bought and paid, not yet reported. */
    private static void markPaid() {
        // Numbers are stored as Longs. The chat that opens carries package_id extra 1, which
        // matches this row's production_id, not its package_id of 2.
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", 9100L);
        row.put("user_id", (long) USER);
        row.put("package_id", 2L);
        row.put("production_id", 1L);
        row.put("is_paid", 1L);
        row.put("recurring", true);
        row.put("subscription_date", "2026-12-01");
        row.put("expire_date", "2026-12-31");
        synchronized (Wait.serverState()) {
            Wait.serverState().get("subscriptions").add(row);
        }
    }

    /** The test plays the expert (or an earlier session): a chat row in the stand-in's log. */
    private static void serverRow(long id, String type, Object data, long timestamp) {
        // Type "1" is the row type that serverAnswer reads back. Tests space these timestamps a
        // second apart to fix their order.
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", id);
        row.put("user_id", (long) USER);
        row.put("type", type);
        row.put("data", GSON.toJson(data));
        row.put("timestamp", timestamp);
        synchronized (Wait.serverState()) {
            Wait.serverState().get("chat_logs").add(row);
        }
    }

    /** Dashboard -> packages tab -> the paid package opens the chat. */
    private ChatBotActivity openChat() throws Exception {
        // Paid before the dashboard is built, so the packages tab sees the subscription when it
        // loads.
        markPaid();
        DashBoardActivity dash = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        TabLayout tabs = dash.findViewById(R.id.tabs);
        // Found by title text rather than index. Selecting the tab leads the dashboard to start
        // the chat, which can come after a server reply, hence the wait below.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if ("प्याकेज".equals(String.valueOf(tabs.getTabAt(i).getText()))) tabs.getTabAt(i).select();
        }
        Intent[] next = new Intent[1];
        Wait.until(() -> (next[0] = shadowOf(dash).getNextStartedActivity()) != null);
        assertEquals(ChatBotActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(1, next[0].getIntExtra("package_id", 0));
        // The controller is kept so later steps can destroy this chat.
        controller = Robolectric.buildActivity(ChatBotActivity.class, next[0]).setup();
        chat = controller.get();
        // Tests start only once the status reads Online, meaning the connectivity checker has
        // reported.
        Wait.until(() -> "Online".contentEquals(((TextView) chat.findViewById(R.id.tvStatus)).getText()));
        return chat;
    }

    private List<com.torlatia.krishiguru.chabBot.model.ChatHistory> items() {
        return chat.getChatBotAdapter().getListItem();
    }

    /**
     * Returns null for an empty history, so the predicates below become false instead of throwing.
     */
    private Object last() {
        List<com.torlatia.krishiguru.chabBot.model.ChatHistory> l = items();
        return l.isEmpty() ? null : l.get(l.size() - 1).getItem();
    }

    /**
     * Only the first element's class is checked, and an empty list never counts.
     */
    private boolean lastIsList(Class<?> element) {
        Object o = last();
        return o instanceof List && !((List<?>) o).isEmpty() && element.isInstance(((List<?>) o).get(0));
    }

    private boolean lastIsCard(int type) {
        return last() instanceof NormalAnswer && ((NormalAnswer) last()).getType() == type;
    }

    /**
     * Searches the text of every NormalAnswer in the history for the substring, not only the last
     * item.
     */
    private boolean shows(String text) {
        for (com.torlatia.krishiguru.chabBot.model.ChatHistory h : items()) {
            if (h.getItem() instanceof NormalAnswer && ((NormalAnswer) h.getItem()).getAnswer().contains(text)) return true;
        }
        return false;
    }

    /**
     * RecyclerView binds rows only during layout, which this test must run itself. A height of
     * 60000 pixels leaves room for every row, so the last position has a view holder.
     */
    private View lastRow() {
        RecyclerView rv = chat.findViewById(R.id.rvBot);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(60000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 60000);
        return rv.findViewHolderForAdapterPosition(items().size() - 1).itemView;
    }

    /** Taps the option button with this text in the last list row. */
    private void tapOption(String text) {
        // The inner list is laid out 5000 pixels wide so each option button is bound as a child.
        // Only bound children are searched, and an unknown label fails the test.
        RecyclerView inner = lastRow().findViewById(R.id.rvProductionList);
        inner.measure(View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        inner.layout(0, 0, 5000, 500);
        for (int i = 0; i < inner.getChildCount(); i++) {
            Button b = inner.getChildAt(i).findViewById(R.id.btn_name);
            if (text.contentEquals(b.getText())) {
                b.performClick();
                return;
            }
        }
        throw new AssertionError("no option " + text);
    }

    private void tapCard(boolean yes) {
        // Yes and No are the two buttons of a card row; the last row must be a card for the lookup
        // to find them.
        lastRow().findViewById(yes ? R.id.btnYes : R.id.btnNo).performClick();
    }

    /** Sets the subscribed state by picking the first SMS topic (job 2's path). */
    private void pickTopic() throws Exception {
        // Picking this topic sets the subscribed state. The helper returns only once the
        // production-type list is shown.
        Wait.until(() -> lastIsList(com.torlatia.krishiguru.chabBot.adapter.TitleResponse.Datum.class));
        tapOption("टमाटरको बीउ र नर्सरी");
        Wait.until(() -> lastIsList(com.torlatia.krishiguru.chabBot.model.ProductionListResponse.Datum.class));
    }

    private void askInTextBar(String question) {
        EditText edit = chat.findViewById(R.id.editText);
        edit.setText(question);
        // The send icon must be visible once text is entered, or the test fails before clicking.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.img_send).getVisibility());
        chat.findViewById(R.id.img_send).performClick();
    }

    /** Opens the paid chat, picks a topic and a production type, and asks in the text bar. */
    private void askFromPaidChat(String question) throws Exception {
        openChat();
        pickTopic();
        tapOption("तरकारी खेती");
        Wait.until(() -> chat.findViewById(R.id.rlEdittext).getVisibility() == View.VISIBLE);
        askInTextBar(question);
        // Waits for the acknowledgement text that follows a question sent to the expert.
        Wait.until(() -> shows("२४ घण्टाभित्र"));
    }

    private static Map<String, Object> question(String text) {
        synchronized (Wait.serverState()) {
            // getOrDefault with an empty list makes a missing table yield null. A match needs both
            // this user's id and the exact question text.
            for (Map<String, Object> q : Wait.serverState().getOrDefault("expert_questions", List.of())) {
                if (String.valueOf(q.get("user_id")).equals(String.valueOf(USER)) && text.equals(q.get("question"))) return q;
            }
        }
        return null;
    }

    @Test
    public void restoresLocalRowsFetchesNewerAndUploadsUnsynced() throws Exception {
        // One minute back, with the server row a second later, so the server row is the newer of
        // the two.
        long t = System.currentTimeMillis() - 60000;
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Local row id 1, stored as not yet synced, which is the flag later checked through
        // is_synced.
        realm.copyToRealmOrUpdate(new ChatData(1, "1", GSON.toJson(new NormalAnswer("स्थानीय सन्देश", 2, 0, null, null, null, null)), false, t));
        realm.commitTransaction();
        serverRow(500, "1", new NormalAnswer("सर्भरको सन्देश", 1, 0, null, null, null, null), t + 1000);

        openChat();
        // Both the newer server row and the older local row end up in the history.
        Wait.until(() -> shows("सर्भरको सन्देश"));
        assertTrue(shows("स्थानीय सन्देश"));
        // The unsynced local row reaches the stand-in and is marked synced
        Wait.until(() -> Realm.getDefaultInstance().where(ChatData.class).equalTo("id", 1).findFirst().is_synced());
        // The upload keeps the local id 1 under this user, and its data carries the local text.
        Map<String, Object> uploaded = null;
        for (Map<String, Object> r : Wait.serverState().get("chat_logs")) {
            if (String.valueOf(r.get("user_id")).equals(String.valueOf(USER)) && "1".equals(String.valueOf(r.get("id")))) uploaded = r;
        }
        assertNotNull(uploaded);
        assertTrue(String.valueOf(uploaded.get("data")).contains("स्थानीय सन्देश"));
    }

    @Test
    public void pickSmsTopicThenProductionTypes() throws Exception {
        openChat();
        pickTopic();
        assertTrue(shows("टमाटरको बीउ र नर्सरी विषयमा"));
        // After the topic choice, the preference holds the string "1" and the server records title
        // 101 for this user.
        Wait.until(() -> "1".equals(prefs().getString("Has package subscribed", "")));
        assertEquals("101", String.valueOf(Wait.serverState().get("title_subscriptions").stream()
                .filter(r -> String.valueOf(r.get("user_id")).equals(String.valueOf(USER))).findFirst().get().get("title_id")));
    }

    @Test
    public void askExpertInTextAndRefusedOnceUnpaid() throws Exception {
        askFromPaidChat("टमाटरको पात किन पहेंलो हुन्छ?");
        Map<String, Object> q = question("टमाटरको पात किन पहेंलो हुन्छ?");
        assertNotNull(q);
        // The stored question carries production type 1, taken from the type chosen in the chat.
        assertEquals("1", String.valueOf(q.get("production_type_id")));

        // Rule: only paid users may ask; the package has lapsed in the stand-in's state
        synchronized (Wait.serverState()) {
            // The package lapses in the server state only, with nothing changed on the device.
            Wait.serverState().get("subscriptions").removeIf(r -> String.valueOf(r.get("user_id")).equals(String.valueOf(USER)));
        }
        askInTextBar("अर्को प्रश्न");
        // The refusal shows the buy-package message, and the second question is never stored.
        Wait.until(() -> alert("विज्ञलाई प्रश्न सोध्न प्याकेज किन्नुहोस् ।") != null);
        assertEquals(null, question("अर्को प्रश्न"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void askExpertWithPhoto() throws Exception {
        // A real 40 × 30 PNG on disk, written with the JDK's ImageIO because the test runs on the
        // JVM.
        File png = File.createTempFile("leaf", ".png");
        BufferedImage img = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        javax.imageio.ImageIO.write(img, "png", png);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);

        openChat();
        pickTopic();
        tapOption("तरकारी खेती");
        Wait.until(() -> chat.findViewById(R.id.rlEdittext).getVisibility() == View.VISIBLE);
        chat.findViewById(R.id.rlEdittext).findViewById(R.id.ivImage).performClick(); // the input bar's camera icon
        org.robolectric.shadows.ShadowActivity.IntentForResult pick;
        // Skips earlier started-for-result intents until one with request code 1009 is found.
        do {
            pick = shadowOf(chat).getNextStartedActivityForResult(); // skips the dashboard's start of the chat
        } while (pick != null && pick.requestCode != 1009);
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
        // Robolectric's ImageDecoder cannot decode from a file descriptor, so the preview icon the
        // activity holds (Kotlin's view cache) is swapped for one that only records the Uri.
        java.lang.reflect.Field cache = ChatBotActivity.class.getDeclaredField("_$_findViewCache");
        cache.setAccessible(true);
        // The preview is recorded here, because the replacement view below overrides setImageURI.
        Uri[] preview = new Uri[1];
        ((Map<Integer, View>) cache.get(chat)).put(R.id.ivImage, new android.widget.ImageView(chat) {
            @Override
            public void setImageURI(Uri uri) {
                preview[0] = uri;
            }
        });
        // Delivers the temp file's Uri as that request's result.
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // The screen passed the returned Uri to its preview icon.
        assertEquals(Uri.fromFile(png), preview[0]);
        askInTextBar("पातमा दाग");
        Wait.until(() -> shows("२४ घण्टाभित्र"));
        Map<String, Object> q = question("पातमा दाग");
        assertNotNull(q);
        // A positive image_bytes shows that the file's bytes were uploaded with the question.
        assertTrue(((Number) q.get("image_bytes")).intValue() > 0);
        // Uses |= across all rows, so the check passes if any stored chat row names the image the
        // server recorded.
        boolean saved = false;
        for (ChatData d : Realm.getDefaultInstance().where(ChatData.class).findAll()) {
            saved |= d.getData().contains(String.valueOf(q.get("image")));
        }
        assertTrue(saved);
    }

    @Test
    public void homeEntryReopensChatWithExpertAnswerOrAsksToLogIn() throws Exception {
        askFromPaidChat("गोलभेडाको फूल किन झर्छ?");
        // Full teardown, so the chat opened from home below is a new instance.
        controller.pause().stop().destroy();
        // The expert answers after the chat was closed
        serverRow(900, "1", new NormalAnswer("बोरोन मल छर्नुहोस् ।", 3, 1, 1, null, null, "तरकारी खेती"), System.currentTimeMillis() + 1000);

        DashBoardActivity home = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        // Here the home chat button, not the packages tab, starts the chat.
        home.findViewById(R.id.btn_home_chat).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ChatBotActivity.class.getName(), next.getComponent().getClassName());
        controller = Robolectric.buildActivity(ChatBotActivity.class, next).setup();
        chat = controller.get();
        // Card type 6 as the last item means the answer written after closing is now the newest
        // history entry.
        Wait.until(() -> lastIsCard(6));
        assertTrue(shows("बोरोन मल"));
        // The question from the earlier session is restored as well.
        assertTrue(shows("गोलभेडाको फूल किन झर्छ?"));

        // After user id 0 is written and pending main-looper work has run, the same home button
        // leads to the login screen.
        prefs().edit().putInt("User_Id", 0).commit();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        home.findViewById(R.id.btn_home_chat).performClick();
        assertEquals(com.torlatia.krishiguru.login.LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void expertAnswerNotSolvedOffersMoreThenNoCloses() throws Exception {
        long t = System.currentTimeMillis() - 60000;
        // Question at t and answer one second later, so the answer is the newest row and the
        // restored chat ends on its card.
        serverRow(600, "1", new NormalAnswer("टमाटरको पात किन पहेंलो हुन्छ?", 2, 0, null, null, null, null), t);
        // The expert's answer (type 3 with the production type as subTypeId)
        serverRow(601, "1", new NormalAnswer("नाइट्रोजनको कमी हो, युरिया मल हाल्नुहोस् ।", 3, 1, 1, null, null, "तरकारी खेती"), t + 1000);

        openChat();
        Wait.until(() -> lastIsCard(6));
        assertTrue(shows("युरिया मल"));
        // No on the answer card brings card type 5, whose text names the answer's production type;
        // No again finishes the chat.
        tapCard(false);
        Wait.until(() -> lastIsCard(5));
        assertTrue(((NormalAnswer) last()).getAnswer().contains("तरकारी खेती सम्बन्धि थप प्रश्न"));
        tapCard(false);
        Wait.until(() -> chat.isFinishing());
        // "No" on the ask-more card is stored as that card's answer (not as "buy this package?")
        List<ChatData> rows = Realm.getDefaultInstance().where(ChatData.class).findAll();
        // The second-to-last stored row is the ask-more card, saved with type 5 and user
        // interaction 3.
        NormalAnswer answered = GSON.fromJson(rows.get(rows.size() - 2).getData(), NormalAnswer.class);
        assertEquals(5, answered.getType());
        assertEquals(3, answered.getUserInteraction());
        // Both answers reach the server, and the expert's answer stays, there and here
        Wait.until(() -> serverAnswer("कृषि गुरु चलाउनु भाकोमा धन्यवाद") != null);
        // Both No answers are uploaded with user interaction 3, and the expert's answer row is not
        // removed.
        assertEquals(3, serverAnswer("सम्बन्धि थप प्रश्न").getUserInteraction());
        assertEquals(3, serverAnswer("जिज्ञासा समाधान").getUserInteraction());
        assertNotNull(serverAnswer("युरिया मल"));
        assertTrue(Realm.getDefaultInstance().where(ChatData.class).equalTo("id", 601).findFirst().getData().contains("युरिया मल"));
    }

    @Test
    public void expertAnswerSolvedClosesWithThanks() throws Exception {
        long t = System.currentTimeMillis() - 60000;
        // Same timing as above: the answer is the newest row, so its card is shown last.
        serverRow(700, "1", new NormalAnswer("प्रश्न", 2, 0, null, null, null, null), t);
        serverRow(701, "1", new NormalAnswer("उत्तर", 3, 1, 1, null, null, "तरकारी खेती"), t + 1000);
        openChat();
        Wait.until(() -> lastIsCard(6));
        // Yes on the answer card closes the chat after a thanks message.
        tapCard(true);
        Wait.until(() -> chat.isFinishing());
        assertTrue(shows("धन्यवाद"));
    }

    @Test
    public void technologiesOfferThePackageAndYesLeadsToTopics() throws Exception {
        long t = System.currentTimeMillis() - 60000;
        serverRow(800, "1", new NormalAnswer("प्रश्न", 2, 0, null, null, null, null), t);
        // A type 4 card, one second after the question, ends the restored history.
        serverRow(801, "1", new NormalAnswer("के तपाई यो प्याकेज किन्न चाहनुहुन्छ?", 4, 1, 1, null, null, null), t + 1000);
        openChat();
        // After restoring, the chat offers production types. A type and then a technology bring
        // card 4 again, and Yes leads to the topic list.
        Wait.until(() -> lastIsList(com.torlatia.krishiguru.chabBot.model.ProductionListResponse.Datum.class));
        tapOption("तरकारी खेती");
        Wait.until(() -> lastIsList(com.torlatia.krishiguru.chabBot.model.ProductionTechnologyResponse.Datum.class));
        tapOption("च्याउ खेती");
        Wait.until(() -> lastIsCard(4));
        tapCard(true);
        Wait.until(() -> lastIsList(com.torlatia.krishiguru.chabBot.adapter.TitleResponse.Datum.class));
    }

    @Test
    public void onlineIndicatorFollowsConnectivityAndSurvivesReopening() throws Exception {
        openChat();
        assertEquals(View.GONE, chat.findViewById(R.id.tvNoInternet).getVisibility());
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes the active network disconnected; the broadcast below then reports the change.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Wait.until(() -> "Offline".contentEquals(((TextView) chat.findViewById(R.id.tvStatus)).getText()));
        // The no-internet banner shows together with the Offline status.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.tvNoInternet).getVisibility());

        // Closing the chat tears the checker down (last listener gone); opening it again works
        Intent again = chat.getIntent();
        // The second chat reuses the first one's intent, and the network is reconnected before it
        // is built, so Online comes from a fresh checker reporting the current state.
        controller.pause().stop().destroy();
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        ChatBotActivity second = Robolectric.buildActivity(ChatBotActivity.class, again).setup().get();
        Wait.until(() -> "Online".contentEquals(((TextView) second.findViewById(R.id.tvStatus)).getText()));
    }

    @Test
    public void pickingATopicReportsEachRowChangeOnce() throws Exception {
        openChat();
        // The observer is registered after the topic list is shown, so only changes from picking a
        // topic are recorded.
        Wait.until(() -> lastIsList(com.torlatia.krishiguru.chabBot.adapter.TitleResponse.Datum.class));
        com.torlatia.krishiguru.chabBot.adapter.ChatBotAdapter a = chat.getChatBotAdapter();
        List<String> wrong = new java.util.ArrayList<>();
        // The count expected from the notifications seen so far; onChanged resets it to the
        // adapter's count.
        int[] shown = {a.getItemCount()};
        a.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                shown[0] = a.getItemCount();
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                // Each insert must move the expected count to the adapter's real count.
                if ((shown[0] += count) != a.getItemCount()) wrong.add("insert at " + start);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                // The typing row was the last one, so it sat where the list now ends
                if ((shown[0] -= count) != a.getItemCount() || start != a.getItemCount()) wrong.add("remove at " + start);
            }
        });
        pickTopic();
        // No notification disagreed with the adapter's count.
        assertEquals(List.of(), wrong);
    }

    @Test
    public void disabledChoicesStayDisabledOnTheLastList() throws Exception {
        openChat();
        pickTopic();
        // Marks the shown choices disabled; tapping one of them must then add no items.
        chat.getChatBotAdapter().setClickedDisabled();
        int before = items().size();
        tapOption("तरकारी खेती");
        assertEquals(before, items().size());
    }

    @Test
    public void rowStoredWhileAnUploadIsInFlightIsUploadedLater() throws Exception {
        openChat();
        Wait.until(() -> lastIsList(com.torlatia.krishiguru.chabBot.adapter.TitleResponse.Datum.class));
        // The tapped row must end up synced, which shows that a row stored during an upload is
        // sent by a later upload.
        chat.syncToServerChatHistory(); // uploads the topic list
        tapOption("टमाटरको बीउ र नर्सरी"); // the choice is stored before that upload's reply
        Wait.until(() -> {
            for (ChatData d : Realm.getDefaultInstance().where(ChatData.class).equalTo("type", "1").findAll()) {
                if ("टमाटरको बीउ र नर्सरी".equals(GSON.fromJson(d.getData(), NormalAnswer.class).getAnswer())) return d.is_synced();
            }
            return false;
        });
        // The topic choice appears in the server log as this user's row.
        assertNotNull(serverAnswer("टमाटरको बीउ र नर्सरी"));
    }

    @Test
    public void historyRefusedHidesTheSpinner() throws Exception {
        prefs().edit().putInt("User_Id", 999).commit(); // an account the server does not know
        DashBoardActivity home = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        home.findViewById(R.id.btn_home_chat).performClick();
        controller = Robolectric.buildActivity(ChatBotActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        chat = controller.get();
        // The server's refusal is shown as an alert with its message.
        Wait.until(() -> alert("User not found") != null);
        // Once the refusal appears, no progress dialog may still be showing.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            assertTrue(!(d instanceof android.app.ProgressDialog) || !d.isShowing());
        }
    }

    /** The NormalAnswer row of the user in the stand-in's log whose text starts with or contains this, or null. */
    private static NormalAnswer serverAnswer(String text) {
        // Parses only this user's type "1" rows; contains matches the text anywhere in the answer.
        synchronized (Wait.serverState()) {
            for (Map<String, Object> r : Wait.serverState().get("chat_logs")) {
                if (!String.valueOf(r.get("user_id")).equals(String.valueOf(USER)) || !"1".equals(String.valueOf(r.get("type")))) continue;
                NormalAnswer a = GSON.fromJson(String.valueOf(r.get("data")), NormalAnswer.class);
                if (a.getAnswer().contains(text)) return a;
            }
        }
        return null;
    }

    /** The showing message dialog (not a progress spinner) with this message, or null. */
    static AlertDialog alert(String message) {
        // ProgressDialog extends AlertDialog, so it is excluded explicitly. Only dialogs still
        // showing count, and the message must match exactly.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && !(d instanceof android.app.ProgressDialog) && d.isShowing()
                    && message.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    private static android.content.SharedPreferences prefs() {
        // The same file name and private mode on every call, so setUp and the tests edit one
        // shared preferences file.
        return RuntimeEnvironment.getApplication().getSharedPreferences("KrishiGuruPrefs", Context.MODE_PRIVATE);
    }
}
