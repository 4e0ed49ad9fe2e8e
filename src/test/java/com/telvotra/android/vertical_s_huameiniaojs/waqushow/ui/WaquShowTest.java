/*
 * Robolectric tests, run with native graphics, of the waqu show: Spine figures drawn with libGDX
 * over a live room. setUp zips test resources into a folder that an ApiServer serves, and points
 * the app's API base preference at that server. startRoom writes the wallet and the live info,
 * starts AvLiveActivity and keeps its show helper and show. The tests read the show's private
 * fields by reflection. They poll with waitFor, which idles the main looper between tries, because
 * files are fetched and the show draws on its own render thread.
 */
package com.telvotra.android.vertical_s_huameiniaojs.waqushow.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.attachments.RegionAttachment;
import com.google.gson.Gson;
import com.telvotra.android.vertical_s_huameiniaojs.R;
import com.telvotra.android.vertical_s_huameiniaojs.config.WaquAPI;
import com.telvotra.android.vertical_s_huameiniaojs.im.model.ImExtUserInfo;
import com.telvotra.android.vertical_s_huameiniaojs.live.helper.WaquShowHelper;
import com.telvotra.android.vertical_s_huameiniaojs.live.manager.RoomGiftsManager;
import com.telvotra.android.vertical_s_huameiniaojs.live.txy.AvLiveActivity;
import com.telvotra.android.vertical_s_huameiniaojs.server.ApiServer;
import com.telvotra.android.vertical_s_huameiniaojs.waqushow.model.WaquXiuRole;
import com.telvotra.android.vertical_s_huameiniaojs.waqushow.util.FreePaint;
import com.tencent.TIMCustomElem;
import com.tencent.TIMGroupManager;
import com.tencent.TIMMessage;
import com.waqu.android.framework.utils.PrefsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WaquShowTest {

    @Rule
    public TemporaryFolder mTemp = new TemporaryFolder();
    private File mServed;
    private ApiServer mServer;
    /**
     * Set by startRoom; every test here calls it first, and field() and tearDown depend on that.
     */
    private WaquShowHelper mHelper;
    private WaquShow mShow;

    @Before
    public void setUp() throws Exception {
        // served: role r1 (its dress.zip holds default dress 1), actions a1 and a2, dresses 2 to 8
        mServed = mTemp.newFolder();
        // A relative path, resolved against the working directory, so the tests must run from the
        // module root.
        File res = new File("src/test/resources/waqushow");
        // Dress 1 is zipped into the temp root, which is not served, so it can only be reached
        // through the role's zip.
        File dressZip = zip(new File(mTemp.getRoot(), "dress.zip"), "1/", new File(res, "d1"));
        // r1.zip gets one entry "r1/<name>" for each file of resources/r1, plus "r1/dress.zip".
        zip(new File(mServed, "waqushow/role/r1.zip"), "r1/", new File(res, "r1"), dressZip);
        zip(new File(mServed, "waqushow/action/a1.zip"), "a1/", new File(res, "a1"));
        // a2 reuses a1's files under its own "a2/" prefix, so it differs from a1 only by id.
        zip(new File(mServed, "waqushow/action/a2.zip"), "a2/", new File(res, "a1"));
        for (int i = 2; i <= 8; i++) {
            zip(new File(mServed, "waqushow/dress/" + i + ".zip"), i + "/", new File(res, "d1"));
        }
        mServer = new ApiServer(mServed);
        // Must be saved before any activity starts, so that the app builds its URLs on this
        // server.
        PrefsUtil.saveCommonStringPrefs(WaquAPI.PREF_API_BASE, mServer.getBaseUrl());
    }

    @After
    public void tearDown() {
        // Gdx.app is static and is set only once a room's show has started; with no startRoom call
        // this would throw.
        Gdx.app.exit();
        mServer.stop();
    }

    /** the room of live "room", whose info carries the default show waquXiu */
    private AvLiveActivity startRoom(String waquXiu) throws Exception {
        new File(mServed, "live").mkdirs();
        // ApiServer reads wallet.json once, on first use, so it must exist before the room makes
        // its first request.
        Files.write(new File(mServed, "wallet.json").toPath(), "{\"wacoin\":0}".getBytes());
        // The waquXiu argument is pasted in as raw JSON; for example, "null" gives
        // {"live":{...},"waquXiu":null}, a room with no default show.
        Files.write(new File(mServed, "live/room.json").toPath(), ("{\"live\":{\"lsid\":\"room\",\"anchor\":{\"uid\":\"a\"}},\"waquXiu\":" + waquXiu + "}").getBytes());
        AvLiveActivity room = Robolectric.buildActivity(AvLiveActivity.class, new Intent().putExtra(AvLiveActivity.EXTRA_LSID, "room")).setup().get();
        // The helper appears only after the room has loaded its info, so it is polled rather than
        // read at once.
        waitFor(() -> room.getWaquShowHelper() != null);
        mHelper = room.getWaquShowHelper();
        mShow = mHelper.getWaquShow();
        return room;
    }

    @Test
    public void roomShowStandsOnTapAndPlaysGiftMessages() throws Exception {
        AvLiveActivity room = startRoom("{\"lieActionId\":\"a1\",\"standActionId\":\"a1\",\"myRole\":{\"roleXiuId\":\"r1\"}}");

        // the user's figure, its files fetched, lies in the room: a tap beside it does nothing, a tap on it stands it up
        Vector2 offset = new Vector2(), size = new Vector2();
        waitFor(() -> {
            ((Character) field("mEditableCharacter")).getSkeleton().getBounds(offset, size);
            return size.x > 0;
        });
        View cover = room.findViewById(R.id.img_live_cover);
        // Flips skeleton y (up from the bottom) into view y (down from the top), taking skeleton
        // units as view pixels, and aims at the vertical middle: with a cover 1000 high, offset.y
        // 200 and size.y 400, y = 1000 - 200 - 200 = 600.
        int y = (int) (cover.getHeight() - offset.y - size.y / 2);
        // Five pixels left of the bounds is a miss, so the status must still be "lie".
        tap(cover, offset.x - 5, y);
        assertEquals("lie", mHelper.getStatus());
        tap(cover, offset.x + size.x / 2, y);
        assertEquals("standing", mHelper.getStatus());

        mShow.buildPreviewRole("r1", "a1", null);
        mShow.setMyName("abcdefg");
        // The label is both placed (x above 0) and cut: "abcdefg" keeps four characters plus
        // "...".
        waitFor(() -> ((Label) field("myLabel")).getX() > 0 && ((Label) field("myLabel")).getText().toString().equals("abcd..."));
        assertTrue(((Character) field("mEditableCharacter")).isDisplaying());

        // a viewer's gift show arrives as a group message: its action is fetched and played, then the default show comes back
        ImExtUserInfo gift = new ImExtUserInfo();
        gift.nickName = "v";
        gift.waquXiu = new ImExtUserInfo.WaquXiu();
        gift.waquXiu.actionId = "a2";
        gift.waquXiu.donateRole = new WaquXiuRole();
        gift.waquXiu.donateRole.roleXiuId = "r1";
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(new Gson().toJson(gift).getBytes());
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        // Goes out as a group message to the "room" group, the lsid the room was started with.
        TIMGroupManager.getInstance().sendGroupMessage("room", msg);
        waitFor(() -> field("mFirstCharacter") != null);
        // The gift show first fills mFirstCharacter; it has ended once that field is null again
        // and the user's own figure remains.
        waitFor(() -> field("mFirstCharacter") == null && field("mEditableCharacter") != null);

        // Queued through the gift manager rather than the IM group; with this type only the first
        // character must appear.
        gift.donate_type = "wqxiu_none";
        RoomGiftsManager.getInstance().addGift2Queue(gift);
        waitFor(() -> field("mFirstCharacter") != null);
        assertNull(field("mSecondCharacter"));

        mShow.drawExtraSkeleton(true);
        // Plays the "waqushow/a1" assets on the extra skeleton; the animation must run to
        // completion once and not loop.
        mShow.setGiftXiu(1, 1, 0, 0, "waqushow/a1");
        waitFor(() -> ((AnimationState) field("mExtraAnimState")).getCurrent(0).isComplete());
        assertFalse(((AnimationState) field("mExtraAnimState")).getCurrent(0).getLoop());
        // a gift show that replaces another frees the textures of the one before
        Texture first = giftTexture();
        mShow.setGiftXiu(1, 1, 0, 0, "waqushow/a1");
        waitFor(() -> giftTexture() != first);
        // In libGDX, disposing a texture sets its handle to 0, so 0 here means the first show's
        // texture was freed.
        assertEquals(0, first.getTextureObjectHandle());

        Pixmap pixmap = mShow.getFontPixmap("abc", new FreePaint());
        Paint paint = new Paint();
        paint.setTextSize(new FreePaint().getTextSize());
        // The width is the measured text width truncated to int, and the height is descent minus
        // ascent, with ascent negative, at FreePaint's text size.
        assertEquals((int) paint.measureText("abc"), pixmap.getWidth());
        assertEquals((int) (paint.getFontMetrics().descent - paint.getFontMetrics().ascent), pixmap.getHeight());
    }

    @Test
    public void downloadsWhatIsMissing() throws Exception {
        startRoom("null");
        // role and action are fetched; six dresses are no dress list and are not checked
        mShow.buildPreviewRole("r1", "a1", new int[]{3, 4, 5, 6, 7, 8});
        waitFor(() -> field("mEditableCharacter") != null);
        assertTrue(WaquShowAsset.isRoleExist("r1") && WaquShowAsset.isActionExist("action", "a1"));
        assertFalse(WaquShowAsset.isDressExist("3"));

        // of seven, the role's default dress 1 (not served) comes out of its dress.zip, the others are fetched
        mShow.buildPreviewRole("r1", "a1", new int[]{1, 2, 3, 4, 5, 6, 7});
        // Dress 7 is last in the list, so the wait ends once the fetches have got that far; dress
        // 1 can only have come from r1's dress.zip.
        waitFor(() -> WaquShowAsset.isDressExist("7"));
        assertTrue(WaquShowAsset.isDressExist("1"));
    }

    @Test
    public void defaultShowWithoutOwnRoleStillFetchesItsAction() throws Exception {
        // The default show names a lie action but no myRole, and its action must still be fetched.
        startRoom("{\"lieActionId\":\"a1\"}");
        waitFor(() -> field("mEditableCharacter") != null);
        assertTrue(WaquShowAsset.isActionExist("action", "a1"));
    }

    @Test
    public void cutsNamesLongerThanFour() throws Exception {
        startRoom("null");
        mShow.setNickNames("abcd", "abcde");
        waitFor(() -> field("leftLabel") != null);
        assertEquals("abcd", ((Label) field("leftLabel")).getText().toString());
        // "abcd" stays as it is, while "abcde" is cut to four characters plus "...".
        assertEquals("abcd...", ((Label) field("rightLabel")).getText().toString());
    }

    /** a tap on the room, which the show gets on its render thread */
    private void tap(View view, float x, float y) throws Exception {
        // MotionEvent.obtain(downTime, eventTime, action, x, y, metaState), with both times 0: a
        // down and then an up at the same point make the tap.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        AtomicBoolean done = new AtomicBoolean();
        // Runnables posted to Gdx.app run in order on the render thread, so once this one has run,
        // the render thread has passed a frame since the tap.
        Gdx.app.postRunnable(() -> done.set(true));
        waitFor(done::get);
    }

    private Texture giftTexture() {
        Skeleton skeleton = (Skeleton) field("mExtraSkeleton");
        // The texture of the region attachment in the extra skeleton's "body" slot; a different
        // attachment type throws ClassCastException.
        return ((RegionAttachment) skeleton.findSlot("body").getAttachment()).getRegion().getTexture();
    }

    private Object field(String name) {
        // Reads a private field of mShow by name, so a renamed field fails only at run time.
        return ReflectionHelpers.getField(mShow, name);
    }

    /**
     * At most 1000 tries with a 10 ms sleep each, about 10 s plus idle time. A RuntimeException
     * from the condition counts as not yet, and the main looper is idled between tries so that
     * queued main-thread work can run.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000; i++) {
            try {
                if (condition.call()) {
                    return;
                }
            } catch (RuntimeException e) {
                // not there yet
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /**
     * Entries are named prefix plus file name, taken from the folder's direct children and then
     * the extra files. The folder must hold plain files only: a subfolder makes readAllBytes
     * throw, and a missing folder makes listFiles give null.
     */
    private static File zip(File out, String prefix, File dir, File... more) throws IOException {
        // Creates nested folders such as waqushow/dress that the served layout needs.
        out.getParentFile().mkdirs();
        List<File> files = new ArrayList<>(Arrays.asList(dir.listFiles()));
        files.addAll(Arrays.asList(more));
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(out))) {
            for (File file : files) {
                zip.putNextEntry(new ZipEntry(prefix + file.getName()));
                zip.write(Files.readAllBytes(file.toPath()));
            }
        }
        return out;
    }
}
