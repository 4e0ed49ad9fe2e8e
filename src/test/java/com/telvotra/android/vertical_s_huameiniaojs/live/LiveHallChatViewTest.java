/*
 * Tests the live room's chat hall and coin donation against a local ApiServer that open() builds
 * per test. open() copies the sample live into a temp directory with a chosen auto-send cap,
 * writes a wallet with a chosen coin count, optionally signs a user in, then starts the room and
 * lets it run for one second. Messages go in through TIMGroupManager.sendGroupMessage with a
 * custom element holding nickName and type JSON, and rows are read back from the chat list
 * adapter. Donations are driven by touch down and up on the coin button. They are checked against
 * the label, the preference, the server's info endpoint and the analytics log.
 */
package com.telvotra.android.vertical_s_huameiniaojs.live;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.telvotra.android.vertical_s_huameiniaojs.R;
import com.telvotra.android.vertical_s_huameiniaojs.config.WaquAPI;
import com.telvotra.android.vertical_s_huameiniaojs.live.txy.AvLiveActivity;
import com.telvotra.android.vertical_s_huameiniaojs.live.txy.view.LiveHallChatView;
import com.telvotra.android.vertical_s_huameiniaojs.pay.ui.PayActivity;
import com.telvotra.android.vertical_s_huameiniaojs.server.ApiServer;
import com.telvotra.android.vertical_s_huameiniaojs.ui.LoginControllerActivity;
import com.telvotra.android.vertical_s_huameiniaojs.ui.ShareActivity;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMGroupManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.waqu.android.framework.analytics.Analytics;
import com.waqu.android.framework.session.Session;
import com.waqu.android.framework.store.model.UserInfo;
import com.waqu.android.framework.utils.PrefsUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveHallChatViewTest {

    private ApiServer mServer;
    /**
     * Kept so tests and tearDown can drive the room's lifecycle, e.g. destroy it.
     */
    private ActivityController<AvLiveActivity> mController;
    private AvLiveActivity mRoom;

    /** the sample live with the given wallet and auto-send cap, opened without a live id by a user (null: guest or the one signed in) */
    private void open(int coins, int autoMax, String uid) throws Exception {
        // Each call builds a fresh server directory, so wallet and live changes do not leak
        // between tests.
        File dir = Files.createTempDirectory("live").toFile();
        new File(dir, "live").mkdir();
        String live = new String(Files.readAllBytes(Paths.get("stubs/server-data/live/demo_live.json")), UTF_8);
        // Every "100" in the sample live JSON is replaced by autoMax, which is how the cap is set;
        // any other 100 in that file changes too.
        Files.write(new File(dir, "live/demo_live.json").toPath(), live.replace("100", "" + autoMax).getBytes(UTF_8));
        // Wallet holding the requested wacoin, zero wadiamond and an empty backpack.
        Files.write(new File(dir, "wallet.json").toPath(), ("{\"wacoin\":" + coins + ",\"wadiamond\":0,\"backpack\":[]}").getBytes());
        mServer = new ApiServer(dir);
        PrefsUtil.saveCommonStringPrefs(WaquAPI.PREF_API_BASE, mServer.getBaseUrl());
        // null leaves the session as it is, so a test can call signIn beforehand or stay a guest.
        if (uid != null) {
            UserInfo user = new UserInfo();
            user.uid = uid;
            user.nickName = "me";
            Session.getInstance().login(user);
        }
        mController = Robolectric.buildActivity(AvLiveActivity.class).setup();
        mRoom = mController.get();
        // One second for the room to load its live and wallet before the test acts.
        run(1000);
    }

    @After
    public void tearDown() {
        // Some tests destroy the room themselves; destroying again is skipped.
        if (!mRoom.isDestroyed()) {
            mController.destroy();
        }
        mServer.stop();
    }

    private void run(int ms) throws InterruptedException {
        // Each step sleeps 50 ms of real time and advances the looper by 50 ms, so background
        // requests and main-thread timers both progress. ms rounds up to a multiple of 50, e.g. 70
        // runs 100 ms, and 0 runs nothing.
        for (int i = 0; i < ms; i += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private void press(int ms) throws Exception {
        View coin = mRoom.findViewById(R.id.qav_action_wabicoin);
        // Down, then ms of run time, then up: press(0) is a single tap, while larger values hold
        // the button.
        coin.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        run(ms);
        coin.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    private String label() {
        return ((TextView) mRoom.findViewById(R.id.tv_total_wacoin)).getText().toString();
    }

    private int serverCoins() throws Exception {
        // Coin balance the server reports for demo_live; it changes only when a donation batch
        // reaches it.
        String info = new String(new URL(mServer.getBaseUrl() + "/api/live/info?lsid=demo_live").openStream().readAllBytes(), UTF_8);
        return JsonParser.parseString(info).getAsJsonObject().get("wacoin").getAsInt();
    }

    private static TIMMessage msg(String nick, String type, TIMElem elem) {
        // Adds the optional content element first, then a custom element whose JSON has nickName,
        // omitted when null, and type. A null type is written as the text null, e.g.
        // {"nickName":"bob","type":"null"}.
        TIMMessage msg = new TIMMessage();
        if (elem != null) {
            msg.addElement(elem);
        }
        TIMCustomElem ext = new TIMCustomElem();
        ext.setData(("{" + (nick == null ? "" : "\"nickName\":\"" + nick + "\",") + "\"type\":\"" + type + "\"}").getBytes(UTF_8));
        msg.addElement(ext);
        return msg;
    }

    private static TIMElem text(String text) {
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        return elem;
    }

    private static void send(TIMMessage msg) {
        // Sent to the demo_live group, which the room's chat hall receives.
        TIMGroupManager.getInstance().sendGroupMessage("demo_live", msg);
    }

    private String row(int position) {
        ListView list = (ListView) mRoom.findViewById(R.id.lv_chat_hall);
        // Binds a fresh row view for the position and returns its text.
        return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
    }

    private Class<?> started(int id) throws Exception {
        // Clicks the view and returns the class of the activity it started; fails if none was
        // started.
        mRoom.findViewById(id).performClick();
        return Class.forName(shadowOf(mRoom).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void liveRoomFromStart() throws Exception {
        open(20, 100, "u1");
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(mRoom.getPackageName());
        // The room activity is the app's launcher entry.
        assertEquals(AvLiveActivity.class.getName(), mRoom.getPackageManager().queryIntentActivities(launcher, 0).get(0).activityInfo.name);
        // A tap lowers the label to 19 at once, while the server still holds 20 until the batch is
        // sent.
        press(0);
        assertEquals("19", label());
        assertEquals(20, serverCoins());
        run(2500);
        // After 2.5 s the batch has reached the server, and the preference matches it.
        assertEquals(19, serverCoins());
        assertEquals(19, PrefsUtil.getCommonIntPrefs("sp_total_wacoin", 0));

        send(msg("bob", null, text("hi")));
        send(msg("a", "enter", null));
        send(msg("b", "enter", null));
        send(msg("c", "enter", null));
        send(msg("d", null, new TIMElem(TIMElemType.Image)));
        ListView list = (ListView) mRoom.findViewById(R.id.lv_chat_hall);
        // Of five messages, only two make rows: bob's text and c's enter. The earlier enters a and
        // b leave no row of their own, and the image message adds none.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("bob: hi", row(0));
        assertEquals("c进入直播间", row(1));
        // Tapping a row prefills a reply to its sender and hides the action bar while typing.
        list.getAdapter().getView(0, null, list).performClick();
        EditText input = (EditText) mRoom.findViewById(R.id.et_live_chat_input);
        assertEquals("@bob ", input.getText().toString());
        assertEquals(View.GONE, mRoom.findViewById(R.id.qav_action).getVisibility());
        input.append("hello");
        mRoom.findViewById(R.id.tv_live_chat_send).performClick();
        // Sending adds the user's own row under the signed-in nickname and brings the action bar
        // back.
        assertEquals("me: @bob hello", row(2));
        assertEquals(View.VISIBLE, mRoom.findViewById(R.id.qav_action).getVisibility());
        // A message with no nickname and type receive_type shows a fixed system row.
        send(msg(null, "receive_type", null));
        assertEquals("系统消息", row(3));

        // Clicks each remaining control once and checks its visible effect: chat input, seat and
        // chat-entry dialogs, gift board, pay and share pages, and the screen switch that hides
        // the chat list.
        mRoom.findViewById(R.id.imgbtn_live_chat).performClick();
        assertTrue(input.isShown());
        assertEquals(View.GONE, mRoom.findViewById(R.id.cb_live_notice).getVisibility());
        mRoom.findViewById(R.id.iv_seat_setting).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        mRoom.findViewById(R.id.layer_im_chat_enter).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        mRoom.findViewById(R.id.imgbtn_live_diamond).performClick();
        assertTrue(mRoom.findViewById(R.id.tv_gift_send).isShown());
        assertEquals(PayActivity.class, started(R.id.qav_gift_bag));
        assertEquals(ShareActivity.class, started(R.id.qav_topbar_share));
        mRoom.findViewById(R.id.qav_action_switch_screen).performClick();
        assertFalse(mRoom.findViewById(R.id.lv_chat_hall).isShown());
    }

    @Test
    public void backClosesTheChatInputBeforeTheRoom() throws Exception {
        open(20, 100, "u1");
        mRoom.findViewById(R.id.imgbtn_live_chat).performClick();
        // The first back only closes the opened input and brings the action buttons back.
        mRoom.onBackPressed();
        assertFalse(mRoom.isFinishing());
        assertFalse(mRoom.findViewById(R.id.et_live_chat_input).isShown());
        assertTrue(mRoom.findViewById(R.id.qav_action_wabicoin).isShown());
        assertFalse(mRoom.getWaquShowHelper().isNeedHide());
        // With nothing left to close, back finishes the room.
        mRoom.onBackPressed();
        assertTrue(mRoom.isFinishing());
    }

    /** the sample user of stubs/server-data/users signed in */
    private static void signIn(String name) throws Exception {
        // Called before open(..., null) so the room starts with this user's role and level.
        Session.getInstance().login(new Gson().fromJson(new String(Files.readAllBytes(Paths.get("stubs/server-data/users/" + name + ".json")), UTF_8), UserInfo.class));
    }

    private String gamePage(int button) {
        // Clicks the button and idles so the game view exists, then returns the loaded URL without
        // the server base, e.g. /game/task.html.
        mRoom.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((WebView) mRoom.findViewById(R.id.wv_game)).getLastLoadedUrl().substring(mServer.getBaseUrl().length());
    }

    @Test
    public void anchorSeesCameraControlsAndTheTaskPage() throws Exception {
        signIn("anchor");
        open(20, 100, null);
        // The anchor gets no coin button and no coin purchase area; the flash control appears only
        // after switching camera.
        assertEquals(View.GONE, mRoom.findViewById(R.id.qav_action_wabicoin).getVisibility());
        assertEquals(View.GONE, mRoom.findViewById(R.id.flayout_buy_wacoin).getVisibility());
        assertEquals(View.GONE, mRoom.findViewById(R.id.qav_action_flash).getVisibility());
        mRoom.findViewById(R.id.qav_action_switchcamera).performClick();
        assertEquals(View.VISIBLE, mRoom.findViewById(R.id.qav_action_flash).getVisibility());
        assertEquals("/game/task.html", gamePage(R.id.iv_anchor_task));
    }

    @Test
    public void levelTwoViewerHasTheTurntableAndNoGiftBag() throws Exception {
        signIn("viewer");
        open(20, 100, null);
        // This viewer has no gift bag button; the pay-turn button opens the turn game.
        assertEquals(View.GONE, mRoom.findViewById(R.id.qav_gift_bag).getVisibility());
        assertEquals("/game/turn.html", gamePage(R.id.iv_pay_turn));
    }

    @Test
    public void closingTheRoomSendsThePendingBatchAtOnce() throws Exception {
        open(20, 100, "u1");
        press(0);
        // Destroying the room right after a tap sends the pending batch without waiting, so the
        // server reads 19 after only 0.5 s.
        mController.pause().stop().destroy();
        run(500);
        assertEquals(19, serverCoins());
    }

    @Test
    public void heldPressDonatesSeveralInOneBatch() throws Exception {
        open(100, 100, "u1");
        // A 300 ms hold donates several coins, leaving the label below 99.
        press(300);
        run(100);
        int left = Integer.parseInt(label());
        assertTrue(left < 99);
        run(3000);
        // After the batch, the server matches the label.
        assertEquals(left, serverCoins());
        String log = new String(Files.readAllBytes(Paths.get(Analytics.getInstance().getLogPath())), UTF_8);
        // Splitting on donate_wb and subtracting one counts its occurrences: exactly one logged
        // batch. Its num is the total donated, 100 minus the balance left.
        assertEquals(1, log.split("donate_wb").length - 1);
        assertTrue(log.contains("num:" + (100 - left)));
    }

    @Test
    public void pressOverThreeSecondsAutoSendsUpToTheCap() throws Exception {
        open(100, 5, "u1");
        ((LiveHallChatView) mRoom.findViewById(R.id.live_hall_chat_view)).setSendWaCoinParam(1000, 1);
        press(3200);
        run(6000);
        // Automatic sending stops at the cap of 5, so label and server both read 95.
        assertEquals("95", label());
        assertEquals(95, serverCoins());
    }

    @Test
    public void refusedOrFailedBatchRestoresTheBalance() throws Exception {
        open(20, 100, "u1");
        // Spends all 20 coins directly through the donate endpoint, so the server refuses the
        // app's next batch while the app still shows 20.
        new URL(mServer.getBaseUrl() + "/api/live/donate?lsid=demo_live&num=20").openStream().close();
        press(0);
        assertEquals("19", label());
        run(2500);
        // The refused batch gives the coin back to the label and the preference, and shows the
        // insufficient-balance toast.
        assertEquals("20", label());
        assertEquals(20, PrefsUtil.getCommonIntPrefs("sp_total_wacoin", 0));
        assertEquals("蛙币余额不足，请先充值", ShadowToast.getTextOfLatestToast());
        // With the server stopped the batch fails; the balance is restored again, with the failure
        // toast.
        mServer.stop();
        press(0);
        run(2500);
        assertEquals("20", label());
        assertEquals(20, PrefsUtil.getCommonIntPrefs("sp_total_wacoin", 0));
        assertEquals("蛙币赠送失败,请重试!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyBalanceOffersRechargeUnpaid() throws Exception {
        open(0, 100, "u1");
        press(0);
        // With zero coins a tap offers recharge; confirming starts the pay page for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_positive).performClick();
        Intent pay = shadowOf(mRoom).getNextStartedActivityForResult().intent;
        Activity page = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
        // A pay page opened from that intent reports RESULT_CANCELED while nothing is paid.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
    }

    @Test
    public void guestSeesTheGuestBalanceAndIsSentToSignIn() throws Exception {
        open(20, 100, null);
        // As a guest, the label keeps the wallet's 20 even after the preference is set to 50 and
        // updateMyProperty runs.
        PrefsUtil.saveCommonIntPrefs("sp_total_wacoin", 50);
        ((LiveHallChatView) mRoom.findViewById(R.id.live_hall_chat_view)).updateMyProperty();
        assertEquals("20", label());
        // A guest's tap spends nothing and starts sign-in instead.
        press(0);
        assertEquals("20", label());
        assertEquals(LoginControllerActivity.class.getName(), shadowOf(mRoom).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void chatListKeepsTheLast500Rows() throws Exception {
        open(20, 100, "u1");
        // 502 text messages plus a sound message and a group system message make 504 rows. Only
        // the last 500 are kept, so the list starts at n4 and ends with the sound row at 498 and
        // the system row at 499.
        for (int i = 0; i < 502; i++) {
            send(msg("n" + i, null, text("t" + i)));
        }
        send(msg("s", null, new TIMElem(TIMElemType.Sound)));
        TIMMessage system = new TIMMessage();
        system.addElement(new TIMElem(TIMElemType.GroupSystem));
        send(system);
        ListView list = (ListView) mRoom.findViewById(R.id.lv_chat_hall);
        assertEquals(500, list.getAdapter().getCount());
        assertEquals("n4: t4", row(0));
        assertEquals("s: [语音]", row(498));
        assertEquals("系统消息", row(499));
    }
}
